package com.calmeno.webview.jsbridge;

/** Answers a message that names no handler with an empty reply. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handle(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
