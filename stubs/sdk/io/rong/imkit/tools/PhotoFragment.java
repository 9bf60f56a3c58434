// Stand-in for the Rong IM SDK, which no registry serves: shows one photo full size. A local (file
// or content) photo is shown at once; a remote one is fetched into the cache folder first, with the
// thumbnail shown meanwhile. The listener learns where the photo ended up.
package io.rong.imkit.tools;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PhotoFragment extends Fragment {

    public interface PhotoDownloadListener {
        /**
         * uri is the photo's local copy.
         */
        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /**
     * Call once the view exists. The listener is called on the main thread; a null photo or a
     * failed fetch gives onDownloadError.
     */
    public void initPhoto(Uri photo, Uri thumbnail, final PhotoDownloadListener listener) {
        if (isLocal(thumbnail)) {
            imageView.setImageURI(thumbnail);
        }
        if (photo == null) {
            listener.onDownloadError();
        } else if (isLocal(photo)) {
            imageView.setImageURI(photo);
            listener.onDownloaded(photo);
        } else {
            final File file = new File(getActivity().getCacheDir(), "photo_" + photo.toString().hashCode());
            new DownloadThread(photo.toString(), file, new Handler(Looper.getMainLooper()), imageView, listener).start();
        }
    }

    private static boolean isLocal(Uri uri) {
        return uri != null && (ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                || ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()));
    }

    private static class DownloadThread extends Thread {
        private final String url;
        private final File file;
        private final Handler mainHandler;
        private final ImageView imageView;
        private final PhotoDownloadListener listener;

        DownloadThread(String url, File file, Handler mainHandler, ImageView imageView, PhotoDownloadListener listener) {
            this.url = url;
            this.file = file;
            this.mainHandler = mainHandler;
            this.imageView = imageView;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                InputStream in = new URL(url).openStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } catch (IOException e) {
                Log.e("PhotoFragment", "cannot fetch " + url, e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadError();
                    }
                });
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.fromFile(file);
                    imageView.setImageURI(uri);
                    listener.onDownloaded(uri);
                }
            });
        }
    }
}
