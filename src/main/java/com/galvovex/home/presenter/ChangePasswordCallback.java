/*
 * Handles the reply to a password reset. Success tells the view; failure shows the server's error
 * description as a toast.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;

class ChangePasswordCallback implements Callback.CommonCallback<UserInfoBean> {
    final ChangePasswordPresenter presenter;

    ChangePasswordCallback(ChangePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserInfoBean result) {
        presenter.view.onPasswordChanged();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ErrorBean error = presenter.getError(ex);
        ToastUtils.showShortToast(presenter.context, error.getError_description());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        // Runs after success or error alike and closes the dialog that changePassword opened
        // before sending.
        presenter.loading.dismiss();
    }
}
