/*
 * Lists the drama watch history from the DJX SDK in a paged RecyclerView with a trailing load-more
 * footer. onViewCreated builds the list and footer first, then fetches page 1. Scrolling near the
 * end calls loadNextPage, which raises the shared page counter and calls loadHistory again. In its
 * callback, loadHistory reads that counter to decide between two paths: page 1 replaces the list
 * and drives the full-screen state layout, while later pages are appended. Tapping a row opens
 * that drama's detail with DRAMA_HISTORY as the entry source.
 */
package com.torbebex.reader.module.home.child.drama

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.torbebex.basic.BasicResource
import com.torbebex.reader.module.home.child.drama.adapter.DramaHistory2Adapter
import com.torbebex.reader.widget.recyclerview.DividerListItemDecoration
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.FragmentDramaHistoryBinding

class DramaHistoryFragment : BaseFragment() {

    /**
     * Inflated on first access, which is onCreateView, and then reused, so this fragment instance
     * always returns the same view tree.
     */
    private val binding by lazy { createBinding() }

    private val adapter by lazy { createAdapter() }

    /**
     * 1-based page number sent to getDramaHistory; only loadNextPage increases it and nothing
     * resets it, so every retry re-requests whatever page was last attempted.
     */
    private var page = 1

    /**
     * Set in initViews; holds the trailing footer whose state the request callbacks update.
     */
    private var adapterHelper: QuickAdapterHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run before loadHistory so adapterHelper already exists when the request
        // callback sets the footer state.
        initViews()
        initExtras()
        initData()
        loadHistory()
    }

    private fun initExtras() {
    }

    private fun initViews() {
        // Retries with the current page value, not necessarily page 1.
        binding.retryButton.setOnClickListener { loadHistory() }

        historyAdapter.setOnItemClickListener { _, view, position ->
            val item = historyAdapter.getItem(position)
            openDramaDetail(
                item,
                requireActivity(),
                DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_HISTORY
            )
        }

        // Wraps the history adapter with a footer; onLoad fires when the list nears its end while
        // auto-load is on, and onFailRetry fires when the footer asks to retry after an error.
        adapterHelper = QuickAdapterHelper.Builder(historyAdapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    loadNextPage()
                }

                override fun onFailRetry() {
                    // page was already raised before the failed request, so this re-requests that
                    // same page rather than skipping it.
                    loadHistory()
                }

            })
            .build().apply {
                trailingLoadStateAdapter?.isAutoLoadMore = true
                // The next page is requested once scrolling comes within 3 items of the list's
                // end.
                trailingLoadStateAdapter?.preloadSize = 3
            }
        // false means more pages may exist, which allows auto-load to fire.
        adapterHelper?.trailingLoadState = LoadState.NotLoading(false)

        binding.recyclerView.addItemDecoration(DividerListItemDecoration(BasicResource.dpToPx(12)))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The helper's adapter is attached instead of historyAdapter so the footer is part of the
        // list.
        binding.recyclerView.adapter = adapterHelper?.adapter
    }

    private fun initData() {
    }

    private fun loadNextPage() {
        // Raised before the request, e.g. after page 1 the next call asks for page 2 with 20
        // items.
        page += 1
        loadHistory()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun loadHistory() {
        // Without a started SDK nothing is requested, and neither the state layout nor the footer
        // changes.
        if (!DJXSdk.isStartSuccess()) {
            YouthLogger.log(DramaHomeChildFragment.TAG, "sdk还未初始化")
            return
        }

        // Fixed page size of 20; the callback runs later and reads page as it is then, not as it
        // was when the call was made.
        DJXSdk.service().getDramaHistory(
            page,
            20,
            object : IDJXService.IDJXCallback<List<DJXDrama>> {
                override fun onError(error: DJXError) {
                    YouthLogger.log(TAG, "drama history: request failed, code = ${error.code}, msg = ${error.msg}")
                    // Only the first page owns the full-screen error; later pages report failure
                    // through the footer alone.
                    if (page == 1) {
                        binding.stateLayout.showError("加载失败")
                    }
                    adapterHelper?.trailingLoadState = LoadState.Error(Exception(error.msg))
                }

                override fun onSuccess(list: List<DJXDrama>?, others: DJXOthers?) {
                    YouthLogger.log(TAG, "request success, drama size = ${list?.size}")
                    // Page 1 replaces the list with a mutable copy; later pages append, and a null
                    // later page adds nothing.
                    if (page == 1) {
                        if (!list.isNullOrEmpty()) {
                            binding.stateLayout.showContent()
                            historyAdapter.submitList(list.toMutableList())
                        } else {
                            binding.stateLayout.showEmpty("暂无观看记录")
                        }
                    } else {
                        list?.let { historyAdapter.addAll(it) }
                    }
                    // An empty or null page marks the end, e.g. page 3 returning 0 items sets
                    // NotLoading(true) and stops further auto-loads, while any non-empty page,
                    // even one shorter than 20, keeps loading open.
                    if (list.isNullOrEmpty()) {
                        adapterHelper?.trailingLoadState = LoadState.NotLoading(true)
                    } else {
                        adapterHelper?.trailingLoadState = LoadState.NotLoading(false)
                    }
                }
            }
        )
    }

    fun loadData() {
    }

    private fun createBinding() = FragmentDramaHistoryBinding.inflate(layoutInflater)

    private fun createAdapter(): DramaHistory2Adapter {
        return DramaHistory2Adapter(requireActivity())
    }

    /**
     * Alias for the lazy adapter; both names refer to the same DramaHistory2Adapter instance.
     */
    private val historyAdapter: DramaHistory2Adapter
        get() = adapter

    companion object {

        const val TAG = "DramaSearchFragment"

        fun newInstance(): DramaHistoryFragment {
            return DramaHistoryFragment()
        }

    }
}
