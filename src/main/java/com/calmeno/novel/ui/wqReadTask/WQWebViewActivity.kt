/*
 * Displays one web page full-screen and hands any non-http(s) navigation to an external app. The
 * companion start method puts the URL and an auto-jump flag into the intent, and lazy properties
 * read them back. onCreate sets the layout, and initWebView then builds the web view through the
 * factory, adds it to the container, configures it and loads the URL. The lifecycle overrides pass
 * pause, resume and destroy on to the web view, and back presses step through web history before
 * the activity closes.
 */
package com.calmeno.novel.ui.wqReadTask

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.FrameLayout

import com.calmeno.webview.WebViewUtils
import com.calmeno.webview.game.IWebView
import com.calmeno.webview.game.IWebViewClient
import com.calmeno.webview.game.WebResourceResponseProxy
import com.calmeno.webview.game.WebViewFactory
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.databinding.ActivityWqWebActivityBinding
import com.tencent.smtt.sdk.WebView

class WQWebViewActivity : BaseActivity() {

    companion object {
        const val NEWS_URL_KEY = "NEWS_URL"
        const val AUTO_JUMP_KEY = "AUTO_JUMP"

        /**
         * Both extras are written under the same keys that newsUrl and isAutoJump later read.
         */
        fun start(activity: Context, newsUrl: String, autoJump: Boolean) {
            val intent = Intent(activity, WQWebViewActivity::class.java)
            intent.putExtra(NEWS_URL_KEY, newsUrl)
            intent.putExtra(AUTO_JUMP_KEY, autoJump)
            activity.startActivity(intent)
        }
    }

    private val binding by lazy { ActivityWqWebActivityBinding.inflate(layoutInflater) }

    /**
     * Read from the launching intent on first access, and null if the extra is absent.
     */
    private val newsUrl by lazy {
        intent.getStringExtra(NEWS_URL_KEY)
    }

    /**
     * Defaults to false, so without the extra the page closes once an external app has been
     * opened.
     */
    private val isAutoJump by lazy {
        intent.getBooleanExtra(AUTO_JUMP_KEY, false)
    }

    /**
     * Null until initWebView runs in onCreate, so the lifecycle overrides use safe calls that do
     * nothing before then.
     */
    private var webView: IWebView? = null

    override fun getImmersiveBarInfo(): ImmersiveBarInfo? {
        return ImmersiveBarInfo()
    }

    override fun checkSupportSlideBack(): Boolean {
        return false
    }

    private fun initView() {
        binding.back.setOnClickListener {
            finish()
        }
    }

    /**
     * Needs setContentView to have run first so that binding.webContainer exists. The view is
     * inserted at index 0, so it is drawn beneath the container's other children.
     */
    private fun initWebView() {
        val factory = WebViewFactory(this)
        webView = factory.createWebView()

        //添加到容器
        binding.webContainer.addView(
            webView?.getView(),
            0,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        webView?.apply {
            // The two cores go through different setup helpers, and only the X5 branch casts the
            // view to the SDK WebView type.
            if (isX5()) {
                WebViewUtils.initX5WebView(getView() as WebView)
            } else {
                WebViewUtils.initWebView(this, true)
            }

            //非 http(s) 链接尝试交给外部应用打开
            setWebViewClient(object : IWebViewClient {
                override fun onPageFinished(view: IWebView, url: String?) {
                }

                override fun shouldInterceptRequest(view: IWebView, url: String?): WebResourceResponseProxy? {
                    return null
                }

                override fun onPageStarted(view: IWebView, url: String?, favicon: Bitmap?) {}

                override fun onReceivedError(
                    view: IWebView,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                }

                // Returning false lets the web view load the URL itself, while true means the
                // navigation was handled here.
                override fun shouldOverrideUrlLoading(view: IWebView, url: String?): Boolean {
                    if (url == null || url.startsWith("http:") || url.startsWith("https:")) {
                        return false
                    }

                    try {
                        // For a plain custom scheme that is not an intent: URI, parseUri yields an
                        // ACTION_VIEW intent whose data is that URI.
                        val intent = if (url.startsWith("android-app://")) {
                            Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
                        } else {
                            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        }
                        // Adding the browsable category and clearing the component and selector
                        // limits the launch to activities that accept links from a browser, not to
                        // an explicit target named in the URI.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null

                        // Resolving first means an app that is not installed shows a toast instead
                        // of throwing ActivityNotFoundException.
                        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            startActivity(intent)
                            //非自动跳转模式下，打开外部应用后关闭当前页面
                            if (!isAutoJump) {
                                finish()
                            }

                        } else {
                            ToastUtil.show(
                                "打开外部应用失败，请检查应用是否安装！",
                            )
                        }
                    } catch (e: Throwable) {
                        // A malformed URI or a failed launch ends up here and shows the same
                        // toast.
                        e.printStackTrace()
                        ToastUtil.show(
                            "打开外部应用失败，请检查应用是否安装！",
                        )
                    }

                    // The link counts as handled even on failure, so a non-http link never loads
                    // inside the web view.
                    return true
                }
            })

            setWebViewCallback(object : WebViewUtils.InitWebViewCallback {
                override fun onFunLoad(view: IWebView, url: String) {}
                override fun onPageFinished(view: IWebView, url: String) {}
            })

            loadUrl(newsUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initWebView, which adds the web view into this layout.
        setContentView(binding.root)
        initWebView()
        initView()
    }

    override fun onDestroy() {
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

    override fun onBackPressed() {
        // Back goes through web history first, and only when there is none does the activity
        // close.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
