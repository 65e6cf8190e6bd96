package com.torbebex.reader.adapter.books

import androidx.recyclerview.widget.RecyclerView
import com.talrovan.reader.databinding.ItemPlaceBinding

/**
 * An empty row for an item type a list does not know.
 */
class PlaceHolder(val binding: ItemPlaceBinding) : RecyclerView.ViewHolder(binding.root)
