/*
 * Handles the email registration reply for RegisterPresenter, reading its view, silent flag,
 * context and loading dialog directly.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;

class RegisterCallback implements Callback.CommonCallback<UserInfoBean> {
    final RegisterPresenter registerPresenter;

    RegisterCallback(RegisterPresenter registerPresenter) {
        this.registerPresenter = registerPresenter;
    }

    @Override
    public void onSuccess(UserInfoBean result) {
        // The same onRegisterSuccess gets a real user here and null from silent failures, so a
        // null result is the only sign of failure in silent mode.
        registerPresenter.view.onRegisterSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Silent mode turns any failure into onRegisterSuccess(null) with no toast, so views must
        // accept a null result.
        if (registerPresenter.silent) {
            registerPresenter.view.onRegisterSuccess(null);
        } else {
            ErrorBean error = registerPresenter.getError(ex);
            ToastUtils.showShortToast(registerPresenter.context, error.getError_description());
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        // Closes the dialog after success or error, in silent mode as well.
        registerPresenter.loading.dismiss();
    }
}
