package com.galvovex.home.presenter.view;

/**
 * Page switches of the Mine tab, offered by MineFragment to the pages it shows.
 */
public interface RegisterCallback {

    void showRegister();

    void showForgetPassword();

    void showRegisterPhone();

    void showLogin();

    void showLoginOrMain(boolean login);

    void showChangePassword(String account, String code);

    boolean onBackPressed();
}
