/*
 * Connects the search result view to SearchResultModel and HistoryModel. Both models exist only
 * between onCreate and onDestroy. Outside that window every model call is skipped silently.
 */
package com.renrezo.searchbook.presenter

import com.renrezo.base.BasePresenter
import com.renrezo.searchbook.model.HistoryModel
import com.renrezo.searchbook.model.SearchResultModel
import com.renrezo.searchbook.view.ISearchResultView
import net.ralterio.kit.utils.runOnMain

class SearchResultPresenter(private var searchResultView: ISearchResultView) : BasePresenter{

    private var model:SearchResultModel? = null
    private var historyModel:HistoryModel? = null

    fun search(keyWord: String, searchType: String = "0", why: Int = 0) {
        // The loading state and keyword change are wrapped in runOnMain, while the history save
        // and the search itself start from the caller's thread.
        runOnMain {
            searchResultView.showLoading()
            searchResultView.onKeywordChanged(keyWord)
        }
        historyModel?.saveKeyword(keyWord)
        model?.setWord(keyWord)
        model?.setSearchType(searchType)
        // The view itself receives the results, so it is the OnSearchResult callback.
        model?.search(searchResultView,why)
    }

    fun startSearchTimer() {
        model?.recordWordStart()
    }

    fun loadMore(why: Int = 0) {
        model?.loadMore(searchResultView, why)
    }

    fun reportWordStay() {
        model?.reportWordStay()
    }

    override fun onCreate() {
        model = SearchResultModel()
        historyModel = HistoryModel()
    }

    override fun onDestroy() {
        model = null
        historyModel = null
    }
}
