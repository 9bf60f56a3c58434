/*
 * Checks the new password form and sends a reset request by phone or by email, handing the reply
 * to ChangePasswordCallback.
 */
package com.galvovex.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.ChangePasswordView;
import com.galvovex.home.utils.AppInfoUtils;
import com.galvovex.home.utils.ToastUtils;

public class ChangePasswordPresenter extends BaseErrorHandler {
    ChangePasswordView view;

    public ChangePasswordPresenter(Context context, ChangePasswordView view) {
        super(context);
        this.view = view;
    }

    public void changePassword() {
        String code = view.getCode();
        String account = view.getAccount();
        String pwd = view.getNewPassword();
        String reEnter = view.getConfirmPassword();
        // The checks run in order: an empty password first, then a mismatch with the confirmation,
        // each ending with a fixed toast. The code and the account's emptiness are not checked
        // here.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(context, "请输入密码");
        } else if (!pwd.equals(reEnter)) {
            ToastUtils.showShortToast(context, "两次密码不一致");
        } else {
            ChangePasswordCallback callback = new ChangePasswordCallback(this);
            // A phone number is tested before email. An account that is neither sends no request,
            // opens no dialog and shows nothing.
            if (AppInfoUtils.isPhoneNumber(account)) {
                //use phone account
                loading.show();
                ApiClient.getInstance().resetPasswordByPhone(account, pwd, code, callback);
            } else if (AppInfoUtils.isEmail(account)) {
                //use email account
                loading.show();
                ApiClient.getInstance().resetPasswordByEmail(account, pwd, code,callback);
            }
        }
    }
}
