// Stand-in for the Rong IM SDK, which no registry serves: the "拍照" button: takes a photo, keeps it
// in the cache folder and sends it to the conversation as an ImageMessage.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    /**
     * The code the app's ChatRoomFragment maps a nested fragment's camera result back to.
     */
    static final int REQUEST_CAPTURE = 8728;

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "拍照";
    }

    @Override
    public void onPluginClick(ConversationFragment fragment) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    /**
     * The camera returns a small bitmap in the "data" extra, which is saved as a JPEG and sent.
     */
    @Override
    public void onActivityResult(ConversationFragment fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = data.getParcelableExtra("data");
        if (bitmap == null) {
            return;
        }
        File file = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("CameraInputProvider", "cannot save photo", e);
            return;
        }
        Uri uri = Uri.fromFile(file);
        RongIM.getInstance().sendMessage(fragment.getConversationType(), fragment.getTargetId(), ImageMessage.obtain(uri, uri));
    }
}
