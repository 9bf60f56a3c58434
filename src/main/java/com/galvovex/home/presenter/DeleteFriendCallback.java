/*
 * Has the same shape as AddFriendCallback, but for removing a friend. A success hands the returned
 * member to the presenter's view. A failure, when showLoading is set, is turned by getError into a
 * toast of its description, and the loading indicator is dismissed only under that same flag.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;

class DeleteFriendCallback implements Callback.CommonCallback<GroupMemberBean> {
    final MemberDetailPresenter presenter;
    final boolean showLoading;

    DeleteFriendCallback(MemberDetailPresenter presenter, boolean showLoading) {
        this.presenter = presenter;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(GroupMemberBean result) {
        // The result is forwarded as it arrives; no local data is updated here, so the view has to
        // reflect the removal itself.
        presenter.view.onDeleteFriendSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Without loading, errors stay silent. The view gets no call on failure either way.
        if (showLoading) {
            ErrorBean error = presenter.getError(ex);
            ToastUtils.showShortToast(presenter.context, error.getError_description());
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        // Pairs with the conditional show in MemberDetailPresenter.
        if (showLoading) {
            presenter.loading.dismiss();
        }
    }

}
