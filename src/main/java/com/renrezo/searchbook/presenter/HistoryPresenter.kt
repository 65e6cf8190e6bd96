package com.renrezo.searchbook.presenter

import com.renrezo.base.BasePresenter
import com.renrezo.searchbook.model.HistoryModel
import com.renrezo.searchbook.view.IHistoryView

/**
 * Shows the search history and deletes single keywords from it.
 */
class HistoryPresenter(private val view: IHistoryView) : BasePresenter {

    private var model: HistoryModel? = null

    /**
     * The list the view shows; a deletion changes it in place.
     */
    private val history = arrayListOf<String>()

    override fun onCreate() {
        model = HistoryModel()
    }

    override fun onDestroy() {
        model = null
    }

    fun loadHistory() {
        val model = model ?: return
        view.showLoading()
        history.clear()
        history.addAll(model.getHistory())
        if (history.isEmpty()) view.showEmpty()
        view.showHistory(history)
        view.hideLoading()
    }

    fun deleteHistory(position: Int) {
        if (position !in history.indices) return
        history.removeAt(position)
        model?.saveHistory(history)
        if (history.isEmpty()) view.showEmpty()
    }
}
