/*
 * Handles a fetched list of group members for GroupMemberPresenter. Members are saved to the local
 * database, cached in RongEventManager and shown in the view. Stored members that are missing from
 * the new list are left in the database.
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

/**
 * Same flow as FriendListCallback, but it reports to a GroupMemberPresenter. Each member
 * goes to the database one at a time.
 */
class GroupMemberCallback implements Callback.CommonCallback<List<GroupMemberBean>> {

    final GroupMemberPresenter presenter;
    final boolean showLoading;

    GroupMemberCallback(GroupMemberPresenter presenter, boolean showLoading) {
        this.presenter = presenter;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(List<GroupMemberBean> result) {
        try {
            // Any DbException ends the loop early, so only the members before the failing one are
            // saved.
            for (GroupMemberBean bean : result)
                DbHelper.getDb().saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The cache and the view receive the full server list, whether or not every save
        // succeeded.
        RongEventManager.getInstance().cacheGroupMembers(result);
        presenter.view.showGroupMembers(result);
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        // Only a call that showed loading reports errors; a silent refresh fails without a toast.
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
