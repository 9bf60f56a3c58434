/*
 * Handles the reply to the login request. On success it stores the access token and its expiry in
 * the presenter's preferences, puts the token into UserSession and starts the profile request
 * through LoginPresenter.loadUserInfo. On failure it shows the server's error text as a toast and
 * reports a failed login. onFinished hides the loading indicator.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.AccessTokenBean;
import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;

class AccessTokenCallback implements Callback.CommonCallback<AccessTokenBean> {

    final LoginPresenter presenter;

    AccessTokenCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(AccessTokenBean result) {
        presenter.storage.putString("token", result.getAccess_token());
        // The stored value is an absolute time in epoch milliseconds, not a duration. For example,
        // expires_in 7200 at time T gives T + 7,200,000. The long literal makes the multiplication
        // use long arithmetic.
        presenter.storage.putLong("expires", System.currentTimeMillis() + result.getExpires_in() * 1000L);
        UserSession.getInstance().setToken(result.getAccess_token());
        // loadUserInfo shows the loading indicator and sends the profile request, whose callback
        // reports the final result.
        presenter.loadUserInfo();
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        ErrorBean errorBean = presenter.getError(throwable);
        ToastUtils.showShortToast(presenter.context, errorBean.getError_description());
        // The view hears false only here. Success is reported later by LoginProfileCallback.
        presenter.view.onLoginResult(false);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
        presenter.loading.dismiss();
    }
}
