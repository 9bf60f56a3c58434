/*
 * Requests a verification code by SMS or email and checks the code form before handing it to the
 * view. Phone numbers go through the SMS SDK and email addresses through the server with
 * SendCodeCallback.
 */
package com.galvovex.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.smssdk.SMSSDK;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.VerifyCodeView;
import com.galvovex.home.utils.AppInfoUtils;
import com.galvovex.home.utils.ToastUtils;
import com.galvovex.home.widget.LoadingDialog;

public class VerifyCodePresenter extends BaseErrorHandler {

    VerifyCodeView view;


    public VerifyCodePresenter(Context context, VerifyCodeView view) {
        super(context);
        this.view = view;
        // Replaces the loading dialog with one made by LoadingDialog.create for this context.
        this.loading = LoadingDialog.create(context);
    }

    public void verifyCode() {
        String code = view.getCode();
        String phoneNo = view.getPhone();
        // Only the code's presence and the account's format are checked. The code itself is not
        // compared here; onCodeVerified gets both values.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(context, "请输入验证码");
        } else if (TextUtils.isEmpty(phoneNo) || !(AppInfoUtils.isEmail(phoneNo) || AppInfoUtils.isPhoneNumber(phoneNo))) {
            ToastUtils.showShortToast(context, "请输入邮箱或者手机号");
        } else {
            view.onCodeVerified(phoneNo, code);
        }
    }

    public void requestCode() {
        // getPhone must not return null here, because trim is called on it; verifyCode does not
        // trim.
        String account = view.getPhone().trim();
        if (AppInfoUtils.isPhoneNumber(account)) {
            // The country code is fixed at "86". No loading dialog is shown, and SmsSendHandler
            // reports nothing to the view.
            SMSSDK.getVerificationCode("86", account, new SmsSendHandler(this));
        } else if (AppInfoUtils.isEmail(account)) {
            //use email account
            loading.show();
            ApiClient.getInstance().sendEmailCode(account, new SendCodeCallback(this,account));
        } else {
            ToastUtils.showShortToastRes(context, R.string.please_input_register_email_phone);
        }
    }

}
