/*
 * Cycles a list of avatar image URLs through four overlapping slots, sliding the row left every
 * two seconds. setAvatars clears the row, fills the four slots with the next URLs and schedules
 * rotateFirstAvatar. Each rotation animates the four children for 800 ms. When the animation ends,
 * the leftmost child is removed and re-added at the end by addAvatarView with the next URL, which
 * schedules the next rotation. index is shared by both add paths, so URLs continue in order and
 * wrap around the list.
 */
package com.torbebex.reader.widget.task

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.toIntValue
import com.google.android.material.imageview.ShapeableImageView
import com.talrovan.reader.databinding.ItemTaskPromptAvatarBinding
import net.ralterio.kit.utils.loadUrl

/**
 * Row of four avatars that scrolls to the next avatar every two seconds.
 */
class TaskHeaderAvatarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * URLs in display order. index wraps through it with a modulo.
     */
    private var avatars = ArrayList<String>()
    /**
     * Position of the URL loaded last. -1 means none yet, so the first add loads position 0.
     */
    var index = -1
    /**
     * Set while off the window, so a rotation that ends after detach neither re-adds a child nor
     * schedules another rotation.
     */
    private var detached = false
    private var animator: ValueAnimator? = null

    private val rotateTask: Runnable = Runnable { rotateFirstAvatar() }

    fun addAvatarView(childView: View) {
        if (detached) {
            return
        }
        // Only ShapeableImageView children are recycled. Any other view is dropped and no further
        // rotation is posted, which ends the cycle.
        if (childView !is ShapeableImageView) {
            return
        }
        childView.translationX = 0f
        childView.clearAnimation()
        index += 1
        // With three URLs, index runs 0, 1, 2 and then 3 % 3 = 0.
        if (index >= avatars.size) {
            index %= avatars.size
        }
        childView.loadUrl(avatars[index])
        val resource = BasicResource.instance
        val params =
            LayoutParams(resource.dp2px(32), resource.dp2px(32))
        params.apply {
            topToTop = 0
            startToStart = 0
            bottomToBottom = 0
            // The 72 dp margin is only a parking spot: the child still has alpha 0 from its
            // fade-out, and the next rotation's first frame moves it to 48 dp as the fourth slot.
            marginStart = resource.dp2px(72)
        }
        addView(childView, params)
        // Each recycled child schedules the next rotation, so rotations repeat every 2 s plus the
        // 800 ms animation.
        postDelayed(rotateTask, 2000)
    }

    fun rotateFirstAvatar() {
        try {
            // Children are captured before the animation runs. Afterwards, removing child 0 shifts
            // the others down one position, and the re-added view becomes child 3.
            val oldFirstChild = getChildAt(0)
            val firstChild = getChildAt(1)
            val secondChild = getChildAt(2)
            val threeChild = getChildAt(3)
            // Animates from 0 to 16 dp in pixels. Each frame uses only its ratio to slideDistance.
            animator = ValueAnimator.ofInt(0, BasicResource.instance.dp2px(16)).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        removeView(oldFirstChild)
                        addAvatarView(oldFirstChild)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                addUpdateListener { animation: ValueAnimator -> // 当前值
                    applyAnimationFrame(
                        oldFirstChild,
                        firstChild,
                        secondChild,
                        threeChild,
                        animation
                    )
                }
            }
            animator?.duration = 800
            animator?.repeatCount = 0
            animator?.start()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Moves each child from its slot to the next one on the left: 6→0, 18→6, 32→18 and 48→32 dp.
     * The first child fades out and the fourth fades in. If dp2px(16) is 48 px, a frame at 24 px
     * gives fraction 0.5, so the fourth child sits at 144 − 24 = 120 px with alpha 0.5.
     */
    private fun applyAnimationFrame(
        oldFirstChild: View,
        firstChild: View,
        secondChild: View,
        threeChild: View,
        animation: ValueAnimator
    ) {
        val curValue = animation.animatedValue as Int
        val resource = BasicResource.instance
        val slideDistance = resource.dp2px(16)
        //进度值
        val fraction = curValue / (1f * slideDistance)
        //1
        val oldFirstLayoutParams = oldFirstChild.layoutParams as LayoutParams
        oldFirstLayoutParams.marginStart = resource.dp2px(6) - (fraction * resource.dp2px(6)).toIntValue()
        oldFirstChild.layoutParams = oldFirstLayoutParams
        oldFirstChild.alpha = 1f - fraction
        //2
        val firstChildLp = firstChild.layoutParams as LayoutParams
        firstChildLp.marginStart = resource.dp2px(18) - (fraction * resource.dp2px(12)).toIntValue()
        firstChild.layoutParams = firstChildLp
        //3
        val secondChildLp = secondChild.layoutParams as LayoutParams
        secondChildLp.marginStart = resource.dp2px(32) - (fraction * resource.dp2px(14)).toIntValue()
        secondChild.layoutParams = secondChildLp
        //4
        val threeChildLp = threeChild.layoutParams as LayoutParams
        threeChildLp.marginStart = resource.dp2px(48) - (fraction * slideDistance).toIntValue()
        threeChild.layoutParams = threeChildLp
        threeChild.alpha = fraction
    }

    @SuppressLint("SetTextI18n")
    fun setAvatars(avatars: ArrayList<String>) {
        // Resetting index restarts the URL order from the first entry.
        index = -1
        this.avatars = avatars
        // Pending rotations, the running animator and its listeners are cleared first, so an old
        // animation end cannot recycle a child into the rebuilt row.
        removeCallbacks(rotateTask)
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        var oldAnimation = animation
        oldAnimation?.cancel()
        oldAnimation = null
        animation = oldAnimation
        removeAllViews()
        for (i in 0..3) {
            addAvatarAt(i)
        }
        postDelayed(rotateTask, 2000)
    }

    fun addAvatarAt(i: Int) {
        index += 1
        if (index >= avatars.size) {
            index %= avatars.size
        }
        val itemBinding =
            ItemTaskPromptAvatarBinding.inflateWithParent(LayoutInflater.from(context), null, false)
        itemBinding.avatarImage.loadUrl(avatars[index])
        val resource = BasicResource.instance
        // Slots 0 to 3 sit at 6, 18, 32 and 48 dp, matching the start margins that
        // applyAnimationFrame interpolates from.
        val marginSE = when (i) {
            0 -> {
                resource.dp2px(6)
            }
            1 -> {
                resource.dp2px(18)
            }
            2 -> {
                resource.dp2px(32)
            }
            else -> {
                resource.dp2px(48)
            }
        }
        if (i == 3) {
            // The fourth slot starts invisible and fades in during the first rotation.
            itemBinding.avatarImage.alpha = 0f
        }
        val params =
            LayoutParams(resource.dp2px(32), resource.dp2px(32))
        params.apply {
            topToTop = 0
            startToStart = 0
            bottomToBottom = 0
            marginStart = marginSE
        }
        addView(itemBinding.root, params)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        animation?.cancel()
        animation = null
        removeCallbacks(rotateTask)
        // Detach removed every child, so a reattach rebuilds the row from the saved list and
        // restarts the cycle. An empty list leaves the view empty.
        if (avatars.isNotEmpty()) {
            setAvatars(avatars)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        removeCallbacks(rotateTask)
        removeAllViews()
    }
}
