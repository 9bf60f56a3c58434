/*
 * Toggles scanning on click. The button text and the status text follow the new state, then a scan
 * starts or the current scanner is told to cancel.
 */
package com.galvovex.home.gui.fragment;

import android.view.View;

import com.galvovex.home.R;

class ScanClickListener implements View.OnClickListener {
    final ScanFragment fragment;
    ScanClickListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scanning = !fragment.scanning;
        fragment.scanButton.setText(fragment.scanning ? R.string.cancel_scan : R.string.start_scan);
        fragment.scanStatusText.setVisibility(fragment.scanning ? View.VISIBLE : View.INVISIBLE);
        if (fragment.scanning) {
            fragment.startScan();
        } else {
            // scanRequested is cleared so that a later finish event shows no result toast.
            fragment.scanRequested = false;
            fragment.scanner.setIsCancel(true);
        }
    }
}
