/*
 * Turns one channel's category collections into two RecyclerView lists kept in step: a vertical
 * header list with one entry per collection, and a two-column grid where each collection adds a
 * title row and then one row per category. onViewCreated takes the collections from
 * setCollectList, or else parses the config JSON that newInstance stored in the arguments, and
 * fills headerItems and gridItems before attaching the adapters. Clicking a header scrolls the
 * grid to that collection's title row, and scrolling the grid highlights the matching header.
 * Clicking a grid category opens CategoryFilterActivity. setCollectList only takes effect if it is
 * called before onViewCreated.
 */
package com.torbebex.reader.module.home.child.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.response.actual.CategoryCollect
import com.torbebex.basic.bean.response.actual.CategoryConfig
import com.torbebex.basic.bean.response.actual.CategoryItem
import com.torbebex.reader.adapter.category.CategoryAdapter
import com.torbebex.reader.adapter.category.CategorySpanSizeLookup
import com.torbebex.reader.module.filter.CategoryFilterActivity
import com.mitabex.basic.util.YouthJsonUtils
import com.renrezo.base.BaseLazyFragment
import com.talrovan.reader.databinding.FragmentCategoryChildBinding

/**
 * Shows one channel's categories as a header list of collection names plus a 2-column grid. Both
 * lists are built from collectList, or from the arguments' config when it was never set.
 */
class CategoryChildFragment : BaseLazyFragment() {
    companion object {
        private const val CHANNEL_NAME_KEY = "channelName"
        private const val CATEGORY_CONFIG_KEY = "categoryConfig"

        @JvmStatic
        fun newInstance(categoryConfig: CategoryConfig): CategoryChildFragment {
            val fragment = CategoryChildFragment()
            val bundle = Bundle().apply {
                // The collection list also arrives through setCollectList, but only the Bundle
                // reaches a child the pager restores from saved state, so the config goes in too.
                putString(CHANNEL_NAME_KEY, categoryConfig.channel)
                // The whole config is stored as a JSON string, and onViewCreated parses it back
                // with the same utility when collectList is still null.
                putString(CATEGORY_CONFIG_KEY, YouthJsonUtils.toJson(categoryConfig))
            }

            fragment.arguments = bundle
            return fragment
        }
    }

    private val binding : FragmentCategoryChildBinding by lazy {
        FragmentCategoryChildBinding.inflate(layoutInflater)
    }

    val channelName: String by lazy {
        // A fixed default name is used when the arguments are missing or lack the key, for example
        // if the fragment was not built through newInstance.
        arguments?.getString(CHANNEL_NAME_KEY) ?: "女生"
    }

    /**
     * headerAdapter holds this same list, and it is filled before the adapter is attached in
     * onViewCreated; nothing here notifies the adapter of later changes.
     */
    private var headerItems = ArrayList<CategoryItem>()
    private val headerAdapter : CategoryAdapter by lazy {
        CategoryAdapter(headerItems).apply {
            setOnItemClickListener {
                onCategoryItemClick(it)
            }
        }
    }

    /**
     * Holds title items (type 1002) and category items (type 1003) in display order. Grid
     * positions index straight into this list, both in onScrolled and in onCategoryItemClick.
     */
    private var gridItems = ArrayList<CategoryItem>()
    private val gridAdapter : CategoryAdapter by lazy {
        CategoryAdapter(gridItems).apply {
            setOnItemClickListener {
                onCategoryItemClick(it)
            }
        }
    }

    private val linearLayoutManager : LinearLayoutManager by lazy {
        LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    private val gridLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(activity, 2)
    }

    /**
     * Null until setCollectList is called or until onViewCreated falls back to the arguments'
     * config.
     */
    private var collectList : ArrayList<CategoryCollect>? = null

    fun getCollectList(): ArrayList<CategoryCollect>? {
        return collectList
    }

    fun setCollectList(list: ArrayList<CategoryCollect>?) {
        collectList = list
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun onLazyLoad() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without setCollectList, as for a restored child, the collections come from the arguments.
        // Collections with an empty title or category list are skipped.
        collectList = collectList ?: YouthJsonUtils.fromJson(
            arguments?.getString(CATEGORY_CONFIG_KEY), CategoryConfig::class.java)?.collectList
        // Each kept collection gives one header item and a run of grid items, so the header order
        // matches the order of title rows in the grid. For example, A with 3 categories and B with
        // 2 give headers [A, B] and grid [A-title, A1, A2, A3, B-title, B1, B2].
        collectList?.forEach { collect ->
            if (collect.title.isNotEmpty()
                && collect.categoryList.isNotEmpty()) {
                CategoryItem(1001)
                    .apply {
                        categoryTitle = collect.name
                        categoryChannel = channelName
                        // Only header items carry the collection itself; grid items are matched to
                        // it by name alone.
                        categoryCollect = collect

                        headerItems.add(this)
                    }

                CategoryItem(1002)
                    .apply {
                        categoryTitle = collect.name
                        categoryChannel = channelName

                        gridItems.add(this)
                    }

                collect.categoryList.forEach {
                    CategoryItem(1003)
                        .apply {
                            categoryTitle = collect.name
                            categoryChannel = channelName
                            // A collection with no viewType gets 2.
                            categoryType = collect.viewType ?: 2
                            categoryList = it

                            gridItems.add(this)
                        }

                }
            }
        }

        // 一级分类
        binding.headerRecyclerView.layoutManager = linearLayoutManager
        binding.headerRecyclerView.adapter = headerAdapter

        // 二级分类
        binding.gridRecyclerView.recycledViewPool.setMaxRecycledViews(0, 12)
        // The span lookup is set before the manager is attached, so per-item spans from
        // CategorySpanSizeLookup apply from the first layout.
        gridLayoutManager.spanSizeLookup = CategorySpanSizeLookup(gridAdapter)
        binding.gridRecyclerView.layoutManager = gridLayoutManager
        binding.gridRecyclerView.adapter = gridAdapter
        binding.gridRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The collection name of the top visible grid row selects the header entry,
                // whether that row is a title or a category.
                val firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition()
                val item = gridItems[firstVisibleItemPosition]
                headerAdapter.setSelectedTitle(item.categoryTitle)
            }
        })
    }

    private fun onCategoryItemClick(item: CategoryItem) {
        // 一级分类 -> 滚动到二级分类对应位置
        when (item.itemType) {
            1001 -> {
                // Headers and grid title rows share the collection name as categoryTitle, so the
                // first 1002 item with that name marks the section start. If two collections share
                // a name, the first one wins.
                val position = gridItems.indexOfFirst {
                    it.categoryTitle == item.categoryTitle
                            && it.itemType == 1002
                }

                // When no title row matches, indexOfFirst gives -1 and nothing scrolls. An offset
                // of 0 pins the title row to the top of the grid.
                if (position >= 0 && position < gridItems.size) {
                    gridLayoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
            1003 -> {
                // Only category items set categoryList, so a 1003 item without one is ignored.
                // Clicks on 1002 title items fall through the when and do nothing.
                item.categoryList?.let {
                    CategoryFilterActivity.startActivity(requireContext(), item.categoryChannel
                        , item.categoryTitle, it)
                }
            }
        }
    }
}
