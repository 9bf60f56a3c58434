package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.UserInfoBean;

public interface RegisterView {

    String getEmail();

    String getPassword();

    String getNickname();

    /**
     * A silent presenter also calls this with null when the registration fails.
     */
    void onRegisterSuccess(UserInfoBean user);
}
