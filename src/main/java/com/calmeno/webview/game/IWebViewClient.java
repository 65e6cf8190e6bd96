package com.calmeno.webview.game;

import android.graphics.Bitmap;

/** Page events of an IWebView, whatever core is behind it. */
public interface IWebViewClient {
    default boolean shouldOverrideUrlLoading(IWebView view, String url) {
        return false;
    }

    default void onPageFinished(IWebView view, String url) {
    }

    default void onPageStarted(IWebView view, String url, Bitmap favicon) {
    }

    default void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
    }

    default WebResourceResponseProxy shouldInterceptRequest(IWebView view, String url) {
        return null;
    }

    default IWebSettings getSetting() {
        return null;
    }
}
