package com.galvovex.home.gui.fragment;

import com.galvovex.home.network.Urls;
import com.galvovex.home.widget.LoadingDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

// Avatar upload listener
class AvatarUploadListener implements UpCompletionHandler {
    final LoadingDialog dialog;
    final PersonalMsgFragment owner;

    AvatarUploadListener(PersonalMsgFragment owner, LoadingDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // The dialog closes whatever the upload outcome. Only a finished upload changes the
        // avatar, to ROOT_STORAGE_URL with the returned key appended.
        dialog.dismiss();
        if (!info.isOK()) {
            return;
        }
        owner.params.clear();
        owner.params.put("avator", Urls.ROOT_STORAGE_URL + key);
        if (owner.tokenPresenter != null) {
            owner.tokenPresenter.updateProfile();
        }
    }
}
