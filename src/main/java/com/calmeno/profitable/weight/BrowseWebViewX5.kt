package com.calmeno.profitable.weight

import android.content.Context
import com.tencent.smtt.sdk.WebView

/** The browse-to-earn page's web view (X5 where its core is present, else the system core inside it). */
class BrowseWebViewX5(context: Context) : WebView(context) {

    /** The refresh button was pressed: the page starts from the top again. */
    fun notifyRefresh() {
        scrollTo(0, 0)
    }
}
