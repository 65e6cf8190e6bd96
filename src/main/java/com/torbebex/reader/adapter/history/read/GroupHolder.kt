/*
 * Holds a history group header row whose only content is a title set through setGroupText. It has
 * no click handling or selection state.
 */
package com.torbebex.reader.adapter.history.read

import androidx.recyclerview.widget.RecyclerView
import com.talrovan.reader.databinding.ItemHistoryGroupBinding

/**
 * Holder for group header items.
 */
class GroupHolder(private val binding: ItemHistoryGroupBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun getBinding(): ItemHistoryGroupBinding = binding

    fun setGroupText(groupText: String) {
        binding.groupTitle.text = groupText
    }
}
