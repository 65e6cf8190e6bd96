/*
 * Shows text collapsed to maxLines, with a toggle container whose label and rotating icon switch
 * between collapsed and expanded. ellipseStatus works as a small state machine: -2 after
 * setContent until the text view's first layout, -1 when the text fits and the toggle is hidden, 0
 * collapsed and 1 expanded. The layout-change listener that setContent registers on the text view
 * resolves -2. Clicks on the container then move between 0 and 1.
 */
package com.torbebex.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.ViewDescriptionExpandBinding
import com.orhanobut.logger.Logger

class ExpandedTextView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {


        private fun createBinding(context: Context, view: ExpandedTextView): ViewDescriptionExpandBinding {
            return ViewDescriptionExpandBinding.inflate(
                    LayoutInflater.from(context),
                    view,
                    true
            )
        }

        /**
         * Only states 0 and 1 react, so clicks while at -2 or -1 do nothing. Expanding lifts
         * maxLines to Int.MAX_VALUE and turns the icon 180 degrees over 100 ms. Collapsing
         * restores this view's maxLines and turns the icon back.
         */
        private fun toggleExpanded(view: ExpandedTextView, view1: View) {
            when (view.ellipseStatus) {
                -1 -> {

                }
                0 -> {
                    view.ellipseStatus = 1
                    view.binding.label.text = "收起"
                    view.binding.text.maxLines = Int.MAX_VALUE
                    view.binding.icon.animate().rotation(180f).setDuration(100L).start()
                }
                1 -> {
                    view.ellipseStatus = 0
                    view.binding.label.text = "展开"
                    view.binding.text.maxLines = view.maxLines
                    view.binding.icon.animate().rotation(0f).setDuration(100L).start()
                }
                else -> {}
            }


        }

        /**
         * Runs after each layout of the text view. At -2 it decides once whether the toggle is
         * needed. After that it only hides the toggle when contentLineCount drops below maxLines,
         * so a count equal to maxLines keeps the current state.
         */
        private fun onLayoutChanged(view: ExpandedTextView, view1: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            Logger.t("ExpandedTextView").d("layoutChangedListener: " + view.binding.text.text)
            if (view.ellipseStatus == -2) {
                if (view.binding.text.contentLineCount > view.maxLines) {
                    view.ellipseStatus = 0
                    view.binding.label.text = "展开"
                    view.binding.container.visibility = View.VISIBLE
                } else {
                    view.ellipseStatus = -1
                    view.binding.container.visibility = View.GONE
                }
            } else {
                if (view.binding.text.contentLineCount < view.maxLines) {
                    view.ellipseStatus = -1
                    view.binding.container.visibility = View.GONE
                }
            }
        }


    }

    /**
     * Inflated with this view as its parent; the init block touches it, so the child views exist
     * from construction.
     */
    val binding by lazy { createBinding(context, this) }

    var maxLines = 3
    var ellipseStatus = -2

    /**
     * Kept in a field so that onDetachedFromWindow can remove the same instance that setContent
     * added.
     */
    var layoutChangedListener: View.OnLayoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        onLayoutChanged(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }

    init {
        binding.container.setDebouncedClickListener { toggleExpanded(this, it) }
    }

    fun setIconResource(@DrawableRes icon: Int) {
        binding.icon.setImageResource(icon)
    }

    fun setLabelColor(@ColorInt labelColor: Int) {
        binding.label.setTextColor(labelColor)
    }

    fun setFrameBackgroundResource(@DrawableRes background: Int) {
        binding.container.setBackgroundResource(background)
    }

    fun setContent(content: String, maxLines: Int) {
        this.maxLines = maxLines
        // Resetting the state and icon makes a reused view re-evaluate the new content on its next
        // layout instead of keeping an old expanded state.
        ellipseStatus = -2
        binding.icon.rotation = 0f
        binding.text.text = content
        binding.text.maxLines = maxLines
        binding.text.addOnLayoutChangeListener(layoutChangedListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops layout callbacks from updating the toggle after the view is detached.
        binding.text.removeOnLayoutChangeListener(layoutChangedListener)
    }

}
