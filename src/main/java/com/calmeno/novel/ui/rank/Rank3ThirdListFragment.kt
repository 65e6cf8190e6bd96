/*
 * Shows one ranked book list for a primary category and subcategory, which the host sets as public
 * fields. loadData marks dataLoaded, shows the loading state and asks BookViewModel for the list.
 * Results replace the adapter contents and tell BookExposeHelper the data changed. onViewCreated,
 * onResume and onHiddenChanged each call loadDataIfVisible, which loads at most once per view
 * while visible, whereas tryLoadData reloads whenever the view exists and is visible.
 * onDestroyView releases the exposure helper and clears both flags so the next view loads afresh.
 */
package com.calmeno.novel.ui.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.calmeno.novel.model.BookViewModel
import com.mitabex.basic.ext.log
import com.mitabex.basic.model.BookList
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ResUtils
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentNovelRank3ThirdListBinding
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo

class Rank3ThirdListFragment : BaseFragment() {

    private var dataLoaded = false
    private var viewCreated = false // 添加布局创建状态标记
    private val binding by lazy { FragmentNovelRank3ThirdListBinding.inflate(layoutInflater) }
    private val viewModel: BookViewModel by viewModels()

    private var exposeHelper: BookExposeHelper? = null

    /**
     * Reports the item at the holder's adapter position with a 1-based rank, so position 0 becomes
     * rank 1. An unbound holder, an out-of-range position or a book without book_id yields an
     * empty list.
     */
    private fun buildExposeInfos(holder: RecyclerView.ViewHolder): List<ExposeInfo> {
        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return emptyList()

        val book = adapter.bookList.getOrNull(pos)
        val info = book?.let { item ->
            item.book_id?.let {
                ExposeInfo(
                    it,
                    pos + 1,
                    item.reqId.orEmpty()
                )
            }
        }
        return listOfNotNull(info)
    }

    /**
     * Set by the host fragment and read at the next load. The adapter's labels are copied from
     * them only in onViewCreated.
     */
    var isGenderMale = true
    var from = ""
    var primaryCategory = ""
    var subcategory = ""
    var genderPrefVisible: Boolean = false

    /** 供外部（如 Rank1TopCateFragment）主动刷新自己 */
    fun tryLoadData() {
        // 日志 1: 打印调用时的初始状态
        log(
            "tryLoadData 调用: " +
                    " primaryCategory = $primaryCategory" +
                    " subcategory = $subcategory, " +
                    "isViewCreated: $viewCreated, isHidden: $isHidden, hasLoadedData: $dataLoaded"
        )

        // Unlike loadDataIfVisible, this ignores dataLoaded, so it is the path that reloads after
        // a gender change.
        if (viewCreated && !isHidden) {
            loadData()
        }
    }

    /** 统一判可见且只加载一次 */
    // 添加一个辅助方法来统一处理生命周期逻辑
    private fun loadDataIfVisible() {
        // 日志 2: 打印方法被调用时的初始状态
        log(
            "tryLoadData 调用: " +
                    " primaryCategory = $primaryCategory" +
                    " subcategory = $subcategory, " +
                    "isViewCreated: $viewCreated, isHidden: $isHidden, hasLoadedData: $dataLoaded"
        )

        // 只在视图已创建且可见且数据未加载时加载数据
        if (viewCreated && !isHidden && !dataLoaded) {
            loadData()
        }
    }


    private fun loadData() {
        log(
            "loadData: " +
                    "尝试为  primaryCategory = $primaryCategory" +
                    " subcategory = $subcategory 加载数据"
        )
        // Set before the request, so a failed request still counts as loaded and later visibility
        // changes do not retry it.
        dataLoaded = true

        binding.stateLayout.showLoading()
        // A gender preference is sent only when the host shows its selector; otherwise an empty
        // string goes to the request.
        val genderPref = if (genderPrefVisible) {
            if (isGenderMale) "男生" else "女生"
        } else {
            ""
        }
        viewModel.fetchPlaceBookList(genderPref, primaryCategory, subcategory, "rank", {
            onLoadSuccess(it)
        }) {
            onLoadError(it)
        }
    }

    private fun onLoadError(error: Throwable) {
        binding.stateLayout.showError()
    }

    private fun onLoadSuccess(books: List<BookList>) {
        binding.stateLayout.showContent()
        // The list is replaced rather than appended, so a reload shows only the newest result.
        adapter.bookList.clear()
        adapter.bookList.addAll(books)
        adapter.notifyDataSetChanged()
        exposeHelper?.onDataChanged()

        log(
            "loadData: 为 primaryCategory = $primaryCategory" +
                    " subcategory = $subcategory " +
                    "加载并通知了数据。Item count: ${adapter.itemCount}"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onDestroyView() {
        // 1. 释放曝光统计
        exposeHelper?.release()
        exposeHelper = null

        // 2. 先调用父类
        super.onDestroyView()

        // 3. 再做你自己的状态重置
        log(
            "onDestroyView: " +
                    "primaryCategory = $primaryCategory" +
                    " subcategory = $subcategory"
        )
        // Resetting both flags makes the next onViewCreated load again, even though the lazily
        // held binding and adapter still keep the old rows.
        viewCreated = false
        dataLoaded = false
    }


    /**
     * Created once per fragment and kept across view recreation, so its bookList persists until
     * onLoadSuccess replaces it.
     */
    private val adapter by lazy {
        RankItemAdapter(arrayListOf())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 日志 3: 打印 onHiddenChanged 的回调状态
        log("onHiddenChanged: primaryCategory = $primaryCategory subcategory = $subcategory, hidden: $hidden")
        if (!hidden) {
            // 当 fragment 变为可见时，检查并加载数据
            loadDataIfVisible() // 使用统一的方法
        }
    }

    override fun onResume() {
        super.onResume()

        log("onResume: " +
                "primaryCategory = $primaryCategory" +
                " subcategory = $subcategory" +
                ", isHidden: $isHidden")
        exposeHelper?.resume()
        loadDataIfVisible() // 使用统一的方法
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log(
            "onViewCreated: " +
                    " primaryCategory = $primaryCategory" +
                    " subcategory = $subcategory" +
                    ", isHidden: $isHidden"
        )
        adapter.rankType = primaryCategory
        adapter.category = subcategory
        adapter.channel = from
        viewCreated = true // 标记布局已创建
        setupRecyclerView()

        // 在初始化后，如果 fragment 是可见的，直接尝试加载数据
        if (!isHidden) {
            loadDataIfVisible() // 使用统一的方法
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(binding.root.context)
            // The lazy binding reuses the same RecyclerView after the view is recreated, so this
            // check stops a second divider from being stacked on.
            if (it.itemDecorationCount == 0) {
                DividerDecoration.builder(binding.recyclerView.context).size(
                    BasicResource.dpToPx(10)
                ).color(ResUtils.getColor(R.color.esbfi)).build().addTo(binding.recyclerView)
            }
            it.adapter = adapter

            // A new helper is built for each view and released in onDestroyView. Its tag joins
            // from, subcategory and primaryCategory with dashes, e.g. "-x-y" when from is empty.
            exposeHelper = BookExposeHelper(
                binding.recyclerView,
                "rank_list",
                "$from-$subcategory-$primaryCategory",
                { vh -> buildExposeInfos(vh) }
            )
        }
    }

}
