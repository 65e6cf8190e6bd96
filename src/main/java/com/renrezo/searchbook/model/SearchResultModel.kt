/*
 * Holds the current search state (word, type, page and filters) and runs paged book searches,
 * sending results to an OnSearchResult. A call to search always restarts at page 1, and loadMore
 * then asks for the next page of ten. It also times how long each word stays on screen:
 * recordWordStart creates a WordInfo, and reportWordStay fixes its duration.
 */
package com.renrezo.searchbook.model

import com.mitabex.basic.bean.SearchAutoCompleteBeanYouHua
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.searchbook.interfaces.OnSearchResult
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class SearchResultModel {
    /**
     * Keyed by search word, so recording the same word again replaces its timer.
     */
    private val wordInfos = HashMap<String, WordInfo>()
    /**
     * Must be set through setFromClass before getFromClass is called, or the read throws.
     */
    private lateinit var fromClass: String
    private var sourceTag: String? = null
    private var suggestKey = ""
    private var searchType = "0"
    private var word = ""
    private var page = 1
    private var sortMode = "0"
    private var filterType = "ALL"
    private var sourceCode = "0"
    private var searchDisposable: Disposable? = null

    interface JsNoneResultSearchCall {
        fun onJsResult(result: String)
    }

    fun setSearchType(searchType: String) {
        this.searchType = searchType
    }

    /**
     * Changes word and type and restores the sort, filter and source defaults.
     */
    fun resetSearch(word: String, type: String) {
        this.word = word
        this.searchType = type
        this.sortMode = "0"
        this.filterType = "ALL"
        this.sourceCode = "0"
    }

    fun setFromClass(fromClass: String) {
        this.fromClass = fromClass
    }

    /**
     * 搜索获取结果源异步内容
     */
    fun search(result: OnSearchResult?, why: Int = 0) {
        page = 1
        //搜索接口
        searchDisposable?.dispose()
        searchDisposable = InternetV2RequestRepository._instance()
            .requestSearchBooks(word,page,10)
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy(onNext = {
                    result?.onFirstPageResult(it.data?: arrayListOf())
                },onError = {
                    result?.onFirstPageResult(arrayListOf())
                })
    }

    fun loadMore(result: OnSearchResult?, why: Int = 0) {
        // Incremented before the request so that the request asks for the next page.
        page += 1

        //加载更多接口
        InternetV2RequestRepository._instance()
            .requestSearchBooks(word,page,10)
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(onNext = {
                result?.onMoreResult(it.data?: arrayListOf())
            },onError = {
                page -= 1
                result?.onMoreResult(arrayListOf())
            })
    }

    fun clearWordInfos() {
        for (key in wordInfos.keys) {
            val info = wordInfos[key] ?: continue
            info.isReported
        }
        wordInfos.clear()
    }

    fun reportWordStay() {
        // Reading the duration fixes it at its first non-zero value.
        wordInfos[word]?.durationMs
    }

    fun recordWordStart() {
        wordInfos[word] = WordInfo()
    }

    fun getWord(): String {
        return word
    }

    fun setWord(word: String) {
        this.word = word
    }

    fun getSearchType(): String {
        return searchType
    }

    inner class WordInfo {
        private val startTime: Long
        var durationMs: Long = 0
        get(){
            if(field == 0L){
                field = System.currentTimeMillis() - startTime
            }

            return field
        }
        private set
        var isReported = false

        init {
            startTime = System.currentTimeMillis()
        }

    }

    fun getFromClass() = fromClass

    interface SearchSuggestCallBack {
        fun onSuggestResult(suggestKeys: List<Any>, lastKey: SearchAutoCompleteBeanYouHua)
    }
}
