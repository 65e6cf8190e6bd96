package com.calmeno.webview.game;

import java.io.InputStream;
import java.util.Map;

/** A response an IWebViewClient gives in place of the network's. */
public class WebResourceResponseProxy {
    private final String mimeType;
    private final String encoding;
    private final InputStream data;
    private Map<String, String> responseHeaders;

    public WebResourceResponseProxy(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() { return mimeType; }

    public String getEncoding() { return encoding; }

    public InputStream getData() { return data; }

    public Map<String, String> getResponseHeaders() { return responseHeaders; }
}
