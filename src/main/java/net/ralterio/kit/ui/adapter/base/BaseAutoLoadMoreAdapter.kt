/*
 * Base RecyclerView adapter for paged lists that adds one footer row after the data rows. The
 * footer both shows the paging state and asks for the next page. Subclasses bind data rows through
 * bindItem, and callers push the list with setData and the state with setLoadMoreState.
 * onBindViewHolder reads both, so a setter takes effect only when the affected rows are rebound.
 */
package net.ralterio.kit.ui.adapter.base

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.talrovan.reader.R

/**
 * 自动加载更多适配器基类
 * 提供分页加载、加载状态管理等功能
 */
abstract class BaseAutoLoadMoreAdapter<T>(
    context: Context,
    @LayoutRes private val itemLayoutId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter starts in COMPLETE, so no load is requested until a caller sets LOADING.
     */
    enum class LoadMoreState {
        LOADING,    // 加载中
        COMPLETE,   // 完成
        NO_DATA,    // 没有更多数据
        NET_ERROR   // 网络错误
    }

    /**
     * Data rows use the base adapter's default view type, which is 0, so they never collide with
     * this footer type.
     */
    private val loadMoreViewType = 2
    /**
     * Created on the first onCreateViewHolder call from the constructor context, which is not kept
     * as a field.
     */
    private val inflater = lazy { createInflater(context) }
    private var data: List<T> = emptyList()
    private var onLoadMore: (() -> Unit)? = null
    private var onItemClick: ((View, Int) -> Unit)? = null
    private var onItemLongClick: ((View, Int) -> Boolean)? = null
    /**
     * Read on every footer bind, where it decides both what the footer shows and whether the
     * load-more callback runs.
     */
    private var loadMoreState = LoadMoreState.COMPLETE

    /**
     * items is the whole current list, passed for subclasses that need neighbours of position.
     */
    abstract fun bindItem(view: View, item: T, position: Int, items: List<T>)

    /**
     * The extra slot is the footer, so an empty list still gives a count of 1 with the footer at
     * position 0. With 3 items the count is 4, positions 0 to 2 are data and 3 is the footer.
     */
    override fun getItemCount(): Int = data.size + 1

    override fun getItemViewType(position: Int): Int {
        // Only the last position is the footer, which matches the extra slot counted in
        // getItemCount.
        return if (position == itemCount - 1) {
            loadMoreViewType
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LoadMoreViewHolder -> {
                holder.updateState(loadMoreState)
                // The callback runs on every bind of the footer while the state stays LOADING,
                // until the caller sets another state.
                if (loadMoreState == LoadMoreState.LOADING) {
                    onLoadMore?.invoke()
                }
                // After an error has been shown, the state becomes LOADING without a redraw. The
                // next bind of the footer then shows loading and calls onLoadMore again, which
                // acts as a retry.
                if (loadMoreState == LoadMoreState.NET_ERROR) {
                    loadMoreState = LoadMoreState.LOADING
                }
            }
            is ItemViewHolder -> {
                val itemView = holder.itemView
                // The click listeners read the position back from this tag, so they report the
                // position from this view's latest bind.
                itemView.tag = position
                itemView.setOnClickListener { view ->
                    onItemClick?.invoke(view, view.tag as Int)
                }
                itemView.setOnLongClickListener { view ->
                    onItemLongClick?.invoke(view, view.tag as Int) ?: false
                }
                // Indexing data directly is valid here because the footer position never reaches
                // this branch.
                bindItem(holder.itemView, data[position], position, data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The footer uses a fixed layout from this module's resources, and every other type uses
        // the subclass layout.
        return if (viewType == loadMoreViewType) {
            val loadMoreView = inflater.value.inflate(R.layout.m8g0, parent, false)
            LoadMoreViewHolder(loadMoreView)
        } else {
            val view = inflater.value.inflate(itemLayoutId, parent, false)
            ItemViewHolder(view)
        }
    }

    /**
     * Only swaps the list reference and notifies nothing, so rows change on screen only after the
     * caller notifies the adapter.
     */
    fun setData(data: List<T>) {
        this.data = data
    }

    /**
     * No notify call is made here either, so the footer shows the new state the next time it is
     * bound.
     */
    fun setLoadMoreState(loadMoreState: LoadMoreState) {
        this.loadMoreState = loadMoreState
    }

    fun getLoadMoreState(): LoadMoreState = loadMoreState

    fun setOnItemClickListener(onItemClick: ((View, Int) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    fun setOnItemLongClickListener(onItemLongClick: ((View, Int) -> Boolean)?) {
        this.onItemLongClick = onItemLongClick
    }

    fun setOnLoadMoreListener(onLoadMore: (() -> Unit)?) {
        this.onLoadMore = onLoadMore
    }

    fun getOnItemClickListener(): ((View, Int) -> Unit)? = onItemClick
    fun getOnItemLongClickListener(): ((View, Int) -> Boolean)? = onItemLongClick
    fun getOnLoadMoreListener(): (() -> Unit)? = onLoadMore

    companion object {
        private fun createInflater(context: Context): LayoutInflater {
            return LayoutInflater.from(context)
        }
    }

    /**
     * ItemView ViewHolder
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 加载更多 ViewHolder
     */
    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The footer views are looked up on each call and are not cached in the holder.
         */
        fun updateState(state: LoadMoreState) {
            val bar = itemView.findViewById<ImageView>(R.id.aimf)
            val text = itemView.findViewById<TextView>(R.id.z2)
            // The text is made visible first, so only COMPLETE has to hide it.
            text.visibility = View.VISIBLE
            
            when (state) {
                // The animation starts only when the indicator's drawable is an AnimationDrawable.
                // Any other drawable is shown as is.
                LoadMoreState.LOADING -> {
                    bar.visibility = View.VISIBLE
                    ((bar.drawable) as? AnimationDrawable)?.start()
                    text.text = itemView.resources.getString(R.string.wj0)
                }
                // COMPLETE hides both views, leaving the footer row present but empty.
                LoadMoreState.COMPLETE -> {
                    ((bar.drawable) as? AnimationDrawable)?.stop()
                    bar.visibility = View.GONE
                    text.visibility = View.GONE
                    text.text = itemView.resources.getString(R.string.uem)
                }
                // NO_DATA and NET_ERROR both stop the animation and hide the indicator, keeping
                // only their message visible.
                LoadMoreState.NO_DATA -> {
                    ((bar.drawable) as? AnimationDrawable)?.stop()
                    bar.visibility = View.GONE
                    text.text = itemView.resources.getString(R.string.jp299)
                }
                LoadMoreState.NET_ERROR -> {
                    ((bar.drawable) as? AnimationDrawable)?.stop()
                    bar.visibility = View.GONE
                    text.text = itemView.resources.getString(R.string.qgas)
                }
            }
        }
    }
}
