package com.calmeno.novel.ui.home.bookCity

import com.calmeno.novel.model.BookViewModel
import com.calmeno.novel.ui.home.bookCity.adapter.BookCityFlatItem
import com.calmeno.novel.ui.home.bookCity.adapter.toFlatItems
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.model.BookCityListItem
import com.torbebex.basic.BasicApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A bookstore channel's cards: the guess-you-like card opens into single books and a loading row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class BookstoreJobsTest {

    @Test
    fun channelCardsFlattenIntoCardsBooksAndALoadingRow() {
        AdTestSupport.server
        val model = BookViewModel()
        var cards: List<BookCityListItem>? = null
        model.loadCityList("男生", onSuccess = { cards = it })
        waitFor { cards != null }
        assertEquals(listOf(1, 2, 4), cards!!.map { it.view_type })

        val items = cards!!.toFlatItems("男生")
        assertTrue(items[0] is BookCityFlatItem.CardItem && items[1] is BookCityFlatItem.CardItem)
        val books = items.drop(2)
        assertEquals(3, books.count { it is BookCityFlatItem.BookItem })
        assertTrue(books.last() is BookCityFlatItem.LoadingItem)
        assertEquals("男生_3", (books.first() as BookCityFlatItem.BookItem).sourceModule)
    }
}
