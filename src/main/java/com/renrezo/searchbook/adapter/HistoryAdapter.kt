/*
 * Supplies list rows of search-history words, each with a delete icon, and reuses inflated rows
 * through a ViewHolder kept in the view tag. Tapping a row sends its index and the whole list to
 * the optional listener; tapping the icon sends only the index.
 */
package com.renrezo.searchbook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.talrovan.reader.R

class HistoryAdapter(
    var context: Context?,
    private val historyList: List<String>?,
    private val listener: OnHistoryItemClickListener?
) : BaseAdapter() {

    class ViewHolder {
        lateinit var historyWordText: TextView
        lateinit var historyClearImg: ImageView
    }

    /**
     * The list must not be null: it is force-unwrapped here and in getItem and getView.
     */
    override fun getCount(): Int = historyList!!.size

    override fun getItem(position: Int): Any = historyList!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false)
            holder.historyWordText = view.findViewById(R.id.history_word_text)
            holder.historyClearImg = view.findViewById(R.id.history_clear_img)
            view.tag = holder
        } else {
            // A recycled row always carries a ViewHolder, because only this method creates rows
            // and it tags each one.
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        holder.historyWordText.text = historyList!![position]

        // Both listeners are reattached on every call so a recycled row reports its current
        // position, not the one it was first inflated for.
        view.setOnClickListener {
            listener?.onItemClick(position, historyList)
        }

        holder.historyClearImg.setOnClickListener {
            listener?.onDeleteItem(position)
        }
        return view
    }

    interface OnHistoryItemClickListener {
        fun onDeleteItem(index: Int)
        fun onItemClick(index: Int, keywords: List<String>?)
    }
}
