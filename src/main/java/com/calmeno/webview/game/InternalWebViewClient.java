package com.calmeno.webview.game;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.calmeno.webview.jsbridge.BridgeHandler;
import com.calmeno.webview.jsbridge.BridgeUtil;
import com.calmeno.webview.jsbridge.CallBackFunction;
import com.calmeno.webview.jsbridge.DefaultHandler;
import com.calmeno.webview.jsbridge.Message;
import com.calmeno.webview.jsbridge.OnDelayedBridgeHandler;
import com.calmeno.webview.jsbridge.WebViewJavascriptBridge;
import com.orhanobut.logger.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * InternalWebViewClient
 * <p>1. 内核接口转换
 * <p>2. 存放着 jsBridge 调用逻辑
 * <p>3. 每个 {@link IWebView} 对应一个 InternalWebViewClient 对象
 */
public class InternalWebViewClient implements IWebViewClient, WebViewJavascriptBridge {

    public static final String TAG = "InternalWebViewClient";

    /**
     * Keys are either "JAVA_CB_" ids made by sendMessage or names taken from fetch script URLs;
     * each entry is removed after its first answer.
     */
    private Map<String, CallBackFunction> callbacks = new HashMap<>();
    private Map<String, BridgeHandler> handlers = new HashMap<>();

    /**
     * Non-null only until the first onPageStarted flushes it; afterwards it stays null and
     * messages are sent at once.
     */
    private List<Message> startupQueue = new ArrayList<>();
    private IWebViewClient delegate;
    private com.calmeno.webview.WebViewUtils.InitWebViewCallback pageCallback;
    private IWebView webView;
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Incremented for each message that expects a reply, so ids from this client differ even when
     * the time part repeats.
     */
    private long callbackId = 0L;

    public InternalWebViewClient(IWebView webview) {
        this.webView = webview;
    }

    private void enqueueMessage(Message message) {
        // Before the first page start messages are held in order; afterwards each one goes
        // straight to the page.
        if (this.startupQueue != null) {
            this.startupQueue.add(message);
        } else {
            this.sendMessageToJs(message);
        }

    }

    /**
     * Handles the JSON batch the page returns for a queue fetch; unparsable or empty input is
     * ignored without error.
     */
    private void dispatchMessages(String messageJSON) {
        List<Message> messages;
        try {
            messages = Message.toArrayList(messageJSON);
        } catch (Exception e) {
            return;
        }

        if (messages.size() == 0) {
            return;
        }

        for (int i = 0; i < messages.size(); ++i) {
            Message m = messages.get(i);
            String responseId = m.getResponseId();
            // A response id means the page is answering an earlier native call, so the stored
            // callback runs once and is then removed.
            if (!TextUtils.isEmpty(responseId)) {
                this.callbacks.get(responseId).onCallBack(m.getResponseData());
                this.callbacks.remove(responseId);
            } else {
                final String callbackId = m.getCallbackId();
                // Calls from the page that carry a callback id get a responder that queues a reply
                // with that id; without one, anything the handler responds is discarded.
                CallBackFunction responseFunction = !TextUtils.isEmpty(callbackId) ? (data) -> {
                    this.sendResponse(callbackId, data);
                } : InternalWebViewClient::ignoreResponse;

                BridgeHandler handler;
                // A name that was never registered yields null and the message is dropped with no
                // reply; an unnamed message goes to the default handler.
                if (!TextUtils.isEmpty(m.getHandlerName())) {
                    handler = this.handlers.get(m.getHandlerName());
                } else {
                    handler = this.defaultHandler;
                }

                if (handler != null) {
                    // A throwing handler is logged and the remaining messages in the batch are
                    // still processed.
                    try {
                        handler.handle(m.getData(), responseFunction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    private static void ignoreResponse(String responseData) {
    }

    private void sendMessageToJs(Message message) {
        // The JSON is escaped to sit inside a single-quoted JavaScript string: a backslash
        // followed by anything but u, t, r or n gains two more backslashes, a quote not preceded
        // by a backslash gets one, and single quotes are escaped. Example: {"a":"b"} becomes
        // {\"a\":\"b\"}, and an escaped \" inside data becomes \\\" so it reaches the page still
        // escaped.
        String messageJson = message.toJson();
        String messageJsonHandleIgnoreEscape = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        String messageJsonHandleQuoted = messageJsonHandleIgnoreEscape.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJsonHandleQuoted.replace("'", "\\'"));
        // Runs only on the main thread; from any other thread the message is neither delivered nor
        // put back in the queue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.webView.loadUrl(javascriptCommand);
        }

    }

    public void loadJsWithCallback(String url, final CallBackFunction callBack) {
        this.webView.loadUrl(url);
        // The callback is stored under the name BridgeUtil.parseFunctionName takes from the script
        // URL; handleReturnData later looks it up under the name
        // BridgeUtil.getFunctionFromReturnUrl takes from the return URL, so the two must agree.
        callbacks.put(BridgeUtil.parseFunctionName(url), callBack);
    }

    private void sendMessage(String handlerName, String data, CallBackFunction callBack) {
        Message message = new Message();
        // Empty data and an empty handler name are left unset on the message instead of being sent
        // as empty strings.
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }

        if (callBack != null) {
            ++this.callbackId;
            // Example: the third callback-bearing message, sent when this thread has used 42 ms,
            // gets "JAVA_CB_3_42"; the page must echo that exact id as the response id for
            // dispatchMessages to find the callback.
            String callbackStr = String.format("JAVA_CB_%s", callbackId + "_" + SystemClock.currentThreadTimeMillis());
            this.callbacks.put(callbackStr, callBack);
            message.setCallbackId(callbackStr);
        }

        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }

        this.enqueueMessage(message);
    }

    /**
     * Answers a call that came from the page; like any outgoing message it waits in the startup
     * queue if no page has started yet.
     */
    private void sendResponse(String responseCallbackId, String responseData) {
        Message message = new Message();
        message.setResponseId(responseCallbackId);
        message.setResponseData(responseData);
        this.enqueueMessage(message);
    }

    /**
     * Asks the page for its pending messages; the reply arrives later as a return URL and is
     * routed to dispatchMessages. Off the main thread nothing is requested.
     */
    private void fetchQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            String js = "javascript:WebViewJavascriptBridge._fetchQueue();";
            this.loadJsWithCallback(js, (value) -> {
                this.dispatchMessages(value);
            });
        }

    }

    private void handleReturnData(String url) {
        // Runs and removes the callback stored by loadJsWithCallback; a return URL with no
        // matching callback is ignored.
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction callback = this.callbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        Log.e("lm", "handlerReturnData data-->" + data);
        if (callback != null) {
            callback.onCallBack(data);
            this.callbacks.remove(functionName);
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebView view, String url) {
        Logger.t(TAG).i("shouldOverrideUrlLoading-> url: " + url);

        try {
            // Decoding before the prefix checks lets percent-encoded bridge URLs be recognized; if
            // decoding fails the raw URL is used.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        IWebViewClient appWebViewClient = this.delegate;
        // "wkd://" URLs belong to the JS bridge and are never loaded
        if (url.startsWith("wkd://return/")) {
            this.handleReturnData(url);
            return true;
        } else if (url.startsWith("wkd://")) {
            try {
                // Any other bridge URL is the page's signal that messages are waiting.
                this.fetchQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        } else {
            // Ordinary URLs go to the app client; with none set, false lets the WebView load them
            // itself.
            return appWebViewClient != null ? appWebViewClient.shouldOverrideUrlLoading(view, url) : false;
        }
    }

    @Override
    public void onPageFinished(IWebView view, String url) {
        Logger.t(TAG).i("onPageFinished-> url: " + url);
        if (this.delegate != null) {
            this.delegate.onPageFinished(view, url);
        }
        // The page callback hears of the finished page after the app client.
        if (this.pageCallback != null) {
            this.pageCallback.onPageFinished(view, url);
        }

    }

    @Override
    public void onPageStarted(IWebView view, String url, Bitmap favicon) {
        Logger.t(TAG).i("onPageStarted-> url: " + url);
        // Only the first page start flushes, in queue order and before the app client is told;
        // later starts find the queue null and skip this.
        if (this.startupQueue != null) {
            Iterator<Message> iterator = this.startupQueue.iterator();

            while (iterator.hasNext()) {
                Message queue = iterator.next();
                this.sendMessageToJs(queue);
            }

            this.startupQueue = null;
        }

        if (this.delegate != null) {
            this.delegate.onPageStarted(view, url, favicon);
        }
        if (this.pageCallback != null) {
            this.pageCallback.onFunLoad(view, url);
        }

    }

    @Override
    public void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
        if (this.delegate != null) {
            this.delegate.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    public void registerHandler(String handlerName, BridgeHandler handler) {
        Logger.t(TAG).i("registerHandler-> handlerName: " + handlerName);
        if (handler != null) {
            // Each handler is wrapped before storage; a second registration under the same name
            // replaces the first, and a null handler is ignored without removing an existing one.
            this.handlers.put(handlerName, new OnDelayedBridgeHandler(handler));
        }

    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    }

    @Override
    public WebResourceResponseProxy shouldInterceptRequest(IWebView webView, String url) {
        // With no app client nothing is offered and the request proceeds normally.
        return this.delegate != null ? this.delegate.shouldInterceptRequest(webView, url) : null;
    }

    @Override
    public IWebSettings getSetting() {
        return null;
    }

    public void setPageCallback(com.calmeno.webview.WebViewUtils.InitWebViewCallback callback) {
        this.pageCallback = callback;
    }

    public void setDelegate(IWebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void send(String data) {
        // Messages sent this way carry no handler name.
        this.sendWithCallback(data, null);
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void sendWithCallback(String data, CallBackFunction responseCallback) {
        this.sendMessage(null, data, responseCallback);
    }

    @Override
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        this.sendMessage(handlerName, data, callBack);
    }
}
