/*
 * Hosts the bookstore home screen: a tab strip and a ViewPager2 of channel pages built from the
 * app config's channel titles, a search bar that rotates hot search words, and a card that resumes
 * the last read or listened book. The shared `channels` list drives the tab adapter, the page
 * adapter and every title-based lookup, so both adapters must see the same list after any change.
 * `onViewCreated` may append the drama tabs, then wires the views and listeners and starts
 * watching history. `onVisible` applies the saved default tab once, reloads history while none is
 * shown, and can refresh the config to add drama tabs later. Page changes drive the hot-word
 * rotation and lazy loading of channel pages.
 */
package com.torbebex.reader.module.home.child.bookstore

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.History
import com.torbebex.reader.bean.event.SelectBookStoreDramaChannelEvent
import com.torbebex.reader.bean.event.SelectBookStoreListenChannelEvent
import com.torbebex.reader.bean.event.SelectBookStoreRecommendChannelEvent
import com.torbebex.reader.module.category.CategoryActivity
import com.torbebex.reader.module.home.child.drama.DramaHomeFragment
import com.torbebex.reader.module.home.child.drama.DramaSearchActivity
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.viewModel.BookstoreViewModel
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.ui.home.bookCity.BookCityChildFragment
import com.calmeno.novel.ui.rank.NovelRankFragment
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.mitabex.basic.util.RxStickyBus
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ViewPagerHelper
import com.renrezo.searchbook.activity.SearchBookActivity
import com.renrezo.searchbook.model.BookViewModel
import com.talrovan.reader.databinding.FragmentBookstoreNewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.utils.loadRoundedImage

class BookstoreFragment : BaseLazyFragment() {
    companion object {

        @JvmStatic
        fun newInstance() =
                BookstoreFragment().apply {
                    arguments = Bundle()
                }
    }

    /**
     * Set once a non-null history is bound and never cleared here, so `onVisible` stops calling
     * `loadHistory` after the first hit.
     */
    private var hasHistory: Boolean = false

    private val binding by lazy { FragmentBookstoreNewBinding.inflate(layoutInflater) }
    private val viewModel by lazy { ViewModelProvider(this)[BookstoreViewModel::class.java] }

    /**
     * Reads `channels` directly for its count and per-position fragments, so it reflects appends
     * as soon as it is notified.
     */
    private val childAdapter: BookstoreChildAdapter by lazy { BookstoreChildAdapter(lifecycle, childFragmentManager) }
    /**
     * Built with the same `channels` list, and gets `updateChannels` whenever tabs are appended
     * after setup; a tab click only moves the pager, and the pager callbacks do the rest.
     */
    private val tabAdapter: BookstoreTabAdapter by lazy { BookstoreTabAdapter(channels, object : BookstoreTabAdapter.TabListener {
        override fun onItemClick(position: Int, data: String) {
            binding.viewPager.currentItem = position
        }
    }) }

    private val bookViewModel by viewModels<BookViewModel>()

    /**
     * Keyed by page position and filled only for `BookCityChildFragment` pages, so drama and rank
     * positions have no entry and get no lazy-load call on selection.
     */
    private val fragmentList= mutableMapOf<Int, Fragment>()
    /**
     * A mutable copy of the configured channel titles, so drama tabs can be appended here without
     * changing the config list itself.
     */
    private val channels: MutableList<String> = AppConfigHelper.appConfig.bookMallHomeChannel.toMutableList()
    private val navigator by lazy { CommonNavigator(requireActivity()) }
    /**
     * The running hot-word rotation, if any; null or inactive means a new rotation may start.
     */
    private var hotSearchJob: Job? = null



    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before `setupViews` so that, when the config already enables drama, the extra tabs
        // are in `channels` before the adapters first read it and no notify is needed.
        addDramaTabs(true)
        setupViews()
        setupListeners()
        // Observes with the view lifecycle, so a null value hides the history card and a non-null
        // one fills it.
        viewModel.historyData().observe(viewLifecycleOwner) { bindHistory(it) }
    }

    /**
     * Set only inside the refresh callback, so the config refresh is retried on each `onVisible`
     * until one completes or a "短剧" tab exists.
     */
    private var configRefreshed = false

    // 是否已选中初始 tab
    private var initialTabApplied: Boolean = false

    override fun onLazyLoad() {

    }

    override fun onVisible() {
        if (!initialTabApplied) {
            initialTabApplied = true
            val defaultChannel = SPUtils.defaultBookstoreChannel().value
            // Uses the last match of the saved default channel and falls back to 0 when it is
            // absent; with channels ["推荐", "听书", "短剧"] a default of "听书" gives 1, and an unknown
            // default gives -1, then 0.
            val index = channels.indexOfLast { it == defaultChannel }.takeIf { it >= 0 } ?: 0
            binding.viewPager.setCurrentItem(index, false)
        }
        // 尚无历史记录时加载历史
        if (!hasHistory) {
            viewModel.loadHistory()
        }
        // After the refresh completes, `addDramaTabs(false)` appends the tabs and notifies both
        // adapters; if the refreshed config still hides drama, nothing is added.
        if (!channels.contains("短剧") && !configRefreshed) {
            AppConfigHelper.refreshAppConfig {
                configRefreshed = true
                addDramaTabs(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        FloatWindowManager.onHostResume()
    }

    private fun addDramaTabs(isInit: Boolean){
        // 配置开启短剧时追加短剧、漫剧频道；初始化时不刷新适配器
        if (AppConfigHelper.appConfig.isShowDramaTab()) {
            if (!channels.contains("短剧")) {
                channels.add("短剧")
                channels.add("漫剧")
                // During init the adapters have not yet read the list, so only a later append
                // needs to notify the page adapter and push the new titles to the tab adapter.
                if(!isInit){
                    childAdapter.notifyDataSetChanged()
                    tabAdapter.updateChannels(channels)
                }
            }
        }
    }

    private fun setupViews() {
        // 设置状态栏占位Guideline高度
        binding.statusBarGuideline.setGuidelineBegin(BasicResource.getStatusBarHeight())
        
        // 根据show_bookstore_category配置动态设置分类按钮可见性
        if (AppConfigHelper.appConfig.show_bookstore_category == 0) {
            binding.category.visibility = View.GONE
        } else {
            binding.category.visibility = View.VISIBLE
        }

        setPagerTouchSlopQuadruple(binding.viewPager)
        binding.viewPager.adapter = childAdapter
        // This callback and the next one both run on each page selection: this one syncs the
        // indicator and search bar, the next triggers lazy loading.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.indicator.onPageSelected(position)
                // 按所选 tab 更新顶部搜索框的热搜词
                onTabSelected(position)
            }
        })
        navigator.isSkimOver = true
        tabAdapter.updateChannels(channels)
        navigator.adapter  = tabAdapter
        binding.indicator.navigator = navigator
        ViewPagerHelper.bind(binding.indicator,  binding.viewPager)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int){
                // 切换时对将要显示的 fragment 触发懒加载，直接从 Map 中按位置取
                (fragmentList[position] as? BaseLazyFragment)?.onLazyLoad()
            }
        })

        // 加载热搜词，完成后按当前 tab 更新搜索框文案
        bookViewModel.loadHotWords {
            // When the hot words arrive, re-applies the search-bar rule for whatever tab is
            // current, since the first selection may have happened before any words existed.
            reloadCurrentPage()
        }
    }

    private fun onTabSelected(position: Int) {
        updateHotSearchForTab(position)
    }

    private fun reloadCurrentPage(){
        // 根据当前 tab 调整顶部热搜文案/轮播
        updateHotSearchForTab(binding.viewPager.currentItem)
    }
    
    private fun setupListeners() {
        // 书城分类按钮
        binding.category.setOnClickListener(::onCategoryClick)

        // 搜索框点击
        binding.searchBar.setOnClickListener(::onSearchClick)
        
        // Each event type selects its channel by title; if that title is not in `channels`, the
        // select method does nothing.
        RxStickyBus.getInstance().subscribe(lifecycle, SelectBookStoreDramaChannelEvent::class.java) { this.onDramaChannelEvent(it) }
        RxStickyBus.getInstance().subscribe(lifecycle, SelectBookStoreRecommendChannelEvent::class.java) { this.onRecommendChannelEvent(it) }
        RxStickyBus.getInstance().subscribe(lifecycle, SelectBookStoreListenChannelEvent::class.java) { this.onListenChannelEvent(it) }
    }

    @SuppressLint("SetTextI18n")
    private fun bindHistory(history: History?) {
        // A non-null history marks `hasHistory` and fills the card. A null history only hides the
        // card.
        if (history != null) {
            hasHistory = true

            if (history.cover.isNotEmpty())
                loadRoundedImage(binding.cover, history.cover, BasicResource.dp2px(4))

            binding.bookName.text = history.name

            if (history.browseType == "listen") {
                // `sequence` is zero-based and negative means not started; a sequence of 4 is
                // shown as chapter 5.
                if (history.sequence < 0) {
                    binding.progress.text = "未开始听书"
                } else binding.progress.text = "听到第${history.sequence + 1}章"
                binding.readAction.text = "立即听书"
            } else {
                if (history.sequence < 0) {
                    binding.progress.text = "未开始阅读"
                } else binding.progress.text = "读到第${history.sequence + 1}章"
                binding.readAction.text = "立即阅读"
            }

            // Captures this history object, so the card opens the most recently bound record.
            binding.history.setOnClickListener { v ->
                onContinueReadClick(history, v)
            }

            binding.history.visibility = View.VISIBLE

            binding.close.setOnClickListener(::onHistoryCloseClick)
        } else {
            binding.history.visibility = View.GONE
        }
    }

    private fun onDramaChannelEvent(event: SelectBookStoreDramaChannelEvent) {
        selectDramaTab()
    }

    private fun onRecommendChannelEvent(event: SelectBookStoreRecommendChannelEvent) {
        selectRecommendTab()
    }

    private fun onListenChannelEvent(event: SelectBookStoreListenChannelEvent) {
        selectListenTab()
    }

    /**
     * Ignores positions outside the adapter's range, so callers may pass any index; `runCatching`
     * also swallows any exception from the pager.
     */
    fun selectPosition(position: Int) {
        runCatching {
            if (position in 0 until childAdapter.itemCount) {
                binding.viewPager.setCurrentItem(position, true)
            }
        }
    }
    /**
     * Looks up the first tab titled "短剧" and switches with the pager's default smooth scroll; if
     * there is no such tab, the current page stays.
     */
    fun selectDramaTab() {
        val drama = "短剧"
        val index = channels.indexOfFirst { it == drama }
        if (index > -1) {
            binding.viewPager.currentItem = index
        }
    }
    fun selectRecommendTab() {
        val recommend = "推荐"
        val index = channels.indexOfFirst { it == recommend }
        if (index > -1) {
            binding.viewPager.currentItem = index
        }
    }
    fun selectListenTab() {
        val listener = "听书"
        val index = channels.indexOfFirst { it == listener }
        if (index > -1) {
            binding.viewPager.currentItem = index
        }
    }
    /**
     * Page adapter whose pages follow `channels` by position; an inner class so it can read the
     * fragment's list and record pages in `fragmentList`.
     */
    inner class BookstoreChildAdapter(
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager
    ): FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int {
            return  channels.size
        }

        override fun createFragment(position: Int): Fragment {
            // "漫剧" and "短剧" both use `DramaHomeFragment` with types 2 and 1. "榜单" uses a rank page
            // with `firstLoad` off. Any other title becomes a book-city child page for that title.
            return  when(channels[position]){
                "漫剧" -> DramaHomeFragment.newInstance(2, false)
                "短剧" -> DramaHomeFragment.newInstance(1, false)
                "榜单" ->NovelRankFragment().apply {
                    firstLoad = false
                }
                else->BookCityChildFragment.newInstance(channels[position]) .also { fragmentList[position] = it }
            }
        }

        /**
         * IDs derive from the title rather than the position, so appending tabs and calling
         * `notifyDataSetChanged` keeps the fragments already created for existing titles.
         */
        override fun getItemId(position: Int): Long {
            return  channels[position].hashCode().toLong()
        }

        /**
         * Must agree with `getItemId`: an ID is valid only while some current title hashes to it,
         * which lets the adapter drop fragments whose title is gone.
         */
        override fun containsItem(itemId: Long): Boolean {
            return  channels.any { item -> item.hashCode().toLong() == itemId }
        }

    }

    private fun onCategoryClick(view: View) {
        startActivity(Intent(requireActivity(), CategoryActivity::class.java))
    }
    
    /**
     * On a drama tab the search opens the drama search page; otherwise the book search opens with
     * the text currently shown in the search bar, which may be a rotated hot word.
     */
    private fun onSearchClick(view: View) {
        // 短剧/漫剧频道下，点击搜索框跳转到短剧搜索页面
        if (channels.getOrNull(binding.viewPager.currentItem) == "短剧" || channels.getOrNull(binding.viewPager.currentItem) =="漫剧") {
            DramaSearchActivity.startActivity(requireContext())
        } else {
            SearchBookActivity.startActivity(requireContext(), binding.searchText.text.toString(), false)
        }

    }

    /**
     * 根据当前所选 tab 更新顶部热搜展示：
     * - 短剧/漫剧：恢复默认文案("搜索你想看的")，不启动热搜轮播
     * - 其他：启动热搜轮播
     */
    private fun updateHotSearchForTab(position: Int) {
        // `getOrNull` makes an out-of-range position behave like a non-drama tab, which starts the
        // rotation.
        val title = channels.getOrNull(position)
        if (title == "短剧" || "漫剧" == title) {
            // 停止热搜轮播并恢复默认文案
            hotSearchJob?.cancel()
            hotSearchJob = null
            binding.searchText.text = "搜索你想看的"
        } else {
            // 确保热搜轮播在运行
            startHotSearchWordRotation()
        }
    }

    /**
     * 开始热搜词轮播
     *
     * 每10秒随机显示一个热门搜索词
     */
    private fun startHotSearchWordRotation() {
        // With no hot words the rotation never starts, and the search bar keeps whatever text it
        // already has.
        if (BookViewModel.getHotWords().isEmpty()) return
        // Keeps a single rotation running, so repeated tab switches between non-drama tabs do not
        // stack loops.
        if (hotSearchJob != null && hotSearchJob!!.isActive) return
        // Runs in the fragment's `lifecycleScope`, so the loop is cancelled when the fragment is
        // destroyed as well as when a drama tab cancels it.
        hotSearchJob = lifecycleScope.launch {
            while (isActive) {
                // Rechecks the words on every pass and ends the loop if the list has become empty,
                // leaving the last shown word in place.
                if (!BookViewModel.getHotWords().isNotNullOrEmpty()) break
                binding.searchText.text = BookViewModel.getHotWords().random()
                delay(10000L)
            }
        }
    }

    private suspend fun rotateHotSearchWord() {
        if (!BookViewModel.getHotWords().isNotNullOrEmpty()) return
        
        // 随机显示热门搜索词
        binding.searchText.text = BookViewModel.getHotWords().random()
        // 10秒后继续滚动
        delay(10000)
        rotateHotSearchWord()
    }

    private fun onHistoryCloseClick(view: View) {
        binding.history.visibility = View.GONE
    }

    private fun onContinueReadClick(history: History, v: View) {
        binding.history.visibility = View.GONE

        val book = history.transform()
        val bookId = book.bookId
        // A missing `reqId` is tracked as an empty search key.
        val searchKey = book.reqId ?: ""

        SensorsUtils.trackBookClick(
            bookId, "1", "book_city", "history", searchKey, 0
        )

        // The browse type chooses the player or the reader, matching the "listen" check used when
        // the card was bound.
        if (history.browseType == "listen") {
            ListenerActivity.startActivity(requireActivity(), book)
        } else {
            ReaderActivity.startActivity(
                requireActivity(),
                book,
                fromPage = "book_city",
                fromModule = "history"
            )
        }
    }
}
