/*
 * Shows the full chapter list of one book, passed in as a Parcelable "bookDetail" extra, and lets
 * the user reverse the order, jump to a chapter, start reading or toggle the book on the
 * bookshelf. onCreate wires the views, the scroll listener and the chapter observer, then calls
 * handleIntent, which stores bookDetail and asks the view model to load chapters. The observer
 * refills the shared chapters list in place and notifies the adapter. The scroll listener keeps
 * currentIndex up to date, and updateListOrder reads it when the order flips. bookDetail is
 * lateinit, so most actions first check that it is initialized.
 */
package com.torbebex.reader.module.catalog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.reader.adapter.catalog.CatalogAdapter
import com.torbebex.reader.helper.BookRouterHelper
import com.torbebex.reader.module.splash.SplashActivity
import com.torbebex.reader.viewModel.CatalogViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.orDefault
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseActivity
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityCatalogBinding

/**
 * 小说目录页
 * 展示书籍的完整章节目录，支持跳转到指定章节
 * 集成加载状态管理和书架操作
 */
class CatalogActivity : BaseActivity() {

    /** ViewModel（懒加载） */
    private val viewModel: CatalogViewModel by lazy {
        ViewModelProvider(this).get(CatalogViewModel::class.java)
    }
    /** ViewBinding（懒加载） */
    private val binding: ActivityCatalogBinding by lazy {
        ActivityCatalogBinding.inflate(layoutInflater)
    }

    /** LinearLayoutManager，用于正序/倒序切换 */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /** RecyclerView适配器 */
    private val adapter: CatalogAdapter by lazy {
        // The adapter gets the same chapters instance that the observer clears and refills,
        // followed by notifyDataSetChanged.
        CatalogAdapter(chapters, "Reader").apply {
            setOnChapterClickListener { chapter -> openChapter(chapter) }
        }
    }

    /** 加载状态视图（懒加载） */
    private val loadingView: LoadingStatusView by lazy {
        LoadingStatusView(this, binding.loadingContainer)
    }

    /** 当前书籍详情 */
    lateinit var bookDetail: BookDetail
    /** 当前可见的章节位置 */
    var currentIndex = 0
    /** 是否倒序显示 */
    private var reverseOrder = false

    /** 章节列表数据 */
    var chapters: ArrayList<Chapter> = arrayListOf()

    /**
     * The slide-back gesture is allowed only when another activity sits below this one in the
     * task.
     */
    override fun checkSupportSlideBack(): Boolean {
        return !isTaskRoot
    }

    /**
     * 更新书架按钮状态
     */
    fun updateBookshelfButton(event: String, success: Boolean) {
        // The label changes only on success with one of the two known events, but the button is
        // always re-enabled, undoing the disable done before toggleBookshelf.
        if (success) {
            when (event) {
                "insert_bookshelf" -> {
                    binding.actionInsert.text = "移出书架"
                }

                "delete_bookshelf" -> {
                    binding.actionInsert.text = "加入书架"
                }
            }
        }
        binding.actionInsert.isClickable = true
    }

    /**
     * 打开指定章节开始阅读
     */
    fun openChapter(chapter: Chapter) {
        BookRouterHelper.readChapter(
            this,
            bookDetail,
            chapter,
            "catalog",
            "chapter_list"
        )
    }

    /**
     * 开始阅读当前书籍
     */
    fun startReading() {
        // An empty bookId means there is nothing to open, so no navigation happens.
        if (bookDetail.bookId.isEmpty()) {
            return
        }
        BookRouterHelper.readBook(
            this, bookDetail,
            "catalog",
            "chapter_list"
        )
    }

    /**
     * 退出Activity，如果为任务根则跳转到启动页
     */
    fun exitActivity() {
        // When this is the only activity in the task, the splash screen is launched before
        // finishing, so closing does not leave the task empty.
        if (isTaskRoot) {
            SplashActivity.startActivity(this)
        }
        finish()
    }

    /**
     * Back presses go through exitActivity so they get the same task-root handling as the back
     * button.
     */
    override fun onBackPressed() {
        exitActivity()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The loading state stays visible until the chapter observer either dismisses it or
        // switches it to the empty state.
        loadingView.showLoading(false)

        // 顶部留出状态栏高度
        binding.titleLayout.setPadding(
            0,
            BasicResource.getStatusBarHeight(),
            0,
            0
        )

        // 返回按钮
        binding.back.setDebouncedClickListener {
            exitActivity()
        }

        // 排序按钮
        binding.sortText.setOnClickListener {
            // The flag is flipped first, so the label, the icon and updateListOrder all see the
            // new order.
            reverseOrder = !reverseOrder
            binding.sortText.setText(if (!reverseOrder) R.string.sort_normal else R.string.sort_reversed)

            binding.sortIcon.setImageResource(if (reverseOrder) {
                R.drawable.icon_sort_reversed
            } else {
                R.drawable.icon_sort_normal
            })

            updateListOrder()
        }

        // 配置RecyclerView
        binding.catalogList.adapter = adapter
        binding.catalogList.layoutManager = layoutManager

        binding.catalogList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            @SuppressLint("SetTextI18n")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // If no item is visible, the find methods return -1, and chapters[-1] would throw;
                // runCatching swallows that. In a reversed layout, position 0 sits at the bottom,
                // so the last visible position is the topmost row.
                runCatching {
                    currentIndex = if (reverseOrder) {
                        layoutManager.findLastVisibleItemPosition()
                    } else {
                        layoutManager.findFirstVisibleItemPosition()
                    }
                    if (chapters.isNotEmpty()) {
                        binding.chapterIndicator.text = "第${chapters[currentIndex].sequence}章"
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The chapter indicator is shown only while the list is moving and is hidden once
                // scrolling goes idle.
                binding.chapterIndicator.visibility = if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        })

        binding.fastScroller.setRecyclerView(binding.catalogList)

        binding.fastScroller.setHandleLayout(
            R.layout.layout_fast_scroll_bubble,
            R.id.fast_scroll_text
        )

        binding.actionInsert.setDebouncedClickListener {
            // A tap before a valid intent has set bookDetail does nothing.
            if (::bookDetail.isInitialized) {
                // Disabled until the toggle callback reaches updateBookshelfButton, so repeated
                // taps cannot start overlapping toggles.
                binding.actionInsert.isClickable = false
                viewModel.toggleBookshelf(bookDetail) { action, success ->
                    updateBookshelfButton(action, success)
                }
            }
        }
        binding.actionRead.setDebouncedClickListener {
            if (::bookDetail.isInitialized) {
                startReading()
            }
        }

        binding.chapterIndicator.visibility = View.INVISIBLE

        viewModel.chapterList().observe(this) { result ->
            if (result.isNullOrEmpty()) {
                loadingView.showEmpty(false, "暂无章节数据")
            } else {
                loadingView.dismiss()
                binding.chapterCount.text = "共${result.size}章"
                chapters.clear()
                chapters.addAll(result)
                adapter.notifyDataSetChanged()
            }
        }

        // Retry reloads only when a book was accepted by handleIntent.
        loadingView.setRetryCallback {
            if (::bookDetail.isInitialized) {
                viewModel.loadChapters(bookDetail)
            }
        }

        // Runs after all listeners and observers are attached, so the load it starts has an
        // observer waiting.
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        updateBookshelfAction()
    }

    /**
     * 处理Intent传入的书籍详情
     */
    fun handleIntent(intent: Intent) {
        // Android 13 (API 33) added the class-typed getParcelableExtra; older versions use the
        // deprecated untyped form.
        val book = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("bookDetail", BookDetail::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<BookDetail>("bookDetail")
        }
        // A missing extra or an empty id closes the page, and bookDetail stays uninitialized.
        if (book == null || book.bookId.isEmpty()) {
            exitActivity()
            return
        }
        bookDetail = book
        binding.titleText.text = bookDetail.name.orDefault { "小说目录" }

        viewModel.loadChapters(bookDetail)
    }

    /**
     * 根据当前收藏状态更新书架按钮文本
     */
    private fun updateBookshelfAction() {
        // Reads bookDetail without an isInitialized check, so it depends on handleIntent having
        // set it during onCreate.
        if (bookDetail.bookId.isEmpty()) {
            return
        }
        // The bookshelf state is re-read from local storage on every resume, so changes made on
        // other screens show up when the user returns.
        if (LocalDataRepository.isOnBookshelf(bookDetail.bookId)) {
            binding.actionInsert.text = "移出书架"
        } else {
            binding.actionInsert.text = "加入书架"
        }
    }

    /**
     * 切换正序/倒序排列，并滚动到当前可见章节
     */
    private fun updateListOrder() {
        // The index is kept only when it is a valid non-zero position. For example, with 100
        // chapters, 40 stays 40, while 0 or 100 become 0 and no scroll happens.
        val index = if (currentIndex > 0 && currentIndex < chapters.size) {
            currentIndex
        } else {
            0
        }
        // Reversing the layout flips which end position 0 is drawn at, without reordering the
        // chapters list itself.
        layoutManager.reverseLayout = reverseOrder
        if (index > 0 && index < chapters.size) {
            binding.catalogList.scrollToPosition(index)
        }
    }

    companion object {
        /**
         * 启动目录页
         * @param activity 来源Activity
         * @param bookDetail 书籍详情
         */
        fun startActivity(activity: Activity, bookDetail: BookDetail) {
            // The cast picks the Parcelable overload of putExtra, matching the getParcelableExtra
            // read in handleIntent.
            activity.startActivity(
                Intent(
                    activity, CatalogActivity::class.java
                ).apply {
                    putExtra("bookDetail", bookDetail as Parcelable)
                }
            )
        }
    }
}
