package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class UserSaveCallback implements Callback.CommonCallback<UserInfoBean> {
    final AccountPresenter presenter;

    UserSaveCallback(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onSuccess(UserInfoBean result) {
        // The id goes to the session and preferences before the db call, so it is kept even if
        // that call throws. The view is told either way.
        UserSession.getInstance().setUserId(result.get_id());
        presenter.prefs.putString("id", result.get_id());
        try {
            DbHelper.getDb().saveOrUpdate(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
        presenter.view.showUserInfo(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ErrorBean error = presenter.getError(ex);
        ToastUtils.showShortToast(presenter.context, error.getError_description());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        presenter.loading.dismiss();
    }
}
