/*
 * Shows the income (coin) detail screen: a score header and a paged list of income records fetched
 * through AccountViewModel. The lazy first load and pull-to-refresh both go through loadData,
 * which reloads from the start and replaces the adapter's rows, while load-more calls
 * loadNextIncomeDetail and appends. The adapter's dataList is the shared state: onDataLoaded
 * clears and refills it, onLoadMoreSuccess appends to it, and the delayed loading check reads it.
 * Every callback ends the matching refresh-layout animation so the header or footer never stays
 * spinning.
 */
package com.calmeno.novel.ui.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbebex.basic.extensions.runDelayed
import com.calmeno.novel.ui.account.adapter.AccountIncomeItemAdapter
import com.mitabex.basic.model.IncomeDetail
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.FragmentUserCoinDetailBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import net.ralterio.kit.model.AccountViewModel

/**
 * 金币明细（收入明细）
 */
class CoinDetailFragment : BaseLazyFragment() {

    /**
     * Inflated once on first access; createContentView returns its root, so onViewCreated works on
     * the same views.
     */
    private val binding by lazy { createBinding() }
    private val viewModel: AccountViewModel by viewModels()

    /**
     * Null when the fragment has no arguments or no ARG_TYPE entry, as happens if it is not
     * created through newInstance.
     */
    private val type by lazy { readTypeArgument() }
    /**
     * Starts with an empty ArrayList that both load callbacks change in place through dataList.
     */
    private val adapter: AccountIncomeItemAdapter by lazy { createAdapter() }

    /**
     * The first fetch waits for BaseLazyFragment's lazy hook instead of running in onViewCreated.
     */
    override fun onLazyLoad() {
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.score.paint.isFakeBoldText = true
        binding.withdraw.setOnClickListener(::onWithdrawClick)

        setupRecyclerView()
        setupRefresh()

        // Stays in the loading state until onDataLoaded shows content or onLoadError shows the
        // empty state.
        binding.stateLayout.showLoading()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    // No-op.
    fun onSelected() {}

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRefresh() {
        binding.refreshLayout.setOnRefreshListener(::onRefresh)
        binding.refreshLayout.setOnLoadMoreListener(::onLoadMore)
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CoinDetailFragment.adapter
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // On failure the footer is still finished and the rows already shown are kept.
        viewModel.loadNextIncomeDetail(
            0,
            ::onLoadMoreSuccess,
            { binding.refreshLayout.finishLoadMore(); showErrorToast(it) },
        )
    }

    private fun loadData() {
        // The loading indicator appears only after 200 ms and only if no rows are shown yet, so a
        // refresh over an existing list does not cover it.
        runDelayed(200) {
            maybeShowLoading()
        }

        viewModel.reloadIncomeDetail(
            0,
            ::onDataLoaded,
            ::onLoadError,
        )
    }

    private fun maybeShowLoading() {
        val list = adapter.dataList
        if (list.isEmpty()) {
            showLoading()
        }
    }

    /**
     * finishRefresh stops the pull-to-refresh header; the adapter's rows are not cleared, but the
     * state layout switches to empty.
     */
    private fun onLoadError(throwable: Throwable) {
        hideLoading()
        binding.refreshLayout.finishRefresh()
        binding.stateLayout.showEmpty()
        showErrorToast(throwable)
    }

    private fun onLoadMoreSuccess(incomeDetail: IncomeDetail) {
        binding.refreshLayout.finishLoadMore()

        // A null or empty list adds nothing, though the no-more-data flag below is still updated.
        val list = incomeDetail.list?.toMutableList()

        if (list != null && list.isNotEmpty()) {
            adapter.dataList.addAll(list)
            adapter.notifyDataSetChanged()
        }

        // Only is_next == 0 ends paging; for example is_next 1 passes false and keeps load-more
        // on.
        binding.refreshLayout.setNoMoreData(incomeDetail.is_next == 0)
    }

    /**
     * Clears the rows before refilling and always notifies, so an empty reply also empties the
     * visible list; the score header is updated on every reload.
     */
    private fun onDataLoaded(incomeDetail: IncomeDetail) {
        hideLoading()
        binding.score.text = incomeDetail.score.toString()

        binding.refreshLayout.finishRefresh()
        binding.stateLayout.showContent()

        val list = adapter.dataList
        list.clear()

        val newList = incomeDetail.list?.toMutableList()

        if (newList != null && newList.isNotEmpty()) {
            list.addAll(newList)
        }
        adapter.notifyDataSetChanged()
    }

    private fun showErrorToast(throwable: Throwable) {
        ToastUtil.showToast("")
    }

    private fun onWithdrawClick(view: View) {
        WithdrawActivity.startActivity(requireActivity())
    }

    private fun readTypeArgument(): String? = arguments?.getString(ARG_TYPE)

    private fun createAdapter(): AccountIncomeItemAdapter {
        return AccountIncomeItemAdapter(ArrayList(), 0)
    }

    private fun createBinding(): FragmentUserCoinDetailBinding {
        return FragmentUserCoinDetailBinding.inflate(layoutInflater)
    }

    companion object {

        /**
         * Key shared by newInstance, which writes the type, and readTypeArgument, which reads it
         * back.
         */
        private const val ARG_TYPE = "param_type"

        @JvmStatic
        fun newInstance(type: String): CoinDetailFragment {
            return CoinDetailFragment().apply {
                arguments = Bundle().also {
                    it.putString(ARG_TYPE, type)
                }
            }
        }
    }
}
