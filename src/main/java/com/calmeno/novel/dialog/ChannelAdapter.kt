/*
 * Lists reading-preference items, colouring each one's name and marking it selected according to
 * its isSelect, and handles taps that keep the "all" items and the regular items exclusive of each
 * other. A tap changes items in cateList through set_choose, then redraws every row and calls the
 * optional listener.
 */
package com.calmeno.novel.dialog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calmeno.novel.widget.NotifyDataSetChangedListener
import com.mitabex.basic.model.BookReadPreferenceItem
import com.talrovan.reader.databinding.ItemNovelPreferenceSettingBinding

/**
 * 阅读偏好选择
 */
class ChannelAdapter(var cateList: List<BookReadPreferenceItem>) :
    RecyclerView.Adapter<ChannelAdapter.InnerItemHolder>() {

    /**
     * Called after every tap, once the rows have been redrawn.
     */
    var listener: NotifyDataSetChangedListener? = null

    inner class InnerItemHolder(val binding: ItemNovelPreferenceSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(bookCateItem: BookReadPreferenceItem) {
            binding.preferenceNameView.text = bookCateItem.read_preference_name.toString()
            binding.preferenceNameView.setTextColor(Color.parseColor(if (bookCateItem.isSelect) "#ff3b05" else "#333333"))
            binding.preferenceNameView.isSelected = bookCateItem.isSelect
            binding.root.setOnClickListener {
                // “全部”项与其他项互斥
                if (bookCateItem.isAllRight) {
                    for ((index, item) in cateList.withIndex()) {
                        // isSelect is read here before the toggle below flips it, so regular items
                        // are cleared only when an all item is being turned on, not when it is
                        // turned off.
                        if (!bookCateItem.isSelect) {
                            if (!item.isAllRight) {
                                item.set_choose(0)
                            }
                        }
                    }
                } else {
                    // Tapping a regular item first clears every all item, then toggles the tapped
                    // one.
                    for ((index, item) in cateList.withIndex()) {
                        if (item.isAllRight) {
                            item.set_choose(0)
                        }
                    }
                }
                // Passes 0 when the item is currently selected and 1 otherwise.
                bookCateItem.set_choose(if (bookCateItem.isSelect) 0 else 1)
                notifyListener()
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
        return InnerItemHolder(
            ItemNovelPreferenceSettingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return cateList.size
    }

    override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
        holder.bind(cateList[position])
    }

    fun notifyListener() {
        // Redraws every row because one tap can change several items.
        notifyDataSetChanged()
        listener?.onDataSetChanged()

    }

}
