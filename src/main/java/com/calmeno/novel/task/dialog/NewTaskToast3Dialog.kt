/*
 * Plays a sound and shows a banner that slides in from above the status bar, holds, slides back
 * out and then dismisses the dialog. onCreate binds the banner as the media view, makes the window
 * pass outside touches through and calls showNotification. showNotification keeps the banner invisible
 * until layout and then starts the animation using the banner's measured height. The started
 * animator is added to the inherited animators collection. A touch listener on the banner
 * dismisses early when the finger moves up past the threshold.
 */
package com.calmeno.novel.task.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.torbebex.basic.BasicResource
import com.renrezo.base.utils.AndroidSound
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.StringUtils
import com.talrovan.reader.databinding.DialogNewTaskToast3Binding
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

class NewTaskToast3Dialog(
    context: Context,
    private val desc: String
) : BaseMobMediaDialog(context) {

    private val binding: Lazy<DialogNewTaskToast3Binding> = lazy {
        DialogNewTaskToast3Binding.inflate(layoutInflater)
    }

    /**
     * Raw Y of the last ACTION_DOWN, used as the origin for measuring swipe distance.
     */
    private var touchStartY: Float = 0f

    /**
     * Pixels of upward travel a move must exceed before the dialog closes.
     */
    private val dismissThreshold = 50

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.value.root)
        binding.value.notification.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartY = event.rawY
                    // Returning true on down makes the view keep receiving the move events that
                    // follow.
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // For example, a down at 300 and a move to 240 give -60, which is below -50,
                    // so the dialog closes. Downward moves never close it.
                    val deltaY = event.rawY - touchStartY
                    if (deltaY < -dismissThreshold) {  // 检测是否严格按照从下向上滑动
                        dismiss()
                        true
                    } else {
                        false
                    }
                }

                else -> false
            }
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindMediaView(binding.value.notification)
        window?.attributes?.dimAmount = 0f
        // These flags send touches outside the window to whatever lies behind it, so the banner
        // does not block the page.
        window?.addFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
        showNotification()
    }

    private fun showNotification() {
        AndroidSound.getInstance().play()
        binding.value.desc.text = StringUtils.fromHtml(desc)
        // Invisible rather than gone keeps the banner in layout, so measuredHeight is valid when
        // the posted block runs.
        binding.value.notification.isInvisible = true
        binding.value.notification.post {
            showAnimation()
        }
    }

    // 通知从顶部滑入，停留后滑出并关闭弹窗
    private fun showAnimation() {
        // The offset puts the banner fully above the screen: its own height, plus the status bar,
        // plus 4 dp.
        val translation =
            binding.value.notification.measuredHeight + ResUtils.resources.getStatusBarHeight() + BasicResource.dpToPx(4)
        binding.value.notification.translationY = -translation.toFloat()
        binding.value.notification.isVisible = true
        // Eight keyframes spread over 3000 ms with a linear interpolator give seven segments of
        // about 429 ms each. The banner slides in during the first segment, holds at 0 for about
        // 2143 ms and slides out during the last segment.
        val animator =
            ObjectAnimator.ofFloat(
                binding.value.notification,
                View.TRANSLATION_Y,
                -translation.toFloat(),
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
                -translation.toFloat()
            )
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself before dismissing, so this end callback acts only
                // once.
                animator.removeListener(this)
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
        animator.addListener(listener)
        animator.repeatCount = 0
        animator.duration = 3000L
        animator.interpolator = LinearInterpolator()
        animator.start()
        animators.add(animator)
    }

    override fun isBackPressEnabled(): Boolean {
        // Back press is disabled, so the banner leaves only through the animation or a swipe.
        return false
    }

    companion object {

        fun show(context: Context, desc: String) {
            NewTaskToast3Dialog(context, desc).show()
        }
    }
}
