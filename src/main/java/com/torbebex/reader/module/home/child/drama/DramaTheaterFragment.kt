/*
 * Builds a tab strip and a ViewPager2 of pages from the drama SDK's category list, with a fixed
 * "精选" tab always placed first. After the view is created, the header is sized and categories are
 * requested. If the SDK has not started, the loading state is shown, and each onResume tries again
 * until a request is actually sent. The category callback passes the list to setupTabs, which
 * links the tab adapter, the navigator and the pager. Tab clicks set the pager's current item, and
 * page changes write currentCategory and the tab selection back, so the two stay in step.
 */
package com.torbebex.reader.module.home.child.drama

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.reader.module.home.child.drama.adapter.DramaRecommendStatePagerAdapter
import com.torbebex.reader.module.home.child.drama.adapter.DramaRecommendTabItemAdapter
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.mitabex.basic.util.YouthJsonUtils
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ViewPagerHelper
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.FragmentDramaRecommendBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class DramaTheaterFragment : BaseFragment() {
    private val TAG = DramaTheaterFragment::class.java.simpleName
    /**
     * The binding is inflated without a parent and kept for the fragment's whole lifetime, so
     * every onCreateView returns this same root view.
     */
    private val binding by lazy { FragmentDramaRecommendBinding.inflate(LayoutInflater.from(requireContext())) }
    private var tabAdapter: DramaRecommendTabItemAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    private var currentCategory: String? = null
    private var pagerAdapter: DramaRecommendStatePagerAdapter? = null
    /**
     * This flag is set as soon as a request is sent and is never cleared, including after onError.
     * Because of that, onResume only retries while the SDK has not yet started.
     */
    private var categoriesRequested = false

    private fun loadDramaCategories() {
        // Categories are requested only after the SDK reports a successful start. Otherwise showLoading()
        // is applied and no tabs or pages are built until onResume calls this again.
        if (DJXSdk.isStartSuccess()) {
            YouthLogger.log("drama", "isStartSuccess=true")
            categoriesRequested = true
            binding.stateLayout.showContent()
            val iService = DJXSdk.service()
            iService.requestDramaCategoryList(object : IDJXService.IDJXCallback<List<String>> {
                override fun onSuccess(list: List<String>?, djxOthers: DJXOthers?) {
                    YouthLogger.log("drama",
                        "requestDramaCategoryList onSuccess :  categoryList=" + YouthJsonUtils.toJson(list) + " ")

                    runOnMainThread {
                        // Because the callback arrives later, the fragment may already be
                        // detached; isAdded skips setupTabs then, which needs requireActivity and
                        // the binding.
                        if (isAdded) setupTabs(list)
                    }
                }

                override fun onError(djxError: DJXError) {
                    // Only logs the error. The state layout already shows content, so the screen
                    // stays without tabs, and categoriesRequested blocks any retry from onResume.
                    YouthLogger.log("drama",
                        "requestDramaCategoryList onError :  code=" + djxError.code + " msg=" + djxError.msg)
                }
            })
        } else {
            binding.stateLayout.showLoading()
            YouthLogger.log("drama", "requestDramaCategoryList fail isStartSuccess=false")

        }
    }

    private fun setupTabs(categories: List<String>?) {
        // 为Tab列表创建新的列表，添加"精选"作为第一个
        val tabList = mutableListOf<String>().apply {
            add("精选")
            // For example, categories ["A","B"] give ["精选","A","B"], and null gives just ["精选"].
            categories?.forEach { add(it) }
        }

        // Only the first call creates the pager adapter, the page callback and the navigator. Later
        // calls pass the new list to the pager adapter and a new tab adapter, so the callback is
        // never registered twice.
        if (pagerAdapter == null) {
            // 第一次加载，创建新的Adapter。
            pagerAdapter =
                DramaRecommendStatePagerAdapter(
                    this,
                    tabList
                )
            binding.viewPager.adapter = pagerAdapter

            // --- 状态同步监听器 ---
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    YouthLogger.log(TAG, "onPageSelected-> position: $position")

                    // Positions are skipped while there is no tab adapter or it is empty, so
                    // currentCategory stays at its last value.
                    if (tabAdapter != null && !tabAdapter!!.isEmpty) {
                        // The position indexes the same list the pager uses, so position 0 always
                        // maps to "精选".
                        currentCategory = tabAdapter!!.getCategoryAt(position)
                        tabAdapter?.setSelectedPosition(position)
                    }
                }
            })

            // --- Tab列表设置 ---
            commonNavigator = CommonNavigator(requireActivity()).apply { setSkimOver(true) }
            tabAdapter = DramaRecommendTabItemAdapter(binding.viewPager, tabList,
                object : DramaRecommendTabItemAdapter.TabListener {
                    override fun onTabClick(i: Int, item: String) {
                        // Setting currentItem makes the pager fire onPageSelected, and that
                        // callback is what moves the tab selection.
                        binding.viewPager.currentItem = i
                    }
                })

            // The navigator draws the tabs from the adapter; ViewPagerHelper.bind then connects
            // the indicator to the pager's scroll and selection.
            if (commonNavigator != null)commonNavigator!!.setAdapter(tabAdapter)
            binding.magicIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        } else {
            // 如果Adapter已存在，只需更新Tab列表数据即可
            pagerAdapter?.updateCategories(tabList)
            // The page callback reads the tabAdapter field each time it runs, so replacing the
            // field is enough for later page changes to reach the new adapter.
            tabAdapter = DramaRecommendTabItemAdapter(binding.viewPager, tabList,
                object : DramaRecommendTabItemAdapter.TabListener {
                    override fun onTabClick(i: Int, item: String) {
                        binding.viewPager.currentItem = i
                    }
                })
            commonNavigator?.setAdapter(tabAdapter)
            // The pager keeps its current item across the update, so the new tab adapter is told
            // which tab to mark as selected.
            tabAdapter?.setSelectedPosition(binding.viewPager.currentItem)
        }
    }

    private fun initHeaderLayout() {
        val headerParams = binding.header.layoutParams
        val basicResources = BasicResource
        // The header height is the status bar height plus dp(58); for example, 72 plus 174 gives
        // 246.
        headerParams.height = basicResources.statusBarHeight() + basicResources.dp(58)
        binding.viewPager.setPagerTouchSlopQuadruple()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFragmentReady() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        if (!categoriesRequested) loadDramaCategories()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeaderLayout()
        // The header is sized before the request, so it has its height before any tabs appear.
        loadDramaCategories()
    }

    override fun onVisible() {
        super.onVisible()
    }

}
