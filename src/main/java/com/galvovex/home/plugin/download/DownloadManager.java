/*
 * Process-wide coordinator that starts, pauses and removes downloads. startDownload finds or
 * creates the DownloadInfo row, makes a DownloadTask the xUtils HTTP callback, and keeps the task
 * in a map keyed by that record, so later calls with the same record reach the running task. Tasks
 * save their own progress through updateDownloadInfo.
 */
package com.galvovex.home.plugin.download;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.x;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

import com.galvovex.home.db.DbHelper;

public class DownloadManager {

    /**
     * Pool size for the shared executor, so at most two downloads transfer at once and the rest
     * wait in its queue.
     */
    private static final int MAX_THREADS = 2;

    private static volatile DownloadManager instance;

    /**
     * Uses double-checked locking; the volatile field makes the instance built inside the lock
     * visible to threads that skip the lock.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private final Executor executor = new PriorityExecutor(MAX_THREADS, true);

    private final ConcurrentHashMap<DownloadInfo, DownloadTask> downloads = new ConcurrentHashMap<DownloadInfo, DownloadTask>(5);

    /**
     * Writes the record's current fields back to its row; task callbacks call this on every state
     * change and progress tick.
     */
    public void updateDownloadInfo(DownloadInfo downloadInfo) throws DbException {
        DbHelper.getDb().update(downloadInfo, new String[0]);
    }

    /**
     * Synchronized so that two callers cannot both miss the lookup and each start a task for the
     * same label and path.
     */
    public synchronized void startDownload(String url, String label, String savePath,
                                           boolean autoResume, boolean autoRename) throws DbException {
        // Normalizes the path so that a relative form and an absolute form of the same file find
        // the same row.
        savePath = new File(savePath).getAbsolutePath();
        DownloadInfo downloadInfo = DbHelper.getDb().selector(DownloadInfo.class)
                .where("label", "=", label)
                .and("fileSavePath", "=", savePath).findFirst();
        if (downloadInfo != null) {
            DownloadTask task = downloads.get(downloadInfo);
            if (task != null) {
                // A task that is not cancelled and not past STARTED takes the record and keeps
                // running, so a repeat call starts nothing new. A stopped task is cancelled and
                // replaced.
                if (task.updateDownloadInfo(downloadInfo)) {
                    return;
                } else {
                    task.cancel();
                }
            }
        }

        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(url);
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setLabel(label);
            downloadInfo.setSavePath(savePath);
            DbHelper.getDb().saveBindingId(downloadInfo);
        }
        DownloadTask newTask = new DownloadTask(downloadInfo);
        newTask.setDownloadManager(this);
        newTask.updateDownloadInfo(downloadInfo);
        // The request uses the url argument together with the resume, rename and path settings
        // stored on the record, and it runs on the shared executor.
        RequestParams params = new RequestParams(url);
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, newTask);
        newTask.setListener(cancelable);
        // Replaces any earlier task stored for the same id.
        downloads.put(downloadInfo, newTask);
    }

    public void pauseDownload(DownloadInfo downloadInfo) {
        // DownloadTask is itself the Cancelable, so this cancels the HTTP request through it;
        // records with no task are ignored.
        Callback.Cancelable cancelable = downloads.get(downloadInfo);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    public void removeDownload(DownloadInfo downloadInfo) throws DbException {
        DbHelper.getDb().delete(downloadInfo);
        pauseDownload(downloadInfo);
    }

}
