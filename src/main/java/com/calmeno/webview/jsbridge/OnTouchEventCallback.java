package com.calmeno.webview.jsbridge;

import android.view.MotionEvent;

/** Sees each touch event before the web view handles it. */
public interface OnTouchEventCallback {
    void onTouchEvent(MotionEvent event);
}
