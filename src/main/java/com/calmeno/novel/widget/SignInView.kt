/*
 * Lays out the sign-in day views as a grid of five columns in two rows. Behind them it draws a
 * U-shaped track that runs left to right along the top row, turns down past the right edge and
 * runs back along the bottom row. setData rebuilds the children from the SignDay list, and
 * onMeasure and onLayout size and place them from the same width/5 column width and
 * computeItemHeight. dispatchDraw strokes the full grey track, then the orange progress part,
 * before the children draw on top. setOffsets and setLineColors move or recolour only the drawn
 * line, never the children.
 */
package com.calmeno.novel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.torbebex.basic.BasicResource
import com.mitabex.basic.model.SignDay
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskCenterSignTaskItemBinding
import kotlin.jvm.JvmOverloads

class SignInView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Own copy of the list passed to setData; its order gives both the child order and how far the
     * progress line reaches.
     */
    private val days = mutableListOf<SignDay>()
    private val startInset = BasicResource.dp2px(16)
    private val cornerRadius = BasicResource.dp2px(12f).toFloat()
    private val rowGap = BasicResource.dp2px(10f).toFloat()
    private val columnGap = BasicResource.dp2px(22f)
    private var topOffset = BasicResource.dp2px(18)
    private var leftOffset = BasicResource.dp2px(0f)

    private val linePath = Path()
    private val unsignedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = BasicResource.dp2px(4).toFloat()
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, android.R.color.darker_gray)
    }
    private val signedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = BasicResource.dp2px(4).toFloat()
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, android.R.color.holo_orange_light)
    }

    /**
     * The track is stroked before super.dispatchDraw so the item views cover it. Each row line
     * runs through the vertical middle of its row: topPathY = topOffset + itemHeight/2, and
     * bottomPathY is one rowGap plus one itemHeight lower.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val itemWidth = width / 5
        val itemHeight = computeItemHeight(itemWidth)
        val topPathY = topOffset.toFloat() + itemHeight / 2f
        val bottomPathY = topPathY + rowGap.toInt() + itemHeight

        linePath.reset()
        // 连线起点在第一列中心左侧 startInset 处
        val firstCenterX = itemWidth / 2f - startInset
        linePath.moveTo(firstCenterX + leftOffset, topPathY)

        // topEdgeRight is the centre of the fifth column (itemWidth 100 and no left offset give
        // 500 - 50 = 450); the turn sits columnGap to the right of it, and each quadTo rounds a
        // corner of radius cornerRadius.
        val topEdgeRight = (itemWidth * 5 - itemWidth / 2f + leftOffset)
        linePath.lineTo(topEdgeRight - cornerRadius + columnGap, topPathY)
        linePath.quadTo(topEdgeRight + columnGap, topPathY, topEdgeRight + columnGap, topPathY + cornerRadius)
        linePath.lineTo(topEdgeRight + columnGap, bottomPathY - cornerRadius)
        linePath.quadTo(topEdgeRight + columnGap, bottomPathY, topEdgeRight - cornerRadius + columnGap, bottomPathY)
        linePath.lineTo(firstCenterX + leftOffset, bottomPathY)
        canvas.drawPath(linePath, unsignedPaint)

        drawProgressLine(canvas, itemWidth, topPathY, bottomPathY)
        super.dispatchDraw(canvas)
    }

    /**
     * Values are in dp and shift only the drawn track; children are still laid out from the view's
     * top-left corner.
     */
    fun setOffsets(top: Float, left: Float) {
        topOffset = BasicResource.dp2px(top)
        leftOffset = BasicResource.dp2px(left)
        invalidate()
    }

    /**
     * Both values are colour ints, not resource ids.
     */
    fun setLineColors(unsigned: Int, signed: Int) {
        unsignedPaint.color = unsigned
        signedPaint.color = signed
        invalidate()
    }

    /**
     * Uses the current width rather than l and r, matching onMeasure. Second-row children run
     * right to left: index 5 goes to column 4 and index 9 to column 0, so index 9 sits under index
     * 0.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val itemWidth = width / 5
        val itemHeight = computeItemHeight(itemWidth)
        repeat(childCount) { index ->
            val child = getChildAt(index)
            val row = if (index < 5) 0 else 1
            // 第二行从右向左排列，与折返的连线一致
            val column = if (row == 0) index else 9 - index
            val left = column * itemWidth
            val top = if (row == 0) 0 else itemHeight + rowGap.toInt()
            child.layout(left, top, left + itemWidth, top + itemHeight)
        }
    }

    /**
     * The width is taken from the spec size whatever its mode, and the height is always two item
     * rows plus one rowGap; each child is forced to exactly one cell.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val itemWidth = measuredWidth / 5
        val itemHeight = computeItemHeight(itemWidth)
        val measuredHeight = itemHeight * 2 + rowGap.toInt()
        repeat(childCount) { index ->
            getChildAt(index).measure(
                MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Children are recreated on every call, so views for the previous list are discarded rather
     * than updated.
     */
    fun setData(list: List<SignDay>) {
        days.clear()
        days.addAll(list)
        rebuildItemViews()
        requestLayout()
        invalidate()
    }

    /**
     * Each binding is inflated against this view for its layout params but added with addView in
     * list order, so a child's index equals its day's index.
     */
    private fun rebuildItemViews() {
        removeAllViews()
        days.forEach { day ->
            val binding = ItemTaskCenterSignTaskItemBinding.inflate(LayoutInflater.from(context), this, false)
            binding.tvTitle.text = day.title.toString()
            binding.ivSignState.setImageResource(if (day.isSign) R.drawable.ic_sign_done else R.drawable.ic_sign_undone)
            addView(binding.root)
        }
    }

    /**
     * Width times 1.62 plus 5 dp, truncated; e.g. itemWidth 100 gives 162 plus dp2px(5).
     */
    private fun computeItemHeight(itemWidth: Int): Int {
        return (itemWidth * 1.62f + BasicResource.dp2px(5f)).toInt()
    }

    /**
     * The orange line follows the grey track's route and ends at the centre of the last signed
     * day's cell. A new Path is built on each call.
     */
    private fun drawProgressLine(canvas: Canvas, itemWidth: Int, topPathY: Float, bottomPathY: Float) {
        val progressPath = Path()
        if (days.isEmpty()) return
        // 最后一个已签到日的序号，至少为 1
        val signedCount = days.indexOfLast { it.isSign } + 1
        // With no signed day, visibleCount falls back to 1, so a stub of length startInset is
        // still drawn up to the first cell's centre.
        val visibleCount = if (signedCount == 0) 1 else signedCount
        // When the last day in the list is signed, the line covers the whole track instead of
        // stopping at a cell centre.
        val endAtBottomRow = visibleCount == days.size
        val firstCenterX = itemWidth / 2f - startInset

        progressPath.moveTo(firstCenterX + leftOffset, topPathY)
        if (visibleCount <= 5) {
            // Centre of top-row column visibleCount - 1; e.g. visibleCount 3 and itemWidth 100
            // give 50 + 200 = 250.
            val topX = itemWidth / 2f + (visibleCount - 1) * itemWidth + leftOffset
            if (endAtBottomRow) {
                // Stops where the corner would begin, the same point where the grey track's first
                // straight ends.
                progressPath.lineTo((itemWidth * 5 - itemWidth / 2f - cornerRadius + leftOffset)+columnGap, topPathY)
            } else {
                progressPath.lineTo(topX, topPathY)
            }
        } else {
            val topEdgeRight = itemWidth * 5 - itemWidth / 2f + leftOffset
            progressPath.lineTo(topEdgeRight - cornerRadius+columnGap, topPathY)
            progressPath.quadTo(topEdgeRight+columnGap, topPathY, topEdgeRight+columnGap, topPathY + cornerRadius)
            progressPath.lineTo(topEdgeRight+columnGap, bottomPathY - cornerRadius)
            progressPath.quadTo(topEdgeRight+columnGap, bottomPathY, topEdgeRight - cornerRadius+columnGap, bottomPathY)
            if (endAtBottomRow) {
                progressPath.lineTo(firstCenterX + leftOffset, bottomPathY)
            } else {
                // Bottom-row cells are counted back from the right. visibleCount 6 ends under
                // column 4, where index 5 is laid out; visibleCount 7 ends one itemWidth further
                // left, on column 3, where index 6 is laid out.
                val bottomX = topEdgeRight - (visibleCount - 6) * itemWidth
                progressPath.lineTo(bottomX, bottomPathY)
            }
        }
        canvas.drawPath(progressPath, signedPaint)
    }
}
