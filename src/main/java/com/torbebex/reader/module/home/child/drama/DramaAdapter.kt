/*
 * Feeds the drama list from DramaItem values, where each item's itemType picks the row: 128 builds
 * a DramaHistoriesHolder, 130 a DramaHorizontalHolder and any other type a DramaVerticalHolder.
 * The same class also serves as the inner adapter of DramaHistoriesHolder, which fills it only
 * with type 130 items. Histories reach the history row outside the diffed list: setDramaHistories
 * keeps the list and hands it to the last bound DramaHistoriesHolder, and each bind of that row
 * pushes the kept list again.
 */
package com.torbebex.reader.module.home.child.drama

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.model.DJXDrama
import com.talrovan.reader.databinding.HolderDramaHistoryBinding
import com.talrovan.reader.databinding.HolderDramaHorizontalBinding
import com.talrovan.reader.databinding.HolderDramaVerticalBinding

class DramaAdapter(private val context: Context) : ListAdapter<DramaItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        // Drama items (types 129 and 130) are compared by their drama, all other types by item type only
        private val diffCallback = object : DiffUtil.ItemCallback<DramaItem>() {
            // Example: two type 130 items with drama id 5, one at index 2 and one at index 3,
            // count as different rows, while two type 128 items always count as the same row
            // whatever they hold.
            override fun areItemsTheSame(dramaItem: DramaItem, changedDramaItem: DramaItem) =
                    if (dramaItem.itemType != 129
                            && dramaItem.itemType != 130) {
                        dramaItem.itemType == changedDramaItem.itemType
                    } else dramaItem.drama?.id == changedDramaItem.drama?.id && dramaItem.drama?.index == changedDramaItem.drama?.index


            // Non-drama rows never report changed content, so a diff never rebinds the histories
            // row; its data has to arrive through setDramaHistories instead.
            override fun areContentsTheSame(dramaItem: DramaItem, changedDramaItem: DramaItem) =
                    if (dramaItem.itemType != 129
                            && dramaItem.itemType != 130) {
                        dramaItem.itemType == changedDramaItem.itemType
                    } else
                        dramaItem.drama?.title == changedDramaItem.drama?.title && dramaItem.drama?.coverImage == changedDramaItem.drama?.coverImage && dramaItem.drama?.total == changedDramaItem.drama?.total && dramaItem.drama?.index == changedDramaItem.drama?.index
        }
    }

    /**
     * Last list given to setDramaHistories, pushed again to the histories holder on each bind.
     */
    private var dramaHistories: ArrayList<DJXDrama> = ArrayList()
    private var itemClickListener: ((DJXDrama) -> Unit)? = null
    /**
     * Holder from the most recent bind of the histories row, or null until that row has been bound
     * once.
     */
    private var historiesHolder: DramaHistoriesHolder? = null

    override fun getItemViewType(position: Int): Int = getItem(position).itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        when (holder) {
            is DramaVerticalHolder -> {
                holder.bind(item.drama, itemClickListener)
            }

            is DramaHorizontalHolder -> {
                holder.bind(item.drama, itemClickListener)
            }

            is DramaHistoriesHolder -> {
                holder.setupAdapter(itemClickListener)
                // Every bind stores the holder and pushes the histories again, because the row may
                // come back on another holder and setupAdapter has just hidden it. setDramaHistories
                // then reaches the stored holder directly.
                historiesHolder = holder
                historiesHolder?.submitHistories(dramaHistories)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            128 -> {
                val historyBinding = HolderDramaHistoryBinding.inflate(LayoutInflater.from(context), parent, false)
                DramaHistoriesHolder(context, historyBinding)
            }

            130 -> {
                val historyBinding = HolderDramaHorizontalBinding.inflate(LayoutInflater.from(context), parent, false)
                DramaHorizontalHolder(context, historyBinding)
            }

            else -> {
                // Any type other than 128 and 130, including 129, falls back to the vertical
                // holder.
                val binding = HolderDramaVerticalBinding.inflate(LayoutInflater.from(context), parent, false)
                DramaVerticalHolder(context, binding)
            }
        }
    }

    /**
     * Swaps in the new list and forwards it at once if the histories row is already bound;
     * otherwise it shows at that row's next bind.
     */
    fun setDramaHistories(histories: ArrayList<DJXDrama>) {
        dramaHistories.clear()
        dramaHistories = histories
        historiesHolder?.submitHistories(histories)
    }

    /**
     * Read on each bind, so a listener set later reaches only rows bound after the call.
     */
    fun setItemClickListener(listener: ((DJXDrama) -> Unit)?) {
        itemClickListener = listener
    }

    fun getItemClickListener(): ((DJXDrama) -> Unit)? = itemClickListener
}
