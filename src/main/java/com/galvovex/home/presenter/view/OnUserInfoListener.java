package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.UserInfoBean;

import java.util.HashMap;

public interface OnUserInfoListener {

    /**
     * The profile fields to send to the server.
     */
    HashMap<String, String> getParams();

    void uploadAvatar(String token);

    void showUserInfo(UserInfoBean user);
}
