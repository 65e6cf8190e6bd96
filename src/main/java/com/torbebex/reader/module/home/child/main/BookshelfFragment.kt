/*
 * Hosts the bookshelf screen: a grid of the user's books, pull-to-refresh, an edit mode for
 * multi-select deletion, a login tip and a paged "guess you like" section. After onViewCreated
 * sets up the list and observes the view model, each onResume calls refreshShelf, whose view-model
 * load comes back through onBooksLoaded; that replaces the shared books list and refreshes the
 * adapter, exposure tracking and guess paging. Long-press enters edit mode; the remove popup and
 * delete dialog send their actions here, and deletion ends in onDeleteComplete, which resets the
 * editor. The parent container is told of editor and bookstore changes through actionCallback
 * strings.
 */
package com.torbebex.reader.module.home.child.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Book
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.extensions.runOnMain
import com.torbebex.reader.adapter.bookshelf.BookGridHolder
import com.torbebex.reader.adapter.bookshelf.BookListHolder
import com.torbebex.reader.adapter.bookshelf.ShelfGridLayoutManager
import com.torbebex.reader.adapter.bookshelf.ShelfSpanSizeLookup
import com.torbebex.reader.dialog.BookshelfDeleteDialog
import com.torbebex.reader.helper.BookRouterHelper
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.torbebex.reader.popup.CommonRemovePopup
import com.torbebex.reader.viewModel.BookshelfViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.calmeno.novel.ui.activity.VipCenterActivity
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.model.BookList
import com.mitabex.basic.ext.isNotEmptyCollection
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.NetworkUtil
import com.renrezo.base.utils.ToastUtil
import com.renrezo.bookshelf.BookshelfAdapter
import com.gyf.immersionbar.ImmersionBar
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentBookshelfBinding
import com.talrovan.reader.databinding.ViewBookshelfRefreshBinding

import io.reactivex.rxkotlin.subscribeBy

import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.ui.widget.pulllist.SuperSwipeRefreshLayout
import net.ralterio.kit.utils.book.CommonContract
import net.ralterio.kit.utils.user.UserManager

/**
 * 书架 Fragment。
 *
 * 负责承载书架列表、编辑态、下拉刷新以及猜你喜欢相关交互。
 * 通过 [actionCallback] 通知上层容器编辑栏显隐、启动书城等动作。
 */
class BookshelfFragment(
    private val actionCallback: (String) -> Unit
) : BaseFragment() {

    /**
     * BOOKSHELF_NAME is the first argument of every guess-list request; REFRESH_TIMEOUT_MS is
     * compared against lastRefreshTime in showRefreshFailure.
     */
    companion object {
        /** 猜你喜欢接口固定来源标识。 */
        private const val BOOKSHELF_NAME = "书架"
        /** 两次刷新之间的间隔阈值。 */
        private const val REFRESH_TIMEOUT_MS = 30_000
    }

    // region ===== binding & viewModel =====

    private val binding by lazy { FragmentBookshelfBinding.inflate(layoutInflater) }
    /**
     * ViewModelProvider(this) scopes the view model to this fragment instance rather than to its
     * view.
     */
    private val viewModel: BookshelfViewModel by lazy {
        ViewModelProvider(this)[BookshelfViewModel::class.java]
    }
    // endregion

    // region ===== list =====

    // 当前书架数据源
    private val books: ArrayList<Book> = arrayListOf()
    /**
     * Grid of six spans; ShelfSpanSizeLookup, set in initRecyclerView, decides how many of the six
     * each item uses.
     */
    private val layoutManager by lazy { ShelfGridLayoutManager(this.activity, 6) }
    /**
     * Lazy, so it needs an attached activity at first use (onViewCreated); requireActivity throws
     * otherwise.
     */
    private val loadingView by lazy {
        LoadingStatusView(
            requireActivity(),
            binding.container
        )
    }
    /** 书架 RecyclerView 使用的 Adapter。 */
    val adapter by lazy { createAdapter() }

    /** 书籍曝光 helper。 */
    private var exposeHelper: BookExposeHelper? = null
    // endregion

    // region ===== editor =====

    private val removePopup by lazy { createRemovePopup() }
    /**
     * Created on first showDialog from the edit popup; its delete or cancel result goes to
     * onEditorAction.
     */
    private val deleteDialog by lazy { createDeleteDialog() }
    // endregion

    // region ===== header =====

    private val refreshBinding by lazy { createRefreshBinding() }
    // endregion

    // region ===== state =====

    private var lastRefreshTime: Long = 0
    // endregion
    private var loginTipDismissed = false

    /**
     * 处理书籍列表中的单个条目点击。
     *
     * @param book 当前点击的书籍。
     * @param position 该项在 [books] 中的绝对位置。
     */
    @SuppressLint("SetTextI18n")
    private fun onBookClick(book: Book, position: Int) {
        // Drops stale positions, e.g. position 5 when books holds 5 items. In edit mode a tap
        // toggles selection instead of opening the book, then pushes the new count to the popup
        // and asks the parent to refresh its editor bar.
        if (position !in books.indices) return
        if (adapter.isEditMode()) {
            adapter.toggleSelection(position)
            removePopup.updateSelectedCount(adapter.getSelectedCount())
            actionCallback("refresh_shelf_editor")
            return
        }
        // Click tracking uses the position as text and sends an empty reqId when the book has
        // none; the exposure position is looked up by bookId.
        SensorsUtils.trackBookClick(
            book.bookId,
            position.toString(),
            "book_shelf",
            "book_shelf",
            book.reqId ?: "",
            BookExposeHelper.getExposePosition(book.bookId)
        )
        BookRouterHelper.openBook(requireActivity(), book)
    }

    // region ===== helpers =====

    private fun createAdapter(): BookshelfAdapter {
        // The adapter receives the fragment's books list; onBookClick and buildExposeInfo index
        // that same list with adapter positions.
        return BookshelfAdapter(
            books,
            true
        ).apply {
            // Load-more requests start guess paging; every other item event is routed through
            // onAdapterEvent by its type string.
            setOnLoadMoreListener { requestGuessBooks() }
            setOnItemEventListener { eventType, data ->
                onAdapterEvent(eventType, data)
            }
        }
    }

    /** 创建顶部下拉刷新头部。 */
    private fun createHeaderView(): View {
        // Idle header state, matching what onPullStateChanged(false) sets later.
        refreshBinding.text.text = "下拉刷新"
        refreshBinding.icon.visibility = View.VISIBLE
        refreshBinding.icon.setImageResource(R.drawable.bookshelf_refresh_arrow)
        refreshBinding.progress.visibility = View.GONE
        return refreshBinding.root
    }

    /** 创建删除确认弹窗。 */
    private fun createDeleteDialog(): BookshelfDeleteDialog {
        // The dialog's type and clean-cache flag are passed unchanged to onEditorAction.
        return BookshelfDeleteDialog(requireActivity()).apply {
            setDeleteCallback { type, needClean ->
                onEditorAction(type, needClean)
            }
        }
    }

    /** 根据登录态切换登录提示条显隐。 */
    private fun updateLoginTipVisibility() {
        // Once the user closes the tip, it stays hidden for this fragment instance whatever the
        // login state; otherwise it shows only while logged out.
        if (loginTipDismissed) return
        if (!UserManager.isLoggedIn()) {
            binding.loginTip.visibility = View.VISIBLE
        } else {
            binding.loginTip.visibility = View.GONE
        }
    }
    // endregion

    // region ===== guess books =====

    /** 拉取“猜你喜欢”下一页数据。 */
    private fun requestGuessBooks() {
        // Guard against extra requests while one is loading. The page advances only in
        // onGuessLoaded on success, so with page 2 this asks for page 3 (10 items) and a failure
        // retries page 3 next time.
        if (!adapter.canLoadMore()) return

        adapter.setLoading(true)
        val nextPage = adapter.getPage() + 1
        ApiService.getRequestService()
            .requestBookCityGuessList(BOOKSHELF_NAME, nextPage, 10, "", "", "", "")
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onNext = ::onGuessLoaded,
                onError = ::onGuessLoadError
            )
    }

    /** 分页请求失败时关闭继续加载状态。 */
    private fun onGuessLoadError(throwable: Throwable) {
        // A failed page ends paging: loading is cleared and hasMore is set false.
        adapter.setLoading(false)
        adapter.setHasMore(false)
    }

    /** 将“猜你喜欢”分页结果合并到书架列表后。 */
    private fun onGuessLoaded(result: BasicResultV5<List<BookList>>) {
        // Success needs an available result and non-empty data; an empty page is treated as the
        // last one. Loading is cleared after either branch.
        if (result.checkResultAvailable() && result.data.isNotEmptyCollection()) {
            adapter.appendGuessBooks(result.data ?: emptyList())
            adapter.incrementPage()
            adapter.setHasMore(true)
        } else {
            adapter.setHasMore(false)
        }
        adapter.setLoading(false)
    }
    // endregion

    // region ===== header =====

    /**
     * 提供给 [BookExposeHelper] 的可见区域构建器。
     *
     * 只处理 [BookGridHolder] 与 [BookListHolder]。
     */
    private fun buildExposeInfo(holder: RecyclerView.ViewHolder): List<ExposeInfo> {
        // Only book holders yield exposure entries; every other view type returns an empty list.
        if (holder !is BookGridHolder && holder !is BookListHolder) return emptyList()

        val position = holder.bindingAdapterPosition
        // NO_POSITION covers holders that no longer have an adapter position; positions at or past
        // books.size are skipped so every entry maps to a shelf book.
        if (position == RecyclerView.NO_POSITION || position >= books.size) return emptyList()

        val book = books[position]
        if (book.bookId.isEmpty()) return emptyList()

        // Exposure positions are 1-based: adapter position 0 is reported as 1.
        return listOf(ExposeInfo(book.bookId, position + 1, ""))
    }
    // endregion

    // region ===== recycler view =====

    /** 初始化 RecyclerView、适配器、布局管理器与曝光监听。 */
    private fun initRecyclerView() {
        binding.refreshLayout.setHeaderViewBackgroundColor(Color.TRANSPARENT)
        binding.refreshLayout.setHeaderView(createHeaderView())
        binding.refreshLayout.setTargetScrollWithLayout(true)

        // Allows up to 12 recycled holders of view type 0 before extra holders are discarded.
        binding.content.recycledViewPool.setMaxRecycledViews(0, 12)
        // The qualified this@BookshelfFragment picks the fragment's adapter inside the layout
        // manager's apply block.
        binding.content.layoutManager = layoutManager.apply {
            spanSizeLookup = ShelfSpanSizeLookup(this@BookshelfFragment.adapter)
        }
        // All item animations are zeroed and change animations turned off, so notifyDataSetChanged
        // and selection toggles redraw without animating.
        binding.content.isFocusable = false
        (binding.content.itemAnimator)?.addDuration = 0
        (binding.content.itemAnimator)?.changeDuration = 0
        (binding.content.itemAnimator)?.moveDuration = 0
        (binding.content.itemAnimator)?.removeDuration = 0
        (binding.content.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        binding.content.adapter = adapter

        binding.content.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // Built after the adapter is attached; for each visible holder it calls buildExposeInfo to
        // get the book ids to report.
        exposeHelper = BookExposeHelper(
            binding.content,
            "book_shelf",
            "book_shelf",
            ::buildExposeInfo
        )
    }
    // endregion

    // region ===== editor events =====

    /** 处理删除确认弹窗的回调。 */
    private fun onEditorAction(type: String, needClean: Boolean) {
        // Delete with nothing selected returns without deleting or closing anything; cancel leaves
        // edit mode through hideEditor.
        when (type) {
            "delete" -> {
                val selectedBooks = adapter.getSelectedBooks()
                if (selectedBooks.isEmpty()) return
                deleteBooks(selectedBooks, needClean)
            }

            "cancel" -> {
                actionCallback("hide_shelf_editor")
                hideEditor()
            }
        }
    }

    /** 处理编辑栏全选与删除动作。 */
    private fun onPopupAction(popup: CommonRemovePopup, type: String) {
        // Select-all passes the popup's current allSelected flag; delete only opens the
        // confirmation dialog, and the deletion itself happens in onEditorAction.
        when (type) {
            "select_all" -> setAllSelected(popup.allSelected)
            "delete" -> deleteDialog.showDialog()
        }
    }

    /** 创建编辑栏。 */
    private fun createRemovePopup(): CommonRemovePopup {
        return CommonRemovePopup(requireActivity()).apply {
            // Inside apply, this is the popup, so onPopupAction can read that popup's allSelected.
            actionCallback = { onPopupAction(this, it) }
        }
    }
    // endregion

    // region ===== refresh =====

    /** 创建下拉刷新头部的 binding。 */
    private fun createRefreshBinding(): ViewBookshelfRefreshBinding {
        // Inflated without a parent because the root is handed to the refresh layout through
        // setHeaderView.
        return ViewBookshelfRefreshBinding.inflate(layoutInflater, null, false)
    }
    // endregion

    // region ===== data observe =====

    /**
     * 根据书架数据更新“猜你喜欢”能力开关。
     *
     * 书架为空时不触发猜你喜欢；从空态恢复有书时，再请求一次。
     */
    private fun onBooksChanged(list: List<Book>?) {
        // Guess loading is on only when the list is non-null and non-empty. A request fires only
        // on the off-to-on change: 0 books then 3 triggers one request, 3 then 4 triggers none.
        val guessEnabled = !list.isNullOrEmpty()
        val oldGuessEnabled = adapter.isGuessEnabled()

        adapter.setGuessEnabled(guessEnabled)

        if (guessEnabled && !oldGuessEnabled) {
            requestGuessBooks()
        }
    }

    /**
     * 接收书架数据变更。
     *
     * 新一轮数据到来时统一收口以下动作：
     * - 关闭 loading
     * - 刷新列表
     * - 通知曝光 helper
     * - 根据数据恢复猜你喜欢
     * - 延迟展示手势引导
     * - 更新登录提示显隐
     */
    private fun onBooksLoaded(list: ArrayList<Book>?) {
        // Closes both the first-load progress view and any refresh header still running before the
        // list is rebuilt.
        loadingView.dismiss()
        // The refreshing header shown on first creation (onActivityCreated) ends with the load.
        binding.refreshLayout.finishRefresh()
        // Cleared even for a null list, so a null emission shows the empty state.
        books.clear()
        if (!list.isNullOrEmpty()) {
            books.addAll(list)
        }
        // Runs after books is refilled because it reads books.isEmpty to switch the empty layout
        // and pull-to-refresh.
        updateEmptyView()
        onBooksChanged(list)
        // Adapter and exposure are refreshed after books changes; the hand guide waits 1000 ms so
        // the list has time to lay out.
        adapter.notifyDataSetChanged()
        exposeHelper?.refreshExpose()
        runDelayed(1000) { showHandGuideDelayed() }

        updateLoginTipVisibility()

    }

    /** 数据加载完成后恢复空态与常规态之间的切换。 */
    private fun updateEmptyView() {
        // Skips when detached; isFinishing != false is also true when activity is null.
        if (!isAdded) return
        if (activity?.isFinishing != false) return
        if (books.isEmpty()) {
            // An empty shelf turns off pull-to-refresh and shows the empty layout; a non-empty
            // shelf does the reverse.
            binding.refreshLayout.setPullToRefreshEnabled(false)
            binding.emptyLayout.root.visibility = View.VISIBLE
        } else {
            binding.refreshLayout.setPullToRefreshEnabled(true)
            binding.emptyLayout.root.visibility = View.GONE
        }
    }

    /** 监听书架数据流。 */
    @SuppressLint("NotifyDataSetChanged")
    private fun observeData() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // new view registers once rather than adding to an old observer.
        viewModel.getBooksData().observe(viewLifecycleOwner, ::onBooksLoaded)
    }
    // endregion

    // region ===== hand guide =====

    /**
     * 在开关开启时展示手势引导。
     *
     * 引导锚点固定落在第二个 item。
     */
    private fun showHandGuide() {
        // Any exception during layout lookups is caught and printed; the return statements leave
        // showHandGuide itself because runCatching is inline.
        runCatching {
            if (!BasicVariable.isHandGuideEnabled() || layoutManager.childCount < 1) return

            binding.content.scrollToPosition(0)
            // After scrolling to the top, the anchor is the second laid-out child; with only one
            // child, getChildAt(1) is null and no guide is shown.
            val view: View? = layoutManager.getChildAt(1)
            view ?: return

            val handView = binding.hand
            val handParams = handView.layoutParams as ViewGroup.MarginLayoutParams
            // Places the hand 60 dp above the anchor's bottom edge and 30 dp left of its right
            // edge.
            handParams.topMargin = view.bottom - BasicResource.dp(60)
            handParams.leftMargin = view.right - BasicResource.dp(30)
            handView.layoutParams = handParams
            handView.visibility = View.VISIBLE
            BasicAnimations.startHandAnimation(
                handView,
                12f,
                1000L,
                3
            ) {
                hideHandGuide()
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    /** 延迟回调中执行手势引导。 */
    private fun showHandGuideDelayed() {
        showHandGuide()
    }

    /** 关闭并复位手势引导视图。 */
    private fun hideHandGuide() {
        // Hides the hand, clears its animation and writes false through
        // BasicVariable.setHandGuideShown.
        binding.hand.visibility = View.GONE
        binding.hand.animation = null
        BasicVariable.setHandGuideShown(false)
    }
    // endregion

    // region ===== events =====

    /**
     * 统一处理列表项上报事件。
     *
     * 事件来源包括：
     * - 书籍点击 / 长按
     * - 登录态唤起入口
     * - 底部书城入口
     * - VIP 入口
     */
    private fun onAdapterEvent(type: String, data: HashMap<String, Any?>?) {
        when (type) {
            "BookClick" -> {
                // Expects "book" as a Book and "position" as an Int; a missing key gives null and
                // the click is ignored.
                val book = data?.get("book") as Book?
                val position = data?.get("position") as Int?
                if (book != null && position != null) {
                    onBookClick(book, position)
                }
            }

            "BookLongClick" -> onBookLongClick()

            "ReadTask" -> {
                // Logged-in users go to HomeActivity with argument 2; others go to the login
                // entry.
                if (UserManager.isLoggedIn()) {
                    HomeActivity.startActivity(requireContext(), 2)
                } else {
                    WXEntryActivity.startActivity(requireActivity())
                }
            }

            "start_bookstore" -> actionCallback("start_bookstore")
            "start_vip_center"->VipCenterActivity.startActivity(requireActivity())
        }
    }
    // endregion

    // region ===== view setup =====

    /** “去书城”空态入口。 */
    private fun onBookstoreClick(view: View) {
        actionCallback("start_bookstore")
    }

    /** 跳转到登录引导页。 */
    private fun onLoginClick(view: View) {
        WXEntryActivity.startActivity(requireActivity())
    }

    /** 关闭登录提示条。 */
    private fun onCloseLoginTip(view: View) {
        // Setting the flag stops later updateLoginTipVisibility calls from showing the tip again.
        loginTipDismissed = true
        binding.loginTip.visibility = View.GONE
    }

    /** 处理下拉刷新：无网络时直接收起头部，否则结束刷新并提示。 */
    private fun showRefreshFailure() {
        // This pull handler does not reload the shelf; it only ends the header and shows a toast.
        // When networkType returns 80 the header is collapsed with an error toast; otherwise it
        // finishes with a done toast. Toasts show only while attached.
        when {
            NetworkUtil.networkType() == 80 -> {
                binding.refreshLayout.setRefreshing(false)
                if (isAdded) ToastUtil.showToast(R.string.bookshelf_network_error, 2_000L)
            }
            Math.abs(System.currentTimeMillis() - lastRefreshTime) <= REFRESH_TIMEOUT_MS -> {
                binding.refreshLayout.finishRefresh()
                if (isAdded) ToastUtil.showToast(R.string.bookshelf_refresh_done, 2_000L)
            }
            else -> {
                binding.refreshLayout.finishRefresh()
                if (isAdded) ToastUtil.showToast(R.string.bookshelf_refresh_done, 2_000L)
            }
        }
    }
    // endregion

    // region ===== lifecycle =====

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no books yet, the header starts in its refreshing state; the first onBooksLoaded
        // call ends it with finishRefresh.
        if (books.isEmpty()) {
            binding.refreshLayout.setRefreshing(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is lazy on the fragment, so every call returns the same inflated root.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Progress stays until onBooksLoaded dismisses it; the list and exposure helper are set up
        // before observeData so the first data finds them ready.
        loadingView.showProgress(false)
        initRecyclerView()

        binding.refreshLayout.setOnPullRefreshListener(object : SuperSwipeRefreshLayout.OnPullRefreshListener {
            override fun onPullDistance(distance: Int) {}
            // Pulled past the threshold shows the release text and flips the arrow 180 degrees;
            // otherwise the pull text and 0 degrees.
            override fun onPullStateChanged(isPullDown: Boolean) {
                refreshBinding.progress.visibility = View.GONE
                refreshBinding.text.text = if (isPullDown) "松开刷新" else "下拉刷新"
                refreshBinding.icon.visibility = View.VISIBLE
                refreshBinding.icon.rotation = if (isPullDown) 180f else 0f
            }

            // Switches the header to its progress state, then showRefreshFailure ends the refresh.
            override fun onRefresh() {
                refreshBinding.text.text = "正在刷新"
                refreshBinding.icon.visibility = View.GONE
                refreshBinding.progress.visibility = View.VISIBLE
                showRefreshFailure()
            }

        })
        binding.login.setDebouncedClickListener(::onLoginClick)
        binding.close.setDebouncedClickListener(::onCloseLoginTip)
        binding.emptyLayout.action.setDebouncedClickListener(::onBookstoreClick)
        observeData()
    }

    override fun onVisible() {
        super.onVisible()
        // Reapplies dark status bar text each time the fragment becomes visible.
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            init()
        }
    }

    override fun onDetach() {
        super.onDetach()
        try {
            // Uses reflection to set Fragment's mChildFragmentManager field to null on detach;
            // missing-field or access errors are only printed.
            val childFragmentManager = Fragment::class.java.getDeclaredField("mChildFragmentManager")
            childFragmentManager.isAccessible = true
            childFragmentManager[this] = null
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the shelf, so the list reflects changes made on other screens.
        exposeHelper?.resume()
        refreshShelf()
    }

    override fun onPause() {
        super.onPause()
        exposeHelper?.pause()
    }

    override fun onDestroyView() {
        // Released and nulled before super so later ?. calls on the helper do nothing.
        exposeHelper?.release()
        exposeHelper = null
        super.onDestroyView()
    }
    // endregion
    fun dismissDeleteDialog() {
        // Returns when the activity is null or finishing; otherwise closes the dialog, notifies
        // the parent and reloads.
        if (activity?.isFinishing != false) return
        deleteDialog.dismissDialog()
        actionCallback("hide_shelf_editor")
        refreshShelf()
    }
    fun isEditMode(): Boolean {
        // True only when the fragment is attached or visible and the adapter is in edit mode.
        return (isAdded || isVisible) && adapter.isEditMode()
    }

    private fun onBookLongClick() {
        if (!adapter.isEditMode()) {
            showEditor()
        }
    }

    fun deleteBooks(bookList: ArrayList<Book>, needCleanCache: Boolean) {
        // onDeleteComplete is handed to the view model as the completion callback.
        viewModel.deleteBooks(bookList, needCleanCache, ::onDeleteComplete)

    }

    private fun onDeleteComplete() {
        // runOnMain runs the editor and dialog reset on the main thread whichever thread invokes
        // the callback.
        runOnMain { hideEditorAndDialog() }
    }

    fun refreshShelf() {
        // Loading is skipped when the activity is null or finishing; results arrive through the
        // observer in onBooksLoaded.
        if (activity?.isFinishing != false) return
        viewModel.loadBooks()
    }

    fun setDisplayMode(mode: Int) {
        // The mode is saved first so the reload that follows uses it.
        CommonContract.saveDisplayMode(mode)
        refreshShelf()
    }

    @SuppressLint("SetTextI18n")
    fun setAllSelected(allSelected: Boolean) {
        // Same popup count update and parent refresh as a single toggle in onBookClick.
        adapter.selectAll(allSelected)
        removePopup.updateSelectedCount(adapter.getSelectedCount())
        actionCallback("refresh_shelf_editor")
    }

    fun clearSelection() {
        adapter.toggleGridMode()
    }

    @SuppressLint("SetTextI18n")
    fun showEditor() {
        // Pull-to-refresh is off while editing so a pull cannot start during selection.
        binding.refreshLayout.setPullToRefreshEnabled(false)
        adapter.setEditMode(true)
        removePopup.showAt(binding.container)
        removePopup.updateSelectedCount(adapter.getSelectedCount())
        actionCallback("show_shelf_editor")
    }

    /** 返回与上层容器通信的回调。 */
    fun getActionCallback() = actionCallback

    /** 当前已选数量。 */
    fun getSelectedCountValue(): Int = adapter.getSelectedCount()

    /** 当前是否已经全选。 */
    fun isAllSelected(): Boolean = adapter.isGridMode()

    /** 退出编辑态并将编辑栏状态全部复位。 */
    fun hideEditor() {
        // Pull-to-refresh comes back on unconditionally; the refreshShelf below reaches
        // updateEmptyView, which turns it off again when the shelf is empty.
        binding.refreshLayout.setPullToRefreshEnabled(true)
        adapter.setEditMode(false)
        removePopup.updateSelectedCount(0)
        removePopup.updateAllSelected(false)
        removePopup.dismiss()
        actionCallback("hide_shelf_editor")
        refreshShelf()
    }

    private fun hideEditorAndDialog() {
        // Editor reset first, then the dialog is closed; each of the two calls reloads the shelf
        // and sends hide_shelf_editor.
        hideEditor()
        dismissDeleteDialog()
    }


}
