/*
 * On a click, only dismisses photo's options window; the clicked view's background is left
 * unchanged.
 */
package com.galvovex.home.photo;

import android.view.View;

class PhotoDismissClickListener implements View.OnClickListener {

    final TakePhoto photo;

    PhotoDismissClickListener(TakePhoto photo) {
        super();
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        photo.optionsWindow.dismiss();
    }
}
