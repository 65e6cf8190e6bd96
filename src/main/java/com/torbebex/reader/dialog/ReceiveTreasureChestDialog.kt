/*
 * Shows a non-cancelable reward dialog with a score and looping rotation and pulse animations, and
 * offers mixed media for the reward via the inherited requestMixedMedia. Every exit path goes
 * through dismissWithResult, which dismisses first, cancelling both animators. It then hands
 * callback either the YouthMediaExtra from a completed media run, or null for close, missing
 * configuration, load error or incomplete playback. setCallback returns this so it can be chained
 * at construction. The callback must be set before any exit path runs, or the result is dropped.
 */
package com.torbebex.reader.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.animation.LinearInterpolator
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.CommonReward
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.DialogReceiveTreasureChestBinding
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

class ReceiveTreasureChestDialog(
    context: Context,
    private val rewardInfo: CommonReward
) : BaseMobMediaDialog(context) {

    companion object {
        private const val TAG = "ReceiveTreasureChest"
    }

    private val binding: DialogReceiveTreasureChestBinding by lazy {
        DialogReceiveTreasureChestBinding.inflate(layoutInflater)
    }

    private var rotationAnimator: ObjectAnimator? = null
    private var animatorSet: AnimatorSet? = null

    private var callback: ((youthMediaExtra: YouthMediaExtra?) -> Unit)? = null

    fun setCallback(callback: (youthMediaExtra: YouthMediaExtra?) -> Unit): ReceiveTreasureChestDialog {
        this.callback = callback
        return this
    }

    private fun dismissWithResult(youthMediaExtra: YouthMediaExtra?){
        dismiss()
        callback?.invoke(youthMediaExtra)
    }

    /**
     * Both animators repeat forever, so they are cancelled here before the window goes. The
     * null-safe calls cover a dismiss that happens before onCreate has started them.
     */
    override fun dismiss() {
        rotationAnimator?.cancel()
        animatorSet?.cancel()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentView(binding.root)
        setCancelable(false)

        binding.tvScore.text = "+${rewardInfo.score}"
        // Uses the label from rewardInfo unless it is null, empty or whitespace; in those cases a
        // fixed default text is shown.
        binding.rtvAction.text = rewardInfo.but?.takeIf { it.isNotBlank() } ?: "看视频再领金币"

        startAnimations()

        binding.rtvAction.setDebouncedClickListener {
            loadRewardAd()
        }
        binding.ivClose.setDebouncedClickListener {
            dismissWithResult(null)
        }
    }

    private fun loadRewardAd() {
        val mediaConfig = rewardInfo.youthMediaConfig
        // With no config, or with an empty mixedPositionId, no request is made: the user sees a
        // toast and the caller receives null.
        if (mediaConfig == null || mediaConfig.mixedPositionId.isEmpty()) {
            ToastUtil.showToast("看广告失败")
            dismissWithResult(null)
            return
        }

        requestMixedMedia(
            mediaConfig.mediaSceneId,
            mediaConfig.mixedPositionId,
            true,
            { code, message ->
                onAdLoadError(code, message)
            },
            { isComplete, youthMediaExtra ->
                if (isComplete) {
                    dismissWithResult(youthMediaExtra)
                } else {
                    dismissWithResult(null)
                }
            }
        )
    }

    private fun onAdLoadError(code: Int, message: String) {
        YouthLogger.log(TAG, "广告请求失败: Code=$code, Message=$message")
        ToastUtil.showToast("广告加载失败，请稍后再试")
        dismissWithResult(null)
    }

    private fun startAnimations() {
        // 1. 旋转动画
        rotationAnimator = ObjectAnimator.ofFloat(binding.rotateView, "rotation", 0f, 90f).apply {
            duration = 1333L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            start()
        }

        // 2. 缩放动画
        val scale = 3.22f
        val scaleX = ObjectAnimator.ofFloat(binding.scaleView, "scaleX", 1f, scale).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        val scaleY = ObjectAnimator.ofFloat(binding.scaleView, "scaleY", 1f, scale).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        // Both axes share duration, interpolator and repeat settings, so scaleView grows evenly
        // from 1x to 3.22x over each 1200 ms cycle and then snaps back.
        animatorSet = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            interpolator = LinearInterpolator()
            start()
        }
    }
}
