/*
 * Handles the phone registration reply. The new user goes to the view, and an error becomes a
 * toast of the server's description.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;

class RegisterByCodeCallback implements Callback.CommonCallback<UserInfoBean> {
    final RegisterByCodePresenter presenter;

    RegisterByCodeCallback(RegisterByCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserInfoBean result) {
        presenter.view.onRegisterSuccess(result);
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
        // Runs after success or error and closes the dialog that register opened.
        presenter.loading.dismiss();
    }
}
