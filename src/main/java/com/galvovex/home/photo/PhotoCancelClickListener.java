/*
 * Handles a tap on the cancel option: marks the view pressed, tells photo an option was chosen,
 * then closes photo's options window.
 */
package com.galvovex.home.photo;

import android.view.View;

class PhotoCancelClickListener implements View.OnClickListener {

    final TakePhoto photo;

    PhotoCancelClickListener(TakePhoto photo) {
        super();
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        v.setBackgroundResource(android.R.color.darker_gray);
        photo.onOptionSelected();
        photo.optionsWindow.dismiss();
    }
}
