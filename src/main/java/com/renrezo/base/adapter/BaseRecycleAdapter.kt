/*
 * Adapts a mutable list to a RecyclerView. Subclasses create and bind the item views, and the base
 * class wraps each view in a BaseRecycleViewHolder. Each holder gets the click callback that is
 * set at the moment it is created, so the callback must be set before the list is first laid out.
 */
package com.renrezo.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecycleAdapter<T>(list: ArrayList<T>) : RecyclerView.Adapter<BaseRecycleViewHolder>() {

    var items: ArrayList<T> = list
    /**
     * Assigned only in onCreateViewHolder, so reading it before the first holder exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context


    fun getItem(position: Int): T {
        return items[position]
    }


    /**
     * Later items shift down by one; for example, removing position 2 of 5 items leaves 4, with
     * the former item 3 now at position 2.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }


    private var onItemClickListener: ((View, Int) -> Unit)? = null


    fun setOnItemClickListener(onItemClickListener: ((View, Int) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }


    abstract fun onCreateItemView(parent: ViewGroup, viewType: Int): View


    abstract fun bindItem(holder: BaseRecycleViewHolder, position: Int)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder {
        context = parent.getContext()
        // The callback is captured here, so later calls to setOnItemClickListener do not reach
        // holders that already exist.
        return BaseRecycleViewHolder(onCreateItemView(parent, viewType), onItemClickListener)
    }


    override fun onBindViewHolder(holder: BaseRecycleViewHolder, position: Int) {
        bindItem(holder, position)
    }


    override fun getItemCount(): Int {
        return items.size
    }
}
