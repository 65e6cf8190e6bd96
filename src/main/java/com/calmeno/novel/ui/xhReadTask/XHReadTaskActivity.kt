/*
 * Drives a reading task in which the user opens an article, spends a configured time away in a
 * browser or another app, and earns reward packets shown in a horizontal list. The flow is a loop:
 * loadConfig fetches the task state and initView renders it. initView either locks the read button
 * behind a countdown or arms it to fetch an article link via loadAdConfig. openUrl launches the
 * link and stamps start times, and onResume checks elapsed time on return, reports it, then
 * reloads the config. Reward totals are compared between successive loads to decide when to
 * animate a slide-in notification.
 */
package com.calmeno.novel.ui.xhReadTask

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.animation.addListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.formatMoney
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.model.WQReadTaskADNConfig
import com.mitabex.basic.model.WQReadTaskConfig
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.CtHelper
import com.mitabex.basic.util.YouthDateUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.AndroidSound
import com.renrezo.base.utils.AnimUtils
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.databinding.ActivityWqReadTaskBinding
import io.reactivex.rxkotlin.subscribeBy
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity

class XHReadTaskActivity : BaseActivity() {

    /**
     * Latest server config; stays null until the first load and becomes null again if a response
     * carries no data, which initView shows as an error.
     */
    private var config: WQReadTaskConfig? = null
    private val binding by lazy { createBinding() }
    /**
     * At most one timer runs: startCountdown cancels the previous one before replacing it, and
     * onDestroy cancels the last.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Both start times are set only by openUrl's external-app branch and reset to 0 by onResume
     * once acted on; 0 means no read is pending.
     */
    private var reportStartTime: Long = 0 // 上报开始时间
    private var readStartTime: Long = 0 // 阅读开始时间
    private val adapter by lazy { createAdapter() }

    /**
     * Reward totals from the previous load; the difference from the new totals is the amount just
     * earned, e.g. 30 before and 50 now gives 20.
     */
    private var preRewardScore = 0f
    private var preRewardMoney = 0f
    /**
     * Stays true until the first config with a red list is processed, so the totals already earned
     * when the screen opens never trigger a notification.
     */
    private var firstLoad = true
    /**
     * Set when an article link is loaded; onResume only checks reading time while it is non-empty.
     */
    private var adId = ""
    /**
     * Kept so the previous hand animation can be cancelled and dropped from the base class's
     * animators list before a new one is created.
     */
    private var handAnimator: Animator? = null

    /**
     * Sends the short-read report and reloads config only on completion; errors are ignored and
     * leave the screen unchanged.
     */
    private fun reportReadTime(idString: String) {
        ApiService.getRequestService().xhWechatReadReport(idString, "task")
            .compose(SchedulerHelper.observableHelper())
            .subscribeBy(
                onComplete = { onReportFinished() })
    }

    /**
     * Shows loading while the completion call runs; success reloads config through
     * onCompleteFinished, and an error only hides the loading.
     */
    private fun reportReadComplete(idString: String) {
        ApiService.getRequestService().xhWechatReadComplete(idString, "task")
            .compose(SchedulerHelper.observableHelper())
            .doOnSubscribe { showLoading() }
            .subscribeBy(
                onError = { hideLoading() },
                onComplete = { onCompleteFinished() },
            )

    }

    private fun onCompleteFinished() {
        loadConfig()
    }

    private fun onReportFinished() {
        loadConfig()
    }

    /**
     * A missing or non-positive report_need_time falls back to 3, so onResume needs more than 3000
     * ms away before reporting.
     */
    private fun getReportNeedTime(): Int {
        val reportNeedTime = config?.report_need_time ?: 0
        return if (reportNeedTime > 0) {
            reportNeedTime
        } else 3
    }

    /**
     * A missing or non-positive need_time falls back to 8, so returning after 10 s counts as
     * complete and after 5 s shows the too-short toast.
     */
    private fun getNeedTime(): Int {
        val needTime = config?.need_time ?: 0
        return if (needTime > 0) {
            needTime
        } else 8
    }

    // 倒计时已结束且有阅读地址时才可开始阅读
    private fun canStartRead(): Boolean {
        if (config == null) return false
        val nextTime = config?.button?.nextTime ?: 0
        return nextTime <= 0 && config?.url.isNotNullOrEmpty()
    }

    private fun createAdapter() = XhReadTaskAdapter(this)

    private fun createLoadingView() = LoadingStatusView(
        this,
        binding.loadingContainer,
        false,
    )

    private val loadingView by lazy { createLoadingView() }

    private fun onLoadingRetry() {
        loadConfig()
    }

    /**
     * Single entry point for refreshing the screen; it is called from onResume, retry, countdown
     * finish and after either report, and every success ends in initView.
     */
    private fun loadConfig() {
        showLoading()
        compositeDisposable.add(ApiService.getRequestService().xhwechatReadConfig()
            .compose(SchedulerHelper.observableHelper())
            .subscribeBy(
                onError = { onConfigError(it) },
                onNext = { onConfigLoaded(it) },
            ))
    }

    private fun onConfigError(error: Throwable?) {
        hideLoading()
        loadingView.showError()
    }

    /**
     * Assigns data before initView so a successful response with null data still reaches the error
     * branch there.
     */
    private fun onConfigLoaded(v: BasicResultV5<WQReadTaskConfig>) {
        hideLoading()
        config = v.data
        initView()
    }

    private fun createBinding(): ActivityWqReadTaskBinding {
        return ActivityWqReadTaskBinding.inflate(layoutInflater)
    }

    override fun getImmersiveBarInfo(): ImmersiveBarInfo? {
        return ImmersiveBarInfo(
            false,
            false,
            com.talrovan.reader.R.color.read_task_bar,
        )
    }

    override fun checkSupportSlideBack(): Boolean {
        return false
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            // Horizontal list of reward packets; the scroll position is set later in initView.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = this@XHReadTaskActivity.adapter
        }
        // Locks the button under a 3600-second countdown until the first config arrives, after
        // which initView restarts it with nextTime or cancels it.
        startCountdown(3600)
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown(seconds: Int) {
        // 初始化时置为不可点击状态
        binding.readButton.isClickable = false
        binding.readButton.alpha = 0.68f
        // Replaces any loadAdConfig listener with an empty one, so taps do nothing while the
        // countdown runs.
        binding.readButton.setOnClickListener {}
        countDownTimer?.cancel() // 取消之前的倒计时
        // Ticks once per second; 90 seconds gives 90000 ms and the label counts down from the
        // formatted value of 89 or 90 seconds.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.readButton.text =
                    YouthDateUtils.formatSeconds(millisUntilFinished / 1000) + "开启下一轮"
            }

            override fun onFinish() {
                binding.readButton.isClickable = true
                binding.readButton.alpha = 1f
                // The server decides the next state when the countdown ends, so the button is not
                // armed here; initView arms it if nextTime is 0.
                loadConfig()
            }
        }
        countDownTimer?.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        if (config != null) {
            config?.apply {
                binding.everyReward.text = StringUtils.fromHtml(every_reward)
                binding.bottomMsg.text = StringUtils.fromHtml(bottom_msg)
                binding.taskTitle.text = title.toString()
                binding.remainTimes.text = remain_times.toString()
                binding.readTimes.text = read_times.toString()
                binding.totalScore.text = total_score.toString()
                // A positive nextTime means the next round is still locked for that many seconds;
                // a missing button counts as 0, which unlocks the button.
                val nextTime = button?.nextTime ?: 0

                // 下一轮倒计时未结束
                if (nextTime > 0) {
                    startCountdown(nextTime)
                    binding.handImage.visibility = View.GONE
                } else {
                    binding.readButton.text = button?.title ?: "开始阅读领金币"
                    // 恢复为可点击状态
                    binding.readButton.isClickable = true
                    binding.readButton.alpha = 1f
                    // Stops any running countdown so its onTick does not overwrite the button
                    // title.
                    countDownTimer?.cancel()
                    binding.handImage.visibility = View.VISIBLE

                    // 重置手势图片的位置
                    binding.handImage.translationY = 0f
                    binding.handImage.translationX = 0f

                    // Each reload replaces the hand animation, so animations do not pile up across
                    // repeated onResume reloads.
                    handAnimator?.let {
                        it.cancel()
                        animators.remove(it)
                    }
                    val animator = AnimUtils.createFloatAnimator(binding.handImage, 10, true)
                    animators.add(animator!!)
                    handAnimator = animator
                    binding.readButton.setOnClickListener {
                        loadAdConfig()
                    }
                }
                // The list is submitted before scanning so the scroll computed below refers to
                // these items.
                adapter.submitList(red)
                // 默认滚动位置
                var needScrollPosition = 6
                var rewardTotalScore = 0f
                var rewardTotalRevise = 0f

                // 配置的红包
                red?.let {
                    val count = it.count()
                    for (i in 0 until count) {
                        val item = it[i]
                        if (item.status == 0) {
                            // 待抽奖
                            needScrollPosition = i
                            break
                        }
                    }
                    // Type 3 packets add to the money total and all other types add to the score
                    // total; only status 1 packets are counted.
                    for (i in 0 until count) {
                        val item = it[i]

                        if (item.type == 3) {
                            // 货币红包
                            if (item.status == 1) {
                                rewardTotalRevise += CtHelper.parseFloat(item.score)

                                // 已抽奖
                            }
                        } else {
                            if (item.status == 1) {
                                rewardTotalScore += CtHelper.parseFloat(item.score)
                                // 已抽奖
                            }

                        }
                    }

                    // Totals are still saved on the first load so the next load compares against
                    // them.
                    if (!firstLoad) {
                        //抽首发不触发
                        val currentRewardScore = rewardTotalScore - preRewardScore
                        val currentRewardMoney = rewardTotalRevise - preRewardMoney
                        YouthLogger.log(
                            "devlog",
                            "currentRewardScore = $currentRewardScore; currentRewardMoney = $currentRewardMoney; rewardTotalScore=$rewardTotalScore ; preTotalRewardScore=$preRewardScore"
                        )
                        // A toast appears only when a total grew; an unchanged or smaller total is
                        // ignored.
                        showRewardIfPositive(currentRewardScore, currentRewardMoney)
                    }
                    preRewardScore = rewardTotalScore
                    preRewardMoney = rewardTotalRevise

                    firstLoad = false

                }

                // Posted so the scroll runs after the list has laid out the new items.
                binding.recyclerView.post {
                    // Scrolls to the packet before the target so it is not at the edge: target 4
                    // becomes 3, default 6 becomes 5, while targets 0 and 1 stay as they are.
                    if (needScrollPosition > 1) needScrollPosition -= 1
                    val layoutManager = binding.recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(
                            needScrollPosition
                            ,
                            BasicResource.dp2px(10)
                        )
                    }
                }
            }
            loadingView.showIdle()
        } else {
            loadingView.showError()
            countDownTimer?.cancel()
        }
    }

    private fun showRewardIfPositive(currentRewardScore: Float, currentRewardMoney: Float) {
        if (currentRewardScore > 0 || currentRewardMoney > 0) {
            showRewardToast(currentRewardScore, currentRewardMoney)
        }
    }

    /// 滑动处理
    private val slideThreshold = 50 // 滑动距离阈值（像素）
    /**
     * Raw Y of the last ACTION_DOWN, used to measure the swipe distance.
     */
    private var touchStartY = 0f
    @SuppressLint("ClickableViewAccessibility")
    private fun initNotificationTouch() {
        // Returning true on ACTION_DOWN is what makes the view receive the following MOVE events.
        binding.notification.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartY = event.rawY
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - touchStartY
                    // Upward movement gives a negative delta, so a swipe up of more than 50 px
                    // hides the notification.
                    if (deltaY < -slideThreshold) {
                        binding.notification.visibility = View.GONE
                        true
                    } else {
                        false
                    }
                }

                else -> false
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showRewardToast(score: Float, money: Float) {
        AndroidSound.getInstance().play(com.talrovan.reader.R.raw.reward_sound)
        // Money takes precedence; when both score and money grew, only the money message is shown.
        val sb = if (money > 0) {
            "<font color='#FF4D3F'>${formatMoney(money)}元</font>收款成功, 可提现至微信"
        } else {
            "<b><font color='#FF4D3F'>金币奖励</font></b>已入账，可提现到微信"
        }
        binding.notificationText.text = StringUtils.fromHtml(sb)
        // INVISIBLE, unlike GONE, keeps the view in layout so it can be measured and placed
        // off-screen before being shown.
        binding.notification.visibility = View.INVISIBLE

        runOnMainThread {
            // 计算动画参数
            val toastHeight = binding.notification.measuredHeight
            val statusBarHeight = BasicResource.getStatusBarHeight()
            val pad4 = BasicResource.dp2px(4)
            // The offset moves the toast fully above the screen, e.g. 60 px height plus 24 px
            // status bar plus a 10 px pad starts it at -94.
            val startY = toastHeight + statusBarHeight + pad4

            // 显示 Toast 并执行动画
            binding.notification.run {
                translationY = -startY.toFloat()
                visibility = View.VISIBLE

                val animSet = AnimatorSet()

                val slideUpAnim =
                    ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -startY.toFloat(), 0f).apply {
                        duration = 400
                        interpolator = DecelerateInterpolator()
                    }

                // Holds the toast at 0 for 2 s between the 400 ms slide in and the 400 ms slide
                // out, 2.8 s in total.
                val holdAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f).apply {
                    duration = 2000
                }

                val slideDownAnim =
                    ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -startY.toFloat()).apply {
                        duration = 400
                        interpolator = AccelerateInterpolator()
                    }

                animSet.playSequentially(slideUpAnim, holdAnim, slideDownAnim)
                animSet.addListener(onEnd = {
                    binding.notification.visibility = View.GONE
                })
                animSet.start()
                // Registered in the base class's animators list together with the hand animation.
                animators.add(animSet)
            }
        }
    }

    /**
     * Each tap on the armed button makes this request; all failures end in the same "article is
     * being prepared" toast.
     */
    private fun loadAdConfig() {
        showLoading()
        ApiService.getRequestService().xhwechatReadADNConfig(1)
            .compose(SchedulerHelper.observableHelper())
            .subscribeBy(
                onError = { onAdConfigError(it) },
                onNext = { onAdConfigLoaded(it) },
            )
    }

    private fun onAdConfigLoaded(v: BasicResultV5<WQReadTaskADNConfig>) {
        hideLoading()
        // adId is stored only when a usable link arrives, so a failed load keeps the previous id.
        if (v.checkResultAvailable()) {
            val url = v.data?.url
            if (url.isNullOrEmpty()) {
                ToastUtil.showToast("文章准备中，请稍后重试")
            } else {
                val webUrl = v.data?.url ?: ""
                adId = v.data?.ad_id ?: ""
                openUrl(this, webUrl)
            }
        } else {
            ToastUtil.showToast("文章准备中，请稍后重试")
        }
    }

    private fun onAdConfigError(error: Throwable?) {
        hideLoading()
        ToastUtil.showToast("文章准备中，请稍后重试")
    }

    /**
     * The binding must be the content view before the loading view and list setup use its
     * containers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initNotificationTouch()
        binding.back.setOnClickListener {
            finish()
        }
        // Shows the loading state until the config arrives through onResume's loadConfig.
        loadingView.showLoading(false)
        setupRecyclerView()
        loadingView.setRetryCallback { onLoadingRetry() }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (adId.isNotNullOrEmpty()) {
            // On a short read readStartTime is kept, so coming back later can still count once
            // enough time has passed.
            if (readStartTime > 0 && System.currentTimeMillis() - readStartTime > getNeedTime() * 1000) {
                reportReadComplete(adId)
                readStartTime = 0
            } else if (readStartTime > 0) {
                ToastUtil.showToast("阅读时间不足${getNeedTime()}秒")
            }
            // The report check is separate from the completion check, so one return can trigger
            // both calls, each with its own threshold.
            if (reportStartTime > 0 && System.currentTimeMillis() - reportStartTime > getReportNeedTime() * 1000) {
                reportReadTime(adId)
                reportStartTime = 0
            }
        }
        // Runs on every resume, including the first after onCreate, so this is also the initial
        // load.
        loadConfig()
    }

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, XHReadTaskActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * http(s) links open in XhWebViewActivity without setting start times, while any other
         * scheme is parsed as an intent and opened in an external app.
         */
        fun openUrl(activity: Activity, url: String) {
            if (url.startsWith("http")) {
                val intent = Intent(BasicApplication.getApplication(), MobWebViewActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("Youth_Url", url)
                XhWebViewActivity.start(activity, url, true)
            } else {
//                 创建一个 Intent
                val intent = if (url.startsWith("android-app://")) {
                    Intent.parseUri(url, 2)
                } else {
                    Intent.parseUri(url, 1)
                }
                // Limits what the parsed intent can target: it must match a browsable activity,
                // any explicit component or selector is removed, and URI permission grant flags
                // are cleared.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                val packageManager: PackageManager = activity.packageManager
                // Only default-matching activities count, so an uninstalled target gives the
                // failure toast instead of an exception from startActivity.
                val resolveInfo = packageManager.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY)
                if (resolveInfo != null) {
                    activity.startActivity(intent)
                    // Timing starts only when this screen is the caller and the external app was
                    // actually launched.
                    if(activity is XHReadTaskActivity) {
                        activity.readStartTime = System.currentTimeMillis()
                        activity.reportStartTime = System.currentTimeMillis()
                    }
                } else {
                    ToastUtil.showToast("打开外部应用失败，请检查应用是否安装！")
                }
            }
        }
    }
}
