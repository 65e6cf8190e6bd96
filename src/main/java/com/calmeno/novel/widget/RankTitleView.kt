/*
 * A header for the rank screen that inflates its binding into this FrameLayout and uses the cover
 * image as a back button. setHeaderOffset hides that button and shifts the content vertically, and
 * loadHeaderImage fills the header image with top-rounded corners.
 */
package com.calmeno.novel.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.talrovan.reader.databinding.LayoutNovelRankHeaderBinding
import net.ralterio.kit.utils.loadTopRounded

class RankTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access, which is the init block's click-listener setup.
     */
    val binding by lazy {
        LayoutNovelRankHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }


    init {
        // The cast requires the context to be an Activity, or the tap throws ClassCastException.
        binding.coverImage.setOnClickListener { (context as Activity).onBackPressed() }
    }

    fun setHeaderOffset(offset: Float) {
        // Every offset call hides the cover image, and nothing in this class shows it again.
        binding.coverImage.isVisible = false
        binding.contentLayout.translationY = offset
    }


    fun loadHeaderImage(image: String) {
        binding.headerImage.loadTopRounded(image, 8)

    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

}
