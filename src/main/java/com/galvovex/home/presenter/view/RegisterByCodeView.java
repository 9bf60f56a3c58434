/*
 * Gives a presenter the phone, password, nickname and verification code, and receives the
 * registered user.
 */
package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.UserInfoBean;

public interface RegisterByCodeView {

    String getPhone();

    String getPassword();

    String getNickname();

    String getCode();

    void onRegisterSuccess(UserInfoBean user);
}
