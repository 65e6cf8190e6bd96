/*
 * Lists a book's comments in pages of pageSize, with filter tabs and infinite scroll. The activity
 * owns the comments list, which it shares with the adapter, along with the page, loading and
 * noMore flags. onCreate reads the extras, wires the scroll listener, retry callback and observer,
 * then requests page 1. The observer treats a result as a first page whenever comments is empty,
 * and otherwise appends it. setFilterType resets this state and reloads, so a tab change always
 * starts over from page 1.
 */
package com.torbebex.reader.module.comments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.BookComment
import com.torbebex.reader.adapter.comments.CommentsAdapter
import com.torbebex.reader.viewModel.CommentsViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseActivity
import com.talrovan.reader.databinding.ActivityCommentsBinding

class CommentsActivity : BaseActivity() {
    companion object {
        public fun start(context: Context, bookId: String?, bookName: String?) {
            // No activity is opened without a book id.
            if (bookId.isNullOrEmpty()) return
            val intent = Intent(context, CommentsActivity::class.java)
            intent.putExtra("bookId", bookId)
            intent.putExtra("bookName", bookName)
            context.startActivity(intent)
        }
    }

    val binding by lazy {
        ActivityCommentsBinding.inflate(layoutInflater)
    }
    val viewModel by lazy {
        ViewModelProvider(this).get(CommentsViewModel::class.java)
    }
    private val loadingView by lazy {
        LoadingStatusView(this, binding.loadingContainer)
    }
    private val comments = arrayListOf<BookComment>()
    private val adapter by lazy {
        CommentsAdapter(this, comments).apply {
            tabChangeListener = {
                setFilterType(it)
            }
            commentClickListener = {
                viewModel.select(it)
            }
        }
    }
    private val layoutManager by lazy {
        LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }
    private var bookId = ""
    private var bookName = ""
    private var page = 1
    private var pageSize = 20

    /**
     * Set before every request and cleared by the observer, so scrolling cannot request a page
     * again while one is in flight.
     */
    @Volatile
    private var loading = false

    /**
     * Set only when an append-mode result is null, which stops further scroll loads for the
     * current filter.
     */
    @Volatile
    private var noMore = false
    private var filterType = 0

    /**
     * Selecting the active filter again does nothing. Clearing comments first makes the observer
     * handle the next result as a fresh first page instead of appending it.
     */
    @SuppressLint("NotifyDataSetChanged")
    public fun setFilterType(filterType: Int) {
        if (this.filterType != filterType) {
            this.filterType = filterType
            page = 1
            noMore = false
            loadingView.showProgress(false)
            comments.clear()
            adapter.notifyDataSetChanged()
            loading = true
            viewModel.loadComments(bookId, page, pageSize, this.filterType)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bookId = intent.getStringExtra("bookId") ?: ""
        bookName = intent.getStringExtra("bookName") ?: ""
        // Covers launches that bypass start. Returning here also skips all the setup below.
        if (bookId.isEmpty()) {
            finish()
            return
        }
        loadingView.showProgress(false)
        binding.titleBar.setPadding(0, BasicResource.topPadding(), 0, 0)
        binding.back.setDebouncedClickListener {
            finish()
        }
        binding.title.setText(bookName)
        binding.recyclerView.let {
            it.layoutManager = layoutManager
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (loading || noMore) return
                    var totalItemCount = layoutManager.itemCount
                    val childCount = layoutManager.childCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Load the next page once within 5 items of the end
                    if (childCount > 0 && firstVisibleItemPosition + childCount >= totalItemCount - 5) {
                        // The page is advanced before the result arrives, so a retry after a
                        // failure asks for this same page again.
                        page++
                        loading = true
                        viewModel.loadComments(bookId, page, pageSize, filterType)
                    }
                }
            })
        }
        loadingView.setRetryCallback {
            loading = true
            viewModel.loadComments(bookId, page, pageSize, filterType)
        }
        viewModel.getComments().observe(this) {
            loading = false
            // An empty list means first-page mode: show the empty view, or fill the list and hide
            // the loading view.
            if (comments.isEmpty()) {
                if (it.isNullOrEmpty()) {
                    loadingView.showEmpty(false, "暂无评论数据")
                } else {
                    comments.clear()
                    comments.addAll(it)
                    adapter.notifyDataSetChanged()
                    loadingView.showIdle()
                }
            } else {
                if (it != null) {
                    val size = comments.size
                    comments.addAll(it)
                    // Only the appended range is announced, so rows already shown are not rebound.
                    adapter.notifyItemRangeInserted(size, it.size)
                } else {
                    noMore = true
                }
            }
        }
        loading = true
        viewModel.loadComments(bookId, page, pageSize, filterType)
    }
}
