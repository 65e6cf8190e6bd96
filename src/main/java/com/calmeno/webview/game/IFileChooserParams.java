package com.calmeno.webview.game;

import android.content.Intent;
import android.webkit.WebChromeClient;

/** What a page's file input asks for. */
public interface IFileChooserParams {
    String[] getAcceptTypes();

    CharSequence getTitle();

    int getMode();

    WebChromeClient.FileChooserParams getOriginal();

    boolean isCaptureEnabled();

    String getFilenameHint();

    Intent createIntent();
}
