package com.calmeno.webview.game;

/** Listener for the text-selection action menu of a RealSystemWebView. */
public interface ActionSelectListener {
}
