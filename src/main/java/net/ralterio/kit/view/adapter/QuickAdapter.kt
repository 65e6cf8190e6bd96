package net.ralterio.kit.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * A list adapter over one list of items: subclasses make the holder (onCreateHolder) and fill it
 * (onBindHolder); the view type of a row may depend on its item. Being a BaseQuickAdapter, it takes
 * item clicks and load-more footers (QuickAdapterHelper).
 */
abstract class QuickAdapter<T : Any>(context: Context, items: MutableList<T> = ArrayList()) : BaseQuickAdapter<T, QuickViewHolder>(items) {

    private val inflater = LayoutInflater.from(context)

    @Suppress("UNCHECKED_CAST")
    val bookLists: MutableList<T>
        get() = items as? MutableList<T> ?: items.toMutableList().also { items = it }

    abstract fun onCreateHolder(viewType: Int, parent: ViewGroup?): QuickViewHolder

    abstract fun onBindHolder(holder: QuickViewHolder, item: T, position: Int)

    fun getLayoutInflater(): LayoutInflater = inflater

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder = onCreateHolder(viewType, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: T?) {
        if (item != null) onBindHolder(holder, item, position)
    }
}
