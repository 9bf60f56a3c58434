/*
 * Opens the share dialog for the invite view. The dialog is built only on the first click and kept
 * on the activity for reuse. That first click also sets the share link, text, image and title from
 * fixed addresses and string resources, so later clicks just show the same dialog.
 */
package com.galvovex.home.gui;

import android.view.View;

import com.galvovex.home.R;
import com.galvovex.home.share.ShareDialog;

class ShareClickListener implements View.OnClickListener {
    final HomeActivity homeActivity;

    ShareClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        if(homeActivity.shareHelper==null) {
            homeActivity.shareHelper = new ShareDialog(homeActivity, homeActivity.inviteView, true, homeActivity.getString(R.string.share_content));
            homeActivity.shareHelper.setShareInfo("http://www.app.example/download.html", homeActivity.getString(R.string.share_out_content), "http://203.0.113.10:3001/images/logo.png", homeActivity.getString(R.string.share_out_title), true, false);
        }

        homeActivity.shareHelper.showShare();
    }
}
