package com.galvovex.home.presenter;

import com.galvovex.home.R;
import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;

/**
 * Reports the result of asking the server to email a verification code.
 */
class SendCodeCallback implements Callback.CommonCallback<String> {
    final VerifyCodePresenter presenter;
    /**
     * This is the address the code was sent to, handed back to the view on success.
     */
    final String email;

    SendCodeCallback(VerifyCodePresenter presenter, String email) {
        this.presenter = presenter;
        this.email = email;
    }

    @Override
    public void onSuccess(String result) {
        ToastUtils.showShortToastRes(presenter.context, R.string.please_check_email_code);
        presenter.view.onCodeSent(true, email);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ErrorBean error = presenter.getError(ex);
        ToastUtils.showShortToast(presenter.context, error.getError_description());
        // The second argument of onCodeSent is the address on success but the error description on
        // failure, so the view must read it by the flag.
        presenter.view.onCodeSent(false, error.getError_description());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        presenter.loading.dismiss();
    }
}
