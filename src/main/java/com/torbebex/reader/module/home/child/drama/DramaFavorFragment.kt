/*
 * Shows the user's favourite dramas from the DJX SDK in a paged list that switches between a
 * single-column list and a grid. onViewCreated binds the listeners, builds the RecyclerView with a
 * trailing load footer from QuickAdapterHelper and asks for page 1. Each later page is requested
 * when the footer triggers onLoad, which raises page before calling requestFavorList again. The
 * SDK callback fills or extends DramaFavorAdapter and moves the footer state, and a failed request
 * keeps page so a retry fetches the same page. onResume re-reads the list style and rebuilds the
 * layout only when it changed.
 */
package com.torbebex.reader.module.home.child.drama

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.bean.event.SelectBookStoreDramaChannelEvent
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.home.child.drama.adapter.DramaFavorAdapter
import com.torbebex.reader.widget.recyclerview.DividerListItemDecoration
import com.mitabex.basic.util.RxStickyBus
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.FragmentDramaFavorBinding

class DramaFavorFragment : BaseFragment() {

    //region 数据
    private val binding: FragmentDramaFavorBinding by lazy {
        createBinding()
    }
    private val adapter: DramaFavorAdapter by lazy {
        createAdapter()
    }
    private var quickAdapterHelper: QuickAdapterHelper? = null
    private val itemDecoration: DividerListItemDecoration by lazy {
        createItemDecoration()
    }
    /**
     * Null until initRecyclerView runs; initDecoration compares it with the current style to
     * detect a change.
     */
    private var isLinearLayout: Boolean? = null
    /**
     * One-based page number sent to getFavorList; only requestMore changes it, and only upward.
     */
    private var page: Int = 1
    /**
     * Read only by initListeners, so setTitleVisible must be called before onViewCreated to have
     * any effect.
     */
    private var titleVisible: Boolean = true

    //endregion
    companion object {
        const val TAG = "DramaSearchFragment"
        fun newInstance(): DramaFavorFragment {
            val fragment = DramaFavorFragment()
            return fragment
        }

    }

    //region onCreate
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initRecyclerView()
        requestFavorList()
    }

    override fun onResume() {
        super.onResume()
        initDecoration()
    }

    private fun createBinding(): FragmentDramaFavorBinding {
        return FragmentDramaFavorBinding.inflate(layoutInflater)
    }

    private fun createAdapter(): DramaFavorAdapter {
        return DramaFavorAdapter(requireActivity())
    }

    private fun createItemDecoration(): DividerListItemDecoration {
        val itemDecoration = DividerListItemDecoration(BasicResource.dp2px(12))
        return itemDecoration
    }

    private fun createLayoutManager(): GridLayoutManager {
        // Six spans: every adapter item takes 2, giving three cards per row, while positions past
        // adapter.getItemCount(), such as the trailing footer at position 9 after 9 items, take
        // all 6 and get a full row.
        val layoutManager = GridLayoutManager(requireContext(), 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position < adapter.getItemCount()) 2 else 6
            }
        }
        return layoutManager
    }

    /**
     * Runs on each resume and returns before touching the layout manager when the style matches
     * the last check. Example: style 1 then style 2 installs a new GridLayoutManager and removes
     * the divider.
     */
    private fun initDecoration() {
        val listStyle = CommonParamsUtil.getInstance().getListStyle()
        if (isLinearLayout == (listStyle == 1)) return
        isLinearLayout = listStyle == 1
        adapter.setListStyle(isLinearLayout == true)
        binding.recyclerView.layoutManager = if (isLinearLayout == true) {
            LinearLayoutManager(requireContext())
        } else {
            createLayoutManager()
        }
        // This branch runs only on a real style change, so the divider is never added twice.
        if (isLinearLayout == true) {
            binding.recyclerView.addItemDecoration(itemDecoration)
        } else {
            binding.recyclerView.removeItemDecoration(itemDecoration)
        }
    }

    /**
     * Makes the same style decision once at view creation, so the first onResume finds no change
     * unless the style was altered in between.
     */
    private fun initRecyclerView() {
        val listStyle = CommonParamsUtil.getInstance().getListStyle()
        isLinearLayout = listStyle == 1
        adapter.setListStyle(isLinearLayout == true)
        if ( isLinearLayout == true) {
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.addItemDecoration(itemDecoration)
        }else{
            binding.recyclerView.layoutManager = createLayoutManager()
        }
        // The RecyclerView gets the helper's combined adapter rather than DramaFavorAdapter
        // itself, so the trailing footer follows the drama items.
        quickAdapterHelper =
            QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onFailRetry() {
                    retryLoad()
                }

                override fun onLoad() {
                    loadMoreData()
                }
            })
                .build().apply {
                    // With auto load on, onLoad fires by itself once the list scrolls within 3
                    // items of its end.
                    trailingLoadStateAdapter?.isAutoLoadMore = true
                    trailingLoadStateAdapter?.preloadSize = 3
                }
        // NotLoading(false) leaves more pages possible, so the footer may ask for one.
        quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(false)
        binding.recyclerView.adapter = quickAdapterHelper?.adapter
    }

    private fun initListeners() {
        binding.titleLayout.visibility = if (titleVisible) View.VISIBLE else View.GONE
        binding.backView.setOnClickListener(this::onTitleBackClick)
        adapter.setOnItemClickListener(this::onItemClick)
        adapter.setInsertItemClick {
            jumpChannel()
        }
    }

    /**
     * Opens HomeActivity with argument 1, then posts SelectBookStoreDramaChannelEvent on
     * RxStickyBus; set as the handler for the adapter's inserted item.
     */
    private fun jumpChannel() {
        HomeActivity.startActivity(requireActivity(), 1)
        RxStickyBus.getInstance().post(SelectBookStoreDramaChannelEvent())
    }

    private fun requestFavorList() {
        // Without a started SDK the request is dropped: page and footer state stay as they are.
        if (!DJXSdk.isStartSuccess()) {
            YouthLogger.log(DramaHomeChildFragment.TAG, "sdk还未初始化")
            return
        }
        // Asks for 20 dramas of the current page.
        DJXSdk.service().getFavorList(page, 20, object : IDJXService.IDJXCallback<List<DJXDrama>?> {
            override fun onSuccess(djxDramas: List<DJXDrama>?, others: DJXOthers?) {
                YouthLogger.log(TAG, "request success, drama size = " + djxDramas?.size)
                // Page 1 replaces the adapter data or shows the empty state; later pages only
                // append.
                if (page == 1) {
                    if (djxDramas.isNullOrEmpty()) {
                        binding.stateLayout.showEmpty("暂无观看记录")
                    } else {
                        binding.stateLayout.showContent()
                        adapter.setData(djxDramas.toMutableList())
                    }
                } else {
                    djxDramas?.let { adapter.appendData(it) }
                }
                // A null or empty page marks the end with NotLoading(true), which stops further
                // onLoad calls; any non-empty page, even one shorter than 20, leaves loading open.
                if (djxDramas.isNullOrEmpty()) {
                    quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(true)
                    return
                }
                quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(false)
            }

            override fun onError(error: DJXError) {
                YouthLogger.log(TAG, "drama history: request failed, code = ${error.code}, msg = ${error.msg}")
                // Only a first-page failure replaces the screen with the error state; on later
                // pages the loaded items stay and the footer shows the error with its retry.
                if (page == 1) {
                    binding.stateLayout.showError("加载失败")
                }
                quickAdapterHelper?.trailingLoadState = LoadState.Error(Exception(error.msg))
            }
        })
    }

    override fun onFragmentReady() {

    }
    //endregion

    //region view交互
    fun setTitleVisible(titleVisible: Boolean) {
        this.titleVisible = titleVisible
    }

    fun isTitleVisible(): Boolean {
        return titleVisible
    }

    private fun onTitleBackClick(view: View) {
        finishActivity()
    }

    /**
     * page was already raised before the failed call, so this asks for that same page again.
     */
    private fun retryLoad() {
        requestFavorList()
    }

    private fun loadMoreData() {
        requestMore()
    }

    /**
     * Raising page first means scrolling reaches page 2 on the first load-more.
     */
    private fun requestMore() {
        page++
        requestFavorList()
    }

    /**
     * Looks the position up in adapter.items; a missing position or the adapter's placeholder
     * object opens nothing.
     */
    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val djxDrama: DJXDrama? = adapter.items.getOrNull(position)
        djxDrama ?: return
        if (djxDrama === DramaFavorAdapter.getPlaceholder()) return
        openDramaDetail(djxDrama, requireActivity(), DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_HISTORY)
    }
    //endregion
}
