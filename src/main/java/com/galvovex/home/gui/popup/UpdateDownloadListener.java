/*
 * Starts downloading the offered update when the popup's update button is tapped, then closes the
 * popup whether or not that worked. The file goes to the default path, named by joining the
 * version name, the version code and ".apk", so name "1.2" and code 5 give "1.25.apk". A
 * DbException from the download manager shows a failure toast instead.
 */
package com.galvovex.home.gui.popup;

import android.view.View;

import com.galvovex.home.plugin.download.DownloadManager;
import com.galvovex.home.utils.SDUtils;
import com.galvovex.home.utils.ToastUtils;

import org.xutils.ex.DbException;

class UpdateDownloadListener implements View.OnClickListener {
    final UpdatePopup popup;

    UpdateDownloadListener(UpdatePopup pop) {
        popup = pop;
    }

    @Override
    public void onClick(View v) {
        try {
            if (popup.update != null) {
                ToastUtils.showShortToast(popup.context, "示例开始下载");
                DownloadManager.getInstance().startDownload(popup.update.getUrl(),
                        popup.update.getContent(), SDUtils.getDefaultFilePath(popup.context, popup.update.getVersionname() + popup.update.getVersioncode() + ".apk"), true, false);
            }
        } catch (DbException e) {
            ToastUtils.showShortToast(popup.context, "升级失败请稍后重试");
            e.printStackTrace();
        }
        popup.hide();
    }
}
