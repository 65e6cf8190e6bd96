package com.calmeno.webview.game;

import android.net.Uri;
import android.os.Message;

/** Browser-chrome events of an IWebView (title, progress, dialogs, file chooser). */
public interface IWebChromeClient {
    default boolean onCreateWindow(IWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    default boolean onJsAlert(IWebView view, String url, String message, IJsResult result) {
        return false;
    }

    default boolean onJsConfirm(IWebView view, String url, String message, IJsResult result) {
        return false;
    }

    default void onProgressChanged(IWebView view, int newProgress) {
    }

    default void onReceivedTitle(IWebView view, String title) {
    }

    default boolean onShowFileChooser(IWebView view, IValueCallback<Uri[]> filePathCallback, IFileChooserParams fileChooserParams) {
        return false;
    }
}
