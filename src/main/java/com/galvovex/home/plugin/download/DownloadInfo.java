/*
 * Persistent record of one download, mapped by xUtils to the "download" table. DownloadManager
 * looks rows up by label and save path, and DownloadTask writes state, length and progress back as
 * the download runs. For maps and equality, identity is the row id alone.
 */
package com.galvovex.home.plugin.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The unique index allows at most one row per label and save path pair, the same pair that
 * startDownload searches on.
 */
@Table(name = "download",
        onCreated = "CREATE UNIQUE INDEX download_index " +
                "ON download(label,fileSavePath)")
public class DownloadInfo {
    /**
     * Row id, filled in by saveBindingId when a new record is saved; before that it holds the
     * default zero.
     */
    @Column(name = "id", isId = true)
    private long downloadId;
    @Column(name = "url")
    private String url;
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String savePath;
    /**
     * Percentage computed in DownloadTask.onLoading; it stays 0 when the total length is unknown
     * or zero.
     */
    @Column(name = "progress")
    private int progress;
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;
    /**
     * New records start as STOPPED until a task callback sets another state.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;

        DownloadInfo that = (DownloadInfo) o;

        // Only the id counts, so two instances loaded separately for the same row are equal and
        // find the same task in DownloadManager's map.
        return downloadId == that.downloadId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int; for id 5 the high half is zero and the hash is 5.
        return (int) (downloadId ^ (downloadId >>> 32));
    }
}
