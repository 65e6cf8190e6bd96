// Stand-in for com.fondesa:recycler-view-divider (not served): a RecyclerView item decoration that
// puts a divider of one size and colour between the items of a linear, grid or staggered list
// (none after the last row or column), or only the space when built with asSpace().
package com.fondesa.recyclerviewdivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

fun Context.dividerBuilder(): DividerBuilder = DividerBuilder()

fun Context.staggeredDividerBuilder(): DividerBuilder = DividerBuilder()

class DividerBuilder internal constructor() {
    private var size = 1
    private var color = 0
    private var space = false

    fun size(px: Int) = apply { size = px }

    fun color(color: Int) = apply { this.color = color }

    fun asSpace() = apply { space = true }

    fun build() = DividerDecoration(size, if (space) null else Paint().also { it.color = color })
}

class DividerDecoration internal constructor(private val size: Int, private val paint: Paint?) : RecyclerView.ItemDecoration() {

    companion object {
        @JvmStatic
        fun builder(context: Context): DividerBuilder = context.dividerBuilder()
    }

    fun addTo(recyclerView: RecyclerView) {
        recyclerView.removeItemDecoration(this)
        recyclerView.addItemDecoration(this)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION) return
        val lm = parent.layoutManager
        val spans: Int
        val column: Int
        val vertical: Boolean
        when (lm) {
            is GridLayoutManager -> {
                spans = lm.spanCount
                column = lm.spanSizeLookup.getSpanIndex(position, spans)
                vertical = lm.orientation == RecyclerView.VERTICAL
                val row = lm.spanSizeLookup.getSpanGroupIndex(position, spans)
                val lastRow = lm.spanSizeLookup.getSpanGroupIndex(count - 1, spans)
                setLine(outRect, vertical, row < lastRow)
            }
            is StaggeredGridLayoutManager -> {
                spans = lm.spanCount
                column = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                vertical = lm.orientation == RecyclerView.VERTICAL
                if (position >= spans) if (vertical) outRect.top = size else outRect.left = size
            }
            else -> {
                vertical = (lm as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL
                setLine(outRect, vertical, position < count - 1)
                return
            }
        }
        // columns share the gaps between them evenly, so every column keeps the same width
        val start = column * size / spans
        val end = size - (column + 1) * size / spans
        if (vertical) outRect.set(start, outRect.top, end, outRect.bottom) else outRect.set(outRect.left, start, outRect.right, end)
    }

    private fun setLine(outRect: Rect, vertical: Boolean, notLast: Boolean) {
        if (!notLast) return
        if (vertical) outRect.bottom = size else outRect.right = size
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val paint = paint ?: return
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.layoutManager?.getDecoratedBoundsWithMargins(child, bounds) ?: return
            c.drawRect(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), child.top.toFloat(), paint)
            c.drawRect(bounds.left.toFloat(), child.bottom.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), paint)
            c.drawRect(bounds.left.toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), paint)
            c.drawRect(child.right.toFloat(), child.top.toFloat(), bounds.right.toFloat(), child.bottom.toFloat(), paint)
        }
    }
}
