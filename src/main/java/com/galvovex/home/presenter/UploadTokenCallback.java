/*
 * Reads an upload token from the server's JSON reply and passes it to TokenPresenter's listener,
 * which performs the avatar upload. Malformed JSON and request errors both end in a toast showing
 * the error description. onFinished dismisses the loading indicator in every case.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class UploadTokenCallback implements Callback.CommonCallback<String> {

    final TokenPresenter presenter;

    UploadTokenCallback(TokenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // optString returns a default instead of throwing when the key is missing, so only
            // invalid JSON reaches the catch.
            String token = jsonObject.optString("token");
            presenter.listener.uploadAvatar(token);
        } catch (JSONException e) {
            // The JSONException goes through the same getError path as network errors, so both
            // produce the same kind of toast.
            ErrorBean errorBean = presenter.getError(e);
            ToastUtils.showShortToast(presenter.context, errorBean.getError_description());
        }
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
