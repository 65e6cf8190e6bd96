package com.calmeno.webview.jsbridge;

/** Scroll deltas of a web view (dx, dy). */
public interface OnScrollChangedCallback {
    void onScrollChanged(int dx, int dy);
}
