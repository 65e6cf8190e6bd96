/*
 * Shows a two-column grid of short dramas from the DJX SDK, with an optional drama card header and
 * reward entries mixed into the list. onViewCreated wraps the adapter in a QuickAdapterHelper with
 * trailing load-more, tries to load the header card, wires pull-to-refresh and then requests page
 * 1. The shared `page` counter is read by the request callbacks when they fire, so page 1 replaces
 * the list while later pages append and can end paging. Tapping a reward item shows an ad through
 * mediaLoaderHelper; a granted result then asks the server for a reward, which opens a dialog or a
 * toast. onResume and onPause time how long the card was visible, and onDestroy releases the card
 * element.
 */
package com.torbebex.reader.module.home.child.drama

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXElement
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.IDJXWidgetFactory
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.torbebex.reader.helper.ModuleMediaInsertHelper
import com.torbebex.reader.module.home.child.drama.adapter.DramaMultiItemAdapter
import com.torbebex.reader.module.home.child.drama.adapter.HeaderViewAdapter
import com.torbebex.reader.module.home.child.drama.bean.DJXDramaWrap
import com.torbebex.reader.widget.recyclerview.DividerGridItemDecoration
import com.calmeno.novel.dialog.CommonRewardDialog
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.isValidIcp
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.mitabex.basic.util.CtHelper
import com.mitabex.basic.util.toJson
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.FragmentDramaHomeRecommondChildBinding
import com.talrovan.reader.databinding.HeaderDramaHomeRecommendCardBinding
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

class DramaRecommmendChildFragment : BaseFragment() {

    /**
     * Inflated once on first access and kept for the fragment's whole life; onCreateView returns
     * this same root, so a recreated view reuses views that may already carry decorations and
     * listeners.
     */
    private val binding: FragmentDramaHomeRecommondChildBinding by lazy { createBinding() }

    /**
     * One adapter instance outlives view recreation, so its items survive until the next page-1
     * submitList replaces them.
     */
    private val adapter: DramaMultiItemAdapter by lazy { createAdapter() }

    private val mediaLoaderHelper: ReaderMediaLoaderHelper by lazy { createMediaLoaderHelper() }

    /**
     * Set only when the card loads; read by both click handlers, reported in onPause and destroyed
     * in onDestroy.
     */
    private var dramaElement: IDJXElement? = null

    /**
     * Becomes true only after a successful card load, so the header adapter is added at most once;
     * after an error it stays false.
     */
    private var cardLoaded: Boolean = false

    private var quickAdapterHelper: QuickAdapterHelper? = null
    /**
     * Inflated with no parent so HeaderViewAdapter can attach its root later.
     */
    private var headerBinding: HeaderDramaHomeRecommendCardBinding? = null
    /**
     * Example: resume at 10_000 ms and pause at 25_500 ms makes onPause report 15_500.
     */
    private var resumeTime: Long = 0
    /**
     * Used as the log tag in logMixedAdLoadFailure, unlike TAG used elsewhere.
     */
    val className: String = DramaRecommmendChildFragment::class.java.simpleName

    companion object {
        const val CHANNEL_ID_ARG = "channel_id"
        private const val TAG = "drama_re"

        /**
         * Stores channelId under CHANNEL_ID_ARG in the arguments bundle.
         */
        fun newInstance(channelId: String): DramaRecommmendChildFragment {
            val fragment = DramaRecommmendChildFragment()
            val bundle = Bundle().apply {
                putString(CHANNEL_ID_ARG, channelId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * initViews must run first: it builds quickAdapterHelper, whose trailing state loadDramas
     * updates, and the recycler adapter that the first load fills.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupHeader()
        initRefresh()
        reloadFromFirstPage()
    }

    private fun setupHeader() {

    }

    private fun initViews() {

        quickAdapterHelper =
            QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {

                    // loadNextPage advances page before requesting.
                    override fun onLoad() {
                        loadNextPage()
                    }

                    // Calls loadDramas without touching page, so the page that failed is requested
                    // again.
                    override fun onFailRetry() {
                        loadDramas()
                    }

                })
                .build().apply {
                    // Auto load-more fires when the list scrolls within 3 items of its end.
                    trailingLoadStateAdapter?.isAutoLoadMore = true
                    trailingLoadStateAdapter?.preloadSize = 3
                }

        // NotLoading(false) means the end is not reached yet, so load-more may trigger.
        quickAdapterHelper?.trailingLoadStateAdapter?.loadState = LoadState.NotLoading(false)

        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        val resource = BasicResource
        // Guards against stacking a second divider when the lazily kept binding is reused by a
        // recreated view.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                DividerGridItemDecoration(
                    resource.dp2px(14),
                    resource.dp2px(4),
                ),
            )
        }
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        // The helper's combined adapter is set, not the raw one, so header and trailing footer
        // appear around the items.
        binding.recyclerView.adapter = quickAdapterHelper?.adapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        headerBinding = HeaderDramaHomeRecommendCardBinding.inflate(layoutInflater, null, false)
        loadDramaCard()
    }

    private fun loadDramaCard() {
        // Skips the load when the SDK has not started; since this is only called from initViews,
        // no card appears if the SDK starts later.
        if (!DJXSdk.isStartSuccess() || cardLoaded) {
            return
        }
        val headerView = headerBinding
        headerView?.clickArea?.setOnClickListener {
            onHeaderCardClick(it)
        }

        // Card starts muted, plays once, hides replay but shows the sound button; taps go to
        // onDramaCardClick.
        val builder = DJXWidgetDramaCardParams.obtain().apply {
            width(101)
            hideSoundButton(false)
            hideReplayButton(true)
            muteDefault(true)
            looping(false)
            clickListener {
                onDramaCardClick()
            }
            listener(object : IDJXDramaListener() {})
        }

        DJXSdk.factory().loadDramaCard(builder, 2338, object : IDJXWidgetFactory.Callback {
            override fun onError(error: DJXError) {
                YouthLogger.e(TAG, "load drama card failed code = $error")
            }

            override fun onSuccess(djxElement: IDJXElement?) {
                if (djxElement != null) {
                    YouthLogger.d(TAG, "load drama card success, drama is ${djxElement.drama}")
                    djxElement.view?.let {
                        // Clears the container first so it only ever holds the newest card view.
                        headerBinding?.cardContainer?.removeAllViews()
                        headerBinding?.cardContainer?.addView(it)
                    }
                    // If the drama or its title is null, toString() on the null yields the text
                    // "null".
                    headerBinding?.tvTitle?.text = djxElement.drama?.title.toString()
                    headerBinding?.tvDesc?.text = djxElement.drama?.desc.toString()
                    dramaElement = djxElement
                    cardLoaded = true
                    // The error branch below runs whenever this let block yields null, for example
                    // when headerBinding is null.
                    headerBinding?.root?.let { layout ->
                        // The header adapter only needs the loaded card layout as its root view
                        quickAdapterHelper?.addBeforeAdapter(HeaderViewAdapter(object : ViewBinding {
                            override fun getRoot(): View = layout
                        }))
                    } ?: run {
                        YouthLogger.e(TAG, "load drama card return is NULL")
                    }
                } else {
                    YouthLogger.e(TAG, "load drama card return is NULL")
                }
            }
        })
    }


    private fun showErrorToast(throwable: Throwable) {
        // Falls back to a fixed text when the throwable has no message.
        ToastUtil.show(throwable.message ?: "请求失败~")
    }

    private fun handleRewardResult(result: BasicResultV5<CommonReward>) {
        // The dialog opens only when data exists and its parsed score is above 0f; any other
        // result shows the server msg or the fallback text.
        if (result.data != null && CtHelper.parseFloat(result.data?.score) > 0f) {
            CommonRewardDialog.showWithLimit(requireActivity(), result.data!!)
        } else {
            ToastUtil.show(result.msg ?: "请求失败~")
        }
    }

    private fun requestMediaReward(scene: String?, mediaExtraBase: YouthMediaExtra?) {
        // A null scene is sent as an empty string, and the media extra is sent as JSON.
        ApiService.requestService.requestCommonMediaRewardFlowable(
            scene.orEmpty(),
            mediaExtraBase.toJson(),
        ).subscribeResultV5(
            resultCallback = {
                handleRewardResult(it)
            },
            errorCallback = {
                showErrorToast(it)
            },
        )
    }

    private fun requestReward(positionId: String, rewardAction: String?) {
        // The helper is reset before each showMedia; the item's rewardAction travels through
        // closeSuccess as the scene for the server request.
        mediaLoaderHelper.reset()
        mediaLoaderHelper.showMedia(
            activity = requireActivity(),
            sceneId = "",
            positionId = positionId,
            showLoading = true,
            showFailure = { code, message ->
                logMixedAdLoadFailure(positionId, code, message)
            },
            closeSuccess = { isGranted, extraInfo ->
                onRewardAdResult(rewardAction, isGranted, extraInfo)
            },
        )
    }

    private fun logMixedAdLoadFailure(positionId: String, code: Int, message: String) {
        YouthLogger.d(
            className,
            "示例平台混合类型广告请求失败: PositionId=$positionId, Code=$code, Message=$message",
        )
    }

    private fun onRewardAdResult(scene: String?, isGranted: Boolean, extraInfo: YouthMediaExtra?) {
        // Only a granted ad leads to the server reward request; otherwise a failure toast shows.
        if (isGranted) {
            requestMediaReward(scene, extraInfo)
        } else {
            ToastUtil.showRewardFailed()
        }
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // The clicked item is taken from this fragment's adapter, not the callback parameter;
        // items that are not DJXDramaWrap, or whose type matches neither branch, are ignored.
        val item = this.adapter.getItem(position) as? DJXDramaWrap ?: return
        when (item.type) {
            DJXDramaWrap.dramaType() -> {
                val djxdrama = item.djxdrama
                if (djxdrama != null) {
                    openDramaDetail(djxdrama, requireContext(), DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_HOME)
                }
            }

            DJXDramaWrap.rewardType() -> {
                requestReward(item.positionId, item.rewardAction)
            }
        }
    }

    /**
     * 1-based page counter shared by the reload, next-page and retry paths.
     */
    private var page = 1

    private fun initRefresh() {
        binding.refreshLayout.setOnRefreshListener {
            reloadFromFirstPage()
        }
    }

    fun reloadFromFirstPage() {
        page = 1
        loadDramas()
    }

    private fun loadNextPage() {
        // After a failed next page, page stays advanced, so onFailRetry asks for that same page.
        page++
        loadDramas()
    }

    fun loadDramas() {
        // Without a started SDK nothing is requested and no load state changes.
        if (!DJXSdk.isStartSuccess()) {
            YouthLogger.d(TAG, "sdk还未初始化")
            return
        }
        if (page == 1) {
            // The full loading view only covers the first page; later pages rely on the trailing
            // footer.
            binding.stateLayout.showLoading()
        }
        val basicVariable = BasicVariable
        // 100 items per page in ICP mode, 15 otherwise.
        val pageCount = if (basicVariable.isIcpMode()) 100 else 15
        val callback = object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onError(error: DJXError) {
                YouthLogger.d(TAG, "request failed, code = ${error.code}, msg = ${error.msg}")
                // A failed first page switches the state layout via showEmpty. Every failure also puts
                // the trailing loader into Error, which lets onFailRetry request that page again.
                if (page == 1) {
                    binding.stateLayout.showEmpty()
                    binding.refreshLayout.isRefreshing = false
                }
                // Error state makes the footer offer retry, which routes to onFailRetry.
                quickAdapterHelper?.trailingLoadStateAdapter?.loadState = LoadState.Error(Exception(error.msg))
            }

            override fun onSuccess(dramas: List<DJXDrama>?, others: DJXOthers?) {
                YouthLogger.d(TAG, "request success, drama size = ${dramas?.size}")
                val filteredDramas = mutableListOf<DJXDrama>()
                dramas?.forEach { drama ->
                    YouthLogger.d(DramaHomeChildFragment.TAG, "drama category: $drama")
                    // In ICP mode only dramas whose icpNumber passes isValidIcp are kept;
                    // otherwise every returned drama is kept.
                    if (BasicVariable.isIcpMode()) {
                        if (drama.icpNumber.isValidIcp()) {
                            filteredDramas.add(drama)
                        }
                    } else {
                        filteredDramas.add(drama)
                    }
                }
                // The adapter's current items are passed as a copy, together with the filtered new
                // dramas. On page 1 the result replaces the list; on later pages it goes through
                // addAll instead.
                val realDramas = ModuleMediaInsertHelper.insertMedia(adapter.items.toMutableList(), filteredDramas)
                if (page == 1) {
                    // An empty first page switches the state layout via showEmpty instead of showing
                    // content.
                    if (filteredDramas.isEmpty()) {
                        binding.stateLayout.showEmpty()
                        binding.refreshLayout.isRefreshing = false
                    } else {
                        binding.stateLayout.showContent()
                        // A fresh mutable copy is submitted, so the adapter owns its list.
                        adapter.submitList(realDramas.toMutableList())
                        binding.refreshLayout.isRefreshing = false
                    }
                } else {
                    // Later pages append the merged result rather than replacing the list.
                    adapter.addAll(realDramas)
                }
                // Paging ends when a page has nothing left after filtering, e.g. an ICP page of
                // 100 with no valid numbers stops load-more even if the service has more pages.
                if (filteredDramas.isEmpty()) {
                    quickAdapterHelper?.trailingLoadStateAdapter?.loadState = LoadState.NotLoading(true)
                } else {
                    quickAdapterHelper?.trailingLoadStateAdapter?.loadState = LoadState.NotLoading(false)
                }
            }
        }
        if (basicVariable.isIcpMode()) {
            val category = "都市"
            // ICP mode requests the fixed category with the current page and page size; otherwise
            // the recommend feed is paged.
            DJXSdk.service().requestDramaByCategory(category, page, pageCount, 1, callback)
        } else {
            DJXSdk.service().requestAllDramaByRecommend(page, pageCount, callback)
        }
    }

    private fun onDramaCardClick() {
        // The drama is handed over through DramaDetailActivity's static fields, which are set
        // inside apply and so before startActivity runs.
        if (dramaElement != null && dramaElement?.drama != null) {
            startActivity(Intent(requireActivity(), DramaDetailActivity::class.java).apply {
                DramaDetailActivity.outerDrama = dramaElement?.drama
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_CARD
            })

        }
    }

    private fun onHeaderCardClick(view: View) {
        // Same route as onDramaCardClick, used for taps on the header's own click area.
        if (dramaElement != null && dramaElement?.drama != null) {
            startActivity(Intent(requireActivity(), DramaDetailActivity::class.java).apply {
                DramaDetailActivity.outerDrama = dramaElement?.drama
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_CARD
            })

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Returns the lazily kept root, so the same view tree is reused on each call.
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The card element is released with the fragment, not with its view.
        dramaElement?.destroy()
    }

    override fun onPause() {
        super.onPause()
        val showTime = System.currentTimeMillis() - resumeTime
        // Reports the time since the last onResume as the card's show duration.
        dramaElement?.reportShow(showTime)
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    private fun createBinding(): FragmentDramaHomeRecommondChildBinding {
        return FragmentDramaHomeRecommondChildBinding.inflate(layoutInflater)
    }

    private fun createAdapter(): DramaMultiItemAdapter {
        return DramaMultiItemAdapter()
    }

    private fun createMediaLoaderHelper(): ReaderMediaLoaderHelper {
        return ReaderMediaLoaderHelper(false)
    }
}
