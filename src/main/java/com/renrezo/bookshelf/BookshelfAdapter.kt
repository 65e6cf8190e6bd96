/*
 * Drives a RecyclerView that shows the user's shelf followed by an optional recommendation
 * section. Rows run as book rows from books, then one entry row at index books.size when hasInsert
 * is set, then, once guessing is on and both lists are non-empty, a header row, one row per guess
 * item and a trailing loading/no-more footer. getBookCount and getGuessCount set these boundaries,
 * and getItemViewType, onBindViewHolder and appendGuessBooks all split positions on them. Holder
 * taps reach onItemEventListener through the companion helpers, while recommendation paging runs
 * through maybeLoadMore, onLoadMoreListener and the page, loading and hasMore fields that the
 * caller keeps up to date.
 */
package com.renrezo.bookshelf

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.Book
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.adapter.bookshelf.BookGridHolder
import com.torbebex.reader.adapter.bookshelf.BookListHolder
import com.torbebex.reader.adapter.bookshelf.InsertGridHolder
import com.torbebex.reader.adapter.bookshelf.InsertListHolder
import com.torbebex.reader.adapter.bookshelf.ReaderTimeHolder
import com.torbebex.reader.manager.report.ReportManager
import com.calmeno.novel.ui.home.bookCity.BookCitySource
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.ext.toScoreText
import com.mitabex.basic.model.BookList
import com.talrovan.reader.databinding.ItemBookshelfBookGridBinding
import com.talrovan.reader.databinding.ItemBookshelfBookListNewBinding
import com.talrovan.reader.databinding.ItemBookshelfGuessHeaderBinding
import com.talrovan.reader.databinding.ItemBookshelfGuessItemBinding
import com.talrovan.reader.databinding.ItemBookshelfGuessLoadingBinding
import com.talrovan.reader.databinding.ItemBookshelfInsertGridBinding
import com.talrovan.reader.databinding.ItemBookshelfInsertListBinding
import com.talrovan.reader.databinding.ItemBookshelfReaderTimeBinding
import com.talrovan.reader.databinding.ItemEmptyPlaceholderBinding
import net.ralterio.kit.utils.loadThumbnail
import net.ralterio.kit.utils.router.BookRouter

/**
 * 书架列表适配器。
 * 管理列表/网格两种展示模式、多选编辑模式、猜你喜欢追加加载、底部插入页入口位。
 */
class BookshelfAdapter(
    private var books: ArrayList<Book>,
    private var hasInsert: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; READER_TIME
     * shares the value 96 with the Book.itemType that selects it.
     */
    companion object {
        const val VIEW_TYPE_BOOK_LIST = 97
        const val VIEW_TYPE_BOOK_GRID = 98
        const val VIEW_TYPE_INSERT_LIST = 99
        const val VIEW_TYPE_INSERT_GRID = 100
        const val VIEW_TYPE_GUESS_HEADER = 101
        const val VIEW_TYPE_GUESS_ITEM = 102
        const val VIEW_TYPE_GUESS_LOADING = 103
        const val VIEW_TYPE_READER_TIME = 96

        const val SHELF_CHANNEL_NAME = "书架"

        /**
         * Entry-row clicks from either mode send the same "start_bookstore" action with null
         * params.
         */
        private fun notifyStartBookstoreFromList(adapter: BookshelfAdapter) {
            adapter.onItemEventListener?.invoke("start_bookstore", null)
        }

        private fun notifyStartBookstoreFromGrid(adapter: BookshelfAdapter) {
            adapter.onItemEventListener?.invoke("start_bookstore", null)
        }

        /**
         * A long press adds the book to the selection before the listener runs, so a listener that
         * enters edit mode already sees it counted; the contains check keeps repeated long presses
         * from adding duplicates.
         */
        private fun onBookGridEvent(adapter: BookshelfAdapter, action: String, position: Int, book: Book) {
            if (action == "BookLongClick" && !adapter.selectedBooks.contains(book)) {
                adapter.selectedBooks.add(book)
            }
            adapter.onItemEventListener?.invoke(action, hashMapOf("position" to position, "book" to book))
        }

        private fun onBookListEvent(adapter: BookshelfAdapter, action: String, position: Int, book: Book) {
            if (action == "BookLongClick" && !adapter.selectedBooks.contains(book)) {
                adapter.selectedBooks.add(book)
            }
            adapter.onItemEventListener?.invoke(action, hashMapOf("position" to position, "book" to book))
        }

        /**
         * Reader-time row actions are forwarded with null params, unlike book actions, which carry
         * a position/book map.
         */
        private fun dispatchSimpleEvent(adapter: BookshelfAdapter, action: String) {
            adapter.onItemEventListener?.invoke(action, null)
        }

        /**
         * Re-binds only the last row, which is the guess footer whenever getGuessCount() is
         * positive; nothing happens while detached or while the guess section is hidden.
         */
        private fun refreshLastItem(adapter: BookshelfAdapter) {
            adapter.recyclerView ?: return
            if (adapter.getGuessCount() <= 0) return
            adapter.notifyItemChanged(adapter.itemCount - 1)
        }
    }

    /** 展示模式标志：为 true 时按列表样式展示书籍 */
    private var gridMode = CommonParamsUtil.get().getBookshelfGridMode() == 1

    /** 多选编辑模式：是否处于批量操作状态 */
    private var editMode = false

    /** 已选中的书籍集合 */
    private var selectedBooks = arrayListOf<Book>()

    /** 追加的猜你喜欢书籍列表 */
    private val guessBooks = mutableListOf<BookList>()

    /** 猜你喜欢已加载的页数（0 表示尚未加载，下一次请求第 1 页） */
    private var page = 0

    /** 是否正在加载更多 */
    private var loading = false

    /** 是否还有更多猜你喜欢 */
    private var hasMore = true

    /** 是否启用猜你喜欢追加功能 */
    private var guessEnabled = false

    /** 事件回调：(action, params) -> Unit */
    private var onItemEventListener: ((action: String, params: HashMap<String, Any?>?) -> Unit)? = null

    /** 猜你喜欢加载更多回调 */
    private var onLoadMoreListener: (() -> Unit)? = null

    /**
     * Held only between attach and detach so refreshLastItem can post to it; null means footer
     * refreshes are skipped.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Every book row and the entry row change view type when the mode flips, so a full refresh is
     * needed; the new mode is persisted as 1 or 0, and returning this allows chaining.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun toggleGridMode(): BookshelfAdapter {
        gridMode = !gridMode
        CommonParamsUtil.get().setBookshelfGridMode(if (gridMode) 1 else 0)
        notifyDataSetChanged()
        return this
    }

    fun isGridMode() = gridMode

    /**
     * Neither persists nor refreshes; the caller must notify if rows are already shown.
     */
    fun setGridMode(gridMode: Boolean) { this.gridMode = gridMode }

    fun isEditMode() = editMode

    /**
     * Leaving edit mode drops the selection; the full refresh re-binds holders so they pick up the
     * new editMode value.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        if (!editMode) selectedBooks.clear()
        notifyDataSetChanged()
    }

    /**
     * 仅重置编辑模式标志，不调用 notifyDataSetChanged。
     */
    fun setEditModeSilently(editMode: Boolean) {
        this.editMode = editMode
    }

    fun getSelectedBooks() = selectedBooks

    /**
     * Replaces the list reference that holders receive on the next bind; getSelectedBooks returns
     * this same live list, not a copy.
     */
    fun setSelectedBooks(selected: ArrayList<Book>) { selectedBooks = selected }

    fun getSelectedCount() = selectedBooks.size

    /**
     * Positions outside books (entry and guess rows) are ignored; membership uses Book equality,
     * so a book equal to a selected one toggles it off.
     */
    fun toggleSelection(position: Int) {
        if (position > -1 && position < books.size) {
            val book = books[position]
            if (selectedBooks.contains(book)) {
                selectedBooks.remove(book)
            } else {
                selectedBooks.add(book)
            }
            notifyItemChanged(position)
        }
    }

    /**
     * Only rows with itemType 0 are selectable, so reader-time rows never enter the selection.
     */
    fun selectAll(selected: Boolean) {
        if (selected) {
            for (book in books) {
                if (book.itemType == 0 && !selectedBooks.contains(book)) {
                    selectedBooks.add(book)
                }
            }
        } else {
            selectedBooks.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Swaps the reference without any notify; the caller must refresh afterwards.
     */
    fun setBooks(books: ArrayList<Book>) { this.books = books }

    fun getBooks() = books

    /**
     * Clears the list in place, so a list the caller passed in is emptied too.
     */
    fun clear() {
        books.clear()
        selectedBooks.clear()
        notifyDataSetChanged()
    }

    fun isGuessEnabled() = guessEnabled

    /**
     * Switching either way discards loaded recommendations and paging state, so re-enabling starts
     * again from page 0.
     */
    fun setGuessEnabled(enabled: Boolean) {
        if (guessEnabled == enabled) return
        guessEnabled = enabled
        resetGuessState()
        notifyDataSetChanged()
    }

    /** 追加猜你喜欢书籍到列表末尾，不影响已有书架内容 */
    fun appendGuessBooks(items: List<BookList>) {
        // insertStart is the header row on the first append and otherwise the footer row, so new
        // items go just before the footer. Example: 10 shelf rows and 5 items hold rows 10 to 16,
        // and 3 more are inserted at 16; a first append of 4 inserts 6 rows at 10 (header, items,
        // footer).
        if (items.isEmpty()) return
        val firstAppend = getGuessCount() == 0
        // 首次追加时从标题行开始插入，否则插在已有推荐项之后
        val insertStart = getBookCount() + if (firstAppend) 0 else 1 + guessBooks.size
        guessBooks.addAll(items)
        // When the section is hidden (guessing off or shelf empty) the items are kept but no rows
        // exist to announce.
        if (getGuessCount() == 0) return
        val insertCount = if (firstAppend) items.size + 2 else items.size
        notifyItemRangeInserted(insertStart, insertCount)
    }

    fun getGuessBooks(): List<BookList> = guessBooks

    /** 设置事件回调 */
    fun setOnItemEventListener(listener: ((action: String, params: HashMap<String, Any?>?) -> Unit)?) {
        onItemEventListener = listener
    }

    fun getOnItemEventListener(): ((String, HashMap<String, Any?>?) -> Unit)? = onItemEventListener

    /** 设置猜你喜欢加载更多回调 */
    fun setOnLoadMoreListener(listener: (() -> Unit)?) {
        onLoadMoreListener = listener
    }

    fun getOnLoadMoreListener(): (() -> Unit)? = onLoadMoreListener

    fun getPage() = page

    /**
     * Stays true until the caller calls setLoading(true) or setHasMore(false), so each qualifying
     * bind can fire onLoadMoreListener again until then.
     */
    fun canLoadMore() = !loading && hasMore

    fun incrementPage() { page++ }

    /**
     * Both setters refresh the footer so its spinner or no-more text follows the new state.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        refreshLastItem()
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
        refreshLastItem()
    }

    private fun resetGuessState() {
        page = 0
        loading = false
        hasMore = true
        guessBooks.clear()
    }

    /**
     * Two extra rows for the header and footer; 0 hides the whole section.
     */
    private fun getGuessCount(): Int {
        if (!guessEnabled || books.isEmpty() || guessBooks.isEmpty()) return 0
        return guessBooks.size + 2
    }

    /**
     * The entry row adds one slot, and the total is capped at 50. Example: 3 books with hasInsert
     * gives 4 rows; 60 books gives 50, so positions from 50 on, including the entry row at index
     * 60, are never counted.
     */
    private fun getBookCount(): Int {
        return if (hasInsert && books.isNotEmpty()) {
            Math.min(50, books.size + 1)
        } else {
            books.size
        }
    }

    /**
     * Follows the book rows: when gridMode is true both use the list layout.
     */
    private fun getInsertViewType(): Int {
        return if (gridMode) VIEW_TYPE_INSERT_LIST else VIEW_TYPE_INSERT_GRID
    }

    /**
     * Posting defers notifyItemChanged until after the current layout or bind pass; setLoading may
     * run from inside onBind through the load-more listener, and RecyclerView throws if notified
     * while computing layout.
     */
    private fun refreshLastItem() {
        recyclerView?.post { refreshLastItem(this) }
    }

    /**
     * position is the index in guessBooks. With 20 items the listener fires while binding index
     * 17, 18 or 19; with 3 or fewer items any index qualifies.
     */
    private fun maybeLoadMore(position: Int) {
        if (position >= guessBooks.size - 3 && canLoadMore()) {
            onLoadMoreListener?.invoke()
        }
    }

    override fun getItemCount(): Int {
        return getBookCount() + getGuessCount()
    }

    /**
     * Guess positions are checked first because they sit after the shelf rows. Example: with
     * bookCount 4 and 2 items, position 4 is the header, 5 and 6 are items and 7 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        val bookCount = getBookCount()
        if (getGuessCount() > 0 && position >= bookCount) {
            val guessPosition = position - bookCount
            return when {
                guessPosition == 0 -> VIEW_TYPE_GUESS_HEADER
                guessPosition in 1..guessBooks.size -> VIEW_TYPE_GUESS_ITEM
                else -> VIEW_TYPE_GUESS_LOADING
            }
        }

        // Unknown itemType values yield -1, which onCreateViewHolder maps to EmptyPlaceHolder.
        if (position in books.indices) {
            val book = books[position]
            return when (book.itemType) {
                0 -> if (gridMode) VIEW_TYPE_BOOK_LIST else VIEW_TYPE_BOOK_GRID
                96 -> VIEW_TYPE_READER_TIME
                else -> -1
            }
        } else if (position == books.size) {
            return getInsertViewType()
        }
        return -1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * The READER_TIME binding uses inflateWithParent instead of inflate; any unmatched type,
     * including -1, falls through to an empty placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_BOOK_LIST -> BookListHolder(ItemBookshelfBookListNewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_BOOK_GRID -> BookGridHolder(ItemBookshelfBookGridBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_INSERT_LIST -> InsertListHolder(ItemBookshelfInsertListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_INSERT_GRID -> InsertGridHolder(ItemBookshelfInsertGridBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_GUESS_HEADER -> GuessHeaderHolder(ItemBookshelfGuessHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_GUESS_ITEM -> GuessItemHolder(ItemBookshelfGuessItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), SHELF_CHANNEL_NAME)
            VIEW_TYPE_GUESS_LOADING -> GuessLoadingHolder(ItemBookshelfGuessLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_READER_TIME -> ReaderTimeHolder(ItemBookshelfReaderTimeBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false))
            else -> EmptyPlaceHolder(ItemEmptyPlaceholderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bookCount = getBookCount()
        // Guess rows are routed first, with the offset converted to a 0-based index where the
        // header is 0.
        if (position >= bookCount && getGuessCount() > 0) {
            bindGuessRow(holder, position - bookCount)
            return
        }

        // The only shelf position at or past books.size is the entry row; its click listener is
        // reattached on every bind.
        if (position >= books.size) {
            when (holder) {
                is InsertListHolder -> {
                    holder.setClickListener { notifyStartBookstoreFromList(this) }
                }
                is InsertGridHolder -> {
                    holder.setClickListener { notifyStartBookstoreFromGrid(this) }
                }
            }
            return
        }

        val book = books[position] ?: run {
            holder.itemView.visibility = View.GONE
            return
        }
        // Holders are recycled, so the visibility is restored in case this view was hidden while
        // bound to another row.
        holder.itemView.visibility = View.VISIBLE

        when (holder) {
            is BookListHolder -> {
                holder.bind(position, book, selectedBooks, editMode) { action, pos, b ->
                    onBookListEvent(this, action, pos, b)
                }
            }
            is BookGridHolder -> {
                holder.bind(position, book, selectedBooks, editMode) { action, pos, b ->
                    onBookGridEvent(this, action, pos, b)
                }
            }
            is ReaderTimeHolder -> {
                holder.bind(book.bookshelfConfig) { action ->
                    dispatchSimpleEvent(this, action)
                }
            }
        }
    }

    /**
     * guessPosition counts from the header, so items use guessPosition - 1 and the footer needs no
     * index.
     */
    private fun bindGuessRow(holder: RecyclerView.ViewHolder, guessPosition: Int) {
        when (holder) {
            is GuessHeaderHolder -> holder.bindTitle("为你推荐")
            is GuessItemHolder -> {
                // 第 0 行为标题，推荐项从第 1 行开始
                val index = guessPosition - 1
                if (index in 0 until guessBooks.size) {
                    val item = guessBooks[index]
                    holder.bindBook(item, SHELF_CHANNEL_NAME)
                    // Binding an item near the end is what drives paging; there is no scroll
                    // listener.
                    maybeLoadMore(index)
                }
            }
            is GuessLoadingHolder -> {
                holder.bindState(loading, hasMore)
            }
        }
    }

    // ── 猜你喜欢标题 ───────────────────────────────────────────

    /** 猜你喜欢标题项。 */
    class GuessHeaderHolder(
        private val binding: ItemBookshelfGuessHeaderBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(title: String) {
            // 标题未绑定到视图
        }
    }

    // ── 猜你喜欢书籍项 ───────────────────────────────────────────

    /** 猜你喜欢推荐项。 */
    class GuessItemHolder(
        private val binding: ItemBookshelfGuessItemBinding,
        private val channelName: String,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The intro falls back from long_intro to intro to an empty string; a missing score still
         * shows the "分" suffix alone.
         */
        fun bindBook(book: BookList, fromModule: String) {
            binding.titleTv.text = book.book_name
            binding.introTv.text = book.long_intro ?: book.intro ?: ""
            binding.scoreTv.text = "${book.book_score?.toScoreText() ?: ""}分"
            binding.coverIv.loadThumbnail(
                book.cover ?: "",
                BasicResource.dp2px(8),
            )

            // The open request is built at click time from the item captured at bind, so a re-bind
            // replaces it with the new item's data.
            binding.root.setOnClickListener {
                val activity = it.context as Activity
                val bookDetail = book.toBook()
                val channel = this.channelName
                val tabName = BookCitySource.sourceOf(channel)
                // position is the holder's position in the whole adapter, read when clicked, so it
                // counts shelf and header rows; the +1 makes it 1-based.
                BookRouter.openBook(
                    activity,
                    bookDetail,
                    channel,
                    tabName,
                    fromModule,
                    position + 1,
                    book.reqId ?: "",
                )
                // The click report is sent only when the item has a book_id.
                book.book_id?.let { id ->
                    ReportManager.reportBookPlaceClick(id, "guess")
                }
            }
        }
    }

    /** 猜你喜欢加载状态项。 */
    class GuessLoadingHolder(
        private val binding: ItemBookshelfGuessLoadingBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Only the case of not loading with no more pages shows noMoreTv; loading, or idle with
         * more pages to come, shows the spinner and loading text.
         */
        fun bindState(loading: Boolean, hasMore: Boolean) {
            if (loading) {
                binding.loadingPb.visibility = View.VISIBLE
                binding.loadingTv.visibility = View.VISIBLE
                binding.noMoreTv.visibility = View.GONE
            } else if (!hasMore) {
                binding.loadingPb.visibility = View.GONE
                binding.loadingTv.visibility = View.GONE
                binding.noMoreTv.visibility = View.VISIBLE
            } else {
                binding.loadingPb.visibility = View.VISIBLE
                binding.loadingTv.visibility = View.VISIBLE
                binding.noMoreTv.visibility = View.GONE
            }
        }
    }
}
