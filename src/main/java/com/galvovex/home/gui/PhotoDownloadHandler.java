/*
 * Stores the Uri of a photo that the photo fragment has finished downloading on the owning
 * activity.
 */
package com.galvovex.home.gui;

import android.net.Uri;

import io.rong.imkit.tools.PhotoFragment;

class PhotoDownloadHandler implements PhotoFragment.PhotoDownloadListener {
    final PhotoActivity photoActivity;

    PhotoDownloadHandler(PhotoActivity photoActivity) {
        this.photoActivity = photoActivity;
    }

    @Override
    public void onDownloaded(Uri uri) {
        photoActivity.photoUri = uri;
    }

    /**
     * Leaves photoUri at its previous value, which is null if no download has succeeded.
     */
    @Override
    public void onDownloadError() {

    }
}
