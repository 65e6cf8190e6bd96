/*
 * Shows the cash balance and a paged list of cash income entries. The first page loads when the
 * lazy-load hook fires or on pull-to-refresh, and later pages are appended on pull-up. Both paths
 * call AccountViewModel with the literal 1 and write into the adapter's dataList. A reload clears
 * the list and a load-more appends to it, and each refreshes the whole list. The refresh layout is
 * finished on every outcome, and the state layout shows content or error.
 */
package com.calmeno.novel.ui.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbebex.basic.extensions.runOnUiDelayed
import com.calmeno.novel.ui.account.adapter.AccountIncomeItemAdapter
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.FragmentUserCashDetailBinding
import net.ralterio.kit.model.AccountViewModel

class CashDetailFragment : BaseLazyFragment() {

    /**
     * The binding is inflated once per fragment instance, so createContentView returns the same
     * root every time it is called.
     */
    private val binding by lazy { FragmentUserCashDetailBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<AccountViewModel>()

    val type by lazy {arguments?.getString(ARG_TYPE)}

    val adapter by lazy { AccountIncomeItemAdapter(ArrayList(), 1) }

    companion object {
        private const val ARG_TYPE = "param_type"
        @JvmStatic fun newInstance(type: String) = CashDetailFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TYPE, type)
            }
        }
    }

    override fun onLazyLoad() {
        loadData()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View{
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvMoney.paint.isFakeBoldText = true
        binding.tvWithdraw.setOnClickListener {
            WithdrawActivity.startActivity(requireActivity())
        }
        setupRecyclerView()
        setupRefreshListeners()
        // The loading state is shown as soon as the view exists; only loadData's callbacks hide
        // it.
        showLoading()
    }

    fun release() {
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRefreshListeners() {
        binding.refreshLayout.setOnRefreshListener {
            loadData()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Load-more appends without clearing, and it leaves the balance and the state layout
            // as they are.
            viewModel.loadNextIncomeDetail(1,
                onSuccess = { cash ->
                    binding.refreshLayout.finishLoadMore()
                    cash.list?.toMutableList()?.takeIf { it.isNotEmpty() }?.let {
                        // The adapter is notified only when a non-empty page arrived.
                        adapter.dataList.addAll(it)

                        adapter.notifyDataSetChanged()
                    }
                    binding.refreshLayout.setNoMoreData(cash.is_next?.let { it == 0 } ?: false)
                },
                onError = {
                    binding.refreshLayout.finishLoadMore()
                    ToastUtil.showToast("")
                })
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CashDetailFragment.adapter
        }
    }

    private fun loadData() {
        // only show the loading state if nothing is displayed yet after a short delay
        runOnUiDelayed(200L) {
            // The check runs 200 ms later, so it sees whatever the list holds then, not at the
            // time of the call.
            if (adapter.dataList.isEmpty()) {
                showLoading()
            }
        }
        // On success the list is always cleared and the adapter notified, so an empty or missing
        // page leaves an empty list with the content state shown.
        viewModel.reloadIncomeDetail(1,
            onSuccess = { cash ->
                hideLoading()
                binding.tvMoney.text = cash.money.toString()
                binding.refreshLayout.finishRefresh()
                binding.stateLayout.showContent()
                adapter.dataList.clear()
                cash.list?.toMutableList()?.takeIf { it.isNotEmpty() }?.let {
                    adapter.dataList.addAll(it)
                }
                adapter.notifyDataSetChanged()
            },
            onError = {
                binding.refreshLayout.finishRefresh()
                hideLoading()
                binding.stateLayout.showError()
                ToastUtil.showToast("")
            })
    }
}
