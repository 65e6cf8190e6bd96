package com.calmeno.profitable.method

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.calmeno.profitable.view.BrowseProfitableProgressView
import com.mitabex.basic.bean.browse.BrowseTaskDetail

/**
 * Counts browsing time on the browse-to-earn page. Time counts only while the page is loaded, the
 * screen is in front and the user is active (how a mode sees activity is its own); once an
 * article's time is reached the listener gets "Reward", after the last article "Complete", and
 * "Finished" when the task was already paid.
 */
open class BrowseMethodHelper {
    protected var detail: BrowseTaskDetail? = null
    private var listener: ((String) -> Unit)? = null
    private var tipsView: TextView? = null
    private var messageView: TextView? = null
    private var progressView: BrowseProfitableProgressView? = null
    private val handler = Handler(Looper.getMainLooper())

    private var running = false
    /** The article's time is reached and its report is on the way. */
    private var reporting = false
    private var paused = false
    private var loading = false
    private var browsedSeconds = 0

    /** Seconds of activity left: each scroll (or the mode's own action) gives ACTIVE_SECONDS. */
    protected var activeSeconds = 0

    private val ticker = object : Runnable {
        override fun run() {
            if (!running) return
            if (!paused && !loading && activeSeconds > 0) {
                activeSeconds--
                browsedSeconds++
                val need = detail?.browseTime ?: 0
                if (browsedSeconds >= need) {
                    running = false
                    reporting = true
                    detail?.let { it.completedCount++ }
                    updateViews()
                    listener?.invoke(if ((detail?.completedCount ?: 0) >= (detail?.browseCount ?: 0)) "Complete" else "Reward")
                    return
                }
                updateViews()
            }
            handler.postDelayed(this, 1000)
        }
    }

    fun isTouchEnabled(): Boolean = detail?.taskCompleteState == 0

    open fun onWebClick() {}

    open fun onWebScroll(offsetY: Float) {
        activeSeconds = ACTIVE_SECONDS
    }

    fun getProgress(): Int = browsedSeconds

    fun getCount(): Int = detail?.browseCount ?: 0

    fun getCompletedCount(): Int = detail?.completedCount ?: 0

    fun isTaskRunning(): Boolean = reporting

    fun setStateListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun updateViews(tips: TextView, message: TextView, progress: BrowseProfitableProgressView) {
        tipsView = tips
        messageView = message
        progressView = progress
        updateViews()
    }

    fun setTaskDetail(taskDetail: BrowseTaskDetail) {
        detail = taskDetail
        reporting = false
        updateViews()
        if (taskDetail.taskCompleteState == 1) listener?.invoke("Finished")
    }

    /** A new article starts: its time counts from zero. */
    open fun startTask(taskDetail: BrowseTaskDetail) {
        detail = taskDetail
        if (taskDetail.taskCompleteState != 0) return
        browsedSeconds = 0
        activeSeconds = 0
        reporting = false
        running = true
        handler.removeCallbacks(ticker)
        handler.postDelayed(ticker, 1000)
        updateViews()
    }

    /** The screen is in front again. */
    fun refresh() {
        paused = false
        if (running) {
            handler.removeCallbacks(ticker)
            handler.postDelayed(ticker, 1000)
        }
    }

    fun stopBrowse() {
        paused = true
        handler.removeCallbacks(ticker)
    }

    /** A page starts loading: time stops until it has loaded (stop). */
    fun loadUrl(url: String) {
        loading = true
    }

    fun stop() {
        loading = false
    }

    private fun updateViews() {
        val task = detail ?: return
        tipsView?.text = task.tips ?: "浏览文章${task.browseTime}秒可得奖励"
        messageView?.text = "已完成 ${task.completedCount}/${task.browseCount}"
        progressView?.progress = if (task.browseTime > 0) browsedSeconds * 100 / task.browseTime else 0
    }

    companion object {
        const val ACTIVE_SECONDS = 5
    }
}
