/*
 * Shows one drama channel as a two-column grid that loads pages of dramas from the DJX SDK and
 * opens a drama or a reward ad when an item is tapped. Loading starts the first time the fragment
 * becomes visible after the SDK has started, and pull-to-refresh restarts it. Every request goes
 * through fetchIfReady to fetchPage, whose callback filters and sorts the dramas, lets
 * ModuleMediaInsertHelper wrap them, and then either replaces the list (page 1) or appends to it.
 * The shared page counter drives that replace-or-append choice and the loading and refresh
 * indicators. Scrolling near the end calls nextPage through the trailing load adapter.
 */
package com.torbebex.reader.module.home.child.drama

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.torbebex.reader.helper.ModuleMediaInsertHelper
import com.torbebex.reader.module.home.child.drama.adapter.DramaMultiItemAdapter
import com.torbebex.reader.module.home.child.drama.bean.DJXDramaWrap
import com.torbebex.reader.widget.recyclerview.DividerGridItemDecoration
import com.calmeno.novel.dialog.CommonRewardDialog
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.mitabex.basic.util.CtHelper
import com.mitabex.basic.util.toJson
import com.mitabex.basic.util.toRequestJson
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.FragmentDramaHomeChildBinding
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

class DramaHomeChildFragment : BaseFragment() {
    companion object {
        private const val channelIdKey = "channel_id"
        private const val styleTypeKey = "key_style_type"
        val TAG: String = "drama"

        /**
         * styleType defaults to -1, and readStyleType also falls back to -1, so a fragment without
         * a style sorts no drama ahead of the others unless a drama's own styleType is -1.
         */
        fun newInstance(
            channelId: String,
            styleType:Int=-1
        ): DramaHomeChildFragment {
            return DramaHomeChildFragment().apply {
                arguments = Bundle().apply {
                    putString(channelIdKey, channelId)
                    putInt(styleTypeKey, styleType)
                }
            }
        }
    }

    /**
     * Inflated once per fragment instance on first access, so onCreateView and every later binding
     * use share the same view tree.
     */
    private val binding: FragmentDramaHomeChildBinding by lazy { createBinding() }
    private val channelId: String? by lazy { readChannelId() }

    private val styleType : Int by lazy { readStyleType() }
    private val adapter: DramaMultiItemAdapter by lazy { createAdapter() }
    private var adapterHelper: QuickAdapterHelper? = null
    /**
     * One-based page index shared by every request path; a value of 1 means results replace the
     * list instead of being appended.
     */
    private var page = 1
    private val mediaLoaderHelper: ReaderMediaLoaderHelper by lazy { createMediaLoaderHelper() }

    private fun createBinding(): FragmentDramaHomeChildBinding {
        return FragmentDramaHomeChildBinding.inflate(layoutInflater)
    }

    private fun createAdapter(): DramaMultiItemAdapter {
        return DramaMultiItemAdapter()
    }

    private fun readChannelId(): String? {
        return arguments?.getString(channelIdKey)
    }

    private fun readStyleType(): Int {
        return arguments?.getInt(styleTypeKey, -1) ?: -1
    }

    private fun createMediaLoaderHelper(): ReaderMediaLoaderHelper {
        return ReaderMediaLoaderHelper(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    private fun initView() {
        // onLoad moves to the next page, but onFailRetry does not change page, so after a failed
        // load a retry requests the same page number that failed.
        adapterHelper = QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    nextPage()
                }

                override fun onFailRetry() {
                    fetchIfReady()
                }
            })
            .build().apply {
                trailingLoadStateAdapter?.isAutoLoadMore = true
                // With auto load on, the trailing adapter calls onLoad once the list scrolls to
                // within three items of its end.
                trailingLoadStateAdapter?.preloadSize = 3
            }
        // NotLoading(false) marks that more pages may follow, so scrolling can trigger loading
        // from the start.
        adapterHelper?.trailingLoadStateAdapter?.loadState = LoadState.NotLoading(false)

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // Only reward and drama wrappers react to taps, and a drama wrapper whose djxdrama is
            // null is ignored.
            when(item.type) {
                DJXDramaWrap.rewardType() -> {
                    showRewardAd(item.positionId ,item.rewardAction)
                }
                DJXDramaWrap.dramaType() -> {
                    item.djxdrama?.let {
                        openDramaDetail(
                            it,
                            requireContext(),
                            DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_CARD
                        )
                    }
                }
            }
        }

        val horizontalSpacing = BasicResource.dpToPx(8f)
        val verticalSpacing = BasicResource.dpToPx(8f)
        binding.recyclerView.addItemDecoration(
            DividerGridItemDecoration(horizontalSpacing, verticalSpacing)
        )

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
        // Two-column vertical grid; the 8dp decoration spaces items both across and down.
        binding.recyclerView.layoutManager = QuickGridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapterHelper?.adapter
    }

    private fun setupExtras() = Unit

    private fun setupRefresh() {
        binding.refreshLayout.setOnRefreshListener {
            resetAndFetch()
        }
    }

    /**
     * Set only in onVisible, so the first automatic load happens once; if the SDK had not started
     * by then, nothing loads until a later onVisible or a manual refresh.
     */
    private var initialLoaded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupExtras()
        setupRefresh()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onFragmentReady() = Unit

    override fun onVisible() {
        super.onVisible()
        // The SDK check sits beside the flag, so a visit before the SDK starts does not use up the
        // one-time load.
        if (!initialLoaded && DJXSdk.isStartSuccess()) {
            initialLoaded = true
            resetAndFetch()
        }
    }

    private fun resetAndFetch() {
        page = 1
        fetchIfReady()
    }

    /**
     * When the SDK has not started, this clears the refresh spinner so a pull-to-refresh does not
     * keep spinning with no request running.
     */
    private fun fetchIfReady() {
        if (!DJXSdk.isStartSuccess()) {
            YouthLogger.log(TAG, "$channelId sdk还未初始化")
            binding.refreshLayout.isRefreshing = false
            return
        }
        fetchPage()
    }

    private fun fetchPage() {
        YouthLogger.log(TAG, "$channelId 请求第 $page 页数据")
        // The full-screen loading state appears only for the first page; later pages show only the
        // trailing load indicator.
        if (page == 1) {
            binding.stateLayout.showLoading()
        }

        // Review mode asks for 50 dramas per page instead of 15.
        val count = if (BasicVariable.isReviewMode()) 50 else 15
        DJXSdk.service().requestDramaByCategory(channelId, page, count, 1, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onError(error: DJXError) {
                YouthLogger.log(TAG, "$channelId request failed, code = ${error.code}, msg = ${error.msg}")
                // On a failed first page the screen shows the empty state. On a failed later page
                // the items already shown stay, and only the trailing indicator shows an error.
                if(page == 1) {
                    binding.stateLayout.showEmpty()
                    binding.refreshLayout.isRefreshing = false
                }
                adapterHelper?.trailingLoadStateAdapter?.loadState = LoadState.Error(Exception(error.msg))
            }

            override fun onSuccess(dramaList: List<DJXDrama>?, other: DJXOthers?) {
                YouthLogger.log(TAG, "$channelId request success, drama size = ${dramaList?.size}")
                val filterDramaList = arrayListOf<DJXDrama>()
                val unCheckedDramaList = arrayListOf<DJXDrama>()
                dramaList?.forEach {
                    YouthLogger.log(TAG, "$channelId drama: ${toJson(it)}")
                    if (BasicVariable.isReviewMode() && it.icpNumber.isNullOrEmpty()) {
                        // 过审模式下，icp号不存在，无效
                        return@forEach
                    }
                    filterDramaList.add(it)
                }

                // Dramas of this tab's style type come first
                if (filterDramaList.size>1){
                    filterDramaList.sortWith(object : Comparator<DJXDrama> {
                        override fun compare(o1: DJXDrama, o2: DJXDrama): Int {
                            return compareValues(if (o1.styleType == styleType)0 else 1,if (o2.styleType == styleType)0 else 1)
                        }
                    })
                }

                // The helper gets a copy of the items already in the adapter together with the
                // filtered dramas, and its result is what is shown or appended.
                val wrapList = ModuleMediaInsertHelper.insertMedia(
                    adapter.items.toMutableList(),
                    filterDramaList,
                )
                YouthLogger.log(TAG, "$channelId filterDramaList size = ${filterDramaList.size},wrapList size:${wrapList.size}")
                // Page 1 replaces the whole list, which is how a refresh clears older pages; later
                // pages append.
                if (page == 1) {
                    adapter.submitList(wrapList.toMutableList())
                    binding.refreshLayout.isRefreshing = false
                } else {
                    adapter.addAll(wrapList)
                }

                // This checks the adapter after the update, so a later page that adds nothing does
                // not hide items that are already shown.
                if (adapter.items.isEmpty()) {
                    binding.stateLayout.showEmpty()
                } else {
                    binding.stateLayout.showContent()
                }

                // Paging ends when no drama survives filtering. In review mode, a page whose
                // dramas all lack an ICP number therefore stops loading even if the server
                // returned items.
                if (filterDramaList.isEmpty()) {
                    adapterHelper?.trailingLoadStateAdapter?.loadState = LoadState.NotLoading(true)
                } else {
                    adapterHelper?.trailingLoadStateAdapter?.loadState = LoadState.NotLoading(false)
                }
            }
        })
    }

    private fun nextPage() {
        // The counter goes up before the request, and fetchIfReady may return without fetching if
        // the SDK is not started.
        page++
        fetchIfReady()
    }

    private fun showRewardAd(positionId: String, rewardAction: String) {
        // Reset runs before each showMedia call, so every tap starts a fresh ad session on the
        // shared helper.
        mediaLoaderHelper.reset()
        mediaLoaderHelper.showMedia(
            requireActivity(),
            "",
            positionId,
            showFailure = { _, _ -> },
            closeSuccess = { success, media ->
                if (success) {
                    // The reward request runs only when the ad closes successfully; an ad that
                    // fails to show does nothing.
                    requestReward(rewardAction, media)
                } else {
                    ToastUtil.showMediaFailed()
                }
            })
    }

    private fun requestReward(
        rewardAction: String,
        extra: YouthMediaExtra?
    ) {
        ApiService.requestService.requestCommonMediaRewardFlowable(
            rewardAction, toRequestJson(extra)
        ).subscribeResultV5(onSuccess = {
            if (it.data != null && CtHelper.toFloatOrZero(it.data?.score) > 0) {
                CommonRewardDialog.showQuick(requireActivity(), it.data!!)
            } else {
                ToastUtil.show(it.msg ?: "请求失败~")
            }
        }, onError = {
            ToastUtil.show(it.message ?: "请求失败~")
        })
    }
}
