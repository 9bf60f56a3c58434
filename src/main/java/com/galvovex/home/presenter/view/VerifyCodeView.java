package com.galvovex.home.presenter.view;

public interface VerifyCodeView {

    /**
     * The account: a phone number or an email address.
     */
    String getPhone();

    String getCode();

    void onCodeSent(boolean success, String account);

    void onCodeVerified(String account, String code);
}
