/*
 * Receives the system media scanner's callback for each scanned file and ignores it; the path and
 * Uri go unused.
 */
package com.galvovex.home.gui.fragment;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final ScanFragment fragment;

    ScanCompletedListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
