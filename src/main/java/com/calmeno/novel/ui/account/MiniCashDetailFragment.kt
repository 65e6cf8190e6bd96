/*
 * Shows the wallet screen: balance and total fields, withdrawal tips, and a paged list of account
 * changes fetched by AccountViewModel.fetchWallet. The page counter is the shared state. Header
 * fields and the rule text update only when page is 1, and load-more increments page before
 * fetching. On a failed later page, onLoadError steps page back. Pull-to-refresh is off, so page 1
 * is loaded only by the lazy first load. The stored rule text feeds the rule dialog, and the
 * header buttons close the activity or open customer service.
 */
package com.calmeno.novel.ui.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbebex.basic.BasicResource
import com.calmeno.novel.dialog.WithdrawRuleDialog
import com.calmeno.novel.ui.account.adapter.AccountChangeItemAdapter
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.hasItems
import com.mitabex.basic.ext.isValid
import com.mitabex.basic.model.WalleResponse
import com.mitabex.basic.util.CtHelper
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.gyf.immersionbar.ImmersionBar
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentUserMiniCashDetailBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.model.AccountViewModel

class MiniCashDetailFragment : BaseLazyFragment() {

    private val binding: FragmentUserMiniCashDetailBinding by lazy { createBinding() }
    private val viewModel: AccountViewModel by viewModels()
    private val adapter: AccountChangeItemAdapter by lazy { createAdapter() }

    /**
     * One-based page to request next. For example, if loading page 2 fails, page returns to 1, and
     * the next load-more asks for page 2 again.
     */
    private var page = 1
    /**
     * Set from the page 1 reply and empty until then; onRuleClick opens the dialog only when
     * isValid accepts it.
     */
    private var rule = ""

    override fun onLazyLoad() {
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rule.setOnClickListener(::onRuleClick)
        binding.withdraw.setOnClickListener(::onWithdrawClick)
        binding.customerService.setOnClickListener(::onCustomerServiceClick)

        setupRecyclerView()
        setupRefresh()

        binding.stateLayout.showLoading()
    }

    override fun onVisible() {
        super.onVisible()

        // Reapplied every time the fragment becomes visible, so the status bar uses dark text on
        // this screen.
        ImmersionBar.with(this, false).statusBarDarkFont(true).init()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRefresh() {
        // With refresh disabled, nothing resets page to 1 after the first load; only load-more
        // fetches again.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener(::onLoadMore)
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MiniCashDetailFragment.adapter

            // Adds a 10 dp divider in the list_divider color between rows.
            val builder = DividerDecoration.builder(binding.recyclerView.context).size(BasicResource.dpToPx(10)).color(ResUtils.getColor(R.color.list_divider)).build()
            builder.addTo(binding.recyclerView)
        }
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadData()
    }

    private fun loadData() {

        // The full loading view shows only while the list is empty, so later pages rely on the
        // load-more footer.
        if (adapter.items.isEmpty()) {
            showLoading()
        }

        viewModel.fetchWallet(
            page,
            ::onDataLoaded,
            ::onLoadError
        )
    }

    private fun onDataLoaded(response: WalleResponse) {
        setLoadingAllowed(false)
        hideLoading()

        if (page == 1) {
            // A null rule is stored as an empty string so the field stays non-null.
            rule = response.rule ?: ""

            binding.money.text = response.money.toString()
            binding.balance.text = response.mini.toString()
            binding.totalMoney.text = response.total_money.toString()
            binding.totalWithdraw.text = response.total_withdraw.toString()
            // Uses the server's tip when present, otherwise a built-in default text.
            binding.withdrawTips.text = response.withdraw_tips ?: "提现需审核，若满足条件，将在72小时内转入微信零钱～"

            // The balance, increase and unit views show only when mini parses above 0; for
            // example, a mini of 0 hides all three.
            val canWithdraw = CtHelper.parseFloat(response.mini) > 0
            binding.balance.visibility = if (canWithdraw) View.VISIBLE else View.GONE
            binding.increase.visibility = if (canWithdraw) View.VISIBLE else View.GONE
            binding.balanceUnit.visibility = if (canWithdraw) View.VISIBLE else View.GONE
        }

        binding.stateLayout.showContent()
        binding.refreshLayout.finishLoadMore()

        // A null list is handled as an empty one.
        val list = response.list ?: ArrayList()

        // On the first page an empty list shows the empty state. On later pages an empty list ends
        // paging and keeps the existing rows.
        if (page == 1) {
            if (list.hasItems()) {
                binding.stateLayout.showContent()
                // Replaces all rows with the first page.
                adapter.submitList(response.list)
            } else {
                binding.stateLayout.showEmpty()
            }
        } else {
            binding.stateLayout.showContent()
            if (list.hasItems()) {
                adapter.addAll(list)
            } else {
                // An empty later page turns load-more off, and nothing in this class turns it back
                // on.
                binding.refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    /**
     * A failed first page shows the error state; a failed later page rolls page back and finishes
     * the footer with a failed result.
     */
    private fun onLoadError(throwable: Throwable) {
        hideLoading()

        if (page > 1) {
            page--
            binding.refreshLayout.finishLoadMore(false)
        } else {
            binding.stateLayout.showError()
        }

        ToastUtil.showToast("")
    }

    private fun onWithdrawClick(view: View) {
        finishActivity()
    }

    private fun onCustomerServiceClick(view: View) {
        // Opens the customer-service URL from the app config in the web view activity.
        MobWebViewActivity.start(requireActivity(), AppConfigHelper.getAppConfig().wechat_kf_ul, 2)
    }

    private fun onRuleClick(view: View) {
        if (rule.isValid()) {
            WithdrawRuleDialog(requireActivity(), rule, true).show()
        }
    }

    private fun createAdapter(): AccountChangeItemAdapter {
        return AccountChangeItemAdapter()
    }

    private fun createBinding(): FragmentUserMiniCashDetailBinding {
        return FragmentUserMiniCashDetailBinding.inflate(layoutInflater)
    }
}
