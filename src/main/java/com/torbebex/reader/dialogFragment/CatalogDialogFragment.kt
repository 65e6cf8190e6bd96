/*
 * Shows a book's chapter catalog in a styled dialog. When the view is created it shows a loading
 * state, wires the close and order buttons, attaches the adapter and layout manager to the chapter
 * list, observes the view model's chapter LiveData and asks it to load chapters for bookDetail.
 * Loaded chapters are copied into the same list the adapter was built on. The reverse flag and
 * savedPosition both feed applyLayoutState. Choices leave through callback as "Close" with null or
 * "Chapter" with the chapter, and bookDetail, listenerName and callback must be set before
 * onViewCreated.
 */
package com.torbebex.reader.dialogFragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.reader.adapter.catalog.CatalogAdapter
import com.torbebex.reader.base.BaseDialogFragment
import com.torbebex.reader.viewModel.CatalogViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.cache.isChapterCached
import com.renrezo.base.utils.NetworkUtil
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogFragmentCatalogBinding

class CatalogDialogFragment : BaseDialogFragment() {

    /**
     * 错误了需要重新拉取 bookDetail
     */
    var bookDetail : BookDetail? = null
    // 监听器名称
    var listenerName = "Listener"

    // 保存的位置信息，默认为 0，即第一个项目
    var savedPosition: Int = 0

    // 回调函数，处理关闭和章节选择等事件
    var callback: ((String, Chapter?) -> Unit)? = null

    /**
     * Null until onCreateView, and every view access goes through ?., so earlier calls change
     * nothing.
     */
    private var binding: DialogFragmentCatalogBinding? = null

    /**
     * ViewModelProvider(this) scopes the view model to this fragment rather than its activity.
     */
    private val viewModel by lazy { createViewModel() }

    /**
     * The same instance is passed to CatalogAdapter, so clearing and refilling it here changes the
     * adapter's data directly.
     */
    private val chapters = ArrayList<Chapter>()

    /**
     * Built on first access in onViewCreated, so listenerName is read once then and later changes
     * are ignored.
     */
    private val adapter by lazy { createAdapter() }

    // LayoutManager 用于 RecyclerView，管理章节项目的布局
    private var layoutManager: LinearLayoutManager? = null

    // LoadingStatusView，用于显示加载状态
    private val loadingStatusView by lazy { createLoadingStatusView() }

    // 章节顺序是否反转
    private var reverseOrder = false
        set(value) {
            // The setter runs on every assignment, so the icon, label and layout are always
            // refreshed together.
            field = value
            binding?.orderIcon?.setImageResource(if (reverseOrder) R.drawable.ic_catalog_order_reverse else R.drawable.ic_catalog_order_normal)
            binding?.orderText?.setText(if (!reverseOrder) R.string.catalog_order_normal else R.string.catalog_order_reverse)
            // Flipping the order also scrolls back to savedPosition; with 20 chapters and
            // savedPosition 5 it scrolls to item 5 in the new direction.
            applyLayoutState()
        }

    //////////////////////////////////////////////// 获取数据 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun onChaptersLoaded(list: List<Chapter>?) {
        // A null or empty result shows the empty state and leaves any earlier chapters in place.
        if (!list.isNullOrEmpty()) {
            loadingStatusView.dismiss()
            // 章节加载成功，更新适配器的数据
            chapters.clear()
            chapters.addAll(list)
            adapter.notifyDataSetChanged()

            // Runs after the list is filled, because the range check on savedPosition depends on
            // chapters.size.
            applyLayoutState()
        } else {
            loadingStatusView.showEmpty(false, "暂无章节数据")
        }

        // Overwrites the serial-only text set in onViewCreated; a serial book with 120 chapters
        // shows "连载中 ｜ 共120章", and a null list shows 共0章.
        val serialState = if (bookDetail?.serial == true) "连载中" else "已完结"
        binding?.statusText?.text = "$serialState ｜ 共${list?.size ?: 0}章"
    }

    /**
     * 刷新 adapter
     */
    fun refreshAdapter(){
        // Redraws every row from the current chapters list without reloading it.
        adapter.notifyDataSetChanged()
    }

    //////////////////////////////////////////////// 初始化 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // 应用当前的章节顺序和位置状态
    private fun applyLayoutState() {
        // 设置布局管理器的反转状态
        layoutManager?.reverseLayout = reverseOrder

        // 如果保存的位置在有效范围内，滚动到该位置
        if (savedPosition > 0 && savedPosition < chapters.size) {
            // Skipped for savedPosition 0 or any value at or past the end; with 10 chapters,
            // savedPosition 10 does not scroll.
            layoutManager?.scrollToPositionWithOffset(savedPosition, 0)
        }
    }

    // 创建 LoadingStatusView，用于显示加载或错误状态
    private fun createLoadingStatusView(): LoadingStatusView =
        LoadingStatusView(requireActivity(), binding?.contentLayout)

    // 创建 CatalogViewModel，用于处理章节数据的加载和管理
    private fun createViewModel(): CatalogViewModel {
        return ViewModelProvider(this)[CatalogViewModel::class.java]
    }

    // 创建 CatalogAdapter，用于展示章节列表
    private fun createAdapter(): CatalogAdapter {
        // Chapter taps are routed through onChapterItemClick to the network check in
        // onChapterClicked.
        return CatalogAdapter(chapters, listenerName).also {
            it.setOnChapterClickListener {
                onChapterItemClick(it)
            }
        }
    }

    //////////////////////////////////////////////// 点击事件 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private fun onChapterItemClick(it: Chapter) {
        // 用户点击章节，处理章节点击事件
        onChapterClicked(it)
    }

    private fun onCloseClicked(view: View) {
        // The dialog does not dismiss itself here; the callback receives "Close" with a null
        // chapter.
        callback?.invoke("Close", null)
    }

    private fun toggleOrder() {
        // Goes through the reverseOrder setter, which updates the icon, label and layout.
        reverseOrder = !reverseOrder
    }

    private fun onChapterClicked(it: Chapter) {
        // Only uncached chapters are blocked, and only when the network type equals 80; cached
        // chapters open regardless.
        if (!isChapterCached(it) && NetworkUtil.getNetworkType() == 80) {
            // 网络不佳，显示提示信息
            ToastUtil.showToast("网络不给力，请稍后重试~")
            // Returning here skips the callback, so the dialog stays open on the catalog.
            return
        }

        // 章节被选中，触发回调
        callback?.invoke("Chapter", it)
    }

    // 重新加载
    private fun onRetry() {
        // Does nothing without bookDetail; a result arrives through the LiveData observer set in
        // onViewCreated.
        bookDetail?.let { viewModel.loadChapters(it) }
    }

    //////////////////////////////////////////////// 初始化周期 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CatalogDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载对话框的视图布局
        binding = DialogFragmentCatalogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        // The window is set up on every resume, before the superclass's onResume.
        setupDialogWindow()
        super.onResume()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 默认显示正在加载
        loadingStatusView.showLoading(false, true)

        // 设置关闭按钮点击事件
        binding?.closeButton?.setDebouncedClickListener { onCloseClicked(it) }

        // 设置顺序按钮点击事件
        binding?.orderText?.setDebouncedClickListener { toggleOrder() }

        // 初始化 RecyclerView 的 LayoutManager
        layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

        // 设置 RecyclerView 的适配器和 LayoutManager
        binding?.chapterList?.adapter = adapter
        binding?.chapterList?.layoutManager = layoutManager


        // 设置滚动条控件与 RecyclerView 关联
        binding?.fastScroller?.setRecyclerView(binding?.chapterList)
        binding?.fastScroller?.setHandleLayout(R.layout.fast_scroller_handle, R.id.fast_scroller_bubble)

        // 监听数据加载结果
        val chapterLiveData = viewModel.chapterLiveData()
        // Each load result, including retries, reaches onChaptersLoaded while the fragment is at
        // least started; it is registered before loadChapters runs below.
        chapterLiveData.observe(this) { onChaptersLoaded(it) }

        // 设置错误点击回调函数
        loadingStatusView.setRetryCallback { onRetry() }

        // 加载数据
        bookDetail?.let {
            // Without bookDetail nothing loads and the loading state stays up.
            val serialState = if (bookDetail?.serial == true) "连载中" else "已完结"
            binding?.statusText?.text = serialState
            viewModel.loadChapters(it) // 加载章节数据
        }
    }
}
