package com.calmeno.webview.jsbridge;

import java.util.Map;

/** The native side of the JavaScript bridge. */
public interface WebViewJavascriptBridge {
    void send(String data);

    void sendWithCallback(String data, CallBackFunction responseCallback);

    void callHandler(String handlerName, String data, CallBackFunction callBack);

    void registerHandler(String handlerName, BridgeHandler handler);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);
}
