/*
 * Click handler for one share-platform row. It maps the clicked view to its SharePlatform, then
 * either starts a share through the dialog's builder and hides the panel, or shows a toast with
 * the missing-client tip.
 */
package com.galvovex.home.share;

import android.view.View;

import com.galvovex.home.adapter.SharePlatformAdapter;
import com.galvovex.home.utils.ToastUtils;

public class PlatformClickListener implements View.OnClickListener {
    final SharePlatformAdapter adapter;

    public PlatformClickListener(SharePlatformAdapter platformAdapter) {
        adapter = platformAdapter;
    }
    @Override
    public void onClick(View v) {
        // The clicked view must be a direct child of the dialog's RecyclerView, because its
        // adapter position is used as the index into platforms.
        int position = adapter.shareDialog.recyclerView.getChildAdapterPosition(v);
        SharePlatform item = adapter.platforms.get(position);
        //hide share panel after sharing
        if (ShareUtils.isPlatformInstalled(item.getShareMedia(),adapter.shareDialog.shareApi,adapter.shareDialog.activity)) {
            adapter.shareDialog.shareBuilder.createAction(adapter.shareDialog.activity, item)
                    .setCallback(adapter.shareDialog.shareListener)
                    .share();
            adapter.shareDialog.hidePanel();
        }else {
            ToastUtils.showShortToastRes(adapter.shareDialog.activity, ShareUtils.getNoClientTip(item.getShareMedia()));
        }
    }
}
