/*
 * Shows a book as a ViewPager2 of pages from several neighbouring chapters, all kept in one flat
 * list in reading order. A chapter's pages arrive through requestChapters, which asks the
 * ReaderViewModel for content; handleChapter then takes the split pages from
 * ReaderDataManager.separateCache and applySeparated adds them to the front or back of the list,
 * or replaces it. Each page selection writes the shared ReaderStatus.progress, loads the chapter
 * before or after when the page is within six pages of either end, and switches the banner on or
 * off. A single loadState flag allows only one preload at a time, and trimCache keeps at most five
 * chapters cached. Taps, swipes, flings and volume keys all end in showPreviousPage or
 * showNextPage; at the very end of the book these start the finish action or the VIP screen.
 */
package com.torbebex.reader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.adapter.reader.ReaderPagerAdapter
import com.torbebex.reader.bean.ReaderAnimationType
import com.torbebex.reader.bean.reader.ChapterPager
import com.torbebex.reader.bean.reader.ChapterPagerLine
import com.torbebex.reader.bean.reader.ChapterSeparated
import com.torbebex.reader.reader.ReaderDataManager
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.reader.helper.ReaderBannerHelper
import com.torbebex.reader.reader.helper.ReaderMediaDialogHelper
import com.torbebex.reader.reader.separate.SeparateManager
import com.torbebex.reader.utils.ReaderSettingUtils
import com.torbebex.reader.utils.ReaderTouchUtils
import com.torbebex.reader.viewModel.ReaderViewModel
import com.calmeno.novel.ui.activity.VipCenterActivity
import com.mitabex.basic.ext.setPagerScrollDuration
import com.mitabex.basic.ext.setPagerTouchSlopScale
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.ViewReaderPagerBinding
import com.orhanobut.logger.Logger

import net.ralterio.kit.bean.ReadViewEnums
import net.ralterio.kit.ext.setPageTransformAnimation
import net.ralterio.kit.model.AccountViewModel

import kotlin.math.abs

/**
 * The view owns the page list and the chapter cache; the adapter only renders the shared list.
 * Every change to pagers must be followed by the matching adapter notify call, or the pager's
 * positions drift out of step with the data.
 */
@SuppressLint("ClickableViewAccessibility")
class ReaderPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private val tag = ReaderPagerView::class.java.simpleName
    /**
     * The flat list of loaded pages across all chapters. The adapter is given this same list
     * instance, so each insert, removal or clear here changes what it displays.
     */
    private val pagers = ArrayList<ChapterPager>()
    /**
     * Keyed by group, which is chapter sequence minus 1, so the first chapter is key 0 and the
     * book detail page is key -1. Its size is what trimCache compares against the five-chapter
     * limit.
     */
    private val separatedChapters = HashMap<Int, ChapterSeparated>()

    /**
     * Built lazily so the adapter is created on first use in init, where it is handed the pagers
     * list and its listeners are set up.
     */
    private val adapter by lazy {
        ReaderPagerAdapter(context, pagers).apply {
            // Routes adapter actions: the two reward actions and the settings action go to
            // pagerActionCallback, the VIP action opens VipCenterActivity, and page actions turn
            // the page, animated unless the animation type is NONE.
            actionListener = { action, params ->
                when (action) {
                    "reader_widget_reward" -> pagerActionCallback?.invoke(
                        "reader_widget_reward",
                        params,
                    )
                    "reader_task_reward" -> pagerActionCallback?.invoke(
                        "reader_task_reward",
                        params,
                    )
                    "show_reader_setting" -> pagerActionCallback?.invoke("show_reader_setting", null)
                    "start_vip_center" -> VipCenterActivity.startActivity(context)
                    "reader_next_pager" -> showNextPage(ReaderSetting.animationType != ReaderAnimationType.NONE)
                    "reader_previous_pager" -> showPreviousPage(ReaderSetting.animationType != ReaderAnimationType.NONE)
                }
            }

            // A positive value blocks page turning and zero or below allows it again. With
            // animation type NONE this only sets touchEnabled for onTouchEvent. Otherwise it sets
            // both the shared touch switch and the ViewPager2's own user input.
            pageSelectedListener = { position ->
                if (ReaderSetting.animationType == ReaderAnimationType.NONE) {
                    touchEnabled = position <= 0
                } else {
                    ReaderTouchUtils.setTouchEnabled(position <= 0)
                    binding.pager.isUserInputEnabled = position <= 0
                }

                when (position) {
                    0 -> {
                        Logger.t(tag).d("媒体倒计时结束，恢复触摸响应")
                    }
                }
            }
        }
    }
    /**
     * Inflated with attachToRoot true, so the pager layout becomes a child of this FrameLayout
     * straight away.
     */
    private val binding = ViewReaderPagerBinding.inflate(LayoutInflater.from(context), this, true)
    private var readerViewModel: ReaderViewModel? = null
    /**
     * loadState is only ever set to these two values; loadPreviousChapter and loadNextChapter
     * start a request only while it equals idleState.
     */
    private var idleState = 0
    private val loadingState = 1
    /**
     * Allows at most one chapter request at a time. The response handler in requestChapters and a
     * full reload in handleChapter put it back to idle.
     */
    private var loadState = idleState

    /**
     * Receives string actions such as "show_reader_setting" and "start_finish". reset sets it to
     * null, after which the action calls here do nothing.
     */
    var pagerActionCallback: ((String, HashMap<String, Any>?) -> Unit)? = null
    /**
     * Called on forward and backward selections with the action name, the new position and its
     * page, after ReaderStatus.progress has been updated.
     */
    var pagerSelectedCallback: ((String, Int, ChapterPager) -> Unit)? = null

    /**
     * Holds RecyclerView.HORIZONTAL or VERTICAL. setOrientation sets it, and updatePageTransformer
     * picks its transformer from it.
     */
    private var orientation = 0

    /**
     * The ACTION_DOWN position. onTouchEvent uses it both for the swipe distance and for choosing
     * the tap zone.
     */
    private val touchDownPoint = PointF()
    private var touchDeltaX = 0f
    private var touchDeltaY = 0f

    // 快速翻页加载机制
    private var lastPageTime = 0L
    /**
     * Counts selections that come less than 800 ms after the one before. It is cleared only when
     * fast-flip mode is left.
     */
    private var quickFlipCount = 0
    private var fastFlipMode = false  // 是否处于快速翻页模式

    /**
     * Read only by onTouchEvent, which handles touches itself when the animation type is NONE;
     * pageSelectedListener switches it.
     */
    private var touchEnabled = true


    /**
     * The last page whose selection was handled, or -1 when none has been. Comparing with it tells
     * forward from backward and skips repeated selections of the same position. A full reload sets
     * it back to -1, so the first selection after that counts as forward.
     */
    private var currentPosition = -1

    /** 首次进入时是否已对齐过初始位置 */
    private var initialPositionApplied = false

    /** 防止重复插入书籍详情页 */
    @Volatile
    private var prependLocked = false

    /**
     * Set the adapter before the orientation and transforms so the pager has content to lay out.
     * The orientation is vertical only for LIST.
     */
    init {
        binding.pager.adapter = adapter
        if (ReaderSetting.animationType == ReaderAnimationType.LIST) {
            setOrientation(RecyclerView.VERTICAL)
        } else {
            setOrientation(RecyclerView.HORIZONTAL)
        }
        // setOrientation has already applied this rule; it is applied again here.
        if (orientation == RecyclerView.HORIZONTAL) {
            binding.pager.isUserInputEnabled =
                ReaderSetting.animationType != ReaderAnimationType.NONE
        }
        // Keeps one page built on each side. onPageSelected raises this to 2 in fast-flip mode.
        binding.pager.offscreenPageLimit = 1  // 初始只预加载1页
        if (ReaderSetting.isPageTransformEnabled()) {
            binding.pager.setPageTransformAnimation(ReaderSetting.animationType)
        } else {
            binding.pager.setPagerTouchSlopScale(3)
        }
        if (ReaderSetting.isFastFlipEnabled() && ReaderSetting.animationType != ReaderAnimationType.NONE) {
            binding.pager.setPagerScrollDuration(ReaderSetting.scrollDuration)
        }
        // On each selection this records timing, writes the progress, then does the per-page work
        // only when the position is valid and new. The banner check and the chapter-end check run
        // on every selection.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 快速翻页检测：800ms内连续翻页时提升预加载页数
                if (ReaderSetting.isQuickFlipEnabled()) {
                    // Two selections less than 800 ms apart switch on fast-flip mode with a page
                    // limit of 2. The first selection after a gap of 800 ms or more switches it
                    // off again. For example, pages selected at 0, 500 and 1200 ms enter the mode
                    // at 500 and stay in it at 1200; a selection at 2500 ms leaves it.
                    val now = System.currentTimeMillis()
                    if (now - lastPageTime < 800L) {
                        quickFlipCount++
                        if (quickFlipCount >= 1 && !fastFlipMode) {
                            fastFlipMode = true
                            binding.pager.offscreenPageLimit = 2
                            Logger.t(tag).d("进入快速翻页模式，预加载提升至 2 页")
                        }
                    } else if (fastFlipMode && quickFlipCount > 0) {
                        quickFlipCount = 0
                        fastFlipMode = false
                        binding.pager.offscreenPageLimit = 1
                        Logger.t(tag).d("退出快速翻页模式，预加载恢复至 1 页")
                    }
                    lastPageTime = now
                }

                // The progress is written first because the preload calls below read
                // ReaderStatus.progress.group, and the callbacks expect the new values.
                syncStatusFromPager(position)
                Logger.t(tag).d(
                    "阅读进度: Sequence=${ReaderStatus.progress.group}, " +
                            "Offset=${ReaderStatus.progress.offset}, " +
                            "Index=${ReaderStatus.progress.index}"
                )
                // Reading every flag before currentPosition changes lets the banner and callback
                // decisions below use the page being shown.
                if (position in 0..pagers.size - 1 && position != currentPosition) {
                    val pager = pagers[position]
                    val hasDoubleReward = pager.hasDoubleReward()
                    val hasBannerAd = pager.hasBannerAd()
                    val hasMedia = pager.hasMediaPlayer()
                    val hasVideo = pager.hasVideoPage()
                    val hasRewardWidget = pager.hasRewardWidget()
                    val hasTaskWidget = pager.hasTaskWidget()

                    // 翻页方向判断，并在接近两端时预加载相邻章节
                    if (position > currentPosition) {
                        // Preloading starts within six pages of either end. With 20 pages,
                        // position 15 (over 20 - 6 = 14) asks for group + 1, and position 5 asks
                        // for group - 1. Each direction checks its own end first, then the
                        // opposite end.
                        Logger.t(tag).d("向后翻页: Position=$position")
                        pagerSelectedCallback?.invoke("reader_next_pager", position, pager)
                        if (position > pagers.size - 6) {
                            loadNextChapter(ReaderStatus.progress.group + 1)
                        } else if (position < 6) {
                            loadPreviousChapter(ReaderStatus.progress.group - 1)
                        }
                    } else {
                        Logger.t(tag).d("向前翻页: Position=$position")
                        pagerSelectedCallback?.invoke("reader_previous_pager", position, pager)
                        if (position < 6) {
                            loadPreviousChapter(ReaderStatus.progress.group - 1)
                        } else if (position > pagers.size - 6) {
                            loadNextChapter(ReaderStatus.progress.group + 1)
                        }
                    }

                    currentPosition = position
                    // Only pages with a reward, media or a widget need the holder callbacks
                    // attached, and this is done once per new selection.
                    if (hasDoubleReward || hasMedia || hasRewardWidget || hasTaskWidget) {
                        adapter.attachHolderCallbacks(position)
                    }

                    // In read mode 0, any page with a reward, ad, media, video or widget hides the
                    // banner, and plain text pages show it.
                    if (CommonParamsUtil.params.readMode == 0) {
                        if (hasDoubleReward || hasBannerAd || hasMedia || hasVideo || hasRewardWidget || hasTaskWidget) {
                            ReaderBannerHelper.exitBanner()
                        } else {
                            ReaderBannerHelper.enterBanner()
                        }
                    }
                }

                // Runs on every selection, even a repeated one, so a banner hidden earlier can
                // come back.
                if (!ReaderBannerHelper.isBannerVisible()) {
                    ReaderBannerHelper.checkAndShowBanner()
                }

                // The media dialog helper is told each time a selected page is the last page of
                // its chapter.
                if (ReaderStatus.progress.isChapterEnd()) {
                    ReaderMediaDialogHelper.onChapterReached()
                }
            }
        })
        // Attached to the inner RecyclerView, so it sees touches only when the animation type is
        // not NONE. With NONE, onTouchEvent handles touches instead.
        val gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    event1: MotionEvent,
                    event2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // For paged modes, a negative velocityX is a fling toward the next page. At
                    // the end of the last chapter it sends "start_finish". Where VIP is required
                    // and the group is at or past vipChapterLimit - 1, it opens the VIP center at
                    // chapter end. A positive fling on item 0 shows the first-page toast.
                    // Returning the superclass result leaves the pager's own scrolling untouched.
                    if (ReaderSetting.animationType != ReaderAnimationType.LIST) {
                        if (velocityX < 0 && ReaderStatus.progress.group == ReaderStatus.chapterCount - 1 && ReaderStatus.progress.isChapterEnd()) {
                            pagerActionCallback?.invoke("start_finish", null)
                        } else if (velocityX < 0 && BasicVariable.isVipRequired() && ReaderStatus.progress.group >= ReaderStatus.vipChapterLimit - 1 && ReaderStatus.progress.isChapterEnd()) {
                            VipCenterActivity.startActivity(context)
                        } else if (velocityX > 0 && binding.pager.currentItem == 0) {
                            ToastUtil.showToast("当前已是第一页～")
                        }
                    } else {
                        // In LIST mode, a fling that is mostly horizontal and at least touchSlop
                        // only shows a hint. Otherwise the same end checks run on velocityY, where
                        // negative means forward.
                        if (abs(velocityX) > abs(velocityY) && abs(velocityX) >= BasicResource.touchSlop) {
                            ToastUtil.showToast("请上下滑动进行翻页～")
                        } else {
                            if (velocityY < 0 && ReaderStatus.progress.group == ReaderStatus.chapterCount - 1 && ReaderStatus.progress.isChapterEnd()) {
                                pagerActionCallback?.invoke("start_finish", null)
                            } else if (velocityY < 0 && BasicVariable.isVipRequired() && ReaderStatus.progress.group >= ReaderStatus.vipChapterLimit - 1 && ReaderStatus.progress.isChapterEnd()) {
                                VipCenterActivity.startActivity(context)
                            } else if (velocityY > 0 && binding.pager.currentItem == 0) {
                                ToastUtil.showToast("当前已是第一页～")
                            }
                        }
                    }
                    return super.onFling(event1, event2, velocityX, velocityY)
                }

                // Page-turn-disabled mode skips taps here, and OVERLAP leaves taps to the pager.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (ReaderSetting.isPageTurnDisabled()) {
                        return false
                    }

                    if (ReaderSetting.animationType == ReaderAnimationType.OVERLAP) {
                        return super.onSingleTapConfirmed(e)
                    }

                    // The width is split into thirds with integer division. For width 1000, width
                    // / 3 is 333 and width / 3 * 2 is 666: x up to 333 turns back, or forward when
                    // reverse tap is on; x from 334 to 665 opens settings; anything else turns
                    // forward.
                    if (e.x <= width / 3) {
                        if (ReaderSetting.isReverseTapEnabled()) {
                            showNextPage(true)
                        } else {
                            showPreviousPage(true)
                        }
                    } else if (e.x > width / 3 && e.x < width / 3 * 2) {
                        pagerActionCallback?.invoke("show_reader_setting", null)
                    } else {
                        showNextPage(true)
                    }
                    return super.onSingleTapConfirmed(e)
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (!ReaderSetting.isPageTurnDisabled()) {
                        return super.onSingleTapUp(e)
                    }

                    if (ReaderSetting.animationType == ReaderAnimationType.OVERLAP) {
                        return super.onSingleTapUp(e)
                    }

                    if (e.x <= width / 3) {
                        if (ReaderSetting.isReverseTapEnabled()) {
                            showNextPage(true)
                        } else {
                            showPreviousPage(true)
                        }
                    } else if (e.x > width / 3 && e.x < width / 3 * 2) {
                        pagerActionCallback?.invoke("show_reader_setting", null)
                    } else {
                        showNextPage(true)
                    }
                    return true
                }
            })
        (binding.pager.getChildAt(0) as RecyclerView?)?.setOnTouchListener { v, event ->
            if (v is RecyclerView && ReaderSetting.animationType != ReaderAnimationType.NONE) {
                // Any exception from the detector is caught and the event is reported as not
                // consumed, so the RecyclerView still handles it.
                runCatching {
                    gestureDetector.onTouchEvent(event)
                }.getOrDefault(false)
            } else {
                false
            }
        }
        (binding.pager.getChildAt(0) as RecyclerView?)?.apply {
            // Stops the overscroll glow at the ends of the list.
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    /**
     * Adds one book detail page in front of chapter 1 and returns how many pages it added: 1 when
     * it was added, otherwise 0. The lock, and the cache check on key -1, stop a second insert
     * until a full reload clears the lock.
     */
    private fun prependDetailPage(chapter: Chapter): Int {
        if (prependLocked) return 0
        var pageAdded = 0

        // 第一章前插入书籍详情页
        if (chapter.sequence == 1 && !separatedChapters.containsKey(-1)) {
            // The lock is set before bookDetail is read, so it stays set even when there is no
            // book detail.
            prependLocked = true
            val bookDetail = ReaderStatus.bookDetail
            bookDetail?.let {
                val chapterNative = Chapter().apply {
                    sequence = 0
                }

                val indexType = ReadViewEnums.PageIndex.previous
                val chapterLines = ArrayList<ChapterPagerLine>()

                val chapterPagerLine =
                    ChapterPagerLine().apply { content = "BookDetailPage\n" }

                chapterLines.add(chapterPagerLine)

                val pagers = ArrayList<ChapterPager>().apply {
                    val chapterPager: ChapterPager = ChapterPager(
                        chapterLines,
                        0, ArrayList()
                    ).apply {
                        // Group -1 keeps this page apart from real chapters. The chapter has
                        // sequence 0, so applySeparated stores it under key -1.
                        group = -1
                    }
                    add(chapterPager)
                }
                val chapterSeparated = ChapterSeparated(chapterNative, pagers)
                // Inserted as a previous chunk, so it goes to position 0 and everything after it
                // moves up by one.
                applySeparated(indexType, chapterSeparated)

                pageAdded = 1
            }
        }

        return pageAdded
    }

    /**
     * The argument is a group (sequence minus 1), which matches the keys in separatedChapters.
     */
    @Synchronized
    private fun isChapterLoaded(sequence: Int): Boolean {
        Logger.t(tag)
            .d("CheckChapterRequested: Sequence=$sequence, Contains=${separatedChapters.containsKey(sequence)}")
        return separatedChapters.containsKey(sequence)
    }

    /**
     * Merges one chapter's pages into the flat list by direction, records the chapter in the cache
     * and trims the cache. Previous chunks go at the front, next chunks at the end, and current
     * replaces everything.
     */
    @Synchronized
    @SuppressLint("NotifyDataSetChanged")
    private fun applySeparated(indexType: ReadViewEnums.PageIndex, chapterSeparated: ChapterSeparated) {
        when (indexType) {
            ReadViewEnums.PageIndex.previous -> {
                Log.e(tag, "Chapter Separated Result: Previous~")
                pagers.addAll(0, chapterSeparated.pagers)
                // Inserting at the front moves every existing position up by the chunk size, and
                // ViewPager2 moves its current item to match.
                adapter.notifyItemRangeInserted(0, chapterSeparated.pagers.size)
            }
            ReadViewEnums.PageIndex.current -> {
                Log.e(tag, "Chapter Separated Result: Current~")
                pagers.clear()
                pagers.addAll(chapterSeparated.pagers)
                adapter.notifyDataSetChanged()
                // A full replacement makes the next selection count as new and forward.
                currentPosition = -1
            }
            ReadViewEnums.PageIndex.next -> {
                Log.e(tag, "Chapter Separated Result: Next~")
                pagers.addAll(pagers.size, chapterSeparated.pagers)
                // The insert range starts at the old size. For example, 10 pages plus a chunk of 4
                // gives a size of 14, and the call reports 4 items inserted at 10.
                adapter.notifyItemRangeInserted(pagers.size - chapterSeparated.pagers.size, chapterSeparated.pagers.size)
            }
        }
        // Stored under group (sequence minus 1), the key isChapterLoaded and countPagersOfChapter
        // look up.
        separatedChapters[chapterSeparated.chapter.sequence - 1] = chapterSeparated
        // Trimming goes by the direction just applied: it removes the chapter farthest on the
        // other side.
        trimCache(indexType)
    }

    /**
     * The argument is a group. The check scans the loaded pages, unlike isChapterLoaded, which
     * checks the cache.
     */
    @Synchronized
    private fun containsChapterPager(position: Int): Boolean {
        if (pagers.isEmpty()) {
            return false
        }
        return pagers.find { pager ->
            pager.group == position
        } != null
    }

    /**
     * Groups below 0 are ignored. The request starts only if the chapter is not cached and no
     * other preload is in progress; loadState is set before the request so a new selection cannot
     * start a second one.
     */
    private fun loadPreviousChapter(sequence: Int) {
        if (sequence >= 0 && !isChapterLoaded(sequence) && loadState == idleState) {
            loadState = loadingState
            requestChapters(sequence, ReadViewEnums.PageIndex.previous)
        }
    }

    /**
     * The upper bound is the last group, chapterCount - 1; otherwise the same rules as
     * loadPreviousChapter apply.
     */
    private fun loadNextChapter(sequence: Int) {
        if (sequence <= ReaderStatus.chapterCount - 1 && !isChapterLoaded(sequence) && loadState == idleState) {
            loadState = loadingState
            requestChapters(sequence, ReadViewEnums.PageIndex.next)
        }
    }

    /**
     * Copies the selected page's index, offset and group into the shared progress, and counts the
     * pages of its chapter from the cache. An empty list or an out-of-range position leaves the
     * progress unchanged.
     */
    @SuppressLint("SetTextI18n")
    private fun syncStatusFromPager(currentItemNumInAllChapters: Int) {
        if (currentItemNumInAllChapters > -1 && pagers.isNotEmpty() && pagers.size > currentItemNumInAllChapters) {
            ReaderStatus.progress.index = pagers[currentItemNumInAllChapters].index
            ReaderStatus.progress.offset = pagers[currentItemNumInAllChapters].offset
            ReaderStatus.progress.group = pagers[currentItemNumInAllChapters].group
            ReaderStatus.progress.groupChildCount = countPagersOfChapter(pagers[currentItemNumInAllChapters].group)
        }
    }

    //阅读模式切换
    private fun updatePageTransformer() {
        // Vertical mode puts every page back to no offset. In horizontal OVERLAP, the current page
        // and those after it (position 0 or more) have the pager's own slide cancelled and sit
        // further back, so the next page waits underneath while the one going out slides away.
        if (orientation == RecyclerView.VERTICAL) {
            binding.pager.setPageTransformer { page, position ->
                page.translationX = 0f
                page.translationZ = 0f
            }
        } else {
            binding.pager.setPageTransformer { page, position ->
                if (ReaderSetting.animationType == ReaderAnimationType.OVERLAP) {
                    if (position < 0) {
                        page.translationX = 0f
                        page.translationZ = 0f
                    } else {
                        // For example, with position 0.5 and width 1080, translationX is -540 and
                        // translationZ is -0.5.
                        page.translationX = -position * page.width
                        page.translationZ = -position
                    }
                } else {
                    page.translationX = 0f
                    page.translationZ = 0f
                }
            }
        }
    }

    /**
     * The clear is posted to the main thread, so the list may still hold pages when this method
     * returns.
     */
    @Synchronized
    @SuppressLint("NotifyDataSetChanged")
    private fun clearPagersAsync() {
        runOnMainThread {
            Log.e(tag, "Clear Chapter Pager List~")
            pagers.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Numbers pages 0 up to n-1 within the chapter and gives each the group (sequence minus 1) and
     * the chapter title. This is needed before applySeparated, because the progress and the cache
     * key come from these fields.
     */
    private fun assignPagerSequence(
        currentSequence: Int,
        currentCategoryTitle: String,
        chapterPagers: List<ChapterPager>,
    ) {
        if (chapterPagers.isNotEmpty()) {
            for (i in chapterPagers.indices) {
                val pager = chapterPagers[i]
                pager.index = i
                pager.group = currentSequence - 1
                pager.chapterName = currentCategoryTitle
            }
        }
    }

    /**
     * Runs on the main thread after a chapter request succeeds. It takes the split pages from
     * separateCache, and does nothing if none are cached for that sequence. Previous and next
     * chunks are skipped when a page of that group is already in the list.
     */
    @Synchronized
    private fun handleChapter(
        chapter: Chapter,
        indexType: ReadViewEnums.PageIndex,
        onChapterSelected: ((Boolean) -> Unit)?,
    ) {
        Logger.t(tag)
            .d("HandleChapter: Index=$indexType, Chapter=${chapter.name}, Sequence=${chapter.sequence}")
        runOnMainThread {
            when (indexType) {
                ReadViewEnums.PageIndex.previous -> {
                    if (!containsChapterPager(chapter.sequence - 1)) {
                        val chapterSeparated =
                            ReaderDataManager.separateCache.getSeparated(chapter.sequence)
                        chapterSeparated?.let {
                            assignPagerSequence(chapter.sequence, chapter.name ?: "", chapterSeparated.pagers)
                            applySeparated(indexType, chapterSeparated)
                            // The detail page is tried after chapter 1's pages are in, so it goes
                            // in front of them.
                            prependDetailPage(chapter)
                            // A chapter of two pages or fewer leaves too little room for the
                            // six-page threshold to trigger, so the chapter before it is asked for
                            // straight away.
                            if (chapterSeparated.pagers.size <= 2) {
                                loadPreviousChapter(chapter.sequence - 2)
                            }
                        }
                    }
                }

                ReadViewEnums.PageIndex.current -> {
                    // A full reload clears the cache and lets the detail page be inserted again; a preload for the
                    // old list still out no longer holds the load state, so the chapter before is asked for below.
                    prependLocked = false
                    loadState = idleState
                    separatedChapters.clear()
                    // The adapter gets the current chapter list before the pages are replaced.
                    adapter.chapters = ReaderStatus.chapters
                    val chapterSeparated =
                        ReaderDataManager.separateCache.getSeparated(chapter.sequence)
                    chapterSeparated?.let {
                        Logger.t(tag)
                            .d("重置进度前: Sequence=${ReaderStatus.progress.group}, Offset=${ReaderStatus.progress.offset}, Index=${ReaderStatus.progress.index}")
                        // The page index is found again from the saved character offset, so the
                        // reader returns to the same text even if the page layout has changed.
                        ReaderStatus.progress.index = SeparateManager.findPageIndex(
                            ReaderStatus.progress.offset,
                            chapterSeparated.pagers
                        )
                        Logger.t(tag)
                            .d("重置进度后: Sequence=${ReaderStatus.progress.group}, Offset=${ReaderStatus.progress.offset}, Index=${ReaderStatus.progress.index}")
                        assignPagerSequence(chapter.sequence, chapter.name ?: "", chapterSeparated.pagers)
                        applySeparated(indexType, chapterSeparated)
                        val detailAdded = prependDetailPage(chapter)
                        // 按插入的详情页数量修正当前页位置
                        val newPagerIndex = when {
                            // The first time the reader opens at group 0, index 0, it lands on
                            // position 0, which is the detail page when one was added. Otherwise
                            // the index is moved forward by the number of detail pages added in
                            // front.
                            !initialPositionApplied && ReaderStatus.progress.group == 0 && ReaderStatus.progress.index == 0 -> {
                                initialPositionApplied = true
                                if (detailAdded == 2) 1 else 0
                            }
                            detailAdded > 0 -> ReaderStatus.progress.index + detailAdded
                            else -> ReaderStatus.progress.index
                        }
                        // 边界防护：索引不可超出当前 pagers 范围
                        var safeIndex = if (newPagerIndex == pagers.size) newPagerIndex - 1 else newPagerIndex
                        // An index equal to the size is moved back onto the last page, and a
                        // header page is stepped over backward. For example, index 5 in a list of
                        // 5 becomes 4, and becomes 3 if page 4 is a header.
                        safeIndex = if (pagers[safeIndex].isHeaderPage()) safeIndex - 1 else safeIndex
                        // The chapter before is asked for first: its pages go in front, the page moves with them and
                        // that selection asks for the next chapter.
                        loadPreviousChapter(chapter.sequence - 2)
                        // No animation, so the reader opens directly on the restored page.
                        binding.pager.setCurrentItem(safeIndex, false)

                        // Success is reported only after the list is filled and positioned.
                        onChapterSelected?.invoke(true)
                        if (chapterSeparated.pagers.size <= 2) {
                            loadNextChapter(chapter.sequence) // groups count from 0: the next chapter is group sequence
                        }
                    }
                }

                ReadViewEnums.PageIndex.next -> {
                    if (!containsChapterPager(chapter.sequence - 1)) {

                        // A group of -1 (the detail page) is moved to the first chapter before the
                        // next chunk is appended.
                        if (ReaderStatus.progress.group == -1) {
                            ReaderStatus.progress.group = 0
                        }
                        val chapterSeparated =
                            ReaderDataManager.separateCache.getSeparated(chapter.sequence)
                        chapterSeparated?.let {
                            assignPagerSequence(chapter.sequence, chapter.name ?: "", chapterSeparated.pagers)
                            applySeparated(indexType, chapterSeparated)
                            if (chapterSeparated.pagers.size <= 2) {
                                loadNextChapter(chapter.sequence)
                            }
                        }
                    }
                }
            }
        }
    }

    // 请求章节内容
    private fun requestChapters(
        sequence: Int,
        indexType: ReadViewEnums.PageIndex,
        onChapterSelected: ((Boolean) -> Unit)? = null,
    ) {
        // The VIP limit is checked before any request is made. A full reload opens the VIP center.
        // A preload past the limit only releases loadState, which loadPreviousChapter or
        // loadNextChapter has already set.
        if (indexType == ReadViewEnums.PageIndex.current) {
            if (BasicVariable.isVipRequired()
                && sequence >= ReaderStatus.vipChapterLimit
                && !AccountViewModel.isVip()
            ) {
                VipCenterActivity.startActivity(context)
                return
            }
        } else {
            if (BasicVariable.isVipRequired()
                && sequence >= ReaderStatus.vipChapterLimit
                && !AccountViewModel.isVip()
            ) {
                loadState = idleState
                return
            }
        }

        // With no view model no response will come, so the flag is released here.
        if (readerViewModel == null) loadState = idleState
        readerViewModel?.requestChapterContent(sequence) { isSuccess, chapter ->
            runOnMainThread {
                if (isSuccess) {
                    chapter?.let {
                        handleChapter(it, indexType, onChapterSelected)
                    }
                } else {
                    Logger.t("ReaderPagerView").e("请求章节列表失败: Sequence=$sequence")
                    if (indexType == ReadViewEnums.PageIndex.current && pagers.isEmpty()) {
                        onChapterSelected?.invoke(false)
                    }
                }
                // Runs after both success and failure, on the main thread, which releases the
                // single preload slot.
                loadState = idleState
            }
        }
    }

    /**
     * Returns 0 when the group is not cached, for example the detail page's chapter before it is
     * stored, or a chapter that has been trimmed.
     */
    private fun countPagersOfChapter(group: Int): Int {
        return if (separatedChapters.containsKey(group)) {
            separatedChapters[group]?.pagers?.size ?: 0
        } else {
            0
        }
    }

    /**
     * 缓存章节超过 5 章时清理：
     * previous: 向前翻页时清理最晚章节
     * next:     向后翻页时清理最早章节
     */
    fun trimCache(indexType: ReadViewEnums.PageIndex) {
        Logger.t(tag)
            .i("检查缓存的章节数量: Count=${separatedChapters.size}, PagerSize=${pagers.size}")
        // Runs when a sixth chapter is cached. After a previous insert the highest key is removed
        // from the end of the list; after a next insert the lowest key is removed from the front.
        // A current load never trims.
        if (separatedChapters.size > 5) {
            if (indexType == ReadViewEnums.PageIndex.previous) {
                val sequenceLast = separatedChapters.keys.maxOf { it }
                separatedChapters[sequenceLast]?.pagers?.let {
                    if (it.isNotEmpty()) {
                        Log.e(tag, "Clear Useless Chapter Separated: Previous~")
                        pagers.removeAll(it.toSet())
                        // The removed range starts at the new size. For example, 30 pages minus a
                        // last chapter of 8 leaves 22, and the call reports 8 items removed at 22.
                        adapter.notifyItemRangeRemoved(pagers.size, it.size)
                        separatedChapters.remove(sequenceLast)
                        Logger.t(tag)
                            .i("移除最晚章节: Sequence=$sequenceLast, Size=${it.size}, PagerSize=${pagers.size}")
                    }
                }
            } else if (indexType == ReadViewEnums.PageIndex.next) {
                val sequenceFirst = separatedChapters.keys.minOf { it }
                separatedChapters[sequenceFirst]?.pagers?.let {
                    if (it.isNotEmpty()) {
                        Log.e(tag, "Clear Useless Chapter Separated: Next~")
                        pagers.removeAll(it.toSet())
                        // Removing the first chapter moves every remaining position down by its
                        // page count.
                        adapter.notifyItemRangeRemoved(0, it.size)
                        separatedChapters.remove(sequenceFirst)
                        Logger.t(tag)
                            .i("移除最早章节: Sequence=$sequenceFirst, Size=${it.size}, PagerSize=${pagers.size}")
                    }
                }
            }
        }
    }

    // 重新加载当前章节
    @Synchronized
    fun reloadCurrent(resetPosition: Boolean, onChapterSelected: ((Boolean) -> Unit)? = null) {
        // resetPosition lets the next current load go to the first page again when the progress is
        // at group 0, index 0. The clear is posted, and the request is made right away with the
        // saved group; a group of -1 is changed to 0.
        if (resetPosition) initialPositionApplied = false
        // 仅在已有数据时清空，首次加载直接进入请求
        if (pagers.isNotEmpty()) {
            clearPagersAsync()
        }
        if (ReaderStatus.progress.group == -1) {
            ReaderStatus.progress.group = 0
        }
        requestChapters(ReaderStatus.progress.group, ReadViewEnums.PageIndex.current, onChapterSelected)
    }

    /**
     * Item 0 only shows the first-page toast. The smooth flag decides whether the change is
     * animated.
     */
    fun showPreviousPage(smooth: Boolean = true) {
        if (binding.pager.currentItem != 0) {
            binding.pager.setCurrentItem(binding.pager.currentItem - 1, smooth)
        } else {
            ToastUtil.showToast("当前已是第一页～")
        }
    }

    /**
     * Replaces the page's video URL and rebinds only that item. Out-of-range positions and
     * exceptions are ignored.
     */
    fun notifyVideoShown(position: Int) {
        runCatching {
            if (position in pagers.indices) {
                val pager = pagers[position]
                if (pager.hasInnerVideo()) {
                    Log.e(tag, "Notify Inner Video Showed~")
                    pager.setVideoUrl("")
                    pagers[position] = pager
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Writing the same page back into the list does not change it; notifyItemChanged is what
     * redraws it.
     */
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        if (orientation == RecyclerView.HORIZONTAL) {
            binding.pager.isUserInputEnabled =
                ReaderSetting.animationType != ReaderAnimationType.NONE
        }
        binding.pager.setOrientation(orientation)

        if (ReaderSetting.isPageTransformEnabled()) {
            binding.pager.setPageTransformAnimation(ReaderSetting.animationType)
        }

        // Runs last, so its transformer is set after any transform animation.
        updatePageTransformer()
    }

    /**
     * On the last loaded page it moves no further. At the end of the final chapter it sends
     * "start_finish", and at the VIP limit at chapter end it opens the VIP center.
     */
    fun showNextPage(smooth: Boolean = true) {
        if (binding.pager.currentItem != pagers.size - 1) {
            binding.pager.setCurrentItem(binding.pager.currentItem + 1, smooth)
        } else {
            if (ReaderStatus.progress.group == ReaderStatus.chapterCount - 1 && ReaderStatus.progress.isChapterEnd()) {
                pagerActionCallback?.invoke("start_finish", null)
            } else if (BasicVariable.isVipRequired() && ReaderStatus.progress.group >= ReaderStatus.vipChapterLimit - 1 && ReaderStatus.progress.isChapterEnd()) {
                VipCenterActivity.startActivity(context)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Both volume keys return true for down and up events, so they count as handled, but only
     * ACTION_UP turns a page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                onVolumeUpKey(event)
                true
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                onVolumeDownKey(event)
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Volume up turns back, and volume down turns forward.
     */
    private fun onVolumeUpKey(event: KeyEvent) {
        if (event.action == KeyEvent.ACTION_UP) {
            showPreviousPage(ReaderSetting.animationType != ReaderAnimationType.NONE)
        }
    }

    private fun onVolumeDownKey(event: KeyEvent) {
        if (event.action == KeyEvent.ACTION_UP) {
            showNextPage(ReaderSetting.animationType != ReaderAnimationType.NONE)
        }
    }

    /**
     * Used only with animation type NONE while touch is enabled. Each touch is judged on ACTION_UP
     * from its distance from the down point. Every event is consumed in this mode, and in other
     * modes the superclass handles it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (touchEnabled && ReaderSetting.animationType == ReaderAnimationType.NONE) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownPoint.set(event.x, event.y)
                }
                MotionEvent.ACTION_UP -> {
                    touchDeltaX = event.x - touchDownPoint.x
                    touchDeltaY = event.y - touchDownPoint.y
                    // A swipe must be mostly horizontal and at least touchSlop long: a delta of
                    // +120 against a vertical 30 turns back, and -120 turns forward. Movement
                    // below touchSlop on both axes counts as a tap; anything else does nothing.
                    if (abs(touchDeltaX) > abs(touchDeltaY) && abs(touchDeltaX) >= BasicResource.touchSlop) {
                        if (touchDeltaX > 0) {
                            showPreviousPage(false)
                        } else {
                            showNextPage(false)
                        }
                    } else if (abs(touchDeltaX) < BasicResource.touchSlop && abs(touchDeltaY) < BasicResource.touchSlop) {
                        // All three zones are judged by the down point.
                        if (touchDownPoint.x <= width / 3) {
                            if (ReaderSetting.isReverseTapEnabled()) {
                                showNextPage(false)
                            } else {
                                showPreviousPage(false)
                            }
                        } else if (touchDownPoint.x > width / 3 && touchDownPoint.x < width / 3 * 2) {
                            pagerActionCallback?.invoke("show_reader_setting", null)
                        } else {
                            showNextPage(false)
                        }
                    }
                }
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Drops the view model and both callbacks, empties the list and cache, and clears the
     * adapter's listeners. No adapter notify is made here.
     */
    fun reset() {
        readerViewModel = null
        pagerActionCallback = null
        pagerSelectedCallback = null

        pagers.clear()
        separatedChapters.clear()
        adapter.clearListeners()
    }

    /**
     * For a parent to pass key events in. It acts only while the view is visible, and only for the
     * two volume keys.
     */
    fun handleKeyEvent(event: KeyEvent): Boolean {
        if (isVisible && event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            onVolumeUpKey(event)
            return true
        }
        if (isVisible && event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            onVolumeDownKey(event)
            return true
        }
        return false
    }

    /**
     * 更新指定页中挂件的数量并结束其加载状态
     */
    fun updateWidgetAmount(position: Int, widgetId: String, amount: String) {
        runCatching {
            // This return leaves updateWidgetAmount itself, because runCatching is inline. A
            // widget id that is not on the page changes nothing.
            if (position !in pagers.indices) return
            val pager = pagers[position]
            val widget = pager.widgets.find { it.widgetId == widgetId }
            if (widget != null) {
                widget.loading = false
                widget.amount = amount
                pagers[position] = pager
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Makes the next current load treat group 0, index 0 as a first entry again.
     */
    fun resetInitialPosition() {
        initialPositionApplied = false
    }

    /**
     * The adapter refresh runs after ReaderSettingUtils.applyTo, so the pages are rebuilt with the
     * new settings.
     */
    fun applySettings() {
        ReaderSettingUtils.applyTo(this)
        adapter.refreshPages()
    }

    // 标记双倍福利已领取，并移除该页
    fun removeRewardPager(position: Int) {
        // Only a page with a double reward is changed. Its reward is marked done and then the page
        // is removed, so every later position moves down by one.
        runCatching {
            if (position in pagers.indices) {
                val pager = pagers[position]
                if (pager.hasDoubleReward()) {
                    pager.getDoubleReward()?.setRewardStatus(true)
                    pagers.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
            }
        }
    }

    /**
     * Required before reloadCurrent or any preload, because requestChapters gets chapter content
     * only through this view model.
     */
    fun setReaderViewModel(viewModel: ReaderViewModel) {
        this.readerViewModel = viewModel
    }
}
