/*
 * Applies a divider row's top margin from its CoverItem.
 */
package com.torbebex.reader.adapter.cover

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.reader.bean.cover.CoverItem
import com.talrovan.reader.databinding.ItemCoverDividerBinding

class CoverDividerHolder(val binding: ItemCoverDividerBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(coverItem: CoverItem) {
        // A top margin of zero or less, or layout params without margins, leaves the current
        // margin unchanged.
        if (coverItem.topMargin > 0 && binding.container.layoutParams is ViewGroup.MarginLayoutParams) {
            (binding.container.layoutParams as ViewGroup.MarginLayoutParams).topMargin = coverItem.topMargin
        }
    }

}
