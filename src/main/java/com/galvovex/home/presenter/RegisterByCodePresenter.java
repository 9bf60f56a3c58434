/*
 * Checks the phone registration form and sends it with the verification code, passing the reply to
 * RegisterByCodeCallback.
 */
package com.galvovex.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.RegisterByCodeView;
import com.galvovex.home.utils.ToastUtils;

public class RegisterByCodePresenter extends BaseErrorHandler {

    RegisterByCodeView view;

    public RegisterByCodePresenter(Context context, RegisterByCodeView view) {
        super(context);
        this.view = view;
    }

    public void register() {
        String userAccount = view.getPhone();
        String password = view.getPassword();
        String nickName = view.getNickname();
        String code = view.getCode();
        // Only the first empty field is reported, in the order account, password, nickname, code.
        // The account's format is not checked here.
        if (TextUtils.isEmpty(userAccount)) {
            ToastUtils.showShortToastRes(context, R.string.please_input_email);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToastRes(context, R.string.please_input_pwd);
        } else if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShortToastRes(context, R.string.please_input_nickname);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToastRes(context, R.string.please_input_code);
        } else {
            loading.show();
            // The API takes the nickname first and the account third, so the order of arguments
            // differs from the order of the checks.
            ApiClient.getInstance().registerByPhone(nickName, password, userAccount, code, new RegisterByCodeCallback(this));
        }
    }
}
