/*
 * Shows one book's detail page and tracks how long it is viewed. The launching intent supplies a
 * book id and tracking fields, and CoverViewModel is asked for the detail, the latest chapter's
 * text and recommendations, each rendered when its LiveData emits. showBookDetail caches the
 * detail, and the author, comment, catalog, reader and bookshelf buttons use that cache, so they
 * do nothing until a detail has arrived. Foreground time is summed across pause and resume, a
 * Timer sends a heartbeat event every 30 seconds, and onDestroy sends an exit event with the total
 * seconds. handleIntent runs on create and on each new intent, and resets these counters each
 * time.
 */
package com.torbebex.reader.module.cover

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.BasalBookDetail
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.reader.adapter.cover.CoverAdapter
import com.torbebex.reader.adapter.cover.CoverSpanSizeLookup
import com.torbebex.reader.bean.cover.CoverItem
import com.torbebex.reader.extensions.loadRoundedCorners
import com.torbebex.reader.module.books.author.AuthorBooksActivity
import com.torbebex.reader.module.books.category.CategoryBooksActivity
import com.torbebex.reader.module.catalog.CatalogActivity
import com.torbebex.reader.module.comments.CommentsActivity
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.viewModel.CoverViewModel
import com.torbebex.reader.widget.CategoryView
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseActivity
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityCoverBinding
import java.util.Timer
import java.util.TimerTask
import net.ralterio.kit.app.core.SensorsUtils

class CoverActivity : BaseActivity() {

    private val binding by lazy { createBinding() }

    private val loadingStatusView by lazy { createLoadingStatusView() }
    private val viewModel by lazy { createViewModel() }

    /**
     * CoverAdapter holds this same list object. The coverItems observer refills it in place and
     * then notifies the adapter, so it must never be reassigned.
     */
    private val items = arrayListOf<CoverItem>()
    private val layoutManager by lazy { createLayoutManager() }
    /**
     * An empty bookId makes handleIntent finish the activity, and the heartbeat and exit events
     * are skipped while it is empty.
     */
    private var bookId: String = ""
    private var fromPage: String = ""
    private var fromModule: String = ""
    private var reqId: String = ""
    /**
     * enterTime marks the start of the view session, and the heartbeat and exit events require it
     * to be above 0.
     */
    private var enterTime: Long = 0
    /**
     * accumulatedMillis sums finished foreground intervals. resumeTime holds the start of the
     * current interval, or 0 while paused.
     */
    private var accumulatedMillis: Long = 0
    private var resumeTime: Long = 0
    /**
     * catalogClicked and readClicked are 0/1 flags sent with each heartbeat and exit event. Clicks
     * set them, and each handled intent clears them.
     */
    private var catalogClicked = 0
    private var readClicked = 0
    /**
     * bookDetail stays null until the first detail is shown. The click handlers that depend on it
     * do nothing before then.
     */
    private var bookDetail: BookDetail? = null

    private val adapter by lazy(::createAdapter)
    
    private var heartbeatTimer: Timer? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.topGuideline.setGuidelineBegin(BasicResource.topInset())

        // The loading state stays up until the bookDetail observer dismisses it or switches it to
        // the empty state.
        loadingStatusView.showLoading(false)

        binding.back.setDebouncedClickListener {
            finish()
        }

        binding.author.setDebouncedClickListener {
            bookDetail?.let { detail ->
                AuthorBooksActivity.start(this, detail.author ?: "")
            }
        }

        binding.scorePrompt.setDebouncedClickListener {
            bookDetail?.let { detail ->
                CommentsActivity.start(this, detail.bookId, detail.name)
            }
        }

        binding.catalog.setDebouncedClickListener {
            openCatalog()
        }

        binding.actionInsert.setDebouncedClickListener {
            val detail = bookDetail ?: return@setDebouncedClickListener

            // 禁用按钮，避免重复触发
            binding.actionInsert.isClickable = false

            viewModel.addToBookshelf(detail) { action, success ->
                updateBookshelfButton(action, success)
            }
        }

        binding.actionReader.setDebouncedClickListener {
            openReader()
        }

        loadingStatusView.setRetryCallback {
            loadBookDetail()
        }

        binding.scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            // 标题随滚动渐显
            val maxDistance = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                166f,
                resources.displayMetrics
            )
            // The title alpha follows the scroll offset across 166dp. At density 3 that is 498px,
            // so scrollY 249 gives 0.5, and anything past 498 is clamped to 1.
            val alpha = (binding.scrollView.scrollY / maxDistance).coerceIn(0f, 1f)
            binding.toolbarTitle.alpha = alpha
        }

        // The lookup lets adapter rows take different widths within the 4-span grid made by
        // createLayoutManager.
        val coverSpanSizeLookup = CoverSpanSizeLookup(adapter)

        layoutManager.spanSizeLookup = coverSpanSizeLookup

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        viewModel.bookDetail.observe(this) { bookDetail ->
            if (bookDetail != null) {
                loadingStatusView.dismiss()
                showBookDetail(bookDetail)
            } else {
                // When the emitted detail is null, the empty state is shown with a message, and
                // the cached bookDetail stays unchanged.
                loadingStatusView.showEmpty(false, "暂无书籍详情数据")
            }
        }

        viewModel.chapter.observe(this) { chapter ->
            if (chapter?.content == "null" || chapter?.content.isNullOrEmpty()) {
                chapter?.content = "文章内容较短，可能非正文，正在抓紧修复中..."
            }
            binding.chapterContent.setContent(chapter?.content ?: "", 6)
        }

        viewModel.coverItems.observe(this) {
            // A null or empty emission is ignored, so the previously shown items remain.
            if (it != null && it.isNotEmpty()) {
                items.clear()
                items.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }

        handleIntent(intent)
    }

    override fun checkSupportSlideBack(): Boolean {
        // Slide-back is allowed only when another activity is below this one in the tracked stack.
        return ActivityLifecycleHelper.activityStack.size > 1
    }

    private fun createViewModel() = ViewModelProvider(this).get(CoverViewModel::class.java)

    private fun createBinding() = ActivityCoverBinding.inflate(layoutInflater)

    private fun createLoadingStatusView() = LoadingStatusView(this, binding.loadingContainer)

    private fun createLayoutManager(): GridLayoutManager = GridLayoutManager(this, 4)

    /**
     * Each adapter callback goes to a different place: comment likes are reported through the view
     * model, the title opens the comments page, and a related book opens another CoverActivity.
     */
    private fun createAdapter() = CoverAdapter(items).apply {
        commentClickListener = { commentItem ->
            viewModel.reportBookCommentLike(commentItem)
        }
        titleClickListener = {
            openCommentsInternal()
        }
        bookClickListener = { bookDetail ->
            openRelatedBook(bookDetail)
        }
    }

    fun handleIntent(intent: Intent?) {
        // A null intent leaves the previous fields in place, so the id check below then tests the
        // old bookId.
        intent?.let {
            bookId = it.getStringExtra("book_id") ?: ""
            fromPage = it.getStringExtra("from_page") ?: ""
            fromModule = it.getStringExtra("from_module") ?: ""
            reqId = it.getStringExtra("req_id") ?: ""
            viewModel.source = it.getStringExtra("req_id") ?: ""

        }
        if (bookId.isEmpty()) {
            finish()
            return
        }
        // Each handled intent starts a new session: the counters are reset, an Enter event with
        // zero counts is sent, the heartbeat is restarted and the detail is requested.
        enterTime = System.currentTimeMillis()
        accumulatedMillis = 0
        // resumeTime is set here so the first foreground interval counts from entry. onResume
        // leaves it alone because it is already nonzero.
        resumeTime = System.currentTimeMillis()
        catalogClicked = 0
        readClicked = 0
        SensorsUtils.trackBookView(bookId, "Enter", fromPage, fromModule, 0, 0, 0, 0, reqId)
        startHeartbeat()
        loadBookDetail()
    }

    /**
     * This also serves as the retry action of the loading view.
     */
    fun loadBookDetail() {
        viewModel.requestBookDetail(bookId)
    }

    private fun openCatalog() {
        // The flag is set even when the catalog does not open because the detail is missing or has
        // an empty id.
        catalogClicked = 1
        bookDetail?.let {
            if (it.bookId.isNotEmpty() && it.catalogId.isNotEmpty()) {
                CatalogActivity.startActivity(this, it)
            }
        }
    }

    fun openCommentsInternal() {
        CommentsActivity.start(this, bookId, bookDetail?.name)
    }

    /**
     * The related book opens with fixed source labels and the current reqId, and with the
     * listen-button flag false.
     */
    fun openRelatedBook(basalBook: BasalBookDetail) {
        CoverActivity.startActivity(
            this,
            basalBook.bookId,
            false,
            "book_detail",
            "book_detail_related",
            reqId
        )
    }

    fun openReader() {
        bookDetail?.let {
            if (it.bookId.isNotEmpty()) {
                // Unlike catalogClicked, this flag is set only when the reader is actually
                // launched.
                readClicked = 1
                ReaderActivity.startActivity(this, it.transform(), "detail_start", fromPage, fromModule)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showBookDetail(bookDetail: BookDetail) {
        // Caching the detail here enables the click handlers and the bookshelf refresh in
        // onResume.
        this.bookDetail = bookDetail

        // 确保滚动到顶部
        binding.scrollView.smoothScrollTo(0, 0)

        // 基础信息
        binding.toolbarTitle.text = bookDetail.name
        // An empty cover URL skips loading, so whatever image the view already holds stays.
        if (bookDetail.cover.isNotEmpty()) {
            binding.cover.loadRoundedCorners(bookDetail.cover, 6)
        }
        binding.bookName.text = bookDetail.name
        binding.author.text = bookDetail.author
        binding.author.paint.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

        // 评分
        binding.score.text = "${bookDetail.score}"

        // 读者数
        binding.readNumber.text = CommonMethodUtil.formatCount(bookDetail.readNumber)
        // The unit switches at 10000 readers: for example, 9999 shows 人 and 10000 shows 万.
        binding.readNumberUnit.text = if (bookDetail.readNumber >= 10000) "万" else "人"

        // 章节数
        binding.chapterCount.text = bookDetail.chapterCount.toString()

        // 连载状态
        binding.serialStatus.text = if (bookDetail.serial) "连载中" else "已完结"

        // 标签
        if (bookDetail.categories.isNotEmpty()) {
            // Category views added for an earlier detail are removed first, so showing a second
            // book does not stack its tags onto the old ones.
            val preReferencedIds = binding.categoryFlow.referencedIds

            if (preReferencedIds.isNotEmpty()) {
                for (id in binding.categoryFlow.referencedIds) {
                    val view = binding.categoryLayout.getViewById(id)

                    // getViewById can return null for an id that is no longer a child, so the
                    // check avoids removing nothing.
                    if (view != null) {
                        binding.categoryLayout.removeView(view)
                    }
                }
            }

            val ids = arrayListOf<Int>()

            for (category in bookDetail.categories) {
                val categoryView = CategoryView(this)

                categoryView.setCategory(category, false)
                categoryView.setDebouncedClickListener {
                    CategoryBooksActivity.start(this, category)
                }

                // The ids are collected and assigned to referencedIds once the loop ends, which
                // replaces the flow's references with exactly this book's views.
                ids.add(categoryView.id)
                // Each view must be a child of categoryLayout as well as referenced by the flow,
                // or the flow cannot position it.
                binding.categoryLayout.addView(categoryView)
                binding.categoryFlow.addView(categoryView)
            }

            binding.categoryFlow.referencedIds = ids.toIntArray()
            binding.categoryLayout.visibility = View.VISIBLE
        } else {
            binding.categoryLayout.visibility = View.GONE
        }

        // 简介
        binding.description.setContent(bookDetail.description, 3)

        // 更新书架按钮状态
        updateBookshelfState(bookDetail)

        // 绑定听书按钮
        bindActionListener(bookDetail)

        // 显示最新章节
        val chapter = bookDetail.chapter

        // The chapter summary and the content request depend on a latest chapter, and the section
        // is hidden when there is none.
        if (chapter != null) {
            binding.chapterSummary.text = if (bookDetail.serial) {
                "连载至第${bookDetail.chapterCount}章 ∙ 连载中"
            } else {
                "共${bookDetail.chapterCount}章 ∙ 已完结"
            }

            binding.chapterTitle.text = chapter.title
            viewModel.requestChapterContent(chapter)
        }

        binding.chapter.visibility = if (bookDetail.chapter == null) View.GONE else View.VISIBLE

        // Recommendations are requested for each detail shown and arrive through the coverItems
        // observer.
        viewModel.requestBookRecommend(bookDetail.bookId)

        binding.wordCount.text = "字数：${CommonMethodUtil.formatWordCount(bookDetail.wordCount)}字"
    }

    /**
     * 绑定听书按钮点击
     */
    fun bindActionListener(bookDetail: BookDetail) {
        // Rebinding replaces the previous listener, so the listen page always receives the detail
        // shown most recently.
        binding.actionListener.setDebouncedClickListener {
            ListenerActivity.startActivity(this, bookDetail.transform())
        }
    }

    /**
     * 更新书架状态
     */
    fun updateBookshelfState(bookDetail: BookDetail) {

        // The label comes from local storage, so calling this from onResume reflects shelf changes
        // made on other screens.
        if (LocalDataRepository.isInBookshelf(bookDetail.bookId)) {
            binding.bookshelfText.text = "移出书架"
            binding.bookshelfIcon.setImageResource(R.drawable.ic_bookshelf_remove)
        } else {
            binding.bookshelfText.text = "加入书架"
            binding.bookshelfIcon.setImageResource(R.drawable.ic_bookshelf_add)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
    /**
     * 更新书架按钮状态
     */
    fun updateBookshelfButton(action: String, success: Boolean) {
        // The label changes only on success and for the two known action names. The button is
        // re-enabled in every case.
        if (success) {
            if (action == "insert_bookshelf") {
                binding.bookshelfText.text = "移出书架"
                binding.bookshelfIcon.setImageResource(R.drawable.ic_bookshelf_remove)
            } else if (action == "delete_bookshelf") {
                binding.bookshelfText.text = "加入书架"
                binding.bookshelfIcon.setImageResource(R.drawable.ic_bookshelf_add)
            }
        }

        binding.actionInsert.isClickable = true
    }
    private fun startHeartbeat() {
        // The old timer is cancelled before a new one is made, so repeated handleIntent calls
        // never leave two heartbeats running.
        heartbeatTimer?.cancel()
        heartbeatTimer = Timer()
        heartbeatTimer?.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer's own thread, starting 30 seconds after scheduling and
                // repeating every 30 seconds.
                if (bookId.isNotEmpty() && enterTime > 0) {
                    SensorsUtils.trackBookView(bookId, "Heartbeat", fromPage, fromModule, 1, catalogClicked, readClicked, 0, reqId)
                }
            }
        }, 30000, 30000)
    }
    private fun stopHeartbeat() {
        heartbeatTimer?.cancel()
        heartbeatTimer = null
    }
    override fun onPause() {
        super.onPause()
        // Pausing closes the current foreground interval into accumulatedMillis.
        accumulateElapsed()
    }

    override fun onResume() {
        super.onResume()
        // A new interval opens only when a session exists and the last one was closed by onPause.
        if (enterTime > 0 && resumeTime == 0L) {
            resumeTime = System.currentTimeMillis()
        }
        bookDetail?.let { updateBookshelfState(it) }
    }
    override fun onDestroy() {
        stopHeartbeat()
        // The exit event includes foreground seconds counted up to this moment, including an
        // interval that is still open.
        if (bookId.isNotEmpty() && enterTime > 0) {
            SensorsUtils.trackBookView(bookId, "Exit", fromPage, fromModule, 1, catalogClicked, readClicked, getElapsedSeconds(), reqId)
        }
        super.onDestroy()
    }
    private fun accumulateElapsed() {
        // For example, resuming at 10000 ms and pausing at 25000 ms adds 15000 to
        // accumulatedMillis and sets resumeTime back to 0.
        if (resumeTime > 0) {
            accumulatedMillis += System.currentTimeMillis() - resumeTime
            resumeTime = 0
        }
    }

    private fun getElapsedSeconds(): Int {
        val current = if (resumeTime > 0) System.currentTimeMillis() - resumeTime else 0
        // Integer division truncates: 15000 accumulated plus 4999 in the open interval gives 19999
        // ms, which reports 19 seconds.
        return ((accumulatedMillis + current) / 1000).toInt()
    }

    companion object {
        /**
         * The extra keys must match the ones read in handleIntent, and reqId defaults to empty.
         */
        fun startActivity(context: Context, bookId: String, isShowListenBtn: Boolean = false, fromPage: String = "", fromModule: String = "", reqId: String = "") {
            val intent = Intent(context, CoverActivity::class.java)
            intent.putExtra("book_id", bookId)
            intent.putExtra("is_show_listen_btn", isShowListenBtn)
            intent.putExtra("from_page", fromPage)
            intent.putExtra("from_module", fromModule)
            intent.putExtra("req_id", reqId)
            context.startActivity(intent)
        }
    }
}
