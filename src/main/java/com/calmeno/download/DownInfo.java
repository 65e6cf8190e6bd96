package com.calmeno.download;

import com.calmeno.download.bean.OkDownloadEnqueueListener;
import com.calmeno.download.bean.OkDownloadRequest;

/**
 * A download the service runs: its request and listener, the caller's callback, bytes so far,
 * and its end state (1 finished, 0 failed or cancelled).
 */
public class DownInfo {
    public final String url;
    public final OkDownloadRequest request;
    public final OkDownloadEnqueueListener listener;
    public OkDownloadEnqueueListener callback;
    public long finished;
    public long total;
    public int state;

    public DownInfo(String url, OkDownloadRequest request, OkDownloadEnqueueListener listener) {
        this.url = url;
        this.request = request;
        this.listener = listener;
    }
}
