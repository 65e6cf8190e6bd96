package net.ralterio.kit.mob.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.calmeno.webview.WebViewUtils
import com.calmeno.webview.game.IWebChromeClient
import com.calmeno.webview.game.IWebView
import com.calmeno.webview.game.WebViewFactory
import com.renrezo.base.BaseActivity
import com.talrovan.reader.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The app's web page: title and loading progress at the top, back walks the page history, close
 * leaves. The page may call the wkd:// bridge actions of WebViewUtils.bindJsBridge.
 */
class MobWebViewActivity : BaseActivity() {

    companion object {
        const val EXTRA_URL = "Youth_Url"
        const val EXTRA_TYPE = "Youth_Type"

        fun start(context: Context, url: String, type: Int = 0) {
            val intent = Intent(context, MobWebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TYPE, type)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val disposable = CompositeDisposable()
    private var webView: IWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mob_web_view)
        val url = intent.getStringExtra(EXTRA_URL)
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val title = findViewById<TextView>(R.id.web_title)
        val progress = findViewById<ProgressBar>(R.id.web_progress)
        findViewById<View>(R.id.web_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.web_close).setOnClickListener { finish() }
        val view = WebViewFactory(this).createWebView()
        webView = view
        findViewById<FrameLayout>(R.id.web_container).addView(
            view.getView(), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        WebViewUtils.initWebView(view, true)
        view.setWebViewClient(object : com.calmeno.webview.game.IWebViewClient {})
        view.setWebChromeClient(object : IWebChromeClient {
            override fun onReceivedTitle(view: IWebView?, text: String?) {
                title.text = text
            }

            override fun onProgressChanged(view: IWebView?, newProgress: Int) {
                progress.progress = newProgress
                progress.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        })
        WebViewUtils.bindJsBridge(this, view, disposable)
        view.loadUrl(url)
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onDestroy() {
        disposable.clear()
        webView?.destroy()
        super.onDestroy()
    }
}
