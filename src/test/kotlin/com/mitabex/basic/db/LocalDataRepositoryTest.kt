package com.mitabex.basic.db

import com.mitabex.basic.db.database.BookDatabase
import com.mitabex.basic.db.repository.LocalDataRepository
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.Bookmark
import com.torbebex.basic.bean.History
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class LocalDataRepositoryTest {

    private fun book(id: String, catalogId: String = "c$id") = Book().apply {
        bookId = id
        this.catalogId = catalogId
        name = "书$id"
    }

    @Before
    fun clearTables() {
        BookDatabase.getInstance(BasicApplication.application).apply {
            bookDao().delete()
            historyDao().delete()
            bookmarkDao().delete()
        }
    }

    @Test
    fun shelfTakesFiftyDistinctCompleteBooks() {
        val first = book("1").apply { serial = true; categories = arrayListOf("玄幻", "热血") }
        assertTrue(LocalDataRepository.insertBook(first) > 0)
        assertEquals(0L, LocalDataRepository.insertBook(book("1")))
        assertEquals(0L, LocalDataRepository.insertBook(book("2", catalogId = "")))
        val stored = LocalDataRepository.loadBook("1")!!
        assertTrue(stored.serial)
        assertEquals(listOf("玄幻", "热血"), stored.categories)

        (2..50).forEach { assertTrue(LocalDataRepository.insertBook(book("$it")) > 0) }
        assertEquals(0L, LocalDataRepository.insertBook(book("51")))
        assertTrue(LocalDataRepository.deleteBook("7"))
        assertFalse(LocalDataRepository.isInBookshelf("7"))
        assertTrue(LocalDataRepository.insertBook(book("51")) > 0)
    }

    @Test
    fun historyKeepsOneRowPerBookAndBookmarksMatchTheirPosition() {
        LocalDataRepository.insertHistory(History().apply { bookId = "9"; sequence = 1 })
        LocalDataRepository.insertHistory(History().apply { bookId = "9"; sequence = 4; browseType = "listen" })
        val histories = LocalDataRepository.loadHistories()
        assertEquals(1, histories.size)
        assertEquals(4, histories[0].sequence)
        assertEquals("listen", LocalDataRepository.loadHistory("9")!!.browseType)

        LocalDataRepository.saveBookmark(Bookmark().apply { bookId = "9"; sequence = 3; offset = 120 })
        assertTrue(LocalDataRepository.hasBookmark("9", 3, 120))
        assertFalse(LocalDataRepository.hasBookmark("9", 3, 0))
        assertTrue(LocalDataRepository.removeBookmark("9", 3, 120))
        assertFalse(LocalDataRepository.hasBookmark("9", 3, 120))
    }
}
