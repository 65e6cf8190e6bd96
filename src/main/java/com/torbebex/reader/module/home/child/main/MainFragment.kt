/*
 * Hosts the home screen's top bar and a ViewPager2 of up to three pages: bookshelf, reading
 * history and, when the app config enables it, a third favorites page. The child pages report
 * events through string-keyed callbacks. This fragment turns those events into switches between
 * the normal bar and the edit bar, selected-count text and a swipe lock. tabTitles must be filled
 * before the lazy MainAdapter is first touched, because the adapter's item count reads that list.
 * onVisible re-reads the config and rebuilds the tab titles only when the third-tab setting has
 * flipped.
 */
package com.torbebex.reader.module.home.child.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torbebex.basic.BasicResource
import com.torbebex.basic.widget.NavigationStrip
import com.torbebex.reader.module.history.book.BookHistoryActivity
import com.torbebex.reader.module.home.child.drama.DramaFavorFragment
import com.torbebex.reader.popup.MainHeaderActionPopup
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ResUtils
import com.renrezo.searchbook.activity.SearchBookActivity
import com.talrovan.reader.databinding.FragmentMainBinding

@SuppressLint("SetTextI18n")
class MainFragment(
    val actionCallback: ((action: String) -> Unit)? = null
) : BaseFragment() {

    /**
     * Inflated once per fragment instance; onCreateView returns this same root each time.
     */
    private val binding by lazy {
        FragmentMainBinding.inflate(layoutInflater)
    }

    /**
     * Built on the first tap of the more button. Both of its actions go to the bookshelf, which
     * fits the more button being shown only on page 0.
     */
    private val headerActionPopup by lazy {
        MainHeaderActionPopup(requireActivity()).apply {
            actionCallback = { action ->
                when (action) {
                    "Mode" -> {
                        // clearSelection toggles the shelf between grid and list, and isAllSelected
                        // then reports the new grid mode for the popup's label.
                        bookshelfFragment.clearSelection()
                        updateGridStyle(bookshelfFragment.isAllSelected())
                    }
                    "Manage" -> {
                        bookshelfFragment.showEditor()
                    }
                }
            }
        }
    }

    /**
     * Maps the bookshelf's event strings onto this fragment's bar state. Only "start_bookstore" is
     * passed up to the outer actionCallback.
     */
    val bookshelfFragment by lazy {
        BookshelfFragment { type ->
            when (type) {
                "start_bookstore" -> {
                    actionCallback?.invoke("start_bookstore")
                }
                "show_shelf_editor" -> {
                    showShelfEditorMode()
                }
                "hide_shelf_editor" -> {
                    hideShelfEditorMode()
                }
                "refresh_shelf_editor" -> {
                    updateSelectedCount()
                }
            }
        }
    }

    /**
     * Unlike the bookshelf, this page has no show event: its edit mode is entered from the arrange
     * button here.
     */
    val bookHistoryFragment by lazy {
        BookHistoryFragment { type ->
            when (type) {
                "start_bookstore" -> {
                    actionCallback?.invoke("start_bookstore")
                }
                "hide_history_editor" -> {
                    hideHistoryEditorMode()
                }
                "refresh_history_editor" -> {
                    refreshHistoryCount()
                }
            }
        }
    }

    /**
     * Created eagerly with the fragment, even when the config hides the third tab.
     */
    val dramaFavorFragment = DramaFavorFragment.newInstance().apply {
        setTitleVisible(false)
    }

    /**
     * Null means the config has not been read yet, so the first updateTabs call never reports a
     * change.
     */
    private var lastShowDramaTab: Boolean? = null
    private var tabTitles: MutableList<String> = mutableListOf()

    /**
     * The first access constructs the adapter, and its init block attaches it to the pager and the
     * navigation strip.
     */
    private val mainAdapter: MainAdapter by lazy {
        MainAdapter(
            lifecycle,
            childFragmentManager,
            binding.content,
            binding.navigation
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.topBar.setPadding(0, ResUtils.getStatusBarHeight(), 0, 0)
        // -1 is ViewPager2's default offscreen limit, which leaves page retention to its
        // RecyclerView.
        binding.content.offscreenPageLimit = -1
        binding.content.setPagerTouchSlopQuadruple()
        // Must run before the adapter is touched, since getItemCount returns tabTitles.size.
        updateTabs()
        // After the first addTab the item count already equals the full list size. Each later call
        // only appends a strip title and notifies again.
        tabTitles.forEach { mainAdapter.addTab(it) }
        binding.content.setCurrentItem(0, false)

        binding.content.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Page 0 offers the more popup and page 1 the arrange button. Page 2 hides both,
                // and other positions leave them unchanged.
                when (position) {
                    0 -> {
                        binding.more.isVisible = true
                        binding.arrange.isVisible = false
                    }

                    1 -> {
                        binding.more.isVisible = false
                        binding.arrange.isVisible = true
                    }

                    2 -> {
                        binding.more.isVisible = false
                        binding.arrange.isVisible = false
                    }
                }
            }
        })

        binding.search.setDebouncedClickListener {
            SearchBookActivity.startActivity(requireContext(), "", false)
        }
        binding.more.setDebouncedClickListener {
            headerActionPopup.showAboveAnchor(binding.more)
        }
        binding.history.setDebouncedClickListener {
            BookHistoryActivity.startActivity(requireActivity())
        }
        // The arrange button is visible only on page 1, so this always opens the history page's
        // editor.
        binding.arrange.setDebouncedClickListener {
            bookHistoryFragment.enterEditMode()
            showHistoryEditorMode()
        }
        binding.complete.setDebouncedClickListener {
            exitEditMode()
        }
    }

    override fun onVisible() {
        super.onVisible()
        // This rebuilds only when the third-tab setting has changed since the last check, not on
        // every return to view.
        if (updateTabs()) {
            binding.navigation.clearTitles()
            tabTitles.forEach { mainAdapter.addTab(it) }
            // Example: on page 2 with three tabs, the config drops the third tab. currentItem 2 >=
            // size 2, so the pager jumps to page 0.
            if (binding.content.currentItem >= tabTitles.size) {
                binding.content.setCurrentItem(0, false)
            }
        }
    }

    fun hasSelectedItems(): Boolean {
        // Returns false early only when the fragment is neither added nor visible.
        if (!isAdded && !isVisible) {
            return false
        }
        // Reports whether the current page is in edit mode; page 2 and beyond always give false.
        return when (binding.content.currentItem) {
            0 -> bookshelfFragment.isEditMode()
            1 -> bookHistoryFragment.isEditMode
            else -> false
        }
    }

    fun exitEditMode() {
        // Dispatches on the current page. This matches the page that opened its editor because
        // edit mode disables swiping; on page 2 nothing happens.
        when (binding.content.currentItem) {
            0 -> {
                bookshelfFragment.hideEditor()
                hideShelfEditorMode()
            }
            1 -> {
                bookHistoryFragment.exitEditMode()
                hideHistoryEditorMode()
            }
        }
    }

    fun refreshBookshelf() {
        bookshelfFragment.refreshShelf()
    }

    private fun hideShelfEditorMode() {
        binding.normalBar.isVisible = true
        binding.editBar.isVisible = false
        binding.topBar.setBackgroundColor(BasicResource.getNormalBackgroundColor())
        binding.content.isUserInputEnabled = true
    }

    private fun hideHistoryEditorMode() {
        binding.normalBar.isVisible = true
        binding.editBar.isVisible = false
        binding.topBar.setBackgroundColor(BasicResource.getNormalBackgroundColor())
        binding.content.isUserInputEnabled = true
    }

    private fun updateSelectedCount() {
        binding.selectedCount.text = "已选择${bookshelfFragment.getSelectedCountValue()}本"
    }

    private fun refreshHistoryCount() {
        binding.selectedCount.text = "已选择${bookHistoryFragment.selectedCount}本"
    }

    @SuppressLint("SetTextI18n")
    private fun showHistoryEditorMode() {
        binding.normalBar.isVisible = false
        binding.editBar.isVisible = true
        binding.selectedCount.text = "已选择${bookHistoryFragment.selectedCount}本"
        binding.topBar.setBackgroundColor(BasicResource.getEditBackgroundColor())
        // Locks swiping so currentItem stays on the page being edited, which exitEditMode and
        // hasSelectedItems depend on.
        binding.content.isUserInputEnabled = false
    }

    @SuppressLint("SetTextI18n")
    private fun showShelfEditorMode() {
        binding.normalBar.isVisible = false
        binding.editBar.isVisible = true
        binding.selectedCount.text = "已选择${bookshelfFragment.getSelectedCountValue()}本"
        binding.topBar.setBackgroundColor(BasicResource.getEditBackgroundColor())
        binding.content.isUserInputEnabled = false
    }

    // 按配置重建标签标题，返回“收藏”标签的显示状态是否与上次不同
    private fun updateTabs(): Boolean {
        val showDrama = AppConfigHelper.getAppConfig().isShowDramaTab()
        // Example: the first call goes from null to true and returns false; a later call going
        // from true to false returns true.
        val changed = lastShowDramaTab != null && lastShowDramaTab != showDrama
        lastShowDramaTab = showDrama
        // A fresh list is assigned rather than mutated. MainAdapter reads the field each time, so
        // it sees the new list.
        tabTitles = if (showDrama) {
            mutableListOf("书架", "历史", "收藏")
        } else {
            mutableListOf("书架", "历史")
        }
        return changed
    }

    inner class MainAdapter(
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        private val viewPager: ViewPager2,
        private val navigationStrip: NavigationStrip
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * The adapter is set before bindViewPager, so the strip binds to a pager that already has
         * an adapter.
         */
        init {
            viewPager.adapter = this
            navigationStrip.bindViewPager(viewPager)
        }

        override fun getItemCount(): Int {
            return tabTitles.size
        }

        /**
         * Returns the fields held by the outer fragment, not new instances. Positions past 2 fall
         * back to the bookshelf.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    bookshelfFragment
                }
                1 -> {
                    bookHistoryFragment
                }
                2 -> {
                    dramaFavorFragment
                }
                else -> {
                    bookshelfFragment
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun addTab(title: String) {
            // An empty title adds neither a strip entry nor a notification.
            if (title.isEmpty()) {
                return
            }
            navigationStrip.addTitle(title)
            // Each call resets the whole adapter, because the page count comes from tabTitles
            // rather than from the titles added.
            notifyDataSetChanged()
        }
    }

}
