/*
 * Shows the books of one author, passed in as an Intent extra, with a header row built from the
 * first book's avatar and author name. onCreate sets up the views and observes the view model's
 * author-books data. It then requests the load, and each result goes through onBooksLoaded, which
 * rebuilds the books list given to the adapter. Scrolling sets the title bar's alpha from a
 * running offset, and the loading view's retry sends the same request again.
 */
package com.torbebex.reader.module.books.author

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
import com.torbebex.reader.extensions.loadCircleAvatar
import com.torbebex.reader.helper.BookRouterHelper
import com.torbebex.reader.viewModel.AuthorViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseActivity
import com.talrovan.reader.databinding.ActivityAuthorBinding

class AuthorBooksActivity: BaseActivity() {
    val binding by lazy { inflateBinding(this) }
    val viewModel by lazy { createViewModel(this) }
    private val books = arrayListOf<BookDetail>()
    private val adapter by lazy { createAdapter(this) }
    /**
     * Created lazily from binding.loadingContainer, so binding is inflated first whenever this is
     * first read.
     */
    private val loadingView by lazy { createLoadingView(this) }
    /**
     * Running sum of vertical scroll deltas in pixels; scrolling up lowers it, and nothing here
     * resets it.
     */
    private var scrollOffset = 0
    private val layoutManager by lazy { createLayoutManager(this) }

    companion object {
        fun start(context: Context, author: String) {
            // An empty author launches nothing; onCreate also finishes when the extra is missing
            // or empty.
            if (author.isEmpty()) return
            context.startActivity(Intent(context, AuthorBooksActivity::class.java).apply {
                putExtra("author", author)
            })
        }
        private fun inflateBinding(activity: AuthorBooksActivity) = ActivityAuthorBinding.inflate(activity.layoutInflater)
        private fun createViewModel(activity: AuthorBooksActivity) = ViewModelProvider(activity)[AuthorViewModel::class.java]
        private fun createLoadingView(activity: AuthorBooksActivity) = LoadingStatusView(activity, activity.binding.loadingContainer)
        private fun createLayoutManager(activity: AuthorBooksActivity) = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        private fun createAdapter(activity: AuthorBooksActivity): BooksAdapter {
            return BooksAdapter(activity, activity.books).apply {
                onItemClickCallback = { bookDetail ->
                    onBookClick(activity, bookDetail)
                }
            }
        }

        private fun loadBooks(activity: AuthorBooksActivity, author: String) {
            activity.viewModel.loadAuthorBooks(author)
        }

        /**
         * A null or empty result only shows the empty state and leaves books untouched; a
         * non-empty result replaces the whole list.
         */
        private fun onBooksLoaded(activity: AuthorBooksActivity, list: ArrayList<BookDetail>?) {
            if (list.isNullOrEmpty()) {
                activity.loadingView.showEmpty(false, "暂无相关书籍")
            } else {
                activity.books.clear()
                // The header's avatar and name come only from the first book; for example, three
                // results become four rows, with the header at position 0.
                val firstDetail = list.first()
                // An empty avatar skips loading, so the avatar view keeps whatever it showed
                // before.
                if (firstDetail.avatar.isNotEmpty()) {
                    activity.binding.avatar.loadCircleAvatar(firstDetail.avatar)
                }
                activity.binding.authorName.text = firstDetail.author
                // Header item showing the author's avatar and name
                val authorItem = BookDetail().apply {
                    author = firstDetail.author
                    avatar = firstDetail.avatar
                    // 131 sets this row apart from the books, which each get 130 below; those
                    // values are written onto the returned objects themselves.
                    itemType = 131
                }
                activity.books.add(0, authorItem)
                for (bookDetail in list) {
                    bookDetail.itemType = 130
                    activity.books.add(bookDetail)
                }
                // A full refresh is used because every row was replaced.
                activity.adapter.notifyDataSetChanged()
                activity.loadingView.dismiss()
            }
        }

        private fun onBookClick(activity: AuthorBooksActivity, bookDetail: BookDetail) {
            BookRouterHelper.openBook(
                activity,
                bookDetail,
                "author_books",
                "author_books"
            )
        }

        private fun onBackClick(activity: AuthorBooksActivity, view: View) {
            activity.finish()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val author = intent.getStringExtra("author")
        if (author.isNullOrEmpty()) {
            finish()
            return
        }
        // The loading state stays until onBooksLoaded either dismisses it or switches it to the
        // empty state.
        loadingView.showLoading(true)
        binding.back.setPadding(0, BasicResource.getStatusBarHeight(), 0, 0)
        val activity = this
        binding.back.setDebouncedClickListener {
            onBackClick(activity, it)
        }
        binding.titleBar.setPadding(0, BasicResource.getStatusBarHeight(), 0, 0)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener( object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val activity = this@AuthorBooksActivity
                // RecyclerView gives positive dy when content scrolls down and negative dy when it
                // scrolls up, so the sum follows the net distance scrolled.
                activity.scrollOffset += dy
                // Fade in the title bar over the first 400px of scrolling
                if (activity.scrollOffset >= 400) {
                    activity.binding.titleBar.alpha = 1f
                } else {
                    // Example: an offset of 100 gives alpha 0.25, and any offset of 400 or more
                    // keeps it at 1.
                    activity.binding.titleBar.alpha = activity.scrollOffset / 400f
                }
            }
        })
        loadingView.apply {
            // Retry sends the same author request; its result comes back through the observer
            // registered below.
            setRetryCallback {
                loadBooks(activity, author)
            }
        }
        // The observer is registered before the first load is requested, so that load's result
        // reaches onBooksLoaded.
        viewModel.getAuthorBooks().observe(this) {
            onBooksLoaded(activity, it)
        }
        viewModel.loadAuthorBooks(author)
    }
}
