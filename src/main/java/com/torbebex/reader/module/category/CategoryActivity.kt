/*
 * Shows a book category screen as swipeable pages, one per category config, with a navigation
 * strip of titles above the pager. onCreate sets up the view and pager, starts observing the view
 * model, then asks it to load. Each emission keeps only configs with a non-empty channel and
 * collect list and hands them to populateTabs. populateTabs stores them by position in the configs
 * SparseArray, which the adapter reads for its page count and fragments, and then opens the tab
 * whose channel matches the launch extra.
 */
package com.torbebex.reader.module.category

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.CategoryConfig
import com.torbebex.basic.widget.NavigationStrip
import com.torbebex.reader.module.home.child.category.CategoryChildFragment
import com.torbebex.reader.viewModel.CategoryViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.renrezo.base.BaseActivity
import com.talrovan.reader.databinding.ActivityCategoryBinding

class CategoryActivity : BaseActivity() {
    companion object {
        /**
         * The channelName extra picks the tab that is shown first once categories arrive.
         */
        fun start(activity: Activity, channelName: String) {
            activity.startActivity(Intent(activity, CategoryActivity::class.java).apply {
                putExtra("channelName", channelName)
            })
        }
    }

    private val binding by lazy {
        ActivityCategoryBinding.inflate(layoutInflater)
    }
    private val viewModel by lazy {
        ViewModelProvider(this).get(CategoryViewModel::class.java)
    }
    private val loadingView by lazy {
        LoadingStatusView(this, binding.loadingContainer)
    }
    /**
     * The adapter attaches itself to the pager in its init block, so the pager has no adapter
     * until populateTabs first touches this property.
     */
    private val adapter by lazy {
        CategoryChildAdapter(
                lifecycle,
                supportFragmentManager,
                binding.content,
                binding.navigation,
        )
    }
    private val channelName by lazy {
        intent.getStringExtra("channelName")
    }
    /**
     * Keyed by position in the filtered list, so keys run 0 to n-1 with no gaps, which
     * createFragment relies on.
     */
    private var configs = SparseArray<CategoryConfig>()

    private var childFragments = SparseArray<CategoryChildFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.guideline.setGuidelineBegin(BasicResource.statusBarHeight())
        binding.back.setDebouncedClickListener {
            finish()
        }
        binding.content.apply {
            // -1 is ViewPager2's default limit, so no extra offscreen pages are kept.
            offscreenPageLimit = -1
            setPagerTouchSlopQuadruple()
            setCurrentItem(0, false)
        }
        initialViewModel()
        loadCategories()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initialViewModel() {
        viewModel.getCategories().observe(this) {
            val configs = arrayListOf<CategoryConfig>()
            it?.forEach { config ->
                if (config.channel.isNotEmpty() && config.collectList.isNotEmpty()) {
                    configs.add(config)
                }
            }
            if (configs.isNotEmpty()) {
                populateTabs(configs)
                loadingView.dismiss()
            } else {
                loadingView.showEmpty(true, "暂无分类数据~")
            }
        }
    }

    /**
     * On the first emission every config gets a title appended. On a later one, existing positions
     * are overwritten in the map without changing their titles, and only new positions get a title
     * inserted. For example, 3 then 4 configs gives three addTab calls, then one insertTab(3,
     * ...).
     */
    private fun populateTabs(list: ArrayList<CategoryConfig>) {
        // Tabs already present: insert at position instead of appending
        val isAppend = this.configs.size() != 0
        // Stays 0 when no channel matches, including when the extra is missing.
        var currentItem = 0
        list.forEachIndexed { index, config ->
            if (config.channel.isNotEmpty() && config.collectList.isNotEmpty()) {
                val hasTab = this.configs.indexOfKey(index) >= 0
                this.configs.put(index, config)
                if (isAppend) {
                    if (!hasTab) adapter.insertTab(index, config.channel)
                } else {
                    adapter.addTab(config.channel)
                }
                if (config.channel == channelName) currentItem = index
            }
        }
        binding.content.setCurrentItem(currentItem, false)
    }

    fun loadCategories() {
        viewModel.loadCategories()
    }

    inner class CategoryChildAdapter(
            lifecycle: Lifecycle,
            fragmentManager: FragmentManager,
            private val viewPager: ViewPager2,
            private val navigationStrip: NavigationStrip,
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        init {
            viewPager.adapter = this
            navigationStrip.bindViewPager(viewPager)
        }

        override fun getItemCount(): Int = configs.size()

        override fun createFragment(position: Int): Fragment {
            // Throws if position has no config. This cannot happen while configs keys stay
            // contiguous from 0.
            val config = configs.get(position)!!
            val fragment = CategoryChildFragment.newInstance(config)
            fragment.setCollectList(config.collectList)
            // Keeps the latest fragment created for each position, replacing any earlier one.
            childFragments.put(position, fragment)
            return fragment
        }

        @SuppressLint("NotifyDataSetChanged")
        fun insertTab(index: Int, tab: String) {
            // Callers already pass only non-empty channels, so this guard never skips a tab for
            // them.
            if (tab.isEmpty()) return
            navigationStrip.insertTitle(index, tab)
            // Rebuilds every page, since the strip and the configs map have both changed.
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun addTab(tab: String) {
            if (tab.isEmpty()) return
            navigationStrip.addTitle(tab)
            notifyDataSetChanged()
        }
    }
}
