package com.torbebex.reader.reader.helper

import com.media.vortex.AdTestSupport
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.bean.reader.ChapterPager
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.reader.ReaderStatus
import kotlinx.coroutines.runBlocking
import net.ralterio.kit.model.AccountViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Chapter ad pages go in at the intervals of the media config the stand-in server sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ReaderAdInsertionTest {
    private fun pages(count: Int) = ArrayList((0 until count).map { ChapterPager(ArrayList(), it * 100, ArrayList()) })

    private fun types(pages: List<ChapterPager>) = pages.mapIndexedNotNull { i, p -> p.getMediaType().takeIf { it.isNotEmpty() }?.let { "$i:$it" } }

    @Test
    fun adPagesFollowTheChapterRulesAndStopDuringAdFreeMinutes() {
        AdTestSupport.server
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        ReaderStatus.chapters.clear()
        ReaderStatus.chapters.addAll(List(4) { Chapter() })
        ReaderMediaInsertHelper.resetIndexes()
        AccountViewModel.setAccount(null) // not a VIP: VIPs read without ads
        ReaderMediaManager.isRewardActive = false

        // Chapter 1 has no rule: only the between-chapter ad page follows its pages.
        assertEquals(listOf("10:Chapter_Between"), types(ReaderMediaInsertHelper.insertChapterAds(0, pages(10))))
        // Chapter 2, every 6 pages: ads at 6 and 13; the first becomes a reward video on the page before it.
        val second = ReaderMediaInsertHelper.insertChapterAds(1, pages(14))
        assertEquals(listOf("5:Chapter_Inner_Video", "12:Chapter_Inner", "15:Chapter_Between"), types(second))
        assertEquals(1100, second[12].getPagerOffset())
        // Chapter 3, every 4 pages; the video waits for a chapter two past the last one.
        assertEquals(listOf("4:Chapter_Inner", "9:Chapter_Inner", "12:Chapter_Between"), types(ReaderMediaInsertHelper.insertChapterAds(2, pages(10))))

        // A watched reward video gives ad-free minutes: no ad pages at all.
        ReaderMediaManager.isRewardActive = true
        assertEquals(emptyList<String>(), types(ReaderMediaInsertHelper.insertChapterAds(3, pages(10))))
        ReaderMediaManager.isRewardActive = false
        ReaderStatus.chapters.clear()
    }
}
