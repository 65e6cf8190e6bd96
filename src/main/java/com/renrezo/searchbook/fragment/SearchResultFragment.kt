/*
 * Shows a presenter's search results in a paged list, with click tracking and exposure reporting.
 * search() clears the empty flag, stores the keyword and asks the presenter, which answers through
 * showBooks, appendBooks, onSearchEmpty or refreshStateLayout. showBooks replaces the adapter's
 * items, while appendBooks adds items to the end and closes the load-more footer. The binding is
 * inflated once per fragment instance, and the list and expose helper are set up only while the
 * helper is still null.
 */
package com.renrezo.searchbook.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.BookList
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.getFirstSearchStatus
import com.renrezo.searchbook.adapter.BookSearchResultItemAdapter
import com.renrezo.searchbook.interfaces.OnResultListener
import com.renrezo.searchbook.presenter.SearchResultPresenter
import com.renrezo.searchbook.view.ISearchResultView
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.talrovan.reader.databinding.FragmentSearchResultBinding
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.utils.router.BookRouter
import net.ralterio.kit.utils.runOnUi

class SearchResultFragment : Fragment(), ISearchResultView {
    /**
     * Created on first use with this fragment as its view, so presenter callbacks reach the
     * overrides below.
     */
    private val presenter: SearchResultPresenter by lazy { SearchResultPresenter(this) }

    private var exposeHelper: BookExposeHelper? = null

    private var searchKeyWord: String = ""

    private val itemAdapter: BookSearchResultItemAdapter by lazy {
        BookSearchResultItemAdapter(
                mutableListOf(),
        ) { book, position ->
            SensorsUtils.instance.trackClickSearchResult(book.book_id, book.book_name, position)
            // Positions are sent 1-based, so the item at index 0 opens with position 1, and a null
            // reqId is sent as an empty string.
            BookRouter.openBook(requireActivity(), book.toBook(), "", "search", "search_result", position + 1, book.reqId ?: "")
        }
    }
    var resultListener: OnResultListener<String>? = null

    var isEmptyShown = false
    /**
     * The lazy binding lives as long as the fragment, so each onCreateView returns the same root.
     */
    val binding: FragmentSearchResultBinding by lazy { FragmentSearchResultBinding.inflate(layoutInflater) }
    private var contentView: View? = null

    var isPendingExpose = false

    private fun setupRecyclerView() = binding.booKRecyclerView.run {
        layoutManager = LinearLayoutManager(context)

        // Transparent divider used as spacing between result items
        DividerDecoration.builder(context)
                .size(BasicResource.dp2px(16))
                .color(ResUtils.getColor(android.R.color.transparent))
                .build()
                .addTo(binding.booKRecyclerView)

        adapter = itemAdapter

        // Reports the book bound to each exposed holder, if any
        exposeHelper = BookExposeHelper(binding.booKRecyclerView, "search_result", "search", supplier = { holder ->
            holder.bindingAdapterPosition.let { position ->
                if (position == RecyclerView.NO_POSITION) {
                    // A holder with no adapter position reports nothing.
                    emptyList()
                } else {
                    // getOrNull skips an index past the item list, and an item with a null book_id
                    // yields null.
                    itemAdapter.items.getOrNull(position)?.let { item ->
                        item.book_id?.let {
                            ExposeInfo(
                                    contentId = it,
                                    position = position + 1,
                                    traceId = item.reqId ?: ""
                            )
                        }
                    }.let {
                        // This turns a null into an empty list, so each holder reports zero or one
                        // ExposeInfo.
                        listOfNotNull(it)
                    }
                }
            }
        })

    }


    private fun setupRefresh() = binding.refreshLayout.run {
        setOnLoadMoreListener {
            presenter.loadMore()
        }
    }

    fun setContentView(view: View) {
        contentView = view
    }

    /**
     * Leaves the empty state of an earlier search; the next search shows its own.
     */
    fun resetState() {
        isEmptyShown = false
    }

    fun searchWithType(keyWord: String, searchType: String, count: Int) = search(keyWord, searchType, count)

    /**
     * searchWithType passes its count through as cp, and the defaults are type "0" and cp 0.
     */
    fun search(keyWord: String, searchType: String = "0", cp: Int = 0) {
        isEmptyShown = false
        this.searchKeyWord = keyWord
        presenter.search(keyWord, searchType, cp)
    }

    override fun onSearchWordReceived(searchWord: String) {
    }

    override fun onSearchEmpty(msg: String?) {
        // The flag and the layout change both run inside runOnUi.
        runOnUi {
            isEmptyShown = true
            showEmpty()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataChanged() {
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showBooks(list: MutableList<BookList>) {
        // The layout is first set to content or error by getFirstSearchStatus, and the branch
        // below then sets it to empty or content.
        refreshStateLayout()
        SensorsUtils.instance.trackBookSearch(searchKeyWord, list.size.toString())

        if (list.isEmpty()) {
            binding.stateLayout.showEmpty()
        } else {
            binding.stateLayout.showContent()
            itemAdapter.keyword = searchKeyWord
            itemAdapter.items.run {
                clear()
                addAll(list)
            }
            itemAdapter.notifyDataSetChanged()
            // The helper is reset only after the new items are in place and the adapter has been
            // notified.
            exposeHelper?.reset()
        }

        // The listener gets the keyword for empty and non-empty results alike.
        resultListener?.onSuccess(searchKeyWord)

        // checkExpose runs at the end of every showBooks, including when the list is empty.
        exposeHelper?.checkExpose()
    }


    override val currentActivity: Activity
        get() = requireActivity()

    override fun showEmpty() {
        binding.stateLayout.showLoading()
    }


    override fun refreshStateLayout() {
        // Returns before touching the binding or the first-search status while the fragment is not
        // attached.
        if (!isAdded) {
            return
        }
        if (getFirstSearchStatus()) {
            binding.stateLayout.showContent()
        } else {
            binding.stateLayout.showError()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The expose helper is released before the presenter is told about onDestroy.
        exposeHelper?.release()
        presenter.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        exposeHelper?.checkExpose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onCreate()
        binding.footer.setFinishDuration(0)

        // Setting up only once keeps a recreated view from getting a second divider, adapter
        // assignment or expose helper on the same recycler view.
        if (exposeHelper == null) {
            setupRecyclerView()
        }
        setupRefresh()
    }


    override fun appendBooks(list: MutableList<BookList>) {
        // With 20 items shown and 10 appended, this notifies an insertion of 10 items starting at
        // index 20.
        val oldCount = itemAdapter.items.size
        val newCount = list.size
        itemAdapter.items.addAll(list)
        itemAdapter.notifyItemRangeInserted(oldCount, newCount)
        // The load-more footer is closed only after the new rows have been inserted.
        binding.refreshLayout.finishLoadMore()
    }
}
