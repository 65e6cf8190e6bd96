package com.calmeno.webview.game;

import android.net.Uri;
import android.webkit.ValueCallback;

/** A value handed back by the web view (script result, chosen files). */
public interface IValueCallback<T> {
    void onReceiveValue(T value);

    /** The platform callback behind a file chooser; null elsewhere. */
    default ValueCallback<Uri[]> getCallback() {
        return null;
    }
}
