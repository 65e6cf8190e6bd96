package com.calmeno.webview.game;

/** The answer to a page's alert or confirm box. */
public interface IJsResult {
    void cancel();

    void confirm();
}
