/*
 * Gives a presenter the entered credentials and receives whether login succeeded.
 */
package com.galvovex.home.presenter.view;

public interface LoginView {

    String getUsername();

    String getPassword();

    void onLoginResult(boolean success);
}
