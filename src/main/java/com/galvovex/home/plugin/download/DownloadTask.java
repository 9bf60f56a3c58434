/*
 * xUtils HTTP callback for one download that mirrors each lifecycle event into its DownloadInfo
 * row and a progress notification, and installs the file on success. DownloadManager creates it,
 * sets the manager, then passes it to x.http().get and stores the returned Cancelable as listener.
 * The manager must be set before any callback, because each callback writes through it. The
 * cancelled flag and the record's state decide whether a repeat startDownload may reuse the task.
 */
package com.galvovex.home.plugin.download;

import android.content.Intent;
import android.net.Uri;

import com.galvovex.home.MusicApplication;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

class DownloadTask implements Callback.Cancelable, Callback.CommonCallback<File>, Callback.ProgressCallback<File> {

    /**
     * Handle to the running HTTP request; until DownloadManager sets it, cancel only sets the
     * flag.
     */
    private Callback.Cancelable listener;
    private boolean cancelled = false;

    private DownloadInfo downloadInfo;

    private String notificationTitle = "桔柚正在下载";
    private String notificationText = "桔柚正在下载";

    private DownloadNotifier notifier;
    /**
     * Fixed id shared by every task, so concurrent downloads overwrite one another's notification.
     */
    private final int notificationId = 10001;
    private DownloadManager manager;

    public DownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        this.notifier = new DownloadNotifier();
    }

    public void setDownloadManager(DownloadManager manager) {
        this.manager = manager;
    }

    public void setListener(Callback.Cancelable listener) {
        this.listener = listener;
    }

    /**
     * Adopts the given record and returns true only while the task is still active; null input or
     * a stopped task gives false. The lock is on the class, so it is shared by all tasks and their
     * ending callbacks.
     */
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            synchronized (DownloadTask.class) {
                if (this.downloadInfo == null || !isStopped()) {
                    this.downloadInfo = downloadInfo;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onWaiting() {
        try {
            downloadInfo.setState(DownloadState.WAITING);
            manager.updateDownloadInfo(downloadInfo);
        } catch (DbException e) {
            LogUtil.e(e.getMessage(), e);
        }
        notifier.showStartNotification(notificationTitle, notificationText, notificationId);
    }

    @Override
    public void onStarted() {
        try {
            downloadInfo.setState(DownloadState.STARTED);
            manager.updateDownloadInfo(downloadInfo);
        } catch (DbException e) {
            LogUtil.e(e.getMessage(), e);
        }
        notifier.showStartNotification(notificationTitle, notificationText, notificationId);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (isDownloading) {
            try {
                downloadInfo.setState(DownloadState.STARTED);
                downloadInfo.setFileLength(total);
                // An unknown (negative) or zero length shows no progress.
                downloadInfo.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
                manager.updateDownloadInfo(downloadInfo);
            } catch (DbException e) {
                LogUtil.e(e.getMessage(), e);
            }
            // When progress reaches 100, the notification drops its bar.
            notifier.updateProgressNotification(notificationTitle, notificationText, downloadInfo.getProgress(), notificationId);
        }
    }

    @Override
    public void onSuccess(File file) {
        // Takes the same class lock as updateDownloadInfo, so a concurrent adoption sees either
        // the old state or FINISHED.
        synchronized (DownloadTask.class) {
            try {
                downloadInfo.setState(DownloadState.FINISHED);
                manager.updateDownloadInfo(downloadInfo);
            } catch (DbException e) {
                LogUtil.e(e.getMessage(), e);
            }
            notifier.cancelNotification(notificationId);
            installApk(file);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DownloadTask.class) {
            try {
                downloadInfo.setState(DownloadState.ERROR);
                manager.updateDownloadInfo(downloadInfo);
            } catch (DbException e) {
                LogUtil.e(e.getMessage(), e);
            }
            notifier.cancelNotification(notificationId);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (DownloadTask.class) {
            try {
                // STOPPED is the state that pauseDownload and replacement by startDownload leave
                // behind.
                downloadInfo.setState(DownloadState.STOPPED);
                manager.updateDownloadInfo(downloadInfo);
            } catch (DbException e) {
                LogUtil.e(e.getMessage(), e);
            }
            notifier.cancelNotification(notificationId);
        }
    }

    @Override
    public void onFinished() {
        // Clears the flag after any ending, so from then on isStopped depends only on the saved
        // state.
        cancelled = false;
    }

    private boolean isStopped() {
        DownloadState state = downloadInfo.getState();
        // Stopped means the task was cancelled or is in a state whose value() is greater than
        // STARTED's.
        return isCancelled() || state.value() > DownloadState.STARTED.value();
    }

    @Override
    public void cancel() {
        cancelled = true;
        // Also cancels the HTTP request once its handle has been set.
        if (listener != null) {
            listener.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Opens the file the download wrote, which an auto-renamed download saves under another name
     * than the requested path.
     */
    private void installApk(File file) {
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // Needed because the intent is started from the application context rather than from
            // an activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package-archive MIME type sends the file to the package installer; Uri.fromFile
            // gives a file: URI.
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            MusicApplication.mContext.startActivity(installIntent);
        }
    }
}
