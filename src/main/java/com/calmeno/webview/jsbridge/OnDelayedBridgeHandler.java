package com.calmeno.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;

/** Runs a registered handler on the main thread after the current bridge dispatch has finished. */
public class OnDelayedBridgeHandler implements BridgeHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final BridgeHandler handler;

    public OnDelayedBridgeHandler(BridgeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handle(final String data, final CallBackFunction function) {
        MAIN.post(() -> handler.handle(data, function));
    }
}
