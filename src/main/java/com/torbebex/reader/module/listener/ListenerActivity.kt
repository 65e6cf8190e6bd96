/*
 * Drives the audiobook listening screen: it shows the current book, chapter, progress and speed,
 * forwards button and drag actions to the shared ListenerManager player, and gates playback on a
 * daily listen-time allowance. Player events arrive through three callback objects registered in
 * bindPlayerCallbacks and removed in onDestroy; status 4 starts a one-second heartbeat that
 * reports progress every 30 seconds, and statuses 5 and 6 stop it. The allowance is read from
 * CommonParamsUtil.todayListenTime(), where -999 marks unlimited listening and zero or less marks
 * it as locked, so playback controls check isUnlockRequired first and otherwise open the unlock
 * dialog. Each rewarded ad shown through showAudioLockAd grants the next configured task's time
 * until all tasks are used, when the allowance becomes unlimited. Book detail and recommendations
 * come from view-model LiveData observed in onCreate, and dataReady gates the catalog, the shelf
 * button and automatic playback resumes.
 */
package com.torbebex.reader.module.listener

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.adapter.books.recommend.RecommendBooksAdapter
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.torbebex.reader.dialogFragment.CatalogDialogFragment
import com.torbebex.reader.dialogFragment.CoinDoubleRewardDialogFragment
import com.torbebex.reader.dialogFragment.ListenerSpeedDialogFragment
import com.torbebex.reader.dialogFragment.ListenerTimingDialogFragment
import com.torbebex.reader.dialogFragment.ListenerUnlockDialogFragment
import com.torbebex.reader.extensions.loadRoundedCorners
import com.torbebex.reader.listener.ListenerTimeManager
import com.torbebex.reader.manager.listener.ListenerActionCallback
import com.torbebex.reader.manager.listener.ListenerDataManager
import com.torbebex.reader.manager.listener.ListenerManager
import com.torbebex.reader.manager.listener.ListenerProgressCallback
import com.torbebex.reader.manager.listener.ListenerStatusCallback
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.module.splash.SplashActivity
import com.torbebex.reader.viewModel.ReaderViewModel
import com.torbebex.reader.widget.listener.OnProgressDragListener
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.ui.activity.VipCenterActivity
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.onClick
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.AudioUnlockTask
import com.mitabex.basic.model.BookCityListItem
import com.mitabex.basic.model.BookList
import com.mitabex.basic.model.DoubleRewardBean
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.ActivityListenerBinding
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.ExposeInfo
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.model.AccountViewModel
import net.ralterio.kit.utils.router.BookRouter
import java.util.Locale

/**
 * 听书页
 */
class ListenerActivity : BasicListenerActivity() {

    /**
     * Tag passed to Logger.t so this screen's player and ad log lines can be filtered together.
     */
    private val logTag = ListenerActivity::class.java.simpleName

    /**
     * Set once by playStarted on the first status 4; onDestroy only sends a listen_end event when
     * it is true, so a screen that never played reports no end.
     */
    private var playStarted = false
    /**
     * True between onResume and onPause; refreshUnlockStatus checks it so that, before any unlock
     * request, a change in the allowance only opens the unlock dialog while the screen is in the
     * foreground.
     */
    private var resumed = false
    /**
     * Becomes true the first time showUnlockDialog runs, even when no free tasks are configured;
     * from then on refreshUnlockStatus uses the isUnlockRequired rule instead of the
     * under-30-minute rule.
     */
    private var unlockRequested = false
    /**
     * Guards maybeShowDoubleReward so at most one coin double-reward dialog is offered; it is also
     * set whenever the unlock dialog is opened by onCreate or refreshUnlockStatus, which
     * suppresses the reward offer in those cases.
     */
    private var doubleRewardShown = false

    /**
     * Local copy of the shelf state, read from LocalDataRepository when the detail loads and
     * flipped by toggleBookshelf only after a successful add or remove.
     */
    private var inBookshelf = false

    /**
     * Wall-clock time of the first playback in milliseconds; onDestroy subtracts it from the
     * current time and divides by 1000 to report the listened seconds.
     */
    private var listenStartTime = 0L
    private var chapterSwitchCount = 0

    /**
     * Current rewarded-ad loader; showAudioLockAd releases the previous one before creating a new
     * one, so at most one loader is kept.
     */
    private var mediaLoader: ReaderMediaLoaderHelper? = null
    /**
     * Five theme background colours; onCreate picks one at random for the page background each
     * time the activity is created.
     */
    private val coverColors = arrayListOf(
        BasicResource.listenerBgColor1(),
        BasicResource.listenerBgColor2(),
        BasicResource.listenerBgColor3(),
        BasicResource.listenerBgColor4(),
        BasicResource.listenerBgColor5()
    )

    /**
     * Backing list passed to RecommendBooksAdapter; updateRecommendList clears and refills it in
     * place, and the click and exposure handlers index into the same list.
     */
    private val recommendBooks = ArrayList<BookList>()

    /**
     * Main-looper handler that schedules heartbeatRunnable, so the listen counters are only
     * changed on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Seconds counted by the heartbeat while playing; lastReportedSeconds holds its value at the
     * previous progress report so each report sends only the difference.
     */
    private var listenSeconds = 0
    private var lastReportedSeconds = 0
    private var heartbeatRunning = false
    /**
     * Ticks once a second while heartbeatRunning is true and reposts itself; stopHeartbeat clears
     * the flag and removes the pending post, so pausing freezes the count.
     */
    private val heartbeatRunnable = object : Runnable {
        override fun run() {
            // Exits without counting or rescheduling if the heartbeat was stopped after this tick
            // was posted.
            if (!heartbeatRunning) return
            // Example: on the 30th tick listenSeconds becomes 30, 30 % 30 is 0, so
            // reportListenProgress sends an increment of 30; ticks 31 to 59 send nothing.
            listenSeconds++
            if (listenSeconds % 30 == 0) reportListenProgress()
            // Re-arms for the next second; the chain only ends through the flag check above or
            // removeCallbacks.
            mainHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * Last book detail received; null until it loads, and showCatalog and onVoiceClick do nothing
     * while it is null.
     */
    private var bookDetail: BookDetail? = null
    /**
     * Set once reader data is available, either at once from the player or after
     * ListenerDataManager finishes loading; catalog and shelf clicks are ignored and automatic
     * resumes are skipped until then.
     */
    private var dataReady = false
    /**
     * True while the user drags the progress bar; updateProgressUi ignores player updates
     * meanwhile so the thumb is not pulled back under the finger.
     */
    private var dragging = false

    private val binding by lazy { ActivityListenerBinding.inflate(layoutInflater) }
    private val readerViewModel by lazy { ViewModelProvider(this)[ReaderViewModel::class.java] }
    /**
     * Built on first access from recommendBooks and attached to the list in initViews.
     */
    private val recommendAdapter by lazy { createRecommendAdapter() }
    private val layoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) }
    /**
     * Created lazily by showLoading inside the loading container; calls through it are skipped
     * while it is still null.
     */
    private var loadingView: com.torbebex.reader.widget.loading.LoadingStatusView? = null

    /**
     * Tracks exposure of recommendation rows; paused and resumed with the activity and released in
     * onDestroy.
     */
    private var exposeHelper: BookExposeHelper? = null

    /**
     * The dialog fragments are created on first use and then reused, keeping their callbacks wired
     * to this activity.
     */
    private var timingDialog: ListenerTimingDialogFragment? = null
    private var unlockDialog: ListenerUnlockDialogFragment? = null
    private var speedDialog: ListenerSpeedDialogFragment? = null
    private var doubleRewardDialog: CoinDoubleRewardDialogFragment? = null
    private var catalogDialogFragment: CatalogDialogFragment? = null

    /**
     * Forwards player position updates to the progress bar.
     */
    private val progressCallback = object : ListenerProgressCallback {
        override fun onProgressChanged(position: Int, total: Int) {
            updateProgressUi(position, total)
        }
    }

    /**
     * Routes player status changes to onListenerStatusChanged, which moves to the main thread
     * before touching views.
     */
    private val statusCallback = object : ListenerStatusCallback {
        override fun onStatusChanged(status: Int, chapter: Chapter?) {
            onListenerStatusChanged(status, chapter)
        }

        override fun onServiceClosed() {
            Logger.t(logTag).i("ListenerService 已关闭")
        }
    }

    /**
     * Lets the player ask for a coin double-reward offer and signal that the daily allowance
     * changed, which redraws the unlock UI and may open the unlock dialog.
     */
    private val actionCallback = object : ListenerActionCallback {
        override fun onDoubleReward(bean: DoubleRewardBean) {
            maybeShowDoubleReward(bean)
        }

        override fun onListenTimeChanged() {
            refreshUnlockStatus()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        window.decorView.systemUiVisibility = BaseActivity.getSystemBarVisible()

        // 适配状态栏高度
        binding.topGuideline.setGuidelineBegin(BasicResource.statusBarHeight())

        val coverColor = coverColors.random()
        binding.pageBackground.setBackgroundColor(coverColor)

        initViews()
        restoreListenerBook(intent.extras)

        val listener = ListenerManager
        if (!listener.hasBook()) {
            finish()
            return
        }

        // Callbacks are only registered once a book exists; onDestroy removes them again.
        bindPlayerCallbacks()

        listenerViewModel().bookDetail.observe(this) { detail ->
            onDetailLoaded(detail)
        }

        listenerViewModel().bookRecommend.observe(this) { item ->
            handleRecommendItem(item)
        }

        // The player keeps the application context rather than this activity.
        listener.context = applicationContext
        listener.setReaderViewModel(currentReaderViewModel())

        // Both requests use the player's current book id; their results arrive through the two
        // observers above.
        listenerViewModel().handleRequestBookDetail(listener.book.bookId)
        listenerViewModel().handleRequestBookRecommend(listener.book.bookId)

        // -999 is the unlimited marker, so only a real allowance of zero or less opens the unlock
        // dialog here; doubleRewardShown is set in that case so the player's reward offer does not
        // open on top of it, and cleared otherwise.
        val todayAmount = CommonParamsUtil.todayListenTime().get()
        if (todayAmount <= 0 && todayAmount != -999) {
            unlockDialog?.let { fragment ->
                try {
                    if (fragment.isAdded && fragment.isVisible && fragment.isResumed) {
                        fragment.refreshContent()
                    } else {
                        fragment.showDialog(supportFragmentManager, "ListenerUnlockDialogFragment")
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            doubleRewardShown = true
            showUnlockDialog()
        } else {
            doubleRewardShown = false
        }

        // showLoading also starts handleRequestReaderData; the retry callback repeats that request
        // if loading shows an error.
        showLoading()
        loadingView?.setRetryCallback { handleRequestReaderData() }
    }

    /**
     * With the SINGLE_TOP and CLEAR_TOP flags used by startActivity, a new book arrives here
     * instead of in a new activity, so the book is restored from the new extras, detail and
     * recommendations are requested again and the page scrolls back to the top.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        window.decorView.systemUiVisibility = BaseActivity.getSystemBarVisible()
        restoreListenerBook(intent.extras)
        if (needsRestore) {
            showLoading()
        }
        // 刷新推荐和书籍详情
        listenerViewModel().handleRequestBookDetail(ListenerManager.book.bookId)
        listenerViewModel().handleRequestBookRecommend(ListenerManager.book.bookId)
        // 滚动到顶部
        binding.scrollView.smoothScrollTo(0, 0)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        exposeHelper?.pause()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        // Chapter and allowance may have changed while another screen such as the VIP centre or an
        // ad was on top, so both are redrawn on return.
        super.onResume()
        resumed = true
        exposeHelper?.resume()
        binding.chapterName.text = ListenerManager.getCurrentChapter()?.name ?: ""
        // 返回听书页时刷新解锁状态
        loadUnlockUi(CommonParamsUtil.todayListenTime().get())
    }

    /**
     * Two paths: when needsRestore is true the player data is reloaded on the IO dispatcher and
     * listen time is synced afterwards; otherwise the player's own detail is reused, data is
     * marked ready, and playback either starts or the chapter label is refreshed.
     */
    override fun handleRequestReaderData(retainReaderStatus: Boolean) {
        super.handleRequestReaderData(retainReaderStatus)
        val listener = ListenerManager
        if (!listener.hasBook()) {
            finish()
            return
        }
        if (needsRestore) {
            // 重新加载听书数据
            loadingView?.showLoading(false)
            // The load callback sets dataReady on success and shows the error view, which offers
            // retry, on failure; syncListenTime runs after loadListenerData returns inside the
            // same coroutine.
            listenerViewModel().viewModelScope.launch(Dispatchers.IO) {
                ListenerDataManager.loadListenerData {
                    if (it) {
                        dataReady = true
                    } else {
                        loadingView?.showError()
                    }
                }
                ListenerTimeManager.syncListenTime()
            }
        } else {
            // 直接使用播放器中已有的数据
            updateBookDetail(listener.getBookDetail())
            dataReady = true
            loadingView?.showIdle()
            refreshPlayState()
            // Playback is toggled only when the launch asked to resume through the resumePayer
            // extra and the player is not already playing; in every other case onChapterChanged
            // refreshes the chapter label and an open catalog.
            if (intent.getBooleanExtra("resumePayer", false) && !listener.isPlaying()) {
                listener.togglePlayback()
            } else {
                onChapterChanged()
            }
        }
    }

    fun restoreIntentExtras() {
        applyListenerBook(intent.extras)
    }

    protected fun currentReaderViewModel(): ReaderViewModel = readerViewModel

    override fun checkSupportSlideBack(): Boolean = false

    /**
     * Stops the heartbeat first so no tick fires during teardown, then sends listen_end with the
     * elapsed seconds and a two-decimal completion ratio.
     */
    override fun onDestroy() {
        stopHeartbeat()
        exposeHelper?.release()
        val listener = ListenerManager
        if (playStarted && listener.hasBook()) {
            // Example: a start 125,400 ms ago gives 125 seconds; group 4 of 20 chapters gives
            // position 5 and pct 0.25.
            val readerSeconds = (System.currentTimeMillis() - listenStartTime) / 1000
            val position = listener.getPosition().group + 1
            val total = listener.getChapterCount()
            // Locale.US keeps a dot as the decimal separator; a zero chapter count reports 0
            // instead of formatting a division by zero.
            val pct = if (total > 0) {
                "%.2f".format(Locale.US, position.coerceIn(0, total) / total.toFloat())
            } else "0"
            SensorsUtils.trackListenerAction(listener.book.bookId, "listen_end", "$position", "listener_page", "$readerSeconds", pct)
        }
        super.onDestroy()

        // Detaches all three callbacks so the player no longer calls into this activity.
        listener.clearActionCallback()
        listener.removeStatusCallback(statusCallback)
        listener.removeProgressCallback(progressCallback)
    }

    // ------------------------------------------------------------ 点击事件

    private fun onCatalogTipsClick() {
        // The catalog needs loaded data, so clicks before dataReady are ignored.
        if (!dataReady) return
        showCatalog()
    }

    /**
     * Shelf toggling waits for dataReady; the button also stays unclickable until updateBookDetail
     * enables it.
     */
    private fun onInsertClick() {
        if (!dataReady) return
        toggleBookshelf()
    }

    private fun onForwardClick() {
        // Seek buttons follow the same lock rule as play: a locked allowance opens the unlock
        // dialog instead of moving; true seeks forward and false, in onRewindClick, backward.
        if (isUnlockRequired()) {
            showUnlockDialog()
        } else {
            ListenerManager.seekByStep(true)
        }
    }

    private fun onRewindClick() {
        if (isUnlockRequired()) {
            showUnlockDialog()
        } else {
            ListenerManager.seekByStep(false)
        }
    }

    fun dismissTimingDialog() {
        // Each dismiss helper returns early while the activity is finishing and leaves the
        // fragment untouched.
        if (isFinishing) {
            return
        }
        timingDialog?.dismissDialog()
    }

    fun dismissSpeedDialog() {
        if (isFinishing) {
            return
        }
        speedDialog?.dismissDialog()
    }

    fun dismissCatalogDialog() {
        if (isFinishing) {
            return
        }
        catalogDialogFragment?.dismissDialog()
    }

    private fun exitToSplash() {
        // When this is the only activity in its task, closing starts the splash screen in a fresh,
        // cleared task; the activity finishes in either case.
        if (isTaskRoot) {
            val intent = Intent(this, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        finish()
    }

    /**
     * Sends a listen_progress event with the seconds counted since the last report, then moves the
     * baseline; e.g. at listenSeconds 60 after a report at 30 it sends 30. With no book it returns
     * and the baseline stays.
     */
    private fun reportListenProgress() {
        val listener = ListenerManager
        if (!listener.hasBook()) return
        val position = listener.getPosition().group + 1
        val total = listener.getChapterCount()
        val pct = if (total > 0) "%.2f".format(Locale.US, position.coerceIn(0, total) / total.toFloat()) else "0"
        val increment = listenSeconds - lastReportedSeconds
        lastReportedSeconds = listenSeconds
        SensorsUtils.trackListenerAction(listener.book.bookId, "listen_progress", "$position", "listener_page", "$increment", pct)
    }

    /**
     * The timing dialog is built once with a callback whose Close action dismisses it, then shown
     * again on each click.
     */
    @SuppressLint("SetTextI18n")
    private fun showTimingDialog() {
        if (isFinishing) {
            return
        }
        if (timingDialog == null) {
            timingDialog = ListenerTimingDialogFragment().also { fragment ->
                fragment.timingCallback = { action ->
                    handleTimingAction(action)
                }
            }
        }
        timingDialog?.showDialog(supportFragmentManager, "ListenerTimingDialogFragment")
    }

    /**
     * The speed dialog is built once; its Speed action relabels the speed text and Close dismisses
     * it.
     */
    @SuppressLint("SetTextI18n")
    private fun showSpeedDialog() {
        if (isFinishing) {
            return
        }
        if (speedDialog == null) {
            speedDialog = ListenerSpeedDialogFragment().also { fragment ->
                fragment.speedCallback = { action, speed ->
                    handleSpeedAction(action, speed)
                }
            }
        }
        speedDialog?.showDialog(supportFragmentManager, "ListenerSpeedDialogFragment")
    }

    private fun handleTimingAction(action: String) {
        when (action) {
            "Close" -> dismissTimingDialog()
        }
    }

    /**
     * A Speed action with a null value changes nothing; other actions are ignored.
     */
    private fun handleSpeedAction(action: String, speed: Double?) {
        when (action) {
            "Close" -> dismissSpeedDialog()
            "Speed" -> {
                speed?.let { updateSpeedText(it) }
            }
        }
    }

    /**
     * The label is 语速 followed by the value and X; e.g. 1.5 shows 语速1.5X.
     */
    @SuppressLint("SetTextI18n")
    fun updateSpeedText(speed: Double) {
        binding.speechTips.text = "语速${speed}X"
    }

    // ------------------------------------------------------------ 初始化

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // Audit mode and VIP both store -999 as the allowance so the lock checks pass; audit mode
        // also hides the duration panel, while VIP shows it with the free tag and hides the unlock
        // hint.
        if (BasicVariable.isAuditMode()) {
            CommonParamsUtil.todayListenTime().set(-999)
            binding.duration.visibility = View.INVISIBLE
        } else {
            binding.duration.visibility = View.VISIBLE
            if (AccountViewModel.isVip()) {
                CommonParamsUtil.todayListenTime().set(-999)
                binding.duration.visibility = View.VISIBLE
                binding.freeTag.visibility = View.VISIBLE
                binding.durationTips.text = "全天免费畅听中"
                binding.unlockTips.visibility = View.GONE
            }
        }
        binding.close.onClick { exitToSplash() }
        // Left unclickable until updateBookDetail receives a detail and sets the matching shelf
        // icon.
        binding.insert.isClickable = false
        binding.insert.onClick { onInsertClick() }
        binding.duration.onClick { onDurationClick() }
        binding.speech.onClick { showSpeedDialog() }
        // Initial speed label from the player; later changes come through handleSpeedAction.
        binding.speechTips.text = "语速${ListenerManager.getSpeedRate()}X"
        binding.speechTips.onClick { showSpeedDialog() }
        binding.timing.onClick { showTimingDialog() }
        binding.timingTips.onClick { showTimingDialog() }
        binding.catalog.onClick { onCatalogClick() }
        binding.catalogTips.onClick { onCatalogTipsClick() }
        binding.action.onClick { onPlayPauseClick() }
        binding.next.onClick { onNextChapterClick() }
        binding.previous.onClick { onPreviousChapterClick() }
        binding.nextTime.onClick { onForwardClick() }
        binding.previousTime.onClick { onRewindClick() }
        binding.voiceContainer.onClick { onVoiceClick() }
        binding.recommendResult.layoutManager = layoutManager
        binding.recommendResult.adapter = recommendAdapter
        // Created only once so a repeated setup does not attach a second tracker; each exposed row
        // maps to ExposeInfo records through buildExposeInfos.
        if (exposeHelper == null) {
            exposeHelper = BookExposeHelper(
                binding.recommendResult,
                PAGE_ID,
                RECOMMEND_PAGE_ID
            ) { holder -> buildExposeInfos(holder) }
        }
    }

    private fun showLoading() {
        // Builds the loading view on first use, shows it and starts the data request;
        // handleRequestReaderData later hides it or shows an error.
        if (loadingView == null) {
            loadingView = com.torbebex.reader.widget.loading.LoadingStatusView(this, binding.loadingContainer, true)
        }
        loadingView?.showLoading(false)
        handleRequestReaderData()
    }

    private fun updateBookDetail(book: BookDetail?) {
        // Runs its work on the UI thread so callers may use it from any thread; a null detail
        // changes nothing, so the previous title, cover and shelf state remain.
        runOnUiThread {
            if (book != null) {
                bookDetail = book
                // An empty cover URL skips loading and keeps the current image.
                if (book.cover.isNotEmpty()) {
                    binding.cover.loadRoundedCorners(book.cover, 6)
                }
                binding.bookName.text = book.name
                inBookshelf = LocalDataRepository.isOnShelf(book.bookId)
                updateBookshelfButton()
                binding.insert.isClickable = true
                FloatWindowManager.setRewardSeconds(1)
            }
        }
    }

    private fun updateBookshelfButton() {
        if (inBookshelf) {
            binding.insert.setImageResource(com.talrovan.reader.R.drawable.ic_listener_in_shelf)
            binding.insertTips.text = "已加书架"
            binding.insertTips.setTextColor(BasicResource.addedShelfTextColor())
        } else {
            binding.insert.setImageResource(com.talrovan.reader.R.drawable.ic_listener_add_shelf)
            binding.insertTips.text = "加书架"
            binding.insertTips.setTextColor(BasicResource.addShelfTextColor())
        }
    }

    /**
     * Locked when the allowance is zero or negative but not the -999 unlimited marker; e.g. 0 and
     * -5 are locked, 120 and -999 are not.
     */
    private fun isUnlockRequired(): Boolean {
        val today = CommonParamsUtil.todayListenTime().get()
        return today <= 0 && today != -999
    }

    private fun createRecommendAdapter(): RecommendBooksAdapter {
        return RecommendBooksAdapter(this, recommendBooks, "Listener").apply {
            setOnBookClickListener { bookList ->
                onRecommendClick(bookList)
            }
        }
    }

    /**
     * Books without an id are ignored; the reported position is one-based and never below 1, so an
     * item missing from recommendBooks (indexOf -1, giving 0) is reported as 1.
     */
    private fun onRecommendClick(bookList: BookList) {
        val book = bookList.toBook()
        if (book.bookId.isNotEmpty()) {
            book.reqId = bookList.reqId
            val position = recommendBooks.indexOf(bookList) + 1
            var pos = 1
            if (position >= pos) {
                pos = position
            }
            BookRouter.openBook(
                this,
                book,
                "",
                "listener_page",
                ListenerActivity.RECOMMEND_PAGE_ID,
                pos,
                bookList.reqId ?: "",
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateRecommendList(item: BookCityListItem) {
        recommendBooks.clear()
        item.books?.let { recommendBooks.addAll(it) }
        recommendAdapter.notifyDataSetChanged()
        exposeHelper?.checkExpose()
    }

    private fun handleRecommendItem(item: BookCityListItem?) {
        // A null item, a null list or an empty list hides both the title and the list; only a
        // non-empty list fills it.
        val list = item?.books
        if (item != null && list != null && list.isNotEmpty()) {
            updateRecommendList(item)
        } else {
            binding.recommendTitle.visibility = View.GONE
            binding.recommendResult.visibility = View.GONE
        }
    }

    // ------------------------------------------------------------ 播放器回调绑定

    @SuppressLint("SetTextI18n")
    private fun bindPlayerCallbacks() {
        // Status and progress callbacks are added to the player's lists, while the action callback
        // fills a single slot; onDestroy undoes all three.
        val listener = ListenerManager

        listener.addStatusCallback(statusCallback)
        listener.addProgressCallback(progressCallback)
        listener.setActionCallback(actionCallback)

        // Dragging suspends progress updates; on release a locked allowance opens the unlock
        // dialog and leaves the position unchanged, otherwise the player seeks to the released
        // fraction, e.g. 0.5 for the middle.
        binding.progressView.setOnProgressDragListener(object : OnProgressDragListener {
            override fun onDragCancel() {
                dragging = false
            }

            override fun onDragEnd(progress: Float) {
                dragging = false
                if (isUnlockRequired()) {
                    showUnlockDialog()
                } else {
                    ListenerManager.seekToFraction(progress)
                }
            }

            override fun onDragStart() {
                dragging = true
            }
        })
    }

    /**
     * 播放器状态改变回调：状态 4 时开始计时，5、6 时停止计时。
     *
     * @param status    播放状态
     * @param chapter   当前章节
     */
    private fun onListenerStatusChanged(status: Int, chapter: Chapter?) {
        // Logging happens on the calling thread; all view changes are moved to the main thread.
        Logger.t(logTag).i("ListenerService 状态改变: $status, $chapter")
        runOnMainThread {
            when (status) {
                4 -> {
                    // The loading overlay is cleared only when its status is 98.
                    if (loadingView?.currentStatus == 98) {
                        loadingView?.showIdle()
                    }
                    refreshPlayState()
                    // Status 4 also records the first start and starts the heartbeat, which
                    // ignores repeated starts.
                    playStarted()
                    startHeartbeat()
                }

                // Statuses 5 and 6 redraw the button and stop the heartbeat; all other statuses
                // are ignored.
                5,
                6 -> {
                    refreshPlayState()
                    stopHeartbeat()
                }

                else -> {

                }
            }
        }
    }

    /**
     * The button shows the pause icon while playing and the play icon otherwise; the chapter title
     * is refreshed too.
     */
    private fun refreshPlayState() {
        val listener = ListenerManager
        if (listener.isPlaying()) {
            binding.action.setImageResource(com.talrovan.reader.R.drawable.ic_listener_pause)
        } else {
            binding.action.setImageResource(com.talrovan.reader.R.drawable.ic_listener_play)
        }
        binding.chapterName.text = listener.getCurrentChapter()?.name ?: ""
    }

    /**
     * Updates the chapter title and, when the catalog dialog is added, visible and resumed,
     * refreshes its list so it follows playback.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onChapterChanged() {
        binding.chapterName.text = ListenerManager.getCurrentChapter()?.name ?: ""
        chapterSwitchCount++
        // 目录弹窗可见时刷新列表
        val catalogDialog = catalogDialogFragment
        if (catalogDialog != null && catalogDialog.isAdded && catalogDialog.isVisible && catalogDialog.isResumed) {
            catalogDialog.refreshAdapter()
        }
    }

    /**
     * Example: position 30 of total 120 sets 0.25; total 0 sets 0 instead of dividing by zero.
     */
    private fun updateProgressUi(position: Int, total: Int) {
        if (dragging) return
        Logger.t(logTag).i("ListenerService 进度改变: $position, $total")
        if (total == 0)
            binding.progressView.setProgressFraction(0f)
        else
            binding.progressView.setProgressFraction(position * 1f / total)
    }

    private fun onCatalogClick() {
        if (!dataReady) {
            return
        }
        showCatalog()
    }

    private fun onDurationClick() {
        // VIP users and the -999 unlimited state never get the ad here; anyone else clicking the
        // duration panel gets the unlock ad, even with time left.
        if (AccountViewModel.isVip()) {
            return
        }
        if (CommonParamsUtil.todayListenTime().get() != -999) {
            showAudioLockAd()
        }
    }

    private fun onVoiceClick() {
        // Opens text reading at the current chapter group and offset; nothing happens before the
        // detail has loaded.
        bookDetail?.let {
            val book = it.transform()
            book.sequence = ListenerManager.getPosition().group
            book.offset = ListenerManager.getPosition().offset
            ReaderActivity.startActivity(this, book, enterSource = "listener", fromModule = "switch_text")
        }
    }

    private fun onPlayPauseClick() {
        // A locked allowance opens the unlock dialog; otherwise the event is tracked as pause or
        // play from the state before toggling, with a one-based chapter number.
        if (isUnlockRequired()) {
            showUnlockDialog()
        } else {
            val listener = ListenerManager
            SensorsUtils.trackListenerAction(
                listener.book.bookId,
                if (listener.isPlaying()) "pause" else "play",
                "${listener.getPosition().group + 1}",
                "listener_page"
            )
            listener.togglePlayback()
        }
    }

    private fun onPreviousChapterClick() {
        // Same lock check and one-based tracking as play, then steps one chapter back;
        // onNextChapterClick steps forward the same way.
        if (isUnlockRequired()) {
            showUnlockDialog()
        } else {
            val listener = ListenerManager
            SensorsUtils.trackListenerAction(
                listener.book.bookId,
                "prev_chapter",
                "${listener.getPosition().group + 1}",
                "listener_page"
            )
            listener.skipChapter(false)
        }
    }

    private fun onNextChapterClick() {
        if (isUnlockRequired()) {
            showUnlockDialog()
        } else {
            val listener = ListenerManager
            SensorsUtils.trackListenerAction(
                listener.book.bookId,
                "next_chapter",
                "${listener.getPosition().group + 1}",
                "listener_page"
            )
            listener.skipChapter(true)
        }
    }

    private fun buildExposeInfos(holder: RecyclerView.ViewHolder): List<ExposeInfo> {
        // Maps a visible row to one exposure record with a one-based position; a holder with no
        // valid position or one past the list yields an empty list.
        val position = holder.bindingAdapterPosition
        val book = recommendBooks.getOrNull(position) ?: return emptyList()
        return listOf(
            ExposeInfo(
                contentId = book.book_id ?: "",
                position = position + 1,
                traceId = book.reqId ?: "",
            )
        )
    }

    private fun startHeartbeat() {
        // A second start while running is ignored, so repeated status 4 events do not chain two
        // runnables.
        if (heartbeatRunning) return
        heartbeatRunning = true
        mainHandler.postDelayed(heartbeatRunnable, 1000L)
    }

    private fun stopHeartbeat() {
        // Removes any pending tick as well as clearing the flag.
        heartbeatRunning = false
        mainHandler.removeCallbacks(heartbeatRunnable)
    }

    private fun toggleBookshelf() {
        // Adds or removes based on the cached flag; the flag flips only when the view model
        // reports success, and the button is redrawn either way.
        val success = if (inBookshelf) {
            listenerViewModel().removeFromBookshelf(bookDetail)
        } else {
            listenerViewModel().addBookToShelf(bookDetail)
        }
        if (success) {
            inBookshelf = !inBookshelf
        }
        updateBookshelfButton()
    }

    private fun playStarted() {
        // Runs once per activity: stamps listenStartTime, gives the player a start time and sends
        // listen_start with the one-based chapter.
        if (playStarted) return
        playStarted = true
        listenStartTime = System.currentTimeMillis()

        val eventTime = System.currentTimeMillis()
        val manager = ListenerManager
        manager.setStartTimeMillis(eventTime)
        SensorsUtils.trackListenerAction(manager.book.bookId, "listen_start", "${manager.getPosition().group + 1}", "listener_page")
    }

    private fun showCatalog() {
        if (isFinishing) {
            return
        }
        // Needs a loaded detail; the fragment is made once, and each opening passes the current
        // zero-based group and the detail before showing.
        val detail = bookDetail ?: return
        if (catalogDialogFragment == null) {
            catalogDialogFragment = CatalogDialogFragment().also { fragment ->
                fragment.listenerName = "Listener"
                fragment.callback = { action, chapter ->
                    handleCatalogAction(action, chapter)
                }
            }
        }
        catalogDialogFragment?.savedPosition = ListenerManager.getPosition().group
        catalogDialogFragment?.bookDetail = detail
        catalogDialogFragment?.showDialog(supportFragmentManager, "CatalogDialogFragment")
    }

    fun onChapterSelected(chapter: Chapter) {
        if (!isFinishing) {
            catalogDialogFragment?.dismissDialog()
        }
        // Chapter sequence is one-based while the player index is zero-based, so sequence 1 plays
        // index 0.
        ListenerManager.playChapterAt(chapter.sequence - 1)
    }

    private fun handleCatalogAction(action: String, chapter: Chapter?) {
        when (action) {
            "Close" -> dismissCatalogDialog()
            "Chapter" -> {
                chapter?.let { onChapterSelected(it) }
            }
        }
    }

    private fun onDetailLoaded(detail: BookDetail?) {
        updateBookDetail(detail)
    }

    private fun refreshUnlockStatus() {
        // Redraws the allowance, then decides whether to open the unlock dialog: before any unlock
        // request, while resumed with under 30 minutes left (e.g. 1,500 / 60 is 25, below 30;
        // 1,800 gives 30 and does not); after one, only when locked. doubleRewardShown is set
        // whenever it opens.
        val todayAmount = CommonParamsUtil.todayListenTime().get()
        val todayPlayMinutes = todayAmount / 60
        loadUnlockUi(todayAmount)
        if (!unlockRequested) {
            if (resumed && todayAmount != -999 && todayPlayMinutes < 30) {
                doubleRewardShown = true
                showUnlockDialog()
            }
        } else {
            if (isUnlockRequired()) {
                doubleRewardShown = true
                showUnlockDialog()
            }
        }
    }

    /**
     * Marks that an unlock was requested, then returns without a dialog if no free tasks are
     * configured. When data is ready and time is used up, a bound, playing player is paused before
     * the dialog, which is built once and wired to handleUnlockAction.
     */
    @SuppressLint("SetTextI18n")
    private fun showUnlockDialog() {
        if (isFinishing) {
            return
        }
        unlockRequested = true
        val config = ModuleMediaConfigHelper.listenerFreeTasks()
        if (config.isEmpty()) {
            return
        }
        if (dataReady) {
            val todayAmount = CommonParamsUtil.todayListenTime().get()
            if (todayAmount <= 0 && todayAmount != -999) {
                val listener = ListenerManager
                // Used-up time stops playback while the dialog offers more.
                if (listener.isServiceBound() && listener.isPlaying()) {
                    listener.togglePlayback()
                }
            }
        }
        if (unlockDialog == null) {
            unlockDialog = ListenerUnlockDialogFragment().also { fragment ->
                fragment.setOnUnlockActionListener { action ->
                    handleUnlockAction(action)
                }
            }
        }
        unlockDialog?.showDialog(supportFragmentManager, "ListenerUnlockDialogFragment")
    }

    private fun handleUnlockAction(action: String) {
        // Reward closes the dialog and starts the ad; Unlock only redraws the allowance; Vip opens
        // the VIP centre and closes; Close just closes. Each closing path runs
        // claimDoubleRewardClose, which may resume playback.
        when (action) {
            "Reward" -> {
                claimDoubleRewardClose()
                showAudioLockAd()
            }

            "Unlock" -> {
                loadUnlockUi(CommonParamsUtil.todayListenTime().get())
            }

            "Vip" -> {
                VipCenterActivity.startActivity(this)
                claimDoubleRewardClose()
            }

            "Close" -> {
                claimDoubleRewardClose()
            }
        }
    }

    /**
     * Zero or more shows the remaining time and how many videos are left, e.g. 3 tasks with 1 used
     * reads 再看2个视频全天畅听, and a shown unlock dialog is reset when no unlock happened today. A
     * negative argument changes the view only if the stored allowance is -999.
     */
    @SuppressLint("SetTextI18n")
    fun loadUnlockUi(todayAmount: Int) {
        if (todayAmount >= 0) {
            binding.freeTag.visibility = View.GONE
            binding.durationTips.text = CommonMethodUtil.formatDuration(todayAmount)
            val unlocks = ModuleMediaConfigHelper.listenerFreeTasks()
            val todayUnlockCount = CommonParamsUtil.todayUnlockCount().get()
            val countDown = unlocks.size - todayUnlockCount
            binding.unlockTips.text = "再看${countDown}个视频全天畅听"
            binding.unlockTips.visibility = View.VISIBLE
            unlockDialog?.let { fragment ->
                if (fragment.isAdded && fragment.isVisible && fragment.isResumed && todayUnlockCount == 0) {
                    fragment.resetUnlockState()
                }
            }
        } else if (CommonParamsUtil.todayListenTime().get() == -999) {
            binding.freeTag.visibility = View.VISIBLE
            binding.durationTips.text = "全天免费畅听中"
            binding.unlockTips.visibility = View.GONE
        }
    }

    private fun maybeShowDoubleReward(bean: DoubleRewardBean?) {
        // The flag is set even when bean is null, so a later offer is not shown until the flag is
        // cleared.
        if (doubleRewardShown) {
            return
        }
        doubleRewardShown = true
        bean?.let { showCoinDoubleReward(it) }
    }

    fun claimDoubleRewardClose() {
        // Closes the unlock dialog and resumes playback only when time remains or is unlimited, so
        // a locked user is not restarted.
        if (!isFinishing) {
            unlockDialog?.dismissDialog()
        }
        val listener = ListenerManager
        if (!listener.isPlaying() && (CommonParamsUtil.todayListenTime().get() == -999 || CommonParamsUtil.todayListenTime().get() > 0)) {
            listener.togglePlayback()
        }
    }

    fun hideDoubleRewardDialog() {
        // After the reward dialog closes, playback resumes whenever data is ready, without
        // checking the allowance.
        if (!isFinishing) {
            doubleRewardDialog?.dismissDialog()
        }
        if (dataReady) {
            val listener = ListenerManager
            if (!listener.isPlaying()) {
                listener.togglePlayback()
            }
        }
    }

    /**
     * Pauses a playing player when data is ready, builds the dialog once, and sets the latest bean
     * before each show.
     */
    @SuppressLint("SetTextI18n")
    private fun showCoinDoubleReward(bean: DoubleRewardBean) {
        if (isFinishing) {
            return
        }
        if (dataReady && ListenerManager.isPlaying()) {
            val listener = ListenerManager
            listener.togglePlayback()
        }

        if (doubleRewardDialog == null) {
            doubleRewardDialog = CoinDoubleRewardDialogFragment().also { fragment ->
                fragment.rewardCallback = { action, extra ->
                    handleDoubleRewardAction(bean, action, extra)
                }
            }
        }
        doubleRewardDialog?.setRewardBean(bean)
        doubleRewardDialog?.showDialog(supportFragmentManager, "CoinDoubleRewardDialogFragment")
    }

    private fun handleDoubleRewardAction(bean: DoubleRewardBean, action: String, extra: YouthMediaExtra?) {
        // Close resumes through hideDoubleRewardDialog; Reward asks the view model for the reward,
        // and a result hides the dialog and toasts the score, while a null result keeps it open
        // and shows a failure toast.
        when (action) {
            "Close" -> {
                hideDoubleRewardDialog()
            }

            "Reward" -> {
                listenerViewModel().requestCommonReward(bean.rewardAction, extra) { res ->
                    if (res != null) {
                        hideDoubleRewardDialog()
                        com.renrezo.base.utils.ToastUtil.showRewardToast("恭喜获得", res.score)
                    } else {
                        com.renrezo.base.utils.ToastUtil.showToast("奖励领取失败，请稍后重试～")
                    }
                }
            }
        }
    }

    private fun showAudioLockAd() {
        // Releases any earlier loader, then shows a rewarded ad for the unlock position; failures
        // and closes go to the two handlers below.
        mediaLoader?.release()
        mediaLoader = ReaderMediaLoaderHelper(false)
        mediaLoader?.showMedia(
            this,
            "audio_lock_ad",
            ModuleMediaConfigHelper.unlockMixedPositionId(),
            true,
            showFailure = { code, message ->
                handleAdError(code, message)
            },
            closeSuccess = { awardVerify, mediaExtra ->
                handleAdClose(awardVerify, mediaExtra)
            }
        )
    }

    private fun handleAdError(code: Int, message: String) {
        // Logs the failure and shows a toast; the allowance is left untouched.
        Logger.t(logTag)
            .i("混合类型广告请求失败: PositionId=${ModuleMediaConfigHelper.unlockMixedPositionId()}, Code=$code, Message=$message")
        ToastUtil.showToast("广告准备中，请稍后重试~")
    }

    private fun handleAdClose(awardVerify: Boolean, mediaExtra: YouthMediaExtra?) {
        Logger.t(logTag)
            .i("混合类型广告关闭: PositionId=${ModuleMediaConfigHelper.unlockMixedPositionId()}, AwardVerify=$awardVerify, MediaExtra=$mediaExtra")
        // On the main thread a verified award grants the next unlock step and an unverified close
        // only toasts; in both cases the unlock dialog is refreshed or reopened one second later.
        runOnMainThread {
            if (!awardVerify) {
                ToastUtil.showNoRewardToast()
            } else {
                onUnlockAdRewarded()
            }
            runDelayed(1000L) { retryUnlockDialog() }
        }
    }

    /**
     * 看完解锁视频后累加今日解锁次数，并按对应任务增加可听时长。
     */
    fun onUnlockAdRewarded() {
        // Counts this ad first, then reads the new count; e.g. with 3 tasks the third ad makes the
        // count 3 and switches to unlimited, while the first makes it 1 and grants the task at
        // index 0.
        val todayUnlock = CommonParamsUtil.todayUnlockCount()
        todayUnlock.set(todayUnlock.get() + 1)
        val nextAdCount = CommonParamsUtil.todayUnlockCount().get()
        // All tasks used: the allowance becomes -999, the view is redrawn, playback resumes if
        // data is ready, and the unlock is reported with 999.
        if (nextAdCount >= ModuleMediaConfigHelper.listenerFreeTasks().size) {
            CommonParamsUtil.todayListenTime().set(-999)
            loadUnlockUi(CommonParamsUtil.todayListenTime().get())
            if (dataReady) {
                val listener = ListenerManager
                if (!listener.isPlaying()) {
                    listener.togglePlayback()
                }
            }

            val listener = ListenerManager
            if (listener.hasBook()) {
                ReportManager.reportVideoUnlock(listener.book.bookId, 999, "audio")
            }
        } else {
            // Picks the task whose one-based index equals the new count; when none matches,
            // nothing is granted or reported.
            var unlock: AudioUnlockTask? = null
            ModuleMediaConfigHelper.listenerFreeTasks().forEachIndexed { index, task ->
                if (index + 1 == nextAdCount) {
                    unlock = task
                }
            }
            unlock?.let {
                val todayListen = CommonParamsUtil.todayListenTime()
                // Adds the task's duration to the allowance; the report divides it by 60, e.g.
                // 1,800 becomes 30.
                todayListen.set(todayListen.get() + it.duration)
                loadUnlockUi(CommonParamsUtil.todayListenTime().get())
                if (dataReady) {
                    val listener = ListenerManager
                    if (!listener.isPlaying()) {
                        listener.togglePlayback()
                    }
                }
                val listener = ListenerManager
                if (listener.hasBook()) {
                    ReportManager.reportVideoUnlock(listener.book.bookId, it.duration / 60, "audio")
                }
            }
        }
    }

    private fun retryUnlockDialog() {
        // Refreshes a shown unlock dialog or shows it again, printing and swallowing any
        // exception; with no dialog yet, showUnlockDialog builds one.
        unlockDialog?.let { fragment ->
            try {
                if (fragment.isAdded && fragment.isVisible && fragment.isResumed) {
                    fragment.refreshContent()
                } else {
                    fragment.showDialog(supportFragmentManager, "ListenerUnlockDialogFragment")
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } ?: showUnlockDialog()
    }

    companion object {
        /** 听书页面 ID */
        private const val PAGE_ID = "listener_page"

        /** 听书推荐模块 ID */
        private const val RECOMMEND_PAGE_ID = "listener_recommend"

        fun startActivity(context: Context, book: Book, resumePayer: Boolean = true) {
            // CLEAR_TOP with SINGLE_TOP hands an existing instance the new intent through
            // onNewIntent, and NEW_TASK lets a non-activity context start it. The book, its offset
            // and sequence and the resume flag travel as extras.
            val intent = Intent(context, ListenerActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("book", book)
            intent.putExtra("offset", book.offset)
            intent.putExtra("sequence", book.sequence)
            intent.putExtra("resumePayer", resumePayer)
            context.startActivity(intent)
        }

        /**
         * 不设置启动标志，进入后恢复播放。
         */
        fun startActivity(context: Context, book: Book) {
            // Kotlin prefers an overload that needs no default arguments, so a call with only a
            // context and a book lands here, not on the flagged version above.
            val intent = Intent(context, ListenerActivity::class.java)
            intent.putExtra("book", book)
            intent.putExtra("offset", book.offset)
            intent.putExtra("sequence", book.sequence)
            intent.putExtra("resumePayer", true)
            context.startActivity(intent)
        }
    }
}
