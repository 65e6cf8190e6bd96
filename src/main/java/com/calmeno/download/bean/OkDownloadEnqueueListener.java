package com.calmeno.download.bean;

/**
 * Hears one download: started (with its id), resumed, progress in bytes, paused, failed, finished, cancelled.
 */
public interface OkDownloadEnqueueListener {
    void onStart(int downloadId);

    void onRestart();

    void onProgress(int downloadId, long finished, long total);

    void onPause();

    void onError(OkDownloadError error);

    void onFinish();

    void onCancel();
}
