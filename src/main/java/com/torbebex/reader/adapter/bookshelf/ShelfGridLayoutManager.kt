package com.torbebex.reader.adapter.bookshelf

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The bookshelf's grid: spanCount columns, each row's split decided by ShelfSpanSizeLookup.
 */
class ShelfGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
