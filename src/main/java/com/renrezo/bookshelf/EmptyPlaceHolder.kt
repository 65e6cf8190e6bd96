package com.renrezo.bookshelf

import androidx.recyclerview.widget.RecyclerView
import com.talrovan.reader.databinding.ItemEmptyPlaceholderBinding

/**
 * The bookshelf's row for an item type it does not show.
 */
class EmptyPlaceHolder(binding: ItemEmptyPlaceholderBinding) : RecyclerView.ViewHolder(binding.root)
