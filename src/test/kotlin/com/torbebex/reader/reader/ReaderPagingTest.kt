package com.torbebex.reader.reader

import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Chapter
import com.torbebex.reader.reader.draw.DrawTextHelper
import com.torbebex.reader.reader.separate.SeparateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ReaderPagingTest {
    private val paragraphs = (1..24).map { "第${it}段：青石镇的雨总是在傍晚落下，阿远把最后一盏灯挂上门楣，灯芯噼啪一声亮了。" }
    private val chapter = Chapter().apply {
        sequence = 1
        chapterId = "1001-0"
        name = "第一章 雨夜"
        content = "第一章 雨夜\n" + paragraphs.joinToString("\n")
    }

    @Test
    fun chapterIsSplitIntoFullPagesThatKeepEveryCharacter() {
        val pages = SeparateManager.separateChapter(chapter, chapter.name)
        assertTrue(pages.size > 1)
        assertTrue(pages[0].lines()[0].isTitle)
        assertEquals(listOf(pages.size - 1), pages.indices.filter { pages[it].isChapterEnd })
        pages.forEach { page ->
            val height = page.lines().sumOf { if (it.isTitle) DrawTextHelper.titleLineHeight().toDouble() else DrawTextHelper.lineHeight().toDouble() }
            assertTrue(height <= SeparateManager.separateHeightPx())
        }
        // The title is not repeated, and the body lines put back together are the paragraphs.
        val body = pages.flatMap { it.lines() }.filter { !it.isTitle }.joinToString("") { it.content }
        assertEquals(paragraphs.joinToString("") { "\u3000\u3000" + it }, body)
        assertTrue(pages.zipWithNext().all { (a, b) -> a.offset < b.offset })
    }

    @Test
    fun readingPositionIsKeptWhenTheFontSizeChanges() {
        ReaderSetting.fontSize = 16
        val before = SeparateManager.separateChapter(chapter, chapter.name)
        val offset = before[before.size / 2].offset
        val firstWord = chapter.content.substring(offset, offset + 4)
        ReaderSetting.fontSize = 28
        val after = SeparateManager.separateChapter(chapter, chapter.name)
        assertTrue(after.size > before.size)
        val page = after[SeparateManager.findPageIndex(offset, after)]
        assertTrue(page.lines().joinToString("") { it.content }.contains(firstWord))
        // A saved chapter past the catalog's end opens the last chapter at the saved offset.
        ReaderStatus.chapters.addAll(listOf(chapter, chapter))
        val position = ReaderDataManager.findPosition("1001", 5, offset)
        assertEquals(1, position.group)
        assertEquals(offset, position.offset)
        ReaderStatus.chapters.clear()
    }
}
