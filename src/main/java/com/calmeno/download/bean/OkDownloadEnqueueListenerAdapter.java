package com.calmeno.download.bean;

/**
 * A listener that ignores every event; override the ones you need.
 */
public class OkDownloadEnqueueListenerAdapter implements OkDownloadEnqueueListener {
    @Override
    public void onStart(int downloadId) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onProgress(int downloadId, long finished, long total) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onError(OkDownloadError error) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}
