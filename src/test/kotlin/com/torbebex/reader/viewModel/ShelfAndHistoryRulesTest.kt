package com.torbebex.reader.viewModel

import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.db.database.BookDatabase
import com.mitabex.basic.db.repository.LocalDataRepository
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.History
import net.ralterio.kit.utils.book.CommonContract
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The shelf's two sort orders and deleting from it; the history tabs and their day groups. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ShelfAndHistoryRulesTest {
    private val database get() = BookDatabase.getInstance(BasicApplication.application)
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun clear() {
        database.bookDao().delete()
        database.historyDao().delete()
    }

    private fun shelve(id: String, added: Long, read: Long) {
        LocalDataRepository.insertBook(Book().apply { bookId = id; catalogId = "c$id"; name = "书$id" })
        LocalDataRepository.updateBook(LocalDataRepository.loadBook(id)!!.apply { insertTime = added; readTime = read })
    }

    private fun shelfIds(): List<String> = BookshelfViewModel().run {
        loadBooks()
        var ids: List<String>? = null
        getBooksData().observeForever { ids = it.map { book -> book.bookId } }
        waitFor { ids?.size == LocalDataRepository.loadBooks().size }
        ids!!
    }

    @Test
    fun shelfSortsByLastReadOrByAddedAndDeletesTheSelectedBooks() {
        val now = System.currentTimeMillis()
        shelve("a", now - 3 * day, now - 1000)     // added first, read just now
        shelve("b", now - 2 * day, 0)              // never read
        shelve("c", now - day, now - 2 * day)      // read before it was added again

        CommonContract.setBookShelfSortType(0)
        assertEquals(listOf("a", "c", "b"), shelfIds())
        CommonContract.setBookShelfSortType(1)
        assertEquals(listOf("c", "b", "a"), shelfIds())

        var done = false
        BookshelfViewModel().deleteBooks(arrayListOf(LocalDataRepository.loadBook("c")!!), true) { done = true }
        waitFor { done }
        assertEquals(listOf("b", "a"), shelfIds())
    }

    @Test
    fun historyTabsFilterByBrowseTypeAndGroupByDay() {
        val now = System.currentTimeMillis()
        listOf("r1" to "read", "l1" to "listen", "d1" to "drama", "r2" to "read").forEachIndexed { i, (id, type) ->
            LocalDataRepository.insertHistory(History().apply { bookId = id; name = id; browseType = type })
            database.historyDao().update(LocalDataRepository.loadHistory(id)!!.apply { readTime = now - i * 3 * day })
        }
        val model = ReadHistoryViewModel()
        var shown: List<History>? = null
        model.histories.observeForever { shown = it }

        model.requestHistories("read")
        waitFor { shown != null }
        assertEquals(listOf("r1" to "今天", "r2" to "更早"), shown!!.map { it.bookId to it.browseGroup })

        shown = null
        model.requestHistories("listen")
        waitFor { shown != null }
        assertEquals(listOf("l1" to "一周内"), shown!!.map { it.bookId to it.browseGroup })
    }
}
