/*
 * A dialog that cannot be cancelled shows the player's total score as digit images and offers
 * three choices: watch a rewarded video to flip the named next card, give up, or close. The play
 * button calls loadAd, which asks BaseMobMediaDialog's requestMixedMedia for a video using the ids
 * in youthMediaConfig. A load failure only logs and shows a toast. A result goes to onAdResult,
 * which dismisses the dialog and hands the extra to rewardCallback only when the video was watched
 * in full. Two looping animations start in onCreate and run until the overridden dismiss cancels
 * them.
 */
package com.calmeno.novel.ui.home.taskCenter.flipcard.dialog

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.animation.LinearInterpolator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.torbebex.basic.BasicResource
import com.calmeno.novel.ui.home.taskCenter.flipcard.widget.FlipCardView
import com.mitabex.basic.model.YouthMediaConfig
import com.talrovan.reader.R
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.DialogFlipCardNextBinding

import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

class FlipCardNextDialog(
    context: Context,
    private val totalScore: Int,
    private val nextCardName: String,
    private val youthMediaConfig: YouthMediaConfig?
) : BaseMobMediaDialog(context) {
    private val binding: DialogFlipCardNextBinding by lazy { DialogFlipCardNextBinding.inflate(layoutInflater) }
    private var closeCallback: (() -> Unit)? = null
    private var giveUpCallback: (() -> Unit)? = null
    /**
     * Receives the extra from a fully watched video, after the dialog has been dismissed.
     */
    private var rewardCallback: ((extra: YouthMediaExtra) -> Unit)? = null
    /**
     * Both animators are kept so that dismiss can stop them; they repeat forever.
     */
    private var rotationAnimator: ObjectAnimator? = null
    private var animatorSet: AnimatorSet? = null

    fun setGiveUpCallback(callback: () -> Unit): FlipCardNextDialog {
        giveUpCallback = callback
        return this
    }

    fun setRewardCallback(callback: (extra: YouthMediaExtra) -> Unit): FlipCardNextDialog {
        rewardCallback = callback
        return this
    }

    fun setCloseCallback(callback: () -> Unit): FlipCardNextDialog {
        closeCallback = callback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        window?.setWindowAnimations(R.style.DialogWindowAnimation)
        setCancelable(false)

        // Layout is designed for a 360dp wide screen
        val scale = context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density / 360F
        binding.root.scaleX = scale
        binding.root.scaleY = scale

        // Runs before startAnimations and the listeners, so the score is in place when the dialog
        // appears.
        showScore(binding.llFlipNumber, totalScore)
        binding.tvFlipTip.text = "看视频继续翻${nextCardName}"

        startAnimations()

        // Clicks within 500 ms of the last handled one are ignored
        var playClickTime = 0L
        binding.llFlipPlay.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - playClickTime >= 500L) {
                playClickTime = now
                loadAd()
            }
        }

        var giveUpClickTime = 0L
        binding.tvFlipGiveUp.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - giveUpClickTime >= 500L) {
                giveUpClickTime = now
                // This dialog stays open; what happens next is up to the callback.
                giveUpCallback?.invoke()
            }
        }

        var closeClickTime = 0L
        binding.ivClose.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - closeClickTime >= 500L) {
                closeClickTime = now
                // Dismisses first, so the animations are cancelled before the caller reacts.
                dismiss()
                closeCallback?.invoke()
            }
        }
    }

    private fun loadAd() {
        val config = youthMediaConfig
        // With no config or an empty mixed position id, no request is made and only a toast
        // appears; mediaSceneId is passed on unchecked.
        if (config == null || config.mixedPositionId.isEmpty()) {
            ToastUtils.showShort("广告加载失败")
            return
        }
        requestMixedMedia(
            config.mediaSceneId,
            config.mixedPositionId,
            true,
            { code, message ->
                onAdLoadFailed(code, message)
            },
            { watchVideoCompleted, extra ->
                onAdResult(watchVideoCompleted, extra)
            }
        )
    }

    private fun onAdLoadFailed(code: Int, message: String) {
        YouthLogger.error(TAG, "广告请求失败: Code=$code, Message=$message")
        ToastUtils.showShort("广告加载失败，请稍后再试")
    }

    private fun onAdResult(watchVideoCompleted: Boolean, extra: YouthMediaExtra) {
        // If the video was not finished, the dialog stays open and the play button can be tapped
        // again.
        if (watchVideoCompleted) {
            dismiss()
            rewardCallback?.invoke(extra)
        } else {
            ToastUtil.show("完整观看视频即可获得奖励哦~")
        }
    }

    private fun startAnimations() {
        // One full turn every 4000 ms, linear so the speed stays constant, restarting at 0°
        // without end.
        rotationAnimator = ObjectAnimator.ofFloat(binding.ivRotate, "rotation", 0f, 360f).apply {
            duration = 4000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }

        // ivScale grows from 1× to 3.22× over 1200 ms and then jumps back to 1×; the set's linear
        // interpolator below is applied to both axes.
        val scaleX = ObjectAnimator.ofFloat(binding.ivScale, "scaleX", 1f, 3.22f).apply {
            duration = 1200
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
        val scaleY = ObjectAnimator.ofFloat(binding.ivScale, "scaleY", 1f, 3.22f).apply {
            duration = 1200
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

        animatorSet = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Every exit goes through here, whether close, a completed video or an outside dismiss call,
     * so the infinite animators stop with the dialog.
     */
    override fun dismiss() {
        rotationAnimator?.cancel()
        animatorSet?.cancel()
        super.dismiss()
    }

    fun useCustomLayout(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "FlipCardNextDialog"

        /**
         * Adds one 30 × 44.4 dp image per decimal digit, left to right; for example, 305 gives
         * images for 3, 0 and 5. The score must not be negative, because digitToInt throws on the
         * '-' character.
         */
        fun showScore(lay: LinearLayout, score: Int) {
            // Cleared first, so repeated calls replace the digits rather than add to them.
            lay.removeAllViews()

            val scoreStr = score.toString()
            val scoreItemWidthPx: Int = BasicResource.dpToPx(30)
            val scoreItemHeightPx: Int = BasicResource.dpToPx(44.4)
            for (c in scoreStr) {
                val digit = c.digitToInt()
                val img = ImageView(lay.context)
                val imgLp = LinearLayout.LayoutParams(scoreItemWidthPx, scoreItemHeightPx)
                img.layoutParams = imgLp
                img.scaleType = ImageView.ScaleType.CENTER_CROP
                img.setImageResource(FlipCardView.getDigitDrawable(digit))
                lay.addView(img)
            }
        }
    }
}
