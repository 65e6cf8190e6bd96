package net.ralterio.kit.view.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over one list of items: subclasses make the holder (onCreateHolder) and fill it
 * (onBindHolder); the view type of a row may depend on its item.
 */
abstract class QuickAdapter<T>(val context: Context, items: MutableList<T> = ArrayList()) : RecyclerView.Adapter<QuickViewHolder>() {

    val bookLists: MutableList<T> = items

    abstract fun onCreateHolder(viewType: Int, parent: ViewGroup?): QuickViewHolder

    abstract fun onBindHolder(holder: QuickViewHolder, item: T, position: Int)

    open fun getItemViewType(position: Int, list: List<T>): Int = 0

    override fun getItemViewType(position: Int): Int = getItemViewType(position, bookLists)

    override fun getItemCount(): Int = bookLists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder = onCreateHolder(viewType, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) = onBindHolder(holder, bookLists[position], position)

    /** The items shown. */
    fun bbj0(): List<T> = bookLists

    /** Shows these items instead of the ones before. */
    fun hzp(items: List<T>) {
        val copy = ArrayList(items)
        bookLists.clear()
        bookLists.addAll(copy)
        notifyDataSetChanged()
    }

    fun dnnm2(items: List<T>) = hzp(items)

    fun setItems(items: List<T>) = hzp(items)

    /** Adds the items at the end. */
    fun cuuf(items: List<T>) {
        val start = bookLists.size
        bookLists.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    /** Adds one item at the end. */
    fun ve(item: T) {
        bookLists.add(item)
        notifyItemInserted(bookLists.size - 1)
    }

    /** Removes the item at index. */
    fun reu(index: Int) {
        bookLists.removeAt(index)
        notifyItemRemoved(index)
    }
}
