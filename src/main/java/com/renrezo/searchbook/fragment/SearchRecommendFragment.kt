/*
 * Builds the search landing screen: a history tag list, a hot tag list, a two-column grid of at
 * most 20 hot books and a rank entry. onViewCreated first sets up the layout managers and the
 * exposure helper, then asks the view model for the page config. On success, showConfig attaches
 * all three adapters. History is read again on each onVisible and written into the shared
 * tagAdapter list, and a tap on a tag in either list passes its text to resultListener. The
 * exposure helper is paused and resumed with the hidden state and released in onDestroyView.
 */
package com.renrezo.searchbook.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runInBackground
import com.torbebex.basic.extensions.runOnMain
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.BookList
import com.mitabex.basic.model.SearchPageConfig
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ResUtils
import com.renrezo.searchbook.interfaces.OnResultListener
import com.renrezo.searchbook.model.BookViewModel
import com.renrezo.searchbook.model.HistoryModel
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentSearchRecommendBinding
import com.talrovan.reader.databinding.ItemBookHotSearchBinding

import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo
import net.ralterio.kit.utils.loadTopRounded
import net.ralterio.kit.utils.router.BookRouter

class SearchRecommendFragment : BaseFragment() {
    /**
     * Gets the tapped tag text from both tag lists; while null, tag taps do nothing.
     */
    var resultListener: OnResultListener<String>? = null

    /**
     * Created once per fragment instance, so onCreateView returns this same root each time it is
     * called.
     */
    private val binding: FragmentSearchRecommendBinding by lazy {
        FragmentSearchRecommendBinding.inflate(layoutInflater)
    }
    /**
     * Set in setupViews and nulled in onDestroyView; every use goes through ?. so calls before
     * setup or after destroy do nothing.
     */
    private var exposeHelper: BookExposeHelper? = null
    private val viewModel: BookViewModel by viewModels()
    private val historyModel: HistoryModel by lazy {
        HistoryModel()
    }

    /**
     * The history adapter keeps one list that loadHistory fills, even before showConfig attaches
     * the adapter, so the data is there once it is attached.
     */
    private val tagAdapter: TagAdapter by lazy {
        TagAdapter(arrayListOf()) {
            resultListener?.onSuccess(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onDestroyView() {
        // Released before super and then nulled, so later onHiddenChanged or onVisible calls skip
        // it.
        exposeHelper?.release()
        exposeHelper = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) exposeHelper?.pause() else exposeHelper?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // setupViews must run first so the layout managers and exposure helper exist before the
        // config callback sets the adapters.
        loadSearchConfig()
    }

    override fun onVisible() {
        super.onVisible()
        // Reloaded on every visibility change, so entries saved while the fragment was away show
        // up.
        loadHistory()
        exposeHelper?.resume()
    }

    private fun setupViews() {
        binding.historyClear.setOnClickListener {
            // Clears stored history and hides the section; the adapter's list is refilled or
            // cleared on the next loadHistory.
            historyModel.clearHistory()
            binding.historyLL.visibility = View.GONE
        }
        binding.rankEntry.setOnClickListener {
            BookRouter.openRankPage(requireActivity(), "search")
        }

        binding.historyRecyclerView.layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
        binding.hotTagRecyclerView.layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
        // Two columns, with a transparent 10dp spacer between cells.
        binding.hotSearchRecyclerView.layoutManager = GridLayoutManager(binding.root.context, 2)
        DividerDecoration.builder(binding.hotSearchRecyclerView.context)
            .size(BasicResource.dpToPx(10))
            .asSpace()
            .color(ResUtils.getColor(android.R.color.transparent))
            .build()
            .addTo(binding.hotSearchRecyclerView)

        exposeHelper = BookExposeHelper(
            binding.hotSearchRecyclerView,
            "search",
            "search_recommend",
            {
                // Maps a visible holder to exposure data; gives an empty list when the holder is
                // detached, no adapter is set yet, the index is out of range or the book has no
                // id.
                val position = it.bindingAdapterPosition
                val adapter = binding.hotSearchRecyclerView.adapter as? BookHotSearchAdapter
                val book = if (position == RecyclerView.NO_POSITION || adapter == null) {
                    null
                } else {
                    adapter.books.getOrNull(position)
                }
                val bookId = book?.book_id
                if (book == null || bookId == null) {
                    emptyList()
                } else {
                    // Position is reported 1-based: the holder at index 0 is reported as 1. A
                    // missing reqId becomes an empty string.
                    listOf(ExposeInfo(bookId, position + 1, book.reqId ?: ""))
                }
            }
        )
    }

    // Reads the search history off the main thread, then updates the list on the main thread
    private fun loadHistory() {
        runInBackground {
            val localHistory = historyModel.getHistory()
            runOnMain {
                if (localHistory.isNotEmpty()) {
                    binding.historyLL.visibility = View.VISIBLE
                    // Replaces the list contents rather than appending, so repeated onVisible
                    // calls don't duplicate entries.
                    tagAdapter.tags.clear()
                    tagAdapter.tags.addAll(localHistory)
                    tagAdapter.notifyDataSetChanged()
                    // Re-checks exposure because the history section's visibility may have moved
                    // the hot book grid.
                    exposeHelper?.refresh()
                } else {
                    binding.historyLL.visibility = View.GONE
                    tagAdapter.tags.clear()
                }
            }
        }
    }

    private fun loadSearchConfig() {
        // Loading shows until one callback fires; on error no adapters are attached.
        binding.stateLayout.showLoading()
        viewModel.loadSearchConfig({
            binding.stateLayout.showContent()
            showConfig(it)
        }, {
            binding.stateLayout.showError()
        })
    }

    private fun showConfig(config: SearchPageConfig) {
        // Hot tags get their own adapter and list, apart from tagAdapter; a null tag list shows
        // nothing.
        binding.hotTagRecyclerView.adapter = TagAdapter(
            config.hotSearchTags ?: arrayListOf(),
            {
                resultListener?.onSuccess(it)
            }
        )
        binding.historyRecyclerView.adapter = tagAdapter
        binding.hotSearchRecyclerView.adapter = BookHotSearchAdapter(
            config.hotSearchBooks?.run {
                // Caps the grid at 20 books: 35 books keep the first 20, 12 keep all 12, and null
                // gives an empty list.
                if (this.size > 20) this.take(20) else this
            } ?: arrayListOf()
        )
    }

    class BookHotSearchAdapter(cateList: List<BookList>) :
        RecyclerView.Adapter<BookHotSearchAdapter.InnerItemHolder>() {

        /**
         * Read by the exposure callback to turn an adapter position back into a book.
         */
        var books = cateList

        override fun onBindViewHolder(holder: InnerItemHolder, i: Int) {
            // The index doubles as the rank, so the order of books sets the badge shown.
            holder.bind(books[i], i)
        }

        override fun getItemCount(): Int {
            return books.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): InnerItemHolder {
            return InnerItemHolder(
                ItemBookHotSearchBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        class InnerItemHolder(val binding: ItemBookHotSearchBinding) :
            RecyclerView.ViewHolder(binding.root) {
            @SuppressLint("SetTextI18n")
            fun bind(item: BookList, i: Int) {
                // A null cover passes an empty URL; corners are rounded by 5dp at the top only.
                binding.bookCover.loadTopRounded(item.cover ?: "", BasicResource.dpToPx(5))
                binding.bookName.text = "${item.book_name}"
                // is_serial true picks the first label; false or null picks the second.
                binding.bookCategory.text =
                    "${item.major_cate} · ${if (item.is_serial == true) "连载中" else "完结"}"
                binding.bookRank.text = "${i + 1}"
                binding.bookRank.text = ""
                // The first three ranks use a badge background without a number
                when (i) {
                    0 -> binding.bookRank.setBackgroundResource(R.drawable.bg_rank_first)
                    1 -> binding.bookRank.setBackgroundResource(R.drawable.bg_rank_second)
                    2 -> binding.bookRank.setBackgroundResource(R.drawable.bg_rank_third)
                    else -> {
                        binding.bookRank.setBackgroundResource(R.drawable.bg_rank_other)
                        binding.bookRank.text = "${i + 1}"
                    }
                }
                // The listener captures this bind's item and index, and rebinding replaces it. The
                // cast needs the list's context to be an Activity.
                binding.root.setOnClickListener {
                    val book = item.toBook()
                    BookRouter.openBook(
                        binding.root.context as Activity, book, "", "search",
                        "search_recommend", i + 1, item.reqId ?: ""
                    )
                }
            }

        }
    }

    /**
     * Used for both the history and hot tag lists; the mutable tags list is edited in place by
     * loadHistory.
     */
    inner class TagAdapter(
        val tags: MutableList<String>,
        private val onClickListener: (String) -> Unit
    ) :
        RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            return TagViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_search_tag, parent, false)
            )
        }

        override fun getItemCount(): Int = tags.size

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            val item = tags[position]
            holder.textView.text = item
            // Each bind sets a new listener, so a recycled view reports its current tag.
            holder.textView.setOnClickListener { onClickListener(item) }
        }

        inner class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The item_search_tag layout must contain a tag_text view, or findViewById returns
             * null and this non-null property fails.
             */
            val textView: TextView = itemView.findViewById(R.id.tag_text)
        }
    }
}
