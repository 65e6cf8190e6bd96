/*
 * Runs a two-article reading task. The activity fetches an ad config URL and either loads it in an
 * embedded WebView or opens it as an external app intent. It then checks on each resume how long
 * the user was away. An auto countdown, any article tap or the task button calls loadAdConfig.
 * Links that leave for another app record readStartTime and reportStartTime. onResume compares the
 * elapsed time against needTime and reportNeedTime, and calls the complete or report endpoint.
 * Each successful completion raises currentStep. Reaching totalSteps, or a load error after at
 * least one step, sets taskCompleted and starts the claim countdown. That countdown finishes the
 * activity and passes taskCompleted to the static finishCallback.
 */
package com.calmeno.novel.ui.xhReadTask

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainThread
import com.calmeno.webview.WebViewUtils
import com.calmeno.webview.game.IWebChromeClient
import com.calmeno.webview.game.IWebView
import com.calmeno.webview.game.IWebViewClient
import com.calmeno.webview.game.WebResourceResponseProxy
import com.calmeno.webview.game.WebViewFactory
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.WQReadTaskADNConfig
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.AnimUtils
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityXhRewardVideoTaskBinding
import com.tencent.smtt.sdk.WebView
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class XHRewardVideoTaskActivity : BaseActivity() {
    companion object {
        /**
         * Static slot shared by every instance: finishWithResult calls it with taskCompleted.
         * Nothing here clears it, so a caller should set it before start and expect it to outlive
         * the activity.
         */
        var finishCallback: ((Boolean) -> Unit)? = null

        /**
         * Passes the three values as Int extras; when an extra is missing, the lazy fields below
         * fall back to 3, 8 and 3.
         */
        fun start(
            activity: Activity,
            countDownTime: Int,
            needTime: Int,
            report_need_time: Int
        ) {
            val intent = Intent(activity, XHRewardVideoTaskActivity::class.java)
            intent.putExtra("countDownTime", countDownTime)
            intent.putExtra("needTime", needTime)
            intent.putExtra("report_need_time", report_need_time)
            activity.startActivity(intent)
        }
    }

    override fun getImmersiveBarInfo(): ImmersiveBarInfo? {
        return ImmersiveBarInfo(isDarkFont = false, statusBarColor = R.color.un0p)
    }


    private val binding by lazy { ActivityXhRewardVideoTaskBinding.inflate(layoutInflater) }
    /**
     * Length in seconds of both the auto countdown and the claim countdown.
     */
    private val countDownTime by lazy { intent.getIntExtra("countDownTime", 3) }
    private val needTime by lazy { intent.getIntExtra("needTime", 8) } // 阅读所需秒数
    private val reportNeedTime by lazy { intent.getIntExtra("report_need_time", 3) } // 上报所需秒数
    /**
     * Built in initWebView, which onCreate calls before initView, so any later loadUrl finds it
     * set.
     */
    private var webView: IWebView? = null
    /**
     * One timer slot shared by the auto countdown and the claim countdown; each start cancels the
     * previous timer, so at most one runs.
     */
    private var countDownTimer: CountDownTimer? = null

    // 任务完成状态
    private var taskCompleted = false

    // 阅读时间计时
    private var readStartTime: Long = 0L

    // 上报计时
    private var reportStartTime: Long = 0L
    /**
     * Filled from the config response; while it is empty, onResume skips both time checks.
     */
    private var adId = ""

    // 外部应用是否已打开
    private var externalAppOpened = false

    // 阅读步骤控制（总共需要完成几篇，当前已完成几篇）
    private var currentStep = 0
    /**
     * updateProgressUi completes the task once currentStep reaches this value.
     */
    private val totalSteps = 2  // 需要完成2篇文章

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initWebView()
        initView()
    }


    private fun initView() {
        // 初始化按钮状态
        binding.article1Text.text = "第1篇\n浏览${needTime}秒"
        binding.article2Text.text = "第2篇\n浏览${needTime}秒"
        binding.remainText.text = "再浏览${totalSteps}篇"
        binding.taskBtn.text = "开始浏览拿奖励"
        binding.progressView.setProgress(0)
        // Both article rows and the task button do the same thing (cancel the timer, fetch
        // config); only the task button is debounced.
        binding.article1Layout.setOnClickListener(this::onStartClick)
        binding.article2Layout.setOnClickListener(this::onLoadAdClick)
        binding.closeBtn.setOnClickListener(this::onCloseClick)
        binding.claimBtn.setOnClickListener(this::onFinishClick)
        binding.taskBtn.setDebouncedClickListener(this::onTaskBtnClick)
        val countDownAnim = AnimUtils.startLoopAnim(binding.guideView, 10, true)
        // The !! throws a NullPointerException if startLoopAnim returns null.
        animators.add(countDownAnim!!)

        binding.dialog1.isVisible = true
        binding.dialog2.isVisible = false
        // Without any tap, the config is fetched when this countdown finishes.
        startAutoClaimCountdown()
    }

    private fun initWebView() {
        // Inserted at index 0, so other children of webContainer draw on top of it.
        webView = WebViewFactory(this).createWebView()
        // 将 WebView 添加到容器中
        binding.webContainer.addView(webView?.getView(), 0, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        webView?.let { view ->
            if (view.isX5()) {
                WebViewUtils.initX5WebView(view.getView() as WebView)
            } else {
                WebViewUtils.initWebView(view,true)
            }
            view.setWebViewClient(object : IWebViewClient {
                override fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {

                    // Once an external app has been opened, every later navigation is swallowed,
                    // http included. It is cleared again when the activity resumes.
                    if (externalAppOpened) {
                        // 如果已经打开了外部应用，则返回，不再加载WebView
                        return true
                    }
                    // A null URL returns false and is left to the WebView.
                    if (url == null) {
                        return false
                    }
                    // Only http and https stay inside the WebView; any other scheme is treated as
                    // an app link and always consumed (returns true), whether or not an app opens.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false
                    }
                    try {
                        val intent = parseExternalIntent(url)
                        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            startActivity(intent)
                            // The flag makes later navigations get swallowed and stops onPause
                            // from pausing the WebView; both timestamps mark the moment the user
                            // left.
                            externalAppOpened = true
                            readStartTime = System.currentTimeMillis() // 记录开始阅读的时间/打开外部应用的时间
                            reportStartTime = System.currentTimeMillis() // 记录开始上报阅读时间的时间/打开外部应用的时间
                        } else {
                            ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
                        }
                    } catch (e: Throwable) {
                        // parseUri can throw on a malformed URI; every failure gets the same toast
                        // as an unresolved intent.
                        e.printStackTrace()
                        ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
                    }
                    return true
                }

                override fun onReceivedError(
                    view: IWebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {

                }

                override fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {

                }

                override fun onPageFinished(view: IWebView?, url: String?) {

                }

                override fun shouldInterceptRequest(
                    view: IWebView?,
                    url: String?
                ): WebResourceResponseProxy? {
                    // Returning null lets every request load normally.
                    return null
                }
            })
            view.setWebChromeClient(object : IWebChromeClient {})
        }
    }

    private fun onTaskBtnClick(view: View) {
        countDownTimer?.cancel()
        loadAdConfig()
    }

    private fun onCloseClick(view: View) {
        onExitRequested()
    }

    private fun onStartClick(view: View) {
        countDownTimer?.cancel()
        loadAdConfig()
    }

    private fun onLoadAdClick(view: View) {
        countDownTimer?.cancel()
        loadAdConfig()
    }

    /**
     * 加载广告配置获取链接
     */
    private fun loadAdConfig() {
        // Each call makes a fresh request; a response can arrive after the activity closes, which
        // openUrl guards with isDestroyed.
        ApiService.getRequestService().xhwechatReadADNConfig(1)
            .compose(SchedulerHelper.observableHelper())
            .subscribeBy(
                onNext = { value ->
                    handleAdConfig(value)
                },
                onError = { throwable ->
                    handleLoadError(throwable)
                }
            )
    }

    /**
     * An unavailable result and an empty URL both go to showLoadError; a null ad_id leaves adId
     * empty, which disables the resume checks.
     */
    private fun handleAdConfig(value: BasicResultV5<WQReadTaskADNConfig>) {
        if (value.checkResultAvailable()) {
            if (value.data?.url.isNullOrEmpty()) {
                showLoadError()
            } else {
                val url = value.data?.url ?: ""
                // 记录接口返回的广告id，阅读完毕后上报
                adId =
                    value.data?.ad_id ?: ""
                openUrl(url)
            }
        } else {
            showLoadError()
        }
    }

    private fun handleLoadError(throwable: Throwable) {
        showLoadError()
    }

    private fun showLoadError() {
        // A failure on the second article counts as done. For example, with currentStep 1 a
        // network error sets taskCompleted and starts the claim countdown. With 0 steps only a
        // toast shows, and since the timer was already cancelled or finished, the user must tap
        // again.
        if (currentStep > 0) {
            // 已成功浏览过，直接进入领奖倒计时
            taskCompleted = true
            startClaimCountdown()
        } else {
            ToastUtil.showToast("加载异常~")
        }
    }

    /**
     * 打开链接
     */
    private fun openUrl(url: String?) {
        val realUrl = url ?: ""
        if (isDestroyed) return

        // Unlike the WebView client, this check has no colon and does not set externalAppOpened,
        // so onPause still pauses the WebView after an app opens from here.
        if (realUrl.startsWith("http")) {
            webView?.loadUrl(realUrl)
        } else {
            val intent = parseExternalIntent(realUrl)
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(intent)
                // 外部应用，记录打开时间
                readStartTime = System.currentTimeMillis()
                reportStartTime = System.currentTimeMillis()
            } else {
                ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
            }
        }
    }

    private fun parseExternalIntent(url: String): Intent {
        val intent = if (url.startsWith("android-app://")) {
            Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
        } else {
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        }
        // The intent becomes implicit and browsable. Component and selector are cleared, and the
        // four URI grant flags are masked off with and/inv, so only activities accepting browsable
        // intents can receive it, with no URI permissions attached.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        return intent
    }

    private fun onFinishClick(view: View) {
        finishWithResult()
    }


    /**
     * 进行领取时间倒计时
     */
    private fun startClaimCountdown() {
        binding.dialog1.isVisible = false
        binding.dialog2.isVisible = true

        countDownTimer?.cancel()
        // The countdown is only started after taskCompleted is set true, so its onFinish reports
        // true. The label floors the remaining time, e.g. 2999 ms / 1000 shows "2s".
        countDownTimer = object : CountDownTimer(countDownTime * 1000L, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                binding.claimBtn.text = "${millisUntilFinished / 1000}s 返回领奖"
            }

            override fun onFinish() {
                finishWithResult()
            }
        }.apply { start() }
    }


    /**
     * 进行领取时间自动倒计时
     */
    private fun startAutoClaimCountdown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(countDownTime * 1000L, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                binding.countDownText.text = "${millisUntilFinished / 1000}后自动领取"
            }

            // The countdown text hides for good; nothing opens until the config response arrives.
            override fun onFinish() {
                binding.countDownText.isVisible = false
                loadAdConfig()
            }
        }.apply { start() }
    }

    private fun onExitRequested() {
        // A finished task leaves without asking; otherwise only a confirmed giveUpClaim finishes,
        // and the callback then receives false.
        if (taskCompleted) {
            finishWithResult()
            return
        }
        XHRewardTaskExitPromptDialog.create(this)
            .showWithCallback { giveUpClaim ->
                if (giveUpClaim) {
                    finishWithResult()
                }
            }
    }

    private fun finishWithResult() {
        // The callback is posted through runOnMainThread while finish() runs right away.
        runOnMainThread { notifyFinishCallback() }
        finish()
    }

    private fun notifyFinishCallback() {
        finishCallback?.invoke(taskCompleted)
    }


    override fun onBackPressed() {
        // 拦截返回按钮，显示退出弹窗
        onExitRequested()
    }

    override fun checkSupportSlideBack(): Boolean {
        return false
    }


    /**
     *
     * 文章读完
     *
     */
    private fun reportReadComplete() {
        // Loading shows on subscribe. Only onComplete counts the article; an error just hides
        // loading, so currentStep is unchanged and the user can read again.
        ApiService.getRequestService().xhWechatReadComplete(adId, "reward_video")
            .compose(SchedulerHelper.observableHelper())
            .doOnSubscribe(this::showLoadingForComplete)
            .subscribeBy(
                onComplete = {
                    onReadComplete()
                },
                onError = {
                    hideLoading()
                }
            )
    }

    private fun showLoadingForComplete(disposable: Disposable) {
        showLoading()
    }

    private fun showLoadingForReport(disposable: Disposable) {
        showLoading()
    }

    /**
     * 读完单篇文章
     */
    private fun onReadComplete() {
        hideLoading()
        // Each completed report raises the count by one.
        currentStep += 1
        updateProgressUi()
    }

    private fun updateProgressUi() {
        // The taskCompleted guard keeps the claim countdown from restarting once done. With
        // totalSteps 2, the second completion lands here; only step 1 has a UI branch.
        if (!taskCompleted && currentStep >= totalSteps) {
            // 全部完成
            taskCompleted = true
            startClaimCountdown()
            return
        }

        when (currentStep) {
            1 -> {
                binding.article1Layout.setBackgroundResource(R.drawable.n2)
                binding.article1Text.setTextColor(Color.parseColor("#FE5756"))
                binding.article1Text.text = "第1篇\n已完成"
                // After the first article this reads "再浏览1篇" and the bar goes to 50.
                binding.remainText.text = "再浏览${totalSteps - currentStep}篇"
                binding.taskBtn.text = "继续阅读${needTime}秒拿奖励"
                binding.countDownText.isVisible = false
                (binding.remainText.layoutParams as FrameLayout.LayoutParams).leftMargin =
                    BasicResource.dp2px(88)
                binding.progressView.setProgress(50)
            }


        }
    }


    /**
     * 上报阅读后隐藏加载
     */
    private fun hideLoadingAfterReport() {
        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending onFinish from calling finishWithResult or loadAdConfig after
        // destroy.
        countDownTimer?.cancel()
        // Detached from the container before destroy.
        binding.webContainer.removeView(webView?.getView())
        webView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // 只有当外部应用没有打开时，才执行WebView的onPause方法
        if (!externalAppOpened) {
            webView?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()

        // 只有当外部应用没有打开时，才执行WebView的onResume方法
        if (!externalAppOpened) {
            webView?.onResume()
        }
        // Reset on every resume, so the page may open an external app again.
        externalAppOpened = false

        // 检查是否需要检测阅读时间
        if (adId.isNotNullOrEmpty()) {
            // With needTime 8, returning after 9 s gives 9000 > 8000, so it reports and clears
            // readStartTime. Returning after 5 s only shows a toast and keeps the timestamp, so a
            // later resume measures from the original departure.
            if (readStartTime > 0 && System.currentTimeMillis() - readStartTime > needTime * 1000) {
                // 阅读时间足够，调用阅读完成接口
                reportReadComplete()
                readStartTime = 0L
            } else if (readStartTime > 0) {
                // 阅读时间不足
                ToastUtil.showToast("阅读时间不足${needTime}秒")
            }
            // Runs independently of the read check: with reportNeedTime 3, coming back after 4 s
            // sends one read report and clears the timestamp. The outcome only hides loading.
            if (reportStartTime > 0 && System.currentTimeMillis() - reportStartTime > reportNeedTime * 1000) {
                ApiService.getRequestService().xhWechatReadReport(adId, "reward_video")
                    .compose(SchedulerHelper.observableHelper())
                    .doOnSubscribe(this::showLoadingForReport)
                    .subscribeBy(
                        onComplete = {
                            hideLoadingAfterReport()
                        },
                        onError = {
                            hideLoadingAfterReport()
                        }
                    )
                reportStartTime = 0L
            }
        }
    }


}
