/*
 * Lists drama search results. The adapter inflates one result row per holder and hands each
 * non-null drama to that holder. The holder fills in the cover, title, description and a
 * type·episode-count·status line. It also wires a favorite button that sends a favor request for
 * that drama through the SDK service.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.chad.library.adapter4.BaseQuickAdapter
import com.talrovan.reader.databinding.ItemDramaSearchResultBinding
import com.torbebex.reader.extensions.loadRoundedCorners

class DramaSearchAdapter : BaseQuickAdapter<DJXDrama, DramaSearchAdapter.SearchViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): SearchViewHolder =
        SearchViewHolder(
            ItemDramaSearchResultBinding.inflate(LayoutInflater.from(context), parent, false)
        )


    override fun onBindViewHolder(holder: SearchViewHolder, position: Int, item: DJXDrama?) {
        // A null item leaves the row unbound, so it keeps whatever its recycled view last showed.
        if (item != null)
            holder.bind(item)
    }

    inner class SearchViewHolder(private val binding: ItemDramaSearchResultBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DJXDrama) {
            binding.coverImage.loadRoundedCorners(
                item.coverImage, 6
            )

            binding.titleText.text = "${item.title}"
            binding.descText.text = "${item.desc}"
            // Status 0 reads as completed and any other value as ongoing: a total of 40 with
            // status 0 renders as <type>·40集·已完结, and with status 1 as <type>·40集·未完结.
            binding.infoText.text = "${item.type}·${item.total}集·${if (item.status == 0) "已完结" else "未完结"}"

            // The listener is replaced on every bind, so a tap always targets the drama currently
            // bound to this row rather than an earlier one.
            binding.favorButton.setOnClickListener {
                onFavorClick(item, it)
            }
        }

        private fun onFavorClick(drama: DJXDrama, view: View) {
            // Sends the drama's id and its index with true to the favor call.
            DJXSdk.service().favorDrama(drama.id, drama.index, true, object : IDJXService.IDJXCallback<Boolean> {
                override fun onSuccess(result: Boolean?, others: DJXOthers?) {
                }

                override fun onError(error: DJXError) {
                }
            })
        }
    }
}
