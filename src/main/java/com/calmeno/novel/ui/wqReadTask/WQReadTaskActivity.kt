/*
 * Shows a reading-task screen that fetches a config from the API on every resume and renders its
 * texts, a horizontal list of reward items and an action button. When the config has a positive
 * nextTime, the button is disabled behind a per-second countdown; otherwise it is enabled and a
 * bouncing hand animation starts. The countdown's finish requests the config again, so fetch,
 * render and countdown form a loop. Between renders the activity keeps totals of claimed rewards;
 * when a later fetch shows them grown, it plays a coin sound and slides a notification card in
 * from the top and back out. An upward drag also dismisses the card.
 */
package com.calmeno.novel.ui.wqReadTask

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.animation.addListener
import androidx.recyclerview.widget.LinearLayoutManager

import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.ext.formatMoney
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.model.WQReadTaskConfig
import com.mitabex.basic.net.Config
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.CtHelper
import com.mitabex.basic.util.YouthDateUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.AndroidSound
import com.renrezo.base.utils.AnimUtils
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.utils.YouthLogger
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityWqReadTaskBinding

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.utils.loadImage

class WQReadTaskActivity : BaseActivity() {
    /**
     * Sum of claimed type-3 scores at the last render, subtracted from the next render's sum to
     * find newly received money.
     */
    private var preRewardMoney = 0f
    /**
     * Sum of claimed scores of all other types at the last render, used the same way for newly
     * received score.
     */
    private var preTotalScore = 0f
    private var config: WQReadTaskConfig? = null
    private var countDownTimer: CountDownTimer? = null
    private var handAnimator: Animator? = null
    /**
     * Keeps the first render from announcing rewards that were already claimed; it is cleared
     * after the first config that carries a red list.
     */
    private var firstLoad: Boolean = true
    private var touchStartY = 0f
    /**
     * Upward drag distance, in pixels of rawY, beyond which the notification card is hidden.
     */
    private val slideThreshold = 50

    private val binding: ActivityWqReadTaskBinding by lazy { ActivityWqReadTaskBinding.inflate(layoutInflater) }
    private val adapter: WQReadTaskAdapter by lazy { WQReadTaskAdapter(this) }

    private val loadingView: LoadingStatusView by lazy {
        LoadingStatusView(this, binding.contentLayout)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, WQReadTaskActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupNotificationTouch()

        binding.backButton.setOnClickListener { finish() }

        // In develop builds, tapping the reward text previews the notification with sample values;
        // because 0.2 is above 0, the money message is shown.
        if (Config.develop) {
            binding.everyRewardText.setOnClickListener {
                showRewardNotification(1000f, 0.2f)
            }
        }

        loadingView.showLoading(false)
        setupRecyclerView()
        // Retrying from the error state fetches the config again.
        loadingView.setRetryCallback { loadConfig() }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupNotificationTouch() {
        // ACTION_DOWN returns true so the following MOVE events arrive. A MOVE more than
        // slideThreshold above the press point hides the card: a press at 300 followed by a move
        // to 240 gives a delta of -60. Every other event returns false.
        binding.notification.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartY = motionEvent.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaY = motionEvent.rawY - touchStartY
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

    override fun checkSupportSlideBack(): Boolean {
        return false
    }

    override fun getImmersiveBarInfo(): ImmersiveBarInfo {
        return ImmersiveBarInfo(isDarkFont = false, statusBarColor = R.color.read_task_status_bar)
    }

    /**
     * Runs on every resume, including the first one after onCreate and each return from the web
     * page opened by the button, so the list and reward totals are refreshed each time.
     */
    override fun onResume() {
        super.onResume()
        loadConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer so no pending tick or finish touches the views or calls loadConfig
        // after destruction.
        countDownTimer?.cancel()
    }

    private fun setupRecyclerView() {
        binding.taskList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = this@WQReadTaskActivity.adapter
        }

        // Disables the button behind a 3600-second countdown until a config is rendered; initView
        // then restarts the timer with the server's nextTime or cancels it.
        startCountDown(3600)
    }

    // True when the countdown is over and the config carries a url to open.
    private fun canOpenUrl(): Boolean {
        if (config != null) {
            val nextTime = config?.button?.nextTime ?: 0
            if (nextTime <= 0 && config?.url.isNotNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Shows loading, then either stores the data and renders it or shows the error view; the
     * subscription is added to compositeDisposable.
     */
    private fun loadConfig() {
        showLoading()
        ApiService.requestService
            .wechatReadConfig()
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(onNext = {
                hideLoading()
                config = it.data
                initView()
            }, onError = {
                hideLoading()
                loadingView.showError()
            }).addTo(compositeDisposable)
    }

    /**
     * A null config shows the error view and cancels the countdown, so onFinish cannot start
     * another fetch.
     */
    private fun initView() {
        val loadedConfig = config ?: run {
            loadingView.showError()
            countDownTimer?.cancel()
            return
        }
        // When the config has no image, a fixed path under the server URL is used.
        binding.bottomEntranceImage.loadImage(
            loadedConfig.bottom_image ?: (Config.serverUrl() + "/images/wq_bottom_entrance_guide.webp")
        )

        binding.everyRewardText.text = StringUtils.fromHtml(loadedConfig.every_reward).toString()
        binding.bottomMsgText.text = StringUtils.fromHtml(loadedConfig.bottom_msg).toString()
        binding.titleText.text = loadedConfig.title.toString()
        binding.remainTimesText.text = loadedConfig.remain_times.toString()

        binding.readTimesText.text = loadedConfig.read_times.toString()
        binding.totalScoreText.text = loadedConfig.total_score.toString()

        // Seconds until the next round; a missing button or nextTime counts as 0, which means
        // ready.
        val butNextTime = loadedConfig.button?.nextTime ?: 0

        if (butNextTime > 0) {
            startCountDown(butNextTime)
            binding.handImage.visibility = View.GONE
        } else {
            binding.actionButton.text = loadedConfig.button?.title ?: "开始阅读领金币"
            binding.actionButton.isClickable = true
            binding.actionButton.alpha = 1f

            countDownTimer?.cancel()
            binding.handImage.visibility = View.VISIBLE
            binding.handImage.translationY = 0f
            binding.handImage.translationX = 0f
            // Cancels and removes any earlier bounce animator so repeated renders do not stack
            // hand animations.
            handAnimator?.let { it.cancel(); animators.remove(it) }
            val handBounceAnim = AnimUtils.createBounceAnimator(binding.handImage, 10, true)
            animators.add(handBounceAnim!!)
            handAnimator = handBounceAnim

        }

        // The listener captures this render's config and is replaced on each render.
        binding.actionButton.setOnClickListener {
            onBottomEntranceClick(loadedConfig, this@WQReadTaskActivity)
        }
        // False while a countdown runs and true when the round is ready, matching the branch
        // above.
        binding.actionButton.isClickable = butNextTime <= 0

        adapter.submitList(loadedConfig.red)
        // Scroll target used when the list is null or no item is still waiting (status 0).
        var firstWaitingIndex = 6
        val red = loadedConfig.red
        if (red != null) {
            val firstIndex = red.indexOfFirst { it.status == 0 }
            if (firstIndex >= 0) {
                firstWaitingIndex = firstIndex
            }

            var rewardTotalScore = 0f
            var rewardTotalMoney = 0f
            // Claimed (status 1) type-3 items add to the money total and claimed items of any
            // other type add to the score total; each score string goes through
            // CtHelper.toFloatSafe.
            red.forEach { taskCenterItem ->
                if(taskCenterItem.type == 3){
                    if (taskCenterItem.status == 1) {
                        rewardTotalMoney += CtHelper.toFloatSafe(taskCenterItem.score)
                    }
                }else{
                    if (taskCenterItem.status == 1) {
                        rewardTotalScore += CtHelper.toFloatSafe(taskCenterItem.score)
                    }
                }
            }

            // For example, a previous score total of 30 and a new total of 50 give a tip for 20;
            // if money is unchanged, its delta is 0.
            if (!firstLoad) {
                val currentRewardScore = rewardTotalScore - preTotalScore
                val currentRewardMoney = rewardTotalMoney - preRewardMoney
                YouthLogger.log("devuser","currentRewardScore = $currentRewardScore; currentRewardMoney = $currentRewardMoney; rewardTotalScore=$rewardTotalScore ; preTotalRewardScore=$preTotalScore")
                showRewardTip(currentRewardScore, currentRewardMoney)
            }
            preTotalScore = rewardTotalScore
            preRewardMoney = rewardTotalMoney
            firstLoad = false
        }

        // Posted to the list's queue so the scroll runs after the current render work, once the
        // submitted items can be positioned.
        binding.taskList.post {
            // Scrolls to the item before the first waiting one so one earlier item stays in view.
            // For example, a first waiting index of 4 scrolls to position 3 with a 10dp offset;
            // indices 0 and 1 are used unchanged.
            if (firstWaitingIndex > 1) {
                firstWaitingIndex -= 1
            }

            val layoutManager = binding.taskList.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val spacing = BasicResource.dpToPx(10)
                layoutManager.scrollToPositionWithOffset(firstWaitingIndex, spacing)
            }
        }
        loadingView.showIdle()
    }

    /**
     * Only a positive increase in either total is announced; zero or negative changes show
     * nothing.
     */
    private fun showRewardTip(currentRewardScore: Float, currentRewardMoney: Float) {
        if(currentRewardScore>0f || currentRewardMoney>0f){
            showRewardNotification(currentRewardScore, currentRewardMoney)
        }
    }

    /**
     * Dims and disables the button, replaces any running timer and ticks once per second. A value
     * of 90 gives 90,000 ms, and each tick shows the remaining whole seconds. When the timer
     * finishes, it re-enables the button and fetches the config again.
     */
    private fun startCountDown(currentButtonNextTime: Int) {
        binding.actionButton.apply {
            isClickable = false
            alpha = 0.68f
        }
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(currentButtonNextTime * 1000L, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                binding.actionButton.text = YouthDateUtils.formatSeconds(millisUntilFinished / 1000) + "开启下一轮"
            }

            override fun onFinish() {
                binding.actionButton.apply {
                    isClickable = true
                    alpha = 1f
                }
                loadConfig()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Money takes precedence: a positive rewardMoney shows the formatted amount, and otherwise a
     * generic coin message is shown.
     */
    private fun showRewardNotification(rewardScore: Float, rewardMoney: Float) {
        AndroidSound.getInstance().play(R.raw.coin_sound)
        val message = if (rewardMoney > 0) {
            val rewardYuan = rewardMoney.formatMoney()
            "<font color='#FF4D3F'>$rewardYuan" + "元</font>收款成功, 可提现至微信"
        } else {
            "<b><font color='#FF4D3F'>金币奖励</font></b>已入账，可提现到微信"

        }

        binding.notificationText.text = StringUtils.fromHtml(message)
        // INVISIBLE rather than GONE keeps the card in layout, so measuredHeight is available when
        // animateNotificationIn computes its start offset.
        binding.notification.visibility = View.INVISIBLE
        runOnMainThread {
            animateNotificationIn()
        }
    }

    private fun animateNotificationIn() {
        // The start position places the card fully above the screen; for example, a 120px card, a
        // 60px status bar and a 12px margin give -192.
        val cardHeight = binding.notification.measuredHeight
        val statusBarHeight = BasicResource.getStatusBarHeight()
        val margin = BasicResource.dp2px(4)
        val startY = -(cardHeight + statusBarHeight + margin).toFloat()

        binding.notification.translationY = startY
        binding.notification.visibility = View.VISIBLE

        val slideIn = ObjectAnimator.ofFloat(binding.notification, View.TRANSLATION_Y, startY, 0f).apply {
            duration = 400
            interpolator = DecelerateInterpolator()
        }

        // A single-value animator holds the card at 0 for 2 seconds, which forms the pause between
        // slide-in and slide-out.
        val pause = ObjectAnimator.ofFloat(binding.notification, View.TRANSLATION_Y, 0f).apply {
            duration = 2000
        }

        val slideOut = ObjectAnimator.ofFloat(binding.notification, View.TRANSLATION_Y, 0f, startY).apply {
            duration = 400
            interpolator = AccelerateInterpolator()
        }

        AnimatorSet().apply {
            playSequentially(slideIn, pause, slideOut)
            // After the roughly 2.8-second sequence ends, the card is removed from layout again.
            addListener(onEnd = {
                binding.notification.visibility = View.GONE
            })
            start()
            animators.add(this)
        }
    }

    /**
     * When the config has a url, WQWebViewActivity opens with it; without one, the config is
     * fetched again.
     */
    private fun onBottomEntranceClick(config: WQReadTaskConfig, activity: WQReadTaskActivity) {
        if (config.url.isNotNullOrEmpty()) {
            val intent = Intent(
                BasicApplication.application,
                MobWebViewActivity::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("Youth_Url", config.url)
            WQWebViewActivity.start(activity, config.url, true)
        }else{
            activity.loadConfig()
        }
    }
}
