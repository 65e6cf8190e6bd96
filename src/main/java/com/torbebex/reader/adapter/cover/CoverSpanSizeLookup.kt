package com.torbebex.reader.adapter.cover

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Related books take one of the detail page's four spans; titles, comments and dividers the whole
 * row.
 */
class CoverSpanSizeLookup(private val adapter: CoverAdapter) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int =
        if (adapter.getItemViewType(position) == CoverAdapter.TYPE_BOOK) 1 else 4
}
