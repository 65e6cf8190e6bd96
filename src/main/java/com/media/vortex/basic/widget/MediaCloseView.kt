/*
 * Shows a close button that ignores taps while a per-second countdown runs and forwards them to
 * clickCallback once the countdown finishes. startCloseCountDown replaces any running timer,
 * onTick rewrites the label and onFinish unlocks the button. destroy drops the callback and stops
 * the timer.
 */
package com.media.vortex.basic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.media.vortex.basic.databinding.MobMediaViewCloseBinding

class MediaCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val binding by lazy {
        MobMediaViewCloseBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    //计数器
    private var countdownTimer: CountDownTimer? = null;

    //是否正在倒计时
    private var countDownStatus = true

    //点击关闭closeView的回调
    var clickCallback: (() -> Unit)? = null

    //关闭按钮的点击事件
    init {
        // countDownStatus starts true, so taps are ignored until a countdown has finished at least
        // once.
        binding.close.setOnClickListener {
            if (countDownStatus.not()) {
                clickCallback?.invoke()
            }
        }
    }

    //取消倒计时器
    private fun cancelCloseCountDown() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    //倒计时等待回调
    fun startCloseCountDown(time: Int) {
        // Cancelling first means only one timer updates the label at a time.
        cancelCloseCountDown()
        // Example: time 5 gives a 5000 ms timer. The first tick arrives with just under 5000 ms
        // left, which divides to 4 and is shown as 5.
        countdownTimer = object : CountDownTimer(1000L * time, 1000L) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                countDownStatus = true
                val number = millisUntilFinished / 1000
                binding.close.text = "${number.toInt() + 1}秒后可关闭"
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                countDownStatus = false
                cancelCloseCountDown()
                binding.close.text = " 关闭 "
            }
        }
        countdownTimer?.start()
    }

    fun destroy() {
        clickCallback = null
        cancelCloseCountDown()
    }
}
