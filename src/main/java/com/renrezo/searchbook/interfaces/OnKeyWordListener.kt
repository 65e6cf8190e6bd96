package com.renrezo.searchbook.interfaces

/**
 * Hears a keyword picked from the search history.
 */
interface OnKeyWordListener {

    fun onKeyWord(history: String?)

    fun hideKeyboard()
}
