/*
 * Handles the fresh user fetched by AccountPresenter.loadUser. It saves the user, shows it, and
 * ends the loading that loadUser started.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class UserInfoLoadCallback implements Callback.CommonCallback<UserInfoBean> {
    final AccountPresenter presenter;

    UserInfoLoadCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserInfoBean result) {
        // The view is told only if the db call does not throw. A DbException means no showUserInfo
        // for this response.
        try {
            DbHelper.getDb().saveOrUpdate(result);
            presenter.view.showUserInfo(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // On failure, any cached copy that loadUser already showed stays on screen, and only a
        // toast with the server's message is added.
        ErrorBean error = presenter.getError(ex);
        ToastUtils.showShortToast(presenter.context, error.getError_description());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        // Runs after success or error and closes the dialog from loadUser.
        presenter.loading.dismiss();
    }
}
