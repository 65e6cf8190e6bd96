/*
 * Hosts the drama tab: a ViewPager2 whose page count follows the titles list, a tab strip bound to
 * that pager, and a search button that opens book search. onViewCreated configures the pager, then
 * applyTitles builds the lazy adapter and hands it each title. Visibility changes reported by the
 * lazy-fragment base are passed to the playlet page by calling its onHiddenChanged directly.
 */
package com.torbebex.reader.module.home.child.drama

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torbebex.basic.BasicResource
import com.torbebex.basic.widget.NavigationStrip
import com.calmeno.novel.task.reward.FloatWindowManager
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.renrezo.base.BaseLazyFragment
import com.renrezo.searchbook.activity.SearchBookActivity
import com.gyf.immersionbar.ImmersionBar
import com.talrovan.reader.databinding.FragmentDramaMainBinding

class DramaMainFragment : BaseLazyFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): DramaMainFragment {
            return DramaMainFragment()
        }
    }

    private val binding by lazy {
        FragmentDramaMainBinding.inflate(layoutInflater)
    }
    val theaterFragment by lazy {
        DramaTheaterFragment()
    }
    val playletFragment by lazy {
        DramaPlayletFragment()
    }
    /**
     * Creating this adapter has side effects. Its init block installs it on binding.content and
     * binds the navigation strip, so the first access, in applyTitles, is what wires up the pager.
     */
    private val adapter by lazy {
        DramAdapter(lifecycle, childFragmentManager, binding.content, binding.navigation)
    }
    /**
     * The adapter's item count reads this list, so with its single entry only position 0, the
     * playlet page, is ever created.
     */
    private val titles: ArrayList<String> = arrayListOf("短剧")
    private var pendingTabIndex = 0
    override fun onVisible() {
        super.onVisible()
        // Calls the playlet page's hidden-state hook with false here and true in onInvisible, so
        // that page follows this fragment's visibility.
        playletFragment.onHiddenChanged(false)
        ImmersionBar.with(this, false).apply {
            // Uses light status bar icons while this screen is visible.
            statusBarDarkFont(false)
            init()
        }
    }
    override fun onInvisible() {
        super.onInvisible()
        playletFragment.onHiddenChanged(true)
    }
    inner class DramAdapter(
            lifecycle: Lifecycle,
            fragmentManager: FragmentManager,
            private val viewPager: ViewPager2,
            private val navigationStrip: NavigationStrip
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        init {
            viewPager.adapter = this
            navigationStrip.bindViewPager(viewPager)
        }

        override fun createFragment(position: Int): Fragment {
            // Position 0 maps to the playlet page and every other position to the theater page;
            // both are the fragment's shared lazy instances.
            return if (position == 0) {
                playletFragment
            } else {
                theaterFragment
            }
        }

        override fun getItemCount(): Int {
            return titles.size
        }

        /**
         * 动态新增 item title
         */
        @SuppressLint("NotifyDataSetChanged")
        fun addTitle(title: String) {
            // Only the tab strip gains a tab here. getItemCount still reads titles, so a new title
            // must also be added to that list for the pager to gain a page.
            if (title.isEmpty()) return
            navigationStrip.addTab(title)
            notifyDataSetChanged()
        }
    }

    private inline fun onSearchClick(view: View) {
        SearchBookActivity.startActivity(requireContext(), "", false)
    }

    override fun onLazyLoad() {

    }

    override fun onResume() {
        super.onResume()
        FloatWindowManager.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Places the guideline at the status bar height, so the laid-out content starts below the
        // status bar.
        binding.guideline.setGuidelineBegin(BasicResource.statusBarHeight())

        binding.content.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT)
        binding.content.setPagerTouchSlopQuadruple()
        // Users cannot swipe between pages; the page changes only through calls on the pager.
        binding.content.setUserInputEnabled(false)
        binding.content.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})

        binding.search.setDebouncedClickListener {
            onSearchClick(it)
        }
        binding.content.setCurrentItem(0, false)
        // Reset to -1 so that applyTitles passes its guard and runs for each newly created view.
        loadState = -1
        applyTitles()
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return binding.root
    }

    // -1 until the titles have been handed to the adapter, 0 afterwards
    @Volatile
    private var loadState = -1

    private fun applyTitles() {
        if (loadState == 0) return
        loadState = 0
        titles.forEach { title ->
            adapter.addTitle(title)
        }
    }
}
