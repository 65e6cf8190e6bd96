/*
 * Shows one book-city channel as a two-column staggered list with a filter bar above it, for the
 * channel named by the `type` argument. The main list flows from requestBooks through
 * viewModel.loadCityList into applyItems, which flattens the result into the adapter. When that
 * result has a loading row but no book rows, loadGuessList fetches further pages and appends them.
 * Filter state is turned into four ids by getFilterIds and sent with every request: "经典" keeps one
 * tag in selectedFilter, and "推荐" toggles options inside the shared app config. Exposure reporting
 * follows the view lifecycle, and an EventBus event can remove cards whose view_type is 5.
 */
package com.calmeno.novel.ui.home.bookCity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.torbebex.basic.BasicResource
import com.calmeno.novel.dialog.BookCityFilterDialog
import com.calmeno.novel.model.BookViewModel
import com.calmeno.novel.ui.home.bookCity.adapter.BookCityFlatAdapter
import com.calmeno.novel.ui.home.bookCity.adapter.BookCityFlatItem
import com.calmeno.novel.ui.home.bookCity.adapter.toFlatItems
import com.calmeno.novel.ui.rank.NovelRankFragment
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.BookCityListItem
import com.mitabex.basic.model.RecommendFilterOption
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ResUtils
import com.fondesa.recyclerviewdivider.staggeredDividerBuilder
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentBookCityChildBinding
import com.talrovan.reader.databinding.ItemBookCityFilterBarTagBinding
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo
import net.ralterio.kit.bean.event.TaskCenterRefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BookCityChildFragment : BaseLazyFragment() {
    private var _binding: FragmentBookCityChildBinding? = null
    /**
     * Throws if read before createContentView or after onDestroyView has cleared _binding, so
     * posted work checks _binding first.
     */
    val binding get() = _binding!!

    /**
     * A null value means "推荐", and that fallback is repeated wherever the channel name is needed.
     */
    val type: String? by lazy { arguments?.getString(PARAM_TYPE) }

    private val viewModel: BookViewModel by viewModels()

    /**
     * The adapter belongs to the fragment instance, not the view, so its items and paging survive
     * a view rebuild and are attached again in setupViews.
     */
    private val adapter by lazy {
        BookCityFlatAdapter(mutableListOf(), viewModel, type)
    }

    /**
     * This holds the last successful main-list result, and it decides whether a later failure
     * shows the error page or keeps the content.
     */
    var cachedItems: List<BookCityListItem>? = null
    private var selectedFilter: String? = null

    private var exposeHelper: BookExposeHelper? = null
    /**
     * This is set by a filter change and cleared once the list has scrolled back to the top,
     * either in the main-list success path or in loadGuessList.
     */
    private var isRefreshing = false
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var guessDisposable: Disposable? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = FragmentBookCityChildBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * This returns early while a request is in flight, so a repeated lazy-load call does not start
     * a second load.
     */
    override fun onLazyLoad() {
        if (!isAdded || isLoading) return
        binding.stateLayout.showLoading(refresh = false)
        requestBooks({ binding.stateLayout.showContent() })
    }

    private var isLoading = false

    // Reloads the list after a filter change and scrolls back to the top once loaded
    private fun refreshBooks() {
        isRefreshing = true
        requestBooks({ binding.stateLayout.showContent() })
    }

    /**
     * Both callbacks run after isLoading is cleared, which lets the state layout, the
     * pull-to-refresh indicator and a filter change share this one request path.
     */
    private fun requestBooks(onSuccess: () -> Unit, onError: () -> Unit = {}) {
        isLoading = true
        val ids = getFilterIds(type ?: "推荐")
        viewModel.loadCityList(
            type ?: "推荐",
            ids[0],
            ids[1],
            ids[2],
            ids[3],
            { items ->
                isLoading = false
                onSuccess()
                setLazyEnabled(false)
                cachedItems = items
                // cachedItems points to this same list, so removing view_type 5 entries here also
                // removes them from the cache.
                items.removeAll { item ->
                    item.view_type == 5 && SPUtils.taskCenter.value
                }
                applyItems(items)
                exposeHelper?.sendExpose()
                val listItems = adapter.items
                // A result made only of cards with a loading row has nothing to show yet, so
                // paging restarts and the first guess page is requested at once.
                if (!listItems.any { it is BookCityFlatItem.BookItem } && listItems.any { it is BookCityFlatItem.LoadingItem }) {
                    adapter.resetPagingFromZero()
                    loadGuessList()
                } else if (isRefreshing) {
                    isRefreshing = false
                    binding.recyclerView.scrollToPosition(0)
                }
            },
            { err ->
                isLoading = false
                // If no earlier result exists, the error page is shown; otherwise the old content
                // stays visible.
                if (cachedItems.isNullOrEmpty()) binding.stateLayout.showError()
                else binding.stateLayout.showContent()
                onError()
            }
        )
    }

    /**
     * This always returns four entries that map to the request's four filter parameters, with ""
     * meaning no filter.
     */
    private fun getFilterIds(channel: String): Array<String> = when (channel) {
        "推荐" -> {
            // The three selected ids come from the recommend-filter groups in the app config that
            // updateFilterBar toggles.
            val (a, b, c) = AppConfigHelper.getAppConfig().recommendFilters.selectedIds()
            arrayOf(a, b, c, "")
        }
        "经典" -> arrayOf("", "", "", selectedFilter ?: "")
        else -> arrayOf("", "", "", "")
    }

    /**
     * The full list is replaced, not diffed, so a full notifyDataSetChanged follows, and paging is
     * reset because the new list starts a new sequence.
     */
    private fun applyItems(books: List<BookCityListItem>) {
        val flatItems = books.toFlatItems(
            BookCitySource.sourceOf(type ?: "推荐")
        )
        adapter.items.clear()
        adapter.items.addAll(flatItems)
        adapter.resetPagingFromOne()
        adapter.notifyDataSetChanged()
        exposeHelper?.sendExpose()
    }

    private fun loadGuessList() {
        // This skips the request while the adapter is loading or has no more pages, which keeps
        // repeated load-more triggers from stacking calls.
        if (!adapter.canLoadMore()) return
        adapter.setLoading(true)
        // The request asks for the page after the adapter's current one, and the page is advanced
        // only after a non-empty success.
        val page = adapter.getCurrentPage() + 1
        val channel = type ?: "推荐"
        val ids = getFilterIds(channel)
        guessDisposable = ApiService.requestService
            .requestBookCityGuessList(channel, page, 10, ids[0], ids[1], ids[2], ids[3])
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onNext = { res ->
                    if (res.checkResultAvailable() && res.data.isNotNullOrEmpty()) {
                        adapter.appendGuessLikeBooks(res.data ?: emptyList())
                        adapter.nextPage()
                        // After a filter change this can be the first page that fills the list, so
                        // the view scrolls back to the top here as well.
                        if (isRefreshing) binding.recyclerView.scrollToPosition(0)
                        adapter.setHasMore(true)
                    } else {
                        adapter.setHasMore(false)
                        // The empty page appears only when no book or card row is left, because
                        // rows from the main list still count as content.
                        if (isEmptyList()) binding.stateLayout.showEmpty()
                    }
                    adapter.setLoading(false)
                    isRefreshing = false
                },
                onError = {
                    adapter.setLoading(false)
                    adapter.setHasMore(false)
                    isRefreshing = false
                    if (isEmptyList()) binding.stateLayout.showError()
                }
            )
    }

    private fun setupViews() {
        adapter.channelName = type ?: "推荐"
        binding.stateLayout.setRetryIds(R.id.vsbe, R.id.qwk)

        adapter.setLoadMoreListener { loadGuessList() }
        // The retry on the state layout and pull-to-refresh both reload the main list;
        // pull-to-refresh stops its indicator whether the load succeeds or fails.
        binding.stateLayout.onRefresh {
            requestBooks({ binding.stateLayout.showContent() })
        }
        binding.refreshLayout.setOnRefreshListener {
            requestBooks(
                onSuccess = { binding.refreshLayout.finishRefresh() },
                onError = { binding.refreshLayout.finishRefresh() }
            )
        }

        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Moving items between spans fills column gaps left by rows of uneven height.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // Exposure positions are reported one-based, so the row at adapter position 0 is reported
        // as position 1.
        exposeHelper = BookExposeHelper(
            binding.recyclerView,
            BookCitySource.sourceOf(type ?: "推荐"),
            manualExpose = { holder ->
                val pos = holder.bindingAdapterPosition
                if (pos == -1) emptyList()
                else when (val item = adapter.items.getOrNull(pos)) {
                    is BookCityFlatItem.BookItem -> item.bookRef.book_id?.let { id ->
                        listOf(
                            ExposeInfo(
                                id,
                                pos + 1,
                                item.bookRef.reqId ?: "",
                                item.sourceModule
                            )
                        )
                    } ?: emptyList()
                    is BookCityFlatItem.CardItem -> {
                        val module = item.sourceModule
                        when (item.data.view_type) {
                            // A card with view_type 1 reports every book that has a non-empty id,
                            // all at the card's own position, while other card types report only
                            // their first book.
                            1 -> item.data.books?.mapNotNull { book ->
                                val id = book.book_id
                                if (id.isNullOrEmpty()) null
                                else ExposeInfo(id, pos + 1, book.reqId ?: "", module)
                            } ?: emptyList()
                            else -> item.data.books?.firstOrNull()?.let { book ->
                                book.book_id?.let { id ->
                                    listOf(ExposeInfo(id, pos + 1, book.reqId ?: "", module))
                                }
                            } ?: emptyList()
                        }
                    }
                    else -> emptyList()
                }
            }
        )

        binding.recyclerView.context.staggeredDividerBuilder()
            .size(BasicResource.dpToPx(10))
            .color(ResUtils.getColor(R.color.esbfi))
            .build().addTo(binding.recyclerView)
    }

    /**
     * The tag row is rebuilt from scratch on every call, and each tag's click changes the filter
     * state, rebuilds the row and reloads the list.
     */
    private fun updateFilterBar() {
        binding.tabBar.removeAllViews()

        if (type == "经典") {
            binding.frameContainer.visibility = View.VISIBLE
            binding.moreText.visibility = View.GONE
            binding.tabText.visibility = View.GONE
            binding.backImage.visibility = View.VISIBLE

            var focusTag: View? = null
            AppConfigHelper.getAppConfig().publicationFilters.forEach { tag ->
                val chip = addFilterTag(tag, tag == selectedFilter) {
                    // Tapping the tag that is already selected clears the filter, so at most one
                    // "经典" tag is selected at a time.
                    selectedFilter = if (selectedFilter == tag) null else tag
                    updateFilterBar()
                    refreshBooks()
                }
                if (tag == selectedFilter) focusTag = chip
            }

            focusTag?.let { scrollTagIntoView(it) }
            binding.backImage.isSelected = selectedFilter != null
        } else if (type == "推荐") {
            binding.frameContainer.visibility = View.VISIBLE
            binding.moreText.visibility = View.VISIBLE

            // The groups are held as lambdas, so each read, including the later one inside a click
            // handler, fetches the current options from the config.
            val groups = listOf<() -> List<RecommendFilterOption>>(
                { AppConfigHelper.getAppConfig().recommendFilters.updateStatus },
                { AppConfigHelper.getAppConfig().recommendFilters.wordCountPref },
                { AppConfigHelper.getAppConfig().recommendFilters.genderPref }
            )

            // For example, one selected option in updateStatus and one in genderPref gives a total
            // of 2, which shows the badge "2" and hides backImage.
            val totalSelected = groups.sumOf { groupFn ->
                groupFn().count { it.isSelect == 1 }
            }

            // Each group gets at most one tag: its first selected option, or else its independent
            // option shown as unselected.
            groups.forEach { groupFn ->
                val options = groupFn()
                val selected = options.firstOrNull { it.isSelect == 1 }
                // Without a selection the group shows its independent option as an unselected tag
                val option = selected
                    ?: options.firstOrNull { it.isIndependent == 1 }
                    ?: return@forEach
                addFilterTag(option.name, selected != null) {
                    // The option is looked up again by id, so the toggle changes the config's
                    // current object and not the copy that was captured when the tag was built.
                    val target = groupFn().firstOrNull { it.id == option.id }
                    if (target != null) target.isSelect = if (target.isSelect == 1) 0 else 1
                    updateFilterBar()
                    refreshBooks()
                }
            }

            binding.tabText.visibility = if (totalSelected > 0) View.VISIBLE else View.GONE
            if (totalSelected > 0) binding.tabText.text = totalSelected.toString()
            binding.backImage.visibility = if (totalSelected == 0) View.VISIBLE else View.GONE
        } else {
            binding.frameContainer.visibility = View.GONE
        }
    }

    private fun addFilterTag(label: String, isSelected: Boolean, click: () -> Unit): View {
        // The view is inflated without being attached, then added by hand, so it takes the tab
        // bar's layout params.
        val itemBind = ItemBookCityFilterBarTagBinding.inflate(layoutInflater, binding.tabBar, false)
        itemBind.tagText.text = label
        itemBind.tagText.isSelected = isSelected
        itemBind.root.setOnClickListener { click() }
        binding.tabBar.addView(itemBind.root)
        return itemBind.root
    }

    private fun scrollTagIntoView(tag: View) {
        // Posting waits for layout so that left and width are measured, and by then the view may
        // already be destroyed.
        tag.post {
            if (!isAdded || _binding == null) return@post
            val hScroller = binding.horizontalScroller
            val content = hScroller.getChildAt(0)
            // For example, with the tag's left at 400, a width of 100, a scroller 300 wide and
            // content 500 wide, the centred value of 300 is clamped to 200.
            val target = (tag.left + tag.width / 2 - hScroller.width / 2)
                .coerceIn(0, (content.width - hScroller.width).coerceAtLeast(0))
            hScroller.smoothScrollTo(target, 0)
        }
    }

    private fun showFilterDialog() {
        if (!isAdded) return
        val dialog = BookCityFilterDialog(requireActivity(), type ?: "推荐", selectedFilter)
        dialog.onConfirmListener = { tags ->
            if (type == "经典") selectedFilter = tags.firstOrNull()
            if (isAdded && _binding != null) updateFilterBar()
            refreshBooks()
        }
        dialog.show()
    }

    /**
     * Loading rows and other non-content rows do not count, so a list that holds only those is
     * treated as empty.
     */
    private fun isEmptyList() = !adapter.items.any {
        it is BookCityFlatItem.BookItem || it is BookCityFlatItem.CardItem
    }

    override fun onDestroyView() {
        exposeHelper?.release(); exposeHelper = null
        // A disposed request never reaches its callbacks, so the adapter, which outlives the view,
        // would keep its loading flag unless it is cleared here.
        if (guessDisposable?.isDisposed == false) adapter.setLoading(false)
        guessDisposable?.dispose(); guessDisposable = null
        EventBus.getDefault().unregister(this)
        // The binding is cleared before super, after the listeners and the subscription that read
        // it have been released.
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() { super.onPause(); exposeHelper?.pauseExpose() }
    override fun onResume() { super.onResume(); exposeHelper?.resumeExpose() }

    /**
     * While SPUtils.taskCenter is true, this drops cards with view_type 5 from the rows already
     * shown, matching what requestBooks removes from new results.
     */
    @Subscribe
    fun onTaskCenterRefreshEvent(event: TaskCenterRefreshEvent) {
        if (SPUtils.taskCenter.value) {
            val filtered = adapter.items.filter {
                !(it is BookCityFlatItem.CardItem && it.data.view_type == 5)
            }
            adapter.items.clear()
            adapter.items.addAll(filtered)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The registration check prevents a second register when the view is rebuilt, and
        // onDestroyView unregisters once per view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.headerLayout.setDebouncedClickListener { showFilterDialog() }
        binding.moreText.setDebouncedClickListener {
            NovelRankFragment.launch(requireActivity(), type ?: "推荐")
        }
        updateFilterBar()
    }

    fun noop() {}

    companion object {
        private const val PARAM_TYPE = "param_type"

        @JvmStatic
        fun newInstance(type: String): BookCityChildFragment =
            BookCityChildFragment().apply {
                // The channel is passed in the arguments so the `type` property can read it after
                // the fragment is recreated.
                arguments = Bundle().apply { putString(PARAM_TYPE, type) }
            }
    }
}
