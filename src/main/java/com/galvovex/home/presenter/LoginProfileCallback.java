/*
 * Finishes login with the profile reply. The user id goes into UserSession and the id preference,
 * the profile is saved locally, and the view receives a successful result. On failure only a toast
 * appears, and the view gets no login result from this callback.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class LoginProfileCallback implements Callback.CommonCallback<UserInfoBean> {

    final LoginPresenter presenter;

    LoginProfileCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserInfoBean result) {
        // GroupPresenter.loadGroups later filters stored groups by this id.
        UserSession.getInstance().setUserId(result.get_id());
        presenter.storage.putString("id", result.get_id());

        // The server has signed the user in, so onLoginResult(true) runs even if the local copy
        // cannot be saved.
        try {
            DbHelper.getDb().saveOrUpdate(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
        presenter.view.onLoginResult(true);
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
        presenter.loading.dismiss();
    }
}
