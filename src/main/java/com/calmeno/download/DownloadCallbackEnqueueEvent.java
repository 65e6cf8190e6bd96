package com.calmeno.download;

import com.calmeno.download.bean.OkDownloadEnqueueListener;

/**
 * Posted on RxStickyBus to hear the download of a url that the service runs.
 */
public class DownloadCallbackEnqueueEvent {
    public final String url;
    public final OkDownloadEnqueueListener callback;

    public DownloadCallbackEnqueueEvent(String url, OkDownloadEnqueueListener callback) {
        this.url = url;
        this.callback = callback;
    }
}
