package com.renrezo.base.utils

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.renrezo.base.databinding.ToastCenterBinding
import com.renrezo.base.databinding.ToastCoinRewardBinding

/**
 * Toasts in the middle of the screen: plain messages (ToastCenterBinding) and coin rewards
 * (ToastCoinRewardBinding). One toast shows at a time; a new one replaces the last. Callable from
 * any thread.
 */
object ToastUtil {
    private var current: Toast? = null

    @JvmStatic
    val instance: ToastUtil
        get() = this

    @JvmStatic
    @JvmOverloads
    fun showToast(message: String?, duration: Long = 2_000L) {
        if (message.isNullOrBlank()) return
        ThreadUtils.runOnUiThread {
            val binding = ToastCenterBinding.inflate(LayoutInflater.from(Utils.getApp()))
            binding.messageText.text = message
            showView(binding.root, duration)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(@StringRes resId: Int, duration: Long = 2_000L) = showToast(ResUtils.getString(resId), duration)

    @JvmStatic
    fun show(message: String?) = showToast(message)

    @JvmStatic
    fun show(@StringRes resId: Int) = showToast(resId)

    @JvmStatic
    fun showText(message: String?) = showToast(message)

    @JvmStatic
    fun showMessage(message: String?) = showToast(message)

    @JvmStatic
    fun showToastMessage(message: String?) = showToast(message)

    @JvmStatic
    fun showTip(message: String?) = showToast(message)

    @JvmStatic
    fun showHint(message: String?) = showToast(message)

    @JvmStatic
    fun showLongToast(message: String?) = showToast(message, 3_500L)

    @JvmStatic
    fun showLoadFailed() = showToast("加载失败，请稍后重试~")

    @JvmStatic
    fun showRewardFailed() = showToast("奖励领取失败，请稍后重试~")

    @JvmStatic
    fun showRewardFailToast() = showRewardFailed()

    @JvmStatic
    fun showNoRewardToast() = showToast("本次未获得奖励~")

    @JvmStatic
    fun showMediaFailed() = showToast("广告加载失败，请稍后重试~")

    @JvmStatic
    fun showMediaFailedToast() = showMediaFailed()

    /** A coin toast: the title ("恭喜获得" by default) above "+score 金币". */
    @JvmStatic
    fun showRewardToast(title: String?, score: Any?) {
        ThreadUtils.runOnUiThread {
            val binding = ToastCoinRewardBinding.inflate(LayoutInflater.from(Utils.getApp()))
            binding.coinText.text = title ?: "恭喜获得"
            binding.coinIcon.setImageResource(com.talrovan.reader.R.drawable.icon_reward_coin)
            binding.rewardText.text = "+${score ?: 0} 金币"
            showView(binding.root, 2_000L)
        }
    }

    @JvmStatic
    fun showScoreToast(title: String?, score: Any?) = showRewardToast(title, score)

    @JvmStatic
    fun cancelToast() {
        ThreadUtils.runOnUiThread {
            current?.cancel()
            current = null
        }
    }

    @Suppress("DEPRECATION")
    private fun showView(view: android.view.View, duration: Long) {
        current?.cancel()
        current = Toast(Utils.getApp()).apply {
            this.view = view
            this.duration = if (duration > 2_000L) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }
}
