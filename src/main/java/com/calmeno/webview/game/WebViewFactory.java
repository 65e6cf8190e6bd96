package com.calmeno.webview.game;

import android.content.Context;

/**
 * Creates the IWebView for a page. This build carries no X5 core and no X5 twin of SystemWebView,
 * so createX5WebView gives null and every page gets the system core.
 */
public class WebViewFactory {
    private final Context context;

    public WebViewFactory(Context context) {
        this.context = context;
    }

    /** The X5 view when its core is present, else the system view. */
    public IWebView createWebView() {
        IWebView x5 = createX5WebView();
        return x5 != null ? x5 : createSystemWebView();
    }

    public IWebView createX5WebView() {
        return null;
    }

    public IWebView createSystemWebView() {
        return new SystemWebView(context);
    }
}
