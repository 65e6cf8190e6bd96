/*
 * A search screen that supplies its layout to BaseSearchActivity and, when asked to refresh
 * suggestions, switches to the history fragment and reloads its entries.
 */
package com.renrezo.searchbook.activity

import android.content.Context
import android.content.Intent
import com.talrovan.reader.R

class SearchBookActivity : BaseSearchActivity() {

    companion object {
        /**
         * Passes the keyword and the last-search flag, which defaults to false, as extras named
         * "hotWord" and "isShowLastSearch".
         */
        fun startActivity(
            context: Context,
            hotWord: String,
            showLastSearch: Boolean = false
        ) {
            val intent = Intent(context, SearchBookActivity::class.java)
            intent.putExtra("hotWord", hotWord)
            intent.putExtra("isShowLastSearch", showLastSearch)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_book
    }

    override fun updateSuggestKeyword() {
        switchFragment(historyFragment)
        historyFragment.loadHistory()
    }
}
