/*
 * Handles the reply to the create-group request sent by GroupPresenter.joinRoom. The returned
 * group is saved to the local database and passed to the view. showLoading comes from the caller
 * and decides two things: whether errors appear as a toast and whether the loading indicator is
 * dismissed.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.GroupBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class CreateGroupCallback implements Callback.CommonCallback<GroupBean> {

    final GroupPresenter presenter;
    /**
     * Must match the showLoading given to joinRoom, because loading was shown only when it was
     * true, and it is dismissed only in that case.
     */
    final boolean showLoading;

    CreateGroupCallback(GroupPresenter presenter, boolean showLoading) {
        this.presenter = presenter;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(GroupBean result) {
        // A DbException is only logged. updateGroup below still fires, always with true.
        try {
            DbHelper.getDb().saveOrUpdate(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
        presenter.view.updateGroup(result, true);
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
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
