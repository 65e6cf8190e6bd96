package com.calmeno.webview.game;

import android.content.Context;
import android.webkit.WebView;

/** The platform WebView that SystemWebView wraps; it keeps the selection-menu listener. */
public class RealSystemWebView extends WebView {
    private ActionSelectListener actionSelectListener;

    public RealSystemWebView(Context context) {
        super(context);
    }

    public void setActionSelectListener(ActionSelectListener listener) {
        this.actionSelectListener = listener;
    }
}
