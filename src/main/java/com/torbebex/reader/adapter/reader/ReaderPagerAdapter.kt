/*
 * Drives a paged reader RecyclerView whose items are ChapterPager entries, each mapped to one of
 * seven view types and a matching holder. Binding forwards holder events to actionListener and
 * records the holder under its adapter position in holderCache. attachHolderCallbacks later looks
 * that position up to start a countdown, which reports through pageSelectedListener, or to show
 * the task holder's reward dialog. Recycling drops the holder from the cache and releases its
 * resources, and clearListeners disconnects both listeners.
 */
package com.torbebex.reader.adapter.reader

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.Chapter
import com.torbebex.reader.adapter.reader.holder.ReaderCoverHolder
import com.torbebex.reader.adapter.reader.holder.ReaderDetailHolder
import com.torbebex.reader.adapter.reader.holder.ReaderDrawFeedHolder
import com.torbebex.reader.adapter.reader.holder.ReaderMediaHolder
import com.torbebex.reader.adapter.reader.holder.ReaderPagerHolder
import com.torbebex.reader.adapter.reader.holder.ReaderSplashHolder
import com.torbebex.reader.adapter.reader.holder.ReaderTaskHolder
import com.torbebex.reader.bean.reader.ChapterPager
import com.talrovan.reader.databinding.ItemReaderCoverBinding
import com.talrovan.reader.databinding.ItemReaderDetailBinding
import com.talrovan.reader.databinding.ItemReaderDrawFeedBinding
import com.talrovan.reader.databinding.ItemReaderMediaBinding
import com.talrovan.reader.databinding.ItemReaderPagerBinding
import com.talrovan.reader.databinding.ItemReaderSplashBinding
import com.talrovan.reader.databinding.ItemReaderTaskBinding

class ReaderPagerAdapter(
    val context: Context,
    val chapterPagerList: ArrayList<ChapterPager>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var chapters: ArrayList<Chapter>? = null
    
    /**
     * Receives the value a media, splash or draw-feed holder's countdown reports. The field is
     * read when the countdown fires, not when it starts, so reassigning or clearing it also
     * affects countdowns already running.
     */
    var pageSelectedListener: ((Int) -> Unit)? = null
    
    /**
     * Sink for holder events as a key plus an optional map. Cover, detail, media, splash and
     * draw-feed holders always send a null map; only task and pager holders can pass one.
     */
    var actionListener: ((String, HashMap<String, Any>?) -> Unit)? = null

    // 按位置缓存已绑定的ViewHolder
    private val holderCache = SparseArray<RecyclerView.ViewHolder>()

    /**
     * Seven distinct view-type ids that onCreateViewHolder switches on. Any id it does not match,
     * including VIEW_TYPE_PAGER, falls to the pager layout.
     */
    companion object {
        const val VIEW_TYPE_MEDIA = 128
        const val VIEW_TYPE_TASK = 129
        const val VIEW_TYPE_COVER = 130
        const val VIEW_TYPE_PAGER = 131
        const val VIEW_TYPE_DETAIL = 132
        const val VIEW_TYPE_SPLASH = 133
        const val VIEW_TYPE_DRAW_FEED = 134
    }

    /**
     * The checks run in a fixed order and the first true one wins. For example, a page reporting
     * both isMedia and isTask becomes VIEW_TYPE_MEDIA, and only a page matching none of them gets
     * VIEW_TYPE_PAGER.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            chapterPagerList[position].isMedia() -> VIEW_TYPE_MEDIA
            chapterPagerList[position].isTask() -> VIEW_TYPE_TASK
            chapterPagerList[position].isSplash() -> VIEW_TYPE_SPLASH
            chapterPagerList[position].isDrawFeed() -> VIEW_TYPE_DRAW_FEED
            chapterPagerList[position].isCover() -> VIEW_TYPE_COVER
            chapterPagerList[position].isDetail() -> VIEW_TYPE_DETAIL
            else -> VIEW_TYPE_PAGER
        }
    }

    override fun getItemCount(): Int {
        return chapterPagerList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_MEDIA -> {
                val binding = ItemReaderMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ReaderMediaHolder(binding)
            }
            VIEW_TYPE_TASK -> {
                val binding = ItemReaderTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ReaderTaskHolder(binding)
            }
            VIEW_TYPE_COVER -> {
                val binding = ItemReaderCoverBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ReaderCoverHolder(binding)
            }
            VIEW_TYPE_DETAIL -> {
                val binding = ItemReaderDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ReaderDetailHolder(binding)
            }
            VIEW_TYPE_SPLASH -> {
                val binding = ItemReaderSplashBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ReaderSplashHolder(binding)
            }
            VIEW_TYPE_DRAW_FEED -> {
                val binding = ItemReaderDrawFeedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ReaderDrawFeedHolder(binding)
            }
            else -> {
                val binding = ItemReaderPagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ReaderPagerHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ReaderTaskHolder -> {
                // A task page whose getDoubleRewardBean returns null skips bindData, so the holder
                // keeps whatever it showed from its previous binding.
                chapterPagerList[position].getDoubleRewardBean()?.let { data ->
                    holder.bindData(position, data) { key, value ->
                        actionListener?.invoke(key, value)
                    }
                }
            }

            is ReaderCoverHolder -> {
                holder.bind { key: String ->
                    actionListener?.invoke(key, null)
                }
            }

            is ReaderDetailHolder -> {
                holder.bind(context) { key: String ->
                    actionListener?.invoke(key, null)
                }
            }

            is ReaderPagerHolder -> {
                holder.bind(position, chapterPagerList[position]) { key, value ->
                    actionListener?.invoke(key, value)
                }
            }

            is ReaderMediaHolder -> {
                holder.bind { key: String ->
                    actionListener?.invoke(key, null)
                }
            }

            is ReaderSplashHolder -> {
                holder.bind { key: String ->
                    actionListener?.invoke(key, null)
                }
            }

            is ReaderDrawFeedHolder -> {
                holder.setContent { key: String ->
                    actionListener?.invoke(key, null)
                }
            }
        }

        // 按位置缓存ViewHolder
        holderCache.put(position, holder)
    }

    /**
     * 移除缓存并释放holder资源
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // indexOfValue finds the holder by reference and returns its slot inside the SparseArray,
        // not its adapter position. removeAt takes that slot, and the -1 returned for an uncached
        // holder skips removal.
        val position = holderCache.indexOfValue(holder)
        if (position >= 0 && position < itemCount) {
            holderCache.removeAt(position)
        }
        // This runs even when the holder was not found in the cache, so every recycled holder is
        // released.
        releaseHolder(holder)
    }

    /**
     * 为指定位置的holder绑定页面回调
     */
    fun attachHolderCallbacks(position: Int) {
        // get returns null for a position with no cached holder, and null matches no branch, so
        // nothing starts. Cover, detail and pager holders fall through the same way.
        when (val holder = holderCache.get(position)) {
            is ReaderMediaHolder ->
                holder.startCountDownTimer { selected -> pageSelectedListener?.invoke(selected) }
            is ReaderSplashHolder ->
                holder.startCountdown { selected -> pageSelectedListener?.invoke(selected) }
            is ReaderDrawFeedHolder ->
                holder.startCountdown { selected -> pageSelectedListener?.invoke(selected) }
            is ReaderTaskHolder ->
                holder.showRewardDialog()
        }
    }

    /**
     * 释放单个holder的资源
     */
    private fun releaseHolder(holder: RecyclerView.ViewHolder) {
        // Cover, detail and pager holders have no release step here.
        when (holder) {
            is ReaderMediaHolder -> holder.release()
            is ReaderSplashHolder -> holder.releaseAd()
            is ReaderDrawFeedHolder -> holder.destroyMedia()
            is ReaderTaskHolder -> holder.release()
        }
    }

    /**
     * 刷新所有页面
     */
    fun refreshPages() {
        // Asks RecyclerView to rebind every item. Each holder rebound this way goes through
        // onBindViewHolder again and is put back into holderCache under its position.
        notifyItemRangeChanged(0, chapterPagerList.size)
    }

    /**
     * 清空监听器
     */
    fun clearListeners() {
        // Holder lambdas read these fields at call time, so afterwards every forwarded event and
        // countdown result is dropped even though the lambdas stay attached.
        pageSelectedListener = null
        actionListener = null
    }

}
