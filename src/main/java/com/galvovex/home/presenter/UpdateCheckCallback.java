package com.galvovex.home.presenter;

import com.galvovex.home.bean.UpdateBean;
import com.galvovex.home.db.DbHelper;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class UpdateCheckCallback implements Callback.CommonCallback<UpdateBean> {
    final AccountPresenter presenter;

    UpdateCheckCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UpdateBean result) {
        // Both db calls must succeed, in this order, before the view gets showUpdate(true, ...). A
        // DbException skips the notification, and request errors are ignored.
        try {
            DbHelper.getDb().delete(UpdateBean.class);
            DbHelper.getDb().saveOrUpdate(result);
            presenter.view.showUpdate(true, result);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
