package com.torbebex.reader.adapter.history.read

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource

/**
 * Draws each browse group's title above the group's first row in the list style; the grid style
 * has group rows of its own, so nothing is drawn there.
 */
class HistoryItemDecoration : RecyclerView.ItemDecoration() {

    var groupFetch: ((Int) -> String)? = null
    var groupFirstLine: ((Int) -> Boolean)? = null

    private val titleHeight = BasicResource.dp2px(36)
    private val titleStart = BasicResource.dp2px(16)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = BasicResource.sp2px(14).toFloat()
        isFakeBoldText = true
    }

    private fun titleAt(parent: RecyclerView, position: Int): String? {
        if (parent.layoutManager is GridLayoutManager || position == RecyclerView.NO_POSITION) return null
        if (groupFirstLine?.invoke(position) != true) return null
        return groupFetch?.invoke(position)?.takeIf { it.isNotEmpty() }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = if (titleAt(parent, parent.getChildAdapterPosition(view)) != null) titleHeight else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = BasicResource.getTextColor()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val title = titleAt(parent, parent.getChildAdapterPosition(child)) ?: continue
            val baseline = child.top - (titleHeight - paint.textSize) / 2
            c.drawText(title, (parent.paddingLeft + titleStart).toFloat(), baseline, paint)
        }
    }
}
