package com.torbebex.reader.reader.separate

import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.bean.reader.ChapterPager
import com.torbebex.reader.bean.reader.ChapterPagerLine
import com.torbebex.reader.bean.reader.ChapterWidget
import com.torbebex.reader.reader.draw.DrawTextHelper

/**
 * 章节分页：按屏幕、字号、行距与字体把正文切成行，再把行装进页面
 */
object SeparateManager {

    private class Line(val text: String, val offset: Int, val isTitle: Boolean)

    /** 正文区高度（像素） */
    fun separateHeightPx(): Float = DrawTextHelper.contentHeight()

    fun separateHeight(): Float = separateHeightPx()

    /**
     * 分页。第一页以标题开头（标题行加两行空白），每段首行缩进两个全角空格；
     * 正文第一段与标题相同时不再重复。章末页有空间时放一个可领取的红包挂件。
     */
    fun separateChapter(chapter: Chapter, title: String): ArrayList<ChapterPager> {
        DrawTextHelper.preparePaints()
        val width = DrawTextHelper.contentWidth()
        val lines = ArrayList<Line>()
        breakText(title.trim(), 0, width, true, lines)
        lines.add(Line("", 0, false))
        lines.add(Line("", 0, false))
        val content = chapter.content ?: ""
        var start = 0
        var first = true
        while (start <= content.length) {
            val end = content.indexOf('\n', start).let { if (it < 0) content.length else it }
            val paragraph = content.substring(start, end).trim()
            if (paragraph.isNotEmpty() && !(first && paragraph == title.trim())) {
                breakText("\u3000\u3000" + paragraph, start, width, false, lines)
            }
            if (paragraph.isNotEmpty()) first = false
            start = end + 1
        }
        val pagers = ArrayList<ChapterPager>()
        val pageHeight = DrawTextHelper.contentHeight()
        var current = ArrayList<ChapterPagerLine>()
        var used = 0f
        var pageOffset = 0
        for (line in lines) {
            val height = if (line.isTitle) DrawTextHelper.titleLineHeight() else DrawTextHelper.lineHeight()
            if (used + height > pageHeight && current.isNotEmpty()) {
                pagers.add(ChapterPager(current, pageOffset, ArrayList()))
                current = ArrayList()
                used = 0f
                pageOffset = line.offset
            }
            // 页首的空行不占位置
            if (current.isEmpty() && line.text.isEmpty() && pagers.isNotEmpty()) continue
            current.add(ChapterPagerLine().apply { this.content = line.text; isTitle = line.isTitle })
            used += height
        }
        if (current.isNotEmpty()) pagers.add(ChapterPager(current, pageOffset, ArrayList()))
        pagers.forEachIndexed { index, pager -> pager.index = index }
        pagers.lastOrNull()?.let { last ->
            last.isChapterEnd = true
            addRewardWidget(chapter, last, used, pageHeight)
        }
        return pagers
    }

    private fun breakText(text: String, offset: Int, width: Float, isTitle: Boolean, out: ArrayList<Line>) {
        val paint = if (isTitle) DrawTextHelper.titlePaint else DrawTextHelper.textPaint
        var index = 0
        while (index < text.length) {
            val count = paint.breakText(text, index, text.length, true, width, null).coerceAtLeast(1)
            // 缩进不在正文里，换行后的位置要减去它
            val textOffset = if (isTitle) 0 else (offset + index - 2).coerceAtLeast(offset)
            out.add(Line(text.substring(index, index + count), textOffset, isTitle))
            index += count
        }
    }

    private fun addRewardWidget(chapter: Chapter, last: ChapterPager, used: Float, pageHeight: Float) {
        if (!ModuleMediaConfigHelper.isReaderWidgetRewardAvailable()) return
        val size = 64 * BasicResource.displayMetrics().density
        if (pageHeight - used < size * 1.5f) return
        val x = DrawTextHelper.screenWidth() - DrawTextHelper.paddingHorizontal() - size
        val y = DrawTextHelper.paddingTop() + used + size / 2
        last.widgets.add(ChapterWidget("${chapter.chapterId}_widget", size, x, y))
    }

    /**
     * 位置 offset 所在的正文页下标
     */
    fun findPageIndex(offset: Int, pagers: List<ChapterPager>): Int {
        var result = 0
        pagers.forEachIndexed { index, pager ->
            if (pager.lines.isNotEmpty() && pager.offset <= offset) result = index
        }
        return result
    }
}
