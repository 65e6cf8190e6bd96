package com.calmeno.webview.game;

/** A download the page starts. */
public interface IDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
