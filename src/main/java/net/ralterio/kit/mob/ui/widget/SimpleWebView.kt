package net.ralterio.kit.mob.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A web page that tells the screen holding it the page's title, its load progress and when a
 * page starts and finishes loading.
 */
@SuppressLint("SetJavaScriptEnabled")
class SimpleWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private var onReceivedTitle: ((String) -> Unit)? = null
    private var onProgressChanged: ((Int) -> Unit)? = null
    private var onWebPageStarted: ((String) -> Unit)? = null
    private var onWebPageFinished: ((String) -> Unit)? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                onWebPageStarted?.invoke(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                onWebPageFinished?.invoke(url)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                onReceivedTitle?.invoke(title.orEmpty())
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                onProgressChanged?.invoke(newProgress)
            }
        }
    }

    fun setOnReceivedTitle(listener: (String) -> Unit) {
        onReceivedTitle = listener
    }

    fun setOnProgressChanged(listener: (Int) -> Unit) {
        onProgressChanged = listener
    }

    fun setOnWebPageStarted(listener: (String) -> Unit) {
        onWebPageStarted = listener
    }

    fun setOnWebPageFinished(listener: (String) -> Unit) {
        onWebPageFinished = listener
    }
}
