package com.torbebex.reader.adapter.category

import androidx.recyclerview.widget.GridLayoutManager

/**
 * In the two-column grid, a category of a one-a-row collection (categoryType 1) and each
 * collection title take the whole row; other categories take one column.
 */
class CategorySpanSizeLookup(private val adapter: CategoryAdapter) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val item = adapter.items.getOrNull(position) ?: return 2
        return if (item.itemType == 1003 && item.categoryType != 1) 1 else 2
    }
}
