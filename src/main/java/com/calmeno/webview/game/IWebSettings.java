package com.calmeno.webview.game;

/** The web settings WebViewUtils sets, whatever core is behind them. */
public interface IWebSettings {
    void setJavaScriptEnabled(boolean flag);

    void setDomStorageEnabled(boolean flag);

    void setUseWideViewPort(boolean use);

    void setLoadWithOverviewMode(boolean overview);

    void setMediaPlaybackRequiresUserGesture(boolean require);

    void setMixedContentMode(int mode);

    String getUserAgentString();

    void setUserAgentString(String ua);
}
