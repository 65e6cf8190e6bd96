package com.renrezo.searchbook.presenter

import com.renrezo.base.BasePresenter
import com.renrezo.searchbook.interfaces.OnResultListener
import com.renrezo.searchbook.model.SuggestModel
import com.renrezo.searchbook.view.ISuggestView
import io.reactivex.disposables.Disposable

/**
 * Loads the suggestions of the keyword being typed; a newer keyword cancels the older request.
 */
class SuggestPresenter(private val view: ISuggestView) : BasePresenter {

    private var model: SuggestModel? = null
    private var request: Disposable? = null

    override fun onCreate() {
        model = SuggestModel()
    }

    override fun onDestroy() {
        request?.dispose()
        model = null
    }

    fun loadSuggest(keyword: String) {
        val model = model ?: return
        request?.dispose()
        view.showLoading()
        request = model.loadSuggest(keyword, object : OnResultListener<ArrayList<Any>> {
            override fun onSuccess(result: ArrayList<Any>) {
                view.hideLoading()
                view.showSuggestions(result)
            }
        })
    }
}
