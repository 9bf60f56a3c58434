/*
 * Replaces the locally stored group members with a fresh server list for GroupMemberPresenter,
 * then caches the list and shows it. The delete and the save share one try block, so if the delete
 * throws, the save is skipped. Database errors are only logged.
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
 * Unlike GroupMemberCallback, this deletes every stored member first and then passes the whole
 * list in one call.
 */
class GroupMemberReplaceCallback implements Callback.CommonCallback<List<GroupMemberBean>> {

    final GroupMemberPresenter presenter;
    final boolean showLoading;

    GroupMemberReplaceCallback(GroupMemberPresenter presenter, boolean showLoading) {
        this.presenter = presenter;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(List<GroupMemberBean> result) {
        try {
            // With no condition given, this removes every GroupMemberBean row, not just those of
            // one group.
            DbHelper.getDb().delete(GroupMemberBean.class);
            DbHelper.getDb().saveOrUpdate(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the cache and the view get the list whether or not the
        // database step worked.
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
