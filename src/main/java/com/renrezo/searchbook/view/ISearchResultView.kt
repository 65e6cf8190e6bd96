package com.renrezo.searchbook.view

import android.app.Activity
import com.mitabex.basic.model.BookList
import com.renrezo.searchbook.interfaces.OnSearchResult

/**
 * The result page: SearchResultModel reports each page here, and these defaults hand it on to the
 * page's list on the main thread.
 */
interface ISearchResultView : IBaseView, OnSearchResult {

    val currentActivity: Activity

    fun onSearchWordReceived(searchWord: String)

    fun onSearchEmpty(msg: String?)

    fun showBooks(list: MutableList<BookList>)

    fun appendBooks(list: MutableList<BookList>)

    fun showEmpty()

    fun refreshStateLayout()

    override fun showLoading() = showEmpty()

    override fun hideLoading() {}

    override fun onKeywordChanged(keyWord: String) = onSearchWordReceived(keyWord)

    override fun onErrorMessage(message: String?) = onSearchEmpty(message)

    override fun onFirstPageResult(bookLists: List<BookList>) {
        currentActivity.runOnUiThread { showBooks(bookLists.toMutableList()) }
    }

    override fun onMoreResult(bookLists: List<BookList>) {
        currentActivity.runOnUiThread { appendBooks(bookLists.toMutableList()) }
    }
}
