/*
 * Shows a dialog listing a drama's episodes in a three-column grid, with the current episode
 * marked. onCreate sets the layout and the divider, then loadEpisodes writes the title and asks
 * the SDK service for episode statuses. A successful result builds a fresh list adapter and
 * scrolls to playDrawIndex. A tapped cell is passed to the listener as a 1-based episode number,
 * then the dialog closes. showAtIndex changes the marked episode and repeats the request before
 * showing.
 */
package com.torbebex.reader.module.home.child.drama.dialog

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.torbebex.basic.BasicResource
import com.torbebex.reader.module.home.child.drama.adapter.DramaPlayMoreListAdapter
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.findFragmentActivity
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.YouthLogger
import com.renrezo.base.widget.dialog.BaseDialog
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogDramaPlayMoreListBinding

/**
 * fun : 更多剧集列表弹窗
 */
open class DramaPlayMoreListDialog(
    context: Context,
    var drama: DJXDrama,
    var playDrawIndex: Int,
    var listener: PlayClickItemDramaListener
) : BaseDialog(context) {

    /**
     * Inflated once on first access and reused, so loadEpisodes can reach the views even when
     * showAtIndex calls it before onCreate.
     */
    val binding by lazy {
        DialogDramaPlayMoreListBinding.inflate(layoutInflater)
    }

    private var adapter: DramaPlayMoreListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)

        DividerDecoration.builder(binding.recyclerview.context)
            .size(BasicResource.dip2px(14))
            .asSpace()
            .color(
                ResUtils.getColor(R.color.drama_divider)
            )
            .build().addTo(binding.recyclerview)

        loadEpisodes()

        bindClickListeners()
    }

    private fun loadEpisodes() {
        // Status 0 gives a completed-with-N-episodes title and anything else an updated-to-N
        // title; status 0 with total 30 reads 已完结共30集.
        val strStatus = if (drama.status == 0) "已完结共" else "更新至"
        binding.titleText.text = "《${drama.title}》· $strStatus${drama.total}集"

        // Requests statuses for the drama id, passing the free-episode count from the app config.
        DJXSdk.service().getEpisodesStatus(
            drama.id, AppConfigHelper.appConfig.freeDramaSize,
            object : IDJXService.IDJXCallback<List<DJXEpisodeStatus>> {
                override fun onSuccess(list: List<DJXEpisodeStatus>?, djxOthers: DJXOthers?) {
                    list?.apply {
                        val recyclerView = binding.recyclerview
                        // Throws if the dialog's context does not lead to a FragmentActivity.
                        val fragmentActivity = recyclerView.context.findFragmentActivity()!!
                        // Each successful load builds a new adapter, and the click listener below
                        // is attached to that new adapter.
                        adapter = DramaPlayMoreListAdapter(fragmentActivity, drama, playDrawIndex)
                        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
                        recyclerView.adapter = adapter

                        // 获取到剧集状态
                        adapter!!.submitList(this.filterNotNull())
                        binding.recyclerview.scrollToPosition(playDrawIndex)

                        // Adapter positions are 0-based, so position 0 is reported to the listener
                        // as episode 1.
                        adapter?.setOnItemClickListener { listAdapter, _, position ->
                            listener.onItemSelected(position + 1)
                            dismiss()
                        }
                    }
                }

                // Only logs the error; the grid keeps its previous adapter, or stays empty on the
                // first load.
                override fun onError(error: DJXError) {
                    // 处理获取剧集状态失败
                    YouthLogger.e("DramaPlayMoreListDialog", "getEpisodesStatus: error code: ${error.code}, string: ${error.msg}")
                }

            }
        )
    }

    /**
     * Tapping the cover image or the list container closes the dialog without selecting an
     * episode.
     */
    private fun bindClickListeners() {
        binding.coverImage.setOnClickListener {
            dismiss()
        }

        binding.listContainer.setOnClickListener {
            dismiss()
        }
    }

    fun showAtIndex(index: Int) {
        playDrawIndex = index
        // Reloads so the new marker index reaches a new adapter. On a first show, onCreate runs
        // loadEpisodes again, which sends a second request.
        loadEpisodes()
        show()
    }

    fun interface PlayClickItemDramaListener {
        fun onItemSelected(index: Int) // 索引从1开始
    }
}
