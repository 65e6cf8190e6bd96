/*
 * Generic single-layout RecyclerView adapter: subclasses supply bindItem, and the base inflates
 * the layout, counts rows from items, and wires debounced click and long-click listeners. Those
 * listeners forward the holder's live position to optional callbacks that are set beforehand.
 */
package net.ralterio.kit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.ralterio.kit.utils.setDebouncedClickListener

abstract class RecyclerBaseAdapter<T> constructor(ctx: Context, private val layoutId: Int) : RecyclerView.Adapter<RecyclerBaseAdapter.ViewHolder>() {

    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null

    private val inflater: LayoutInflater by lazy{
        LayoutInflater.from(ctx)
    }
    // 数据源
    protected var items: List<T> = emptyList()

    /**
     * Replaces the list reference only, so the caller must call the adapter's notify methods for
     * the list to refresh.
     */
    fun setData(data: List<T>) {
        items = data
    }

    fun setOnItemClickListener(l: OnItemClickListener) {
        clickListener = l
    }

    fun setOnItemLongClickListener(l: OnItemLongClickListener) {
        longClickListener = l
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        // The listeners read the holder's current adapter position, so each click reports the
        // position even after range notifications that did not rebind this view.
        itemView.tag = position

        itemView.setDebouncedClickListener {
            // A NO_POSITION result (item removed or layout pending) is dropped, so the click
            // callback never receives -1.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) clickListener?.onItemClick(it, pos)
        }

        itemView.setOnLongClickListener {
            val pos = holder.adapterPosition
            // Returning false when there is no position or no listener leaves the long press
            // unconsumed, so the framework may still deliver a normal click.
            if (pos == RecyclerView.NO_POSITION) false
            else longClickListener?.onItemLongClick(it, pos) ?: false
        }

        // Uses the bind-time position to fetch the item, so it must be within the current size of
        // items.
        bindItem(itemView, items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(layoutId, parent, false)
        return ViewHolder(view)
    }


    abstract fun bindItem(holder: View, itemData: T, position: Int)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)   // 定义viewHolder

    interface OnItemLongClickListener {
        fun onItemLongClick(v: View, position: Int): Boolean
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

}
