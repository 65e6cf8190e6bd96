/*
 * Generic RecyclerView adapter in which every row is inflated from one subclass layout and filled
 * by bindItem. The list is a plain reference swapped by replaceData or setData. onBindViewHolder
 * attaches click and long-click handlers that pass the holder's current adapter position to the
 * registered listener interfaces.
 */
package net.ralterio.kit.ui.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import net.ralterio.kit.utils.setClickListener

/**
 * RecyclerView 基础适配器
 * 提供基本的 RecyclerView 适配器功能
 */
abstract class RecyclerBaseAdapter<T>(
    ctx: Context,
    @LayoutRes private val layoutId: Int
) : RecyclerView.Adapter<RecyclerBaseAdapter.ViewHolder>() {

    /**
     * Built from the constructor context on the first onCreateViewHolder call.
     */
    private val inflater = lazy { createInflater(ctx) }
    private var data: List<T> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    /**
     * position is the one at bind time, which can differ from the position later reported to the
     * listeners.
     */
    abstract fun bindItem(view: View, item: T, position: Int)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        // Listeners read the holder's current adapter position, which stays right after range
        // notifications that did not rebind this view.
        itemView.tag = position
        // Clicks that arrive while the holder has no adapter position, as during a removal, are
        // dropped.
        itemView.setClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(it, pos)
        }
        itemView.setOnLongClickListener { view ->
            val pos = holder.adapterPosition
            // Returning false when there is no position or no listener leaves the long click
            // unconsumed.
            if (pos == RecyclerView.NO_POSITION) false
            else onItemLongClickListener?.onItemLongClick(view, pos) ?: false
        }
        bindItem(holder.itemView, data[position], position)
    }

    /**
     * There is no extra row and only one view type, so every position maps to an element of data.
     */
    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.value.inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    /**
     * Like setData, this only replaces the reference, and the change shows only after a notify
     * call.
     */
    fun replaceData(data: List<T>) {
        this.data = data
    }
    protected fun getData() : List<T> = data
    protected fun setData(data: List<T>) {
        this.data = data
    }

    /**
     * Each setter replaces any earlier listener of its kind. The parameter is non-null, so a
     * listener cannot be cleared through it.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: OnItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    companion object {
        private fun createInflater(context: Context): LayoutInflater {
            return LayoutInflater.from(context)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int): Boolean
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
