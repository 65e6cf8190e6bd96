/*
 * Runs a timed browse-for-reward task. A web page loads in an X5 or system web view while two Rx
 * one-second timers count down a stay time and a reward time. An action button appears from time
 * to time; tapping it, or making enough swipes, shortens both timers. View-model LiveData drives
 * setup: the task list sets the reward seconds, and the task rule sets the stay seconds, loads the
 * page and starts the timers once. Timers pause by disposing their subscriptions and resume from
 * the remaining-second fields through restartTimers. Outcomes go to the BrowseMediaManager result
 * callback and to reward-loader ad events.
 */
package com.calmeno.mob.module.browse

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.sdk.openadsdk.mediation.MediationRewardItem
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.reader.helper.RiskDevicesChecker
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.calmeno.mob.module.browse.manager.BrowseMediaManager
import com.calmeno.webview.WebViewUtils
import com.calmeno.webview.game.IFileChooserParams
import com.calmeno.webview.game.IJsResult
import com.calmeno.webview.game.IValueCallback
import com.calmeno.webview.game.IWebChromeClient
import com.calmeno.webview.game.IWebView
import com.calmeno.webview.game.IWebViewClient
import com.calmeno.webview.game.WebResourceResponseProxy
import com.calmeno.webview.game.WebViewFactory
import com.mitabex.basic.bean.browse.BrowseTaskList
import com.mitabex.basic.bean.browse.BrowseTaskRule
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.BreatheInterpolator
import com.mitabex.basic.util.toJson
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthThreadUtils
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityBrowseMediaBinding
import com.talrovan.reader.util.YouthCatchHelper
import com.orhanobut.logger.Logger
import com.tencent.smtt.sdk.WebView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.app.core.sensors.IActivitySensorsTrackerListener
import net.ralterio.kit.app.core.sensors.bean.base.SensorMediaBrowseExitParam
import java.io.ByteArrayInputStream
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.abs

class BrowseMediaActivity : BaseActivity(), IActivitySensorsTrackerListener {

    /**
     * Logger tag used by every log call in the activity except handleActivityFinish, which passes
     * the literal class name.
     */
    private val tag = BrowseMediaActivity::class.java.simpleName
    private val binding by lazy { ActivityBrowseMediaBinding.inflate(layoutInflater) }
    private val viewModel: BrowseMediaViewModel by viewModels()
    /**
     * On-screen bounds of the reward-tip layout. It is filled only while empty, so the first
     * animation caches it, and it gives the horizontal target of the flying reduce-time icon.
     */
    private val slideRect by lazy { Rect() }
    /**
     * On-screen bounds of the action button. Both animation paths refresh it every time because
     * the button moves between four positions.
     */
    private val viewRect by lazy { Rect() }
    /**
     * On-screen bounds of the content layout, cached on first use. Its height sets the start and
     * end vertical offsets of the flying icon.
     */
    private val sourceRect by lazy { Rect() }
    /**
     * System tap distance in pixels. The web view touch listener treats movement within it as a
     * tap, and needs more than three times it vertically before counting a swipe.
     */
    private val touchSlop by lazy { ViewConfiguration.get(BasicApplication.getApplication()).scaledTouchSlop }
    /**
     * Covers the content until page progress first reaches 90. showRiskError also uses it to show
     * the error state.
     */
    private val loadingView by lazy { LoadingStatusView(this, binding.contentLayout) }

    /**
     * Whether the retain dialog is showing.
     */
    private var dialogShowing = false

    /**
     * The web view.
     */
    private var webView: IWebView? = null

    /**
     * Whether the page should be reloaded after the action animation.
     */
    private var rewardReady = false

    /**
     * The reward countdown.
     */
    private var rewardCountdown = 30

    /**
     * The task stay time.
     */
    private var taskRemainStayTime = 15

    /**
     * The click mode stay time.
     */
    private var clickModeStayTime = 0

    /**
     * How often the action button has been shown; its position cycles through four corners.
     */
    private var actionStep = -1

    /**
     * Whether the red packet is showing.
     */
    private var redPacketShowing = false

    /**
     * Counts handled action taps. In click mode every touch-down on the button raises it; in other
     * modes handleActionClick raises it only while it is below actionClickTotalCount. It decides
     * countdown segment length and whether another button is shown, is reported when the stay
     * countdown ends, and resetTaskState returns it to 0.
     */
    private var taskActionClickCount = 0

    /**
     * Whether the task has started.
     */
    private var taskStarted = false

    /**
     * Whether the loading view still waits for the first page progress.
     */
    private var rewardVideoPending = true

    /**
     * The count down disposable.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Subscription for the delay before the action button appears. Unlike the other two timers,
     * onPause does not cancel it.
     */
    private var stayTimerDisposable: Disposable? = null
    /**
     * Subscription for the reward countdown, which ticks rewardCountdown down and drives the
     * reward tip text.
     */
    private var rewardTimerDisposable: Disposable? = null
    /**
     * Holds the BROWSE_TASK_FROM extra read in onCreate after the risk-device check.
     */
    private var from: String? = null

    /**
     * Whether the click-mode action has already been shown.
     */
    private var timerFinished = false

    /**
     * The slide mode.
     */
    private var slideMode = false

    /**
     * Whether the page is loaded.
     */
    private var pageLoaded = false

    /**
     * Current swipe count.
     */
    private var swipeCount = 0

    /**
     * Whether the action animation is running.
     */
    @Volatile
    private var animating = false

    /**
     * The slide count.
     */
    private var slideCount = 0

    /**
     * Is on resume.
     */
    private var resumed = false

    /**
     * The start translation y.
     */
    private var startTranslationY = 0f

    /**
     * The end translation y.
     */
    private var endTranslationY = 0f

    /**
     * Breathing animator from the latest showActionButton call. It is cancelled only when the
     * fade-out or reduce-time animation ends; clearAnimation calls do not stop a property
     * animator.
     */
    private var breatheAnimator: ObjectAnimator? = null

    /**
     * Action modes compared against viewModel.actionMode(). In TASK_LIFE_CYCLE, shouldShowClick is
     * always true, so swipes are never counted and every showing waits for a tap. In CLICK_MODE,
     * the button is a start button that pauses the timers until touched. SLIDE_MODE is the only
     * mode in which checkSlideCompletion turns swipes into an action.
     */
    private object Constants {

        /**
         * Color of highlighted hint text.
         */
        const val FAILURE_WORLD = "#FFFF4355"

        /**
         * The mode in which every action is a click.
         */
        const val TASK_LIFE_CYCLE = 1

        /**
         * The click mode.
         */
        const val CLICK_MODE = 3

        /**
         * The slide mode.
         */
        const val SLIDE_MODE = 2
    }

    /**
     * Hides the red packet mask and resumes the timers.
     */
    private var hideMaskRunnable: Runnable = Runnable {
        // updateHintText posts this runnable for the red packet's duration. handleActionClick
        // removes it when the packet is tapped first, and onDestroy removes it so it cannot touch
        // the binding afterwards.
        redPacketShowing = false
        binding.mask.visibility = View.GONE
        restartTimers()
    }

    override fun checkSupportSlideBack() = false

    override fun getPageName(): String {
        return "browse_media"
    }

    override fun getImmersiveBarInfo(): ImmersiveBarInfo {
        return ImmersiveBarInfo(isDarkFont = false, statusBarColor = R.color.browse_media_status_bar)
    }

    override fun getPageTitle(): String {
        return "看看赚激励视频"
    }

    /**
     * Set up the web view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupWebView() {
        // The X5 web view is tried first; the system web view is created only when the factory
        // returns null for X5.
        webView = WebViewFactory(this).createX5WebView()
            ?: WebViewFactory(this).createSystemWebView()
        // When neither kernel yields a view, the page reports failure and finishes. onCreate
        // checks isFinishing right after this call, so no observers are registered in that case.
        if (webView?.getView() == null) {
            ToastUtil.showToast("未找到浏览器内核，暂时无法完成浏览任务~")
            handleActivityFinish("未找到浏览器内核，暂时无法完成浏览任务~")
            return
        }
        webView?.let {
            // Inserted at index 0 so the web view sits beneath the other children of the
            // container.
            binding.webContainer.addView(
                it.getView(),
                0,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // The listener only observes gestures and never consumes them. A touch-up counts as
            // either a tap or a vertical swipe; other gestures are ignored.
            it.getView()?.setOnTouchListener(object : View.OnTouchListener {

                private var eventX = 0f
                private var eventY = 0f
                private var eventTime = 0L
                private var isClick = false
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            eventX = event.rawX
                            eventY = event.rawY
                            // Down position and time are kept so that touch-up can measure the
                            // total movement and move events can measure how long the finger has
                            // been held.
                            eventTime = event.eventTime
                            isClick = true
                        }

                        MotionEvent.ACTION_UP -> {
                            val moveX = event.rawX - eventX
                            val moveY = event.rawY - eventY
                            // The tap test runs first: the finger must stay within the slop on
                            // both axes and no move may have arrived more than 500 ms after the
                            // down event. Taps are only logged.
                            if (isClick && abs(moveX) <= touchSlop && abs(moveY) <= touchSlop) {
                                Logger.t(tag).d("检测到WebView点击: EventX=${event.rawX}, EventY=${event.rawY}")
                            } else if (abs(moveY) > touchSlop * 3) {
                                Logger.t(tag).d("检测到WebView滑动: MoveX=$moveX, MoveY=$moveY")
                                // A swipe counts only outside click mode and only while the
                                // current step asks for swipes (shouldShowClick false). It then
                                // advances both counters and checks whether enough swipes have
                                // been made.
                                if (viewModel.actionMode() != Constants.CLICK_MODE) {
                                    if (!shouldShowClick()) {
                                        swipeCount++
                                        slideCount++
                                        checkSlideCompletion()
                                    }
                                }
                            }
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // A move more than 500 ms after the down event marks the gesture as a
                            // press rather than a tap.
                            if (event.eventTime - eventTime > 500L) {
                                isClick = false
                            }
                        }
                    }
                    // Returning false leaves scrolling and link handling to the web view itself.
                    return false
                }
            })

            if (it.isX5()) {
                // The X5 view must be cast to the X5 WebView class for its own initialiser; any
                // other view goes through the generic initialiser.
                WebViewUtils.initX5WebView(it.getView() as WebView)
            } else {
                WebViewUtils.initWebView(it, true)
            }
            it.setWebViewClient(object : IWebViewClient {

                // Matches text that begins with http, https, ftp or file followed by "://", or
                // with inline, data, about or javascript followed by ":", or that contains a colon
                // later followed by "@". Anything else is treated as an app link.
                private val urlPattern: Pattern =
                    Pattern.compile("(?:" +
                            "(?:http|https|ftp|file)://" +
                            "|(?:inline|data|about|javascript):" +
                            "|(?:.*:.*@)" +
                            ")(.*)", Pattern.CASE_INSENSITIVE)


                private fun isWebUrl(url: String?): Boolean {
                    if (url.isNullOrEmpty()) {
                        return false
                    }
                    if (url.startsWith("intent://") || url.startsWith("android-app://")) {
                        return false
                    }
                    val lowerCaseUrl = url.lowercase()
                    return urlPattern.matcher(lowerCaseUrl).matches()
                }

                override fun shouldInterceptRequest(view: IWebView?, url: String?): WebResourceResponseProxy? {
                    // When the proxy limit is configured and the device is flagged, every request
                    // is answered with a short text body and the error view is shown. Returning
                    // null lets the web view fetch normally.
                    if (AppConfigHelper.limitWebViewProxy() && RiskDevicesChecker.isRiskDevice()) {
                        showRiskError()
                        val bytes = "禁止抓包访问".toByteArray()
                        val byteArrayInputStream = ByteArrayInputStream(bytes)
                        return WebResourceResponseProxy(
                            "application/x-javascript",
                            "utf-8",
                            byteArrayInputStream
                        )
                    }
                    return null
                }

                override fun onPageFinished(view: IWebView?, url: String?) {
                    Logger.t(tag).i("PageFinished: $url : ${System.currentTimeMillis()}")
                    // Mutes only the audio elements present when the page finishes. Elements added
                    // by later scripts are not touched, because querySelectorAll returns a
                    // snapshot.
                    view?.evaluateJavascript("document.querySelectorAll('audio').forEach(function(audio) { audio.muted = true; });", null)
                }

                override fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
                    Logger.t(tag).i("PageStarted: $url : ${System.currentTimeMillis()}")
                }

                // Load errors are ignored. The loading view stays up until progress reaches 90,
                // which may never happen on a failed page.
                override fun onReceivedError(view: IWebView?, errorCode: Int, description: String?, failingUrl: String?) {}

                override fun shouldOverrideUrlLoading(view: IWebView?, url: String?): Boolean {
                    // Non-web URLs return true so the web view does not navigate to them; web URLs
                    // return false and load in place.
                    if (!isWebUrl(url)) {
                        Logger.t(tag).i("DeepLink: $url")
                        url.let {
                            try {
                                val intent = if (it?.startsWith("android-app://") == true) {
                                    Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
                                } else {
                                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                }
                                // Clearing the component and selector means the intent resolves by
                                // action, data and categories, instead of a class named by page
                                // content.
                                intent.component = null
                                intent.selector = null
                                // The intent is started only if some activity resolves it. Parse
                                // failures are printed and swallowed, and the method still returns
                                // true.
                                if (packageManager.resolveActivity(intent, 0) != null) {
                                    startActivity(intent)
                                } else {
                                    Logger.t(tag).w("intent cant open: $intent")
                                }
                            } catch (throwable: Throwable) {
                                throwable.printStackTrace()
                            }
                        }
                        return true
                    }
                    return false
                }
            })

            it.setWebChromeClient(object : IWebChromeClient {
                override fun onProgressChanged(view: IWebView?, newProgress: Int) {
                    // Progress of 90 counts as loaded. The first such callback dismisses the
                    // loading view once and sets pageLoaded; later callbacks change nothing.
                    if (newProgress >= 90) {
                        if (rewardVideoPending) {
                            rewardVideoPending = false
                            loadingView.dismiss()
                        }
                        if (!pageLoaded) {
                            pageLoaded = true
                        }
                    }
                }

                override fun onReceivedTitle(view: IWebView?, title: String?) {}

                override fun onCreateWindow(
                    view: IWebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    // Returning false declines every request to open a new window.
                    return false
                }

                override fun onJsAlert(
                    view1: IWebView?,
                    url: String?,
                    message: String?,
                    result: IJsResult?
                ): Boolean {
                    // Returning true tells the web view that the app shows the alert itself. The
                    // cancel listener resolves the result on back or outside taps, so the page's
                    // call never stays pending.
                    val builder = AlertDialog.Builder(this@BrowseMediaActivity)
                    builder.setTitle("Confirm")
                    builder.setMessage(message)
                    builder.setPositiveButton(R.string.confirm) { _, _ ->
                        result?.confirm()
                    }
                    builder.setNegativeButton(R.string.cancel) { _, _ ->
                        result?.cancel()
                    }
                    builder.setOnCancelListener {
                        result?.cancel()
                    }
                    val alert = builder.create()
                    alert.show()
                    return true
                }

                override fun onJsConfirm(
                    view1: IWebView?,
                    url: String?,
                    message: String?,
                    result: IJsResult?
                ): Boolean {
                    val builder = AlertDialog.Builder(this@BrowseMediaActivity)
                    builder.setTitle("Confirm")
                    builder.setMessage(message)
                    builder.setPositiveButton(R.string.confirm) { _, _ ->
                        result?.confirm()
                    }
                    builder.setNegativeButton(R.string.cancel) { _, _ ->
                        result?.cancel()
                    }
                    // The confirm dialog cannot be cancelled, so only its two buttons resolve the
                    // page's confirm call.
                    builder.setCancelable(false)
                    val alert = builder.create()
                    alert.show()
                    return true
                }

                override fun onShowFileChooser(
                    view: IWebView?,
                    filePathCallback: IValueCallback<Array<Uri?>?>?,
                    fileChooserParams: IFileChooserParams?
                ): Boolean {
                    // Returning false leaves file chooser requests unhandled.
                    return false
                }
            })

            // The bridge shares the activity's compositeDisposable, so its subscriptions live in
            // that container.
            WebViewUtils.bindJsBridge(this, it, compositeDisposable)
        }
    }

    companion object {

        /**
         * Extra keys shared between launch and onCreate.
         */
        const val BROWSE_TASK_FROM_KEY = "BROWSE_TASK_FROM"
        const val BROWSE_TASK_LIST_KEY = "BROWSE_TASK_LIST"

        /**
         * Launch new page.
         */
        @JvmStatic
        fun launch(
            context: Context,
            browseTaskList: BrowseTaskList,
            browseTaskFrom: String = ""
        ) {
            // The task list travels as a Serializable extra that onCreate reads back with
            // getSerializableExtra and validates. The source string defaults to empty.
            val intent = Intent(context, BrowseMediaActivity::class.java)
            intent.putExtra(BROWSE_TASK_FROM_KEY, browseTaskFrom)
            intent.putExtra(BROWSE_TASK_LIST_KEY, browseTaskList)
            context.startActivity(intent)
        }
    }

    /**
     * Restart the count down.
     */
    fun restartTimers() {
        // Does nothing until the page is resumed and the task has started. Both countdowns restart
        // from the remaining-second fields, so a partly elapsed second at pause time is not
        // counted.
        if (resumed && taskStarted) {
            if (taskRemainStayTime > 0) {
                startCountdown(taskRemainStayTime.toLong())
            }
            if (rewardCountdown > 0) {
                startRewardTimer(rewardCountdown.toLong())
            }
            // Outside click mode, the stay timer restarts only while the mask is hidden, meaning
            // no action button is showing. In click mode, the call ends in beginFadeOut, whose end
            // handler reports a click and may reload.
            if (viewModel.actionMode() != Constants.CLICK_MODE) {
                if (binding.mask.visibility == View.GONE) {
                    startStayTimer()
                }
            } else {
                beginFadeOut()
            }
        }
    }

    /**
     * Whether the click-mode start button is showing and waiting for a tap.
     */
    private fun clickButtonWaiting(): Boolean {
        // True while the click-mode start button is visible and not yet fading. onResume and the
        // retain dialog callback check it so they do not resume timers before the tap.
        return viewModel.actionMode() == Constants.CLICK_MODE && binding.mask.visibility == View.VISIBLE && !animating
    }

    /**
     * @return should show click
     */
    private fun shouldShowClick(): Boolean {
        // The modulus is slideTotalCount + 1. For example, with 2 it is 3: slideCount 0 asks for a
        // tap, while 1 and 2 ask for swipes.
        return viewModel.actionMode() == Constants.TASK_LIFE_CYCLE || slideCount % (viewModel.slideTotalCount() + 1) == 0
    }

    /**
     * Check slide completion.
     */
    @SuppressLint("SetTextI18n")
    private fun checkSlideCompletion() {
        Logger.t(tag)
            .i(
                "检查减时间滑动是否完成: SlideCount=$slideCount, TotalSlideCount=${viewModel.slideTotalCount()}, " +
                        "SlideMode=$slideMode, ClickMode=${viewModel.actionMode()}, Animation=$animating"
            )
        // Counts only while showClickHint has switched slideMode on, no action animation runs and
        // the mode is SLIDE_MODE.
        if (slideMode && !animating && viewModel.actionMode() == Constants.SLIDE_MODE) {
            // Trace with a total of 2: after a tap slideCount is 1 and the hint reads 2 swipes. A
            // swipe makes it 2, so the hint reads 1. Another makes it 3, which exceeds 2, so the
            // action fires and the count resets.
            if (slideCount > viewModel.slideTotalCount()) {
                handleActionClick()
                // Reset after handleActionClick, because that call also increments slideCount.
                // Zero makes the next showing ask for a tap.
                slideCount = 0
            } else {
                // Remaining swipes = total - slideCount + 1. With a total of 2 and slideCount 2,
                // that is 1.
                binding.actionHint.text = "滑动${viewModel.slideTotalCount() - slideCount + 1}次"
            }
        }
    }

    private fun cancelStayTimer() {
        // Disposes only a live subscription and always clears the field, so repeated calls, or
        // calls before any timer started, do nothing further.
        stayTimerDisposable?.takeIf { it.isDisposed.not() }?.dispose()
        stayTimerDisposable = null
    }

    private fun cancelRewardTimer() {
        rewardTimerDisposable?.takeIf { it.isDisposed.not() }?.dispose()
        rewardTimerDisposable = null
    }

    private fun cancelCountdown() {
        countdownDisposable?.takeIf { it.isDisposed.not() }?.dispose()
        countdownDisposable = null
    }

    /**
     * Start the count down.
     */
    private fun startCountdown(countdown: Long) {
        // Cancelling first keeps at most one stay countdown running.
        cancelCountdown()
        var countdownInterval = countdown
        if (viewModel.actionMode() == Constants.CLICK_MODE) {
            // Click-mode segment length is recomputed only at zero, which happens on the first
            // start or after a segment ran out. A segment cut short by a pause resumes with its
            // remaining seconds.
            if (clickModeStayTime == 0) {
                // Example: reduceTimeSeconds 10, 15 s left and taps below the total gives a 10 s
                // segment. The next segment is min(10, 5) = 5. Once taps reach the total, the
                // whole remaining stay runs at once.
                clickModeStayTime = if (taskActionClickCount < viewModel.actionClickTotalCount()) {
                    viewModel.reduceTimeSeconds().coerceAtMost(countdown.toInt())
                } else {
                    countdown.toInt()
                }
            }
            countdownInterval = clickModeStayTime.toLong()
        }
        Logger.t(tag)
            .i(
                "浏览任务倒计时时长: countdownInterval=$countdownInterval, " +
                        "TaskActionClickCount=$taskActionClickCount, " +
                        "TaskActionClickTotalCount=${viewModel.actionClickTotalCount()}"
            )
        // The first tick arrives after one second and take(n) completes after n ticks, so a
        // countdown of n lasts about n seconds. Each tick lowers the segment and the remaining
        // stay time.
        Observable.interval(1, 1, TimeUnit.SECONDS)
            .take(countdownInterval)
            .compose(SchedulerHelper.observableHelper())
            .subscribeBy(
                onError = {
                    Logger.t(tag).i("浏览任务倒计时异常: Message=${it.message}")
                    it.printStackTrace()
                },
                onComplete = {
                    Logger.t(tag).i("浏览任务倒计时完成: TaskRemainStayTime=$taskRemainStayTime")
                    if (viewModel.actionMode() == Constants.CLICK_MODE) {
                        // In click mode, stay time still left means the next chest button is
                        // shown; otherwise the tap count is reported.
                        if (taskRemainStayTime > 0) {
                            handleClickReduceTime()
                        } else {
                            reduceTimeFromTaskClick(taskActionClickCount)
                        }
                    } else {
                        // In other modes the countdown covers the whole remaining stay, so on
                        // completion the stay time is zeroed and the tap count reported.
                        taskRemainStayTime = 0
                        reduceTimeFromTaskClick(taskActionClickCount)
                        cancelCountdown()
                    }
                },
                onNext = {
                    clickModeStayTime -= 1
                    taskRemainStayTime -= 1
                    Logger.t(tag)
                        .i("浏览任务倒计时: TaskRemainStayTime=$taskRemainStayTime, ClickModeStayTime=$clickModeStayTime")
                }
            ).also {
                // Kept for the cancel helper and added to the view model's container as well.
                countdownDisposable = it
                viewModel.compositeDisposable.add(it)
            }
    }

    private fun reduceTimeFromTaskClick(taskClickNum: Int) {
        // Sends the number of handled taps to the view model.
        viewModel.reportActionClick(taskClickNum)
    }

    /**
     * Handle click reduce time.
     */
    private fun handleClickReduceTime() {
        if (viewModel.actionMode() == Constants.CLICK_MODE) {
            // timerFinished lets startTasks show the button immediately on a later start, instead
            // of waiting for the stay timer again.
            timerFinished = true
            showActionButton()
            val timeString = (rewardCountdown).toString()
            // The number starts at index 7 of the tip, so a value of 30 spans 7 to 9. The first
            // span covers the fixed range 1 to 3.
            binding.rewardTip.text = SpannableString("点击宝箱并浏览${timeString}秒领奖励").apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor(Constants.FAILURE_WORLD)),
                    1,
                    3,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.parseColor(Constants.FAILURE_WORLD)),
                    7,
                    7 + (timeString.length),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            return
        }
        Logger.t(tag)
            .i(
                "检查点击减少时间任务的展示条件: " +
                        "taskRemainStayTime=$taskRemainStayTime, " +
                        "taskActionClickCount=$taskActionClickCount, " +
                        "taskClickTotalCount=${viewModel.actionClickTotalCount()}"
            )
        // Outside click mode, another button appears only while more than 5 s of stay time remain
        // and taps are below the total.
        if (taskRemainStayTime > 5 && taskActionClickCount < viewModel.actionClickTotalCount()) {
            showActionButton()
        }
    }

    /**
     * Start the stay timer.
     */
    private fun startStayTimer() {
        cancelStayTimer()
        // The first tick arrives immediately, so take(d) completes about d - 1 seconds later. For
        // example, a delay of 5 shows the button after about 4 s, and 0 shows it at once.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(viewModel.actionShowDelay())
            .compose(SchedulerHelper.observableHelper())
            .subscribeBy(
                onComplete = {
                    Logger.t(tag).i("Action组件展示倒计时完成~")
                    handleClickReduceTime()
                }
            ).also {
                stayTimerDisposable = it
                viewModel.compositeDisposable.add(it)
            }
    }

    /**
     * Start the reward timer.
     */
    private fun startRewardTimer(countdown: Long) {
        cancelRewardTimer()
        // Same timing as the stay countdown: one tick per second for n seconds. Each tick lowers
        // rewardCountdown and redraws the tip.
        Observable.interval(1, 1, TimeUnit.SECONDS)
            .take(countdown)
            .compose(SchedulerHelper.observableHelper())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    Logger.t(tag).i("浏览任务停留倒计时异常: ${it.message}")
                },
                onNext = {
                    rewardCountdown -= 1
                    updateCountdownText(rewardCountdown.toString())
                    Logger.t(tag).i("浏览任务停留倒计时: ${rewardCountdown}")
                },
                onComplete = {
                    rewardCountdown = 0
                    binding.rewardTip.text = "奖励已发放"
                    Logger.t(tag).i("浏览任务停留倒计时完成～")
                    cancelRewardTimer()
                    if (!viewModel.isReporting()) {
                        // If no report is in flight, auto-close type 1 finishes with reward at
                        // once; otherwise the close button is relabelled. Because rewardCountdown
                        // is then 0, that button finishes with reward. While reporting, the
                        // loading view waits for the reportingState observer to make the same
                        // choice.
                        if (viewModel.autoCloseType() == 1) {
                            handleActivityFinishReward()
                        } else {
                            binding.close.text = "关闭"
                        }
                    } else {
                        showLoading("正在上报任务完成，请稍等~", false)
                    }
                }
            ).also {
                rewardTimerDisposable = it
                viewModel.compositeDisposable.add(it)
            }
    }

    /**
     * Update the countdown text.
     */
    private fun updateCountdownText(timeString: String) {
        // In click mode the number follows three characters, so "12" spans 3 to 5.
        if (viewModel.actionMode() == Constants.CLICK_MODE) {
            binding.rewardTip.text = SpannableString("再浏览${timeString}秒领奖励").apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor(Constants.FAILURE_WORLD)),
                    3,
                    3 + (timeString.length),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        } else {
            // The first span covers the number, which starts at index 2. The second covers the two
            // characters starting eight positions after it. For "12" the spans are 2 to 4 and 10
            // to 12.
            binding.rewardTip.text = SpannableString("浏览${timeString}秒后即可获得大量金币").apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor(Constants.FAILURE_WORLD)),
                    2,
                    2 + (timeString.length),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.parseColor(Constants.FAILURE_WORLD)),
                    8 + (timeString.length),
                    10 + (timeString.length),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    /**
     * Finish task with reward.
     */
    private fun handleActivityFinishReward() {
        // Sends ad verify(true) and ad closed on the main thread, then the success callback with
        // coins and count, and finishes. The result callback is not cleared here.
        runOnMainThread {
            playRewardVerify(true)
        }
        BrowseMediaManager.getResultCallback()?.invoke(
            viewModel.taskId(),
            true,
            viewModel.rewardCoin(),
            viewModel.rewardCount()
        )
        finish()
    }

    /**
     * Handles the touch.
     */
    private fun onActionTouch(v: View?, event: MotionEvent?): Boolean {
        // Reacts to touch-down only and returns false. In click mode every press counts a tap and
        // resumes timers, which also fades the button. Other modes act only when the current step
        // asks for a tap, so taps during a swipe step are ignored.
        event?.let {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (viewModel.actionMode() == Constants.CLICK_MODE) {
                        taskActionClickCount++
                        restartTimers()
                    } else {
                        if (shouldShowClick()) {
                            handleActionClick()
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Handles a click or completed slide on the action button.
     */
    @Synchronized
    private fun handleActionClick() {
        // The method lock plus the animating flag reject a second action until the running
        // animation's end handler clears the flag.
        if (animating) {
            return
        }
        animating = true
        // Tapping the red packet cancels its automatic hide.
        YouthThreadUtils.removeCallbacks(hideMaskRunnable)
        redPacketShowing = false
        // The first showing can be the red packet, which paused both timers. They restart here so
        // they run during the animation.
        if (actionStep == 0 && taskStarted) {
            if (taskRemainStayTime > 0) {
                startCountdown(taskRemainStayTime.toLong())
            }
            if (rewardCountdown > 0) {
                startRewardTimer(rewardCountdown.toLong())
            }
        }
        // Once taps reach actionClickTotalCount, nothing more is counted or animated.
        if (taskActionClickCount < viewModel.actionClickTotalCount()) {
            val clickCount = ++taskActionClickCount
            slideCount++
            if (clickCount == viewModel.reloadClickCount()) {
                // The reload flag is set only when the count equals reloadClickCount exactly.
                // reportClickAndReload consumes it after the animation.
                rewardReady = true
            }
            // clearAnimation stops view animations only; the breathing property animator runs
            // until the end listener cancels it.
            binding.actionBackdrop.clearAnimation()
            playReduceTimeAnimation()
        }
    }

    /**
     * handle task intel.
     */
    private fun resetTaskState() {
        // Lets startTasks run again for newly posted task intel. The time fields keep their
        // values.
        pageLoaded = false
        taskStarted = false
        taskActionClickCount = 0
    }

    /**
     * Apply task rule.
     */
    private fun applyTaskRule(taskRule: BrowseTaskRule) {
        // Stay seconds come from the rule. The URL comes from the current task intel; when that is
        // null, nothing loads but the timers still start.
        taskRemainStayTime = taskRule.stayTime
        viewModel.taskIntelData().value?.let {
            webView?.loadUrl(it.url)
            Logger.t(tag).i("开始加载网页地址: ${it.url}")
        }
        startTasks()
    }

    /**
     * Start tasks.
     */
    private fun startTasks() {
        // Runs once per taskStarted cycle; resetTaskState reopens it.
        if (!taskStarted) {
            taskStarted = true
            if (taskRemainStayTime > 0) {
                startCountdown(taskRemainStayTime.toLong())
            }
            if (rewardCountdown > 0) {
                startRewardTimer(rewardCountdown.toLong())
            }
            // In click mode on the first start, the countdown just started is cancelled at once,
            // so stay time passes only after the start button is tapped. The stay timer then shows
            // that button after the delay.
            if (viewModel.actionMode() == Constants.CLICK_MODE) {
                if (!timerFinished) {
                    cancelCountdown()
                    startStayTimer()
                } else {
                    handleClickReduceTime()
                }
            } else {
                // Outside click mode, the stay timer starts only while no button is showing.
                if (binding.mask.visibility == View.GONE) {
                    startStayTimer()
                }
            }
        }
    }

    /**
     * Start breathe animation
     */
    private fun startBreatheAnimation(displayView: View): ObjectAnimator {
        // Scales 1 to 1.12 and back every 2 s with no end. The animator is returned so the caller
        // can cancel it.
        return ObjectAnimator.ofPropertyValuesHolder(
            displayView,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.12f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.12f, 1f)
        ).apply {
            duration = 2000L
            repeatCount = ObjectAnimator.INFINITE
            interpolator = BreatheInterpolator()
            start()
        }
    }

    /**
     * Shows the action button in the next of four positions with its hint.
     */
    @SuppressLint("SetTextI18n")
    private fun showActionButton() {
        // Pre-increment, then modulo 4. The first call turns -1 into step 0, and the sequence then
        // runs 1, 2, 3, 0. actionStep is never reset, so step 0 recurs every fourth showing.
        val step = ++actionStep % 4
        val view = binding.action
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        // Step 0 places the button above the anchor at the start edge, 1 above it at the end edge,
        // 2 below it at the start edge and 3 below it at the end edge. Opposing constraints are
        // unset, so earlier ones do not linger.
        when (step) {
            0 -> {
                layoutParams.apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = binding.actionAnchor.id
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
            }

            1 -> {
                layoutParams.apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToTop = binding.actionAnchor.id
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.UNSET
                }
            }

            2 -> {
                layoutParams.apply {
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = binding.actionAnchor.id
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
            }

            3 -> {
                layoutParams.apply {
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = binding.actionAnchor.id
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.UNSET
                }
            }
        }
        // Reassigning the params makes the changed constraints take effect.
        view.layoutParams = layoutParams
        if (viewModel.actionMode() == Constants.CLICK_MODE) {
            showStartClickHint()
        } else {
            showClickHint()
        }
        // Runs after the hint setup because it may replace the reward tip and pause both timers.
        updateHintText()
        // A visible mask marks a showing button; restartTimers, startTasks and clickButtonWaiting
        // read it.
        binding.mask.visibility = View.VISIBLE
        breatheAnimator = startBreatheAnimation(binding.actionBackdrop)
    }

    /**
     * Begin fade out.
     */
    private fun beginFadeOut() {
        // Locks the same monitor as the @Synchronized methods, so the flag check and set cannot
        // interleave with handleActionClick.
        synchronized(this) {
            if (animating) {
                return
            }
            animating = true
            binding.actionBackdrop.clearAnimation()
            fadeOutMask()
        }
    }

    /**
     * Fade out mask.
     */
    private fun fadeOutMask() {
        // The cached rects are filled only the first time; the button rect is refreshed each time.
        if (sourceRect.isEmpty) {
            binding.contentLayout.getGlobalVisibleRect(sourceRect)
        }
        if (slideRect.isEmpty) {
            binding.rewardTipLayout.getGlobalVisibleRect(slideRect)
        }
        binding.action.getGlobalVisibleRect(viewRect)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 1500
        val fadeOutAnimator = ObjectAnimator.ofFloat(binding.action, View.ALPHA, 1f, 0f)
        animatorSet.playTogether(fadeOutAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Clears the flag, hides the mask and restores alpha so the next showing is visible.
            // It stops breathing, then reports the click and possibly reloads. The stay timer is
            // not restarted here.
            override fun onAnimationEnd(animation: Animator) {
                animating = false
                binding.mask.visibility = View.GONE
                binding.action.alpha = 1f
                breatheAnimator?.cancel()
                reportClickAndReload()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * Fades out the action button while an icon flies to the reward tip.
     */
    private fun playReduceTimeAnimation() {
        if (sourceRect.isEmpty) {
            binding.contentLayout.getGlobalVisibleRect(sourceRect)
        }
        if (slideRect.isEmpty) {
            binding.rewardTipLayout.getGlobalVisibleRect(slideRect)
        }
        binding.action.getGlobalVisibleRect(viewRect)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 1500
        animatorSet.playTogether(ObjectAnimator.ofFloat(binding.action, View.ALPHA, 1f, 0f))
        val imageView = ImageView(this)
        imageView.setImageResource(R.drawable.ic_browse_reduce_time)
        // Same step as the button's current position, so the icon starts on the button's side.
        val step = actionStep % 4
        val layoutParams = ConstraintLayout.LayoutParams(
            BasicResource.dp2px(66),
            BasicResource.dp2px(66)
        ).apply {
            // Steps 1 and 3 anchor the icon to the end edge and steps 0 and 2 to the start edge,
            // with a 95 dp margin. It is vertically centred before translation.
            if (step != 0 && step != 2) {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }
            marginEnd = BasicResource.dp2px(95)
            marginStart = BasicResource.dp2px(95)
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // Bottom steps start a quarter height plus 14 dp below centre; top steps start a quarter
        // height minus 46 dp above it. The end is half height minus 66 dp above centre. If the
        // height is 2000 px and dp2px gives 42, 114, 24 and 198 for 14, 38, 8 and 66, start is 542
        // or -362 and end is -802.
        startTranslationY = if (step != 0 && step != 1) {
            (sourceRect.height() / 4 + BasicResource.dp2px(14)).toFloat()
        } else {
            -(sourceRect.height() / 4 - BasicResource.dp2px(38) - BasicResource.dp2px(8)).toFloat()
        }
        endTranslationY = -(sourceRect.height() / 2 - BasicResource.dp2px(66)).toFloat()
        // Both translation fields must be set before createReduceTimeAnimation, which reads them.
        imageView.translationY = startTranslationY
        // The icon is added to the content layout and removes itself when its own animation ends.
        binding.contentLayout.addView(imageView, layoutParams)
        // The second playTogether adds the icon animation as another group that starts with the
        // fade. The set's 1.5 s duration applies to both.
        animatorSet.playTogether(createReduceTimeAnimation(imageView))
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Besides the fade-out steps, this clears slideMode, shows the floating text and
            // restarts the stay timer for the next showing. The timers themselves are shortened
            // only when the floating text ends.
            override fun onAnimationEnd(animation: Animator) {
                animating = false
                slideMode = false
                binding.mask.visibility = View.GONE
                binding.action.alpha = 1f
                breatheAnimator?.cancel()
                showReduceTimeFloatAnim()
                reportClickAndReload()
                startStayTimer()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * Reports the page click and reloads the page if requested.
     */
    private fun reportClickAndReload() {
        reportPageClick()
        if (rewardReady) {
            // Cleared before loading, so one flag causes exactly one reload.
            rewardReady = false
            viewModel.taskIntelData().value?.let {
                webView?.loadUrl(it.url)
            }
        }
    }

    /**
     * Report page click.
     */
    @Synchronized
    private fun reportPageClick() {
        Logger.t(tag).i("上报浏览任务页面点击")
        // The task click is reported only while the task is active; the ad click event is sent on
        // the main thread either way.
        if (viewModel.isTaskActive()) {
            viewModel.reportTaskClick()
        }
        runOnMainThread {
            reportRewardClick()
        }
    }

    /**
     * Create reduce time animation.
     */
    private fun createReduceTimeAnimation(animationView: View): Animator {
        // Shrinks the icon to a fifth of its size while it flies.
        val containsView = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, .2f)
        val scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, .2f)
        val translationY = PropertyValuesHolder.ofFloat(
            View.TRANSLATION_Y,
            startTranslationY,
            endTranslationY
        )
        // Horizontal travel is the reward tip's left minus the button's left, moved a further 6 dp
        // left (-24 + 18). For example, a tip at 40 px, a button at 700 px and 6 dp as 18 px gives
        // -678 px.
        val translationX = PropertyValuesHolder.ofFloat(
            View.TRANSLATION_X,
            0f,
            ((slideRect.left - viewRect.left) - BasicResource.dp2px(24) + BasicResource.dp2px(18)).toFloat(),
        )
        return ObjectAnimator.ofPropertyValuesHolder(
            animationView,
            containsView,
            scaleYPropertyValuesHolder,
            translationY,
            translationX,
        ).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Removes the temporary icon from the layout.
                override fun onAnimationEnd(animation: Animator) {
                    animationView.clearAnimation()
                    binding.contentLayout.removeView(animationView)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Shows the floating "-N" text and shortens the remaining times when it ends.
     */
    @SuppressLint("SetTextI18n")
    private fun showReduceTimeFloatAnim() {
        YouthCatchHelper.tryCatch {
            val floatTextView = TextView(binding.contentLayout.context)
            floatTextView.apply {
                setTextColor(Color.parseColor("#FFFE4232"))
                text = "-${viewModel.reduceTimeSeconds()}"
                textSize = 21f
                paint.isFakeBoldText = true
            }
            val layoutParams = ConstraintLayout.LayoutParams(
                BasicResource.dp2px(44),
                BasicResource.dp2px(44)
            ).apply {
                // Fixed position: 71 dp from the start edge and 58 dp from the top.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = BasicResource.dp2px(71)
                topMargin = BasicResource.dp2px(58)
            }
            binding.contentLayout.addView(floatTextView, layoutParams)
            val animatorSet = AnimatorSet()
            // Fades from 1 to 0 while growing from 0 to 1, over 800 ms at a linear rate.
            animatorSet
                .play(ObjectAnimator.ofFloat(floatTextView, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(floatTextView, View.SCALE_X, 0f, 1f))
                .with(ObjectAnimator.ofFloat(floatTextView, View.SCALE_Y, 0f, 1f))
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    binding.contentLayout.removeView(floatTextView)
                    // Both totals drop by reduceTimeSeconds but stay at least 1. restartTimers
                    // then still runs one more tick whose completion handlers issue the reward or
                    // report. For example, 8 s left minus 10 becomes 1.
                    taskRemainStayTime -= viewModel.reduceTimeSeconds()
                    taskRemainStayTime = taskRemainStayTime.coerceAtLeast(1)
                    rewardCountdown -= viewModel.reduceTimeSeconds()
                    rewardCountdown = rewardCountdown.coerceAtLeast(1)
                    restartTimers()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animatorSet.interpolator = LinearInterpolator()
            animatorSet.duration = 800
            animatorSet.start()
            animators.add(animatorSet)
        }
    }

    /**
     * Show click hint.
     */
    @SuppressLint("SetTextI18n")
    private fun showClickHint() {
        // The swipe counter restarts for every showing; slideCount is not reset, so swipes made
        // while no button showed still count toward the hint.
        swipeCount = 0
        if (shouldShowClick()) {
            binding.actionHint.text = "点击"
        } else {
            // Switching slideMode on is what lets checkSlideCompletion act on swipes for this
            // showing.
            slideMode = true
            binding.actionHint.text = "滑动${viewModel.slideTotalCount() - slideCount + 1}次"
        }
        binding.actionHint.visibility = View.VISIBLE
        binding.actionDesc.text = "提前${viewModel.reduceTimeSeconds()}s拿奖励"
    }

    /**
     * Show start click hint.
     */
    @SuppressLint("SetTextI18n")
    private fun showStartClickHint() {
        // The hint is hidden in click mode; only the description asks for a tap to start timing.
        binding.actionHint.text = "点击"
        binding.actionHint.visibility = View.GONE
        binding.actionDesc.text = "点击开始计时"

    }

    /**
     * Update hint text.
     */
    private fun updateHintText() {
        if (viewModel.actionMode() == Constants.CLICK_MODE) {
            // In click mode the mask stays transparent, and both timers pause until the start
            // button is pressed.
            binding.mask.setBackgroundColor(Color.parseColor("#00000000"))
            cancelCountdown()
            cancelRewardTimer()
            return
        }
        // The red packet appears only on a step-0 showing with a positive duration. It dims the
        // screen and pauses both timers.
        if (actionStep == 0 && viewModel.redPacketDuration() > 0) {
            redPacketShowing = true
            binding.mask.setBackgroundColor(Color.parseColor("#CC000000")) // 红包提示时变暗
            cancelRewardTimer()
            cancelCountdown()
            val message = "点击红包即可提前${viewModel.reduceTimeSeconds()}s拿奖励"
            binding.rewardTip.text = SpannableString(message).apply {
                // The span starts at index 8 and covers the number plus the following "s". A
                // reduction of 10 spans 8 to 11.
                setSpan(
                    ForegroundColorSpan(Color.parseColor(Constants.FAILURE_WORLD)),
                    8, 8 + viewModel.reduceTimeSeconds().toString().length + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            // After the duration in seconds, the mask hides and timers resume even if the packet
            // was never tapped.
            YouthThreadUtils.postDelayed(hideMaskRunnable, viewModel.redPacketDuration() * 1000L)
        } else {
            redPacketShowing = false
            binding.mask.setBackgroundColor(Color.parseColor("#00000000"))
        }
    }

    /**
     * Show retain dialog.
     */
    private fun showRetainDialog() {
        // Timers pause while the dialog is up. dialogShowing stops onResume from restarting them
        // behind it.
        cancelCountdown()
        cancelRewardTimer()
        dialogShowing = true
        // The dialog is given the remaining reward seconds and the click reward amount from the
        // task config.
        BrowseMediaPromptDialog.create(this)
            .showDialog("Retain", rewardCountdown, viewModel.taskConfig().taskClickRewardAmount) { forceExit ->
                dialogShowing = false
                // A forced exit sends ad skipped and finishes as failed. Otherwise timers resume
                // unless the click-mode start button is still waiting.
                if (forceExit) {
                    runOnMainThread {
                        clearRewardAd()
                    }
                    handleActivityFinish("已展示挽留弹窗，用户选择强制退出页面")
                } else if (!clickButtonWaiting()) {
                    // Resumes timers only if the click-mode start button is not still waiting.
                    restartTimers()
                }
            }
    }

    private fun handleActivityFinish(reason: String) {
        Logger.t("BrowseMediaActivity")
            .i("handleActivityFinish: Reason=$reason")
        // Failure is reported with zero coins and zero count.
        BrowseMediaManager.getResultCallback()?.invoke(
            viewModel.taskId(),
            false,
            0,
            0
        )
        // The exit reason is tracked on a background thread.
        YouthThreadUtils.runOnBackground {
            SensorsUtils.trackParam(SensorMediaBrowseExitParam(reason))
        }
        runOnMainThread {
            playRewardVerify(false)
        }
        // The callback is cleared after use, so a later result in this page finds no callback.
        BrowseMediaManager.setResultCallback(null)
        finish()
    }

    /**
     * Order matters: the web view is set up and checked before any observer is registered.
     * Observers are registered before initTaskList, and the action touch listener only after the
     * intent task is validated.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a translucent status bar, the top bar is padded by the status bar height so it is
        // not hidden under it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(binding.root)
        binding.topBar.setPadding(0, BasicResource.statusBarHeight(), 0, 0)
        // Close opens the retain dialog while reward seconds remain and the task is active;
        // otherwise it finishes with reward.
        binding.close.setOnClickListener {
            if (rewardCountdown > 0 && viewModel.isTaskActive()) {
                showRetainDialog()
            } else {
                handleActivityFinishReward()
            }
        }
        loadingView.showLoading(false, true)
        binding.rewardTip.text = "浏览页面即可获得大额金币"
        setupWebView()
        // setupWebView may already have finished the page.
        if (isFinishing) return
        viewModel.taskListData().observe(this) {
            if (it == null) {
                ToastUtil.showToast("获取浏览任务列表失败~")
                handleActivityFinish("获取浏览任务列表失败~")
                return@observe
            }
            // Reward seconds come from totalTime; a value of zero or below falls back to 45.
            rewardCountdown = it.totalTime
            if (rewardCountdown <= 0) {
                rewardCountdown = 45
            }
        }
        viewModel.taskIntelData().observe(this) {
            // New valid task intel resets the start flag and tap count, so the next rule starts
            // the task afresh.
            if (it != null && it.checkParamsValidity()) {
                resetTaskState()
            }
        }
        viewModel.reportingState().observe(this) { show ->
            if (!show && rewardCountdown == 0) {
                // Completes the finish that the reward timer deferred while a report was running;
                // this only happens once rewardCountdown is 0.
                hideLoading()
                if (viewModel.autoCloseType() == 1) {
                    handleActivityFinishReward()
                } else {
                    binding.close.text = "关闭"
                }
            }
        }
        viewModel.taskRuleData().observe(this) {
            // An invalid rule shows the task id and finishes directly, without the failure
            // callback.
            if (it == null || !it.checkParamsValidity()) {
                ToastUtil.showToast(
                    """
                        浏览任务规则配置异常，暂时无法完成任务~
                        TaskId=${viewModel.taskIntelData().value?.id}
                        """.trimIndent()
                )
                finish()
                return@observe
            }
            Logger.t(tag).i("获取到任务规则: ${toJson(it)}")
            applyTaskRule(it)
        }
        // On a flagged device the error shows before the intent is read, so no task is initialised
        // and no timer starts.
        if (AppConfigHelper.limitWebViewProxy() && RiskDevicesChecker.isRiskDevice()) {
            showRiskError()
            return
        }
        from = intent.getStringExtra(BROWSE_TASK_FROM_KEY)
        val task = intent.getSerializableExtra(BROWSE_TASK_LIST_KEY) as BrowseTaskList?
        if (task == null || !task.checkParamsValidity()) {
            // A missing or invalid task finishes through the failure path.
            handleActivityFinish("任务数据异常导致的页面自动关闭")
            return
        }
        binding.action.setOnTouchListener { v, event ->
            onActionTouch(v, event)
        }
        // The validated task list goes to the view model, whose LiveData feeds the observers
        // registered above.
        viewModel.initTaskList(task)
        runOnMainThread {
            // Tells the reward loader that its ad is showing.
            showRewardAd()
        }
        Logger.t(tag).i("show proxyADNRewardAd =${BrowseMediaManager.getRewardLoader()}")
    }

    /**
     * Show risk error.
     */
    private fun showRiskError() {
        // Posted to the UI thread because shouldInterceptRequest can call this off the main
        // thread.
        runOnUiThread {
            loadingView.showError()
            cancelCountdown()
            cancelRewardTimer()
        }
    }

    override fun onBackPressed() {
        // When the loading view's status is 100, back finishes as failed.
        if (loadingView.currentStatus == 100) {
            handleActivityFinish("任务链接加载异常，用户主动退出页面")
            super.onBackPressed()
            return
        }
        // With reward seconds left and the task active, back shows the retain dialog and stays.
        // Otherwise it finishes with reward and lets the system handle back.
        if (rewardCountdown > 0) {
            if (viewModel.isTaskActive()) {
                showRetainDialog()
                return
            }
        }
        handleActivityFinishReward()
        super.onBackPressed()
    }

    private fun playRewardVerify(rewardVerified: Boolean) {
        // Reports verification with the given flag, amount 0 and no custom data, then reports the
        // ad closed. Nothing happens without a reward loader.
        BrowseMediaManager.getRewardLoader()?.callRewardVideoRewardVerify(object : MediationRewardItem {
            override fun rewardVerify(): Boolean = rewardVerified

            override fun getAmount(): Float = 0f

            override fun getRewardName(): String = ""

            override fun getCustomData(): Map<String, Any>? = null
        })
        BrowseMediaManager.getRewardLoader()?.callRewardVideoAdClosed()
    }

    private fun clearRewardAd() {
        // Reports the ad as skipped when the user forces an exit.
        BrowseMediaManager.getRewardLoader()?.callRewardVideoSkippedVideo()
    }

    private fun showRewardAd() {
        BrowseMediaManager.getRewardLoader()?.callRewardVideoAdShow()
    }

    private fun reportRewardClick() {
        BrowseMediaManager.getRewardLoader()?.callRewardVideoAdClick()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is handled at key-down with the same three branches as onBackPressed. The
        // retain branch returns false; the other branches return true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingView.currentStatus == 100) {
                handleActivityFinish("任务链接加载异常，用户主动退出页面")
                return true
            }
            if (rewardCountdown > 0 && viewModel.isTaskActive()) {
                showRetainDialog()
                return false
            } else {
                handleActivityFinishReward()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Removes a pending red-packet hide before teardown, then destroys the web view.
        YouthThreadUtils.removeCallbacks(hideMaskRunnable)
        webView?.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Set before the checks below because restartTimers requires it.
        resumed = true
        webView?.onResume()
        // While the retain dialog, the red packet or the click-mode start button is showing, the
        // timers stay paused; those paths restart them when they close or are tapped.
        if (dialogShowing || redPacketShowing || clickButtonWaiting()) {
            // Any of these three states means the closing or tapping path will resume the timers
            // itself.
            return
        }
        restartTimers()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        webView?.onPause()
        // Only the stay countdown and reward timer pause here. The button delay timer keeps
        // running and can show the button while the page is paused.
        cancelCountdown()
        cancelRewardTimer()
    }
}
