/*
 * Shows reading history in a RecyclerView whose adapter positions don't match list indexes: when
 * grouped is false, a header row goes before each run of items with the same non-empty
 * browseGroup, and outside select mode a trailing bookshelf-insert entry follows the items.
 * buildRow recomputes the position-to-row mapping on each call, and getItemCount counts with the
 * same rules. View type, holder choice and binding all come from that mapping. Taps from item
 * holders come back through dispatchItemAction, which either toggles the shared selectedHistories
 * list or forwards a named action and a params map to actionListener.
 */
package com.torbebex.reader.adapter.history.read

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.History
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.adapter.bookshelf.InsertGridHolder
import com.torbebex.reader.adapter.bookshelf.InsertListHolder
import com.mitabex.basic.db.repository.LocalDataRepository
import com.talrovan.reader.databinding.ItemBookHistoryBinding
import com.talrovan.reader.databinding.ItemBookHistoryDramaBinding
import com.talrovan.reader.databinding.ItemBookshelfInsertGridBinding
import com.talrovan.reader.databinding.ItemBookshelfInsertListBinding
import com.talrovan.reader.databinding.ItemHistoryBookGridBinding
import com.talrovan.reader.databinding.ItemHistoryDramaGridBinding
import com.talrovan.reader.databinding.ItemHistoryGroupBinding

class BookHistoryAdapter(
    val historyList: ArrayList<History>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row types are used only by buildRow; view types pick the holder and layout, with list and
     * grid variants for book, drama and insert rows.
     */
    companion object {
        const val VIEW_TYPE_BOOK = 0
        const val VIEW_TYPE_DRAMA = 1
        const val VIEW_TYPE_BOOK_GRID = 98
        const val VIEW_TYPE_INSERT_LIST = 99
        const val VIEW_TYPE_INSERT_GRID = 100
        const val VIEW_TYPE_DRAMA_GRID = 114
        const val VIEW_TYPE_GROUP = 128

        private const val ROW_TYPE_DATA = 0
        private const val ROW_TYPE_GROUP = 1
        private const val ROW_TYPE_INSERT = 2
    }

    // True for the list layout; group headers are only shown in the grid layout
    private var grouped = CommonParamsUtil.getInstance().getLayoutMode() == 1

    /**
     * Read-only view of grouped; changes go through setGrouped so the whole list is redrawn.
     */
    val isGrouped: Boolean
        get() = grouped

    /**
     * The value also changes getItemCount and buildRow, because the insert row exists only while
     * it is false; setSelectModeAndClear pairs the change with a full refresh.
     */
    var selectMode = false

    /**
     * Membership is tested with contains, so History equality decides selection; item holders
     * receive this same list to draw their check badges.
     */
    var selectedHistories = ArrayList<History>()
    val selectedCount: Int get() = selectedHistories.size
    /**
     * Receives "start_reader", "insert_bookshelf", "select_read_history" or
     * "insert_bookshelf_entry"; params is null for the selection and insert-entry events.
     */
    var actionListener: ((action: String, params: HashMap<String, Any>?) -> Unit)? = null

    // Maps an adapter position to a group header, a history item or the trailing insert entry
    private fun buildRow(position: Int): Row? {
        if (position < 0) return null
        // idx counts the rows emitted so far: for groups A, A, B, ungrouped and outside select
        // mode, positions 0 to 5 are header A, item 0, item 1, header B, item 2 and the insert
        // row.
        var idx = -1
        var lastGroup: String? = null
        historyList.forEachIndexed { dataIndex, history ->
            val group = history.browseGroup
            if (!grouped && group.isNotEmpty() && group != lastGroup) {
                idx++
                if (idx == position) return Row(ROW_TYPE_GROUP, -1, group)
            }
            // lastGroup also follows empty groups, so groups A, "", A produce two A headers.
            lastGroup = group
            idx++
            if (idx == position) return Row(ROW_TYPE_DATA, dataIndex, group)
        }
        // The insert row comes after all items, never for an empty list; positions beyond it
        // return null.
        if (!selectMode && historyList.isNotEmpty()) {
            idx++
            if (idx == position) return Row(ROW_TYPE_INSERT, -1, "")
        }
        return null
    }

    /**
     * dataIndex is -1 for header and insert rows, and group is empty for the insert row.
     */
    private class Row(val type: Int, val dataIndex: Int, val group: String)

    /**
     * Adds the history if absent and removes it otherwise, tells the listener the selection
     * changed, and redraws only this position's badge.
     */
    private fun toggleSelection(history: History, position: Int) {
        if (!selectedHistories.contains(history)) {
            selectedHistories.add(history)
        } else {
            selectedHistories.remove(history)
        }
        actionListener?.invoke("select_read_history", null)
        notifyItemChanged(position)
    }

    /**
     * position is the adapter position, which counts header rows, not the index into historyList;
     * unknown action names do nothing.
     */
    private fun dispatchItemAction(action: String, position: Int, history: History) {
        val params = hashMapOf<String, Any>("position" to position, "history" to history)
        when (action) {
            "start_reader" -> actionListener?.invoke("start_reader", params)
            "select_read_history" -> toggleSelection(history, position)
            "insert_bookshelf" -> actionListener?.invoke("insert_bookshelf", params)
            "BookClick" -> if (selectMode) {
                toggleSelection(history, position)
            } else if (LocalDataRepository.containsBook(history.bookId)) {
                actionListener?.invoke("start_reader", params)
            } else {
                actionListener?.invoke("insert_bookshelf", params)
            }
            "BookLongClick" -> {
                // A long press only adds, so repeating it on a selected item keeps it selected;
                // selectMode is not changed here.
                if (!selectedHistories.contains(history)) {
                    selectedHistories.add(history)
                }
                actionListener?.invoke("select_read_history", null)
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Both insert entries raise the same event; the list and grid variants differ only in holder.
     */
    private fun fireInsertBookshelfFromList() {
        actionListener?.invoke("insert_bookshelf_entry", null)
    }

    private fun fireInsertBookshelfFromGrid() {
        actionListener?.invoke("insert_bookshelf_entry", null)
    }

    fun setGrouped(value: Boolean) {
        // The early return skips a full redraw; otherwise headers appear or vanish and every later
        // position shifts, so only notifyDataSetChanged fits.
        if (grouped == value) return
        grouped = value
        notifyDataSetChanged()
    }

    fun setSelectModeAndClear(selectMode: Boolean) {
        this.selectMode = selectMode
        // Only leaving select mode clears the selection; the full refresh also adds or removes the
        // insert row and redraws every badge.
        if (!selectMode) {
            selectedHistories.clear()
        }
        notifyDataSetChanged()
    }

    fun selectAll(isSelect: Boolean) {
        if (isSelect) {
            historyList.forEach {
                // The contains check keeps items that were already selected from being added
                // twice.
                if (!selectedHistories.contains(it)) {
                    selectedHistories.add(it)
                }
            }
        } else {
            selectedHistories.clear()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Must count exactly as buildRow does, or some positions map to no row and are bound as
        // hidden book rows; for groups A, A, B the count is 3 items + 2 headers + 1 insert row =
        // 6.
        var count = historyList.size
        if (!grouped) {
            var last: String? = null
            for (history in historyList) {
                val group = history.browseGroup
                if (group.isNotEmpty() && group != last) {
                    count++
                }
                last = group
            }
        }
        if (!selectMode && historyList.isNotEmpty()) {
            count++
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // buildRow runs here and again inside dataIndexAt, each time scanning from the first item;
        // a position with no row falls back to VIEW_TYPE_BOOK.
        return when (buildRow(position)?.type) {
            ROW_TYPE_GROUP -> VIEW_TYPE_GROUP
            ROW_TYPE_INSERT -> {
                // grouped is true in the list layout, so the list insert row is used there.
                if (grouped) VIEW_TYPE_INSERT_LIST else VIEW_TYPE_INSERT_GRID
            }
            ROW_TYPE_DATA -> {
                val history = historyList.getOrNull(dataIndexAt(position)) ?: return VIEW_TYPE_BOOK
                when {
                    history.browseType == "drama" -> if (grouped) VIEW_TYPE_DRAMA else VIEW_TYPE_DRAMA_GRID
                    !grouped -> VIEW_TYPE_BOOK_GRID
                    else -> VIEW_TYPE_BOOK
                }
            }
            else -> VIEW_TYPE_BOOK
        }
    }

    /**
     * Returns -1 for headers, the insert row and out-of-range positions; callers pass the result
     * to getOrNull, which turns -1 into null.
     */
    fun dataIndexAt(position: Int): Int {
        val row = buildRow(position) ?: return -1
        return if (row.type == ROW_TYPE_DATA) row.dataIndex else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_DRAMA -> DramaHistoryHolder(ItemBookHistoryDramaBinding.inflate(inflater, parent, false))
            VIEW_TYPE_DRAMA_GRID -> DramaHistoryGridHolder(ItemHistoryDramaGridBinding.inflate(inflater, parent, false))
            VIEW_TYPE_GROUP -> GroupHolder(ItemHistoryGroupBinding.inflate(inflater, parent, false))
            VIEW_TYPE_BOOK_GRID -> BookHistoryGridHolder(ItemHistoryBookGridBinding.inflate(inflater, parent, false))
            VIEW_TYPE_INSERT_LIST -> InsertListHolder(ItemBookshelfInsertListBinding.inflate(inflater, parent, false))
            VIEW_TYPE_INSERT_GRID -> InsertGridHolder(ItemBookshelfInsertGridBinding.inflate(inflater, parent, false))
            else -> BookHistoryHolder(ItemBookHistoryBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupHolder -> {
                // The header text is the group of the first item in its run.
                holder.setGroupText(buildRow(position)?.group ?: "")
            }
            is InsertListHolder -> {
                holder.setClickListener { fireInsertBookshelfFromList() }
            }
            is InsertGridHolder -> {
                holder.setClickListener { fireInsertBookshelfFromGrid() }
            }
            else -> {
                val history = historyList.getOrNull(dataIndexAt(position))
                if (history == null) {
                    // A position with no data row leaves the holder hidden rather than bound.
                    holder.itemView.visibility = View.GONE
                } else {
                    holder.itemView.visibility = View.VISIBLE
                    // Ignores the History the holder passes back and acts on history from this bind.
                    val callback: (String, Int, History) -> Unit = { action, pos, _ ->
                        dispatchItemAction(action, pos, history)
                    }
                    when (holder) {
                        is DramaHistoryHolder -> holder.bind(position, history, selectedHistories, selectMode, callback)
                        is DramaHistoryGridHolder -> holder.bind(position, history, selectedHistories, selectMode, callback)
                        is BookHistoryHolder -> holder.bind(position, history, selectedHistories, selectMode, callback)
                        is BookHistoryGridHolder -> holder.bind(position, history, selectedHistories, selectMode, callback)
                    }
                }
            }
        }
    }
}
