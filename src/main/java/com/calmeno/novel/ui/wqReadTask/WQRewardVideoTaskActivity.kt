/*
 * Runs a timed reading task. After a short countdown or a button tap, it fetches a task config and
 * opens the config's URL in an embedded web view or an external app. It grants the reward once the
 * user comes back after staying away long enough. Control runs from initView's countdown or task
 * button to loadAdnConfig, then onAdnConfigLoaded, then openUrl or the web view client, and
 * finally onResume, which compares the time since openTime with needTime. The rewarded flag drives
 * the back handling and is what notifyCallback hands to the callback stored in the companion
 * object.
 */
package com.calmeno.novel.ui.wqReadTask

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout

import com.torbebex.basic.extensions.runOnMain
import com.torbebex.basic.extensions.runOnMainDelayed
import com.calmeno.webview.WebViewUtils
import com.calmeno.webview.game.IWebChromeClient
import com.calmeno.webview.game.IWebView
import com.calmeno.webview.game.IWebViewClient
import com.calmeno.webview.game.WebResourceResponseProxy
import com.calmeno.webview.game.WebViewFactory
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.WQReadTaskADNConfig
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.AnimUtils
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityWqRewardVideoTaskBinding
import com.tencent.smtt.sdk.WebView
import io.reactivex.rxkotlin.subscribeBy

class WQRewardVideoTaskActivity : BaseActivity() {
    private val binding by lazy { createBinding() }
    override fun getImmersiveBarInfo(): ImmersiveBarInfo? {
        return ImmersiveBarInfo(
            isDarkFont = false,
            statusBarColor = R.color.reward_task_bar_color
        )
    }

    /**
     * Both extras are read once, on first use, and default to 3 and 8 seconds when the launching
     * intent lacks them.
     */
    private val countDownTimeLazy = lazy { readCountDownTime() }
    private val needTimeLazy = lazy { readNeedTime() }
    private val countDownTime: Int
        get() = countDownTimeLazy.value

    private val needTime: Int
        get() = needTimeLazy.value

    private var countDownTimer: CountDownTimer? = null

    /**
     * Set only in onResume once the time away exceeds needTime. It decides whether leaving asks
     * for confirmation and what the callback receives.
     */
    private var rewarded = false
    /**
     * Set only when the web view hands a link to an external app. From then on the web view is not
     * resumed or paused, and every further navigation is blocked.
     */
    private var externalOpened = false
    /**
     * Wall-clock milliseconds at which an external app was launched. Zero means nothing was opened
     * yet, so onResume grants nothing.
     */
    private var openTime = 0L
    /** the article the server handed out, reported once it was read */
    private var adId = ""

    private var webView: IWebView? = null

    private fun createBinding(): ActivityWqRewardVideoTaskBinding {
        return ActivityWqRewardVideoTaskBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initWebView()
        initView()
    }

    private fun readNeedTime(): Int {
        return intent.getIntExtra("needTime", 8)
    }

    private fun readCountDownTime(): Int {
        return intent.getIntExtra("countDownTime", 3)
    }

    /**
     * Requests the config with argument 1. The result goes to onAdnConfigLoaded and any error to
     * onConfigError. Both the countdown's end and the task button lead here.
     */
    private fun loadAdnConfig() {
        ApiService.getRequestService().wechatReadADNConfig(1)
            .compose(SchedulerHelper.observableHelper())
            .subscribeBy(onNext = ::onAdnConfigLoaded, onError = ::onConfigError)
    }

    // 进行任务按钮点击
    private fun onTaskClick(view: View) {
        // Stops the countdown first so its onFinish does not issue a second config request.
        countDownTimer?.cancel()
        loadAdnConfig()
    }

    private fun onCloseClick(view: View) {
        onBackRequested()
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown() {
        countDownTimer?.cancel()
        // Converts seconds to milliseconds, so the default 3 becomes 3000 ms with a tick each
        // second. The label divides with truncation, so 2999 ms shows 2.
        val millisInFuture = countDownTime * 1000L
        countDownTimer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val time = millisUntilFinished / 1000L
                binding.countDownText.text = "${time}后自动领取"
            }

            override fun onFinish() {
                reloadConfig()
            }
        }.apply {
            start()
        }
    }

    private fun reloadConfig() {
        loadAdnConfig()
    }

    private fun onDialogConfirm(confirm: Boolean) {
        // The exit prompt passes true for its exit button and false for continue, so only exit
        // leaves. It reports rewarded, which is still false at this point.
        if (confirm) {
            finishWithCallback()
        }
    }

    private fun onFinishClick(view: View) {
        finishWithCallback()
    }

    private fun initView() {
        binding.closeBtn.setOnClickListener(::onCloseClick)
        binding.finishBtn.setOnClickListener(::onFinishClick)
        binding.taskBtn.setDebouncedClickListener(::onTaskClick)
        val animator = AnimUtils.startViewAnimation(binding.animView, 10, true)
        animators += animator!!
        binding.dialog1.visibility = View.VISIBLE
        binding.dialog2.visibility = View.GONE
        binding.tipText.text = "完成阅读，即可获得奖励"
        startCountDown()
    }

    private fun onBackRequested() {
        // Before the reward is earned, leaving needs confirmation through the exit prompt; after
        // it, the screen closes directly.
        if (!rewarded) {
            WQRewardTaskExitPromptDialog.create(this).showWithCallback(::onDialogConfirm)
        } else {
            finishWithCallback()
        }
    }

    private fun finishWithCallback() {
        // The callback is posted rather than run inline, and finish is requested right away. The
        // callback reads rewarded when it runs.
        runOnMain { notifyCallback() }
        finish()
    }

    private fun finishDelayed() {
        finishWithCallback()
    }

    override fun checkSupportSlideBack(): Boolean {
        return false
    }

    /**
     * Shows a toast and closes without notifyCallback, so a registered callback gets no result for
     * this run.
     */
    private fun onConfigError(error: Throwable) {
        ToastUtil.showToast("加载异常~")
        finish()
    }

    private fun onAdnConfigLoaded(result: BasicResultV5<WQReadTaskADNConfig>) {
        // Goes on only when the result is available and carries a non-empty url; otherwise it
        // shows the same toast and finish as a request error.
        if (result.checkResultAvailable()) {
            val url = result.data?.url
            if (url.isNullOrEmpty()) {
                ToastUtil.showToast("加载异常~")
                finish()
            } else {
                adId = result.data?.ad_id.orEmpty()
                openUrl(result.data?.url.orEmpty())
            }
        } else {
            ToastUtil.showToast("加载异常~")
            finish()
        }

    }

    private fun openUrl(url: String) {
        // Any URL beginning with "http" loads in the web view. Anything else is parsed as an
        // intent and launched only if some activity resolves it. This path sets openTime but not
        // externalOpened, so the web view still gets its pause and resume calls.
        if (url.startsWith("http")) {
            webView?.loadUrl(url)
        } else {
            val intent = parseExternalIntent(url)
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                // 有APP
                startActivity(intent)
                openTime = System.currentTimeMillis()
            } else {
                ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
            }
        }

    }

    private fun parseExternalIntent(uri: String): Intent {
        val intent = if (uri.startsWith("android-app://")) {
            Intent.parseUri(uri, Intent.URI_ANDROID_APP_SCHEME)
        } else {
            Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
        }
        // Clearing the component and selector and requiring BROWSABLE limits the launch to
        // activities that accept browsable intents, not whatever component the URI names.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        return intent
    }

    override fun onBackPressed() {
        onBackRequested()
    }

    override fun onResume() {
        super.onResume()
        if (!externalOpened) {
            webView?.onResume()
        }
        // Rewards when more than needTime seconds have passed since openTime. With needTime 8 this
        // needs over 8000 ms, so returning after 9 s qualifies and after 5 s does not. The check
        // runs on every resume once openTime is set.
        if (openTime > 0L && (System.currentTimeMillis() - openTime) > (needTime * 1000)) {
            rewarded = true
            // The read counts towards the day's reads as the XH task's does.
            ApiService.getRequestService().xhWechatReadComplete(adId, "reward_video").compose(SchedulerHelper.observableHelper()).subscribe()
            binding.tipText.text = "金币奖励已获得"
            binding.dialog1.visibility = View.GONE
            binding.dialog2.visibility = View.VISIBLE
            // Closes one second later through finishWithCallback, leaving the success panel
            // visible meanwhile.
            runOnMainDelayed(1000L, ::finishDelayed)
        }
    }

    override fun onPause() {
        super.onPause()
        if (!externalOpened) {
            webView?.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        // Detaches the web view from its container before destroying it.
        binding.webContainer.removeView(webView?.getView())
        webView?.destroy()
    }

    private fun initWebView() {
        webView = WebViewFactory(this).createWebView()
        // Index 0 places the web view beneath the container's other children, and -1 is
        // MATCH_PARENT for both sizes.
        binding.webContainer.addView(webView?.getView(), 0, FrameLayout.LayoutParams(-1, -1))
        webView?.let { webView ->
            if (webView.isX5()) {
                WebViewUtils.initX5WebView(webView.getView() as WebView)
            } else {
                WebViewUtils.initWebView(webView, true)
            }
            webView.setWebViewClient(object : IWebViewClient {
                override fun shouldOverrideUrlLoading(view: IWebView, format: String?): Boolean {
                    // Once an external app has been launched, every later navigation is swallowed
                    // by returning true.
                    if (externalOpened) {
                        return true
                    }
                    // Returning false lets the web view load the URL itself, so null and http(s)
                    // URLs stay in the page.
                    if (format == null) {
                        return false
                    }
                    if (format.startsWith("http:") || format.startsWith("https:")) {
                        return false
                    } else {
                        try {
                            val intent = parseExternalIntent(format)
                            val resolve =
                                this@WQRewardVideoTaskActivity.packageManager.resolveActivity(
                                    intent,
                                    PackageManager.MATCH_DEFAULT_ONLY
                                )
                            if (resolve != null) {
                                // 有APP
                                this@WQRewardVideoTaskActivity.startActivity(intent)
                                externalOpened = true
                                openTime = System.currentTimeMillis()
                            } else {
                                // 无APP
                                ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
                            }
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                            ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
                        }
                    }
                    // Non-web schemes are always consumed, whether or not the app launch
                    // succeeded.
                    return true
                }

                override fun shouldInterceptRequest(view: IWebView, url: String?): WebResourceResponseProxy? {
                    return null
                }

                override fun onReceivedError(
                    view: IWebView,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                }

                override fun onPageStarted(view: IWebView, url: String?, favicon: Bitmap?) {
                }

                override fun onPageFinished(view: IWebView, url: String?) {
                }
            })
            webView.setWebChromeClient(object : IWebChromeClient {})
        }
    }

    private fun notifyCallback() {
        callback?.invoke(rewarded)
    }

    companion object {

        /**
         * Static, so it outlives the activity. registerCallback must run before start for the
         * result to reach the caller, and the callback receives rewarded.
         */
        var callback: ((Boolean) -> Unit)? = null
            private set

        fun registerCallback(callback: ((isSuccess: Boolean) -> Unit)?) {
            WQRewardVideoTaskActivity.callback = callback
        }

        /**
         * Passes both durations, in seconds, as extras that readCountDownTime and readNeedTime
         * read back.
         */
        fun start(
            activity: Activity,
            countDownTime: Int,
            needTime: Int
        ) {
            val intent = Intent(activity, WQRewardVideoTaskActivity::class.java)
            intent.putExtra("countDownTime", countDownTime)
            intent.putExtra("needTime", needTime)
            activity.startActivity(intent)
        }
    }
}
