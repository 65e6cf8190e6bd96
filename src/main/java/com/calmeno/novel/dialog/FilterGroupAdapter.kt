/*
 * Renders a filter list as one flat sequence in which String entries become group headers and all
 * other entries become selectable options. The item's runtime type picks the view type, which
 * picks the holder, and onBindViewHolder casts back to that type, so every non-String item must be
 * a BookCityFilterDialog.FilterOptionUi. A tap on an option hands that option to the caller's
 * callback.
 */
package com.calmeno.novel.dialog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrovan.reader.databinding.ItemBookCityFilterGroupBinding
import com.talrovan.reader.databinding.ItemBookCityFilterOptionBinding

/**
 * The list is used as given; the adapter never changes it or any selected flag, so a new selection
 * shows only after the caller updates the data and rebinds.
 */
class FilterGroupAdapter(
    private val items: List<Any>,
    private val clickCallback: (BookCityFilterDialog.FilterOptionUi) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_OPTION = 1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, ["Genre", a, b] gives a header at position 0 and options at 1 and 2.
        return if (items[position] is String) TYPE_GROUP else TYPE_OPTION
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupHolder -> {
                val item = items[position] as String
                holder.bindTitle(item)
            }

            is OptionHolder -> {
                val item = items[position] as BookCityFilterDialog.FilterOptionUi
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_GROUP) {
            GroupHolder(ItemBookCityFilterGroupBinding.inflate(inflater, parent, false))
        } else {
            OptionHolder(ItemBookCityFilterOptionBinding.inflate(inflater, parent, false), clickCallback)
        }
    }

    class OptionHolder(
        private val binding: ItemBookCityFilterOptionBinding,
        private val clickCallback: (BookCityFilterDialog.FilterOptionUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(option: BookCityFilterDialog.FilterOptionUi) {
            binding.textView.text = option.text
            // Selected options use opaque black, the others the same black with B3 alpha so they
            // look lighter; isSelected also lets state-based drawables react.
            binding.textView.setTextColor(Color.parseColor(if (option.selected) "#FF000000" else "#B3000000"))
            binding.textView.isSelected = option.selected
            // The listener is set again on every bind, so a recycled holder reports the option it
            // now shows.
            binding.root.setOnClickListener {
                clickCallback.invoke(option)
            }
        }
    }

    class GroupHolder(private val binding: ItemBookCityFilterGroupBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(title: String) {
            binding.textView.text = title
        }
    }
}
