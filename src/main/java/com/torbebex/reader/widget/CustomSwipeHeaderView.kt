/*
 * Pull-to-refresh header with three looks: a pull prompt with the arrow, a release prompt with the
 * arrow flipped, and a refreshing prompt with a progress indicator in place of the arrow. Callers
 * move it between these looks with setReleaseState, showRefreshing and updateHeaderState.
 * showRefreshing clears the release flag, so the next updateHeaderState shows the pull prompt
 * again. While attached it runs a float animation, and the start and end of that animation are
 * forwarded to an optional listener.
 */
package com.torbebex.reader.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.basic.BasicAnimations
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewCommonRefreshHeaderBinding

class CustomSwipeHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context,attrs,defStyleAttr) {

    /**
     * Although declared lazy, this is inflated during construction because init reads it.
     */
    private val binding by lazy {
        ViewCommonRefreshHeaderBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    private var animationListener: Animation.AnimationListener? = null
    /**
     * Set by setReleaseState and cleared when refreshing starts; while set, updateHeaderState shows
     * the release text and the flipped arrow.
     */
    private var released = false


    init {
        binding.stateText.text = "下拉刷新"
        binding.icon.visibility = VISIBLE
        binding.icon.setImageResource(R.drawable.ic_refresh_arrow)
        binding.progress.visibility = GONE
    }


    fun updateHeaderState() {
        binding.progress.visibility = GONE
        binding.stateText.text = if (released) "松开刷新" else "下拉刷新"
        binding.icon.visibility = VISIBLE
        binding.icon.rotation = if (released) 180F else 0f
    }


    /**
     * Reports the inner view's background rather than this layout's own.
     */
    override fun getBackground(): Drawable? = binding.inner.background


    fun showRefreshing() {
        released = false
        binding.stateText.text = "正在刷新"
        binding.icon.visibility = GONE
        binding.progress.visibility = VISIBLE
    }



    override fun onAnimationEnd() {
        super.onAnimationEnd()
        // animation is the View's current animation and may be null here.
        animationListener?.onAnimationEnd(animation)
    }


    override fun onAnimationStart() {
        super.onAnimationStart()
        animationListener?.onAnimationStart(animation)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resets the vertical offset before starting the float animation.
        setTranslationY(0f)
        BasicAnimations.startFloatAnimation(this,12f)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }

    fun setReleaseState(){
        released = true
        updateHeaderState()
    }

    fun setAnimationListener(listener: Animation.AnimationListener?) {
        animationListener = listener
    }
}
