package com.renrezo.searchbook.model

import com.mitabex.basic.bean.SearchAutoCompleteBeanYouHua
import com.mitabex.basic.bean.SearchCommonBeanYouHua
import com.mitabex.basic.bean.search.SearchSuggest
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.config.useSearchSuggest
import com.renrezo.searchbook.interfaces.OnResultListener
import io.reactivex.disposables.Disposable

/**
 * Requests the suggestions of a keyword and turns them into the rows SuggestAdapter shows.
 */
class SuggestModel {

    fun loadSuggest(keyword: String, listener: OnResultListener<in ArrayList<Any>>): Disposable =
        InternetV2RequestRepository.getInstance().requestSearchSuggest(keyword)
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeWith(LoadSuggestDataSubscriber(listener, this))

    /**
     * Book, label and author rows keep the server's order; without any, one empty row (view type
     * 1) is shown. With search suggestions in use, each row becomes a SearchSuggest of its type.
     */
    fun toSuggestList(value: SearchAutoCompleteBeanYouHua): ArrayList<Any> {
        val rows = value.data.orEmpty().filter { !it.suggest.isNullOrEmpty() }
        if (rows.isEmpty()) {
            return arrayListOf(SearchCommonBeanYouHua().apply { viewType = 1 })
        }
        if (!useSearchSuggest()) return ArrayList(rows)
        return rows.mapTo(ArrayList()) { row ->
            SearchSuggest().apply {
                when (row.wordtype) {
                    "name" -> {
                        beanType = "book"
                        book = SearchSuggest.Book().apply { bookName = row.suggest; bookId = row.book_id }
                    }
                    "author" -> {
                        beanType = "author"
                        author = SearchSuggest.Author().apply { authorName = row.suggest; isAuthor = row.isAuthor }
                    }
                    else -> {
                        beanType = "label"
                        label = SearchSuggest.Label().apply { labelName = row.suggest }
                    }
                }
            }
        }
    }
}
