/*
 * Shows a vertical list of books for teen mode, loaded through TeenModeViewModel. onCreate shows a
 * loading state, attaches the layout manager and an adapter that shares bookList, and observes the
 * view model's LiveData before calling loadBooks. Each emission either shows an empty state or
 * replaces bookList in place and refreshes the adapter. A retry from the loading view requests the
 * books again. Tapping a book goes through openBook, which prefers a locally stored copy, then
 * saved reading progress, and otherwise the list entry. Back calls finishAffinity, and the exit
 * button goes to the password screen.
 */
package com.torbebex.reader.module.teen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.response.TeenagerBooks
import com.torbebex.reader.adapter.books.recommend.RecommendBooksAdapter
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.viewModel.TeenModeViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.BookList
import com.renrezo.base.BaseActivity
import com.talrovan.reader.databinding.ActivityTeenModeListBinding

class TeenModeListActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, TeenModeListActivity::class.java)
            context.startActivity(intent)
        }
    }

    val binding: ActivityTeenModeListBinding by lazy {
        createBinding()
    }

    val viewModel: TeenModeViewModel by lazy {
        createViewModel()
    }

    /**
     * The adapter holds this same list instance, so onBooksLoaded changes it in place instead of
     * assigning a new list.
     */
    private val bookList = arrayListOf<BookList>()
    private val adapter: RecommendBooksAdapter by lazy {
        createAdapter()
    }


    private val layoutManager: LinearLayoutManager by lazy {
        createLayoutManager()
    }
    private val loadingStatusView: LoadingStatusView by lazy {
        createLoadingStatusView()
    }

    private fun createBinding(): ActivityTeenModeListBinding {
        return ActivityTeenModeListBinding.inflate(layoutInflater)
    }

    private fun onBookClick(bookList: BookList) {
        openBook(this, bookList.toBook())
    }

    private fun onBooksLoaded(books: TeenagerBooks?) {
        // A null response, a null books field and an empty list all lead to the empty state, and
        // the old list is left untouched.
        if (books?.books.isNullOrEmpty()) {
            loadingStatusView.showEmpty(false, "暂无相关书籍")
        } else {
            books?.books?.let {
                bookList.clear()
                bookList.addAll(it)
            }
            // The contents are swapped wholesale, so the whole adapter is refreshed instead of
            // individual ranges.
            getBooksAdapter().notifyDataSetChanged()
            loadingStatusView.dismiss()
        }
    }

    private fun createAdapter(): RecommendBooksAdapter {
        val adapter = RecommendBooksAdapter(this, bookList, "TeenMode")
        adapter.setOnBookClickListener {
            onBookClick(it)
        }
        return adapter
    }

    private fun createViewModel(): TeenModeViewModel {
        return ViewModelProvider(this).get(TeenModeViewModel::class.java)
    }

    /**
     * The result arrives through the LiveData observer set up in onCreate, so retry only has to
     * trigger the load.
     */
    private fun onRetry() {
        viewModel.loadBooks()
    }

    private fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    private fun getBooksAdapter(): RecommendBooksAdapter {
        return adapter
    }

    private fun onExitClick(view: View) {
        TeenModePasswordActivity.startActivity(this)
        finish()
    }

    private fun createLoadingStatusView(): LoadingStatusView {
        return LoadingStatusView(this, binding.loadingContainer)
    }

    /**
     * finishAffinity closes this activity together with the activities beneath it in the task,
     * instead of just popping this one.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Loading is shown before the request starts, so the empty list stays hidden until the
        // first result is handled.
        loadingStatusView.showLoading(true)
        binding.topBar.setPadding(0, BasicResource.topInset(), 0, 0)
        binding.exit.setDebouncedClickListener {
            onExitClick(it)
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = getBooksAdapter()
        loadingStatusView.setRetryCallback {
            onRetry()
        }
        // The observer is bound to this activity's lifecycle, and every emitted value, null
        // included, goes to onBooksLoaded.
        viewModel.getBooksLiveData().observe(this) {
            onBooksLoaded(it)
        }
        viewModel.loadBooks()
    }

    fun openBook(activity: Activity, book: Book) {
        // A book with an empty id is ignored, and no screen opens.
        if (book.bookId.isEmpty()) return
        // A book already stored locally takes priority over the list entry and any history.
        var bookM = LocalDataRepository.loadBook(book.bookId)
        if (bookM != null) {
            ReaderActivity.startActivity(activity, bookM, fromPage = "teen_mode", fromModule = "book_list")
        } else {
            val history = LocalDataRepository.loadHistory(book.bookId)
            // History counts as progress only if sequence > -1 or offset > 0. For example,
            // sequence -1 and offset 0 opens the list's book, while sequence 3 and offset 0 opens
            // history.transform().
            if (history == null || (history.sequence <= -1 && history.offset <= 0)) {
                ReaderActivity.startActivity(activity, book, fromPage = "teen_mode", fromModule = "book_list")
            } else {
                ReaderActivity.startActivity(activity, history.transform(), fromPage = "teen_mode", fromModule = "book_list")
            }
        }
    }

    /**
     * Slide-back is disabled here too, so leaving this screen goes through onBackPressed or the
     * exit button.
     */
    override fun checkSupportSlideBack(): Boolean {
        return false
    }
}
