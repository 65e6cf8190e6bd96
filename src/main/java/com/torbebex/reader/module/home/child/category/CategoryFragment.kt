/*
 * Builds the category screen: on the first lazy load it asks CategoryViewModel for channel
 * configs, keeps the channels that have a name and at least one collection, and shows each one as
 * a ViewPager2 page with a matching NavigationStrip tab. configs, keyed by position, supplies both
 * the page count and each page's fragment. Tabs and pages stay aligned because applyConfigs
 * updates configs before it adds each tab. childAdapter is first used in applyConfigs, and
 * creating it wires the adapter to the pager and the strip. If no channel passes the filter, the
 * loading view shows an empty state.
 */
package com.torbebex.reader.module.home.child.category

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.CategoryConfig
import com.torbebex.basic.widget.NavigationStrip
import com.torbebex.reader.viewModel.CategoryViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.renrezo.base.BaseLazyFragment
import com.talrovan.reader.databinding.FragmentCategoryBinding

class CategoryFragment : BaseLazyFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }
    }

    private val binding : FragmentCategoryBinding by lazy {
        FragmentCategoryBinding.inflate(layoutInflater)
    }
    private val viewModel : CategoryViewModel by lazy {
        ViewModelProvider(this).get(CategoryViewModel::class.java)
    }
    private val loadingStatusView : LoadingStatusView by lazy {
        // Lazy, so it is built only when the first result arrives, over the binding's loading
        // area.
        LoadingStatusView(requireActivity(), binding.loadingLayout)
    }
    private val childAdapter : CategoryChildAdapter by lazy {
        CategoryChildAdapter(lifecycle, childFragmentManager, binding.content
            , binding.navigation)
    }
    /**
     * Its size is the page count that the adapter reports.
     */
    private var configs = SparseArray<CategoryConfig>()
    /**
     * Records each page fragment by position as createFragment builds it.
     */
    private var fragments = SparseArray<CategoryChildFragment>()
    /**
     * Starts enabled; isLazyEnabled reports this value to BaseLazyFragment and setLazyEnabled
     * replaces it.
     */
    private var visibleState = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun onLazyLoad() {
        viewModel.loadCategories()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.guideline.setGuidelineBegin(BasicResource.contentOffset())

        binding.content.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        binding.content.setPagerTouchSlopQuadruple()
        binding.content.setCurrentItem(0, false)
        binding.content.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})

        observeCategories()
    }

    override fun isLazyEnabled(): Boolean {
        return visibleState
    }

    override fun setLazyEnabled(enabled: Boolean) {
        this.visibleState = enabled
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeCategories() {
        // Each emission rebuilds the filtered list from scratch. A null emission is treated as
        // empty and shows the empty state.
        viewModel.getCategories().observe(viewLifecycleOwner) {
            var categoryList = ArrayList<CategoryConfig>()
            it?.forEach { config ->
                if (config.channel.isNotEmpty()
                    && config.collectList.isNotEmpty()) {
                    categoryList.add(config)
                }
            }

            if (categoryList.isNotEmpty()) {
                applyConfigs(categoryList)
                loadingStatusView.dismiss()
            } else {
                loadingStatusView.showEmpty(true, "暂无分类数据~")
            }
        }
    }

    private fun applyConfigs(categoryList: ArrayList<CategoryConfig>) {
        // The first delivery appends tabs, and later ones insert only at indices not yet known.
        // Keys are list indices, so createFragment's position looks the config up directly.
        val isInserting = configs.size() != 0
        categoryList.forEachIndexed { index, category ->
            if (category.channel.isNotEmpty()
                && category.collectList.isNotEmpty()) {
                // At a position already present, only the config is replaced and no tab is added,
                // so the tab text stays the same even if the channel name changed. For example, a
                // first delivery of 3 adds tabs 0 to 2; a later delivery of 4 replaces 0 to 2 and
                // inserts a tab at 3.
                val isKnown = configs.indexOfKey(index) >= 0
                configs.put(index, category)
                if (isKnown) {
                    return@forEachIndexed
                }
                if (isInserting) {
                    childAdapter.insertTab(index, category.channel)
                } else {
                    childAdapter.addTab(category.channel)
                }
            }
        }
    }

    inner class CategoryChildAdapter(
        lifecycle: Lifecycle
        , fragmentManager: FragmentManager
        , private val viewPager: ViewPager2
        , private val navigationStrip: NavigationStrip): FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * The pager gets this adapter first, and the strip is then bound to that pager.
         */
        init {
            viewPager.adapter = this
            navigationStrip.setViewPager(viewPager)
        }

        override fun getItemCount(): Int {
            return configs.size()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun addTab(tab: String) {
            if (tab.isEmpty()) {
                return
            }

            navigationStrip.addTab(tab)
            // A full refresh is used because the count comes from configs, which applyConfigs has
            // already updated before this call.
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun insertTab(position: Int, tab: String) {
            if (tab.isEmpty()) {
                return
            }

            navigationStrip.insertTab(position, tab)
            notifyDataSetChanged()
        }

        override fun createFragment(position: Int): Fragment {
            // Every position below getItemCount has a config, since the count is configs.size()
            // and the keys run from 0 without gaps. A missing key makes the non-null assertion
            // throw.
            val config = configs.get(position)!!
            val fragment = CategoryChildFragment.newInstance(config)
            // Passing the list directly lets a newly created child skip parsing JSON from its
            // arguments; a child restored by the pager still reads them.
            fragment.setCollectList(config.collectList)
            fragments.put(position, fragment)
            return fragment
        }
    }
}
