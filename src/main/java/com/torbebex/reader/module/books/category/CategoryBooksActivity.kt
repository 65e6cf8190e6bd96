/*
 * Lists the books of one category page by page and loads the next page as the user nears the end
 * of the list. onCreate reads the category, sets up the views and scroll listener, observes the
 * view model's category data and requests page 1. Every request raises isLoading and every result
 * clears it. The first result fills the empty list, later results are appended with a range
 * insert, and a null later page rolls the page counter back. The scroll listener advances page
 * before each later request, and the retry path reuses that counter.
 */
package com.torbebex.reader.module.books.category

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.reader.adapter.books.BooksAdapter
import com.torbebex.reader.helper.BookRouterHelper
import com.torbebex.reader.viewModel.CategoryViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseActivity
import com.talrovan.reader.databinding.ActivityCategoryBooksBinding

class CategoryBooksActivity: BaseActivity() {
    val binding by lazy { inflateBinding(this) }
    val viewModel by lazy { createViewModel(this) }
    private val books = arrayListOf<BookDetail>()
    private val adapter by lazy { createAdapter(this) }
    private val layoutManager by lazy { createLayoutManager(this) }
    private val loadingView by lazy { createLoadingView(this) }
    /**
     * Read from the Intent in onCreate and sent with every page request.
     */
    private var category = ""
    /**
     * Page number of the latest request, starting at 1; the scroll listener advances it before
     * asking, and onBooksLoaded can step it back.
     */
    private var page = 1
    private var pageSize = 20
    /**
     * Blocks scroll-triggered requests while one is outstanding; it is set before each request and
     * cleared when any result arrives.
     */
    @Volatile private var isLoading = false

    companion object {
        fun start(context: Context, category: String) {
            if (category.isEmpty()) return
            context.startActivity(Intent(context, CategoryBooksActivity::class.java).apply {
                putExtra("category", category)
            })
        }

        private fun inflateBinding(activity: CategoryBooksActivity) = ActivityCategoryBooksBinding.inflate(activity.layoutInflater)
        private fun createViewModel(activity: CategoryBooksActivity) = ViewModelProvider(activity)[CategoryViewModel::class.java]
        private fun createLayoutManager(activity: CategoryBooksActivity) = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        private fun createAdapter(activity: CategoryBooksActivity): BooksAdapter {
            return BooksAdapter(activity, activity.books).apply {
                onItemClickCallback = { bookDetail ->
                    onBookClick(activity, bookDetail)
                }
            }
        }
        private fun onBookClick(activity: CategoryBooksActivity, bookDetail: BookDetail) {
            BookRouterHelper.openBook(
                activity,
                bookDetail,
                "category",
                "category_list"
            )
        }

        private fun onBackClick(activity: CategoryBooksActivity, view: View) {
            activity.finish()
        }

        private fun createLoadingView(activity: CategoryBooksActivity) = LoadingStatusView(activity, activity.binding.loadingContainer)

        /**
         * Repeats the request for the current page without advancing it, so the page that failed
         * is asked for again.
         */
        private fun retryLoad(activity: CategoryBooksActivity) {
            activity.isLoading = true
            activity.viewModel.loadCategoryBooks(activity.category, activity.page, activity.pageSize)
        }

        /**
         * Whether this is the first load is judged by books being empty, not by the page number.
         * For a null later page, for example page 3, page drops back to 2 and the next qualifying
         * scroll asks for page 3 again.
         */
        private fun onBooksLoaded(activity: CategoryBooksActivity, list: ArrayList<BookDetail>?) {
            activity.isLoading = false
            if (activity.books.isEmpty()) {
                // On the first load, a null or empty result only shows the empty state.
                if (list.isNullOrEmpty()) {
                    activity.loadingView.showEmpty(false, "暂无相关数据")
                } else {
                    activity.books.clear()
                    for (bookDetail in list) {
                        bookDetail.itemType = 132
                        activity.books.add(bookDetail)
                    }
                    activity.adapter.notifyDataSetChanged()
                    activity.loadingView.dismiss()
                }
            } else if (list != null) {
                // For example, with 20 rows shown and 20 more returned, positions 20 to 39 are
                // inserted. An empty but non-null page inserts nothing and keeps the advanced page
                // number.
                val startIndex = activity.books.size
                for (bookDetail in list) {
                    bookDetail.itemType = 132
                    activity.books.add(bookDetail)
                }
                activity.adapter.notifyItemRangeInserted(startIndex, list.size)
            } else if (activity.page > 1) {
                // A failed later page is requested again on the next scroll.
                activity.page -= 1
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        category = intent.getStringExtra("category") ?: ""
        if (category.isEmpty()) {
            finish()
            return
        }
        loadingView.showLoading(false)
        binding.titleBar.setPadding(0, BasicResource.getStatusBarHeight(), 0, 0)
        val activity = this
        binding.back.setDebouncedClickListener {
            onBackClick(activity, it)
        }
        // The title shows the category string exactly as it came in the Intent.
        binding.title.text = category
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page when within 5 items of the end
                if (!activity.isLoading) {
                    // Example: with 20 rows, first visible position 12 and 4 rows visible, 16 >=
                    // 15 triggers a request for page 2. The visibleItemCount > 0 check stops a
                    // list with no laid-out rows from requesting.
                    val totalItemCount = activity.layoutManager.itemCount
                    val visibleItemCount = activity.layoutManager.childCount
                    val firstVisibleItemPosition = activity.layoutManager.findFirstVisibleItemPosition()
                    if ((visibleItemCount > 0) && (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 5)) {
                        // page is advanced and isLoading raised before the request goes out, so
                        // further scroll events don't ask again while this page is pending.
                        activity.page += 1
                        activity.isLoading = true
                        activity.viewModel.loadCategoryBooks(activity.category, activity.page, activity.pageSize)
                    }
                }
            }
        })
        loadingView.apply {
            setRetryCallback {
                retryLoad(activity)
            }
        }
        viewModel.getCategoryBooks().observe(this) {
            onBooksLoaded(activity, it)
        }
        // isLoading is raised for page 1 as well, so scrolling during the first load can't request
        // page 2 early.
        isLoading = true
        viewModel.loadCategoryBooks(category, page, pageSize)
    }
}
