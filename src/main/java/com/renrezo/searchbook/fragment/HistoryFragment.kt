/*
 * Deletes a history entry through the presenter, then refreshes the list.
 */
package com.renrezo.searchbook.fragment

class HistoryFragment : BaseHistoryFragment() {

    override fun onDeleteItem(position: Int) {
        presenter.deleteHistory(position)
        historyAdapter?.notifyDataSetChanged()
    }
}
