/*
 * Shows the reader's bookmarks in a list with a fast scroller, filled from BookmarkViewModel's
 * LiveData. Each emission refills the shared bookmarks list the adapter was built on, then either
 * shows an empty status or removes the status view. Clicking a row either opens the delete popup
 * or jumps to the bookmark. Inside ReaderActivity the jump is sent through the global event
 * callback; from any other activity it starts ReaderActivity. Loading starts in onViewCreated only
 * if the book is ready, and the host can call reload later.
 */
package com.torbebex.reader.module.reader.child

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Bookmark
import com.torbebex.basic.bean.reader.Position
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.adapter.bookmark.BookmarkAdapter
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.popup.BookmarkDeletePopup
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.viewModel.BookmarkViewModel
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentBookmarkBinding

class BookmarkFragment : Fragment() {

    private val binding by lazy { FragmentBookmarkBinding.inflate(layoutInflater) }
    /** A dismissed status view leaves the page for good, so an empty list later gets a new one. */
    private var loadingView: LoadingStatusView? = null
    /**
     * Returns the held status view, or builds one on binding.container and stores it, so the call
     * after a dismiss creates a new one.
     */
    private fun loadingView() = loadingView ?: LoadingStatusView(requireActivity(), binding.container).also { loadingView = it }

    private lateinit var bookmarkViewModel: BookmarkViewModel
    var deletePopup: BookmarkDeletePopup? = null

    /**
     * The observer clears and refills this same instance in place, and the adapter was given it
     * when built.
     */
    var bookmarks = ArrayList<Bookmark>()
    private val adapter by lazy {
        BookmarkAdapter(bookmarks).apply {
            // A true flag opens the delete popup for that row; false jumps to it.
            onItemClickCallback = { isDelete, bookmark ->
                if (isDelete) showDeletePopup(bookmark)
                else openBookmark(bookmark)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onDestroy() {
        super.onDestroy()
        binding.fastScroller.detachRecyclerView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookmarkViewModel = ViewModelProvider(this)[BookmarkViewModel::class.java]

        // The loading state stays up when the book is not ready, because no load is started below.
        loadingView().showLoading(true)
        binding.bookmarkList.adapter = adapter
        binding.bookmarkList.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.fastScroller.setLockDrawerEnabled(true)
        binding.fastScroller.setRecyclerView(binding.bookmarkList)

        bookmarkViewModel.bookmarkList.observe(viewLifecycleOwner) {
            // The rows follow every load, so deleted bookmarks leave the list.
            bookmarks.clear()
            bookmarks.addAll(it.orEmpty())
            adapter.notifyDataSetChanged()
            // A null emission is treated like an empty one, and the list was cleared above, so no
            // old rows remain behind the empty message.
            if (it.isNullOrEmpty()) {
                loadingView().showEmpty(true, "暂时没有书签")
            } else {
                loadingView?.dismiss()
                loadingView = null
            }
        }
        // Only the status view that exists at this moment gets the retry callback; one built later
        // by loadingView() does not.
        loadingView?.setRetryCallback { bookmarkViewModel.loadBookmarks() }

        // If the book is not ready, nothing loads until reload() is called.
        if (ReaderStatus.isBookReady()) bookmarkViewModel.loadBookmarks()
        updateTheme()
    }

    fun reload() {
        bookmarkViewModel.loadBookmarks()
    }

    fun showDeletePopup(bookmark: Bookmark) {
        // Half the width not taken by the list; for a 1080 px window and a 720 px list this is
        // 180, and the popup is shown 180 px left of centre.
        val offsetX = (requireActivity().window.decorView.width - binding.bookmarkList.width) / 2
        deletePopup = BookmarkDeletePopup(requireActivity())
        // "Delete" removes this row's bookmark, "Clean" calls cleanBookmarks, and any action
        // dismisses the popup.
        deletePopup?.actionCallback = { action ->
            when (action) {
                "Delete" -> bookmarkViewModel.deleteBookmark(bookmark)
                "Clean" -> bookmarkViewModel.cleanBookmarks()
            }
            deletePopup?.dismiss()
        }
        deletePopup?.showAtLocation(binding.container, Gravity.CENTER, -offsetX, 0)
    }

    /**
     * Swaps the scroll handle for the mode and rebinds every row so the adapter can restyle it.
     */
    fun updateTheme() {
        if (ReaderParamsUtil.isNightMode()) {
            binding.fastScroller.setHandleLayout(R.layout.scroll_handle_night, R.id.scroll_handle)
        } else {
            binding.fastScroller.setHandleLayout(R.layout.scroll_handle_day, R.id.scroll_handle)
        }
        adapter.notifyDataSetChanged()
    }

    fun openBookmark(bookmark: Bookmark) {
        // The target position is built from the current book's id plus the bookmark's sequence and
        // offset.
        if (activity is ReaderActivity) {
            // 跳转到指定章节位置
            val position = Position(ReaderStatus.book.bookId, bookmark.sequence)
            position.offset = bookmark.offset
            BasicVariable.eventCallback?.invoke("reader_position_changed", hashMapOf("position" to position))
        } else {
            val intent = Intent(activity, ReaderActivity::class.java)
            // SINGLE_TOP with CLEAR_TOP reuses an existing ReaderActivity in the task and closes
            // what sits above it, rather than stacking a new reader.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("book", ReaderStatus.book)
            intent.putExtra("offset", bookmark.offset)//跳转时章节内offset
            intent.putExtra("sequence", bookmark.sequence)//跳转时章节信息
            startActivity(intent)
        }
    }
}
