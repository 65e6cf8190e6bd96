/*
 * Shows one web page whose URL arrives as an intent extra, with a title bar and a loading overlay.
 * launch puts the URL under EXTRA_URL and starts the activity. onCreate binds the views, gives the
 * status bar a white background with dark icons, and wires web view callbacks: the page title
 * fills the header and the overlay hides once a page finishes. It then loads the URL, or closes at
 * once if none was passed. Back steps through web history before closing, and pause, resume and
 * destroy are passed on to the web view.
 */
package net.ralterio.kit.mob.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.renrezo.base.config.DisplayConfig
import com.talrovan.reader.R

import net.ralterio.kit.mob.ui.widget.SimpleWebView

class SimpleBrowseActivity : AppCompatActivity() {
    private var webView: SimpleWebView? = null
    private var titleView: TextView? = null
    private var loadingLayout: RelativeLayout? = null

    /**
     * The wrapped context is handed to super here, so the activity's resources and configuration
     * come from DisplayConfig's wrapper and not from the raw context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(DisplayConfig.wrapContext(newBase))
    }

    override fun onBackPressed() {
        // Back goes to the previous web page while history remains; only with no history left does
        // the activity close.
        if (webView != null && webView!!.canGoBack()) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }

    }

    companion object {
        /**
         * launch writes this key and onCreate reads it, so both sides must use this same constant.
         */
        const val EXTRA_URL = "Youth_Url"
        fun launch(context: Context, url: String) {
            val intent = Intent(context, SimpleBrowseActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_browse)
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        titleView = findViewById(R.id.tv_title)
        webView = findViewById(R.id.web_view)
        loadingLayout = findViewById(R.id.rl_loading)
        window.statusBarColor = Color.WHITE
        // OR-ing keeps the flags already set and adds the light status bar flag, so icons draw
        // dark on the white bar.
        var uiFlags = window.decorView.systemUiVisibility
        uiFlags = uiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = uiFlags
        webView?.setOnReceivedTitle {
            titleView?.text = it
        }
        // The progress and page-start callbacks do nothing, so the overlay stays visible until the
        // first page-finished event.
        webView?.setOnProgressChanged {

        }
        webView?.setOnWebPageStarted {

        }
        webView?.setOnWebPageFinished {
            loadingLayout?.visibility = View.INVISIBLE
        }
        val url = intent.getStringExtra(EXTRA_URL)
        // With no URL extra there is nothing to show, so the activity finishes instead of showing
        // an empty page.
        if (url == null) {
            finish()
        } else {
            webView?.loadUrl(url)
        }

    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy, while the activity is still intact.
        webView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

}
