/*
 * Touch handler that dismisses the owning ShareDialog's dialog the moment a finger goes down.
 */
package com.galvovex.home.share;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final ShareDialog owner;

    DismissTouchListener(ShareDialog shareDialog) {
        owner = shareDialog;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                owner.dialog.dismiss();
                break;
        }
        // Returning true for every action consumes the whole gesture.
        return true;
    }
}
