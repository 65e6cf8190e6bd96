/*
 * Shows a paged list of books filtered by three tag rows: a multi-select category row (up to three
 * tags), a single-select serial row and a single-select sort row. Each filter change,
 * pull-to-refresh or retry goes through loadBooks, which resets page to 1 and calls
 * BookViewModel.searchCategoryBooks with the current filter fields. A first-page result replaces
 * the adapter's bookList, while load-more increments page and appends. The filter fields, page and
 * the adapter's list are shared mutable state read by every request. Item exposure is reported
 * through BookExposeHelper, which follows the activity's resume, pause and destroy.
 */
package com.torbebex.reader.module.filter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.CategoryList
import com.torbebex.basic.extensions.runOnMainThread
import com.calmeno.novel.model.BookViewModel
import com.calmeno.novel.ui.home.category.adapter.BookCateItemAdapter
import com.calmeno.novel.widget.TagFilterView
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.log
import com.mitabex.basic.model.BookList
import com.mitabex.basic.model.TagItem
import com.mitabex.basic.util.toJson
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ResUtils
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.gyf.immersionbar.ImmersionBar
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityBookCateSecondPageBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo

/**
 * 书籍分类筛选页面
 *
 * @Description Activity for filtering books by category with tag selection
 */
class CategoryFilterActivity : BaseActivity() {
    /**
     * Lazy, so inflation happens on first access in onCreate, when layoutInflater is available.
     */
    private val binding by lazy { inflateBinding() }
    /**
     * Starts with an empty mutable list that loadBooks and appendBooks fill; the item click
     * callback does nothing.
     */
    private val itemAdapter by lazy { createItemAdapter() }
    /**
     * Stays null until initRecyclerView runs, so every lifecycle call on it uses a safe call.
     */
    private var exposeHelper: BookExposeHelper? = null

    companion object {
        /**
         * Each key is written by startActivity and read back by the matching read* function, so
         * the two sides must stay identical.
         */
        private const val EXTRA_CATEGORY_CHANNEL = "categoryChannel"
        private const val EXTRA_MODULE_NAME = "moduleName"
        private const val EXTRA_FIRST_CATEGORY_CONFIG = "firstCategoryConfig"

        fun startActivity(
            context: Context,
            categoryChannel: String,
            moduleName: String,
            categoryList: CategoryList
        ) {
            // categoryList is read back with getSerializableExtra, so it has to travel as a
            // Serializable extra.
            Intent(context, CategoryFilterActivity::class.java).apply {
                putExtra(EXTRA_CATEGORY_CHANNEL, categoryChannel)
                putExtra(EXTRA_MODULE_NAME, moduleName)
                putExtra(EXTRA_FIRST_CATEGORY_CONFIG, categoryList)
                context.startActivity(this)
            }
        }
    }
    private val viewModel: BookViewModel by viewModels()
    /**
     * Read lazily from the launching intent; missing string extras become empty strings.
     */
    private val categoryChannel by lazy { readCategoryChannel() }
    private val moduleName by lazy { readModuleName() }
    private val firstCategoryConfig by lazy { readFirstCategoryConfig() }
    /**
     * Sent as a JSON list in every request until the category row reports a selection.
     */
    private var selectedCategories: List<String> = arrayListOf("全部")
    private var selectedCategory: String = ""
    private var sortTag: String = ""
    /**
     * Page index starting at 1; loadBooks resets it and loadNextPage increments it.
     */
    private var page = 1

    private fun inflateBinding() =
        ActivityBookCateSecondPageBinding.inflate(layoutInflater)

    private fun createItemAdapter() =
        BookCateItemAdapter(mutableListOf()) { _, _ -> }

    /**
     * Returns at most one ExposeInfo for a visible holder, ranking it 1-based, so position 0
     * becomes rank 1. It returns an empty list when the holder is detached, when the position is
     * outside bookList, or when book_id is null. A null reqId is sent as an empty string.
     */
    private fun exposeItems(holder: RecyclerView.ViewHolder): List<ExposeInfo> {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return emptyList()
        val book = itemAdapter.bookList.getOrNull(position)
        val bookId = book?.book_id
        return listOfNotNull(
            if (book != null && bookId != null) {
                ExposeInfo(
                    bookId,
                    position + 1,
                    book.reqId.orEmpty()
                )
            } else {
                null
            }
        )
    }

    private fun readCategoryChannel() =
        intent?.getStringExtra(EXTRA_CATEGORY_CHANNEL).orEmpty()

    private fun readModuleName() =
        intent?.getStringExtra(EXTRA_MODULE_NAME).orEmpty()

    /**
     * as? yields null for a missing or differently typed extra, which leaves no category tags and
     * an empty categoryName.
     */
    private fun readFirstCategoryConfig() =
        intent?.getSerializableExtra(EXTRA_FIRST_CATEGORY_CONFIG) as? CategoryList

    private fun getTagText(item: TagItem) = item.text

    private fun getTagLabel(item: TagItem) = item.text

    private fun getTagName(tag: TagItem) = tag.text

    private fun onFirstFilterChanged(
        view: TagFilterView,
        items: List<TagItem>
    ) {
        log(
            "TagFilter1",
            "当前选中: ${items.joinToString(", ") { getTagText(it) }}"
        )
        // Replaces the whole selection with the texts of all tags the view reports, then reloads
        // from page 1.
        selectedCategories = items.map { getTagText(it) }
        loadBooks()
    }

    private fun requestBooks(
        onSuccess: (List<BookList>) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // selectedCategories goes over as a JSON string, e.g. the initial value as a one-element
        // array holding "全部".
        viewModel.searchCategoryBooks(
            categoryChannel,
            moduleName,
            firstCategoryConfig?.categoryName.orEmpty(),
            selectedCategories.toJson(),
            selectedCategory,
            sortTag,
            page,
            onSuccess,
            onError
        )
    }

    private fun appendBooks(items: List<BookList>) {
        // Read before addAll so the inserted range starts after the old items; with 20 existing
        // and 10 new books this notifies positions 20 to 29.
        val startPos = itemAdapter.bookList.size
        val itemCount = items.size
        itemAdapter.bookList.addAll(items)
        itemAdapter.notifyItemRangeInserted(startPos, itemCount)
        binding.refreshLayout.finishLoadMore()
    }

    private fun onSortTagChanged(
        view: TagFilterView,
        items: List<TagItem>
    ) {
        log(
            "TagFilter3",
            "当前选中: ${items.joinToString(", ") { getTagName(it) }}"
        )
        // An empty selection falls back to "推荐", and the adapter receives the same sort label.
        sortTag = items.getOrNull(0)?.text ?: "推荐"
        itemAdapter.sortType = sortTag
        loadBooks()
    }

    private fun onSecondFilterChanged(
        view: TagFilterView,
        items: List<TagItem>
    ) {
        log(
            "TagFilter2",
            "当前选中: ${items.joinToString(", ") { getTagLabel(it) }}"
        )
        // An empty selection falls back to "全部".
        selectedCategory = items.getOrNull(0)?.text ?: "全部"
        loadBooks()
    }

    private fun onLoadMoreError(error: Throwable) {
        // Any load-more failure marks the list as having no more data and closes the footer; page
        // stays at its incremented value.
        binding.refreshLayout.setNoMoreData(true)
        binding.refreshLayout.finishLoadMore()
    }

    private fun onMoreBooksLoaded(books: List<BookList>) {
        // The adapter update is posted through runOnMainThread, because RecyclerView changes must
        // happen on the main thread.
        runOnMainThread {
            appendBooks(books)
        }
    }

    // Intentionally empty.
    fun setupPage() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first so that every binding view is attached before the helpers below touch them.
        setContentView(binding.root)

        itemAdapter.extraTag = moduleName
        itemAdapter.fromTag = categoryChannel
        itemAdapter.labelText = sortTag
        binding.headerView.setFinishDuration(0)

        // initFilters sets the initial selectedCategory and sortTag and registers the observers,
        // so the loadBooks call after it sends those values.
        initFilters()
        initRecyclerView()
        setupListeners()
        loadBooks()
    }

    /**
     * Setup all filter views (tag filters)
     */
    private fun initFilters() {
        // Close button click
        binding.btnBack.setOnClickListener(::onCloseClick)
        // Back to top button click
        binding.backToTop.setOnClickListener(::onBackToTopClick)

        // First category filter - Multi-select category tags
        binding.categoryTagFilter.let { tagFilter ->
            val categoryTags = firstCategoryConfig?.categories.orEmpty()
                .mapTo(mutableListOf()) { TagItem(it) }
            // Multi-select row capped at three tags.
            tagFilter.isSingleSelect = false
            tagFilter.maxSelectedCount = 3
            tagFilter.setTags(categoryTags)
            tagFilter.selectedTagsLiveData.observe(this, Observer { items ->
                onFirstFilterChanged(tagFilter, items)
            })
        }

        // Second category filter - Single-select state tags
        binding.serialTagFilter.let { tagFilter ->
            val stateTags = AppConfigHelper.getAppConfig().bookCategorySerials.map {
                TagItem(it)
            }
            tagFilter.isSingleSelect = true
            tagFilter.setTags(stateTags.toMutableList())
            // Set initial selection
            selectedCategory = "全部"
            tagFilter.selectedTagsLiveData.observe(this, Observer { items ->
                onSecondFilterChanged(tagFilter, items)
            })
        }

        // Sort tags - Single-select for sorting order
        binding.sortTagFilter.let { tagFilter ->
            val sortTags = AppConfigHelper.getAppConfig().categorySearchChannel.map {
                TagItem(it)
            }
            tagFilter.isSingleSelect = true
            tagFilter.setTags(sortTags.toMutableList())
            this.sortTag = "推荐" // Set initial selection
            tagFilter.selectedTagsLiveData.observe(this, Observer { items ->
                onSortTagChanged(tagFilter, items)
            })
        }
    }

    /**
     * Initialize RecyclerView
     */
    private fun initRecyclerView() {
        // Runs on every scroll change in the window so the back-to-top button tracks the list
        // position.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(::updateFilterVisibility)

        binding.booKRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)

            // 16dp gap between rows, converted to pixels.
            val dividerSpace = BasicResource.dp2px(16)
            DividerDecoration.builder(this@CategoryFilterActivity)
                .size(dividerSpace)
                .color(ResUtils.getColor(R.color.divider_color))
                .build()
                .addTo(binding.booKRecyclerView)

            adapter = itemAdapter
        }

        // Passes list exposure to the helper under the "category_list" and "category" labels,
        // asking exposeItems for the data of each visible holder.
        exposeHelper = BookExposeHelper(
            binding.booKRecyclerView,
            "category_list",
            "category",
            ::exposeItems
        )
    }

    /**
     * Setup RefreshLayout listeners
     */
    private fun setupListeners() {
        // The retry button is looked up each time the error state shows; the safe call skips
        // wiring when the layout has no btn_retry.
        binding.stateLayout.onError(::onStateError)
        binding.refreshLayout.setOnRefreshListener(::onRefresh)
        binding.refreshLayout.setOnLoadMoreListener(::onLoadMore)
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun onBackToTopClick(v: View) {
        // Hidden right away; updateFilterVisibility re-evaluates it on the scroll changes that
        // follow.
        binding.backToTop.visibility = View.GONE
        resetScroll(binding.scrollView)
    }

    /**
     * 重置滚动位置到顶部
     */
    private fun resetScroll(scrollView: NestedScrollView) {
        // Nested scrolling and flings are stopped on both the list and the outer NestedScrollView
        // before scrolling to 0, so leftover momentum cannot move them away from the top.
        binding.booKRecyclerView.run {
            ViewCompat.stopNestedScroll(this)
            fling(0, 0)
            scrollTo(0, 0)
        }
        scrollView.run {
            ViewCompat.stopNestedScroll(this)
            fling(0)
            scrollTo(0, 0)
        }
    }

    /**
     * location[1] is the list's top on screen. With a 80px status bar and a 150px header the limit
     * is 230, so a top at 200 shows the button and one at 300 hides it.
     */
    private fun updateFilterVisibility() {
        val location = intArrayOf(0, 0)
        binding.booKRecyclerView.getLocationOnScreen(location)
        // The button shows once the list's top edge is at or above the sum of
        // ImmersionBar.getStatusBarHeight(this) and header_height.
        if (location[1] <= ImmersionBar.getStatusBarHeight(this) + ResUtils.getDimensionPixelSize(R.dimen.header_height)) {
            binding.backToTop.visibility = View.VISIBLE
        } else {
            binding.backToTop.visibility = View.GONE
        }
    }

    /**
     * Load books list
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadBooks() {
        // The loading view appears only when the list is empty, so a refresh keeps existing
        // content on screen until the result arrives.
        page = 1
        if (itemAdapter.bookList.isNullOrEmpty()) binding.stateLayout.showLoading()

        requestBooks(
            onSuccess = ::onBooksLoaded,
            onError = ::onLoadError
        )
    }

    /**
     * Load more books (pagination)
     */
    private fun loadNextPage() {
        // Incremented before the request, so a book list of page 1 leads to a request for page 2.
        page++
        requestBooks(
            onSuccess = ::onMoreBooksLoaded,
            onError = ::onLoadMoreError
        )
    }

    // ========== Listener Methods ==========

    private fun onStateError(view: View, tag: Any?) {
        // Registered on each error callback, so retry always restarts from page 1.
        binding.stateLayout.findViewById<View>(R.id.btn_retry)?.setOnClickListener(::onRetryClick)
    }

    private fun onRetryClick(v: View) {
        loadBooks()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadBooks()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadNextPage()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onBooksLoaded(books: List<BookList>) {
        // Replaces the whole list and redraws every row, then re-checks exposure for the newly
        // visible books and ends the pull-to-refresh header.
        itemAdapter.bookList.clear()
        itemAdapter.bookList.addAll(books)
        binding.stateLayout.showContent()
        itemAdapter.notifyDataSetChanged()
        exposeHelper?.checkExpose()
        binding.refreshLayout.finishRefresh()
    }

    private fun onLoadError(error: Throwable) {
        // Replaces the content with the error view and stops the refresh header, which would
        // otherwise keep spinning.
        binding.stateLayout.showError()
        binding.refreshLayout.finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Exposure tracking resumes and pauses with the activity.
        exposeHelper?.resume()
    }

    override fun onPause() {
        super.onPause()
        exposeHelper?.pause()
    }

    override fun onDestroy() {
        // Released before super.onDestroy, while the RecyclerView still exists.
        exposeHelper?.release()
        super.onDestroy()
    }
}
