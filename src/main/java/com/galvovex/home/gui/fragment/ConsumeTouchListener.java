/*
 * Returns true for every touch, so the view it is attached to claims all touches. While
 * ChatHomeFragment's login overlay is visible, touches stop there.
 */
package com.galvovex.home.gui.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final ChatHomeFragment host;

    ConsumeTouchListener(ChatHomeFragment chatHomeFragment) {
        host = chatHomeFragment;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // do nothing but consume the event
        return true;
	}
}
