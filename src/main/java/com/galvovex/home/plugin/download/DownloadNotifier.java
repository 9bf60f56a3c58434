/*
 * Shows and removes status bar notifications for downloads and push messages, in each case through
 * the application context in MusicApplication.mContext. Each posting method builds a fresh builder
 * through buildNotification and posts it under the caller's id. Posting again with the same id
 * replaces the notification, and cancelNotification removes it. Progress notifications are
 * ongoing; the clickable one can be dismissed and opens HomeActivity.
 */
package com.galvovex.home.plugin.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galvovex.home.MusicApplication;
import com.galvovex.home.R;
import com.galvovex.home.gui.HomeActivity;

public class DownloadNotifier {

    public NotificationCompat.Builder showStartNotification(String title, String text, int notifyId) {
        Context context = MusicApplication.mContext;
        NotificationCompat.Builder builder = buildNotification(title, text, null, false);
        // Sets a determinate bar with a maximum of 100 at 0, matching the percentage that
        // DownloadTask reports.
        builder.setProgress(100, 0, false);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, builder.build());
        return builder;
    }

    public void updateProgressNotification(String title, String text, int progress, int id) {
        Context context = MusicApplication.mContext;
        NotificationCompat.Builder builder = buildNotification(title, text, null, false);
        builder.setContentText(text);
        // For example, progress 42 shows a bar at 42 of 100, while 100 or more takes the else
        // branch.
        if (progress < 100) {
            builder.setProgress(100, progress, false);
        } else {
            // 下载完成后关闭进度条
            builder.setProgress(0, 0, false);
        }
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    public void cancelNotification(int notifyId) {
        Context context = MusicApplication.mContext;
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    private NotificationCompat.Builder buildNotification(String title, String text,
                                                         PendingIntent intent, boolean dismissable) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MusicApplication.mContext);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // Non-dismissable notifications are ongoing, so the user cannot swipe a download away
        // while it runs.
        builder.setOngoing(!dismissable);
        builder.setContentTitle(title);
        builder.setContentText(text);
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        return builder;
    }

    /**
     * Dismissable, so it is not ongoing, and tapping it runs the content intent.
     */
    public void showClickableNotification(String title, String text, int id) {
        Context context = MusicApplication.mContext;
        NotificationCompat.Builder builder = buildNotification(title, text, createContentIntent(), true);
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    /**
     * Launches HomeActivity with a "push" extra set to true. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
     */
    private PendingIntent createContentIntent() {
        Intent intent = new Intent(MusicApplication.mContext, HomeActivity.class);
        intent.putExtra("push", true);
        return PendingIntent.getActivity(MusicApplication.mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
