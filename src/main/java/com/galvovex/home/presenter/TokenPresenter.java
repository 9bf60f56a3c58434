/*
 * Starts avatar-upload and profile-update requests, showing the loading indicator first. The
 * replies go to callbacks that call back into the listener; for example, UploadTokenCallback
 * passes the token to listener.uploadAvatar.
 */
package com.galvovex.home.presenter;

import android.content.Context;

import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.OnUserInfoListener;

public class TokenPresenter extends BaseErrorHandler {

    OnUserInfoListener listener;

    public TokenPresenter(Context context, OnUserInfoListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * name is sent only to obtain an upload token; the file upload itself happens later in the
     * listener.
     */
    public void uploadAvatar(String name) {
        loading.show();
        ApiClient.getInstance().getUploadToken(name, new UploadTokenCallback(this));
    }

    public void updateProfile() {
        loading.show();
        // The fields come from the listener, not from an argument.
        ApiClient.getInstance().updateProfile(listener.getFormData(), new ProfileUpdateCallback(this));
    }
}
