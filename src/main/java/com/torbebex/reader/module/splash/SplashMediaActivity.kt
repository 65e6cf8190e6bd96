/*
 * Shows the start-up splash and then hands off to the teen-mode list or the home screen. onCreate
 * starts loading book details and a custom splash config through SplashMediaViewModel. It then
 * either shows a slogan image or requests a VortexSplashMedia, while an RxJava interval drives a
 * simulated progress bar. When the request succeeds, the custom config's price is compared with
 * the media eCPM to choose which one to show. On request failure or in onSplashComplete, the
 * custom config is shown if it has arrived; otherwise onSplashInterrupted navigates on. Delayed
 * handler messages 128, 129 and 130 are scheduled and removed along this path, and onDestroy
 * cancels the timer and destroys the media.
 */
package com.torbebex.reader.module.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.BasalBookDetail
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.module.splah.BaseSplashMediaActivity
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.teen.TeenModeListActivity
import com.torbebex.reader.viewModel.SplashMediaViewModel
import com.torbebex.reader.widget.splash.SplashMediaView
import com.mitabex.basic.bean.SplashMediaConfig
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.px2dpF
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivitySplashMediaBinding
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.hub.type.splash.VortexSplashMedia
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import net.ralterio.kit.utils.loadCenterCrop
import java.util.concurrent.TimeUnit

class SplashMediaActivity : BaseSplashMediaActivity() {
    private val tag = SplashMediaActivity::class.java.simpleName

    private val fullScreen: Boolean by lazy {
        ModuleMediaConfigHelper.isFullScreen()
    }

    /**
     * Space kept below the media view in non-full-screen mode. requestSplash subtracts it from
     * screenHeight.
     */
    private val bottomBarHeight: Int by lazy { BasicResource.dp2px(100) }

    private val positionId: String? by lazy { ModuleMediaConfigHelper.splashPositionId() }

    private val limitClickArea: Boolean by lazy { ModuleMediaConfigHelper.isLimitClickArea() }

    private val viewModel: SplashMediaViewModel by lazy {
        ViewModelProvider(this).get(SplashMediaViewModel::class.java)
    }

    private var showingSlogan = false

    /**
     * bookDetail and splashConfig are set only by the LiveData observers registered in onCreate.
     * They stay null until the view model posts values, and every later branch checks them at the
     * moment it runs.
     */
    private var bookDetail: BasalBookDetail? = null
    private var splashMedia: VortexSplashMedia? = null
    private var splashConfig: SplashMediaConfig? = null

    private var requestAbled = false

    /** 广告请求结束超时 */
    private var fetchDelay: Long = 3000

    /**
     * Stays -1 until startSplashRequest reads the display height. requestSplash then subtracts the
     * bottom bar when not full screen, and the result is sent as the accepted image and view
     * height.
     */
    private var screenHeight = -1
    /**
     * Counts the points added above 90 once startCountdown's curve would reach 90. It is reset to
     * 0 whenever the curve is still below 90.
     */
    var fakeProgress = 0
    /**
     * The highest progress shown so far, kept between 0 and 100.
     */
    private var progress = 0
    private var timerDisposable: Disposable? = null

    private val binding: ActivitySplashMediaBinding by lazy {
        ActivitySplashMediaBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(tempProgress: Int) {
        // Progress only moves up. A smaller input is ignored and anything above 100 is clamped:
        // with current 60, input 45 keeps 60 and input 130 shows 100. Only a direct assignment, as
        // in startSplashRequest or finishProgress, can lower it.
        if (progress < tempProgress) {
            progress = tempProgress
        }
        progress = progress.coerceAtMost(100)
        binding.loadingBar.progress = progress
        binding.skipText.text = "正在加载资源…" + progress + "%"
    }

    override fun onSplashComplete() {
        // If a custom config has loaded, the bar is closed and the custom splash replaces whatever
        // is in the media container. Without one, the activity moves on unless it is already
        // finishing.
        if (splashConfig != null) {
            finishProgress()

            binding.media.removeAllViews()
            splashConfig?.let { config ->
                Logger.t(tag)
                    .i("开屏广告请求超时，展示自定义开屏广告: SplashMediaConfig=" + config.toJsonString())
                showCustomSplash(config)
            }
        } else {
            if (!isFinishing) {
                onSplashInterrupted()
            }
        }
    }

    override fun onSplashInterrupted() {
        // Progress is finished even when the activity is finishing, so the timer is always
        // cancelled. Pending handler messages are cleared before navigating so that none is
        // handled after the hand-off.
        finishProgress()

        if (isFinishing) {
            return
        }

        splashHandler.removeCallbacksAndMessages(null)
        // 开启了青少年模式就跳到青少年页面
        if (CommonParamsUtil.teenMode().get() == 1) {
            val lastActivity = Intent(this@SplashMediaActivity, TeenModeListActivity::class.java)
            lastActivity.data = intent.data
            lastActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(lastActivity)
            finish()
            return
        }

        val lastActivity = Intent(this, HomeActivity::class.java)
        lastActivity.data = intent.data

        // Book extras are added only when bookDetail has loaded and passes checkParamsAvailable.
        // Otherwise home opens with just navPosition 1 and the forwarded data.
        bookDetail?.let { bookDetail ->
            if (bookDetail.checkParamsAvailable()) {
                lastActivity.putExtra("from", "Splash")
                lastActivity.putExtra("author", bookDetail.author)
                lastActivity.putExtra("book_id", bookDetail.bookId)
                lastActivity.putExtra("book_name", bookDetail.name)
                lastActivity.putExtra("catalog_id", bookDetail.catalogId)
            }

        }
        lastActivity.putExtra("navPosition", 1)
        lastActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(lastActivity)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        //主页书籍参数
        viewModel.bookDetailData().observe(this) {
            bookDetail = it
        }
        viewModel.splashConfigData().observe(this) { splashConfig = it }

        // The result arrives through the observer registered above, so bookDetail can still be
        // null if navigation happens early.
        viewModel.loadBookDetail()
        //加载自定义闪屏
        if (viewModel.shouldShowSlogan()) {
            // The slogan path makes no media request and shows no progress bar. showSlogan only
            // schedules message 130.
            showingSlogan = true
            binding.slogan.visibility = View.VISIBLE
            showSlogan()
        } else {
            showingSlogan = false
            binding.slogan.visibility = View.GONE
            if (ModuleMediaConfigHelper.isSplashMediaEnabled()) {
                startSplashRequest()
            } else {
                // With media disabled, message 130 uses the default fetchDelay of 3000 ms, because
                // startSplashRequest never ran to replace it.
                splashHandler.sendEmptyMessageDelayed(130, fetchDelay)
            }
        }
    }

    private fun showSlogan() {
        val image = ModuleMediaConfigHelper.splashConfigBean()?.image ?: ""
        binding.slogan.loadCenterCrop(image, R.drawable.c49)

        splashHandler.sendEmptyMessageDelayed(130, fetchDelay)
        val sloganShowCount = CommonParamsUtil.sloganShowCount()
        // Each slogan display adds one to the stored sloganShowCount.
        sloganShowCount.set(sloganShowCount.get() + 1)
    }

    /** 开启 开屏广告请求 */
    private fun startSplashRequest() {
        binding.skipText.visibility = View.VISIBLE
        binding.loadingBar.visibility = View.VISIBLE
        // Resets to 0 so a new request starts from an empty bar, because updateProgress by itself
        // never lowers the value.
        progress = 0
        updateProgress(progress)

        screenHeight = BasicResource.displayMetrics().heightPixels

        //设置广告超时时间
        fetchDelay = ModuleMediaConfigHelper.splashFetchDelay()
        // A 10-point head start, which matches the +10 offset startCountdown adds to its curve.
        progress += 10
        updateProgress(progress)
        Logger.t(tag).i("RequestSplashMedia: PositionId=$positionId")
        // Deferred mode schedules message 129 at fetchDelay and runs the bar over the same span,
        // without requesting now. Otherwise the request starts at once, and message 130 and the
        // countdown use fetchDelay plus 6500 ms; for example, 3000 ms becomes 9500 ms.
        if (ModuleMediaConfigHelper.isRequestDeferred()) {
            splashHandler.sendEmptyMessageDelayed(129, fetchDelay)

            startCountdown(fetchDelay)
        } else {
            requestSplash()

            splashHandler.sendEmptyMessageDelayed(130, fetchDelay + 6500)

            startCountdown(fetchDelay + 6500)
        }

    }

    /** 初始化开屏广告View */
    private fun requestSplash() {
        // The bottom margin and the reduced screenHeight must be set first, because
        // loadSplashMedia builds its request parameters from screenHeight.
        if (fullScreen) {
            (binding.media.layoutParams as ConstraintLayout.LayoutParams?)?.bottomMargin = 0
        } else {
            (binding.media.layoutParams as ConstraintLayout.LayoutParams?)?.bottomMargin = bottomBarHeight
            screenHeight = screenHeight - bottomBarHeight
        }

        // 加载配置
        loadConfig()
        // The custom config is requested before this check, so onSplashComplete can still show a
        // custom splash when no media request is made. requestAbled is set in that case.
        if (positionId.isNullOrEmpty()) {
            //不加载开屏广告
            requestAbled = true
            return
        }
        positionId?.let {
            loadSplashMedia(positionId = it)
        }
    }

    // check请求ecpm和自定义开屏ecpm,如果后者高,显示自定义开屏,否则显示中央系统开屏
    private fun checkEcpmAndShow(
        config: SplashMediaConfig?,
        splashMedia: VortexSplashMedia?,
    ) {
        config?.let {
            // The custom splash wins only when its price is strictly above the eCPM, and a missing
            // media counts as 0. For example, price 50 against eCPM 30 shows the custom splash,
            // while 30 against 30 keeps the media. With no config, the media is shown.
            if (it.price > (splashMedia?.eCPM ?: 0)) {
                Logger.t(tag)
                    .i("开屏广告竞价失败，展示自定义开屏广告: eCPM=${splashMedia?.eCPM}, SplashMediaConfig=${config.toJsonString()}")
                showCustomSplash(config)
            } else {
                this.splashMedia?.show(binding.media)
            }
        } ?: this.splashMedia?.show(binding.media)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the container and stops the progress timer, then destroys the media and drops the
        // reference.
        binding.media.removeAllViews()
        cancelTimer()

        splashMedia?.destroy()
        splashMedia = null
    }

    private fun cancelTimer() {
        // Disposes only a live subscription but always clears the field, so repeated calls do
        // nothing extra.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        timerDisposable = null
    }

    /**
     * 加载开屏配置
     */
    private fun loadConfig() {
        viewModel.loadSplashConfig()
    }

    /**
     * 根据PositionId获取开屏广告
     */
    private fun loadSplashMedia(positionId: String) {
        splashHandler.removeMessages(128) // 如果有旧的请求超时事件，先删除
        // This timeout is one second longer than the fetch delay passed to the request below. The
        // success callback always removes it; the failure callback removes it only when a custom
        // config exists.
        splashHandler.sendEmptyMessageDelayed(128, fetchDelay + 1000)
        Logger.t(tag).i("开屏广告请求: PositionId=$positionId")
        splashMedia = VortexSplashMedia(positionId).apply {
            // 加载请求成功回调
            insertRequestSuccessListener {
                Logger.t(tag)
                    .i("开屏广告请求成功: PositionId=$positionId")
                finishProgress()

                binding.media.removeAllViews()
                splashHandler.removeMessages(128)
                // Passes the current splashConfig. If the view model has not posted it yet, it is
                // still null and the media is shown.
                checkEcpmAndShow(splashConfig, splashMedia)
            }
            // 加载请求失败回调
            insertRequestFailedListener { code, message ->
                Logger.t(tag).i("开屏广告请求失败: PositionId=$positionId, Code=$code, Message=$message")
                // Nothing here changes splashConfig, so this check and the null check below never
                // both run. With a config, pending messages 128 and 130 are dropped and the custom
                // splash is shown. Without one, the activity navigates on unless it is finishing.
                splashConfig?.let { config ->
                    finishProgress()

                    binding.media.removeAllViews()
                    splashHandler.removeMessages(128)
                    splashHandler.removeMessages(130)

                    config.let { config1 ->
                        Logger.t(tag)
                            .i("开屏广告请求失败，展示自定义开屏广告: SplashMediaConfig=" + config1.toJsonString())
                        showCustomSplash(config = config1)
                    }
                }
                if (splashConfig == null) {
                    if (!isFinishing) {
                        onSplashInterrupted()
                    }
                }
            }

            // 展示成功回调
            insertMediaShowListener {
                splashHandler.removeMessages(130)
            }

            // 展示结束或被关闭的回调
            insertMediaCloseListener {
                Logger.t(tag)
                    .i("开屏广告关闭: PositionId=$positionId, Finishing=$isFinishing")
                if (!isFinishing) {
                    onSplashInterrupted()
                }
            }
        }
        // The width comes from the screen and the height from screenHeight, which requestSplash
        // may have reduced. The view size is the same pair converted from px to dp.
        val params = SlotRequestParams()
        params.splashFetchDelay= fetchDelay
        params.splashLimitClickArea= limitClickArea
        params.imageAcceptedWidth=  ResUtils.resources.screenWidth()
        params.imageAcceptedHeight=  screenHeight
        params.splashViewAcceptedWidth=  ResUtils.resources.screenWidth().px2dpF()
        params.splashViewAcceptedHeight=  screenHeight.px2dpF()
        splashMedia?.loadSplashMedia(
            this,
            params
        )
    }

    /**
     * 显示自定义开屏广告
     */
    private fun showCustomSplash(config: SplashMediaConfig) {
        Logger.t(tag)
            .i("展示自定义开屏广告: SplashMediaConfig=" + config.toJsonString())
        splashHandler.removeMessages(130)
        SplashMediaView(this).apply {
            insertMediaConfig(config)
            // Skip and Close navigate on unless the activity is finishing. Show and Click only log
            // and report with config.mediaName, and any other status is ignored.
            statusCallback = { string ->
                when (string) {
                    "Skip", "Close" -> {
                        if (!isFinishing) {
                            onSplashInterrupted()
                        }
                    }

                    "Show" -> {
                        Logger.t(this@SplashMediaActivity.tag)
                            .i("自定义开屏广告展示: SplashMediaConfig=" + config.toJsonString())
                        ReportManager.reportOwnSplashAd("show", config.mediaName)
                    }

                    "Click" -> {
                        Logger.t(this@SplashMediaActivity.tag)
                            .i("自定义开屏广告点击: SplashMediaConfig=" + config.toJsonString())
                        ReportManager.reportOwnSplashAd("click", config.mediaName)
                    }
                }
            }
        }.let {
            // Any earlier content, such as a media view, is removed so only this custom view stays
            // in the container.
            binding.media.removeAllViews()
            binding.media.addView(it)
        }
    }

    private fun startCountdown(countTimeMs: Long) {
        cancelTimer()

        // Emits a tick every 100 ms, starting at 0. take limits the number of ticks to
        // countTimeMs. Each tick is mapped to a bar value by the steps below.
        timerDisposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
            .take(countTimeMs)
            .compose(SchedulerHelper.observableHelper())
            .subscribe {
                // Elapsed percent plus 10: each tick is 100 ms, so tick*10000/countTimeMs is the
                // elapsed share of countTimeMs in percent. With 3000 ms, tick 15 gives 50 + 10 =
                // 60.
                val tempProgress = (it * 10000 / countTimeMs).toInt() + 10

                // The shown value runs ahead by 1.7 per tick until it would reach 90. With 3000
                // ms, tick 15 shows 60 + 25.5, which becomes 85. Tick 16 gives 63 + 27.2 = 90.2,
                // so fakeProgress starts and shows 91, then climbs one point per tick up to 99.
                if (tempProgress + it * 1.7 < 90) {
                    fakeProgress = 0
                    updateProgress((tempProgress + it * 1.7).toInt())
                } else {
                    if (tempProgress < 90 && fakeProgress + 90 < 99) {
                        fakeProgress++
                        updateProgress(fakeProgress + 90)
                    } else {
                        // Once fakeProgress reaches 9, or tempProgress itself reaches 90,
                        // tempProgress is passed instead. updateProgress keeps the higher value,
                        // so the bar holds at 99 until the real curve passes it.
                        updateProgress(tempProgress)
                    }
                }

                // With 3000 ms, tick 27 gives exactly 100, and tick 28 gives 103, which stops the
                // timer. updateProgress has already clamped the display to 100.
                if (tempProgress > 100) {
                    cancelTimer()
                }
            }
    }

    private fun finishProgress() {
        // Forces 100, hides the bar and label, and stops the countdown. It is called from
        // onSplashComplete, onSplashInterrupted and both request callbacks once an outcome is
        // decided.
        progress = 100
        updateProgress(progress)
        binding.loadingBar.visibility = View.INVISIBLE
        binding.skipText.visibility = View.INVISIBLE
        cancelTimer()
    }
}
