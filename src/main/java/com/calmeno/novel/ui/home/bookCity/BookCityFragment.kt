/*
 * Shows a paged bookstore home screen: a ViewPager2 with one child page per configured home
 * channel, a tab indicator bound to that pager, a rotating hot search word and a dismissible
 * history card for the last book. onViewCreated sets up the pager, tabs and click handlers, then
 * observes history from BookstoreViewModel. onVisible restores the saved channel once and asks for
 * history again until a non-null one has been bound. Child pages are recorded in pageFragments as
 * the adapter creates them, so that selecting a page can trigger its lazy load.
 */
package com.calmeno.novel.ui.home.bookCity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.History
import com.torbebex.reader.module.category.CategoryActivity
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.viewModel.BookstoreViewModel
import com.calmeno.mob.SimpleMobRoi12Activity
import com.calmeno.novel.ui.home.bookCity.adapter.navigator.BookCityTabAdapter
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.hasElements
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ViewPagerHelper
import com.renrezo.searchbook.activity.SearchBookActivity
import com.renrezo.searchbook.model.BookViewModel
import com.talrovan.reader.databinding.FragmentBookstoreBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.ralterio.kit.utils.loadRoundedCenterCrop

class BookCityFragment : BaseLazyFragment() {

    /**
     * The binding is created once per fragment instance and reused, so createContentView returns
     * the same root each time; setupViewPager checks for an existing adapter for this reason.
     */
    private val binding by lazy { FragmentBookstoreBinding.inflate(layoutInflater) }

    private val bookstoreViewModel by lazy {
        ViewModelProvider(this)[BookstoreViewModel::class.java]
    }
    /**
     * Keyed by pager position and filled only in createFragment, so a position whose page has not
     * been created yet has no entry and its lazy load is skipped.
     */
    private val pageFragments = mutableMapOf<Int, Fragment>()
    /**
     * On each page selection this calls onLazyLoad on the page at that position, but only if that
     * page is a BaseLazyFragment.
     */
    private val pageCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                (pageFragments[position] as? BaseLazyFragment)?.onLazyLoad()
            }
        }
    /**
     * Guards the restore of the saved channel in onVisible so that it runs only once per fragment
     * instance.
     */
    private var initialChannelSet = false
    /**
     * Set only after a non-null history has been bound; hiding the card with the close button does
     * not reset it, so history is not reloaded afterwards.
     */
    private var hasHistory = false
    /**
     * Kept so that loadHistory can cancel the previous rotation loop before it starts a new one;
     * otherwise two loops would write hotWord at the same time.
     */
    private var rotationJob: Job? = null

    private val bookViewModel by viewModels<BookViewModel>()
    /**
     * Both the page count and each page's channel are read from bookMallHomeChannel, and
     * createFragment indexes that list directly by position, so the list must keep its size while
     * the pager is shown.
     */
    private val pageAdapter by lazy {
        object : FragmentStateAdapter(this@BookCityFragment) {
            //创建新页面
            override fun createFragment(position: Int): Fragment {
                val fragment = BookCityChildFragment.newInstance(
                    AppConfigHelper.appConfig.bookMallHomeChannel[position]
                )
                pageFragments[position] = fragment
                return fragment
            }

            //页面总数
            override fun getItemCount(): Int {
                return AppConfigHelper.appConfig.bookMallHomeChannel.size
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): BookCityFragment = BookCityFragment().apply {
            arguments = Bundle()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewPager()
        setClickListeners()
        bookstoreViewModel.historyData().observe(viewLifecycleOwner) { history: History? ->
            bindHistory(
                history
            )
        }
    }

    private fun setupViewPager() {
        binding.topGuideline.setGuidelineBegin(BasicResource.statusBarHeight())
        binding.viewPager.setPagerTouchSlopQuadruple()

        val channels = AppConfigHelper.appConfig.bookMallHomeChannel
        val magicIndicator = binding.magicIndicator

        // 初始化 CommonNavigator
        val commonNavigator = CommonNavigator(activity).apply {
            isSkimOver = false
            isAdjustMode = false //等分模式
            leftPadding = SizeUtils.dp2px(4f)
            adapter = BookCityTabAdapter(channels) { position ->
                binding.viewPager.setCurrentItem(position, true)
            }
        }

        // 设置 Navigator
        magicIndicator.navigator = commonNavigator

        // 与 ViewPager2 进行绑定
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)

        // 页面改变回调接口
        binding.viewPager.unregisterOnPageChangeCallback(pageCallback)
        binding.viewPager.registerOnPageChangeCallback(pageCallback)

        // The first time, this attaches the adapter. On later calls the adapter is already
        // attached, so the current page's lazy load is run here directly instead.
        if (binding.viewPager.adapter == null) {
            binding.viewPager.adapter = pageAdapter
        } else {
            (pageFragments[binding.viewPager.currentItem] as? BaseLazyFragment)?.onLazyLoad()
        }
        // The callback passed here is loadHistory, which starts the hot-word rotation rather than
        // loading reading history.
        bookViewModel.loadHotWords(::loadHistory)
    }

    private fun setClickListeners() {
        binding.category.setOnClickListener(::onCategoryClick)
        binding.search.setOnClickListener(::onSearchClick)
        binding.task.setDebouncedClickListener(::onTaskClick)
    }

    private fun loadHistory() {
        rotationJob?.cancel()
        rotationJob = lifecycleScope.launch { rotateHotSearchWord() }
    }

    private fun onCategoryClick(view: View) {
        this.startActivity(Intent(requireActivity(), CategoryActivity::class.java))
    }

    private fun onHistoryCloseClick(view: View) {
        binding.history.visibility = View.GONE
    }

    /**
     * browseType "listen" opens the listening screen. Any other value, including an empty one,
     * opens the reader.
     */
    private fun onHistoryClick(history: History, view: View) {
        binding.history.visibility = View.GONE
        val book = history.transform()
        if (history.browseType == "listen") {
            ListenerActivity.startActivity(requireActivity(), book)
            return
        } else {
            ReaderActivity.startActivity(requireActivity(), book)
        }
    }

    private fun onTaskClick(view: View) {
        SimpleMobRoi12Activity.start(requireActivity())
    }

    /**
     * The word that is currently shown is passed to the search screen as its search text.
     */
    private fun onSearchClick(view: View) {
        SearchBookActivity.startActivity(
            requireContext(),
            binding.hotWord.text.toString(),
            false
        )
    }

    /**
     * Shows a random hot word at once and then every 10 seconds. The list is read again on each
     * pass, so the loop ends when the list becomes empty, or when lifecycleScope is cancelled.
     * With 3 words, the same word can appear twice in a row because each pick is random.
     */
    private suspend fun rotateHotSearchWord() {
        while (BookViewModel.getHotWords().hasElements()) {
            binding.hotWord.text = BookViewModel.getHotWords().random()
            delay(10_000)
        }
    }

    override fun onLazyLoad() {

    }

    @SuppressLint("SetTextI18n")
    private fun bindHistory(history: History?) {
        // A null history hides the card and leaves hasHistory false, so the next onVisible tries
        // again.
        if (history == null) {
            binding.history.visibility = View.GONE
            return
        }
        hasHistory = true
        // An empty cover skips image loading, and the ImageView keeps whatever it showed before.
        if (history.cover.isNotEmpty()) {
            binding.cover.loadRoundedCenterCrop(history.cover, BasicResource.dpToPx(4))
        }
        binding.bookName.text = history.name

        if (history.browseType == "listen") {
            // sequence is zero-based. A negative value means not started, and a sequence of 4 is
            // shown as chapter 5.
            if (history.sequence < 0) {
                binding.readProgress.text = "未开始听书"
            } else {
                binding.readProgress.text = "听到第${history.sequence + 1}章"
            }
            binding.readAction.text = "立即听书"
        } else {
            if (history.sequence < 0) {
                binding.readProgress.text = "未开始阅读"
            } else {
                binding.readProgress.text = "读到第${history.sequence + 1}章"
            }
            binding.readAction.text = "立即阅读"
        }

        // The listener captures this history object, and each new bind replaces it.
        binding.history.setOnClickListener { onHistoryClick(history, it) }
        binding.history.visibility = View.VISIBLE
        binding.close.setOnClickListener(::onHistoryCloseClick)
    }

    override fun onVisible() {
        if (!initialChannelSet) {
            initialChannelSet = true
            val channelList = AppConfigHelper.appConfig.bookMallHomeChannel
            var index = 0
            // If several entries match, the last one wins. If none matches, index stays 0. For
            // example, with channels [a, b, c] and a saved value of b, index becomes 1.
            channelList.forEachIndexed { i, s -> if (s == SPUtils.homeChannel().value) index = i }
            binding.viewPager.setCurrentItem(index, false)
        }

        if (!hasHistory) {
            bookstoreViewModel.loadHistory()
        }
    }

    /**
     * Indices outside the page count are ignored, and runCatching swallows any exception thrown
     * while switching pages.
     */
    fun selectPage(index: Int) {
        runCatching {
            if (index in 0 until pageAdapter.itemCount) {
                binding.viewPager.setCurrentItem(index, true)
            }
        }
    }
}
