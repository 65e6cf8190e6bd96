/*
 * Shows favourite dramas as a list or a grid, and any non-empty list ends with one extra insert
 * card. setData and appendData put one shared placeholder object at the end. getItemViewType finds
 * it by identity and picks an insert type or a content type from listStyle. onCreateHolder and
 * onBindHolder then build and fill the matching holder. Clicks on the insert card go to the
 * listener set through setInsertItemClick.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.talrovan.reader.databinding.ItemBookshelfInsertGridBinding
import com.talrovan.reader.databinding.ItemBookshelfInsertListBinding
import com.talrovan.reader.databinding.ItemDramaFavorGridBinding
import com.talrovan.reader.databinding.ItemDramaVideoHistory2Binding
import net.ralterio.kit.view.adapter.QuickAdapter
import net.ralterio.kit.view.adapter.QuickViewHolder

/**
 * 短剧收藏列表 Adapter
 *
 * 支持两种样式：
 * 1. 列表式（VIEW_TYPE_LIST）：复用 ItemDramaVideoHistory2，标题+进度
 * 2. 宫格式（VIEW_TYPE_GRID）：封面，标题+进度
 */
class DramaFavorAdapter(context: Context) : QuickAdapter<DJXDrama>(context) {

    /**
     * View types come in pairs, one for list style and one for grid style. PLACEHOLDER lives in
     * the companion, so every adapter instance shares the same marker object.
     */
    companion object {
        private val PLACEHOLDER = DJXDrama()
        const val VIEW_TYPE_INSERT_LIST = 99
        const val VIEW_TYPE_INSERT_GRID = 100
        const val VIEW_TYPE_LIST = 113
        const val VIEW_TYPE_GRID = 114

        fun getPlaceholder(): DJXDrama {
            return PLACEHOLDER
        }
    }

    private var insertClickListener: (() -> Unit)? = null

    /**
     * Starts in list style only when the stored display style equals 1; any other value gives the
     * grid.
     */
    private var listStyle = CommonParamsUtil.getInstance().getDisplayStyle() == 1

    fun getInsertItemClick(): (() -> Unit)? {
        return insertClickListener
    }

    fun setInsertItemClick(listener: (() -> Unit)?) {
        insertClickListener = listener
    }

    private fun invokeInsertClick() {
        insertClickListener?.invoke()
    }

    fun isListStyle(): Boolean {
        return listStyle
    }

    /**
     * Returns early when the style is unchanged. Otherwise every row is rebuilt, because
     * getItemViewType reads listStyle.
     */
    fun setListStyle(isList: Boolean) {
        if (listStyle == isList) return
        listStyle = isList
        notifyDataSetChanged()
    }

    /**
     * For example, three dramas become four items, and the fourth is the insert card. Empty input
     * clears the list with no insert card.
     */
    fun setData(data: List<DJXDrama>) {
        if (data.isEmpty()) {
            this.submitList(emptyList())
        } else {
            val dataNew = mutableListOf<DJXDrama>()
            dataNew.addAll(data)
            dataNew.add(getPlaceholder())
            this.submitList(dataNew)
        }
    }

    /**
     * The old placeholder is removed first so there is only one and it stays last; for example,
     * [a, b, P] plus [c] gives [a, b, c, P].
     */
    fun appendData(data: List<DJXDrama>) {
        if (data.isEmpty()) return

        // 先移除末尾的占位项，追加数据后再补回
        if (items.isNotEmpty() && items.last() === getPlaceholder()) {
            removeAt(items.size - 1)
        }
        this@DramaFavorAdapter.addAll(data)
        add(getPlaceholder())
    }

    override fun onCreateHolder(viewType: Int, parent: ViewGroup?): QuickViewHolder {
        return when (viewType) {
            VIEW_TYPE_INSERT_LIST -> {
                val binding = ItemBookshelfInsertListBinding.inflate(getLayoutInflater(), parent, false)
                FavorInsertHolder(binding.root, binding.container)
            }
            VIEW_TYPE_INSERT_GRID -> {
                val binding = ItemBookshelfInsertGridBinding.inflate(getLayoutInflater(), parent, false)
                FavorInsertHolder(binding.root, binding.container)
            }
            VIEW_TYPE_GRID -> {
                val binding = ItemDramaFavorGridBinding.inflate(getLayoutInflater(), parent, false)
                DramaFavorGridHolder(binding)
            }
            else -> {
                val binding = ItemDramaVideoHistory2Binding.inflate(getLayoutInflater(), parent, false)
                DramaFavorListHolder(binding)
            }
        }
    }

    /**
     * The insert card's action calls invokeInsertClick, which reads the listener at click time, so
     * a listener set after binding still fires.
     */
    override fun onBindHolder(holder: QuickViewHolder, item: DJXDrama, position: Int) {
        when (holder) {
            is DramaFavorListHolder -> holder.bind(item)
            is DramaFavorGridHolder -> holder.bind(item)
            is FavorInsertHolder -> holder.setClickAction { invokeInsertClick() }
        }
    }

    /**
     * getOrNull makes an out-of-range position fall through to the content types instead of
     * throwing.
     */
    override fun getItemViewType(position: Int, list: List<DJXDrama>): Int {
        return if (list.getOrNull(position) === getPlaceholder()) {
            if (listStyle) VIEW_TYPE_INSERT_LIST else VIEW_TYPE_INSERT_GRID
        } else {
            if (listStyle) VIEW_TYPE_LIST else VIEW_TYPE_GRID
        }
    }
}
