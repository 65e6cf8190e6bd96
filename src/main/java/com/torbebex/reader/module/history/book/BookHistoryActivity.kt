/*
 * Shows the user's browsing history as a filterable list, reopens entries, adds books to the
 * bookshelf and deletes selected entries. The view model's histories LiveData refills the shared
 * histories list, and the adapter, item decoration and exposure helper all read that list by
 * index. Tab clicks, every resume and each finished deletion reload data through requestHistories
 * with currentType. Edit mode links the adapter's select mode to the remove popup, whose delete
 * action opens the confirm dialog; confirming deletes the selection, then edit mode is left and
 * the list reloaded. List mode and drama tab visibility are read again from config on each resume.
 */
package com.torbebex.reader.module.history.book

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.History
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.adapter.history.read.BookHistoryAdapter
import com.torbebex.reader.adapter.history.read.HistoryItemDecoration
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.home.child.drama.openDramaDetail
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.popup.CommonRemovePopup
import com.torbebex.reader.viewModel.ReadHistoryViewModel
import com.calmeno.novel.dialog.HistoryClearDialog
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.util.YouthJsonUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.renrezo.searchbook.activity.SearchBookActivity
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityBookHistoryBinding
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.constants.Constants

class BookHistoryActivity : BaseActivity() {
    private val binding: ActivityBookHistoryBinding by lazy {
        ActivityBookHistoryBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Filter key sent to requestHistories; the tab handlers set it to "total", "read", "listen",
     * "drama" or "comedy_drama", and it falls back to "total" when the drama tabs are hidden while
     * a drama filter is active.
     */
    private var currentType: String = "total"
    /**
     * The one list instance given to the adapter; it is cleared and refilled in place, never
     * replaced, so the adapter, the decoration lambdas and the exposure helper keep seeing current
     * data.
     */
    private var histories: ArrayList<History> = ArrayList()
    private val viewModel: ReadHistoryViewModel by lazy {
        ViewModelProvider(this)[ReadHistoryViewModel::class.java]
    }
    private val historyAdapter: BookHistoryAdapter by lazy {
        BookHistoryAdapter(histories).apply {
            // "insert_bookshelf" and "start_reader" act only when the map holds both a "history"
            // and a "position" entry; if either is missing, the call is skipped.
            actionListener = { action, map ->
                when (action) {
                    "insert_bookshelf" -> (map?.get("history") as History?)?.let { history ->
                        (map?.get("position") as Int?)?.let { position ->
                            addToBookshelf(position, history)
                        }
                    }

                    "select_read_history" -> updateSelectedCount()
                    "start_reader" -> (map?.get("history") as History?)?.let { history ->
                        (map?.get("position") as Int?)?.let { _ ->
                            openHistory(history)
                        }
                    }

                    "insert_bookshelf_entry" -> {
                        // This screen finishes first, so it does not stay under the home screen
                        // opened next.
                        finish()
                        HomeActivity.startActivity(this@BookHistoryActivity, 1)
                    }
                }
            }
        }
    }
    private val clearDialog by lazy {
        HistoryClearDialog(this).apply {
            setConfirmCallback {
                // If nothing is selected, confirming triggers no deletion here.
                if (!historyAdapter.selectedHistories.isNullOrEmpty()) {
                    deleteSelectedHistories(historyAdapter.selectedHistories)
                }
            }
        }
    }
    private val removePopup by lazy {
        CommonRemovePopup(this).apply {
            actionCallback = { type ->
                when (type) {
                    "delete" -> {
                        clearDialog.show()
                    }

                    "select_all" -> {
                        // allSelected is read from the popup itself, so the popup's own select-all
                        // state is pushed into the adapter.
                        setAllSelected(allSelected)
                    }
                }
            }
        }
    }
    /**
     * Stays null until the first checkDramaTabChange, so that call only records the value and does
     * not count as a change.
     */
    private var lastShowDramaTab: Boolean? = null
    /**
     * Layout mode last applied; onResume compares against it so the layout manager is rebuilt only
     * when the mode changed.
     */
    private var lastLinearLayout: Boolean? = null
    /**
     * Created at the end of onCreate and cleared in onDestroy; the null-checked calls skip work
     * outside that span.
     */
    private var exposeHelper: BookExposeHelper? = null

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, BookHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }
        binding.search.setOnClickListener {
            SearchBookActivity.startActivity(this, "", true)
        }
        binding.emptyView.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("nav_position", 1)
            startActivity(intent)
        }
        binding.edit.setOnClickListener {
            enterEditMode()
        }
        binding.editCancel.setOnClickListener {
            exitEditMode()
        }
        binding.total.setDebouncedClickListener {
            selectType("total")
        }
        binding.reader.setDebouncedClickListener {
            selectType("read")
        }
        binding.listener.setDebouncedClickListener {
            selectType("listen")
        }
        binding.dramaTab.setDebouncedClickListener {
            selectType("drama")
        }
        binding.comedyDramaTab.setDebouncedClickListener {
            selectType("comedy_drama")
        }
        updateTabs()
        updateLayoutManager()
        // Lets the decoration draw group headers: groupFetch returns the entry's browseGroup, or
        // "" when the position is out of range. groupFirstLine is true at index 0 or when the
        // group differs from the previous entry; groups A, A, B start headers at 0 and 2.
        binding.history.addItemDecoration(HistoryItemDecoration().apply {
            groupFetch = { position ->
                histories.getOrNull(position.toInt())?.browseGroup ?: ""
            }
            groupFirstLine = { position ->
                position in histories.indices && (position == 0 || histories[position].browseGroup != histories[position - 1].browseGroup)
            }
        })
        binding.history.adapter = historyAdapter
        binding.edit.visibility = View.VISIBLE
        binding.editCancel.visibility = View.GONE
        initialViewModel()
        viewModel.requestHistories(currentType)
        // Maps each visible holder to at most one exposure record. Adapter positions go through
        // dataIndexAt before indexing histories, and the reported position is 1-based, so data
        // index 0 reports 1. Stale positions, blank book ids and drama entries report nothing.
        exposeHelper = BookExposeHelper(
            binding.history,
            "reading_history",
            "history"
        ) { holder ->
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION || pos >= historyAdapter.itemCount) {
                return@BookExposeHelper emptyList()
            }
            val dataIndex = historyAdapter.dataIndexAt(pos)
            if (dataIndex < 0 || dataIndex >= histories.size) {
                return@BookExposeHelper emptyList()
            }
            val history = histories[dataIndex]
            if (history.bookId.isEmpty() || history.browseType == "drama") {
                return@BookExposeHelper emptyList()
            }
            listOf(ExposeInfo(history.bookId, dataIndex + 1, ""))
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy so no exposure work outlives the screen.
        exposeHelper?.release()
        exposeHelper = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        exposeHelper?.pause()
    }

    override fun onResume() {
        super.onResume()
        exposeHelper?.resume()
        // List mode 1 means a linear list; any other value means the grid.
        val newLinearLayout = CommonParamsUtil.getConfig().getListMode() == 1
        if (lastLinearLayout != newLinearLayout) {
            updateLayoutManager()
        }
        // Runs before the request below, so a filter reset by hidden drama tabs is used for this
        // reload.
        checkDramaTabChange()
        viewModel.requestHistories(currentType)
    }

    private fun checkDramaTabChange() {
        val showDramaTab = AppConfigHelper.appConfig.isShowDramaTab()
        // Counts as a change only once a previous value exists and differs from the current one.
        val changed = lastShowDramaTab != null && lastShowDramaTab != showDramaTab
        lastShowDramaTab = showDramaTab
        if (changed) {
            // A drama filter cannot stay active once its tabs are hidden, so it falls back to
            // "total".
            if (!showDramaTab && (currentType == "drama" || currentType == "comedy_drama")) {
                currentType = "total"
            }
            updateTabs()
        }
    }

    private fun updateLayoutManager() {
        val linearLayout = CommonParamsUtil.getConfig().getListMode() == 1
        lastLinearLayout = linearLayout
        // Adapter grouping follows the mode: grouped in linear mode, ungrouped in the 6-span grid.
        historyAdapter.setGrouped(linearLayout)
        binding.history.layoutManager = if (linearLayout) {
            LinearLayoutManager(this)
        } else {
            GridLayoutManager(this, 6).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // these item types fill a third of the row, all others the whole row
                        return when (historyAdapter.getItemViewType(position)) {
                            98, 100, 114 -> 2
                            else -> 6
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initialViewModel() {
        // Null and empty results both clear the list and show the empty view. The whole data set
        // is notified because the list is refilled wholesale, and exposure is refreshed after the
        // new data is bound.
        viewModel.histories.observe(this) { newHistories ->
            histories.clear()
            if (!newHistories.isNullOrEmpty()) {
                histories.addAll(newHistories)
            }
            setEmptyViewVisible(newHistories.isNullOrEmpty())
            historyAdapter.notifyDataSetChanged()
            exposeHelper?.refresh()
        }
    }

    fun openHistory(history: History) {
        // Drama entries are rebuilt from the JSON in rawData; if parsing gives null, nothing
        // opens. A sequence above 0 replaces the model's index, while 0 or less keeps the parsed
        // index.
        if (history.browseType == "drama") {
            val dramaModel = YouthJsonUtils.fromJson(history.rawData, DJXDrama::class.java)
            if (dramaModel != null) {
                if (history.sequence > 0) {
                    dramaModel.index = history.sequence
                }
                openDramaDetail(dramaModel, this)
            }
            return
        }
        // Prefers the locally stored book and falls back to one built from the history entry.
        val book = LocalDataRepository.loadBook(history.bookId) ?: history.transform()
        // The click is tracked before the isFinishing check, so it is recorded even when no screen
        // opens.
        SensorsUtils.instance.trackBookClick(
            history.bookId,
            "",
            "reading_history",
            "history",
            history.reqId.orEmpty(),
            BookExposeHelper.getExposePosition(history.bookId)
        )
        if (!isFinishing) {
            if (history.browseType == "listen") {
                ListenerActivity.startActivity(this, book)
            } else {
                ReaderActivity.startActivity(
                    this, book,
                    fromPage = "reading_history", fromModule = "history"
                )
            }
        }
    }

    fun addToBookshelf(position: Int, history: History) {
        val book = history.transform()
        val state = LocalDataRepository.insertBook(book)
        // A positive state means inserted. INSERT_BOOK_EXISTS shows no message, and any other
        // state shows a failure toast.
        if (state > 0) {
            ToastUtil.showToastMessage("成功添加到书架！")
            ReportManager.reportInsertedBookShelf(book.bookId)
            SensorsUtils.instance.trackBookInteract(
                book.bookId, "add_bookshelf", book.reqId.orEmpty()
            )
        } else if (state != Constants.INSERT_BOOK_EXISTS) {
            ToastUtil.showToastMessage("加入书架失败！")
        }
        // The row is redrawn for every outcome.
        historyAdapter.notifyItemChanged(position)
    }

    fun setAllSelected(selectAll: Boolean) {
        historyAdapter.selectAll(selectAll)
        removePopup.updateSelectedCount(historyAdapter.selectedCount)
    }

    fun selectType(type: String) {
        currentType = type
        updateTabs()
        // Leaving edit mode on a tab switch drops selections made in the previous list.
        if (historyAdapter.selectMode) {
            exitEditMode()
        }
        viewModel.requestHistories(currentType)
    }

    fun enterEditMode() {
        // Selections are cleared on entry, so the popup always starts at a count of 0.
        historyAdapter.setSelectModeAndClear(true)
        removePopup.showAt(binding.history)
        removePopup.updateSelectedCount(historyAdapter.selectedCount)
        binding.edit.visibility = View.GONE
        binding.editCancel.visibility = View.VISIBLE
        (binding.history.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            BasicResource.dp2px(58)
    }

    fun exitEditMode() {
        historyAdapter.setSelectModeAndClear(false)
        // The popup's count and select-all flag are reset along with the adapter, so the next edit
        // session starts clean.
        removePopup.updateSelectedCount(0)
        removePopup.updateAllSelected(false)
        removePopup.dismiss()
        binding.edit.visibility = View.VISIBLE
        binding.editCancel.visibility = View.GONE
        (binding.history.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            BasicResource.dp2px(0)
    }

    fun updateSelectedCount() {
        removePopup.updateSelectedCount(historyAdapter.selectedCount)
    }

    fun deleteSelectedHistories(selected: java.util.ArrayList<History>) {
        // The completion is posted to the main thread because resetAfterClear changes views, the
        // popup and the dialog.
        viewModel.handleDeleteHistories(selected) {
            runOnMainThread {
                resetAfterClear()
            }
        }
    }

    private fun resetAfterClear() {
        exitEditMode()
        dismissClearDialog()
    }

    fun dismissClearDialog() {
        // Skipped while finishing; otherwise this is where the list reloads after a deletion.
        if (!isFinishing) {
            clearDialog.dismiss()
            viewModel.requestHistories(currentType)
        }
    }

    fun updateTabs() {
        // Every tab is updated on each call, so exactly the tab matching currentType looks
        // selected; an unknown type leaves all of them unselected.
        val showDramaTab = AppConfigHelper.appConfig.isShowDramaTab()
        binding.dramaTab.visibility = if (showDramaTab) View.VISIBLE else View.GONE
        binding.comedyDramaTab.visibility = if (showDramaTab) View.VISIBLE else View.GONE
        binding.total.setTabSelected(currentType == "total")
        binding.reader.setTabSelected(currentType == "read")
        binding.listener.setTabSelected(currentType == "listen")
        binding.dramaTab.setTabSelected(currentType == "drama")
        binding.comedyDramaTab.setTabSelected(currentType == "comedy_drama")
    }

    private fun TextView.setTabSelected(isSelected: Boolean) {
        setTextColor(if (isSelected) Color.parseColor("#000000") else BasicResource.getSecondaryTextColor())
        setBackgroundResource(if (isSelected) R.drawable.min else R.drawable.jun7)
    }

    private fun setEmptyViewVisible(visible: Boolean) {
        // Skipped while finishing, so a late LiveData update does not change views of a closing
        // screen.
        if (isFinishing) {
            return
        }
        if (visible) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

}
