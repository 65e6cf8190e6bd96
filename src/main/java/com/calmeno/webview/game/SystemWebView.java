/*
 * Adapts the platform android.webkit.WebView to the IWebView abstraction. The default constructor
 * builds a RealSystemWebView subclass that honours the inherited scroll switch and feeds touch and
 * scroll events to the inherited callback lists, and most other methods forward straight to that
 * view. Platform callbacks reach app code through proxy classes that swap the platform WebView for
 * this wrapper and wrap platform objects such as JsResult, ValueCallback and FileChooserParams in
 * the library's interfaces. Page events run platform view, then WebViewClientProxy, then
 * InternalWebViewClient, then the app's IWebViewClient, so the bridge sees each event before the
 * app does.
 */
package com.calmeno.webview.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import androidx.annotation.RequiresApi;

import com.torbebex.basic.BasicApplication;
import com.calmeno.webview.jsbridge.CallBackFunction;
import com.calmeno.webview.jsbridge.OnScrollChangedCallback;
import com.calmeno.webview.jsbridge.OnTouchEventCallback;
import com.calmeno.webview.jsbridge.WebSettingsProxy;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class SystemWebView extends AbstractWebView {

    /**
     * Remembers which object was added under each name so removeJavascriptInterface can tell
     * whether the caller's object is the current one; a second add under a name replaces the
     * entry.
     */
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();
    private WebView webView;
    private WebViewClientProxy clientProxy;
    private WebChromeClientProxy chromeClientProxy;

    public SystemWebView(Context context) {
        super(context);
        try {
            // If creating the view throws, the exception is printed and webView stays null for the
            // life of this wrapper.
            this.webView = new RealSystemWebView(context) {
                @Override
                public boolean canScrollVertically(int direction) {
                    // Only vertical scrollability is switched off; horizontal checks still get the
                    // platform answer.
                    if (!SystemWebView.this.scrollEnabled) return false;
                    return super.canScrollVertically(direction);
                }

                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    // Every touch callback sees each event before normal dispatch and cannot
                    // consume it; the return value always comes from the platform view.
                    if(SystemWebView.this.touchCallbacks != null) {
                        Iterator<OnTouchEventCallback> iterator = SystemWebView.this.touchCallbacks.iterator();

                        while(iterator.hasNext()) {
                            OnTouchEventCallback callback = iterator.next();
                            if(callback != null) {
                                callback.onTouchEvent(event);
                            }
                        }
                    }

                    return super.dispatchTouchEvent(event);
                }

                @Override
                protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // Callbacks get the change since the last position, not absolute offsets;
                    // example: scrolling from y 100 to 140 at x 0 reports (0, 40).
                    super.onScrollChanged(l, t, oldl, oldt);
                    if(SystemWebView.this.scrollCallbacks != null) {
                        Iterator<OnScrollChangedCallback> iterator = SystemWebView.this.scrollCallbacks.iterator();

                        while(iterator.hasNext()) {
                            OnScrollChangedCallback callback = iterator.next();
                            if(callback != null) {
                                callback.onScrollChanged(l - oldl, t - oldt);
                            }
                        }
                    }

                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A view passed in here is used as is, so none of the overrides above apply to it, and
     * setActionSelectListener2 works only if it is a RealSystemWebView.
     */
    public SystemWebView(Context context, WebView webView) {
        super(context);
        this.webView = webView;
    }

    /**
     * Tolerates a null callback so evaluateJavascript can be called without one.
     */
    private static void invokeCallback(IValueCallback callback, String value) {
        if (callback != null) {
            callback.onReceiveValue(value);
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        this.javascriptInterfaces.put(name, object);
        this.webView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return this.webView.canGoForward();
    }

    @Override
    public void clearFormData() {
        // Unlike most forwards here, this one tolerates a missing view.
        if (this.webView != null) {
            this.webView.clearFormData();
        }
    }

    @Override
    public void clearAllWebData() {
        // These clear process-wide stores shared by every WebView in the app, not only this one:
        // cookies (with no completion callback), web storage, saved site and HTTP-auth
        // credentials, form data and favicons.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();

        // The database is obtained from the application context, not from this wrapper's context.
        WebViewDatabase.getInstance(BasicApplication.Companion.getApplication().getApplicationContext()).clearUsernamePassword();
        WebViewDatabase.getInstance(BasicApplication.Companion.getApplication().getApplicationContext()).clearHttpAuthUsernamePassword();
        WebViewDatabase.getInstance(BasicApplication.Companion.getApplication().getApplicationContext()).clearFormData();
        WebIconDatabase.getInstance().removeAllIcons();

    }

    @Override
    public void clearHistory() {
    }

    @Override
    public void clearView() {
    }

    @Override
    public void destroy() {
        if(this.webView == null) {

        } else {
            // Only scroll callbacks are cleared; touch callbacks stay in their list. With a null
            // view destroy does nothing.
            this.scrollCallbacks.clear();
            this.webView.destroy();

        }
    }


    @Override
    public void evaluateJavascript(String script, IValueCallback<String> resultCallback) {
        // The platform calls back asynchronously with the script's result as a JSON-encoded
        // string.
        this.webView.evaluateJavascript(script, (value) -> {
            invokeCallback(resultCallback, value);
        });
    }

    @Override
    public boolean isOffscreenRendering() {
        return false;
    }

    @Override
    public void goBack() {
        this.webView.goBack();
    }

    @Override
    public void goForward() {
        this.webView.goForward();
    }

    @Override
    public void reload() {
        this.webView.reload();
    }

    @Override
    public void stopLoading() {
        this.webView.stopLoading();
    }

    @Override
    public void onPause() {
        this.webView.onPause();
    }

    @Override
    public void onResume() {
        this.webView.onResume();
    }

    @Override
    public void setActionSelectListener2(@Nullable ActionSelectListener listener) {
        // Any other WebView type ignores the listener.
        if(this.webView instanceof RealSystemWebView) {
            ((RealSystemWebView)this.webView).setActionSelectListener(listener);
        }
    }

    @Override
    public void setDownloadListener(@Nullable IDownloadListener listener) {
        // Null detaches the download listener; otherwise each call wraps the listener in a fresh
        // adapter.
        if (listener == null) {
            this.webView.setDownloadListener(null);
        } else {
            this.webView.setDownloadListener(new DownloadListenerProxy(listener));
        }
    }

    @Override
    public void removeJavascriptInterface(Object object, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // only remove from the WebView if the registered object is the one being removed
        Object oldInterface = this.javascriptInterfaces.get(name);
        // Identity (==), not equals, decides. The name stays in the map when the objects differ.
        if (oldInterface == object) {
            this.javascriptInterfaces.remove(name);
            if (this.webView != null) {
                this.webView.removeJavascriptInterface(name);
            }
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        this.webView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(@Nullable IWebChromeClient client) {
        // The proxy field is kept in step with the view so getWebChromeClient can hand back the
        // app's client.
        if (client == null) {
            this.chromeClientProxy = null;
            this.webView.setWebChromeClient(null);
        } else {
            this.chromeClientProxy = new WebChromeClientProxy(client,this);
            this.webView.setWebChromeClient(this.chromeClientProxy);
        }
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        // The parent stores client as the internal client's delegate; the platform view then gets
        // a proxy around the internal client, not around client, so bridge URLs are handled before
        // the app sees them.
        super.setWebViewClient(client);

        // Null detaches the platform client entirely, which also stops bridge URL handling, while
        // the internal client is left with a null delegate.
        if (client == null) {
            this.clientProxy = null;
            this.webView.setWebViewClient(null);
        } else {
            this.clientProxy = new WebViewClientProxy(this.internalClient,this);
            this.webView.setWebViewClient(this.clientProxy);
        }

    }

    @Override
    public boolean getLocalVisibleRect(Rect rect) {
        return this.webView.getLocalVisibleRect(rect);
    }

    @Override
    public int getContentHeight() {
        return this.webView.getContentHeight();
    }

    @Override
    public int getMeasuredHeight() {
        return this.webView.getMeasuredHeight();
    }

    @Override
    public int getMeasuredWidth() {

        return this.webView.getMeasuredWidth();
    }

    @Override
    public IWebSettings getSetting() {
        // A new wrapper around the view's own settings object is made on each call.
        return new WebSettingsProxy(this.webView.getSettings());
    }

    @Override
    public String getTitle() {
        return this.webView.getTitle();
    }

    @Override
    public String getUrl() {
        return this.webView.getUrl();
    }

    @Override
    public ViewTreeObserver getViewTreeObserver() {
        return this.webView.getViewTreeObserver();
    }

    @Override
    public IWebChromeClient getWebChromeClient() {
        return this.chromeClientProxy != null ? WebChromeClientProxy.unwrap(this.chromeClientProxy) : null;
    }

    @Override
    public IWebViewClient getWebViewClient() {
        // This returns the internal bridge client, not the client handed to setWebViewClient.
        return this.clientProxy != null ? this.clientProxy.delegate : null;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        this.webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }


    @Override
    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        // loadUrlWithReferer in the parent reaches this overload when it adds the Referer header.
        this.webView.loadUrl(url, headers);
    }

    @Override
    public void loadUrl(String url) {
        // Bridge scripts from the internal client also arrive here as javascript: URLs.
        this.webView.loadUrl(url);
    }

    @Override
    public void sendWithCallback(String data, CallBackFunction responseCallback) {
        // Bridge messages go through the internal client, which holds them until the first page
        // start.
        this.internalClient.sendWithCallback(data, responseCallback);
    }

    @Override
    public void send(String data) {
        this.internalClient.send(data);
    }

    /**
     * Turns platform WebViewClient callbacks into IWebViewClient calls, always passing the wrapper
     * instead of the platform view, so receivers only deal with IWebView.
     */
    private static class WebViewClientProxy extends WebViewClient {
        public final IWebViewClient delegate;
        public final IWebView webView;

        public WebViewClientProxy(IWebViewClient delegate, IWebView webView) {
            this.delegate = delegate;
            this.webView = webView;
        }

        /**
         * Copies MIME type, encoding, body stream and headers into a platform response; a null
         * proxy means no interception.
         */
        private WebResourceResponse toPlatformResponse(WebResourceResponseProxy proxy) {
            if (proxy != null) {
                WebResourceResponse response = new WebResourceResponse(proxy.getMimeType(), proxy.getEncoding(), proxy.getData());
                Map originalResponseHeaders = proxy.getResponseHeaders();
                response.setResponseHeaders(originalResponseHeaders);
                return response;
            } else {
                return null;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            this.delegate.onPageFinished(this.webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The internal client flushes the bridge queue here before notifying the app client.
            this.delegate.onPageStarted(this.webView, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load; the delegate is not consulted.
            handler.cancel();
        }

        @Override
        @RequiresApi(api = 21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The platform default forwards to the String-URL overload below, so both request
            // paths end at the delegate.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        @RequiresApi(api = 21)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Logger.t("RealSystemWebView").d("shouldOverrideUrlLoading->url: " + url);
            WebResourceResponse response = this.toPlatformResponse(this.delegate.shouldInterceptRequest(this.webView, url));
            // When the delegate offers nothing, the platform default decides, which returns null
            // and lets the request go to the network.
            return response != null ? response : super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The internal client consumes bridge URLs and passes the rest to the app client.
            return this.delegate.shouldOverrideUrlLoading(this.webView, url);
        }
    }

    /**
     * Forwards six chrome callbacks to the app client with the wrapper as the view; every other
     * chrome callback keeps the platform default behaviour.
     */
    private static class WebChromeClientProxy extends WebChromeClient {
        private final IWebChromeClient delegate;
        public final IWebView webView;

        public WebChromeClientProxy(IWebChromeClient delegate, IWebView webView) {
            this.delegate = delegate;
            this.webView = webView;
        }

        static IWebChromeClient unwrap(WebChromeClientProxy clientProxy) {
            return clientProxy.delegate;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return this.delegate.onCreateWindow(this.webView, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A fresh JsResultProxy per dialog lets the app confirm or cancel through IJsResult;
            // if the delegate returns true, the page's dialog stays pending until one of them is
            // called.
            return this.delegate.onJsAlert(this.webView, url, message, new JsResultProxy(result));
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return this.delegate.onJsConfirm(this.webView, url, message, new JsResultProxy(result));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            this.delegate.onProgressChanged(this.webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            this.delegate.onReceivedTitle(this.webView, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Both the result callback and the parameters are wrapped, and getCallback and
            // getOriginal give the platform objects back.
            return this.delegate.onShowFileChooser(this.webView, new ValueCallbackProxy(filePathCallback), new FileChooserParamsProxy(fileChooserParams));
        }
    }

    /**
     * Passes every download argument through unchanged.
     */
    private static class DownloadListenerProxy implements DownloadListener {
        private IDownloadListener listener;

        public DownloadListenerProxy(IDownloadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            this.listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    private static class JsResultProxy implements IJsResult {
        private final JsResult result;

        public JsResultProxy(JsResult result) {
            this.result = result;
        }

        @Override
        public void cancel() {
            this.result.cancel();
        }

        @Override
        public void confirm() {
            this.result.confirm();
        }
    }

    private static class ValueCallbackProxy implements IValueCallback {
        private ValueCallback<Uri[]> callback;

        public ValueCallbackProxy(ValueCallback<Uri[]> callback) {
            this.callback = callback;
        }

        @Override
        public ValueCallback<Uri[]> getCallback() {
            return this.callback;
        }


        @Override
        public void onReceiveValue(Object value) {
            // The cast means the value must be a Uri array or null; any other type throws
            // ClassCastException.
            this.onReceiveValue((Uri[]) value);
        }

        public void onReceiveValue(Uri[] uris) {
            this.callback.onReceiveValue(uris);
        }
    }

    /**
     * Each getter reads the wrapped platform params on demand, while getOriginal exposes them for
     * code that needs the platform type.
     */
    private static class FileChooserParamsProxy implements IFileChooserParams {
        private WebChromeClient.FileChooserParams params;

        public FileChooserParamsProxy(WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        @Nullable
        @Override
        @RequiresApi(api = 21)
        public String[] getAcceptTypes() {
            return this.params.getAcceptTypes();
        }

        @Nullable
        @Override
        @RequiresApi(api = 21)
        public CharSequence getTitle() {
            return this.params.getTitle();
        }

        @Override
        @RequiresApi(api = 21)
        public int getMode() {
            return this.params.getMode();
        }

        @Override
        public WebChromeClient.FileChooserParams getOriginal() {
            return this.params;
        }

        @RequiresApi(api = 21)
        @Override
        public boolean isCaptureEnabled() {
            return this.params.isCaptureEnabled();
        }

        @Nullable
        @RequiresApi(api = 21)
        @Override
        public String getFilenameHint() {
            return this.params.getFilenameHint();
        }

        @Nullable
        @RequiresApi(api = 21)
        @Override
        public Intent createIntent() {
            return this.params.createIntent();
        }
    }

}
