/*
 * Draws a description text cut to maxLines, ending in "... " plus a separately painted, underlined
 * label at the right end of the last line. onMeasure measures the full text with a StaticLayout.
 * When the text overflows, it rewrites the text into the shortened form and sets the height to at
 * most maxLines lines. onDraw then paints the label at the ellipsisX and textBottom values that
 * measuring stored. Because setText triggers another measure, the ellipse flag must survive a pass
 * that sees only the already shortened text.
 */
package com.torbebex.reader.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.StaticLayout
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.ReaderParamsUtil

class DescriptionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * The underline flag makes the label underlined. The color follows night mode and the size
         * copies the view's text size, and both are read only once, when ellipsePoint is first
         * used.
         */
        private fun createEllipsePaint(view: DescriptionTextView): Paint {
            val paint = Paint(Paint.UNDERLINE_TEXT_FLAG)
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.isDither = true
            paint.color = if (ReaderParamsUtil.isNightMode()) BasicResource.getNightTextColor() else BasicResource.getDayTextColor()
            paint.textSize = view.paint.textSize
            return paint
        }
    }

    /**
     * True while the label must be drawn; every measure with non-empty text recomputes it.
     */
    var ellipse = false
    private var textBottom: Int = 0
    private var ellipsisX: Int = 0
    private var ellipsizedText: String? = null
    /**
     * Lazy, so the color and size stay fixed from the first access, which happens during the first
     * overflowing measure or draw.
     */
    val ellipsePoint: Paint by lazy { createEllipsePaint(this) }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (ellipse && canvas != null) {
            // The label's baseline sits 10 px above the bottom of the last measured line.
            canvas.drawText("更多", ellipsisX.toFloat(), textBottom - 10.toFloat(), ellipsePoint)
        }
    }

    @SuppressLint("DrawAllocation", "SetTextI18n")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val source = text
        if (!source.isNullOrEmpty()) {

            // 进行截断处理
            val layout = StaticLayout.Builder.obtain(
                    text,
                    0,
                    text.length,
                    paint,
                    measuredWidth - paddingLeft - paddingRight
            ).build()


            // The second case keeps the label on the pass after setText, where the shortened text
            // fits within maxLines but equals ellipsizedText; any other text that fits clears the
            // flag.
            ellipse = layout.lineCount > maxLines || (ellipse && source.toString() == ellipsizedText)

            if (layout.lineCount > maxLines) {

                // The width that must be freed on the last visible line: "... " in the view's
                // paint plus the label in ellipsePoint.
                val ellipsisLength = paint.measureText("... ") + ellipsePoint.measureText("更多")

                val startOffset = layout.getLineStart(maxLines - 1)
                val endOffset = layout.getLineEnd(maxLines - 1)

                val line = text?.subSequence(startOffset, endOffset)?.toString()

                var charCount = 0

                if (null != line) {
                    if (line.contains("\r\n")) { // 截到换行符前，并留出省略号的位置
                        charCount = line.indexOf("\r\n")
                        // Drops characters before the line break until the kept part plus
                        // ellipsisLength fits the layout width, stopping at 0 if nothing fits.
                        while (charCount > 0 && paint.measureText(line, 0, charCount) + ellipsisLength > layout.width) {
                            charCount--
                        }
                    } else {
                        // Finds the shortest tail whose width reaches ellipsisLength and cuts
                        // there. For example, with 10 px per character and an ellipsisLength of
                        // 45, a 20-character line keeps 15 characters. If no tail is wide enough,
                        // charCount stays 0 and the whole line is dropped.
                        for (index in line.length - 1 downTo 0) {
                            val lineStr = line.substring(index, line.length)
                            val width = paint.measureText(lineStr)
                            if (width >= ellipsisLength) {
                                charCount = index
                                break
                            }
                        }
                    }
                }

                val lastLineStr = line?.substring(0, charCount)

                val ellipsized = "$lastLineStr... "

                // Right-aligns the label to the layout width, measured from the canvas origin.
                ellipsisX =
                        (layout.width - ellipsePoint.measureText("更多")).toInt()

                // Every line before the last visible one is kept unchanged.
                ellipsizedText = text?.subSequence(0, startOffset)?.toString() + ellipsized
                setText(ellipsizedText)
            }


            // 重新计算高度
            var height = 0
            // Sums the bounds of at most maxLines lines of this pass's layout, so a shorter text
            // gives a shorter view.
            for (i in 0 until maxLines) {
                if (i < layout.lineCount) {
                    val bounds = Rect()
                    layout.getLineBounds(i, bounds)
                    height += bounds.height()
                }
            }

            // Stored for onDraw before paddingBottom is added.
            textBottom = paddingTop + height
            height += paddingTop + paddingBottom

            setMeasuredDimension(measuredWidth, height)
        }
    }

}
