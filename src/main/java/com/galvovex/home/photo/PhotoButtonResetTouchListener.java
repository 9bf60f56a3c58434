/*
 * Highlights whichever view is touched in a group of three buttons: the touched view turns dark
 * gray and the two buttons passed in turn white.
 */
package com.galvovex.home.photo;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.galvovex.home.R;

class PhotoButtonResetTouchListener implements View.OnTouchListener {

    final TakePhoto photo;
    final Button firstButton;

    final Button secondButton;

    PhotoButtonResetTouchListener(TakePhoto photo, Button firstButton, Button secondButton) {
        super();
        this.photo = photo;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setBackgroundResource(android.R.color.darker_gray);
        firstButton.setBackgroundResource(R.color.white);
        secondButton.setBackgroundResource(R.color.white);
        // Returning false leaves the event unconsumed, so the view's click listener still fires
        // after the highlight.
        return false;
    }
}
