/*
 * Prepares a reader screen around the shared ReaderStatus state: the book comes from the
 * saved-state bundle or the intent extras, is merged with catalog fields from the local
 * repository, and its chapter and offset become the current position. reloadFromIntent repeats
 * this for a new intent, then resets reader state and requests data again. onPause stores progress
 * and the elapsed reading time, and onResume shifts the start time so paused time is left out.
 * When the activity is finishing, onDestroy clears the global reader state; the class also applies
 * the orientation setting, picks a reward scene and records screen metrics.
 */
package com.torbebex.reader.module.reader

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.reader.Position
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.module.BaseMiddleActivity
import com.torbebex.reader.module.reader.child.CatalogMarkFragment
import com.torbebex.reader.reader.ReaderConstants
import com.torbebex.reader.reader.ReaderDataManager
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.viewModel.ReaderViewModel
import com.calmeno.novel.task.reward.impl.RewardScene
import com.mitabex.basic.db.repository.LocalDataRepository
import net.ralterio.kit.model.AccountViewModel

/**
 * Base class for reader activities.
 */
open class BasicReaderActivity : BaseMiddleActivity() {

    /**
     * Created on first access of readerViewModel and cached.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(ReaderViewModel::class.java) }
    protected val readerViewModel: ReaderViewModel
        get() = viewModelLazy.value

    /**
     * getRewardScene offers a scene only while this is true.
     */
    protected var rewardEligible = true
    private var autoIncrease = true
    private var countUseTime = true
    /**
     * Start of the window that isAutoIncrease measures against the pager keep time.
     */
    protected var startTime: Long = 0
    /**
     * Reading time elapsed before the last pause, put back in onResume.
     */
    private var pauseDurationMs: Long = 0
    /**
     * Reset to 0 on every resume.
     */
    protected var resumeCounter = 0

    protected var bookChangeMark = false

    protected var catalogMarkFragment: CatalogMarkFragment? = null

    override var useTimeScope: String = "read"

    /**
     * Empty until ReaderStatus has a book initialized.
     */
    override var currentBookId: String = ""
        get() = if (ReaderStatus.isBookInitialized()) {
            ReaderStatus.book().bookId
        } else {
            ""
        }

    override fun isAutoIncrease(): Boolean {
            // True while fewer than getReaderPagerKeepTime seconds have passed since startTime,
            // e.g. a keep time of 30 gives a 30000 ms window; the result is also cached in
            // autoIncrease.
            return if (System.currentTimeMillis() - startTime < readerViewModel.getReaderPagerKeepTime() * 1000L) {
                autoIncrease = true
                autoIncrease
            } else {
                autoIncrease = false
                autoIncrease
            }
        }

    /**
     * Backed by countUseTime, true by default, so subclasses can switch counting off.
     */
    override var isCountUseTimeActivity: Boolean
        get() = countUseTime
        set(value) {
            countUseTime = value
        }

    private var clampToLastChapter = false

    /**
     * Restore the book from the given bundle, or from the intent extras when it is null.
     */
    protected fun resolveArguments(bundle: Bundle?) {
        val intent = intent
        val intentBundle = intent?.extras
        // A saved-state bundle takes priority; when it is null, the activity's own intent extras
        // are used, and if both are null nothing changes.
        if (bundle != null) {
            restoreBookFromBundle(bundle)
        } else {
            restoreBookFromBundle(intentBundle)
        }
    }

    /**
     * Unlike the listener, there is no same-book check: any Book in the bundle replaces the one in
     * ReaderStatus.
     */
    protected fun restoreBookFromBundle(bundle: Bundle?) {
        if (bundle == null) return
        runCatching {
            // runCatching is inline, so a missing book returns from the method without touching
            // ReaderStatus.
            val book = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable("book", Book::class.java) ?: return
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("book") as Book? ?: return
            }

            ReaderStatus.setBook(book)

            // The stored copy overrides bookId, catalogId and chapterCount; sequence and offset
            // stay as passed in.
            val dbBook = LocalDataRepository.loadBook(ReaderStatus.book().bookId)
            if (dbBook != null) {
                ReaderStatus.book().bookId = dbBook.bookId
                ReaderStatus.book().catalogId = dbBook.catalogId
                ReaderStatus.book().chapterCount = dbBook.chapterCount
            }
            // A "sequence" extra overrides the book's own sequence, and the position then points
            // at that chapter with the book's offset.
            val sequence = bundle.getInt("sequence", ReaderStatus.book().sequence)
            ReaderStatus.book().sequence = sequence
            ReaderStatus.getPosition().group = ReaderStatus.book().sequence
            ReaderStatus.getPosition().offset = ReaderStatus.book().offset
        }.onFailure { it.printStackTrace() }
    }

    /**
     * Reload the reader for the book in the given intent.
     */
    fun reloadFromIntent(intent: Intent) {
        // The book is read from the new intent before ReaderStatus and ReaderDataManager are
        // reset, and data is requested only after both resets.
        changeSettingViewVisible(false)
        applyOrientation()
        resolveArguments(intent.extras)
        ReaderStatus.reset()
        ReaderDataManager.reset()
        handleRequestReaderData()
    }

    /**
     * Sync the reading position with the stored book.
     */
    protected fun syncReaderPosition() {
        runCatching {
            if (ReaderStatus.hasBook()) {
                LocalDataRepository.loadBook(ReaderStatus.book().bookId)?.let {
                    val sequence = ReaderStatus.book().sequence
                    val offset = ReaderStatus.book().offset

                    // The stored book replaces the current one, but a different stored chapter is
                    // overridden by the current chapter and offset.
                    ReaderStatus.setBook(it)

                    if (sequence != ReaderStatus.book().sequence) {
                        ReaderStatus.book().sequence = sequence
                        ReaderStatus.book().offset = offset
                    }
                }
                // Out-of-range chapters are clamped: below -1 becomes -1, and with clamping on a
                // sequence past the last chapter becomes chapterCount - 1.
                if (ReaderStatus.book().sequence < -1) {
                    ReaderStatus.book().sequence = -1
                } else if (clampToLastChapter && ReaderStatus.book().sequence + 1 > ReaderStatus.book().chapterCount) {
                    ReaderStatus.book().sequence = ReaderStatus.book().chapterCount - 1
                }
            }
        }.onFailure { it.printStackTrace() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only on a real finish, not a recreation for a configuration change, is the shared reader
        // state cleared.
        if (isFinishing) {
            ReaderStatus.setPosition(Position(""))
            ReaderStatus.setActive(false)
            ReaderStatus.reset()
            ReaderDataManager.reset()
            BasicVariable.setCurrentReader(null)
        }
    }

    override fun onPause() {
        super.onPause()
        // E.g. reading started at 1000 ms and paused at 61000 ms stores 60000.
        pauseDurationMs = System.currentTimeMillis() - ReaderStatus.startTime()
        if (ReaderStatus.hasBook() && ReaderStatus.book().bookId.isNotEmpty()) {
            // Progress is saved only for books kept in the local repository, while every book with
            // a non-empty id is recorded as read.
            if (LocalDataRepository.containsBook(ReaderStatus.book().bookId)) {
                readerViewModel.updateBookProgress(
                    ReaderStatus.book().bookId,
                    ReaderStatus.getPosition().group,
                    ReaderStatus.getPosition().offset
                )
            }
            readerViewModel.recordReadBook(
                ReaderStatus.book(),
                ReaderStatus.getPosition().group,
                ReaderStatus.getPosition().offset
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming at 100000 ms with 60000 stored sets the start to 40000, so paused time is not
        // counted.
        ReaderStatus.setStartTime(System.currentTimeMillis() - pauseDurationMs)
        resumeCounter = 0
    }

    /** Apply portrait/landscape orientation from settings */
    protected fun applyOrientation() {
        // Mode 1 forces portrait when not in portrait, and mode 2 forces landscape.
        // Other values, or an already matching orientation, change nothing.
        if (ReaderParamsUtil.orientationMode().value() == 1 && this.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            ReaderSetting.setLandscape(false)
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (ReaderParamsUtil.orientationMode().value() == 2 && this.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            ReaderSetting.setLandscape(true)
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    fun getRewardScene(): RewardScene? {
        // The reader new-task scene is offered only to eligible, logged-out users whose new-task
        // state is 0; otherwise null.
        return if (rewardEligible && !AccountViewModel.isLoggedIn()) {
            if (CommonParamsUtil.newTaskState().value() == 0) RewardScene.NewTaskScene.reader else null
        } else null
    }

    /** Update screen dimensions in ReaderConstants */
    protected fun updateDisplayMetrics() {
        val display = this.windowManager?.defaultDisplay
        val point = Point()
        // getRealSize gives the full display size; if windowManager is null the point stays 0 by 0
        // and both dimensions are set to 0.
        display?.getRealSize(point)
        val metrics = this.resources.displayMetrics
        ReaderConstants.setScreenWidth(point.x)
        ReaderConstants.setScreenHeight(point.y)
        ReaderConstants.setDensity(metrics.density)
        ReaderConstants.setScaledDensity(metrics.scaledDensity)
    }
}
