/*
 * Shows a splash media item with a countdown label and reports its state to statusCallback as
 * "Show", "Skip", "Close" or "Click". insertMediaConfig binds the cover, display time and click
 * handling. Attaching to a window starts the countdown and the visibility polling, and detaching
 * stops the countdown. The countdown, the one-time "Show" report and the click flow share the
 * flags below. A click pauses the countdown until the hosting activity resumes.
 */
package com.torbebex.reader.widget.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.basic.BasicActivityLifecycle
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.reader.extensions.loadImage
import com.mitabex.basic.bean.SplashMediaConfig
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.ViewSplashMediaBinding
import com.media.vortex.hub.R
import com.orhanobut.logger.Logger
import net.ralterio.kit.mob.ui.activity.SimpleBrowseActivity

class SplashMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Inflated on first access with this view as parent. The init block touches it, so the layout
     * is built during construction.
     */
    private val binding by lazy {
        ViewSplashMediaBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val logTag = this::class.java.simpleName
    /**
     * Default display time in milliseconds. It is replaced by insertMediaConfig and set to the
     * time left on every tick, so a restarted countdown runs only for the time that was left.
     */
    private var displayTime = 5000L
    private var countDownTimer: CountDownTimer? = null
    private var activityLifecycle: BasicActivityLifecycle? = null
    /**
     * -1 before the first tick, 0 while ticking and 1 after the countdown finished. onCloseClick
     * reads it to choose between "Close" and "Skip".
     */
    private var countdownState = -1
    /**
     * Set by an ad click and consumed on the next activity resume to restart the countdown.
     */
    private var clicked = false
    /**
     * Guards the "Show" report so it is sent at most once per view instance.
     */
    private var exposed = false
    private var visible = false
    private var attached = false

    private val visibleRect = Rect()
    private val visibilityCheck = Runnable {
        checkVisibility()
    }

    var statusCallback: ((code: String) -> Unit)? = null

    /**
     * True only when the container is shown, no ancestor is below 0.6 alpha, part of it is on
     * screen and more than half its area is visible. For example, a 1080x1920 container (half is
     * 1,036,800) with a 1080x1000 visible rect (1,080,000) passes.
     */
    private fun isVisibleEnough(): Boolean {
        return binding.container.run {
            isShown
                    && isContainerVisible()
                    && getLocalVisibleRect(visibleRect)
                    && (width * height) / 2 < (visibleRect.width() * visibleRect.height())
        }
    }

    /**
     * Any running timer is cancelled first, so a second call restarts from the remaining
     * displayTime instead of running two timers.
     */
    private fun startCountDown() {
        cancelCountDown()
        countDownTimer = object : CountDownTimer(displayTime, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                countdownState = 0
                displayTime = millisUntilFinished
                Logger.t(logTag)
                    .d("开屏广告倒计时中: $displayTime")
                // The label rounds up to whole seconds: 4,300 ms left gives 4 + 1 = "5s".
                binding.countdown.text = "${(millisUntilFinished / 1000).toInt() + 1}s | 跳过"
            }

            override fun onFinish() {
                Logger.t(logTag).d("开屏广告倒计时完成～")
                countdownState = 1
                binding.countdown.text = "跳过"
                runOnMainThread {
                    statusCallback?.invoke("Close")
                }
            }
        }.apply { start() }
    }

    private fun cancelCountDown() {
        // release countdown
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Walks from the container up through every View ancestor and fails as soon as one has alpha
     * below 0.6. The walk ends at the first parent that is not a View, such as the view root.
     */
    private fun isContainerVisible(): Boolean {
        var current: View = binding.container
        while (true) {
            if (current.alpha < 0.6f) return false
            val parent = current.parent
            if (parent is View) {
                current = parent
            } else {
                break
            }
        }
        return true
    }

    private fun tryReportShown() {
        if (!attached) return

        // visible is refreshed on every check, and refreshShowState reads it afterwards to decide
        // whether to keep polling.
        visible = isVisibleEnough()
        if (!visible || exposed) return

        exposed = true
        runOnMainThread {
            Logger.t(logTag).d("开屏广告展示～")
            statusCallback?.invoke("Show")
        }
    }

    private fun scheduleVisibilityCheck() {
        if (!attached) return

        // checkVisibility re-posts this after every check, making it a 500 ms poll that runs as
        // long as the view stays attached.
        runDelayed(500L, visibilityCheck)
    }

    private fun checkVisibility() {
        tryReportShown()
        scheduleVisibilityCheck()
    }

    private fun onCloseClick() {
        if (countdownState == 1) {
            statusCallback?.invoke("Close")
            Logger.t(logTag).d("开屏广告关闭～")
        } else {
            statusCallback?.invoke("Skip")
            Logger.t(logTag).d("开屏广告跳过～")
        }
    }

    private fun onAdClick(adConfig: SplashMediaConfig) {
        clicked = true

        // Stops the countdown so no "Close" fires while the browse screen is open. The resume hook
        // from insertMediaConfig restarts it with the time that was left.
        cancelCountDown()

        Logger.t(logTag).d("开屏广告点击～")
        SimpleBrowseActivity.launch(context, adConfig.browseUrl)

        statusCallback?.invoke("Click")
    }

    fun refreshShowState() {
        if (!attached) return

        tryReportShown()

        if (!visible) {
            scheduleVisibilityCheck()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The countdown starts before attached is set, but attached must be true before
        // refreshShowState, which returns early otherwise.
        startCountDown()
        attached = true

        if (!visible) {
            refreshShowState()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        // Cancelling here keeps the timer from reporting "Close" after the view leaves the window.
        // A later reattach restarts from the remaining displayTime.
        cancelCountDown()
    }


    /**
     * 释放
     */
    fun release() {
        removeAllViews()
        cancelCountDown()
        // With the callback cleared, later timer or visibility events report nothing.
        statusCallback = null
        activityLifecycle = null
    }


    /**
     * 绑定配置
     */
    fun insertMediaConfig(adConfig: SplashMediaConfig) {
        // Must run before the view is attached for the configured displayTime to drive the first
        // countdown, since onAttachedToWindow starts the timer.
        binding.picture.loadImage(adConfig.cover, false)

        (binding.countdown.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
            BasicResource.instance.apply {
                // Places the countdown 16 dp below the status bar.
                lp.topMargin = statusBarHeight() + dp2px(16)
            }
            binding.countdown.layoutParams = lp
        }

        BasicAnimations.instance.apply {
            startScaleAnimation(binding.animatedView, 12f, 1_000)
        }

        displayTime = adConfig.displayTime.toLong()
        binding.container.setDebouncedClickListener {
            onAdClick(adConfig)
        }

        binding.platformLogo.setImageResource(R.drawable.vortex_platform_adx)

        // The resume hook exists only when the view's context is an Activity. Otherwise a click
        // leaves the countdown cancelled.
        if (context is Activity) {
            activityLifecycle = object : BasicActivityLifecycle(context as Activity) {
                // Restart the countdown when coming back after the ad was clicked
                override fun onActivityResumed(activity: Activity) {
                    if (clicked) {
                        clicked = false
                        startCountDown()
                    }
                }
            }
        }
    }


    init {
        // Tapping the countdown label reports "Skip" or "Close" depending on countdownState.
        binding.countdown.setDebouncedClickListener {
            onCloseClick()
        }
    }

}
