/*
 * Floating pill-shaped playback control showing the current ListenerManager book's cover
 * (spinning), a play/pause button and a close button, all of which read and drive playback through
 * ListenerManager. Construction sets window layout params with a position callback, paints a
 * random palette background and calls setup, which wires the buttons and starts the spin. An owner
 * pushes playback states into updateState to swap the icon and pause or resume the spin. While
 * attached, a global layout listener re-anchors the cover and buttons to whichever half of the
 * parent the view sits in after it moves.
 */
package com.torbebex.reader.widget.window

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.extensions.loadCircleAvatar
import com.torbebex.reader.manager.listener.ListenerManager
import com.torbebex.reader.manager.listener.ListenerService
import com.torbebex.reader.module.listener.ListenerActivity
import com.calmeno.novel.window.impl.FloatWindowContainer
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewFloatSpeechStatusBinding
import net.ralterio.kit.app.core.SensorsUtils

class FloatSpeechStatusWindowView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0,
) : FrameLayout(context, attributeSet, defAttrStyle) {

    /**
     * Inflated with attachToParent true, so the layout's root is added as this FrameLayout's
     * child.
     */
    private val binding = ViewFloatSpeechStatusBinding.inflate(LayoutInflater.from(context), this, true)

    private val colors = arrayListOf(
        BasicResource.firstPaletteColor(),
        BasicResource.secondPaletteColor(),
        BasicResource.thirdPaletteColor(),
        BasicResource.fourthPaletteColor(),
        BasicResource.fifthPaletteColor(),
    )

    /**
     * Created on first use; one full turn takes 6 seconds at constant speed and repeats until
     * paused, so updateState can pause and resume it from the current angle.
     */
    private val rotateAnimator by lazy {
        ObjectAnimator.ofFloat(binding.cover, "rotation", 0f, 360f).apply {
            interpolator = LinearInterpolator()
            duration = 6000L
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    init {
        visibility = VISIBLE
        clipChildren = false
        clipToPadding = false
        // Fixed 46dp height with wrap width; computePosition is handed over as the function
        // FloatWindowContainer uses for placement.
        val layoutParams = FloatWindowContainer.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            BasicResource.dp2px(46),
            ::computePosition
        )
        this.layoutParams = layoutParams


        // 随机设置一个颜色
        val randomColor = colors.random()
        // A new color is drawn per instance, so each recreated window may get a different
        // background, with 24dp rounded corners.
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.setColor(randomColor) // 设置背景颜色
        backgroundDrawable.cornerRadius = BasicResource.dp2px(24).toFloat()
        binding.container.background = backgroundDrawable

        binding.root.setDebouncedClickListener {
            onRootClick(context, it)
        }
        setup()
    }

    private fun onRootClick(context: Context, view: View) {
        // 点击跳转听书页
        ListenerActivity.startActivity(context, ListenerManager.book, true)
    }

    fun setup() {
        binding.cover.loadCircleAvatar(ListenerManager.book.cover)

        binding.action.setDebouncedClickListener {
            // Blocks playback when remaining quota is zero or below, except the value -999, which
            // is let through; blocked taps open the listener page instead of toggling.
            if (CommonParamsUtil.listenConfig().remainingQuota() <= 0 && CommonParamsUtil.listenConfig().remainingQuota() != -999) {
                ListenerActivity.startActivity(context, ListenerManager.book, true)
            } else {
                // The label reflects the state before toggling, so a tap while playing records
                // "pause"; the chapter is sent as group plus one, e.g. group 0 is sent as "1".
                val action =  if (ListenerManager.isPlaying()) "pause" else "play"
                SensorsUtils.trackListenerAction(ListenerManager.book.bookId, action, (ListenerManager.position.group+1).toString(), "float_window")
                ListenerManager.togglePlayback()
            }
        }
        binding.close.setDebouncedClickListener {
            SensorsUtils.trackListenerAction(ListenerManager.book.bookId, "close", (ListenerManager.position.group+1).toString(), "float_window")
            ListenerManager.releaseListener()
        }
        // Calling setup again restarts the spin from 0 degrees.
        rotateAnimator.start()
    }

    fun removeLayoutListener() {
        viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Only the started, paused and stopped states change the icon and spin; any other value leaves
     * them as they are, but the cover is reloaded on every call.
     */
    fun updateState(playState: Int) {
        when(playState) {
            ListenerService.STATE_STARTED -> {
                binding.action.setImageResource(R.drawable.ic_float_speech_playing)
                rotateAnimator.resume()
            }
            ListenerService.STATE_PAUSED, ListenerService.STATE_STOPPED -> {
                binding.action.setImageResource(R.drawable.ic_float_speech_paused)
                rotateAnimator.pause()
            }
            else -> {}
        }
        binding.cover.loadCircleAvatar(ListenerManager.book.cover)
    }

    /**
     * The same globalLayoutListener instance is added here and removed on detach, so the removal
     * matches the registration.
     */
    override fun onAttachedToWindow() {
        addLayoutListener()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeLayoutListener()
    }

    /**
     * Runs on every global layout pass but only acts when the container's screen position differs
     * from the one last stored in location. Side test example: left 100 and width 400 give a
     * center of 300, below half of a 1080-wide parent (540), so the left-hand arrangement is used.
     */
    private fun updateLayoutSide() {
        try {
            // Only re-align the content when the window has moved on screen
            val previousX = location[0]
            val previousY = location[1]
            binding.container.getLocationOnScreen(location)
            if (previousX != location[0] || previousY != location[1]) {
                val globalRectCenterX = left + width / 2
                // The cast expects a ViewGroup parent; any exception in this block is caught and
                // ignored, leaving the layout unchanged.
                if (globalRectCenterX < (parent as ViewGroup).width / 2) {
                    binding.container.updateLayoutParams<LayoutParams> {
                        marginStart = BasicResource.dip2px(12)
                    }
                    // 移动按钮
                    binding.cover.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        // In ConstraintLayout, -1 clears a constraint (UNSET) and 0 means the
                        // parent (PARENT_ID); here the cover is pinned to the parent's start, the
                        // action follows it and the close button ends at the parent's end.
                        endToEnd = -1
                        startToStart = 0
                    }
                    binding.action.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        endToStart = -1
                        startToEnd = binding.cover.id
                        marginStart = BasicResource.dp2px(16)
                    }
                    binding.close.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        endToEnd = 0
                        endToStart = -1
                        startToEnd = binding.action.id
                        startToStart = -1
                        marginStart = BasicResource.dp2px(8)
                        marginEnd = BasicResource.dp2px(10)
                    }
                } else {
                    binding.container.updateLayoutParams<LayoutParams> {
                        marginEnd = BasicResource.dip2px(12)
                    }
                    // 移动按钮
                    binding.cover.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        // Mirror image: the cover is pinned to the parent's end, the action sits
                        // before it, and the close button runs from the parent's start up to the
                        // action.
                        endToEnd = 0
                        startToStart = -1
                    }
                    binding.action.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        endToStart = binding.cover.id
                        startToEnd = -1
                        marginEnd = BasicResource.dp2px(16)
                    }
                    binding.close.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        endToEnd = -1
                        endToStart = binding.action.id
                        startToEnd = -1
                        startToStart = 0
                        marginStart = BasicResource.dp2px(10)
                        marginEnd = BasicResource.dp2px(8)
                    }
                }
            }
        } catch (e: Throwable) {
        }

    }

    fun addLayoutListener() {
        viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun computePosition(
        width: Int,
        height: Int,
        safeArea: Rect
    ): FloatWindowContainer.Position {
        // The window sits at x 0, with its 46dp height plus a 20dp gap above the safe area's
        // bottom; e.g. bottom 2000 with dp2px values 138 and 60 gives y = 1802. The width and
        // height arguments are not used.
        val y = safeArea.bottom - BasicResource.dp2px(46) - BasicResource.dp2px(20)
        return FloatWindowContainer.Position(0, y, true)
    }

    /**
     * Holds the container's last on-screen x and y; it starts at 0,0, so the first layout at any
     * other position triggers a realignment.
     */
    private val location = IntArray(2)

    /**
     * Declared after init, which works because it is first used from onAttachedToWindow, after
     * construction has finished.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateLayoutSide() }

}
