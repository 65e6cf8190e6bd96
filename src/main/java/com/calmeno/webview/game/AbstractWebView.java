/*
 * Holds the platform-independent half of a web view wrapper: each instance owns one
 * InternalWebViewClient that carries page events and the JavaScript bridge, and the bridge, client
 * and page-callback setters all forward to it. It also keeps the scroll and touch callback lists
 * and the scroll switch that a concrete subclass reads from its own view. Whether to send a
 * Referer header is decided here from the decoded URL, while the actual loading goes through
 * loadUrl, which a subclass overrides to reach a real view.
 */
package com.calmeno.webview.game;

import android.content.Context;
import android.text.TextUtils;

import com.calmeno.webview.jsbridge.BridgeHandler;
import com.calmeno.webview.jsbridge.CallBackFunction;
import com.calmeno.webview.jsbridge.OnScrollChangedCallback;
import com.calmeno.webview.jsbridge.OnTouchEventCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWebView implements IWebView {

    protected final Context context;
    protected InternalWebViewClient internalClient;
    /**
     * Callbacks are appended, never replaced, so registering the same one twice makes it fire
     * twice; SystemWebView skips null entries when it iterates.
     */
    protected ArrayList<OnScrollChangedCallback> scrollCallbacks = new ArrayList<>();
    protected ArrayList<OnTouchEventCallback> touchCallbacks = new ArrayList<>();

    /**
     * Read by SystemWebView's canScrollVertically; false makes the view report that it cannot
     * scroll vertically.
     */
    protected boolean scrollEnabled = true;

    public AbstractWebView(Context context) {
        this.context = context;
        // The client is given this wrapper so it can load bridge JavaScript into it; it exists
        // before any setter can run, so setWebViewClient and registerHandler always find it.
        internalClient = new InternalWebViewClient(this);
    }

    private static String decodeUrl(String url) {
        // Null or empty input gives an empty string, never null.
        return decodeUrlWithCharset(url, "UTF-8");
    }

    private static String decodeUrlWithCharset(String url, String charset) {
        // Example: "a%zz+b" becomes "a%25zz%2Bb" and decodes back to "a%zz+b", whereas plain
        // URLDecoder would reject "%zz" and turn '+' into a space.
        try {
            if (url == null || url.length() == 0) {
                return "";
            } else {
                // escape stray '%' and keep '+' literal before decoding
                return URLDecoder.decode(
                        url.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B"),
                        charset
                );
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new AssertionError(e);
        }
    }

    @Override
    public String preprocessUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            return url;
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        this.internalClient.setDelegate(client);
    }

    @Override
    public void setWebViewCallback(com.calmeno.webview.WebViewUtils.InitWebViewCallback callback) {
        this.internalClient.setPageCallback(callback);
    }

    @Override
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void registerHandler(String handlerName, BridgeHandler handler) {
        this.internalClient.registerHandler(handlerName, handler);
    }

    @Override
    public String loadUrlWithReferer(String url) {
        // The marker is searched for in the decoded form, so a percent-encoded marker also
        // matches, but the preprocessed URL, not the decoded one, is what gets loaded and
        // returned.
        String urlriched = preprocessUrl(url);

        try {
            // payment pages are loaded with an explicit Referer header
            if (decodeUrl(urlriched).contains("source=wx_pay")) {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", "https://www.merchant.example");
                this.loadUrl(urlriched, map);
            } else {
                this.loadUrl(urlriched);
            }
        } catch (Exception e) {
            // Any exception while checking or loading falls back to a plain load of the same URL
            // without the header.
            e.printStackTrace();
            this.loadUrl(urlriched);
        }

        return urlriched;
    }

    @Override
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        this.internalClient.callHandler(handlerName, data, callBack);
    }

    /**
     * SystemWebView overrides both loadUrl overloads to load straight into its platform WebView,
     * and loadUrlWithReferer reaches that override through dynamic dispatch.
     */
    @Override
    public void loadUrl(String url) {
        this.internalClient.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        this.internalClient.loadUrl(url, extraHeaders);
    }

    @Override
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        // Adds to the list rather than replacing a previous callback, despite the setter name.
        this.scrollCallbacks.add(callback);
    }

    @Override
    public void addTouchEventCallback(OnTouchEventCallback callback) {
        this.touchCallbacks.add(callback);
    }
}
