/*
 * Holds one RecyclerView row, caches its child views by id in a SparseArray and sends clicks on
 * the whole row to an optional (View, Int) callback along with the row's adapter position.
 */
package com.renrezo.base.adapter

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseRecycleViewHolder(itemView: View, onItemClickListener: ((View, Int) -> Unit)?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    var onItemClickListener: ((View, Int) -> Unit)? = null

    private val views: SparseArray<View> = SparseArray()

    /**
     * 根据id获取子View，并缓存查找结果
     */
    fun <T : View> getView(viewId: Int): T {
        // A null lookup is never cached, so an id that is not found is searched again on every
        // call.
        if (views.get(viewId) != null) {
            // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
            // uses the result.
            return views.get(viewId) as T
        }
        val itemview = itemView.findViewById<View>(viewId)
                as T
        views.put(viewId, itemview)
        return itemview
    }

    init {
        this.onItemClickListener = onItemClickListener
        if (this.onItemClickListener != null) {
            // The row's click listener is attached only here, so assigning onItemClickListener
            // after construction never attaches one.
            itemView.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's removal is
        // still pending layout.
        this.onItemClickListener?.invoke(v, getAdapterPosition())
    }
}
