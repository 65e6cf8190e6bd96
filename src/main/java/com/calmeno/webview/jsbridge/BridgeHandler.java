package com.calmeno.webview.jsbridge;

/** A named action that the page's JavaScript calls through the wkd:// bridge. */
public interface BridgeHandler {
    void handle(String data, CallBackFunction function);
}
