/*
 * Shows a two-page pager for the open book's catalog and bookmarks, under a header with the book's
 * title and a cover button that opens its cover screen. The adapter is built lazily on its first
 * use in onViewCreated, and building it attaches it to the ViewPager2 and the NavigationStrip. It
 * hands back single cached page fragments. The reader calls refreshContent, applyTheme and
 * updateBackground from outside, reading global reader state each time, and the first two act only
 * on the page at the pager's current position.
 */
package com.torbebex.reader.module.reader.child

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.basic.widget.NavigationStrip
import com.torbebex.reader.module.cover.CoverActivity
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.reader.ReaderStatus
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentCatalogMarkBinding

class CatalogMarkFragment : Fragment() {

    /**
     * Inflated with the fragment's own layoutInflater on first access, so onCreateView ignores its
     * inflater and container and returns this same binding for the life of the fragment object.
     */
    private val binding: FragmentCatalogMarkBinding by lazy {
        FragmentCatalogMarkBinding.inflate(layoutInflater)
    }

    /**
     * The adapter's page count is this list's size, so positions 0 and 1 map to catalog and
     * bookmarks.
     */
    private val titles = arrayListOf("目录", "书签")

    /**
     * Public so the host can reach the page; the adapter returns this one instance rather than
     * making new ones.
     */
    val catalogFragment by lazy {
        CatalogFragment()
    }

    val bookmarkFragment by lazy {
        BookmarkFragment()
    }

    /**
     * Creating it runs the adapter's init, which attaches it to the pager and strip, so first
     * access must come after the binding exists.
     */
    private val adapter by lazy {
        CatalogMarkAdapter(lifecycle, childFragmentManager, binding.fragmentContent, binding.fragmentNavigation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pushes the header content below the status bar by the bar's height.
        binding.fragmentHeader.setPadding(0, ResUtils.getStatusBarHeight(), 0, 0)
        // -1 is ViewPager2's default limit value, leaving off-screen pages to the RecyclerView's
        // usual caching.
        binding.fragmentContent.offscreenPageLimit = -1
        // Tabs are added in page order, so the first title labels position 0.
        adapter.addTitle(titles[0])
        adapter.addTitle(titles[1])
        // Opens on the catalog page without a scroll animation.
        binding.fragmentContent.setCurrentItem(0, false)
        binding.fragmentCover.setOnClickListener(this::onCoverClick)

        updateBackground()
    }

    private fun onCoverClick(view: View) {
        val activity = requireActivity()
        // Both ids come from the book currently open in ReaderStatus; a null reqId is passed as an
        // empty string.
        CoverActivity.startActivity(
            activity,
            ReaderStatus.currentBook().bookId,
            false,
            "read",
            "catalog_mark",
            ReaderStatus.currentBook().reqId ?: ""
        )

        // After the cover screen is launched, the host is asked through the global callback to
        // close this panel; with no callback registered the safe call does nothing.
        BasicVariable.eventCallback()?.invoke(
            "close_catalog_mark",
            null
        )
    }

    fun refreshContent() {
        binding.fragmentTitle.text = ReaderStatus.currentBook().name
        // Only the visible page is reloaded; a position other than 0 or 1 reloads nothing.
        if (binding.fragmentContent.currentItem == 0) {
            catalogFragment.reload()
        } else if (binding.fragmentContent.currentItem == 1) {
            bookmarkFragment.reload()
        }
    }

    fun applyTheme() {
        if (ReaderParamsUtil.isNightMode()) {
            binding.fragmentHeader.setBackgroundResource(R.drawable.bg_catalog_header_night)
            binding.fragmentTitle.setTextColor(BasicResource.nightTextColor())
            binding.fragmentCover.setImageResource(R.drawable.icon_book_cover_night)
            binding.fragmentNavigation.setIndicatorColor(BasicResource.nightIndicatorColor())
            binding.fragmentNavigation.setSelectedTextColor(BasicResource.nightTextColor())
            binding.fragmentNavigation.setUnselectedTextColor(BasicResource.nightUnselectedColor())
        } else {
            binding.fragmentHeader.setBackgroundResource(R.drawable.bg_catalog_header)
            binding.fragmentTitle.setTextColor(BasicResource.dayTextColor())
            binding.fragmentCover.setImageResource(R.drawable.icon_book_cover)
            binding.fragmentNavigation.setIndicatorColor(BasicResource.dayTextColor())
            binding.fragmentNavigation.setSelectedTextColor(BasicResource.dayTextColor())
            binding.fragmentNavigation.setUnselectedTextColor(BasicResource.dayUnselectedColor())
        }
        // As in refreshContent, only the page at the current position has its theme updated.
        if (binding.fragmentContent.currentItem == 0) {
            catalogFragment.updateTheme()
        } else if (binding.fragmentContent.currentItem == 1) {
            bookmarkFragment.updateTheme()
        }
    }

    /**
     * Inner so it can read the outer fragment's titles and cached page fragments.
     */
    inner class CatalogMarkAdapter(
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        private val viewPager: ViewPager2,
        private val navigationStrip: NavigationStrip
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        init {
            viewPager.adapter = this
            navigationStrip.setViewPager(viewPager)
        }

        override fun getItemCount(): Int {
            return titles.size
        }

        override fun createFragment(position: Int): Fragment {
            // Every position other than 0 returns the bookmark page.
            return if (position == 0)
                catalogFragment
            else
                bookmarkFragment
        }

        @SuppressLint("NotifyDataSetChanged")
        fun addTitle(title: String) {
            // An empty title adds no tab.
            if (TextUtils.isEmpty(title)) return
            navigationStrip.addTab(title)
            // The page count comes from titles, not from tabs added here, so this call adds no
            // page.
            notifyDataSetChanged()
        }
    }

    // Background follows the reader's page background setting; other values leave it unchanged
    fun updateBackground() {
        when (ReaderSetting.backgroundMode()) {
            61 -> binding.fragmentBackground.setBackgroundResource(R.drawable.bg_catalog_mark_61)
            51 -> binding.fragmentBackground.setBackgroundResource(R.drawable.bg_catalog_mark_51)
            52 -> binding.fragmentBackground.setBackgroundResource(R.drawable.bg_catalog_mark_52)
            53 -> binding.fragmentBackground.setBackgroundResource(R.drawable.bg_catalog_mark_53)
            54 -> binding.fragmentBackground.setBackgroundResource(R.drawable.bg_catalog_mark_54)
            55 -> binding.fragmentBackground.setBackgroundResource(R.drawable.bg_catalog_mark_55)
        }
    }

}
