/*
 * Handles the server's group list for GroupPresenter.loadGroups. That method has already shown the
 * groups stored locally, so this callback saves the fresh list and calls showGroups a second time
 * with it. showLoading gates error toasts and the dismissal of the loading indicator.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.GroupBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.utils.ToastUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class GroupListCallback implements Callback.CommonCallback<List<GroupBean>> {

    final GroupPresenter presenter;
    final boolean showLoading;

    GroupListCallback(GroupPresenter presenter, boolean showLoading) {
        this.presenter = presenter;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(List<GroupBean> result) {
        for (GroupBean groupBean : result) {
            try {
                DbHelper.getDb().saveOrUpdate(result);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Runs even when saving fails, since the catch only logs.
        presenter.view.showGroups(result);
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        // With showLoading false the error produces no visible trace, and the locally stored
        // groups that were already shown stay in place.
        if (showLoading) {
            ErrorBean errorBean = presenter.getError(throwable);
            ToastUtils.showShortToast(presenter.context, errorBean.getError_description());
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
        if (showLoading)
            presenter.loading.dismiss();
    }
}
