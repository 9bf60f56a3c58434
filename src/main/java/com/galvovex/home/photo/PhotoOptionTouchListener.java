/*
 * Applies the same highlight on every touch event, including move and up: the touched view gets
 * the pressed gray and both given buttons are reset to white.
 */
package com.galvovex.home.photo;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.galvovex.home.R;

class PhotoOptionTouchListener implements View.OnTouchListener {

    final TakePhoto photo;
    final Button firstButton;

    final Button secondButton;

    PhotoOptionTouchListener(TakePhoto photo, Button firstButton, Button secondButton) {
        super();
        this.photo = photo;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //bg pressed
        v.setBackgroundResource(android.R.color.darker_gray);
        //first button normal
        firstButton.setBackgroundResource(R.color.white);
        //second button normal
        secondButton.setBackgroundResource(R.color.white);
        // False keeps the touch unconsumed, so the same view's click handling still runs after the
        // highlight.
        return false;
    }
}
