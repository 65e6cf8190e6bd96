/*
 * Drives chapter audio playback as a process-wide singleton that binds to ListenerService,
 * receives its state changes through ListenerServiceCallback, and passes them on to the registered
 * status and progress callbacks. Playback starts with playChapter. With no service bound, it
 * stores the chapter and binds and starts the service, and the connection callback calls
 * playChapter again once the binder arrives. With a bound service, it requests audio focus before
 * handing over the chapter's audio URL. Each state change can refresh the foreground notification,
 * the float window and the saved listening position, and a completed chapter moves on through
 * skipToNext into requestChapterContent and ListenerDataManager. Sleep timers, a background
 * auto-pause and a once-per-chapter reward prompt are scheduled as delayed runnables against the
 * same shared fields.
 */
package com.torbebex.reader.manager.listener

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.reader.Position
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.extensions.cancelDelayed
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.extensions.runInBackground
import com.torbebex.basic.extensions.runOnMain
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.mitabex.basic.model.DoubleRewardBean
import com.mitabex.basic.net.api.service.ApiService
import com.torbebex.reader.dialog.ChapterEndSurprisePromptDialog
import com.torbebex.reader.listener.ListenerTimeManager
import com.torbebex.reader.manager.NotificationsManager
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.viewModel.ReaderViewModel
import com.calmeno.novel.task.reward.FloatWindowManager
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.orhanobut.logger.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.ralterio.kit.app.core.SensorsUtils

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn
import java.net.URL

/**
 * The suppression covers the Context held in the context field of this singleton.
 */
@SuppressLint("StaticFieldLeak")
object ListenerManager : ListenerServiceCallback {

    private val TAG = ListenerManager::class.java.simpleName

    /**
     * Both lists keep registration order and hold no nulls or duplicates, because the add methods
     * reject them.
     */
    private val statusCallbacks = ArrayList<ListenerStatusCallback>()
    private val progressCallbacks = ArrayList<ListenerProgressCallback>()

    /**
     * The no-argument Handler binds to the Looper of whichever thread first reads this lazy
     * property, so every progress tick runs on that thread.
     */
    private val handler by lazy { Handler() }
    private const val progressIntervalMs = 1000
    /**
     * Guards startProgressLoop against posting a second copy of the runnable. It becomes true only
     * after a tick runs, and false when a tick finds nothing to report.
     */
    private var progressLoopRunning = false

    /**
     * Reports progress once a second while audio is playing, then reposts itself; it ends itself
     * rather than being removed from outside.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            // Any of these conditions ends the loop and clears the flag, so a later
            // startProgressLoop can post it again. The check is on statusCallbacks, so progress
            // callbacks alone do not keep the loop alive.
            if (statusCallbacks.isEmpty() || service == null || currentChapter == null || !(service?.isPlaying() ?: false)) {
                progressLoopRunning = false
                return
            }
            progressCallbacks.forEach {
                // Reports 0 for both values if the service has gone between the check above and
                // this call.
                it.onProgressChanged(service?.getCurrentPosition() ?: 0, service?.getDuration() ?: 0)
            }
            handler.postDelayed(this, progressIntervalMs.toLong())
            progressLoopRunning = true
        }
    }

    /**
     * These channel, group and name strings are passed to createNotificationChannel each time
     * buildNotification runs.
     */
    const val speechGroupId = "Speech_Group"
    const val speechChannelName = "通知栏语音快捷入口"
    const val speechServiceName = "语音服务"
    const val speechShortcutName = "语音快捷入口"
    const val notifyChannelId = "Notify_Speech_Channel"

    val defaultLimit = 20
    /**
     * Both startForeground paths use this id, so each refresh replaces the same notification
     * instead of adding one.
     */
    const val notificationId = 96

    private val audioManager by lazy {
        BasicApplication.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Used to bind, start and stop the service and to build the notification's broadcast intents.
     * The service calls do nothing while it is null.
     */
    var context: Context? = null
        set(value) {
            field = value
        }

    /**
     * Most readers access this without checking hasBook, including updateBookFromDetail, the
     * completion branch of onStateChanged, refreshNotification and buildNotification, so it must
     * be assigned before playback events reach them.
     */
    lateinit var book: Book

    private var title = ""
    /**
     * group is a zero-based index into chapters: playChapter stores sequence - 1, and
     * getCurrentChapterName reads chapters[group].
     */
    internal var position = Position("")
    internal val chapters = ArrayList<Chapter>()
    /**
     * Holds the chapter last handed to the service, or, while no service is bound, the chapter
     * that onServiceConnected will play.
     */
    private var currentChapter: Chapter? = null
    /**
     * Mirrors the last state reported by the service, and it is read before notifying, so
     * notification icons and the float window use the new state.
     */
    private var playerStatus = 0
    private var retryCount = 0
    private var sleepTimerRunnable: Runnable? = null
    // -2: 关闭定时，-1: 播放完当前章节后停止，其余为分钟数
    private var sleepIntervalMinutes = -2
    /**
     * Starts from the persisted speech speed, and setSpeedRate writes changes back to the same
     * setting.
     */
    private var speedRate: Double = CommonParamsUtil.getInstance().getSpeechSpeed().toDouble()

    // 封面
    private var cover: Bitmap? = null
    /**
     * Marks a pause made by the background timer, so cancelBackstageStop resumes only its own
     * pause and not one the user made.
     */
    private var autoPausedByBackstage = false
    private var backstageRunnable: Runnable? = null
    private var startTimeMillis = 0L

    private var bookDetail: BookDetail? = null

    private var autoStopEnabled = false

    private var readerViewModel: ReaderViewModel? = null

    private var actionCallback: ListenerActionCallback? = null

    /**
     * True for a user pause and false for a pause caused by losing audio focus. Focus regain
     * resumes playback only while this is false.
     */
    private var paused = false

    /**
     * Reports whether the lateinit book has been assigned, because reading it before that throws.
     */
    fun hasBook() = ListenerManager::book.isInitialized

    fun setCurrentChapter(value: Chapter?) {
        currentChapter = value
    }

    /**
     * Null and already registered callbacks are ignored.
     */
    fun addStatusCallback(callback: ListenerStatusCallback?) {
        if (callback == null) {
            return
        }
        if (statusCallbacks.contains(callback)) {
            return
        }
        statusCallbacks.add(callback)
    }

    fun isAutoStopEnabled() = autoStopEnabled

    fun setAutoStopEnabled(value: Boolean) {
        autoStopEnabled = value
    }

    /**
     * Forwards only a real upgrade: base 10 with high 20 passes, while base 20 with high 20, or
     * any zero score, is dropped. Delivery is posted to the main thread.
     */
    fun onDoubleRewardReceived(bean: DoubleRewardBean?) {
        if (bean == null) {
            return
        }
        if (bean.baseScore <= 0 || bean.highScore <= 0 || bean.highScore <= bean.baseScore) {
            return
        }
        runOnMain {
            actionCallback?.onDoubleReward(bean)
        }
    }


    /**
     * Releases only the player; the binding and the service stay in place.
     */
    fun clearServiceState() {
        service?.releasePlayer()
    }

    /**
     * The detail is stored even when it is null, which makes getBookDetail return null, but book
     * fields are copied only from a non-null detail.
     */
    fun updateBookFromDetail(detail: BookDetail?) {
        bookDetail = detail

        if (detail != null) {
            book.bookId = detail.bookId
            book.catalogId = detail.catalogId
            book.name = detail.name
            book.cover = detail.cover
            book.description = detail.description
            book.author = detail.author
            book.avatar = detail.author
            book.wordNumber = detail.wordCount
            book.serial = detail.serial
            book.score = detail.score
            book.readNumber = detail.readNumber
            book.categories = detail.categories
            book.scoreNumber = detail.scoreNumber
            book.majorCategory = detail.majorCategory
            book.minorCategory = detail.minorCategory
            book.chapterCount = detail.chapterCount
            book.followNumber = detail.followerCount
        }
    }

    /**
     * The status is recorded before branching, so refreshNotification sees it. Every branch except
     * the stop-after-chapter return then reaches the status callbacks.
     */
    override fun onStateChanged(status: Int) {
        playerStatus = status
        when (playerStatus) {
            ListenerService.STATE_ERROR -> {
                abandonAudioFocus()
                // refreshNotification requires API 26, so each call site repeats this guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    refreshNotification()
                }
                paused = false
            }
            // Preparation states only clear the user-pause flag.
            ListenerService.STATE_IDLE, ListenerService.STATE_INITIALIZED, ListenerService.STATE_PREPARING, ListenerService.STATE_PREPARED -> {
                paused = false
            }
            // 播放中
            ListenerService.STATE_STARTED -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    refreshNotification()
                }
                // Restarts progress reporting, which ends itself whenever playback stops.
                startProgressLoop()
                paused = false
            }
            // 暂停
            ListenerService.STATE_PAUSED -> {
                // paused is left as set by setPausedState, so a user pause still blocks resuming
                // on focus regain.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    refreshNotification()
                }
            }
            ListenerService.STATE_STOPPED -> {
                abandonAudioFocus()
                paused = false
            }
            // 播放完成
            ListenerService.STATE_COMPLETED -> {
                // The stop-after-chapter mode (-1) applies to any completed chapter. It returns
                // early, so status callbacks are not told about this completion.
                if (sleepIntervalMinutes == -1) {
                    ToastUtil.showToast("当前章节播放完成～")
                    sleepIntervalMinutes = -2
                    pausePlayback()
                    return
                }
                // The last chapter, or an empty list (size 0 gives -1), ends playback here. With
                // 10 chapters, group 9 stops and group 8 moves on.
                if (position.group >= chapters.size - 1) {
                    abandonAudioFocus()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        refreshNotification()
                    }
                    paused = false
                } else {
                    abandonAudioFocus()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        refreshNotification()
                    }
                    paused = false
                    // Whole seconds since startTimeMillis; for example, 90,500 ms gives 90.
                    val duration = (System.currentTimeMillis() - startTimeMillis) / 1000
                    // The chapter is reported one-based, so group 8 is sent as "9".
                    SensorsUtils.trackListenerAction(book.bookId, "page_leave", (position.group + 1).toString(), "listener_page", duration.toString())
                    // Pauses and requests the content for group + 1; this branch does not change
                    // position.group itself.
                    skipToNext()
                }
            }
            // 已释放
            ListenerService.STATE_RELEASED -> {
                Logger.t(TAG).e("Player Status Changed RELEASED")
                abandonAudioFocus()
                paused = false
            }
            else -> {}
        }
        // 回调到监听页面
        statusCallbacks.forEach {
            it.onStatusChanged(status, currentChapter)
        }
    }

    /**
     * Passes the same listener instance that requestAudioFocus registered, so that request is
     * released.
     */
    private fun abandonAudioFocus(): Int {
        return audioManager.abandonAudioFocus(audioFocusListener)
    }

    /**
     * Shows the notification with the cached cover when one exists and is not recycled. Otherwise
     * it downloads book.cover on an IO coroutine first, so until one cover decodes, every refresh
     * starts another download.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun refreshNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cover?.takeIf { !it.isRecycled }?.let {
                startForegroundWithCover(it)
            } ?: run {
                CoroutineScope(Dispatchers.IO).launch {
                    // 先取封面再发前台通知；封面取不到时通知不带封面
                    val bitmap = runCatching { URL(book.cover).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
                    runOnMain { bitmap?.let { startForegroundWithCover(it) } ?: service?.startForeground(notificationId, buildNotification()) }
                }
            }
        }
        // 刷新悬浮窗状态
        runOnMain { updateFloatWindow() }
        // 存储听书记录
        runInBackground { saveListenPosition() }
    }

    private fun updateFloatWindow() {
        FloatWindowManager.updateListenerStatus(playerStatus)
    }

    /**
     * Writes group and offset as a "listen" history entry. It skips this without a book and does
     * nothing without a view model.
     */
    private fun saveListenPosition() {
        if (hasBook()) {
            readerViewModel?.saveBookHistory(book, position.group, position.offset, "listen")
        }
    }

    /**
     * Cancels a pending auto-pause. If that pause has already fired and the player is still
     * paused, playback also resumes.
     */
    fun cancelBackstageStop() {
        Logger.t(TAG).d("移除听书服务自动暂停Runnable")
        backstageRunnable?.let { cancelDelayed(it) }
        if (autoPausedByBackstage && playerStatus == ListenerService.STATE_PAUSED) {
            Logger.t(TAG).d("恢复听书服务自动暂停～")
            autoPausedByBackstage = false
            resumePlayback()
        }
    }

    /**
     * Acts only while playing; a pause already made by the user stays unflagged.
     */
    private fun autoPauseForBackstage() {
        if (playerStatus == ListenerService.STATE_STARTED) {
            Logger.t(TAG).d("触发听书服务自动暂停～")
            autoPausedByBackstage = true
            pausePlayback()
        }
    }

    /**
     * Does nothing when the configured duration is 0 or less or when audio is not playing.
     * Otherwise it replaces any earlier runnable, and the duration is in seconds, so 300 schedules
     * the pause after 300,000 ms.
     */
    fun scheduleBackstageStop() {
        val mediaConfig = ModuleMediaConfigHelper
        if (mediaConfig.listenerBackstageDuration() <= 0) {
            return
        }
        if (playerStatus != ListenerService.STATE_STARTED) {
            return
        }
        // 移除之前的Runnable
        backstageRunnable?.let { cancelDelayed(it) }
        // 插入自动暂停播放的Runnable
        val runnable = Runnable { autoPauseForBackstage() }
        backstageRunnable = runnable
        runDelayed(mediaConfig.listenerBackstageDuration() * 1000L, runnable)
        Logger.t(TAG).d("插入听书服务自动暂停Runnable: BackstageDuration=${mediaConfig.listenerBackstageDuration()}")
    }

    /**
     * Pauses first. If the target is out of range, requestChapterContent resumes the current
     * audio.
     */
    fun skipChapter(next: Boolean) {
        pausePlayback()
        if (next) {
            requestChapterContent(position.group + 1)
        } else {
            requestChapterContent(position.group - 1)
        }
    }

    /**
     * Accepts indexes 0 to count - 1. With 10 chapters, 10 shows the last-chapter toast and
     * resumes, and -1 shows the first-chapter toast. Valid indexes pass the prompt check before
     * the content request.
     */
    private fun requestChapterContent(newSequence: Int) {
        Logger.t(TAG).d("请求离线语音合成引擎章节内容: Sequence=$newSequence, Available=${newSequence in 0 .. getChapterCount() - 1}")
        if (newSequence < 0) {
            ToastUtil.showToast("当前已是第一章～")
            resumePlayback()
            return
        } else if (newSequence > getChapterCount() - 1) {
            ToastUtil.showToast("当前已是最后一章～")
            resumePlayback()
            return
        }
        checkChapterEndPrompt(newSequence)

        ListenerDataManager.requestChapter(newSequence) { success->
            if (!success) {
                ToastUtil.showToast("章节内容请求失败～")
            }
        }
    }

    /**
     * Records each chapter index whose prompt check has started. Nothing here clears it, so each
     * index is checked at most once while the process lives.
     */
    private val shownChapterSequences = linkedSetOf<Int>()

    private fun checkChapterEndPrompt(newSequence: Int) {
        // 同一章节未触发过
        if (!shownChapterSequences.add(newSequence)) return

        CoroutineScope(Dispatchers.IO).launch {
            // Exceptions, an unavailable result, missing data, or a dialogType other than 1 all
            // end the coroutine without a dialog.
            val doubleRewardBean = runCatching {
                ApiService.getRequestService().requestChapterEndTask("audio")
                    ?.takeIf { it.checkResultAvailable() }
                    ?.data
                    ?.doubleRewardBean
                    ?.takeIf { it.dialogType == 1 }
            }.getOrNull() ?: return@launch

            runOnMain {
                // Without a top activity, the prompt is dropped.
                val activity = ActivityUtils.getTopActivity() ?: return@runOnMain
                ChapterEndSurprisePromptDialog(activity, 1, doubleRewardBean).show()
            }
        }
    }


    /**
     * The range includes -1, so with 5 chapters, -1 to 4 pass. -1 is also the value createPosition
     * uses for an invalid sequence.
     */
    fun isValidChapterIndex(index: Int) = index in -1 until chapters.size

    /**
     * Always pauses. An index that fails validation leaves playback paused, while -1 passes and is
     * resumed by the first-chapter branch of requestChapterContent.
     */
    fun playChapterAt(index: Int) {
        pausePlayback()
        if (isValidChapterIndex(index)) {
            requestChapterContent(index)
        }
    }

    fun removeStatusCallback(callback: ListenerStatusCallback?) {
        if (callback == null) {
            return
        }
        if (statusCallbacks.contains(callback)) {
            statusCallbacks.remove(callback)
        }
    }

    private fun startProgressLoop() {
        if (progressLoopRunning) {
            return
        }
        handler.post(progressRunnable)
    }

    /**
     * Starting the loop is harmless when idle, because the first tick stops itself when nothing is
     * playing.
     */
    fun addProgressCallback(callback: ListenerProgressCallback?) {
        if (callback == null) {
            return
        }
        if (progressCallbacks.contains(callback)) {
            return
        }
        progressCallbacks.add(callback)
        startProgressLoop()
    }

    fun removeProgressCallback(callback: ListenerProgressCallback?) {
        if (callback == null) {
            return
        }
        if (progressCallbacks.contains(callback)) {
            progressCallbacks.remove(callback)
        }
    }

    fun seekToFraction(fraction: Float) {
        // Ignored without a service or while the duration is 0 or unknown.
        val player = service ?: return
        val duration = player.getDuration()
        if (duration <= 0) {
            return
        }
        // fraction is a share of the duration: 0.25 of 200,000 ms seeks to 50,000 ms. Values outside
        // 0..1 are clamped to the ends.
        val targetPosition = (duration * fraction).toInt()
        val clampedPosition = targetPosition.coerceIn(0, duration)
        player.seekTo(clampedPosition)
    }

    /**
     * Steps 15,000 units and clamps to the track. For example, going back from 10,000 lands on 0,
     * and going forward from duration - 5,000 lands on the duration.
     */
    fun seekByStep(forward: Boolean) {
        val player = service ?: return
        val currentPosition = player.getCurrentPosition()
        val delta = 15_000
        val targetPosition = if (forward) {
            (currentPosition + delta).coerceAtMost(player.getDuration())
        } else {
            (currentPosition - delta).coerceAtLeast(0)
        }
        player.seekTo(targetPosition)
    }

    fun getSpeedRate() = speedRate

    /**
     * Returns the same value as getSpeedRate.
     */
    fun getPlaySpeed() = speedRate

    /**
     * Persists only a changed value, stored as a Float.
     */
    fun setSpeedRate(value: Double) {
        if (speedRate != value) {
            speedRate = value
            CommonParamsUtil.getInstance().setSpeechSpeed(value.toFloat())
        }
    }

    /**
     * Persists the rate and applies it to the player if a service is bound; otherwise it takes
     * effect only as the stored setting.
     */
    fun applySpeedRate(rate: Double) {
        setSpeedRate(rate)
        service?.setSpeed(rate.toFloat())
    }

    fun getSleepIntervalMinutes() = this.sleepIntervalMinutes

    /**
     * Any earlier timer is cancelled first. -2 and -1 schedule nothing, with -1 handled on chapter
     * completion, and a minute count such as 30 schedules the pause after 1,800,000 ms.
     */
    fun setSleepTimer(value: Int) {
        this.sleepIntervalMinutes = value
        sleepTimerRunnable?.let { cancelDelayed(it) }
        if (this.sleepIntervalMinutes == -1
            || this.sleepIntervalMinutes == -2
        ) {
            // 听书章节模式的定时播放会在完成播放后停止
        } else {
            // 移除之前的Runnable
            sleepTimerRunnable?.let { cancelDelayed(it) }
            val runnable = Runnable { onSleepTimeout() }
            sleepTimerRunnable = runnable
            runDelayed(sleepIntervalMinutes * 60 * 1000L, runnable)
        }
        Logger.t(TAG).d("重置听书定时播放时间间隔: Interval=$sleepIntervalMinutes")
    }

    /**
     * Turns the timer off and pauses as a user pause, so regaining audio focus will not restart
     * playback.
     */
    private fun onSleepTimeout() {
        sleepIntervalMinutes = -2
        pausePlayback()
    }

    fun getReaderViewModel() = readerViewModel

    fun setReaderViewModel(value: ReaderViewModel?) {
        readerViewModel = value
    }

    /**
     * Null is ignored, so clearActionCallback is the only way to remove the callback.
     */
    fun setActionCallback(callback: ListenerActionCallback?) {
        if (callback == null) {
            return
        }
        actionCallback = callback
    }

    private fun notifyActionCallback() {
        actionCallback?.onListenTimeChanged()
    }

    /**
     * Posts to the main thread, so callers on any thread can request the update.
     */
    fun requestActionCallback() {
        runOnMain { notifyActionCallback() }
    }

    fun clearActionCallback() {
        actionCallback = null
    }

    /**
     * A sequence outside -1 to chapters.size - 1 becomes -1. The other constructor values are
     * fixed at 0 and 1, and the offset is set after construction.
     */
    fun createPosition(bookId: String, sequence: Int, offset: Int): Position {
        return Position(bookId, if (isValidChapterIndex(sequence)) sequence else -1, 0, 1).apply {
            this.offset = offset
        }
    }

    fun getBookDetail() = bookDetail

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; every playback call goes
     * through it and does nothing while it is null.
     */
    private var service: ListenerService? = null

    /**
     * BIND_AUTO_CREATE creates the service if needed, and the started-service call alongside keeps
     * it running independently of this binding.
     */
    private fun bindService() {
        context?.bindService(Intent(context, ListenerService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindService() {
        if (service != null) {
            context?.unbindService(serviceConnection)
        }
    }

    private fun startService() {
        context?.startService(Intent(context, ListenerService::class.java))
    }

    private fun stopService() {
        context?.stopService(Intent(context, ListenerService::class.java))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startForegroundWithCover(cover: Bitmap) {
        val notification = buildNotification(cover)
        service?.startForeground(notificationId, notification)
    }

    /**
     * Callers act only when the result is AUDIOFOCUS_REQUEST_GRANTED.
     */
    private fun requestAudioFocus(): Int {
        return audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    /**
     * A loss pauses with paused = false to mark the pause as not the user's, so a later
     * AUDIOFOCUS_GAIN can resume. Ducking losses match no branch and are ignored.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                Logger.t(TAG).i("永久失去音频焦点或暂时失去音频焦点，暂停播放")
                if (isPlaying()) {
                    setPausedState(false)
                }
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                Logger.t(TAG).i("恢复音频焦点，重新播放或恢复音量")
                if (isServicePaused() && !paused) {
                    resumePlayback()
                }
            }
        }
    }

    fun skipToPrevious() {
        skipChapter(false)
    }

    fun skipToNext() {
        skipChapter(true)
    }

    /**
     * If focus is refused, nothing happens and the player stays paused.
     */
    fun resumePlayback() {
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == requestAudioFocus()) {
            service?.resume()
        }
    }

    /**
     * States other than playing and paused, such as idle, completed or error, leave this as a
     * no-op.
     */
    fun togglePlayback() {
        // 区分播放和暂停两种状态
        if (isPlaying()) {
            setPausedState(true)
        } else if (isServicePaused()) {
            resumePlayback()
        }
    }

    fun isPaused() = paused

    /**
     * Pauses the player and records whether the user chose the pause, which the audio focus
     * listener checks.
     */
    private fun setPausedState(paused: Boolean) {
        service?.pause()
        this.paused = paused
    }

    /**
     * Sets position.group from the one-based sequence first, even for an unbound service. The same
     * chapter toggles pause and resume, or replays after release when neither is active. A
     * different chapter is released and replayed once focus is granted, and no service triggers
     * bind and start. Listening time is marked for every non-null chapter, including when this
     * call pauses.
     */
    fun playChapter(chapter: Chapter?) {
        if (chapter == null) {
            return
        }
        position.group = chapter.sequence - 1
        if (service != null) { // 存在服务
            if (chapter == currentChapter) { // 播放章节一致
                // 播放和暂停相互切换
                if (service?.isPlaying() == true) {
                    pausePlayback()
                } else if (service?.isPaused() == true) {
                    resumePlayback()
                } else {
                    service?.releasePlayer()
                    if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == requestAudioFocus()) {
                        currentChapter = chapter
                        service?.playSource(chapter.audioUrl)
                    }
                }
            } else { // 播放章节不一致
                service?.releasePlayer()
                if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == requestAudioFocus()) {
                    currentChapter = chapter
                    service?.playSource(chapter.audioUrl)
                }
            }
        } else {
            currentChapter = chapter
            bindService()
            startService()
        }
        ListenerTimeManager.setListening(true)
    }

    fun pausePlayback() {
        setPausedState(true)
    }

    /**
     * Releases the player and resets the clock that the completion branch uses for the page_leave
     * duration.
     */
    fun restartTiming() {
        clearServiceState()
        startTimeMillis = System.currentTimeMillis()
    }

    fun getStartTimeMillis() = startTimeMillis

    fun setStartTimeMillis(value: Long) {
        startTimeMillis = value
    }

    /**
     * Replaces contents in place, so the list returned earlier by getChapters sees the new
     * chapters.
     */
    fun setChapters(chapters: List<Chapter>) {
        this.chapters.clear()
        this.chapters.addAll(chapters)
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            // Registering the manager as the callback routes every later state change through
            // onStateChanged.
            ListenerManager.service = (service as ListenerService.ListenerServiceBinder).getService()
            ListenerManager.service?.setCallback(this@ListenerManager)
            Logger.t(TAG).d("Listener Service Connected: Chapter=${currentChapter?.name}, AudioUrl=${currentChapter?.audioUrl}")
            // Replays the chapter stored by playChapter; with a service now present, it takes the
            // focus-request path. A null chapter returns at once.
            if (!isPlaying()) {
                playChapter(currentChapter)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.v(TAG, "onServiceDisconnected ${name}")
            // After clearing the reference, the service is restarted and rebound, so a new
            // connection replays the current chapter.
            ListenerManager.service?.setCallback(null)
            ListenerManager.service = null
            startService()
            bindService()
        }
    }

    /**
     * All three queries report false when no service is bound.
     */
    fun isServicePaused() = service?.isPaused() ?: false

    fun isServiceBound() = service != null

    fun isPlaying() = service?.isPlaying() ?: false

    /**
     * The !! calls require that both service and context are still set here. The call removes the
     * foreground notification, cancels all of this app's notifications, and then tells the status
     * callbacks.
     */
    override fun onServiceDestroy() {
        abandonAudioFocus()
        service!!.stopForeground(true)
        NotificationManagerCompat.from(context!!).cancelAll()
        statusCallbacks.forEach {
            it.onServiceClosed()
        }
    }

    fun getChapters() = chapters

    fun getChapterCount() = chapters.size

    /**
     * Returns an empty string when group is out of range, for example -1, or when the chapter has
     * no name.
     */
    fun getCurrentChapterName(): String {
        return if (position.group in 0 until chapters.size) {
            chapters[position.group].name ?: ""
        } else {
            ""
        }
    }

    fun getCurrentChapter() = currentChapter

    fun getPlayerStatus() = playerStatus

    /**
     * Changes the recorded state without notifying any callback or refreshing the notification.
     */
    fun setPlayerStatus(status: Int) {
        playerStatus = status
    }

    fun getPosition() = position

    /**
     * Replaces the object only when it differs by Position equality, which avoids redundant
     * logging.
     */
    fun setPosition(value: Position) {
        if (position != value) {
            Logger.t(TAG).d("听书页章节定位: Group=${value.group}, Index=${value.index}, Offset=${value.offset}")
            position = value
        }
    }

    /**
     * Marks the player released and updates the float window directly, bypassing onStateChanged,
     * so status callbacks are not told. Any exception is swallowed.
     */
    fun releaseListener() {
        try {
            service?.pause()
            playerStatus = ListenerService.STATE_RELEASED
            FloatWindowManager.updateListenerStatus(ListenerService.STATE_RELEASED)
        } catch (th: Throwable) {
        }
    }

    /**
     * Creates the channel on every build. A passed cover is cached for later builds, and without
     * one the cached cover, if any, is shown. It reads book directly, so a book must be assigned.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun buildNotification(cover: Bitmap? = null): Notification {
        // 通道
        NotificationsManager.createNotificationChannel(speechGroupId, speechServiceName, notifyChannelId, speechShortcutName, speechChannelName, NotificationManager.IMPORTANCE_LOW)
        // 构造通知对象
        val application = BasicApplication.getApplication()
        val builder = Notification.Builder(application, notifyChannelId)
        val remoteViews = RemoteViews(application.packageName, R.layout.p7tm)
        if (cover != null) {
            this.cover = cover
            remoteViews.setImageViewBitmap(R.id.dw, cover)
        } else {
            this.cover?.let {
                remoteViews.setImageViewBitmap(R.id.dw, it)
            }
        }
        // 设置书名和章节名
        remoteViews.setTextViewText(R.id.D0, book.name)
        remoteViews.setTextViewText(R.id.vm, currentChapter?.name ?: "")
        // 设置上一章按钮图标
        remoteViews.setImageViewResource(
            R.id.vgbh,
            if (position.group == 0) R.drawable.aff else R.drawable.lt9j
        )
        // 设置播放和暂停按钮图标
        remoteViews.setImageViewResource(
            R.id.t53,
            if (playerStatus == ListenerService.STATE_STARTED) R.drawable.d3 else R.drawable.rnrn
        )
        // Android 12起PendingIntent需要指定可变性flag
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        // 点击上一章Intent构造
        val previousIntent = Intent(context, ListenerNotifyReceiver::class.java)
        previousIntent.action = "listener_notify_click_previous"
        // Request codes 128 to 131 are distinct, so the four fixed PendingIntents do not replace
        // each other's extras under FLAG_UPDATE_CURRENT.
        val previousPendingIntent = PendingIntent.getBroadcast(context, 129, previousIntent, flag)
        remoteViews.setOnClickPendingIntent(R.id.vgbh, previousPendingIntent)
        // 点击播放和暂停Intent构造
        val playIntent = Intent(context, ListenerNotifyReceiver::class.java)
        playIntent.action = "listener_notify_click_play"
        val playPendingIntent = PendingIntent.getBroadcast(context, 130, playIntent, flag)
        remoteViews.setOnClickPendingIntent(R.id.t53, playPendingIntent)
        // 点击下一章Intent构造
        val nextIntent = Intent(context, ListenerNotifyReceiver::class.java)
        nextIntent.action = "listener_notify_click_next"
        val nextPendingIntent = PendingIntent.getBroadcast(context, 131, nextIntent, flag)
        remoteViews.setOnClickPendingIntent(R.id.yxc, nextPendingIntent)
        // 点击返回首页Intent构造
        val backIntent = Intent(application, HomeActivity::class.java)
        backIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        backIntent.putExtra("navPosition", 2)
        val pendingIntent = PendingIntent.getActivity(application, 128, backIntent, flag)
        remoteViews.setOnClickPendingIntent(R.id.foqw, pendingIntent)
        // 点击进入全屏听书页面Intent构造
        val fullIntent = Intent(application, ListenerActivity::class.java)
        if (hasBook()) {
            fullIntent.putExtra("book", book)
            fullIntent.putExtra("offset", position.offset)
            fullIntent.putExtra("sequence", position.group)
            fullIntent.putExtra("resumePayer", true)
        }
        // The request code comes from the book id, so each book gets its own PendingIntent and
        // FLAG_UPDATE_CURRENT refreshes its offset and sequence extras.
        val fullPendingIntent = PendingIntent.getActivity(application, book.bookId.hashCode(), fullIntent, flag)
        remoteViews.setOnClickPendingIntent(R.id.bv0v3, fullPendingIntent)
        // 构造Notification
        builder.setSmallIcon(R.drawable.d1ab8).setCustomContentView(remoteViews).setWhen(System.currentTimeMillis())
        return builder.build()
    }

}
