package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.UserInfoBean;

import java.util.HashMap;

public interface OnUserInfoListener {

    /**
     * The profile fields to send to the server.
     */
    HashMap<String, String> getFormData();

    void showUserInfo(UserInfoBean user);

    /**
     * An upload token has arrived; only a screen that asked for one acts on it.
     */
    void uploadAvatar(String token);
}
