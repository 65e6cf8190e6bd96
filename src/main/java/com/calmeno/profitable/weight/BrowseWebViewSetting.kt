package com.calmeno.profitable.weight

import com.tencent.smtt.sdk.WebSettings

/** Settings of the browse-to-earn web view: before its clients are set, and after. */
object BrowseWebViewSetting {

    fun configure(webView: BrowseWebViewX5) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_DEFAULT
        }
    }

    fun completeSetup(webView: BrowseWebViewX5) {
        webView.isVerticalScrollBarEnabled = false
        webView.requestFocus()
    }
}
