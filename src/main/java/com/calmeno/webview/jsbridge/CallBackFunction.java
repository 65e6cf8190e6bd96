package com.calmeno.webview.jsbridge;

/** Receives the reply to a bridge message. */
public interface CallBackFunction {
    void onCallBack(String data);
}
