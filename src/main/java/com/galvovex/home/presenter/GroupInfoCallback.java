/*
 * Stores a fetched group in the local database and passes it to the view. Request errors and
 * cancellation are ignored, and no loading dialog is touched.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.GroupBean;
import com.galvovex.home.db.DbHelper;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class GroupInfoCallback implements Callback.CommonCallback<GroupBean> {
    final GroupInfoPresenter presenter;

    GroupInfoCallback(GroupInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(GroupBean result) {
        try {
            // A failed save is only logged. The view still gets the group from the server.
            DbHelper.getDb().saveOrUpdate(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
        presenter.view.onGroupUpdated(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}
