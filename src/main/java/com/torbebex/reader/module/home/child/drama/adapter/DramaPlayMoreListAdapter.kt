package com.torbebex.reader.module.home.child.drama.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.chad.library.adapter4.BaseQuickAdapter
import com.talrovan.reader.databinding.ItemDramaSeriesBinding

/**
 * The episode grid of the episode list dialog, the episode now playing marked.
 */
internal class DramaPlayMoreListAdapter(
    private val activity: FragmentActivity,
    private val drama: DJXDrama,
    private val playDrawIndex: Int,
) : BaseQuickAdapter<DJXEpisodeStatus, DramaPlayMoreItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        DramaPlayMoreItemHolder(ItemDramaSeriesBinding.inflate(LayoutInflater.from(activity), parent, false), drama, playDrawIndex)

    override fun onBindViewHolder(holder: DramaPlayMoreItemHolder, position: Int, item: DJXEpisodeStatus?) {
        if (item != null) holder.bindEpisode(item)
    }
}
