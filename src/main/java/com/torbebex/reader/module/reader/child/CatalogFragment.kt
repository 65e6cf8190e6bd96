/*
 * Lists the current book's chapters from CatalogViewModel and can show them newest-first. Tapping
 * the order toggle flips isReversed, updates the label and icon, and reloads; each emission is
 * then copied into the adapter's list, reversed when flagged, and scrolled to the reader's current
 * chapter mapped into that order. Tapping a chapter posts a position change through
 * BasicVariable.eventCallback. The jump is refused when the book is not local, the chapter is not
 * cached and the network state is 80. updateTheme restyles the header, icon and scroll handle for
 * night or day mode.
 */
package com.torbebex.reader.module.reader.child

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.reader.Position
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.adapter.catalog.CatalogAdapter
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.viewModel.CatalogViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.renrezo.base.cache.isChapterCached
import com.renrezo.base.utils.NetworkUtil
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentCatalogBinding

class CatalogFragment : Fragment() {

    private val binding by lazy { FragmentCatalogBinding.inflate(layoutInflater) }
    /**
     * One status view on contentLayout serves loading, empty and dismiss for every emission.
     */
    private val loadingView by lazy { LoadingStatusView(requireActivity(), binding.contentLayout) }

    private lateinit var catalogViewModel: CatalogViewModel

    var chapters = ArrayList<Chapter>()
    private val adapter by lazy {
        CatalogAdapter(chapters, "Reader").apply {
            setOnChapterClickListener(::jumpToChapter)
        }
    }
    private var isReversed = false//是否反序

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onDestroy() {
        super.onDestroy()
        binding.loadingStatus.detachRecyclerView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView.showLoading(true)
        catalogViewModel = ViewModelProvider(this)[CatalogViewModel::class.java]
        binding.chapterList.adapter = adapter
        binding.chapterList.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)

        // The flag and header change at once, but the rows change order only when loadCatalog
        // emits and the observer reads isReversed.
        binding.orderToggle.setOnClickListener {
            isReversed = !isReversed
            binding.orderToggle.setText(if (!isReversed) R.string.catalog_order_normal else R.string.catalog_order_reversed)
            if (ReaderParamsUtil.isNightMode()) {
                binding.orderIcon.setImageResource(if (isReversed) R.drawable.ic_order_reversed_night else R.drawable.ic_order_normal_night)
            } else {
                binding.orderIcon.setImageResource(if (isReversed) R.drawable.ic_order_reversed_day else R.drawable.ic_order_normal_day)
            }
            catalogViewModel.loadCatalog()
        }

        // Rows kept in the fragment field from an earlier view are dropped before the first
        // emission arrives.
        chapters.clear()
        binding.loadingStatus.setLockDrawerEnabled(true)
        binding.loadingStatus.setRecyclerView(binding.chapterList)
        catalogViewModel.chapterList.observe(viewLifecycleOwner) {
            // Every emission dismisses the status view first; an empty result shows it again with
            // the empty message.
            loadingView.dismiss()
            val bookStatus = ReaderStatus
            if (bookStatus.isBookReady()) {
                // Serial books get one status word and finished ones the other, followed by the
                // emitted chapter count.
                binding.countText.text =
                    (if (bookStatus.book.serial) "连载中" else "已完结") + " ｜ 共" + it?.size + "章"
                binding.countView.visibility = View.VISIBLE
            } else {
                binding.countView.visibility = View.GONE
            }

            if (it.isNullOrEmpty()) {
                loadingView.showEmpty(true, "暂时没有章节")
            } else {
                // group indexes the natural order; with 10 chapters and group 2, the reversed
                // index is 10 - 2 - 1 = 7, where that chapter sits in the reversed copy.
                var currChapter = bookStatus.position.group
                if (isReversed) {
                    currChapter = it.size - currChapter - 1
                    // The emitted list is left as it is. A reversed copy of it is shown instead.
                }
                chapters.clear()
                chapters.addAll(if (isReversed) it.reversed() else it)
                adapter.notifyDataSetChanged()
                // Scrolls only for an index above 0 and inside the list, so index 0 leaves the
                // scroll position as it is.
                if (currChapter > 0 && currChapter < chapters.size) {
                    binding.chapterList.scrollToPosition(currChapter)
                }
            }
        }
        loadingView.setRetryCallback { catalogViewModel.loadCatalog() }

        if (ReaderStatus.isBookReady()) catalogViewModel.loadCatalog()
        updateTheme()
    }

    fun reload() {
        catalogViewModel.loadCatalog()
    }

    fun jumpToChapter(chapter: Chapter) {
        // Local books and cached chapters always pass this check; only an uncached chapter of a
        // non-local book is refused, with a toast, while the network state is 80.
        val isCached = isChapterCached(chapter)
        val bookStatus = ReaderStatus
        if (bookStatus.book.bookType != "Local" && !isCached
            && NetworkUtil.networkState() == 80
        ) {
            ToastUtil.showToast(R.string.network_unavailable)
            return
        }
        // The offset of 0 lands at the start of the chapter; a row with sequence 5 becomes group
        // 4.
        val position = Position(
            bookStatus.book.bookId,
            chapter.sequence - 1, 0
        )//视图上的加1，跳转后需要减1
        BasicVariable.eventCallback
            ?.invoke("reader_position_changed", hashMapOf("position" to position))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateTheme() {
        // The label and icon are rebuilt from isReversed so a theme change keeps the chosen order,
        // and all rows are rebound so the adapter can restyle them.
        binding.orderToggle.setText(if (!isReversed) R.string.catalog_order_normal else R.string.catalog_order_reversed)
        if (ReaderParamsUtil.isNightMode()) {
            binding.countText.setTextColor(BasicResource.nightInfoTextColor())
            binding.orderToggle.setTextColor(BasicResource.nightActionTextColor())
            binding.orderIcon.setImageResource(if (isReversed) R.drawable.ic_order_reversed_night else R.drawable.ic_order_normal_night)
            binding.loadingStatus.setHandleLayout(R.layout.scroll_handle_night, R.id.scroll_handle)
        } else {
            binding.countText.setTextColor(BasicResource.dayInfoTextColor())
            binding.orderToggle.setTextColor(BasicResource.dayActionTextColor())
            binding.orderIcon.setImageResource(if (isReversed) R.drawable.ic_order_reversed_day else R.drawable.ic_order_normal_day)
            binding.loadingStatus.setHandleLayout(R.layout.scroll_handle_day, R.id.scroll_handle)
        }
        adapter.notifyDataSetChanged()
    }
}
