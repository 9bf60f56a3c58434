/*
 * Handles a list of group members fetched for SearchPresenter. Each member is saved to the local
 * database, the whole list is cached in RongEventManager, and the view shows it. showLoading gates
 * the error toast and the dismissal of the loading indicator.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.im.RongEventManager;
import com.galvovex.home.utils.ToastUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class FriendListCallback implements Callback.CommonCallback<List<GroupMemberBean>> {

    final SearchPresenter presenter;
    /**
     * When false, failures make no toast and the loading indicator is left alone, which matches a
     * caller that never showed it.
     */
    final boolean showLoading;

    FriendListCallback(SearchPresenter presenter, boolean showLoading) {
        this.presenter = presenter;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(List<GroupMemberBean> result) {
        try {
            // A DbException on any member ends the loop, so the members after it are not saved,
            // though the cache and the view still get the full list.
            for (GroupMemberBean bean : result)
                DbHelper.getDb().saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        RongEventManager.getInstance().cacheGroupMembers(result);
        presenter.view.showGroupMembers(result);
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
