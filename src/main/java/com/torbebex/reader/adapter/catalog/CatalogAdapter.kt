package com.torbebex.reader.adapter.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.manager.listener.ListenerManager
import com.torbebex.reader.reader.ReaderStatus
import com.talrovan.reader.databinding.ItemCatalogBinding

/**
 * 目录列表。source 为 "Listener" 时按听书位置、否则按阅读位置标出当前章节
 */
class CatalogAdapter(private val chapters: ArrayList<Chapter>, private val source: String) :
    RecyclerView.Adapter<CatalogAdapter.CatalogHolder>() {

    class CatalogHolder(val binding: ItemCatalogBinding) : RecyclerView.ViewHolder(binding.root)

    private var chapterClickListener: ((Chapter) -> Unit)? = null

    fun setOnChapterClickListener(listener: (Chapter) -> Unit) {
        chapterClickListener = listener
    }

    private fun currentGroup(): Int = if (source == "Listener") ListenerManager.getPosition().group else ReaderStatus.position.group

    override fun getItemCount(): Int = chapters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogHolder =
        CatalogHolder(ItemCatalogBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CatalogHolder, position: Int) {
        val chapter = chapters[position]
        holder.binding.catalogText.text = chapter.name
        val night = source != "Listener" && ReaderParamsUtil.isNightMode()
        holder.binding.catalogText.setTextColor(
            when {
                chapter.sequence - 1 == currentGroup() -> BasicResource.getAccentColor()
                night -> BasicResource.nightTextColor()
                else -> BasicResource.dayTextColor()
            }
        )
        holder.itemView.setOnClickListener { chapterClickListener?.invoke(chapter) }
    }
}
