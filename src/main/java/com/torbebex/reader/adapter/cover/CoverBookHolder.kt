/*
 * Binds one book cell in a four-column cover grid. Every cell gets a width derived once from the
 * screen width, and its side margins depend on its column, taken from the item's index. A tap
 * forwards the book detail to the callback only when both are present.
 */
package com.torbebex.reader.adapter.cover

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.BasalBookDetail
import com.torbebex.reader.bean.cover.CoverItem
import com.torbebex.reader.extensions.loadRoundedCorners
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.ItemCoverBookBinding

class CoverBookHolder(val binding: ItemCoverBookBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * Lazy, so the width is computed once and shared by all holders; a screen width change
         * after first use is not picked up.
         */
        private val coverWidth by lazy { computeCoverWidth() }

        // Four covers per row, minus the row padding and each item's margins
        private fun computeCoverWidth(): Int {
            // At 1080 px wide and 3 px per dp: (1080 − 24) / 4 − 60 = 264 − 60 = 204 px, using
            // integer division.
            return (BasicResource.screenWidth() - BasicResource.dp2px(8)) / 4 - BasicResource.dp2px(20)
        }

        /**
         * Java callers see this getter as coverWidthOf.
         */
        @JvmName("coverWidthOf")
        fun getCoverWidth() = coverWidth

        private fun onCoverClicked(
            coverItem: CoverItem,
            function: ((book: BasalBookDetail) -> Unit)?,
            view: View,
        ) {
            val detail = coverItem.detail
            // The tap is ignored when the item has no detail or no callback was given.
            if (detail != null && function != null) {
                function(detail)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(coverItem: CoverItem, function: ((book: BasalBookDetail) -> Unit)? = null) {
        binding.container.layoutParams.width = getCoverWidth()
        if (binding.container.layoutParams is ViewGroup.MarginLayoutParams) {
            // The column is index % 4; for example, index 5 is column 1 and gets 14dp left and
            // 10dp right.
            if (coverItem.index % 4 == 0) {
                (binding.container.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    BasicResource.dp2px(10), BasicResource.dp2px(6), BasicResource.dp2px(14), BasicResource.dp2px(6)
                )
            } else if (coverItem.index % 4 == 1) {
                (binding.container.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    BasicResource.dp2px(14), BasicResource.dp2px(6), BasicResource.dp2px(10), BasicResource.dp2px(6)
                )
            } else { // 数组下标为2，3
                (binding.container.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    BasicResource.dp2px(10), BasicResource.dp2px(6), BasicResource.dp2px(10), BasicResource.dp2px(6)
                )
            }

        }
        // No image load is made when the cover is null or empty.
        if (!coverItem.detail?.cover.isNullOrEmpty()) {
            binding.cover.loadRoundedCorners(coverItem.detail?.cover, 6)
        }

        // A null detail or name shows an empty label.
        binding.nameText.text = coverItem.detail?.name ?: ""

        // Binding again replaces the earlier click listener, so a tap always uses this bind's item
        // and callback.
        binding.container.setDebouncedClickListener {
            onCoverClicked(coverItem, function, it)
        }
    }

}
