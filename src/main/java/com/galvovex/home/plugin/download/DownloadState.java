package com.galvovex.home.plugin.download;

/**
 * State of a download. The order of the values matters: every state after STARTED means the task
 * is no longer running.
 */
public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
