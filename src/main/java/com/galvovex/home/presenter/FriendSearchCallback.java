/*
 * Shows friend search results in SearchPresenter's searchView, or the server's error text as a
 * toast on failure. onFinished dismisses the loading indicator without a condition, so the caller
 * must have shown it before the request.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.FriendSearchBean;
import com.galvovex.home.utils.ToastUtils;

import java.util.List;

import org.xutils.common.Callback;

class FriendSearchCallback implements Callback.CommonCallback<List<FriendSearchBean>> {

    final SearchPresenter presenter;

    FriendSearchCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<FriendSearchBean> result) {
        // Results go to searchView, not to the view field used by FriendListCallback.
        presenter.searchView.showSearchResults(result);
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
