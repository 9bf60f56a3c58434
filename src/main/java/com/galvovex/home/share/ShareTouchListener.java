/*
 * Touch handler that hides the owning dialog's panel on any touch event.
 */
package com.galvovex.home.share;

import android.view.MotionEvent;
import android.view.View;

class ShareTouchListener implements View.OnTouchListener {
    final ShareDialog owner;

    ShareTouchListener(ShareDialog shareDialog) {
        owner = shareDialog;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.hidePanel();
        // Returning false leaves the event unconsumed.
        return false;
    }
}
