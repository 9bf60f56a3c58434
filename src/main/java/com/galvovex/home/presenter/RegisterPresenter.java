/*
 * Checks the email registration form and sends it. RegisterCallback reports the reply, without a
 * toast on failure when silent is set.
 */
package com.galvovex.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.RegisterView;
import com.galvovex.home.utils.ToastUtils;

public class RegisterPresenter extends BaseErrorHandler {
    RegisterView view;
    /**
     * When true, RegisterCallback reports a failure as onRegisterSuccess(null) instead of a toast.
     */
    boolean silent = false;

    /**
     * This constructor leaves silent false, so server failures are shown as toasts.
     */
    public RegisterPresenter(Context context, RegisterView view) {
        super(context);
        this.view = view;
    }

    public RegisterPresenter(Context context, RegisterView view, boolean silent) {
        super(context);
        this.view = view;
        this.silent = silent;
    }

    /**
     * Only the first empty field is reported, in the order email, password, nickname. The email's
     * format is not checked here. These validation toasts appear even in silent mode, because
     * silent only changes how the server's reply is handled.
     */
    public void register() {
        String email = view.getEmail();
        String password = view.getPassword();
        String nickName = view.getNickname();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShortToastRes(context, R.string.please_input_email);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToastRes(context, R.string.please_input_pwd);
        } else if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShortToastRes(context, R.string.please_input_nickname);
        } else {
            loading.show();
            ApiClient.getInstance().registerByEmail(nickName, password, email, new RegisterCallback(this));
        }
    }
}
