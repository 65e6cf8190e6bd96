package com.torbebex.reader.adapter.bookshelf

import androidx.recyclerview.widget.GridLayoutManager
import com.renrezo.bookshelf.BookshelfAdapter

/**
 * Grid books and the grid insert entry take a third of the shelf's six spans; every other row
 * (list books, the list insert entry, the reading-time strip, the guess block) takes the whole row.
 */
class ShelfSpanSizeLookup(private val adapter: BookshelfAdapter) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return when (adapter.getItemViewType(position)) {
            BookshelfAdapter.VIEW_TYPE_BOOK_GRID, BookshelfAdapter.VIEW_TYPE_INSERT_GRID -> 2
            else -> 6
        }
    }
}
