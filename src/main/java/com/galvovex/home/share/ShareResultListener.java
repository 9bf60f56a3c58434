/*
 * Receives share results from the share SDK for a ShareDialog, shows a toast for most platforms,
 * and forwards the outcome to the dialog's resultCallback when one is set.
 */
package com.galvovex.home.share;

import android.text.TextUtils;

import com.galvovex.home.R;
import com.galvovex.home.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final ShareDialog owner;

    ShareResultListener(ShareDialog shareDialog) {
        owner = shareDialog;
    }
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // EMAIL and SMS get no toast, and every other platform does.
        if (!share_media.equals(SHARE_MEDIA.EMAIL)&&!share_media.equals(SHARE_MEDIA.SMS)){
            ToastUtils.showShortToastRes(owner.activity, R.string.share_success);
        }
        if (owner.resultCallback != null) {
            // Success is always reported with the fixed code 200, and failure below with 0.
            owner.resultCallback.onSuccess(share_media, 200);
        }
    }
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        String errorMsg = "";
        // The message is the share_fail string, with the throwable's message appended when there
        // is one. For example, a null throwable or an empty message gives just the share_fail
        // string.
        if (throwable != null) {
            errorMsg = owner.activity.getString(R.string.share_fail);
            errorMsg += !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "";
        } else {
            errorMsg = owner.activity.getString(R.string.share_fail);
        }
        if (!share_media.equals(SHARE_MEDIA.EMAIL)&&!share_media.equals(SHARE_MEDIA.SMS)){
            ToastUtils.showShortToast(owner.activity, errorMsg);
        }

        if (owner.resultCallback != null) {
            owner.resultCallback.onFailure(share_media, 0);
        }
    }
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
