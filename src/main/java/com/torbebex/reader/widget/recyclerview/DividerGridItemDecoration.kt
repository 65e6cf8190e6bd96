package com.torbebex.reader.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between the cells of a vertical grid: [horizontalSpacing] between columns, shared so every
 * column keeps the same width, and [verticalSpacing] above every row but the first. A cell that
 * spans the whole row gets no column gap.
 */
class DividerGridItemDecoration(private val horizontalSpacing: Int, private val verticalSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spans = layoutManager.spanCount
        val lookup = layoutManager.spanSizeLookup
        if (lookup.getSpanGroupIndex(position, spans) > 0) outRect.top = verticalSpacing
        if (lookup.getSpanSize(position) >= spans) return
        val column = lookup.getSpanIndex(position, spans)
        outRect.left = column * horizontalSpacing / spans
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spans
    }
}
