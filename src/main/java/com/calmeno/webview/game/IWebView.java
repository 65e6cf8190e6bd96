package com.calmeno.webview.game;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.calmeno.webview.WebViewUtils;
import com.calmeno.webview.jsbridge.OnScrollChangedCallback;
import com.calmeno.webview.jsbridge.OnTouchEventCallback;
import com.calmeno.webview.jsbridge.WebViewJavascriptBridge;

/** A web view of either core (system or X5) behind one interface, with the JavaScript bridge. */
public interface IWebView extends WebViewJavascriptBridge {
    String preprocessUrl(String url);

    Context getContext();

    void setWebViewClient(IWebViewClient client);

    void setWebChromeClient(IWebChromeClient client);

    IWebViewClient getWebViewClient();

    IWebChromeClient getWebChromeClient();

    /** Called as each page starts (onFunLoad) and finishes loading. */
    void setWebViewCallback(WebViewUtils.InitWebViewCallback callback);

    void setScrollEnabled(boolean scrollEnabled);

    String loadUrlWithReferer(String url);

    void setOnScrollChangedCallback(OnScrollChangedCallback callback);

    void addTouchEventCallback(OnTouchEventCallback callback);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(Object object, String name);

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    void reload();

    void stopLoading();

    void clearFormData();

    void clearAllWebData();

    void clearHistory();

    void clearView();

    void destroy();

    void onPause();

    void onResume();

    void evaluateJavascript(String script, IValueCallback<String> resultCallback);

    boolean isOffscreenRendering();

    void setActionSelectListener2(ActionSelectListener listener);

    void setDownloadListener(IDownloadListener listener);

    void setVerticalScrollbarOverlay(boolean overlay);

    boolean getLocalVisibleRect(Rect rect);

    int getContentHeight();

    int getMeasuredHeight();

    int getMeasuredWidth();

    IWebSettings getSetting();

    String getTitle();

    String getUrl();

    ViewTreeObserver getViewTreeObserver();

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    /** The platform view of the system core; null for another core. */
    WebView getWebView();

    /** The view to put on screen. */
    default View getView() {
        return getWebView();
    }

    /** True when the X5 core is behind this view; getView() is then a com.tencent.smtt.sdk.WebView. */
    default boolean isX5() {
        return false;
    }
}
