package com.torbebex.reader.viewModel

import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.db.repository.LocalDataRepository
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.bean.response.actual.CategoryConfig
import com.torbebex.reader.adapter.cover.CoverAdapter
import com.torbebex.reader.bean.cover.CoverItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Book detail (the book, related books and first comments, shelf toggle) and the category page (channels, a category's books). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class CoverAndCategoryJobsTest {

    @Test
    fun detailShowsTheBookRelatedBooksAndCommentsAndTogglesTheShelf() {
        AdTestSupport.server
        val model = CoverViewModel()
        var detail: BookDetail? = null
        var items: List<CoverItem>? = null
        model.bookDetail.observeForever { detail = it }
        model.coverItems.observeForever { items = it }
        model.requestBookDetail("1002")
        model.requestBookRecommend("1002")
        waitFor { detail != null && items != null }
        assertEquals("星河纪元", detail!!.name)

        val list = items!!
        assertEquals("相关推荐", list[0].title)
        // same-gender books, the most read first; the comments title counts all the book's comments
        assertEquals(listOf("1001", "1003"), list.filter { it.type == CoverAdapter.TYPE_BOOK }.map { it.detail!!.bookId })
        assertEquals(list.count { it.type == CoverAdapter.TYPE_COMMENT }, list.first { it.type == CoverAdapter.TYPE_TITLE }.score)

        val states = ArrayList<Pair<String, Boolean>>()
        model.addToBookshelf(detail!!) { tag, ok -> states += tag to ok }
        assertTrue(LocalDataRepository.isOnShelf("1002"))
        model.addToBookshelf(detail!!) { tag, ok -> states += tag to ok }
        assertFalse(LocalDataRepository.isOnShelf("1002"))
        assertEquals(listOf("insert_bookshelf" to true, "delete_bookshelf" to true), states)
    }

    @Test
    fun categoriesComeByChannelAndACategoryListsItsBooks() {
        AdTestSupport.server
        val model = CategoryViewModel()
        var channels: List<CategoryConfig>? = null
        model.getCategories().observeForever { channels = it }
        model.loadCategories()
        waitFor { channels != null }
        assertEquals(listOf("男生", "女生"), channels!!.map { it.channel })
        assertEquals(listOf("言情", "古言"), channels!![1].collectList[0].categoryList.map { it.categoryName })

        var books: List<BookDetail>? = null
        model.getCategoryBooks().observeForever { books = it }
        model.loadCategoryBooks("科幻", 1, 20)
        waitFor { books != null }
        assertEquals(listOf("星河纪元"), books!!.map { it.name })
    }
}
