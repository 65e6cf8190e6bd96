/*
 * Draws one page of chapter text by handing the current pager to DrawTextHelper, then logs the
 * page's first line. With no pager set, only the base view is drawn.
 */
package com.torbebex.reader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.torbebex.reader.bean.reader.ChapterPager
import com.torbebex.reader.reader.draw.DrawTextHelper
import com.orhanobut.logger.Logger

class ReaderContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val tag = ReaderContentView::class.java.simpleName

    /**
     * Assigning a page redraws it at once, and null leaves the view without text on the next draw.
     */
    var chapterPager: ChapterPager? = null
        set(value) {
            field = value;invalidate()
        }

    @SuppressLint("ClickableViewAccessibility")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        chapterPager?.let { pager ->
            // draw words
            DrawTextHelper.drawPage(canvas, pager)
            Logger.t(tag).d("绘制章节内容: FirstLine=${pager.lines().firstOrNull()}")
        }
    }
}
