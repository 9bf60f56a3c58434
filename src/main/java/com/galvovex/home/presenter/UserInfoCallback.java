/*
 * Stores a fetched user for the group info screen and passes it to the view. Errors and
 * cancellation are ignored.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class UserInfoCallback implements Callback.CommonCallback<UserInfoBean> {
    final GroupInfoPresenter presenter;

    UserInfoCallback(GroupInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserInfoBean result) {
        try {
            // A failed save is only logged; the view is told either way.
            DbHelper.getDb().saveOrUpdate(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
        presenter.view.onUserInfoUpdated(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {
        // Dismisses the presenter's dialog when the request ends, whatever the outcome.
        presenter.loading.dismiss();
    }
}
