/*
 * Screen that a presenter reads the password-change fields from, and that it tells on success.
 */
package com.galvovex.home.presenter.view;

public interface ChangePasswordView {

    String getNewPassword();

    String getConfirmPassword();

    String getCode();

    String getAccount();

    void onPasswordChanged();
}
