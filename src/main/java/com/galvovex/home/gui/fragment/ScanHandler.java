/*
 * Applies scan messages to the scan page: REFRESH shows the text of msg.obj as progress, FINISH
 * does nothing, and CANCEL resets the scan state and the button.
 */
package com.galvovex.home.gui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galvovex.home.R;
import com.galvovex.home.music.MusicScanner;

class ScanHandler extends Handler {
    final ScanFragment fragment;

    ScanHandler(ScanFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1: progress text, -1: scan failed
        if (msg.what == MusicScanner.REFRESH) {
            // msg.obj must be non-null for REFRESH messages.
            fragment.scanStatusText.setText(msg.obj.toString());
        }
        if (msg.what == MusicScanner.FINISH) {
        }
        if (msg.what == MusicScanner.CANCEL) {
            // Same reset as the finish event in ScanFragment, but without a toast.
            fragment.scanRequested = false;
            fragment.scanning = false;
            fragment.scanButton.setText(R.string.start_scan);
            fragment.scanStatusText.setVisibility(View.INVISIBLE);
        }
    }
}
