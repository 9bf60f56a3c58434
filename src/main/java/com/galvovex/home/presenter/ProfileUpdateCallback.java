/*
 * Gets the profile returned after an update, stores it in the local database and passes it to the
 * presenter's listener. Unlike the friend callbacks it has no showLoading switch, so every error
 * is toasted through getError and onFinished always dismisses the loading indicator.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * Handles the profile returned by TokenPresenter.updateProfile.
 */
class ProfileUpdateCallback implements Callback.CommonCallback<UserInfoBean> {

    final TokenPresenter presenter;

    ProfileUpdateCallback(TokenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserInfoBean result) {
        // showUserInfo fires even if the local copy cannot be saved; that failure is only logged.
        try {
            DbHelper.getDb().saveOrUpdate(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
        presenter.listener.showUserInfo(result);
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        ErrorBean errorBean = presenter.getError(throwable);
        ToastUtils.showShortToast(presenter.context, errorBean.getError_description());
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
        // loading is dereferenced without a check, so it must be set on the presenter before any
        // response arrives.
        presenter.loading.dismiss();
    }
}
