package com.torbebex.reader.module.reader

import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.db.repository.LocalDataRepository
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.reader.reader.ReaderStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** A shelf book opens from the stand-in server, pages on to the next chapter, and reopens there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ReaderActivityTest {
    private fun open(book: Book): ActivityController<ReaderActivity> {
        val shelf = AdTestSupport.activity()
        ReaderActivity.startActivity(shelf, book)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(shelf).nextStartedActivity).setup()
        waitFor { ReaderStatus.isBookReady() && ReaderStatus.currentChapter?.content?.isNotEmpty() == true }
        AdTestSupport.advance(500)
        return controller
    }

    @Test
    fun shelfBookOpensPagesOnAndReopensWhereItWasLeft() {
        AdTestSupport.ready()
        LocalDataRepository.insertBook(Book().apply { bookId = "1001"; catalogId = "1001"; name = "青石镇的灯" })
        val first = open(LocalDataRepository.queryBook("1001")!!)
        assertEquals(0, ReaderStatus.position.group)
        assertTrue(ReaderStatus.chapterList().size > 1)

        val pager = first.get().binding.readerContent.readerPager
        // The stand-in's chapters are one page each: paging on moves to a later chapter.
        var steps = 0
        while (ReaderStatus.position.group < 1 && steps++ < 6) {
            pager.showNextPage(false)
            AdTestSupport.advance(500)
        }
        val group = ReaderStatus.position.group
        assertTrue(group >= 1)
        first.get().finish()
        first.pause().stop().destroy()
        assertEquals(group, LocalDataRepository.queryBook("1001")!!.sequence)

        val second = open(LocalDataRepository.queryBook("1001")!!)
        assertEquals(group, ReaderStatus.position.group)
        second.get().finish()
        second.pause().stop().destroy()
    }
}
