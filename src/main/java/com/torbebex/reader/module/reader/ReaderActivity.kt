/*
 * Hosts the full-screen text reader: it loads a book's catalog, drives the pager, and adds the
 * catalog drawer, settings panel, reward tasks, in-chapter ads and analytics events on top.
 * Startup runs from onCreate into initReader, which resets the shared ReaderStatus and
 * ReaderDataManager state; handleRequestReaderData then fetches the catalog and showReadListener
 * reloads the pager. Pager callbacks and the BasicVariable action listener send user events back
 * into this activity, which updates its views and the view model. Reading analytics are split
 * across forward page turns (chapter completion), a 30-second Timer thread (heartbeat) and
 * onDestroy (exit event). All three share the time and count fields declared on the class.
 */
package com.torbebex.reader.module.reader

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.reader.Position
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.extensions.runOnMainThreadDelayed
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.bean.ReaderAnimationType
import com.torbebex.reader.dialog.ReadWithdrawAwardDialog
import com.torbebex.reader.dialog.ReaderInsertShelfDialog
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.manager.ReaderPreloadManager
import com.torbebex.reader.module.cover.CoverActivity
import com.torbebex.reader.module.finish.FinishActivity
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.child.CatalogMarkFragment
import com.torbebex.reader.module.splash.SplashActivity
import com.torbebex.reader.reader.ReaderConstants
import com.torbebex.reader.reader.ReaderDataManager
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.reader.helper.ReaderBannerHelper
import com.torbebex.reader.utils.ReaderSettingUtils
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.click
import com.mitabex.basic.model.BookTaskInfo
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.DoubleRewardBean
import com.mitabex.basic.model.ReadTaskReport
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.utils.ToastUtil
import com.dy.reader.provider.DialogProviderHolder
import com.talrovan.reader.R
import com.talrovan.reader.app.LauncherHelper
import com.talrovan.reader.databinding.ActivityReaderBinding
import com.orhanobut.logger.Logger
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.model.AccountViewModel
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.runDelayed
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Most state lives in the ReaderStatus singleton, so the order of the reset, resolve and request
 * calls in initReader and reloadReader decides what every other method here sees.
 */
class ReaderActivity : BasicReaderActivity() {
    /**
     * Timer that runs reportReadingHeartbeat on its own background thread; startReportTimer
     * replaces it and cancelReportTimer clears it in onDestroy.
     */
    private var refreshTimer: Timer? = null
    val binding: ActivityReaderBinding by lazy { ActivityReaderBinding.inflate(layoutInflater) }
    /**
     * Compared with openedGroup when the drawer opens; the "open_category_mark" action copies this
     * value into openedGroup just before opening, so the catalog refreshes on that open.
     */
    private var currentGroup = 0
    private var openedGroup = currentGroup

    /**
     * Runs on a matching orientation change: it reapplies the immersive flags, keeps the drawer
     * shut, reloads the book through reloadReader, then resizes the drawer to the new
     * ReaderConstants screen size and requests a new layout.
     */
    private val orientationChangeAction: () -> Unit = {
        window.decorView.systemUiVisibility = BaseActivity.immersiveUiFlags()
        binding.readerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        reloadReader()
        binding.readerDrawer.layoutParams.width = ReaderConstants.screenWidth()
        binding.readerDrawer.layoutParams.height = ReaderConstants.screenHeight()
        binding.readerDrawer.requestLayout()
    }

    /**
     * Only the open and close callbacks act; they switch the drawer's lock mode.
     */
    private val drawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

        }

        // The drawer is unlocked only while it is open, so a swipe can close it; onDrawerClosed
        // locks it closed again so a swipe on the page cannot pull it out.
        override fun onDrawerOpened(drawerView: View) {
            binding.readerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED)
            if (openedGroup == currentGroup) {
                catalogMarkFragment?.refreshContent()
            }
        }

        override fun onDrawerClosed(drawerView: View) {
            binding.readerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        override fun onDrawerStateChanged(newState: Int) {

        }
    }
    /**
     * Last orientation that onConfigurationChanged handled; it starts as portrait, so the first
     * landscape configuration counts as a change and triggers a reload.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    /**
     * Group of the last chapter passed to reportBookReaderChapter; initReader seeds it with the
     * book's starting sequence, so turning onto the first page of the opening chapter does not
     * report that chapter a second time.
     */
    private var lastChapterGroup = -1
    /**
     * Wall-clock time of the latest chapter-start page or of initReader; zero means none was seen,
     * and then chapterReadSeconds stays 0 and no completion event is sent.
     */
    private var chapterStartTime: Long = 0

    /** 待上报的章节序号，下次翻页 / 退出时上报 */
    private var pendingReportGroup = Int.MIN_VALUE
    /**
     * Seconds from chapterStartTime to reaching the chapter's last page, e.g. 90000 ms elapsed
     * gives 90; it is captured together with pendingReportGroup and sent later by
     * reportReadProgress.
     */
    private var chapterReadSeconds: Long = 0L
    /**
     * Book and request ids captured at the chapter's end, so a later report still carries them;
     * reportReadProgress falls back to the current book when they are empty.
     */
    private var reportBookId = ""
    private var reportReqId = ""

    /** 已上报过的 bookId_group，防重复 */
    private val reportedKeys = mutableSetOf<String>()

    // ==================== 神策阅读进度埋点 ====================
    /** 前台阅读累计时长（毫秒），每段间隔最多计 30 秒 */
    private var totalReadMillis = 0L
    /** 上一次计时的时间戳，用于心跳上报 / onDestroy 中累加 */
    private var lastResumeTime = 0L
    /** 已上报的章节数 */
    private var pageTurnCount = 0
    /** 近 30 秒内的翻页时间戳，用于计算翻页速度 */
    private val pageTurnTimes = mutableListOf<Long>()
    /** 是否已上报打开书籍事件（仅有书时才会上报） */
    private var startReported = false
    /** 当前阅读页是否在前台（onResume~onPause） */
    @Volatile
    private var isResumed = false

    /** 进入来源，从启动 Intent 的 enter_source 取，默认 bookshelf_continue */
    private var enterSource: String = ""
    /**
     * Page and module tags from the launching intent, attached to every analytics event here; they
     * are empty when the intent has none.
     */
    private var fromPage: String = ""
    private var fromModule: String = ""

    /**
     * The pager gets the view model before initReader resolves the book; when initReader finishes
     * for lack of a book, it returns and the rest of onCreate still wires up the views.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ReaderMediaManager.initialize()
        ReaderSettingUtils.applyWindowSetting(binding.readerDrawer)
        // Retry re-requests the data and keeps the current position.
        binding.readerLoading.retryRequestAction = { handleRequestReaderData(true) }
        binding.readerLoading.showLoading()
        binding.readerContent.readerPager.setReaderViewModel(readerViewModel)
        initReader(savedInstanceState)

        binding.readerDrawer.layoutParams.apply {
            width = ReaderConstants.screenWidth()
            height = ReaderConstants.screenHeight()
        }
        // The lookup is a nullable cast, so every later use goes through catalogMarkFragment?.
        catalogMarkFragment = supportFragmentManager.findFragmentById(R.id.catalog_mark_fragment) as? CatalogMarkFragment
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        window.decorView.systemUiVisibility = BaseActivity.immersiveUiFlags()

        binding.readerDrawer.addDrawerListener(drawerListener)
        // The drawer starts locked closed; only the listener and the lock-mode actions change
        // this.
        binding.readerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // When landscape reading is set, no request is made here; the load then comes from
        // reloadReader inside orientationChangeAction, once onConfigurationChanged sees a
        // landscape configuration.
        if (!ReaderSetting.isLandscape()) {
            handleRequestReaderData()
        }
        
        binding.readerContent.readerBack.click {
            exitReader()
        }

        binding.readerContent.readerMenu.setOnClickListener {
            if (binding.readerSetting.visibility == View.VISIBLE) {
                binding.readerSetting.visibility = View.GONE
            } else {
                binding.readerSetting.visibility = View.VISIBLE
            }
        }
        // 初始进度 0
        binding.readerContent.readerTimeTask.setAmount("0")

        // 按模式参数控制听书入口
        if (CommonParamsUtil.limitedMode().get() == 1) {
            // limitedMode 1 hides the listen-to-book entry; showReadListener later sets this
            // visibility again from the book's audio flag.
            binding.readerContent.readListener.visibility = View.GONE
        } else {
            binding.readerContent.readListener.visibility = View.VISIBLE
            binding.readerContent.readListener.click {
                startListener()
            }
        }

        // 顶部栏下移状态栏高度
        binding.readerContent.readerHeader.layoutParams?.let {
            (it as? RelativeLayout.LayoutParams)?.apply {
                topMargin = BasicResource.statusBarHeight()
            }
        }

        // 阅读时长任务入口
        if (!BasicVariable.isRestrictedMode() && CommonParamsUtil.limitedMode().get() != 1) {
            // The reading-time task entry shows only outside restricted mode and when limitedMode
            // is not 1; the task-info observer can hide it again later.
            binding.readerContent.readerTimeTask.visibility = View.VISIBLE
            binding.readerContent.readerTimeTask.setOnClickListener { v ->
                openTaskCenter(this, v)
            }
        } else {
            binding.readerContent.readerTimeTask.visibility = View.GONE
        }

        // Pager events are keyed by string; names not listed are ignored.
        binding.readerContent.readerPager.pagerActionCallback = { event, data ->
            when (event) {
                "reader_widget_reward" -> {
                    // 小组件
                    handleWidgetReward(data)
                }

                "reader_task_reward" -> {
                    // 阅读时长
                    handleTaskReward(data)
                }

                "show_reader_setting" -> {
                    // 显示设置
                    changeSettingViewVisible(true)
                }

                "start_finish" -> {
                    // 读完本书
                    openFinishPageIfLast()
                }
            }
        }
        // Runs for each selected page together with its state. Full-page states (loading, empty,
        // error, reward pages, end page) hide the header, footer and title. A normal page shows
        // them and fills in the "本章第N页" progress and the chapter name, with the group checked
        // against the chapter list size.
        binding.readerContent.readerPager.pagerSelectedCallback = { event, position, state ->
            val isLoading = state.isLoading()
            val isEmpty = state.isEmpty()
            val isError = state.isError()
            val isReadWidgetReward = state.isReadWidgetReward()
            val isInnerAdPage = state.isInnerAdPage()
            val isReadTaskReward = state.isReadTaskReward()
            val needRequest = state.isEndPage()

            if (isLoading || isEmpty || isError || isReadWidgetReward || isReadTaskReward || needRequest) {
                binding.readerContent.readerFooter.visibility = View.GONE
                binding.readerContent.readerHeader.visibility = View.GONE
                setTitleVisible(false)
            } else {
                binding.readerContent.readerFooter.visibility = View.VISIBLE
                binding.readerContent.readerHeader.visibility = View.VISIBLE
                setTitleVisible(!isInnerAdPage)
                if (ReaderStatus.currentPosition().group > -1) {
                    binding.readerContent.readerChapterProgress.text =
                        "本章第${ReaderStatus.currentPosition().chapterProgress}页"
                    if (ReaderStatus.currentPosition().group < ReaderStatus.chapterList().size) {
                        binding.readerContent.readerChapterName.text =
                            ReaderStatus.chapterList()[ReaderStatus.currentPosition().group].name.toString()
                    }
                }
            }
            if (event == "reader_next_pager") {
                // Only forward turns are counted and timed; the list is locked because the
                // heartbeat timer thread prunes it and reads it.
                synchronized(pageTurnTimes) { pageTurnTimes.add(System.currentTimeMillis()) }
                // This runs before the chapter-end check, so a chapter recorded as pending on its
                // last page is reported on the next forward turn, once the position has left that
                // group. For example, the last page of group 3 sets pending to 3; the next turn
                // lands in group 4 and reports chapter "4".
                reportReadProgress(false)
                // The three branches exclude each other. A chapter end records the pending report
                // and asks for the chapter reward. A chapter start restarts the chapter timer and
                // reports a new chapter. Any other page with a valid group may show the task
                // prompt and requests a per-page reward.
                if (ReaderStatus.currentPosition().isChapterEnd()) {
                    // 章节末页：记录待上报信息，下次翻页时上报
                    if (pendingReportGroup != ReaderStatus.currentPosition().group) {
                        pendingReportGroup = ReaderStatus.currentPosition().group
                        chapterReadSeconds = if (chapterStartTime > 0) {
                            (System.currentTimeMillis() - chapterStartTime) / 1000
                        } else 0L
                        // Completion events are sent only when a chapter start was seen and a book
                        // is loaded.
                        sensorsEnabled = chapterStartTime > 0L && ReaderStatus.hasBook()
                        reportBookId = if (ReaderStatus.hasBook()) ReaderStatus.currentBook().bookId else ""
                        reportReqId =
                            if (ReaderStatus.hasBook()) ReaderStatus.currentBook().reqId ?: "" else ""
                        readerViewModel.handleChapterReadReward(ReaderStatus.currentChapterInfo())
                    }
                } else if (ReaderStatus.currentPosition().isChapterStart()) {
                    // 新章节开始
                    chapterStartTime = System.currentTimeMillis()
                    if (lastChapterGroup != ReaderStatus.currentPosition().group) {
                        lastChapterGroup = ReaderStatus.currentPosition().group
                        /* 跳转到新的章节事件 */
                        readerViewModel.reportBookReaderChapter()
                    }
                } else if (ReaderStatus.currentPosition().group >= 0) {
                    // 其他情况
                    showTaskPrompt()
                    readerViewModel.requestBookReadReward { showRewardPrompt(it) }
                }
                // Records the time of each forward turn in startTime.
                startTime = System.currentTimeMillis()
            }

            // ========== 章内视频广告 ==========
            if (!BasicVariable.isRestrictedMode() && isInnerAdPage) {
                // On an in-chapter ad page outside restricted mode, a valid mixed media item
                // brings up the overlay. The overlay's action hides it, shows the media and tells
                // the pager which position has shown its video. A missing or invalid item leaves
                // the overlay hidden.
                val media = ReaderMediaManager.getMixedMedia(ModuleMediaConfigHelper.mixedPositionId())
                if (media?.mediaValidity == true) {
                    binding.readerInnerAd.show {
                        binding.readerInnerAd.visibility = View.GONE
                        ReaderMediaManager.showMixedMedia(
                            media,
                            "chapter_inner_video_ad",
                            false,
                            true,
                        )
                        binding.readerContent.readerPager.notifyVideoShown(position)
                    }
                    binding.readerInnerAd.visibility = View.VISIBLE
                }
            }
        }

        // Task info drives the reading-time widget and the floating window, but only when not
        // restricted and when limitedMode is exactly 0. A null model hides the entry; a model
        // without readTimeTask also hides the floating window.
        readerViewModel.getBookTaskInfoLiveData().observe(this, Observer<BookTaskInfo?> { model ->

            if (!BasicVariable.isRestrictedMode() && CommonParamsUtil.limitedMode().get() == 0) {
                if (model == null) {
                    binding.readerContent.readerTimeTask.visibility = View.GONE
                } else {
                    if (model.readTimeTask != null) {
                        val subTask = model.readTimeTask?.subTask
                        if (subTask != null) {
                            // A sub-task counts as done when its status is non-zero, and the task
                            // is complete when all are done. An empty sub-task list gives 0 == 0,
                            // so it counts as completed.
                            var finishCount = 0
                            subTask.forEach { it -> if (it.status != 0) finishCount++ }
                            val complete = finishCount == subTask.size
                            timeTaskCompleted = complete
                            FloatWindowManager.updateReadTimeTask(model.readTimeTask!!)
                            if (timeTaskCompleted) {
                                binding.readerContent.readerTimeTask.showCompleted()
                            } else {
                                binding.readerContent.readerTimeTask.setMaxProgress(model.readerTaskTimeInterval)
                                binding.readerContent.readerTimeTask.setTotalScore(
                                    (model.readTimeTask?.claimedRewardScore ?: 0).toString()
                                )
                            }
                            // The final visibility follows the remote timeTaskEntrySwitch and
                            // overrides the visibility set earlier in onCreate.
                            binding.readerContent.readerTimeTask.visibility =
                                if (CommonParamsUtil.timeTaskEntrySwitch().get() > 0) View.VISIBLE else View.GONE
                        }
                        // Called whenever readTimeTask is present, even when subTask is null.
                        checkStartReaderTask()
                    } else {
                        FloatWindowManager.hideReadTimeTask()
                        binding.readerContent.readerTimeTask.visibility = View.GONE
                    }
                }
            }
        })
        applyNightMode()
        registerActionListener()
        val paramsHelper = CommonParamsUtil
        // First-run guide: it shows while the persisted flag is 0, and tapping it stores 1 so it
        // does not show again.
        if (paramsHelper.readerGuideShown().get() == 0) {
            binding.readerGuide.visibility = View.VISIBLE
            binding.readerGuide.click {
                paramsHelper.readerGuideShown().set(1)
                binding.readerGuide.visibility = View.GONE
            }
        }

        LauncherHelper.checkInitialServiceZS()
    }

    /**
     * Routes string actions posted through BasicVariable's reader action listener into view and
     * state changes here; actions not listed are ignored.
     */
    private fun registerActionListener() {
        BasicVariable.setReaderActionListener { action, data ->
            when (action) {
                "backdrop_mode_changed" -> {
                    binding.readerContent.readerPager.applySettings()
                    catalogMarkFragment?.updateBackground()
                }

                "night_mode_changed" -> {
                    applyNightMode()
                    catalogMarkFragment?.applyTheme()
                }

                "animation_mode_changed" -> {
                    // The list animation scrolls vertically; every other animation type pages
                    // horizontally.
                    if (ReaderSetting.animationType() == ReaderAnimationType.LIST) {
                        binding.readerContent.readerPager.setOrientation(RecyclerView.VERTICAL)
                    } else {
                        binding.readerContent.readerPager.setOrientation(RecyclerView.HORIZONTAL)
                    }
                }

                "reader_font_size_changed" -> {
                    binding.readerDrawer.closeDrawers()
                    // A font size change keeps the reading spot: the passed Position becomes
                    // current and the current page reloads. Without a position nothing is
                    // reloaded.
                    val position = data?.get("position") as Position?
                    if (position != null) {
                        ReaderStatus.updatePosition(position)
                        binding.readerContent.readerPager.reloadCurrent(false)
                    }
                }

                "setting_visible_changed" -> {

                }

                "drawer_lock_mode_changed" -> {
                    // A true "locked" flag pins the drawer open; false unlocks it.
                    if (data?.get("locked") as Boolean) {
                        binding.readerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
                    } else {
                        binding.readerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    }
                }

                "open_category_mark" -> {
                    // Records the group the drawer was opened for, so onDrawerOpened refreshes the
                    // catalog content, and hides the settings panel so it is not left behind the
                    // drawer.
                    openedGroup = currentGroup
                    binding.readerDrawer.openDrawer(GravityCompat.START)
                    if (binding.readerSetting.visibility == View.VISIBLE) {
                        binding.readerSetting.visibility = View.GONE
                    }
                }

                "close_catalog_mark" -> {
                    binding.readerDrawer.closeDrawers()
                }

                "reader_remove_bookshelf" -> {
                    readerViewModel.removeFromBookshelf()
                }

                "reader_insert_bookshelf" -> {
                    readerViewModel.addBookToShelf(this)
                }

                "reader_position_changed" -> {
                    binding.readerDrawer.closeDrawers()
                    // Jumps to a chosen position. The loading view covers the pager until
                    // reloadCurrent reports back, then it hides on success or switches to the
                    // error state.
                    val position = data?.get("position") as Position?
                    if (position != null) {
                        binding.readerLoading.showLoading()
                        ReaderStatus.updatePosition(position)
                        binding.readerContent.readerPager.reloadCurrent(false) { success ->
                            if (success) binding.readerLoading.hide() else binding.readerLoading.showError()
                        }
                    }
                }

                "reader_brightness_changed" -> {
                    // A missing brightness defaults to 80 on the 0–255 scale; nothing is applied
                    // while the activity is finishing.
                    val brightness = (data?.get("brightness") as Int?) ?: 80
                    if (!isFinishing) {
                        resetScreenBrightness(brightness)
                    }
                }

                "start_listener" -> {
                    startListener()
                }

                "start_cover" -> {
                    // Opens the book's cover page with the current book's ids and a fixed
                    // read-page source tag.
                    startActivity(
                        Intent(this, CoverActivity::class.java)
                            .putExtra("author", ReaderStatus.currentBook().author)
                            .putExtra("book_id", ReaderStatus.currentBook().bookId)
                            .putExtra("catalog_id", ReaderStatus.currentBook().catalogId)
                            .putExtra("req_id", ReaderStatus.currentBook().reqId ?: "")
                            .putExtra("from_page", "read")
                            .putExtra("from_module", "read_pop")
                    )
                }
            }
        }
    }

    /**
     * Swaps the header and menu icons and text colors between night and day resources and rethemes
     * the task widget. The banner adapter is refreshed only when a banner is registered.
     */
    private fun applyNightMode() {
        if (ReaderSettingUtils.isNightMode()) {
            binding.readerContent.readerBack.setImageResource(R.drawable.ic_reader_back_night)
            binding.readerContent.readerChapterName.setTextColor(BasicResource.nightTextColor())
            binding.readerContent.readerMenu.setBackgroundResource(R.drawable.bg_reader_menu_night)
            binding.readerContent.readerMenuIcon.setImageResource(R.drawable.ic_reader_menu_night)
            binding.readerContent.readerTime.setTextColor(BasicResource.nightTextColor())
            binding.readerContent.readerBattery.setTextColor(BasicResource.nightTextColor())
            binding.readerContent.readerChapterProgress.setTextColor(BasicResource.nightTextColor())
        } else {
            binding.readerContent.readerBack.setImageResource(R.drawable.ic_reader_back_day)
            binding.readerContent.readerChapterName.setTextColor(BasicResource.dayTitleColor())
            binding.readerContent.readerMenu.setBackgroundResource(R.drawable.bg_reader_menu_day)
            binding.readerContent.readerMenuIcon.setImageResource(R.drawable.ic_reader_menu_day)
            binding.readerContent.readerTime.setTextColor(BasicResource.dayTextColor())
            binding.readerContent.readerBattery.setTextColor(BasicResource.dayTextColor())
            binding.readerContent.readerChapterProgress.setTextColor(BasicResource.dayTextColor())
        }
        binding.readerContent.readerTimeTask.applyTheme()
        if (ReaderBannerHelper.getBanner() != null) {
            binding.readerContent.readerBanner.refreshAdapter()
        }
    }

    /**
     * When this activity is the task root, the splash screen is started before finishing, so the
     * task still has a screen after the reader closes.
     */
    private fun exitReader() {
        if (isTaskRoot) {
            val intent = Intent(this, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        finish()
    }

    /**
     * Applies the requested visibility to the settings panel after the base class has handled it.
     */
    override fun changeSettingViewVisible(visible: Boolean) {
        super.changeSettingViewVisible(visible)
        binding.readerSetting.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Set at each chapter end from whether a chapter start was seen and a book exists;
     * reportReadProgress sends the completion event only when it is true.
     */
    private var sensorsEnabled = false

    /**
     * 上报已读完的章节（每章只上报一次）
     * @param forceReport true 时不论当前所在章节都上报（Activity destroy）
     */
    private fun reportReadProgress(forceReport: Boolean = false) {
        // Sends the pending chapter completion at most once per chapter; Int.MIN_VALUE means
        // nothing is pending. The pending slot is cleared before the duplicate check, so a chapter
        // already in reportedKeys is dropped rather than kept. pageTurnCount grows only for new
        // keys. The group is 0-based and is sent as group + 1.
        val group = pendingReportGroup
        if (group == Int.MIN_VALUE) return
        // Without forceReport, it waits until the reader has left the pending group.
        if (!forceReport && ReaderStatus.currentPosition().group == group) return
        pendingReportGroup = Int.MIN_VALUE

        val bookId = reportBookId.ifEmpty { ReaderStatus.currentBook().bookId }
        val reqId = reportReqId.ifEmpty { ReaderStatus.currentBook().reqId ?: "" }
        if (!reportedKeys.add("${bookId}_${group}")) return

        // 递增已上报章节数
        pageTurnCount++
        if (sensorsEnabled && ReaderStatus.hasBook()) {
            SensorsUtils.trackBookChapterComplete(
                bookId,
                "text",
                "",
                (group + 1).toString(),
                chapterReadSeconds.toString(),
                reqId,
                fromPage,
                fromModule
            )
        }
    }

    /** 每 30 秒上报一次阅读心跳 */
    private fun reportReadingHeartbeat() {
        // Runs on the Timer thread every 30 seconds and does nothing while paused or without a
        // book. Chapter progress is (index + 1) / groupChildCount, and book progress is (group +
        // chapterProgress) / chapterCount. For example, index 4 of 10 pages gives 0.50, and group
        // 2 of 25 chapters then gives (2 + 0.5) / 25 = 0.10.
        if (!isResumed) return
        if (!ReaderStatus.hasBook()) return
        val position = ReaderStatus.currentPosition()
        val chapterCount = ReaderStatus.chapterCount()
        val chapterProgress = if (position.groupChildCount > 0) {
            (position.index + 1).coerceIn(0, position.groupChildCount).toFloat() / position.groupChildCount
        } else 0F
        val bookProgress = if (chapterCount > 0) {
            ((position.group + chapterProgress) / chapterCount).coerceIn(0F, 1F)
        } else 0F
        val now = System.currentTimeMillis()
        // Time since the last tick or resume, capped at 30 s, so a 45 s gap counts as 30000 ms.
        // Moving lastResumeTime to now makes the next tick measure only its own interval.
        val elapsed = if (lastResumeTime > 0L) (now - lastResumeTime).coerceIn(0L, 30000L) else 0L
        totalReadMillis += elapsed
        lastResumeTime = now
        // Drops turns older than 30 s and divides the rest by 30: six turns in the window give
        // 0.20 turns per second.
        val turnSpeed = synchronized(pageTurnTimes) {
            pageTurnTimes.removeAll { now - it > 30000L }
            pageTurnTimes.size / 30F
        }
        // The chapter id is empty when the group falls outside the loaded chapter list, e.g. -1
        // before a position is known.
        val chapterId = if (position.group >= 0 && position.group < ReaderStatus.chapterList().size) {
            ReaderStatus.chapterList()[position.group].chapterId
        } else ""
        // Numbers are formatted with Locale.US, so decimals use a dot on every device.
        SensorsUtils.trackBookHeartbeat(
            ReaderStatus.currentBook().bookId,
            "text",
            chapterId,
            (position.group + 1).toString(),
            "%.2f".format(Locale.US, chapterProgress),
            "%.2f".format(Locale.US, bookProgress),
            (elapsed / 1000).toString(),
            pageTurnCount.toString(),
            "%.2f".format(Locale.US, turnSpeed),
            ReaderSetting.fontSize.toString(),
            ReaderStatus.currentBook().reqId ?: "",
            fromPage,
            fromModule
        )
    }

    /**
     * Cancels any earlier timer so only one heartbeat runs; the first tick comes after 30 s, then
     * one every 30 s.
     */
    private fun startReportTimer() {
        refreshTimer?.cancel()
        refreshTimer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    reportReadingHeartbeat()
                }
            }, 30000L, 30000L)
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startReportTimer always creates a
     * new one.
     */
    private fun cancelReportTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // With volume-key page turning on, the pager gets the first chance at every key event, and
        // events it handles are consumed.
        return if (ReaderSetting.isVolumeKeyPageTurn() && binding.readerContent.readerPager.handleKeyEvent(event)) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The menu key closes the prompt and the settings panel and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (binding.readerPrompt.visibility == View.VISIBLE) {
                binding.readerPrompt.visibility = View.GONE
            }
            if (binding.readerSetting.visibility == View.VISIBLE) {
                binding.readerSetting.visibility = View.GONE
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reached when startActivity's SINGLE_TOP and CLEAR_TOP flags bring an existing reader
     * forward. It restores immersive mode, locks the drawer shut and reloads from the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        window.decorView.systemUiVisibility = BaseActivity.immersiveUiFlags()
        binding.readerDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        reloadFromIntent(intent)
    }

    /**
     * Adds the foreground time since the last resume or heartbeat, capped at 30 s. Clearing
     * isResumed makes the timer thread skip heartbeats while paused.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        if (lastResumeTime > 0) {
            totalReadMillis += (System.currentTimeMillis() - lastResumeTime).coerceIn(0L, 30000L)
        }
        if (binding.readerSetting.visibility == View.VISIBLE) {
            binding.readerSetting.visibility = View.GONE
        }
    }

    /**
     * Restarts the foreground clock and reapplies fullscreen. showChapterAd runs on every resume
     * but acts only until ReaderStatus marks the chapter ad as checked.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        lastResumeTime = System.currentTimeMillis()
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        showChapterAd()
        ReaderBannerHelper.setBanner(binding.readerContent.readerBanner)
    }

    /**
     * Immersive flags are restored when focus returns, except while the settings panel is open.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && binding.readerSetting.visibility != View.VISIBLE) {
            window.decorView.systemUiVisibility = BaseActivity.immersiveUiFlags()
        }
    }

    /**
     * Shows loading when the chapter count and the loaded list differ, or when portrait reading is
     * set. The reload runs only when the new orientation matches the reader's setting and differs
     * from the last handled one, e.g. landscape set and a landscape configuration after portrait.
     * The action is posted now and again after 500 ms, so reloadReader runs twice.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (ReaderStatus.chapterCount() != ReaderStatus.chapterList().size || !ReaderSetting.isLandscape()) {
            binding.readerLoading.showLoading()
        }
        if (ReaderSetting.isLandscape() && newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
            || !ReaderSetting.isLandscape() && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            if (orientation != newConfig.orientation) {
                orientation = newConfig.orientation
                runOnMainThread(orientationChangeAction)
                runOnMainThreadDelayed(500L, orientationChangeAction)
            }
        }
    }

    /**
     * Passes the progress on to the base class and animates the task widget.
     */
    override fun refreshReaderTaskProgress(progress: Int) {
        super.refreshReaderTaskProgress(progress)
        binding.readerContent.readerTimeTask.animateProgress(progress)
    }

    /**
     * Shows the earned and pending score from the task report on the widget.
     */
    override fun refreshReaderTaskScoreView(result: ReadTaskReport) {
        super.refreshReaderTaskScoreView(result)
        binding.readerContent.readerTimeTask.showReward(result.score, result.pendingScore)
    }

    override fun shouldShowNightShadow(): Boolean {
        return false
    }

    override fun checkSupportSlideBack(): Boolean {
        return false
    }

    /**
     * Cleanup runs on every finish call: the drawer listener is removed, the banner is released
     * with any error ignored, and the pager is reset.
     */
    override fun finish() {
        super.finish()
        binding.readerDrawer.removeDrawerListener(drawerListener)
        try {
            ReaderBannerHelper.release()
        } catch (e: Throwable) {
        }
        binding.readerContent.readerPager.reset()
    }

    /**
     * Loads the catalog for ReaderStatus's book, and shows a toast and finishes when there is
     * none. With retainReaderStatus, the current group and offset are written into the book first,
     * so findPosition in the callback maps them back to a page. The callback reloads the pager,
     * requests tasks and sends the book-enter event once per activity. setCatalogRequested runs
     * right after the request is made, not inside the callback.
     */
    override fun handleRequestReaderData(retainReaderStatus: Boolean) {
        super.handleRequestReaderData(retainReaderStatus)
        if (!ReaderStatus.hasBook()) {
            ToastUtil.showToast("书籍参数异常，请稍后再试～")
            finish()
            return
        }
        val book = ReaderStatus.currentBook()
        if (retainReaderStatus) {
            book.sequence = ReaderStatus.currentPosition().group
            book.offset = ReaderStatus.currentPosition().offset
        }
        val startTime = System.currentTimeMillis()
        readerViewModel.requestBookCatalogNew(book) { isLoadSuccess ->
            ReaderStatus.updatePosition(
                ReaderDataManager.findPosition(
                    ReaderStatus.currentBook().bookId,
                    ReaderStatus.currentBook().sequence,
                    ReaderStatus.currentBook().offset
                )
            )

            showReadListener()
            readerViewModel.requestReaderTasks()
            // 首次拿到书籍数据后上报打开书籍事件，无书不报
            if (!startReported && ReaderStatus.hasBook()) {
                startReported = true
                val group = ReaderStatus.currentPosition().group
                // Falls back to the book's own chapterCount when the catalog has not supplied one.
                val chapterCount =
                    if (ReaderStatus.chapterCount() > 0) ReaderStatus.chapterCount() else ReaderStatus.currentBook().chapterCount
                val reqId = ReaderStatus.currentBook().reqId ?: ""
                SensorsUtils.trackBookEnter(
                    ReaderStatus.currentBook().bookId,
                    "text",
                    enterSource,
                    (group + 1).toString(),
                    chapterCount.toString(),
                    reqId,
                    fromPage,
                    fromModule
                )
            }
            Logger.t("ReaderActivity")
                .e(
                    "requestBookCatalog cost: " + (System.currentTimeMillis() - startTime) + ", ChapterCount=" + ReaderStatus.chapterList().size
                )
        }
        ReaderStatus.setCatalogRequested(true)
    }

    /**
     * Rebuilds the reader for a new screen size: metrics first, then the shared status and cached
     * data are cleared before requesting again with retainReaderStatus set.
     */
    fun reloadReader() {
        updateDisplayMetrics()
        ReaderStatus.reset()
        ReaderDataManager.clear()
        handleRequestReaderData(true)
    }

    /**
     * Runs on the UI thread whichever thread calls it. On success it hides loading and queues
     * preloads for four media slots; on failure it shows the error state. The listen entry shows
     * only when the book's hasAudioSource is 1.
     */
    fun showReadListener() {
        runOnUiThread {
            binding.readerContent.readerPager.visibility = View.VISIBLE
            binding.readerContent.readerPager.reloadCurrent(true) { success ->
                if (success) {
                    binding.readerLoading.hide()
                    ReaderPreloadManager.enqueuePreload("DrawFeedExpress", ModuleMediaConfigHelper.drawFeedPositionIdIfNotCompliant())
                    ReaderPreloadManager.enqueuePreload("ListFlow", ModuleMediaConfigHelper.readerListFlowPositionIdForCompliance())
                    ReaderPreloadManager.enqueuePreload("Mixed", ModuleMediaConfigHelper.mixedPositionId())
                    ReaderPreloadManager.enqueuePreload("ListFlow", ModuleMediaConfigHelper.bannerListFlowPositionIdForCompliance())
                } else {
                    binding.readerLoading.showError()
                }
            }
            binding.readerContent.readListener.visibility =
                if (ReaderStatus.bookDetail()?.hasAudioSource == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Resets the shared reading counters, chapter list and cached data before resolving the
     * arguments, and resets the pager's initial position before syncReaderPosition. Without a book
     * it finishes and sets up no events, sources or timer. Otherwise it reports the start and
     * chapter events and reads the source tags from the intent, with bookshelf_continue as the
     * default source. It then starts the heartbeat timer.
     */
    fun initReader(bundle: Bundle?) {
        ReaderStatus.setOpenTime(System.currentTimeMillis())
        ReaderStatus.setReadPageCount(0)
        ReaderStatus.setReadChapterCount(0)
        ReaderStatus.chapterList().clear()
        ReaderDataManager.clear()
        updateDisplayMetrics()
        applyOrientation()
        resolveArguments(bundle)
        binding.readerContent.readerPager.resetInitialPosition()
        syncReaderPosition()
        if (!ReaderStatus.hasBook()) {
            finish()
            return
        }
        lastChapterGroup = ReaderStatus.currentBook().sequence
        readerViewModel.reportBookReadStart()
        readerViewModel.reportBookReaderChapter()
        enterSource = intent?.getStringExtra("enter_source") ?: ENTER_SOURCE_BOOKSHELF_CONTINUE
        fromPage = intent?.getStringExtra("from_page") ?: ""
        fromModule = intent?.getStringExtra("from_module") ?: ""
        chapterStartTime = System.currentTimeMillis()
        startReportTimer()
    }

    /**
     * Re-fetches the task info; the observer in onCreate applies the result.
     */
    fun refreshBookTaskInfo() {
        readerViewModel.requestReaderTasks()
    }

    /**
     * The timer is cancelled first, so no heartbeat overlaps the final accounting. The open
     * segment is added only while still resumed, because onPause has added it otherwise. The
     * pending chapter is then forced out. The exit event carries book progress, seconds since the
     * open time, reported chapters and total foreground seconds. Orientation is set back to
     * portrait before the base class runs.
     */
    override fun onDestroy() {
        cancelReportTimer()
        // 补算当前这段计时到销毁的时间
        if (isResumed && lastResumeTime > 0) {
            totalReadMillis += (System.currentTimeMillis() - lastResumeTime).coerceIn(0L, 30000L)
        }

        // 销毁前强制上报待上报的章节
        reportReadProgress(true)

        // ==================== 神策阅读进度（退出阅读页时上报）====================
        if (ReaderStatus.hasBook() && ReaderStatus.currentBook().bookId.isNotEmpty()) {
            val position = ReaderStatus.currentPosition()
            val chapterCount = ReaderStatus.chapterCount()
            // Same progress math as the heartbeat: page 5 of 10 in group 2 of 25 chapters gives
            // 0.10 overall.
            val originalProgress = if (position.groupChildCount > 0) {
                (position.index + 1).coerceIn(0, position.groupChildCount).toFloat() / position.groupChildCount
            } else 0F
            val chapterProgress = if (chapterCount > 0) {
                ((position.group + originalProgress) / chapterCount).coerceIn(0F, 1F)
            } else 0F
            val elapsedSec = (System.currentTimeMillis() - ReaderStatus.openTime()) / 1000
            SensorsUtils.trackBookExit(
                ReaderStatus.currentBook().bookId,
                enterSource,
                (position.group + 1).toString(),
                "%.2f".format(Locale.US, chapterProgress),
                elapsedSec.toString(),
                pageTurnCount.toString(),
                ReaderStatus.currentBook().reqId ?: "",
                fromPage,
                fromModule,
                ReaderStatus.readPageCount().toString(),
                ReaderStatus.readChapterCount().toString(),
                (totalReadMillis / 1000).toString()
            )
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onDestroy()
    }

    /** 页眉的章节名：广告、任务等整页内容上不显示 */
    private fun setTitleVisible(visible: Boolean) {
        binding.readerContent.readerChapterName.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 亮度 0~255 设为本页窗口的屏幕亮度
     */
    private fun resetScreenBrightness(brightness: Int) {
        // The window takes brightness as 0–1, so 80 becomes 80 / 255 ≈ 0.31; the value is not
        // clamped.
        window.attributes = window.attributes.apply { screenBrightness = brightness / 255f }
    }

    /**
     * Sets the orientation that onConfigurationChanged compares against; setting it to the
     * incoming value makes the next matching configuration skip the reload.
     */
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    fun getOrientation() = orientation

    /**
     * Back first closes an open drawer. Otherwise canExitReader decides, and when it returns true
     * the default back handling runs as well.
     */
    override fun onBackPressed() {
        if (binding.readerDrawer.isDrawerOpen(GravityCompat.START)) {
            binding.readerDrawer.closeDrawers()
            return
        }
        if (!canExitReader() || isFinishing) {
            return
        }
        super.onBackPressed()
    }

    /**
     * limitedMode 1 and a missing book both call exitReader at once. A book already on the shelf,
     * or of type "Local", lets back go ahead. Any other book shows the add-to-shelf dialog and
     * blocks this back press.
     */
    private fun canExitReader(): Boolean {
        if (CommonParamsUtil.limitedMode().get() == 1) {
            exitReader()
            return true
        }
        if (ReaderStatus.hasBook() && ReaderStatus.currentBook().bookId.isNotEmpty()) {
            if (LocalDataRepository.isInBookshelf(ReaderStatus.currentBook().bookId) || ReaderStatus.currentBook().bookType == "Local") {
                return true
            }
            showInsertShelfDialog()
            return false
        }
        exitReader()
        return true
    }

    /**
     * "insert_bookshelf" adds the book, then exits after 500 ms; "cancel" exits at once; any other
     * callback type leaves the reader open. A failure while showing the dialog is only printed.
     */
    private fun showInsertShelfDialog() {
        if (isFinishing) {
            return
        }
        val dialog = ReaderInsertShelfDialog(this).apply {
            callback = { type ->
                if (type == "insert_bookshelf") {
                    readerViewModel.addBookToShelf(this@ReaderActivity)
                    this@ReaderActivity.runDelayed(500L) { exitReader() }
                } else if (type == "cancel") {
                    exitReader()
                }
            }
        }
        try {
            dialog.show(ReaderStatus.currentBook())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the current group and offset into the book so listening starts there, then opens the
     * listening screen and finishes the reader. Without a book it does nothing.
     */
    private fun startListener() {
        if (ReaderStatus.hasBook()) {
            val book = ReaderStatus.currentBook()
            book.offset = ReaderStatus.currentPosition().offset
            book.sequence = ReaderStatus.currentPosition().group
            ListenerActivity.startActivity(this, book)
            finish()
        }
    }

    /**
     * Skipped in restricted or limited mode, for a negative starting sequence, or while the
     * chapter prompt is visible. The hint appears only while a persisted flag is 0, which it then
     * sets to 1, and it hides itself after 3 s.
     */
    private fun showTaskPrompt() {
        if (BasicVariable.isRestrictedMode()) return
        if (CommonParamsUtil.limitedMode().get() == 1) return
        if (ReaderStatus.currentBook().sequence < 0) return
        if (binding.readerPrompt.visibility == View.VISIBLE) return

        val params = CommonParamsUtil.taskPromptShown()
        if (params.get() == 0) {
            params.set(1)
            binding.readerContent.readerTaskPrompt.visibility = View.VISIBLE
            binding.readerContent.readerTaskPrompt.text =
                StringUtils.fromHtml(AppConfigHelper.getAppConfig().read_task_pop_hint)
            binding.readerContent.readerTaskPrompt.postDelayed({ hideTaskPrompt() }, 3000)
        } else {
            binding.readerContent.readerTaskPrompt.visibility = View.GONE
        }
    }

    private fun hideTaskPrompt() {
        binding.readerContent.readerTaskPrompt.visibility = View.GONE
    }

    /**
     * Falls back to a score-based title and a fixed subtitle when the reward has no text; nothing
     * shows when no dialog provider is set.
     */
    private fun showRewardPrompt(data: CommonReward) {
        val provider = DialogProviderHolder.provider()
        provider?.showTaskToast(
            this@ReaderActivity,
            if (data.title.isNullOrEmpty()) "恭喜获得" + data.score + "元" else (data.title ?: ""),
            if (data.desc.isNullOrEmpty()) "继续再领5.7元" else (data.desc ?: ""),
        )
    }

    /**
     * On a granted reward, it stores the time and bumps the persisted widget reward count. It
     * updates the widget amount on its page when both Position and WidgetId are present. scoreType
     * 0 opens the common reward dialog and any other value opens the withdraw dialog. A null
     * reward does nothing.
     */
    private fun handleWidgetReward(data: HashMap<String, Any>?) {
        readerViewModel.handleReaderWidgetReward { reward ->
            if (reward != null) {
                BasicVariable.setLastWidgetRewardTime(System.currentTimeMillis())
                val rewardCount = CommonParamsUtil.widgetRewardCount()
                rewardCount.set(rewardCount.get() + 1)
                if (data != null) {
                    val position = data["Position"] as Int?
                    val widgetId = data["WidgetId"] as String?
                    if (position != null && !widgetId.isNullOrEmpty()) {
                        binding.readerContent.readerPager.updateWidgetAmount(position, widgetId, reward.score)
                    }
                }
                if (reward.scoreType == 0) {
                    CommonRewardDialog.showWithLimit(this, reward, true)
                } else {
                    ReadWithdrawAwardDialog(this).showReward(reward)
                }
            }
        }
    }

    /**
     * Needs both RewardTask and RewardType. A task of type 2, or RewardType "Double", plays a
     * reward video first and claims only when it returns a non-null extra; any other task is
     * claimed directly.
     */
    private fun handleTaskReward(data: HashMap<String, Any>?) {
        val position = data?.get("Position") as Int?
        val rewardTask = data?.get("RewardTask") as DoubleRewardBean?
        val rewardType = data?.get("RewardType") as String?
        if (rewardTask != null && rewardType != null) {
            if (rewardTask.type == 2) {
                ReaderMediaManager.showRewardVideo("") { extra ->
                    if (extra != null) {
                        claimTaskReward(position, rewardTask, extra)
                    }
                }
            } else if (rewardType == "Double") {
                ReaderMediaManager.showRewardVideo("") { extra ->
                    if (extra != null) {
                        claimTaskReward(position, rewardTask, extra)
                    }
                }
            } else {
                claimTaskReward(position, rewardTask, null)
            }
        }
    }

    /**
     * On success, the reward page at the given position is removed and task info is requested
     * again so the widget updates; without a position, only the removal is skipped. A null reward
     * shows a failure toast.
     */
    private fun claimTaskReward(position: Int?, rewardTask: DoubleRewardBean, extra: YouthMediaExtra? = null) {
        readerViewModel.handleReaderTaskReward(rewardTask.rewardAction, extra) { reward ->
            if (reward != null) {
                ToastUtil.showRewardToast("恭喜获得", reward.score)
                if (position != null) {
                    binding.readerContent.readerPager.removeRewardPager(position)
                }
                readerViewModel.requestReaderTasks()
            } else {
                ToastUtil.showToast("奖励领取失败，请稍后重试～")
            }
        }
    }

    /**
     * Opens the task center fragment in a container activity with its close button shown.
     */
    private fun openTaskCenter(activity: ReaderActivity, v: View) {
        val bundle = Bundle()
        bundle.putBoolean("show_close_view", true)
        ContainerActivity.startFragment(activity, TaskCenterFragment::class.java, bundle)
    }

    /**
     * Past the start-count check, the chapter-ad flag in ReaderStatus is set on every path, so
     * this runs once. It acts only when the 1-based chapter reaches the configured start, e.g.
     * start 3 and group 2 gives 3 >= 3. VIP users get the prompt hidden. When media is allowed, a
     * flow item is fetched and bound asynchronously; otherwise the prompt shows without media. A
     * start of 0 or less returns before setting the flag, so it is checked again on the next
     * resume.
     */
    private fun showChapterAd() {
        if (ReaderStatus.isChapterAdChecked()) return

        val startCount = ModuleMediaConfigHelper.readerEnterStartSequence()
        if (startCount <= 0) return
        if (ReaderStatus.currentPosition().group + 1 >= startCount) {
            if (AccountViewModel.isVip()) {
                ReaderStatus.setChapterAdChecked(true)
                binding.readerPrompt.visibility = View.GONE
            } else if (!BasicVariable.isRestrictedMode() && !ModuleMediaConfigHelper.isMediaDisabled()) {
                ReaderMediaManager.getFlowMedia { media ->
                    ReaderStatus.setChapterAdChecked(true)
                    binding.readerPrompt.bindMedia(media)
                    binding.readerPrompt.visibility = View.VISIBLE
                }
            } else {
                ReaderStatus.setChapterAdChecked(true)
                binding.readerPrompt.bindMedia(null)
                binding.readerPrompt.visibility = View.VISIBLE
            }
        }
        ReaderStatus.setChapterAdChecked(true)
    }

    /** 判断是否为最后一章，是则跳转到读完本书页 */
    private fun openFinishPageIfLast() {
        // Opens the finish page only from the last chapter of the loaded list and only while
        // resumeCounter is 0; raising the counter afterwards stops later "start_finish" events
        // from opening it again.
        if (isFinishing) return
        if (resumeCounter != 0) return
        val lastGroup = ReaderStatus.chapterList().size - 1
        if (ReaderStatus.currentPosition().group != lastGroup) return
        FinishActivity.startActivity(this, ReaderStatus.currentBook())
        resumeCounter++
    }

    companion object {
        /**
         * Entry source values sent with the enter and exit events; initReader uses
         * bookshelf_continue when the intent carries none.
         */
        const val ENTER_SOURCE_BOOKSHELF_CONTINUE = "bookshelf_continue"
        const val ENTER_SOURCE_DETAIL_START = "detail_start"
        const val ENTER_SOURCE_RELATED_RECOMMEND = "related_recommend"

        /**
         * Starts the reader with the book and its offset and sequence as extras. SINGLE_TOP with
         * CLEAR_TOP clears the activities above an existing reader and sends the new intent to its
         * onNewIntent.
         */
        fun startActivity(
            context: Context,
            book: Book,
            enterSource: String = ENTER_SOURCE_BOOKSHELF_CONTINUE,
            fromPage: String = "",
            fromModule: String = ""
        ) {
            val intent = Intent(context, ReaderActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("book", book)
            intent.putExtra("offset", book.offset)
            intent.putExtra("sequence", book.sequence)
            intent.putExtra("enter_source", enterSource)
            intent.putExtra("from_page", fromPage)
            intent.putExtra("from_module", fromModule)
            context.startActivity(intent)
        }
    }

}
