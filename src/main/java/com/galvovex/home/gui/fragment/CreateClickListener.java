/*
 * Forwards a click to the rooms page's presenter as joinRoom(true), and does nothing when the
 * presenter is null after the view is destroyed.
 */
package com.galvovex.home.gui.fragment;

import android.view.View;

class CreateClickListener implements View.OnClickListener {
    final MyRoomsFragment fragment;

    CreateClickListener(MyRoomsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.presenter != null) {
            fragment.presenter.joinRoom(true);
        }
    }
}
