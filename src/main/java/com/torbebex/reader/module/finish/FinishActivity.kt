/*
 * Shows an end-of-book screen for the Book passed in the launch intent, then offers a recommended
 * book, its chapter, and links onward. onCreate reads the book and closes the screen if there is
 * none. It then fills the status texts, wires the click handlers and observes three
 * FinishViewModel LiveData streams before asking for a recommendation. The recommendBook, chapter
 * and urgeResult results arrive through those observers. The exchange and retry actions repeat the
 * same request, and the read action opens whatever recommendBook currently holds.
 */
package com.torbebex.reader.module.finish

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.response.actual.BookChapter
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.module.comments.CommentsActivity
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.viewModel.FinishViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityFinishBinding
import net.ralterio.kit.app.core.SensorsUtils

class FinishActivity : BaseActivity() {
    /**
     * Stays null until loadBookFromIntent runs, and every later use reads it with a safe call.
     */
    private var book: Book? = null

    private val viewModel by lazy { createViewModel() }
    private val binding by lazy { inflateBinding() }
    /**
     * Built from binding.loadingContainer, so first use also forces the binding to inflate if it
     * has not yet.
     */
    private val loadingView by lazy { createLoadingView() }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Top padding equal to the status bar height keeps the header content below the system
        // bar.
        binding.topView.setPadding(0, ResUtils.statusBarHeight, 0, 0)

        loadBookFromIntent()
        // Without a book the screen has nothing to show, so it closes before any listener or
        // observer is attached.
        if (book == null) {
            finish()
            return
        }

        // This loading state lasts until the first recommendBook emission, where onDetailLoaded
        // switches it to idle.
        loadingView.showLoading(false)

        binding.back.setDebouncedClickListener { onBackClick(it) }

        // Serial books get the to-be-continued texts and a visible urge button, while other books
        // get the finished texts and the button is hidden.
        if (book?.serial == true) {
            binding.statusTitle.text = "未完待续"
            binding.statusSubtitle.text = "作者努力更新中"
            binding.urge.visibility = View.VISIBLE
        } else {
            binding.statusTitle.text = "全书完"
            binding.statusSubtitle.text = "恭喜读完这本书"
            binding.urge.visibility = View.GONE
        }

        binding.urge.setDebouncedClickListener { onUrgeClick(it) }
        binding.comments.setDebouncedClickListener { onCommentsClick(it) }
        binding.bookshelf.setDebouncedClickListener { onBookshelfClick(it) }
        binding.bookstore.setDebouncedClickListener { onBookstoreClick(it) }
        binding.recommendTitle.text = "看过《${book?.name}》的人都在看"
        binding.exchange.setDebouncedClickListener { onExchangeClick(it) }
        binding.read.setDebouncedClickListener { onReadClick(it) }

        // The observers are bound to this activity's lifecycle and are registered before the first
        // request below.
        viewModel.recommendBook.observe(this) { onDetailLoaded(it) }
        viewModel.chapter.observe(this) { onChapterLoaded(it) }
        viewModel.urgeResult.observe(this) { onUrgeResult(it) }

        loadingView.setRetryCallback { retryLoad() }

        viewModel.requestRecommendBook(book)
    }

    private fun createViewModel(): FinishViewModel {
        return ViewModelProvider(this).get(FinishViewModel::class.java)
    }

    private fun inflateBinding(): ActivityFinishBinding {
        return ActivityFinishBinding.inflate(layoutInflater)
    }

    private fun createLoadingView(): LoadingStatusView {
        return LoadingStatusView(this, binding.loadingContainer)
    }

    private fun loadBookFromIntent() {
        intent?.let {
            // Reads the extra under the key "book", the same key that startActivity in the
            // companion writes.
            book = it.getSerializableExtra("book") as Book
        }
    }

    private fun retryLoad() {
        viewModel.requestRecommendBook(book)
    }

    private fun onDetailLoaded(data: BookDetail?) {
        // Idle is set on both outcomes, so a null recommendation ends the loading state and only
        // hides the recommendation panel.
        loadingView.showIdle()
        if (data != null) {
            showDetail(data)
        } else {
            hideDetail()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showDetail(data: BookDetail) {
        binding.recommendLayout.visibility = View.VISIBLE

        // An empty cover skips loading and shows the placeholder instead.
        if (data.cover.isNotEmpty()) {
            binding.cover.loadRoundedCornersWithPlaceholders(
                data.cover, 8, R.drawable.book_cover_placeholder, R.drawable.book_cover_placeholder,
            )
        } else {
            binding.cover.setImageResource(R.drawable.book_cover_placeholder)
        }
        binding.bookName.text = data.name
        binding.author.text = data.author
        // A score of 8.5 is shown as "8.5分".
        binding.score.text = "${data.score}分"
        // Joins the category, the serial status label and the formatted follower count with " · "
        // separators.
        binding.bookInfo.text =
            "${data.majorCategory} · ${if (data.serial) "连载中" else "完结"} · ${CommonMethodUtil.formatCount(data.followerCount)}人在追"
    }

    private fun hideDetail() {
        binding.recommendLayout.visibility = View.GONE
    }

    /**
     * A null chapter hides both the title and content views instead of leaving stale text.
     */
    private fun onChapterLoaded(data: BookChapter?) {
        if (data != null) {
            showChapter(data)
        } else {
            hideChapter()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showChapter(data: BookChapter) {
        binding.chapterTitle.visibility = View.VISIBLE
        binding.chapterTitle.text = data.title

        binding.chapterContent.visibility = View.VISIBLE
        binding.chapterContent.text = data.content
    }

    private fun hideChapter() {
        binding.chapterTitle.visibility = View.GONE
        binding.chapterContent.visibility = View.GONE
    }

    private fun onUrgeResult(success: Boolean) {
        // Success dims the button to 0.7 alpha and makes it unclickable to block repeat urges,
        // while failure restores full alpha and clickability so the user can try again.
        if (success) {
            binding.urge.text = "已催更"
            binding.urge.alpha = 0.7f
            binding.urge.isClickable = false
            ToastUtil.show("作者已收到催更，正在加速码字")
        } else {
            binding.urge.text = "催更"
            binding.urge.alpha = 1f
            binding.urge.isClickable = true
            ToastUtil.show("催更失败，请稍后重试～")
        }
    }

    private fun onBackClick(sender: View) {
        finish()
    }

    private fun onCommentsClick(sender: View) {
        val bookId = this.book?.bookId
        // Exits when the book or its id is null or empty.
        if (bookId.isNullOrEmpty()) {
            return
        }

        this.book?.let {
            CommentsActivity.start(this, it.bookId, it.name)
        }
    }

    private fun onUrgeClick(sender: View) {
        viewModel.reportUrgeUpdate(book)
    }

    private fun onBookshelfClick(sender: View) {
        HomeActivity.startActivity(this, 0)
    }

    private fun onBookstoreClick(sender: View) {
        HomeActivity.startActivity(this, 1)
    }

    private fun onExchangeClick(sender: View) {
        // Shows loading and scrolls back to the top, and the new recommendation then replaces the
        // panel through the recommendBook observer.
        loadingView.showLoading(false)
        binding.scrollView.scrollTo(0, 0)
        viewModel.requestRecommendBook(book)
    }

    private fun onReadClick(sender: View) {
        // This local book shadows the field and is the loaded recommendation, not the finished
        // book. It is null before any result arrives or when the last result was null.
        val book = viewModel.recommendBook.value
        if (book == null) {
            ToastUtil.show("参数异常，暂时无法阅读～")
            return
        }

        openReader(book)

        // The click is reported only after the reader has been launched, and it is not reported on
        // the null path above.
        ReportManager.reportBookPlaceClick(book.bookId, "related_recommend")
    }

    private fun openReader(book: BookDetail) {
        // When a local record exists, the reader opens it and its reqId goes to the tracking call.
        // Otherwise the detail is converted with transform() and an empty reqId is sent.
        val localBook = LocalDataRepository.queryBook(book.bookId)

        SensorsUtils.trackBookClick(
            book.bookId,
            "1",
            "book_finish",
            "recommend",
            localBook?.reqId ?: "",
            0,
        )

        if (localBook == null) {
            ReaderActivity.startActivity(
                this,
                book.transform(),
                fromPage = "book_finish",
                fromModule = "recommend",
            )
        } else {
            ReaderActivity.startActivity(
                this,
                localBook,
                fromPage = "book_finish",
                fromModule = "recommend",
            )
        }
    }

    companion object {
        /**
         * Besides the Serializable book, the id and name are also put as separate extras, though
         * this activity reads only "book".
         */
        fun startActivity(context: Context, book: Book) {
            Intent(context, FinishActivity::class.java).apply {
                putExtra("book", book)
                putExtra("book_id", book.bookId)
                putExtra("book_name", book.name)
                context.startActivity(this)
            }
        }
    }
}
