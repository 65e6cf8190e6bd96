/*
 * Shows a full-screen, non-cancelable reward dialog with the total score, a continuously spinning
 * background and a repeating pulse. Both the play-ad button and the close button dismiss the
 * dialog first and then run their optional callback. The callbacks are set through chainable
 * setters and read only when a button is clicked. The two animators are started in onCreate and
 * kept in fields so that dismiss can cancel them, because they repeat forever.
 */
package com.calmeno.novel.ui.home.taskCenter.flipcard.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.animation.LinearInterpolator
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogFlipCardRewardBinding
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

class FlipCardRewardDialog(
    context: Context,
    private val totalScore: Int
) : BaseMobMediaDialog(context) {

    /**
     * Inflated lazily on first access, which happens in onCreate through setContentLayout.
     */
    private val binding by lazy { DialogFlipCardRewardBinding.inflate(layoutInflater) }
    /**
     * Left null unless a setter is called, in which case the matching button only dismisses the
     * dialog.
     */
    private var playAdCallback: (() -> Unit)? = null
    private var closeCallback: (() -> Unit)? = null

    /**
     * Kept so that dismiss can stop these infinite animators; they would otherwise keep running
     * after the dialog closes.
     */
    private var rotationAnimator: ObjectAnimator? = null
    private var scaleAnimator: AnimatorSet? = null

    companion object {
        private const val TAG = "FlipCardRewardDialog"
    }

    /**
     * Returns this so the setters can be chained; the callback is read at click time, so setting
     * it any time before the click works.
     */
    fun setPlayAdCallback(callback: () -> Unit): FlipCardRewardDialog {
        playAdCallback = callback
        return this
    }

    fun setCloseCallback(callback: () -> Unit): FlipCardRewardDialog {
        closeCallback = callback
        return this
    }

    /**
     * Cancelling before super.dismiss covers both button paths and any external dismiss call.
     */
    override fun dismiss() {
        rotationAnimator?.cancel()
        scaleAnimator?.cancel()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)

        window?.setWindowAnimations(R.style.FlipCardDialogAnimation)
        // Back press and outside touches are ignored, so only the two buttons can close the
        // dialog.
        setCancelable(false)

        val screenWidth = context.resources.displayMetrics.widthPixels
        val density = context.resources.displayMetrics.density
        // Scales the whole layout against a 360dp-wide design; for example, 1440px at density 3 is
        // 480dp, giving a scale of 480/360 ≈ 1.33.
        val scale = screenWidth / density / 360f
        binding.root.scaleX = scale
        binding.root.scaleY = scale

        FlipCardNextDialog.showScore(binding.llFlipNumber, totalScore)
        startAnimations()

        // 500ms 内的重复点击忽略
        var lastPlayAdClickTime = 0L
        binding.tvFlipPlayAd.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastPlayAdClickTime < 500) return@setOnClickListener
            lastPlayAdClickTime = now
            // The dialog is dismissed before the callback, so the callback runs with the animators
            // already cancelled.
            dismiss()
            playAdCallback?.invoke()
        }

        var lastCloseClickTime = 0L
        binding.ivClose.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastCloseClickTime < 500) return@setOnClickListener
            lastCloseClickTime = now
            dismiss()
            closeCallback?.invoke()
        }

    }

    private fun startAnimations() {
        // 启动背景旋转动画 - 4秒完成一个360度旋转
        rotationAnimator = ObjectAnimator.ofFloat(binding.ivRotate, "rotation", 0f, 360f).apply {
            duration = 4000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }

        // 呼吸效果动画 - 放大到3.22倍
        val scaleUpX = ObjectAnimator.ofFloat(binding.ivPulse, "scaleX", 1f, 3.22f).apply {
            duration = 1200
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

        val scaleUpY = ObjectAnimator.ofFloat(binding.ivPulse, "scaleY", 1f, 3.22f).apply {
            duration = 1200
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

        // The set's LinearInterpolator is applied to both child animators, so the X and Y scales
        // grow in step from 1 to 3.22 and then restart every 1200 ms.
        scaleAnimator = AnimatorSet().apply {
            playTogether(scaleUpX, scaleUpY)
            interpolator = LinearInterpolator()
            start()
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
