package com.calmeno.webview.jsbridge;

import android.webkit.WebSettings;

import com.calmeno.webview.game.IWebSettings;

/** IWebSettings over the system WebSettings. */
public class WebSettingsProxy implements IWebSettings {
    private final WebSettings settings;

    public WebSettingsProxy(WebSettings settings) {
        this.settings = settings;
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) { settings.setJavaScriptEnabled(flag); }

    @Override
    public void setDomStorageEnabled(boolean flag) { settings.setDomStorageEnabled(flag); }

    @Override
    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }

    @Override
    public void setLoadWithOverviewMode(boolean overview) { settings.setLoadWithOverviewMode(overview); }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) { settings.setMediaPlaybackRequiresUserGesture(require); }

    @Override
    public void setMixedContentMode(int mode) { settings.setMixedContentMode(mode); }

    @Override
    public String getUserAgentString() { return settings.getUserAgentString(); }

    @Override
    public void setUserAgentString(String ua) { settings.setUserAgentString(ua); }
}
