/*
 * Shows a countdown with a skip/close button and reports events through actionCallback. Call
 * startCloseCountdown to run the timer. Each tick updates the tooltip and fires "Finish" once,
 * when two or fewer seconds remain. onFinish then switches the texts to their final state. A click
 * on the button always sends "Close" with countDownStatus, which is true only before "Finish" has
 * fired. Call destroy to drop the callback and stop the timer.
 */
package com.media.vortex.basic.manager.widget.countdown

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.media.vortex.basic.databinding.VortexViewCountdownBinding

/**
 * 倒计时控件
 */
internal class MediaCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view on first access, which happens in init.
     */
    private val binding: VortexViewCountdownBinding by lazy {
        VortexViewCountdownBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        binding.behavior.text = "跳过"
        binding.behavior.setOnClickListener {
            actionCallback?.invoke("Close", countDownStatus)
        }
    }

    var actionCallback: ((String, Boolean) -> Unit)? = null

    /**
     * Stays true while counting, then becomes false once "Finish" is sent or the timer ends. This
     * keeps "Finish" from firing twice and tells the Close handler whether the countdown was cut
     * short.
     */
    private var countDownStatus = true
    private var countdownTimer: CountDownTimer? = null

    private fun cancelCloseCountDown() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    fun destroy() {
        actionCallback = null
        cancelCloseCountDown()
    }

    fun startCloseCountdown(time: Int) {
        // Cancels any running timer first, so repeated calls never leave two timers updating the
        // same views.
        cancelCloseCountDown()
        countDownStatus = true
        countdownTimer = object : CountDownTimer(time * 1000L, 1000L) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Adds one so the display rounds up. For time = 5, the first tick gets about 4999
                // ms, and 4 + 1 shows 5 seconds.
                val remainingSeconds = (millisUntilFinished / 1000).toInt() + 1
                with(binding) {
                    tooltip.text = "${remainingSeconds}秒后可领奖"
                }
                if (remainingSeconds <= 2 && countDownStatus) {
                    countDownStatus = false
                    actionCallback?.invoke("Finish", false)
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                // Marks the countdown as done even if no tick ever reached the two-second
                // threshold.
                countDownStatus = false
                cancelCloseCountDown()
                with(binding) {
                    tooltip.text = "奖励已发放"
                    behavior.text = "关闭"
                }
            }
        }
        countdownTimer?.start()
    }
}
