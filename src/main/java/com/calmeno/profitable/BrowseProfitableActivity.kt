/*
 * Runs a browse-for-reward task in an X5 web view. It reads the task id, URL and mode from the
 * launching intent, loads the URL and, at the same time, asks the view model for task details. It
 * hands the web view and progress views to BrowseProfitableHelper, whose state listener sends back
 * prompt types that drive progress reports, reward requests and state images. When page progress
 * reaches 90 or more, the loading state ends and either a guide overlay or a reward tip may
 * appear, depending on the mode. If AppConfigHelper limits proxies and one is detected, browsing
 * stops and every intercepted request gets a fixed text body.
 */
package com.calmeno.profitable

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.SpanUtils
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.reader.helper.RiskDevicesChecker
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.calmeno.profitable.helper.BrowseProfitableHelper
import com.calmeno.profitable.viewModel.BrowseProfitableViewModel
import com.calmeno.profitable.weight.BrowseWebViewSetting
import com.calmeno.profitable.weight.BrowseWebViewX5
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.renrezo.base.utils.YouthThreadUtils
import com.renrezo.base.utils.isNetworkAvailable
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityBrowseProfitableBinding
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.ByteArrayInputStream
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.app.core.sensors.IActivitySensorsTrackerListener
import net.ralterio.kit.app.core.sensors.bean.base.SensorDeviceInfoParam

class BrowseProfitableActivity : BaseActivity(), IActivitySensorsTrackerListener {

    /**
     * Log tag passed to every YouthLogger call in this class.
     */
    private val classTarget: String = BrowseProfitableActivity::class.java.simpleName

    private val binding by lazy { ActivityBrowseProfitableBinding.inflate(LayoutInflater.from(this)) }
    /**
     * Its currentStatus codes steer the flow: 98 is tested in onProgressChanged, 100 in both back
     * handlers and 101 in the task-detail observer.
     */
    private val statusView by lazy { LoadingStatusView(this, binding.loadingContainer) }

    private val webView by lazy { BrowseWebViewX5(this) }

    /**
     * The helper and the view model stay null until onCreate passes its checks, and onDestroy
     * clears the helper again; calls made through ?. do nothing while they are null.
     */
    private var browseHelper: BrowseProfitableHelper? = null
    private var viewModel: BrowseProfitableViewModel? = null

    /**
     * Set either from the stored guide flag (modes other than 6.0) or by the task-detail observer
     * (mode 6.0). It is consumed once, by whichever of onProgressChanged or the observer sees the
     * page ready first.
     */
    private var pendingReward = false
    // taskId + taskUrl + taskMode
    private var taskId = ""
    private var taskUrl = ""
    private var taskMode = ""

    // 允许在网页内回退的任务模式
    private val goBackModes = hashSetOf("2.5", "6.0")

    /**
     * Blanks the page and clears history before the task URL is reloaded, both by the refresh
     * button and after a completed task asks for a refresh.
     */
    private fun resetWebView() {
        webView.loadUrl("about:blank")
        webView.clearHistory()
    }

    /**
     * Returns nothing; the result arrives later through the taskDetailData observer registered in
     * onCreate.
     */
    private fun fetchTaskDetail() {
        viewModel?.requestTaskDetail(taskId)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupWebView() {
        // -1 is MATCH_PARENT for both sides; index 0 puts the web view beneath any other children
        // of webContainer.
        val lp = FrameLayout.LayoutParams(-1, -1)
        binding.webContainer.addView(webView, 0, lp)

        // configure runs before the clients are attached and completeSetup after them, so the
        // clients are in place when setup finishes.
        BrowseWebViewSetting.configure(webView)
        webView.setWebViewClient(object : WebViewClient() {

            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                YouthLogger.d(classTarget, "PageStarted: $s : ${System.currentTimeMillis()}")
            }

            override fun onPageFinished(webView: WebView?, s: String?) {
                YouthLogger.d(classTarget, "PageFinished: $s : ${System.currentTimeMillis()}")
            }

            // WebView calls this for each resource request off the UI thread, which is why
            // stopping is routed through stopBrowseOnMain.
            override fun shouldInterceptRequest(
                view: WebView?, url: String?
            ): WebResourceResponse? {
                if (AppConfigHelper.limitWebViewProxy()) {
                    // 检查是否代理
                    val isEnableProxy = RiskDevicesChecker.isProxyEnabled()
                    if (isEnableProxy) {
                        stopBrowseOnMain()
                        val byteArray = "禁止抓包访问".toByteArray()
                        val inputStream = ByteArrayInputStream(byteArray)
                        // The fixed bytes replace the real response; returning null lets the
                        // request load normally.
                        return WebResourceResponse(
                            "application/x-javascript", "utf-8", inputStream
                        )
                    }
                }

                return null
            }

            override fun onReceivedError(
                webView: WebView?, errorCode: Int, description: String?, failingUrl: String?
            ) {
            }

            // The helper is told about every URL. For http and https links this returns false so
            // the web view loads them itself; any other scheme is treated as an app link.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                YouthLogger.i(classTarget, "shouldOverrideUrlLoading: $url")
                browseHelper?.loadUrl(url)

                // 非 http(s) 链接交给外部应用打开
                val newUrl = url?.takeIf { !it.startsWith("http:") && !it.startsWith("https:") }
                    ?: return false
                try {
                    val intent = if (newUrl.startsWith("android-app://")) {
                        Intent.parseUri(newUrl, Intent.URI_ANDROID_APP_SCHEME)
                    } else {
                        Intent.parseUri(newUrl, Intent.URI_INTENT_SCHEME)
                    }
                    // Adding the browsable category and clearing the component and selector means
                    // the link can only reach activities through browsable intent filters, not
                    // through an explicit component named in the URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    // If nothing resolves, a toast is shown instead; true is still returned so the
                    // web view never tries to load the non-web scheme.
                    if (resolveInfo != null) startActivity(intent)
                    else ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
                    return true
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
                }
                return true
            }
        })

        //对HTML页面弹窗进行处理
        webView.setWebChromeClient(object : WebChromeClient() {

            @SuppressLint("SetTextI18n")
            override fun onReceivedTitle(webView: WebView?, s: String?) {
                // The title is built as the task id, a dash, then the page title: task "42" with
                // page "News" gives "42-News". An empty page title uses the fixed suffix instead.
                if (s.isNullOrEmpty()) binding.titleView.setText("$taskId-看看赚")
                else binding.titleView.setText("$taskId-$s")
            }

            override fun onProgressChanged(webView: WebView?, i: Int) {
                // Progress of 90 or more counts as loaded. Every callback at or above that value
                // calls browseHelper.stop(), even after the loading state has already ended.
                if (i >= 90) {
                    // 98: 页面加载中
                    if (statusView.currentStatus == 98) {
                        statusView.showIdle()
                        // In non-6.0 modes the stored guide flag is cleared before the overlay
                        // shows, so a later launch reads false and skips the guide. Mode 6.0 shows
                        // the reward tip instead; both wait 500 ms.
                        if (pendingReward) {
                            pendingReward = false
                            if (taskMode != "6.0") {
                                SPUtils.browseGuidePending().value = false
                                runDelayed(500) { showTopOverlay() }
                            } else runDelayed(500) { showRewardTip() }
                        }
                    }

                    browseHelper?.stop()
                }
            }

            // Returning false means pages cannot open new windows.
            override fun onCreateWindow(webView: WebView?, b: Boolean, b1: Boolean, message: Message?): Boolean {
                return false
            }

            // Alerts and confirms get the same two-button dialog. Because it is not cancelable,
            // the JsResult is always settled by a button, which lets the page's script continue.
            override fun onJsAlert(
                view: WebView?, url: String?, message: String?, result: JsResult?
            ): Boolean {
                //处理javascript中的alert
                val builder = AlertDialog.Builder(this@BrowseProfitableActivity)
                builder.setTitle("Confirm")
                builder.setMessage(message)
                builder.setPositiveButton(R.string.dialog_confirm) { _, _ -> result?.confirm() }
                builder.setNegativeButton(R.string.dialog_cancel) { _, _ -> result?.cancel() }
                builder.setCancelable(false)
                builder.create().show()
                return true
            }

            override fun onJsConfirm(
                view: WebView?, url: String?, message: String?, result: JsResult?
            ): Boolean {
                //处理javascript中的confirm
                val builder = AlertDialog.Builder(this@BrowseProfitableActivity)
                builder.setTitle("Confirm")
                builder.setMessage(message)
                builder.setPositiveButton(R.string.dialog_confirm) { _, _ -> result?.confirm() }
                builder.setNegativeButton(R.string.dialog_cancel) { _, _ -> result?.cancel() }
                builder.setCancelable(false)
                builder.create().show()
                return true
            }

            // Returning false leaves file-input requests unhandled.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                return false
            }
        })

        BrowseWebViewSetting.completeSetup(webView)
    }

    /**
     * Posts to the UI thread because it is also called from shouldInterceptRequest; it shows the
     * error state and stops the helper's browsing.
     */
    private fun stopBrowseOnMain() {
        runOnUiThread {
            statusView.showError()
            browseHelper?.stopBrowse()
        }
    }

    /**
     * Same branches as onBackPressed but without the super call. While the helper reports a
     * running task, back does nothing.
     */
    private fun handleBackAction() {
        if (browseHelper?.isTaskRunning() != true) {
            if (statusView.currentStatus == 100) {
                finish()
            } else if (taskMode in goBackModes && webView.canGoBack()) {
                webView.goBack()
                binding.closeButton.visibility = View.VISIBLE
            } else {
                finish()
            }
        }
    }

    /**
     * Prompt types come from the helper's state listener, and unknown types are ignored. Mode 2.5
     * keeps its state image unchanged for every type.
     */
    private fun handlePromptType(promptType: String) {
        when (promptType) {
            "Reward" -> {
                if (taskMode != "2.5") binding.stateImage.setImageResource(R.drawable.browse_state_reward)
                showTaskResult()
            }
            "Finished" -> {
                if (taskMode != "2.5") binding.stateImage.setImageResource(R.drawable.browse_state_finished)
            }
            "Complete" -> {
                if (taskMode != "2.5") binding.stateImage.setImageResource(R.drawable.browse_state_reward)
                requestRewardAmount()
            }
        }
    }

    /**
     * Snapshots progress, count and completed count, using 0 for each when the helper is null. On
     * a successful report, the page is reloaded only if the current detail sets
     * taskCompleteRefresh.
     */
    private fun showTaskResult() {
        val viewModel = viewModel ?: return
        val progress = browseHelper?.getHelperProgress() ?: 0
        val count = browseHelper?.getHelperCount() ?: 0
        val completedCount = browseHelper?.getCompletedCount() ?: 0

        viewModel.reportTaskProgress(taskId, progress, count, completedCount) {
            if (it) {
                // 成功,检测是否需要刷新
                val taskDetail = viewModel.currentTaskDetail()
                val isTaskComplete = taskDetail != null && taskDetail.taskCompleteRefresh
                if (isTaskComplete) {
                    // 刷新当前浏览
                    resetWebView()
                    loadTaskUrl()
                }
            }
        }
    }

    private fun applyUserAgent() {
        // Runs only when a non-empty user_agent extra is present. Cookies are cleared first, even
        // if the settings turn out to be null and the UA is never applied.
        val userAgent = intent?.getStringExtra("user_agent")
        if (!userAgent.isNullOrEmpty()) {
            // 切换 UA 前清空 Cookie
            clearCookies()

            val webSettings = webView.settings ?: return
            webSettings.userAgentString = userAgent
        }
    }

    private fun clearCookies() {
        // Passing null skips the completion callback; flush writes the cleared store out.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    private fun showTopOverlay() {
        // The stub gives way to the guide (guide_root) once inflated; the guide is then found in the page.
        if (binding.guideStub.parent != null) {
            // A ViewStub leaves its parent once inflated, so a non-null parent means this is the
            // first call. Later calls skip inflation and reuse the inflated view.
            binding.guideStub.inflate()
        }

        // Tapping the guide hides it. The status-bar padding keeps its content below the
        // translucent status bar.
        val guide = binding.root.findViewById<ConstraintLayout>(R.id.guide_root)
        guide.setOnClickListener { guide.visibility = View.GONE }
        guide.setPadding(0, BasicResource.getStatusBarHeight(), 0, 0)
    }

    private fun showRewardTip() {
        if (binding.adTipStub.parent != null) {
            binding.adTipStub.inflate()
        }

        val tipRoot = binding.root.findViewById<ConstraintLayout>(R.id.ad_tip_root)
        tipRoot.setOnClickListener { tipRoot.visibility = View.GONE }
        tipRoot.setPadding(0, BasicResource.getStatusBarHeight(), 0, 0)
        // The span colours only the middle segment; any failure while building it is logged and
        // the tip stays without text.
        try {
            val tvContentView = tipRoot.findViewById<TextView>(R.id.ad_tip_content)
            SpanUtils.with(tvContentView)
                .append("点击广告即可开始计时, 完成任务后")
                .append("金币秒到账").setForegroundColor(Color.parseColor("#FFFF7038"))
                .append(", 不要点太快哦～")
                .create()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestRewardAmount() {
        val viewModel = viewModel ?: return
        // The toast appears only after a successful request whose detail has an amount above 0; a
        // null detail counts as 0.
        viewModel.requestTaskReward(taskId) {
            if (it) {
                val taskDetail = viewModel.currentTaskDetail()
                val taskRewardAmount = taskDetail?.taskRewardAmount ?: 0
                if (taskRewardAmount > 0) {
                    ToastUtil.showRewardToast("恭喜获得", taskRewardAmount.toString())
                }
            }
        }
    }

    private fun loadTaskUrl() {
        webView.loadUrl(taskUrl)
        YouthLogger.v(classTarget, "LoadBrowseTaskUrl: Url=${taskUrl}")
    }

    private fun trackUserAgent() {
        // Read before applyUserAgent runs in onCreate, so this tracks the UA set up by
        // BrowseWebViewSetting, not the intent override; the tracking call runs on a worker
        // thread.
        val userAgent = webView.settings.userAgentString
        YouthThreadUtils.execute {
            SensorsUtils.trackDeviceInfo(SensorDeviceInfoParam(userAgent))
        }
    }

    override fun getImmersiveBarInfo(): ImmersiveBarInfo? {
        return ImmersiveBarInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The translucent status flag is set before super.onCreate; the title bar is then padded
        // by the status-bar height so it is not drawn under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.titleBar.setPadding(0, BasicResource.getStatusBarHeight(), 0, 0)

        taskId = intent?.getStringExtra("task_id") ?: ""
        taskUrl = intent?.getStringExtra("url") ?: ""
        taskMode = intent?.getStringExtra("task_mode") ?: ""
        // Any missing extra ends the activity before views, the web view or the helper are set up.
        if (taskId.isEmpty() || taskUrl.isEmpty() || taskMode.isEmpty()) {
            finish()
            return
        }

        statusView.showLoading(false)

        binding.backButton.setOnClickListener { handleBackAction() }

        binding.closeButton.setOnClickListener { finish() }

        // notifyRefresh runs on every tap, after the reload when a task URL is set.
        binding.refreshButton.setOnClickListener {
            if (taskUrl.isNotEmpty()) {
                resetWebView()
                loadTaskUrl()
            }
            webView.notifyRefresh()
        }

        setupWebView()
        // 检查是否代理
        if (AppConfigHelper.limitWebViewProxy()) {
            val isEnableProxy = RiskDevicesChecker.isProxyEnabled()
            if (isEnableProxy) {
                stopBrowseOnMain()
                return
            }
        }

        trackUserAgent()

        applyUserAgent()

        // Mode 6.0 does not read the stored flag; its pendingReward comes only from the task
        // detail.
        if (taskMode != "6.0") {
            pendingReward = SPUtils.browseGuidePending().value
        }

        browseHelper = BrowseProfitableHelper(taskMode, webView)

        // The helper owns the tip, message and progress views from here on.
        browseHelper?.updateViews(binding.browseProfitableTips, binding.browseProfitableMessage, binding.browseProfitableProgress)

        viewModel = ViewModelProvider(this)[BrowseProfitableViewModel::class.java]
        viewModel?.taskDetailData()?.observe(this, {
            // A null or invalid detail shows a toast and closes the page; a valid one is passed to
            // the helper and reveals the task info layout.
            if (it == null || !it.checkParamsValidity()) {
                ToastUtil.showToast("浏览任务配置无效，请您稍后再试！")
                finish()
                return@observe
            }

            browseHelper?.setTaskDetail(it)

            binding.taskInfoLayout.visibility = View.VISIBLE

            // 6.0 模式需要展示广告引导
            if (taskMode == "6.0"
                    && it.methodShowGuide == 1 && it.taskCompleteState == 0) {
                pendingReward = true
                // If the page is not ready yet, pendingReward stays true and onProgressChanged
                // shows the tip once loading ends. If the stub is already inflated, nothing is
                // shown here.
                if (statusView.currentStatus == 101) {
                    // 页面已加载完成时直接显示提示
                    if (binding.adTipStub.parent != null) {
                        pendingReward = false
                        runDelayed(500) { showRewardTip() }
                    }
                }
            }
        })

        viewModel?.taskStartData()?.observe(this, {
            // Invalid start data is dropped silently; valid data starts the task in the helper.
            if (it == null || !it.checkParamsValidity()) return@observe
            browseHelper?.startTask(it)
        })

        browseHelper?.setStateListener { promptType ->
            handlePromptType(promptType)
        }

        // With no network, the error state is shown and neither the page nor the detail is
        // requested.
        if (isNetworkAvailable()) {
            // The page load and the detail request run side by side. Either may finish first. The
            // loading state lasts until the page has loaded (onProgressChanged), where the guide shows.
            loadTaskUrl()
            fetchTaskDetail()
        } else {
            stopBrowseOnMain()
        }
    }

    override fun onBackPressed() {
        // Does nothing while a task is running. Otherwise it either finishes, or goes back one
        // page and reveals the close button.
        if (browseHelper?.isTaskRunning() != true) {
            if (statusView.currentStatus == 100) {
                finish()
                super.onBackPressed()
            } else if (taskMode in goBackModes && webView.canGoBack()) {
                webView.goBack()
                binding.closeButton.visibility = View.VISIBLE
            } else {
                finish()
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy; the helper is reset and released
        // afterwards.
        webView.destroy()
        super.onDestroy()

        browseHelper?.reset()
        browseHelper = null
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        // The helper refreshes on resume and its browsing stops on pause, mirroring the web view's
        // own onResume and onPause.
        browseHelper?.refresh()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
        browseHelper?.stopBrowse()
    }

    /**
     * Fixed page name and id reported to the sensors tracker.
     */
    override fun getSensorsPageName(): String {
        return "看看赚新计数方式"
    }

    override fun getSensorsPageId(): String {
        return "browse_statistical_method"
    }


    companion object {

        /**
         * 打开 任务页
         */
        @JvmStatic
        fun start(context: Context, bundle: Bundle) {
            // The bundle must carry task_id, url and task_mode, and may carry user_agent; onCreate
            // finishes at once if any of the first three is missing.
            val intent = Intent(context, BrowseProfitableActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
