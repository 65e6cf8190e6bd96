package com.calmeno.novel.widget

/**
 * Told when a list's selection has changed, so its host can recount.
 */
interface NotifyDataSetChangedListener {
    fun onDataSetChanged()
}
