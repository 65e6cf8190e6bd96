package com.renrezo.searchbook

import android.app.Activity
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.bean.SearchCommonBeanYouHua
import android.widget.ListView
import android.widget.TextView
import com.talrovan.reader.R
import com.renrezo.searchbook.adapter.SuggestAdapter
import com.mitabex.basic.model.BookList
import com.renrezo.searchbook.model.HistoryModel
import com.renrezo.searchbook.presenter.SearchResultPresenter
import com.renrezo.searchbook.presenter.SuggestPresenter
import com.renrezo.searchbook.view.ISearchResultView
import com.renrezo.searchbook.view.ISuggestView
import com.torbebex.basic.BasicApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search: suggestions while typing (books, then authors, drawn by the suggestion list; one empty row when nothing matches), paged results and the keyword history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class SearchJobsTest {

    private class Page(override val currentActivity: Activity) : ISearchResultView, ISuggestView {
        var books: List<String>? = null
        var more: List<String>? = null
        var suggestions: List<Any>? = null
        override fun onSearchWordReceived(searchWord: String) {}
        override fun onSearchEmpty(msg: String?) {}
        override fun showBooks(list: MutableList<BookList>) { books = list.map { it.book_name!! } }
        override fun appendBooks(list: MutableList<BookList>) { more = list.map { it.book_name!! } }
        override fun showEmpty() {}
        override fun refreshStateLayout() {}
        override fun showSuggestions(suggestList: List<Any>) { suggestions = suggestList }
    }

    @Test
    fun suggestionsMapBooksAndAuthorsAndAnUnknownWordGivesTheEmptyRow() {
        AdTestSupport.server
        val page = Page(Robolectric.buildActivity(Activity::class.java).setup().get())
        val presenter = SuggestPresenter(page).apply { onCreate() }

        presenter.loadSuggest("温眠")
        waitFor { page.suggestions != null }
        val rows = page.suggestions!!.map { it as SearchCommonBeanYouHua }
        assertEquals(listOf("name" to "春日来信", "name" to "宫墙柳", "author" to "温眠"), rows.map { it.wordtype to it.suggest })
        assertEquals("1004", rows[0].book_id)
        // The suggestion list draws each row with its word.
        val adapter = SuggestAdapter(page.suggestions!!.toMutableList(), "温眠")
        val list = ListView(page.currentActivity)
        assertEquals("春日来信", adapter.getView(0, null, list)!!.findViewById<TextView>(R.id.o2).text.toString())

        page.suggestions = null
        presenter.loadSuggest("无此书")
        waitFor { page.suggestions != null }
        assertEquals(1, (page.suggestions!!.single() as SearchCommonBeanYouHua).viewType)
    }

    @Test
    fun resultsArePagedUntilTheServerHasNoMoreAndTheKeywordIsRemembered() {
        AdTestSupport.server
        val page = Page(Robolectric.buildActivity(Activity::class.java).setup().get())
        val presenter = SearchResultPresenter(page).apply { onCreate() }

        presenter.search("温眠")
        waitFor { page.books != null }
        assertEquals(listOf("春日来信", "宫墙柳"), page.books)
        assertEquals("温眠", HistoryModel().getHistory().first())

        presenter.loadMore()
        waitFor { page.more != null }
        assertEquals(emptyList<String>(), page.more)
    }
}
