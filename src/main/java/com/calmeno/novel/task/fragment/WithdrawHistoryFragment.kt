/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. Every
 * request goes through loadData, which asks for the current page. The page field is the shared
 * state: refresh and retry reset it to 1, and load-more increments it before the call.
 * onDataLoaded replaces the list when the page is 1 and adds rows for later pages. An empty first
 * page or any failed request shows the empty state, and its retry button starts again from page 1.
 */
package com.calmeno.novel.task.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.calmeno.novel.task.adapter.WithdrawHistoryAdapter
import com.mitabex.basic.bean.Record
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.BaseFragment
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentWithdrawRecordHistoryBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxkotlin.subscribeBy
import java.util.ArrayList

class WithdrawHistoryFragment : BaseFragment() {

    companion object {

        const val TAG = "DramaSearchFragment"

        fun newInstance(): WithdrawHistoryFragment {
            return WithdrawHistoryFragment()
        }
    }

    private val binding by lazy { FragmentWithdrawRecordHistoryBinding.inflate(layoutInflater) }
    /**
     * Created on first use in initViews, after the fragment is attached so requireContext
     * succeeds.
     */
    private val adapter by lazy { createAdapter() }

    private fun createAdapter() = WithdrawHistoryAdapter(requireContext())

    /**
     * 1-based number of the page the next request asks for.
     */
    private var page: Int = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views, adapter and listeners are set up before loadData, so the result callbacks find
        // them ready.
        initViews()
        initStatus()
        initData()
        loadData()
    }

    override fun onFragmentReady() {
    }

    private fun initViews() {
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }
        // The state layout's empty hook runs bindEmptyRetry, which wires the retry button inside
        // the empty view.
        binding.stateLayout.onEmpty { bindEmptyRetry(this) }
    }

    private fun initStatus() {

    }

    private fun initData() {

    }

    private fun loadData() {
        // The full loading view shows only when the list is empty, so refresh and load-more do not
        // hide rows already shown.
        if (adapter.items.isEmpty()) {
            showLoading()
        }
        // The result of the page request goes to onDataLoaded, and any error goes to onLoadFailed.
        ApiService.requestService
            .getWithdrawRecordList(page)
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(onNext = onDataLoaded, onError = { onLoadFailed(it) })
    }

    /**
     * Declared as a lambda so it can be passed directly as onNext. A null data or list becomes an
     * empty list, so page 1 then shows the empty message. For example, if page 3 returns no rows,
     * nothing is added and load-more is turned off.
     */
    private val onDataLoaded: (BasicResultV5<Record>) -> Unit = { v: BasicResultV5<Record> ->
        hideLoading()
        val data = v.data
        val datas = data?.list ?: ArrayList()
        binding.refreshLayout.finishRefresh()
        binding.stateLayout.showContent()
        binding.refreshLayout.finishLoadMore()
        if (page == 1) {
            if (datas.isNotNullOrEmpty()) {
                adapter.submitList(datas)
            } else {
                binding.stateLayout.showEmpty("暂无提现记录")
            }
        } else {
            if (datas.isNotNullOrEmpty()) {
                adapter.addAll(datas)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    /**
     * Any failure shows the same empty message, and so the retry button, no matter which page
     * failed.
     */
    private fun onLoadFailed(e: Throwable) {
        hideLoading()
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        binding.stateLayout.showEmpty("暂无提现记录")
    }

    private fun onBackClick(v: View?) {
        finishActivity()
    }

    // 下拉刷新
    private fun onRefresh(v: RefreshLayout?) {
        page = 1
        binding.refreshLayout.setEnableLoadMore(true)
        loadData()
    }

    // 加载更多
    private fun onLoadMore(v: RefreshLayout?) {
        // Moves to the next page before requesting it, for example from 2 to 3.
        page++
        loadData()
    }

    // 空数据页面：绑定重试按钮
    private fun bindEmptyRetry(v: View?) {
        binding.stateLayout.findViewById<View>(R.id.empty_retry).setOnClickListener { onRetryClick(it) }
    }

    // 重试
    private fun onRetryClick(v: View?) {
        // Going back to page 1 means the response replaces the list instead of adding to it.
        page = 1
        loadData()
    }

}
