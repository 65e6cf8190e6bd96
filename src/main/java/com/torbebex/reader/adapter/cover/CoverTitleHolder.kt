/*
 * Binds one cover title row: the type-130 entry shows a heading with the score in parentheses,
 * shows the comment icon, label and arrow, and forwards taps to the optional onClick, while every
 * other type shows its plain title with those views hidden and the container made unclickable.
 */
package com.torbebex.reader.adapter.cover

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.reader.bean.cover.CoverItem
import com.mitabex.basic.ext.click
import com.talrovan.reader.databinding.ItemCoverTitleBinding

class CoverTitleHolder(val binding: ItemCoverTitleBinding) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(coverItem: CoverItem, onClick: (() -> Unit)?) {
        // Type 130 is the comment section title, the only clickable one
        if (coverItem.type == 130) {
            binding.titleText.text = "热评（${coverItem.score}）"
            binding.commentIcon.visibility = View.VISIBLE
            binding.commentLabel.visibility = View.VISIBLE
            binding.arrowImage.visibility = View.VISIBLE
            binding.container.isClickable = true
            binding.container.click { onClick?.invoke() }
        } else {
            // This branch sets the same four views and clickability as the one above, so a
            // recycled holder that last showed the comment header gets its visibility and
            // clickability reset.
            binding.titleText.text = coverItem.title
            binding.commentIcon.visibility = View.GONE
            binding.commentLabel.visibility = View.GONE
            binding.arrowImage.visibility = View.GONE
            binding.container.isClickable = false
        }
    }
}
