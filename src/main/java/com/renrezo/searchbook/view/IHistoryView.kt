package com.renrezo.searchbook.view

interface IHistoryView : IBaseView {

    fun showEmpty()

    fun showHistory(historyList: ArrayList<String>)
}
