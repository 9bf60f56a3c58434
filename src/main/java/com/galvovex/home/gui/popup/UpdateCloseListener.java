/*
 * Closes the update popup when its close view is tapped.
 */
package com.galvovex.home.gui.popup;

import android.view.View;

class UpdateCloseListener implements View.OnClickListener {
    final UpdatePopup popup;

    UpdateCloseListener(UpdatePopup pop) {
        popup = pop;
    }

    @Override
    public void onClick(View v) {
        popup.hide();
    }
}
