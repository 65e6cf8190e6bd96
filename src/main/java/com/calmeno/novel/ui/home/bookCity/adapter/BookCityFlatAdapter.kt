/*
 * Feeds a RecyclerView showing a book feed from one mutable list of BookCityFlatItem: server cards
 * come first, then a guess-like header, a run of book items and a loading footer. getItemViewType
 * maps each item to a view-type constant, and onCreateViewHolder inflates the matching binding.
 * onBindViewHolder then casts the item back to the class that view type implies and binds it.
 * Paging state (page, hasMore, isLoading) lives here but is driven by callers, and binding a book
 * near the end of the list invokes the load-more listener. appendGuessLikeBooks places new books
 * ahead of the footer, and under a StaggeredGridLayoutManager only book items take a single
 * column.
 */
package com.calmeno.novel.ui.home.bookCity.adapter

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.module.category.CategoryActivity
import android.os.Bundle
import com.calmeno.novel.ui.home.bookCity.BookListFragment
import net.ralterio.kit.ui.activity.ContainerActivity
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.ui.home.bookCity.BookCitySource
import com.calmeno.novel.ui.home.bookCity.InnerRankBoardFragment
import com.calmeno.novel.ui.home.bookCity.adapter.navigator.BookCityRankTabAdapter
import com.mitabex.basic.ext.formatScore
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.startSpinning
import com.mitabex.basic.ext.stopSpinning
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.BookCityListItem
import com.mitabex.basic.model.BookList
import com.mitabex.basic.model.RankCategory
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ViewPagerHelper
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookCityLoadingFooterBinding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType0Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType1Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType2Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType3Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType4HeaderBinding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType5Binding
import com.talrovan.reader.databinding.ItemBookCityType4GridItemBinding
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.loadRoundCover
import net.ralterio.kit.utils.loadThumbnail
import net.ralterio.kit.utils.router.BookRouter

/**
 * items is shared with callers: getCurrentItems returns this same list, and the insert and remove
 * helpers both change it and send the matching change notifications; listType is handed to
 * rank-card holders as their moduleType.
 */
class BookCityFlatAdapter(
    val items: MutableList<BookCityFlatItem>,
    private val viewModel: Any?,
    private val listType: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Page counter for the guess-like feed; only the reset helpers and nextPage change it, and the
     * adapter itself never requests a page.
     */
    private var currentPage: Int = 1
    /**
     * Together with isLoading it gates canLoadMore and picks the footer's state at bind time;
     * setting either does not rebind the footer, so a new state shows only when the footer is next
     * bound.
     */
    private var hasMore: Boolean = true
    private var isLoading: Boolean = false

    /**
     * Read when a holder is created, not when it is bound, so holders built before a change keep
     * the old name; the value "推荐" also switches the rank card into its rank-board mode.
     */
    var channelName = "推荐"

    fun getCurrentPage(): Int = currentPage

    /**
     * True only when more pages remain and no load is in flight.
     */
    fun canLoadMore(): Boolean = hasMore && !isLoading

    fun getCurrentItems(): List<BookCityFlatItem> = items

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    fun setHasMore(value: Boolean) {
        hasMore = value
    }

    /**
     * The two resets differ only in the start value: reset from zero then nextPage gives page 1,
     * reset from one then nextPage gives page 2; both also clear the loading flag and re-enable
     * load-more.
     */
    fun resetPagingFromZero() {
        currentPage = 0
        hasMore = true
        isLoading = false
    }

    fun resetPagingFromOne() {
        currentPage = 1
        hasMore = true
        isLoading = false
    }

    fun nextPage() {
        currentPage += 1
    }

    fun setLoadMoreListener(listener: (() -> Unit)?) {
        loadMoreListener = listener
    }

    fun getLoadMoreListener(): (() -> Unit)? = loadMoreListener

    // Inserts the books before the loading footer, or at the end when there is none
    fun appendGuessLikeBooks(books: List<BookList>) {
        // Example: with 10 items and the footer at 9, three books land at 9, 10 and 11, the footer
        // moves to 12 and the range (9, 3) is reported; adding index to the fixed start keeps the
        // books in their given order.
        var insertIndex = items.indexOfFirst { it is BookCityFlatItem.LoadingItem }
        if (insertIndex == -1) {
            insertIndex = items.size
        }
        books.forEachIndexed { index, book ->
            items.add(index + insertIndex, BookCityFlatItem.BookItem(book))
        }
        // An empty list inserts nothing and reports a zero-length range.
        notifyItemRangeInserted(insertIndex, books.size)
    }

    fun removeGuessLikeBooks() {
        // Drops every book item wherever it sits, leaving cards, header and footer; the full
        // refresh is sent only when at least one item was removed.
        if (items.removeAll { isBookItem(it) }) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * getOrNull makes an out-of-range position yield the empty view type instead of throwing.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = items.getOrNull(position)) {
            is BookCityFlatItem.CardItem -> {
                // A card without a view_type counts as 0, the empty type.
                val v = item.data.view_type ?: 0
                // 偏好入口卡片需隐藏时按空白项展示
                if (v == VIEW_TYPE_CARD_FIVE && SPUtils.hidePreferenceCard().value) VIEW_TYPE_EMPTY else v
            }
            is BookCityFlatItem.GuessLikeHeader -> VIEW_TYPE_GUESS_HEADER
            is BookCityFlatItem.BookItem -> VIEW_TYPE_BOOK
            is BookCityFlatItem.LoadingItem -> VIEW_TYPE_LOADING
            null -> VIEW_TYPE_EMPTY
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Card view types come straight from server data, so any value without a branch here, such
        // as 0 or an unknown number, gets the blank EmptyHolder; channelName and listType are
        // copied into holders at this point.
        return when (viewType) {
            VIEW_TYPE_CARD_ONE -> BookCityType1Holder(
                ItemBookCityRecycleviewType1Binding.inflate(inflater, parent, false),
                channelName,
                listType
            )
            VIEW_TYPE_CARD_TWO -> BookCityType2Holder(
                ItemBookCityRecycleviewType2Binding.inflate(inflater, parent, false),
                channelName
            )
            VIEW_TYPE_CARD_THREE -> BookCityType3Holder(
                ItemBookCityRecycleviewType3Binding.inflate(inflater, parent, false),
                channelName
            )
            VIEW_TYPE_GUESS_HEADER -> BookCityType4HeaderHolder(
                ItemBookCityRecycleviewType4HeaderBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_BOOK -> BookCityType4ItemHolder(
                ItemBookCityType4GridItemBinding.inflate(inflater, parent, false),
                channelName,
            )
            VIEW_TYPE_LOADING -> LoadingFooterHolder(
                ItemBookCityLoadingFooterBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_CARD_FIVE -> BookCityType5Holder(
                ItemBookCityRecycleviewType5Binding.inflate(inflater, parent, false)
            )
            else -> EmptyHolder(
                ItemBookCityRecycleviewType0Binding.inflate(inflater, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is recomputed from the item at this position, because that item decides
        // the span.
        val viewType = getItemViewType(position)
        val isGuessLikeBookCard = viewType == VIEW_TYPE_BOOK
        // Book items take one column; every other row spans the full width.
        setHolderFullSpan(holder, !isGuessLikeBookCard)
        // Each branch casts items[position] to the class that getItemViewType mapped to this
        // holder; EmptyHolder binds nothing.
        when (holder) {
            is BookCityType2Holder -> {
                val item = items[position] as BookCityFlatItem.CardItem
                holder.bindCard(item.data, item.sourceModule)
            }
            is BookCityType4HeaderHolder -> {
                val item = items[position] as BookCityFlatItem.GuessLikeHeader
                holder.bindTitle(item.title)
            }
            is BookCityType4ItemHolder -> {
                val item = items[position] as BookCityFlatItem.BookItem
                holder.bindBook(item.bookRef, item.sourceModule)
                // Binding is the load-more trigger, so scrolling books near the end into view
                // starts the next page.
                prefetchGuessLikeNext1PageIfNear(currentPosition = position)
            }
            is LoadingFooterHolder -> {
                // The footer reads the adapter's flags as they are at this bind.
                holder.updateState(isLoading, hasMore)
            }
            is BookCityType5Holder -> {
                val item = items[position] as BookCityFlatItem.CardItem
                holder.bindCard(item.data)
            }
            is BookCityType1Holder -> {
                val item = items[position] as BookCityFlatItem.CardItem
                holder.bindRankCard(item.data, item.sourceModule)
            }
            is BookCityType3Holder -> {
                val item = items[position] as BookCityFlatItem.CardItem
                holder.bindCard(item.data, item.sourceModule)
            }
        }
    }

    /**
     * 1, 2, 3 and 5 must equal the view_type values sent with cards, and 0 is the blank fallback;
     * 4, 41 and 42 are assigned by getItemViewType from the item class.
     */
    companion object {
        const val VIEW_TYPE_EMPTY = 0
        const val VIEW_TYPE_CARD_TWO = 1
        const val VIEW_TYPE_CARD_ONE = 2
        const val VIEW_TYPE_CARD_THREE = 3
        const val VIEW_TYPE_CARD_FIVE = 5
        const val VIEW_TYPE_GUESS_HEADER = 4
        const val VIEW_TYPE_BOOK = 41
        const val VIEW_TYPE_LOADING = 42
    }

    /**
     * Shows one card in one of two modes: as a rank board, where each tab is a rank's primary
     * category, or as hot tags, where the tabs are the first rank's subcategories. A tab indicator
     * drives a ViewPager2 of InnerRankBoardFragment pages, and the navigator, page callback and
     * pager adapter are kept across binds and reused where possible.
     */
    class BookCityType1Holder(
        private val binding: ItemBookCityRecycleviewType1Binding,
        private val channelName: String,
        private val moduleType: String?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The view's context must be a FragmentActivity, since the navigator and pager adapter are
         * built on it; any other context throws when the holder is created.
         */
        private val activity = binding.root.context as FragmentActivity
        private var rankCategories: List<RankCategory>? = null
        private var fromModule: String = ""

        private var navigator: CommonNavigator? = null
        /**
         * False only before the first bind ends, so the first setupTabs relayouts the navigator on
         * the next tick, while later calls (rebinds and refresh taps) wait 400 ms.
         */
        private var shouldAnimate = false

        /**
         * Fragments created by the pager, keyed by page index, so the page callback can lazily
         * load the page it lands on; cleared whenever the pager adapter is rebuilt.
         */
        private val fragments = mutableMapOf<Int, Fragment>()
        private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
        private var pagerAdapter: FragmentStateAdapter? = null
        /**
         * Tab names the current pager adapter was built from; compared by content to decide
         * whether a rebuild is needed.
         */
        private var pagerTabNames: List<String>? = null

        fun bindRankCard(bookCityCard: BookCityListItem, fromModule: String) {
            this.fromModule = fromModule
            this.rankCategories = bookCityCard.rank
            val tabNames = mutableListOf<String>()
            if (channelName == "推荐") {
                binding.titleView.text = "排行榜"
                binding.titleView.setCompoundDrawables(null, null, BasicResource.getDrawable(R.drawable.n1), null)
                binding.tabText.text = "完整榜单"
                rankCategories?.forEach { rank ->
                    tabNames.add(rank.primaryCategory ?: "")
                }
                binding.contentContainer.visibility = View.GONE
                binding.linearLayout.visibility = View.VISIBLE
            } else {
                binding.titleView.text = "热门标签"
                binding.titleView.setCompoundDrawables(null, null, null, null)
                binding.tabText.text = "更多标签"
                // Only the first rank entry's subcategories are used; no ranks or a null
                // subcategory list gives zero tabs.
                val items = rankCategories?.firstOrNull()?.subcategory ?: arrayListOf<String>()
                tabNames.addAll(items)
                binding.contentContainer.visibility = View.VISIBLE
                binding.linearLayout.visibility = View.GONE
            }
            // Listeners are replaced on every bind so they capture this bind's tab names.
            binding.linearLayout.setOnClickListener { onRefreshClick(tabNames, it) }
            binding.contentContainer.setOnClickListener { onMoreTagClick(it) }
            binding.titleView.setOnClickListener { openChannelOrCategory(it) }
            setupTabs(tabNames)
            shouldAnimate = true
        }

        private fun onRefreshClick(tabNames: List<String>, view: View) {
            // Spins the icon, rebuilds the tabs from the same names and stops spinning after 300
            // ms; since the names are equal by content, the pager adapter is kept and only the
            // navigator is reset.
            binding.imageView.startSpinning()
            setupTabs(tabNames)
            binding.imageView.postDelayed({
                hideRefreshIcon()
            }, 300L)
        }

        private fun onMoreTagClick(view: View) {
            CategoryActivity.start(activity, channelName)
        }

        private fun openChannelOrCategory(view: View) {
            // Rank mode opens the rank page, while tag mode opens the category screen, the same
            // target as the more-tags button.
            if (channelName == "推荐") {
                BookRouter.openRankPage(activity, channelName)
            } else {
                CategoryActivity.start(activity, channelName)
            }
        }

        private fun setupTabs(tabNames: List<String>) {
            // tabs
            if (navigator == null) {
                // Created once per holder and reused; its tab adapter is replaced on each call.
                navigator = CommonNavigator(activity)
            }
            if (shouldAnimate) {
                runDelayed(400L) { relayoutNavigator() }
            } else {
                runDelayed(0L) { relayoutNavigator() }
            }
            // Tapping tab index moves the pager to that page with a smooth scroll.
            navigator?.adapter = BookCityRankTabAdapter(tabNames) { index -> selectTab(index) }
            navigator?.apply {
                isSkimOver = false
                isAdjustMode = false
                rightPadding = SizeUtils.dp2px(4f)
            }
            binding.magicIndicator.setNavigator(navigator)
            navigator?.titleContainer?.apply {
                // Adds an 8 dp gap between tabs by giving an otherwise empty ColorDrawable that
                // intrinsic width.
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                dividerDrawable = object : ColorDrawable() {
                    override fun getIntrinsicWidth(): Int {
                        return UIUtil.dip2px(activity, 8.0)
                    }
                }
            }

            ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
            // Swiping is disabled, so pages change only through tab taps relayed by selectTab.
            binding.viewPager.isUserInputEnabled = false

            // Setup view pager
            if (pageChangeCallback == null) {
                pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        (fragments[position] as? BaseLazyFragment)?.onLazyLoad()
                    }
                }
            }
            // Unregistering first means repeated binds leave one registration instead of stacking
            // duplicates.
            pageChangeCallback?.let {
                binding.viewPager.unregisterOnPageChangeCallback(it)
                binding.viewPager.registerOnPageChangeCallback(it)
            }
            // Rebuilds only on the first bind or when the tab list differs; otherwise the existing
            // pages and fragment map survive.
            if (pagerAdapter == null || pagerTabNames != tabNames) {
                pagerTabNames = tabNames
                fragments.clear()
                pagerAdapter = object : FragmentStateAdapter(activity) {
                    override fun createFragment(position: Int): Fragment {

                        val fragment = InnerRankBoardFragment.newInstance(moduleType ?: "推荐",channelName)
                        // In rank mode a page's channel is its tab name and its title is "全部"; in
                        // tag mode every page uses the "推荐榜" channel with the tab name as title,
                        // e.g. tags [A, B] give page 1 channel "推荐榜" and title B.
                        fragment.channel = if (channelName == "推荐") {
                            tabNames[position]
                        } else {
                            "推荐榜"
                        }
                        fragment.title = if (channelName == "推荐") {
                            "全部"
                        } else {
                            tabNames[position]
                        }
                        // fromModule is read when the page is created, so pages built before a
                        // later bind keep the earlier module.
                        fragment.moduleName = fromModule
                        // Store fragment for later access
                        fragments[position] = fragment
                        return fragment
                    }

                    override fun getItemCount(): Int {
                        // Uses the list captured when this adapter was built, not pagerTabNames.
                        return tabNames.size
                    }
                }
            }
            binding.viewPager.adapter = pagerAdapter
        }

        private fun selectTab(index: Int) {
            binding.viewPager.setCurrentItem(index, true)
        }

        private fun relayoutNavigator() {
            navigator?.postInvalidate()
            navigator?.requestLayout()
        }

        private fun hideRefreshIcon() {
            binding.imageView.stopSpinning()
        }
    }

    /**
     * Shows a featured first book with cover, name, intro and a meta line, above a four-column
     * grid of the next books.
     */
    class BookCityType2Holder(
        private val binding: ItemBookCityRecycleviewType2Binding,
        private val channelName: String
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Lazy, so it is created on first bind; it then stays attached and is refilled on each
         * bind.
         */
        private val itemAdapter by lazy {
            BookCityType2ItemAdapter(arrayListOf(), channelName)
        }

        fun bindCard(item: BookCityListItem, sourceModule: String) {
            itemAdapter.fromModule = sourceModule
            
            binding.moreView.text = item.title
            val firstBook = item.books?.firstOrNull()
            
            if (firstBook != null) {
                // A card with no books clears the cover, texts and listeners of the recycled
                // views.
                binding.coverView.loadThumbnail(firstBook.cover ?: "", BasicResource.dp(8))
                binding.subtitleView.text = firstBook.book_name
                val description = firstBook.long_intro ?: firstBook.intro ?: ""
                binding.timeView.text = description
                // Example: category "X", is_serial true gives "X · 连载中 · " followed by AppUtils'
                // formatting of the word count; is_serial false or null shows "完结", and a null
                // word count is formatted as 0.
                binding.titleView.text = "${firstBook.category ?: ""} · ${if (firstBook.is_serial == true) "连载中" else "完结"} · ${AppUtils.formatWordCount(firstBook.word_count ?: 0)}"
                
                // Set click listener for cover, title and description
                listOf(binding.coverView, binding.subtitleView, binding.timeView).forEach { view ->
                    view.setOnClickListener {
                        // The position passed is layoutPosition + 1, a 1-based index in the outer
                        // list taken at click time.
                        BookRouter.openBook(
                            binding.root.context as Activity,
                            firstBook.toBook(),
                            channelName,
                            BookCitySource.sourceOf(channelName),
                            sourceModule,
                            layoutPosition + 1,
                            firstBook.reqId ?: ""
                        )
                        // The click report fires only when the book has an id.
                        firstBook.book_id?.let { ReportManager.reportBookPlaceClick(it, "recommend_rank") }
                    }
                }
            } else {
                binding.coverView.loadThumbnail("", BasicResource.dp(8))
                binding.subtitleView.text = ""
                binding.timeView.text = ""
                binding.titleView.text = ""
                listOf(binding.coverView, binding.subtitleView, binding.timeView).forEach { view ->
                    view.setOnClickListener(null)
                }
            }
            
            // Layout manager and adapter are attached once, and later binds reuse them.
            if (binding.recyclerView.adapter == null) {
                binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context, 4)
                binding.recyclerView.adapter = itemAdapter
            }
            itemAdapter.selectedKey = item.title
            val books = item.books ?: arrayListOf()
            itemAdapter.bookLists.clear()
            // Skips the featured book and keeps at most four: 7 books give the 2nd to 5th, and a
            // single book gives an empty grid.
            itemAdapter.bookLists.addAll(books.drop(1).take(4))
            itemAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A titled grid of up to eight books in rows of four that opens the full list screen when the
     * card frame is tapped.
     */
    class BookCityType3Holder(
        private val binding: ItemBookCityRecycleviewType3Binding,
        private val channelName: String
    ) : RecyclerView.ViewHolder(binding.root) {

        private val itemAdapter by lazy {
            BookCityType3ItemAdapter(arrayListOf(), channelName)
        }

        fun bindCard(data: BookCityListItem, sourceModule: String) {
            itemAdapter.fromModule = sourceModule
            
            binding.titleView.text = data.title
            
            if (binding.recyclerView.adapter == null) {
                binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context, 4)
                binding.recyclerView.adapter = itemAdapter
            }
            
            val books = data.books ?: arrayListOf()
            // 12 books show the first 8, two rows; 8 or fewer are shown as given.
            itemAdapter.cateList = if (books.size > 8) books.take(8).toMutableList() else books
            itemAdapter.notifyDataSetChanged()
            // The card opens its full book list, which starts with the books shown here.
            binding.frameLayout.setOnClickListener {
                // The shared static cache is replaced rather than appended to, so books left by an
                // earlier tap on another card do not carry over.
                BookListFragment.cachedBookLists.clear()
                BookListFragment.cachedBookLists.addAll(itemAdapter.cateList)
                ContainerActivity.launch(binding.root.context, BookListFragment::class.java, Bundle().apply {
                    // A missing more_params or title is passed as an empty string.
                    putString(BookListFragment.paramType, data.more_params ?: "")
                    putString(BookListFragment.paramTitle, data.title ?: "")
                    putString(BookListFragment.paramChannel, channelName)
                })
            }
        }
    }

    class BookCityType4HeaderHolder(
        private val binding: ItemBookCityRecycleviewType4HeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindTitle(title: String) {
            binding.titleView.text = title
        }
    }

    /**
     * One book cell of the guess-like grid, showing name, intro, score and cover.
     */
    class BookCityType4ItemHolder(
        private val binding: ItemBookCityType4GridItemBinding,
        private val channelName: String,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindBook(book: BookList, fromModule: String) {
            binding.titleView.text = book.book_name
            
            val description = book.long_intro ?: book.intro ?: ""
            binding.introView.text = description

            // A missing score still shows the unit, so null gives just "分".
            val scoreText = book.book_score?.formatScore() ?: ""
            binding.scoreView.text = "${scoreText}分"
            binding.bookCover.loadRoundCover(book.cover ?: "", BasicResource.dp(8.67))

            binding.root.setOnClickListener {
                BookRouter.openBook(
                    binding.root.context as Activity,
                    book.toBook(),
                    channelName,
                    BookCitySource.sourceOf(channelName),
                    fromModule,
                    layoutPosition + 1,
                    book.reqId ?: ""
                )
                // Reported under the "guess" place, unlike the "recommend_rank" place used by the
                // featured book card.
                book.book_id?.let { ReportManager.reportBookPlaceClick(it, "guess") }
            }
        }
    }

    class EmptyHolder(
        binding: ItemBookCityRecycleviewType0Binding
    ) : RecyclerView.ViewHolder(binding.root)

    class LoadingFooterHolder(
        private val binding: ItemBookCityLoadingFooterBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * isLoading is checked first, so a loading footer shows the spinner even when hasMore is
         * false; only an idle, exhausted feed shows the status text.
         */
        fun updateState(isLoading: Boolean, hasMore: Boolean) {
            when {
                isLoading -> {
                    // 真的在加载中
                    binding.progressBar.visibility = View.VISIBLE
                    binding.messageText.visibility = View.VISIBLE
                    binding.statusText.visibility = View.GONE
                }
                !hasMore -> {
                    // 没有更多了
                    binding.progressBar.visibility = View.GONE
                    binding.messageText.visibility = View.GONE
                    binding.statusText.visibility = View.VISIBLE
                }
                else -> {
                    // 还有更多时同样显示加载状态
                    binding.progressBar.visibility = View.VISIBLE
                    binding.messageText.visibility = View.VISIBLE
                    binding.statusText.visibility = View.GONE
                }
            }
        }
    }

    class BookCityType5Holder(
        private val binding: ItemBookCityRecycleviewType5Binding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindCard(data: BookCityListItem) {
            binding.root.setDebouncedClickListener {
                openPreferences(it)
            }
        }

        /**
         * runCatching turns a failed cast of the context to Activity, or a failing navigation,
         * into a discarded failure instead of a crash.
         */
        private fun openPreferences(view: View) = runCatching{
            // Navigation goes through a task item whose action is "novel_preferences_setting".
            NavHelper.navigate(binding.root.context as Activity, TaskCenterItem().apply {
                action = "novel_preferences_setting"
            })
        }
    }

    /**
     * Only a StaggeredGridLayoutManager sets these layout params, so under any other layout
     * manager this does nothing.
     */
    private fun setHolderFullSpan(holder: RecyclerView.ViewHolder, isFull: Boolean) {
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = isFull
        }
    }

    private fun isBookItem(item: BookCityFlatItem): Boolean = item is BookCityFlatItem.BookItem

    /**
     * Invoked by prefetchGuessLikeNext1PageIfNear; null leaves automatic loading off.
     */
    private var loadMoreListener: (() -> Unit)? = null

    private fun prefetchGuessLikeNext1PageIfNear(currentPosition: Int) {
        // Fires when the bound position is among the last three, e.g. positions 17 to 19 of 20
        // items; it fires on every such bind while canLoadMore holds, so the listener has to set
        // loading to stop repeats.
        if (canLoadMore() && currentPosition >= items.size - 3) {
            loadMoreListener?.invoke()
        }
    }
}
