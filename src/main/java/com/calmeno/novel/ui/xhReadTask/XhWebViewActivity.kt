/*
 * Shows a web page in its own screen and passes links with non-web schemes on to other installed
 * apps. start puts the URL and the autoJump flag into the intent. onCreate sets the content view,
 * then builds the web view through WebViewFactory, applies X5 or standard settings, installs the
 * clients and loads the URL, and last wires the close button. Back navigation and the pause,
 * resume and destroy callbacks are forwarded to the web view.
 */
package com.calmeno.novel.ui.xhReadTask

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.calmeno.webview.WebViewUtils
import com.calmeno.webview.game.IWebChromeClient
import com.calmeno.webview.game.IWebView
import com.calmeno.webview.game.IWebViewClient
import com.calmeno.webview.game.WebResourceResponseProxy
import com.calmeno.webview.game.WebViewFactory
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.databinding.ActivityWqWebActivityBinding
import com.tencent.smtt.sdk.WebView

class XhWebViewActivity : BaseActivity() {
    companion object {
        const val EXTRA_NEWS_URL = "NEWS_URL"
        const val EXTRA_AUTO_JUMP = "AUTO_JUMP"
        /**
         * autoJump decides whether this screen stays open after launching an external app; when
         * false it finishes itself.
         */
        fun start(activity: Context, newsUrl: String, autoJump: Boolean) {
            val intent = Intent(activity, XhWebViewActivity::class.java)
            intent.putExtra(EXTRA_NEWS_URL, newsUrl)
            intent.putExtra(EXTRA_AUTO_JUMP, autoJump)
            activity.startActivity(intent)
        }
    }

    private val bindingLazy = lazy { ActivityWqWebActivityBinding.inflate(layoutInflater) }

    private val binding by bindingLazy
    private var webView: IWebView? = null

    /**
     * Read on first use inside initWebView during onCreate; a missing URL extra gives null, and a
     * missing flag gives false.
     */
    private val newsUrlLazy = lazy { intent.getStringExtra(EXTRA_NEWS_URL) }

    private val newsUrl by newsUrlLazy

    private val autoJumpLazy = lazy { intent.getBooleanExtra(EXTRA_AUTO_JUMP, false) }

    private val autoJump by autoJumpLazy

    override fun checkSupportSlideBack(): Boolean = false

    override fun getImmersiveBarInfo(): ImmersiveBarInfo? {
        return super.getImmersiveBarInfo()
    }

    private fun initWebView(){
        val factory = WebViewFactory(this)
        webView = factory.createWebView()

        // Index 0 places the web view beneath any views the container already holds.
        binding.webContainer.addView(webView?.getView(), 0, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        webView?.let {
            // The cast to the X5 WebView is made only when isX5 reports that implementation, and
            // settings are applied before the clients are set and the URL is loaded.
            if (it.isX5()) {
                WebViewUtils.initX5WebView(it.getView() as WebView)
            } else {
                WebViewUtils.initWebView(it, true)
            }
            it.setWebViewClient(object : IWebViewClient {
                override fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {
                    // Non-web schemes are handed over to other apps
                    if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
                        val activity = this@XhWebViewActivity
                        runCatching {
                            // The two URI forms need different parse flags; parseUri throws on
                            // malformed input, which lands in onFailure with the same toast.
                            val intent = if (url.startsWith("android-app://")) {
                                Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
                            } else {
                                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            }
                            // With component and selector cleared, the target is resolved by
                            // intent filters alone, and the BROWSABLE category limits matches to
                            // activities that declare it.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            // MATCH_DEFAULT_ONLY counts only activities with the default category;
                            // if none matches, nothing is launched and the toast is shown.
                            if (activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                activity.startActivity(intent)
                                if (!activity.autoJump) {
                                    activity.finish()
                                }
                            } else {
                                ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
                            }
                        }.onFailure { e ->
                            e.printStackTrace()
                            ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
                        }
                        // Returning true stops the web view from loading this URL itself; http,
                        // https and null URLs return false and load normally.
                        return true
                    }

                    return false
                }

                override fun onPageFinished(view: IWebView?, url: String?) {
                }

                override fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
                }

                override fun onReceivedError(
                    view: IWebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?,
                ) {
                }

                override fun shouldInterceptRequest(view: IWebView?, url: String?): WebResourceResponseProxy? {
                    return null
                }
            })
            it.setWebChromeClient(object : IWebChromeClient {
            })
            it.loadUrl(newsUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initWebView()
        initView()
    }

    private fun initView() {
        binding.closeButton.setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    override fun onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is none.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else
            super.onBackPressed()
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy runs.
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
