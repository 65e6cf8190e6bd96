package com.renrezo.searchbook.view

interface ISuggestView : IBaseView {

    fun showSuggestions(suggestList: List<Any>)
}
