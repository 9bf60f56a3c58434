/*
 * Runs a two-step login. login checks the username and password from the view and requests an
 * access token. AccessTokenCallback stores the token and calls loadUserInfo, and
 * LoginProfileCallback then records the user id and reports success. storage is the preferences
 * store named default, which these callbacks also write.
 */
package com.galvovex.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.LoginView;
import com.galvovex.home.utils.PreferenceHelper;
import com.galvovex.home.utils.ToastUtils;

public class LoginPresenter extends BaseErrorHandler {

    LoginView view;
    PreferenceHelper storage;

    public LoginPresenter(Context context, LoginView view) {
        super(context);
        this.view = view;
        this.storage = new PreferenceHelper(context, "default");
    }

    public void login() {
        String username = view.getUsername();
        String password = view.getPassword();

        // The checks run in order, so a missing username is reported before a missing password,
        // and no request is sent.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShortToastRes(context, R.string.input_username);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToastRes(context, R.string.input_password);
            return;
        }

        loading.show();
        ApiClient.getInstance().login(username, password, new AccessTokenCallback(this));
    }

    /**
     * Called by AccessTokenCallback once the token has been stored. It is package-private, so
     * views cannot call it directly.
     */
    final void loadUserInfo() {
        loading.show();
        ApiClient.getInstance().getProfile(new LoginProfileCallback(this));
    }
}
