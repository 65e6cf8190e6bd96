/*
 * Shows one category label whose text, color and background depend on whether it is selected and
 * on the night-mode setting. The label is the root of the inflated layout, and setCategory
 * rewrites all three properties on every call, so it can be called again for each bind.
 */
package com.torbebex.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewCategoryBinding

class CategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :FrameLayout(context, attrs, defStyleAttr){

    /**
     * Inflation attaches the layout to this view, so the first read of binding also adds the
     * child.
     */
    private val bindingLazy = lazy {
        ViewCategoryBinding.inflate(
            LayoutInflater.from(context), this@CategoryView, true
        )
    }

    val binding: ViewCategoryBinding by bindingLazy

    init {
        id = View.generateViewId()
    }

    fun setCategory(title: String, isSelected: Boolean) {
        binding.root.text = title
        // Selection changes the look only in night mode; in day mode both branches set the normal
        // text color and background.
        if (isSelected) {
            if (ReaderParamsUtil.isNightMode()) {
                binding.root.setTextColor(BasicResource.accentColor())
                binding.root.setBackgroundResource(R.drawable.bg_category_selected)
            } else {
                binding.root.setTextColor(BasicResource.primaryTextColor())
                binding.root.setBackgroundResource(R.drawable.bg_category_normal)
            }
        } else {
            binding.root.setTextColor(BasicResource.primaryTextColor())
            binding.root.setBackgroundResource(R.drawable.bg_category_normal)
        }
    }
}
