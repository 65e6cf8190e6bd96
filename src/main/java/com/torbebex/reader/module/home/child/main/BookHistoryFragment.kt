/*
 * Shows the reading history as a list that can be filtered by the tabs "total", "read", "listen",
 * "drama" and "comedy_drama", loading rows through ReadHistoryViewModel and drawing them with
 * BookHistoryAdapter. A tab click goes through switchType, which stores currentType, restyles the
 * tabs, leaves edit mode and requests that type; the observed result then refills the histories
 * list and refreshes the adapter and the empty state. Adapter action strings open a drama, the
 * listener or the reader, add a book to the bookshelf, or start editing. In edit mode the
 * adapter's selection, the remove popup and the clear dialog work together, and the host hears of
 * changes through actionCallback strings. readHistoryViewModel is assigned in onViewCreated, so
 * anything that requests histories must run after that.
 */
package com.torbebex.reader.module.home.child.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.History
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.adapter.history.read.BookHistoryAdapter
import com.torbebex.reader.adapter.history.read.HistoryItemDecoration
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.home.child.drama.openDrama
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.popup.CommonRemovePopup
import com.torbebex.reader.viewModel.ReadHistoryViewModel
import com.calmeno.novel.dialog.HistoryClearDialog
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.util.YouthJsonUtils
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentBookHistoryBinding
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.constants.Constants

/**
 * actionCallback receives "start_bookstore", "refresh_history_editor" and "hide_history_editor"
 * from this fragment; the host decides what each one does.
 */
class BookHistoryFragment(private val actionCallback: (String) -> Unit) : BaseFragment() {
    private lateinit var readHistoryViewModel: ReadHistoryViewModel
    /**
     * Null until updateDramaTab first runs, so the first check only records the config value and
     * does not redraw the tabs.
     */
    private var lastShowDramaTab: Boolean? = null
    private val binding by lazy { inflateBinding() }
    /**
     * Starts as "total" and is sent as the filter on every history request; updateDramaTab puts it
     * back to "total" when the drama tabs disappear while one of them is selected.
     */
    private var currentType = "total"
    /**
     * The adapter and the item decoration both read this list, so onHistoriesChanged clears and
     * refills it in place and never assigns a new list.
     */
    private val histories = arrayListOf<History>()
    private val adapter by lazy { createAdapter() }
    /**
     * Holds the style used for the last layout manager, so onResume rebuilds the layout only when
     * the bookShelfHistoryStyle setting has changed.
     */
    private var isLinearLayout: Boolean? = null
    /**
     * Built lazily with requireActivity, so the first access must come while the fragment is
     * attached to an activity.
     */
    private val clearDialog by lazy { createClearDialog() }
    private val removePopup by lazy { createRemovePopup() }


    private fun inflateBinding(): FragmentBookHistoryBinding {
        return FragmentBookHistoryBinding.inflate(layoutInflater)
    }

    private fun createAdapter(): BookHistoryAdapter {
        return BookHistoryAdapter(histories).apply {
            actionListener = ::onAdapterAction
        }
    }

    private fun onAdapterAction(action: String, data: HashMap<String, Any>?) {
        when (action) {
            "select_read_history" -> showHistoryEditor()
            "start_reader" -> {
                // Both "history" and "position" must be present with the expected types; a missing
                // or null entry ignores the action.
                val history = data?.get("history") as History?
                val position = data?.get("position") as Int?
                if (history != null && position != null) {
                    startReader(history)
                }
            }
            "insert_bookshelf" -> {
                val history = data?.get("history") as History?
                val position = data?.get("position") as Int?
                if (history != null && position != null) {
                    addToBookshelf(position, history)
                }
            }

            "insert_bookshelf_entry" -> {
                HomeActivity.startActivity(requireActivity(), 1)
            }
        }
    }

    private fun createClearDialog(): HistoryClearDialog {
        return HistoryClearDialog(requireActivity()).apply {
            setConfirmCallback(::onClearConfirmed)
        }
    }

    private fun onClearConfirmed() {
        // A confirm with nothing selected deletes nothing and leaves edit mode as it is.
        if (adapter.selectedHistories.isNotEmpty()) {
            deleteHistories(adapter.selectedHistories)
        }
    }

    private fun createRemovePopup(): CommonRemovePopup {
        return CommonRemovePopup(requireContext()).apply {
            actionCallback = ::onRemoveAction
        }
    }

    private fun onRemoveAction(action: String) {
        when (action) {
            "select_all" -> selectAll(removePopup.allSelected)
            "delete" -> clearDialog.show()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = binding.root

    override fun onResume() {
        super.onResume()
        // readHistoryViewModel and isLinearLayout are already set by onViewCreated before this
        // runs, so a reload always follows.
        val shouldLinearLayout = CommonParamsUtil.getInstance().bookShelfHistoryStyle == 1
        if (isLinearLayout != shouldLinearLayout) {
            updateLayoutManager()
        }
        updateDramaTab()
        // onVisible sends the same request, so a history reload happens whenever the fragment
        // resumes or becomes visible.
        readHistoryViewModel.requestHistories(currentType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readHistoryViewModel = ViewModelProvider(this).get(ReadHistoryViewModel::class.java)
        // The layout manager is set before the adapter is attached; the decoration's callbacks
        // read the histories list directly.
        updateLayoutManager()
        binding.historyList.addItemDecoration(
                HistoryItemDecoration().apply {
                    groupFetch = ::getBrowseGroupAt
                    groupFirstLine = ::isNewBrowseGroup
                }
        )
        binding.historyList.adapter = adapter

        initView()
        observeHistories()
    }

    override fun onVisible() {
        super.onVisible()
        updateDramaTab()
        readHistoryViewModel.requestHistories(currentType)
    }

    private fun updateLayoutManager() {
        val isLinear = CommonParamsUtil.getInstance().bookShelfHistoryStyle == 1
        isLinearLayout = isLinear
        // Grouping is turned on only for the linear style, which matches the browseGroup headers
        // drawn by HistoryItemDecoration.
        adapter.setGrouped(isLinear)
        binding.historyList.layoutManager = if (isLinear) {
            LinearLayoutManager(requireContext())
        } else {
            // Six columns with a span of 2 for the narrow view types gives 6 / 2 = 3 items per
            // row, so changing this also needs the 2 below changed to keep the row full.
            val spanCount = 6
            GridLayoutManager(requireContext(), spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // view types 98, 100 and 114 share a row three to a line, all others take the full row
                        val itemViewType = adapter.getItemViewType(position)
                        return if (itemViewType == 98 ||
                            itemViewType == 100 ||
                            itemViewType == 114
                        ) {
                            2
                        } else {
                            spanCount
                        }
                    }
                }
            }
        }
    }

    private fun isNewBrowseGroup(position: Int): Boolean {
        // Example: with groups ["a", "a", "b"], positions 0 and 2 start a group and position 1
        // does not; a position outside the list returns false.
        return position in histories.indices &&
            (position == 0 || histories[position].browseGroup != histories[position - 1].browseGroup)
    }

    private fun getBrowseGroupAt(position: Int): String {
        // A position outside the list gives an empty group name rather than throwing.
        return histories.getOrNull(position)?.browseGroup ?: ""
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeHistories() {
        readHistoryViewModel.histories.observe(viewLifecycleOwner) { historyList ->
            onHistoriesChanged(historyList)
        }
    }

    private fun onHistoriesChanged(historyList: ArrayList<History>?) {
        histories.clear()
        // A null list and an empty list both leave histories empty and show the empty state.
        if (!historyList.isNullOrEmpty()) {
            histories.addAll(historyList)
        }
        showEmptyView(historyList.isNullOrEmpty())
        adapter.notifyDataSetChanged()
    }

    private fun showEmptyView(show: Boolean) {
        // Skips the visibility change when the fragment is detached or its activity is finishing,
        // so a late result does not touch a view that is going away.
        if (isAdded && activity?.isFinishing == false) {
            if (show) {
                binding.toolbar.visibility = View.VISIBLE
            } else {
                binding.toolbar.visibility = View.GONE
            }
        }
    }

    private fun initView() {
        // The toolbar, which showEmptyView makes visible only when the list is empty, sends
        // "start_bookstore" to the host instead of switching tabs.
        binding.toolbar.setOnClickListener(::onBookstoreClick)
        binding.headerText.setDebouncedClickListener(::onTotalClick)
        binding.emptyText.setDebouncedClickListener(::onReadClick)
        binding.clearText.setDebouncedClickListener(::onListenClick)
        binding.deleteText.setDebouncedClickListener(::onDramaClick)
        binding.actionText.setDebouncedClickListener(::onComedyDramaClick)
        updateTabs()
    }

    private fun onTotalClick(view: View) {
        switchType("total")
    }

    private fun onReadClick(view: View) {
        switchType("read")
    }

    private fun onListenClick(view: View) {
        switchType("listen")
    }

    private fun onBookstoreClick(view: View) {
        actionCallback.invoke("start_bookstore")
    }

    private fun onDramaClick(view: View) {
        switchType("drama")
    }

    private fun onComedyDramaClick(view: View) {
        switchType("comedy_drama")
    }

    private fun updateDramaTab() {
        val shouldShowDrama = AppConfigHelper.getAppConfig().isShowDramaTab()
        // Example: null to true only records the value; true to false redraws the tabs and, if
        // "drama" or "comedy_drama" was selected, falls back to "total". The new type is used by
        // the request that follows in onResume or onVisible.
        val shouldRefresh = lastShowDramaTab != null && lastShowDramaTab != shouldShowDrama
        lastShowDramaTab = shouldShowDrama
        if (shouldRefresh) {
            if (!shouldShowDrama && (currentType == "drama" || currentType == "comedy_drama")) {
                currentType = "total"
            }
            updateTabs()
        }
    }

    fun switchType(type: String) {
        currentType = type
        updateTabs()
        // A tab switch ends edit mode, so a selection made under one type is never carried over to
        // the next list.
        if (adapter.selectMode) {
            exitEditMode()
        }
        readHistoryViewModel.requestHistories(currentType)
    }

    fun updateTabs() {
        val shouldShowDrama = AppConfigHelper.getAppConfig().isShowDramaTab()
        // Both drama tabs share the one config flag, so they are always shown or hidden together.
        binding.deleteText.visibility = if (shouldShowDrama) View.VISIBLE else View.GONE
        binding.actionText.visibility = if (shouldShowDrama) View.VISIBLE else View.GONE

        updateTabStyle(currentType == "total", binding.headerText)
        updateTabStyle(currentType == "read", binding.emptyText)
        updateTabStyle(currentType == "listen", binding.clearText)
        updateTabStyle(currentType == "drama", binding.deleteText)
        updateTabStyle(currentType == "comedy_drama", binding.actionText)
    }

    private fun updateTabStyle(isSelected: Boolean, textView: TextView) {
        textView.setTextColor(if (isSelected) Color.parseColor("#000000") else BasicResource.getNormalTextColor())
        textView.setBackgroundResource(if (isSelected) R.drawable.bg_history_tab_selected else R.drawable.bg_history_tab_normal)
    }

    val selectedCount: Int
        get() = adapter.selectedCount

    val isEditMode: Boolean
        get() = if (!isAdded && !isVisible) {
            false
        } else {
            adapter.selectMode
        }

    fun showHistoryEditor() {
        removePopup.updateSelectedCount(adapter.selectedCount)
        actionCallback.invoke("refresh_history_editor")
    }

    fun exitEditMode() {
        // Clears the selection while leaving select mode, so the popup counters can be reset to
        // zero and all-selected false to match.
        adapter.setSelectModeAndClear(false)
        removePopup.updateSelectedCount(0)
        removePopup.updateAllSelected(false)
        removePopup.dismiss()
    }

    fun enterEditMode() {
        // Select mode is switched on and cleared before the popup reads selectedCount, so the
        // popup starts from the fresh selection.
        adapter.setSelectModeAndClear(true)
        removePopup.showAt(binding.historyList)
        removePopup.updateSelectedCount(adapter.selectedCount)
    }

    fun deleteHistories(histories: ArrayList<History>) {
        readHistoryViewModel.handleDeleteHistories(histories) {
            // The finishing steps touch views and the popup, so they are moved to the main thread
            // whatever thread the view model calls back on.
            runOnMainThread {
                resetEditor()
            }
        }
    }

    private fun resetEditor() {
        // Edit mode is left first; hideEditor then dismisses the dialog, tells the host and
        // reloads the list so the deleted rows disappear.
        exitEditMode()
        hideEditor()
    }

    fun hideEditor() {
        // activity is checked before requireActivity, so a detached fragment returns here instead
        // of throwing.
        if (activity != null && !requireActivity().isFinishing) {
            clearDialog.dismiss()
            actionCallback.invoke("hide_history_editor")
            readHistoryViewModel.requestHistories(currentType)
        }
    }

    fun selectAll(select: Boolean) {
        adapter.selectAll(select)
        removePopup.updateSelectedCount(adapter.selectedCount)
        actionCallback.invoke("refresh_history_editor")
    }

    fun startReader(history: History) {
        // Drama rows are rebuilt from the JSON in rawData; a positive sequence replaces the
        // episode index. The method returns here even when parsing gives null, so a drama row
        // never reaches the book path.
        if (history.browseType == "drama") {
            val drama = YouthJsonUtils.jsonToBean(history.rawData, DJXDrama::class.java)
            if (drama != null) {
                if (history.sequence > 0) {
                    drama.index = history.sequence
                }
                drama.openDrama(requireActivity())
            }
            return
        }

        // The copy stored in the local repository wins; the history row's own transform is used
        // only when no stored book has this bookId.
        val book = LocalDataRepository.getCollBookBykey(history.bookId) ?: history.transform()
        if (activity != null && !requireActivity().isFinishing) {
            SensorsUtils.trackBookClick(
                history.bookId, "", "reading_history", "history", history.reqId ?: "",
                BookExposeHelper.getExposePosition(history.bookId)
            )

            // Only "listen" rows open the listener; every other non-drama type opens the reader
            // with the history page and module as its source.
            if (history.browseType == "listen") {
                // 听书
                ListenerActivity.startActivity(requireActivity(), book)
            } else {
                ReaderActivity.startActivity(
                    requireActivity(), book,
                    fromPage = "reading_history", fromModule = "history"
                )
            }
        }
    }


    fun addToBookshelf(position: Int, history: History) {
        val book = history.transform()
        val result = LocalDataRepository.insertBook(book)
        // A positive result means the insert worked; zero or below is a failure, but no failure
        // toast is shown when the result equals BOOKSHELF_INSERT_IGNORED.
        if (result <= 0) {
            if (result != Constants.BOOKSHELF_INSERT_IGNORED) {
                ToastUtil.showToastMessage("加入书架失败！")
            }
        } else {
            ToastUtil.showToastMessage("成功添加到书架！")
            ReportManager.reportInsertedBookShelf(book.bookId)
            SensorsUtils.trackBookInteract(book.bookId, "add_bookshelf", book.reqId ?: "")
        }
        // The row is redrawn in every case, so it reflects the bookshelf state whether the insert
        // worked or not.
        adapter.notifyItemChanged(position)
    }

    /**
     * Gives outside code the same callback the fragment was built with, so it can send the host
     * the same action strings.
     */
    val actionCallbackOf: (String) -> Unit
        get() = actionCallback
}
