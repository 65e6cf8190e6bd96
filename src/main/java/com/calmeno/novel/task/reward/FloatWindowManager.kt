package com.calmeno.novel.task.reward

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.calmeno.novel.task.reward.impl.RewardScene
import com.calmeno.novel.task.reward.impl.RewardViewV2
import com.calmeno.novel.window.impl.getContainer
import com.mitabex.basic.model.TaskCenterItem
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.manager.listener.ListenerService
import com.torbebex.reader.module.BaseMiddleActivity
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.widget.window.FloatDramaFloatView
import com.torbebex.reader.widget.window.FloatReadTaskTimeWindowView
import com.torbebex.reader.widget.window.FloatSpeechStatusWindowView
import com.torbebex.reader.widget.window.FloatTaskTimeWindowView
import com.torbebex.reader.widget.window.FloatTaskWithdrawWindowView
import java.time.LocalDate

/**
 * 页面浮窗管理：阅读时长任务浮窗、提现任务浮窗、听书状态浮窗和首页奖励圈，
 * 都放进当前页面的 FloatWindowContainer；用户关掉浮窗后本次运行不再显示
 */
object FloatWindowManager {

    private var closedByUser = false

    private var closedDay: LocalDate? = null

    private var readTimeTask: TaskCenterItem? = null

    private fun topActivity(): Activity? = ActivityUtils.getTopActivity()?.takeUnless { it.isFinishing }

    private inline fun <reified T : View> Activity.findWindow(): T? {
        val container = getContainer() ?: return null
        return (0 until container.childCount).map { container.getChildAt(it) }.firstOrNull { it is T } as T?
    }

    private inline fun <reified T : View> Activity.removeWindow() {
        findWindow<T>()?.let { (it.parent as ViewGroup).removeView(it) }
    }

    private fun <T : View> Activity.addWindow(view: T): T = view.also { getContainer()?.addView(it) }

    /**
     * 首页按当前标签的奖励场景显示奖励圈，没有场景时移除；短剧奖励圈只留在短剧标签
     */
    fun show(activity: Activity, scene: RewardScene?) {
        if (scene != RewardScene.NewTaskScene.drama) activity.removeWindow<FloatDramaFloatView>()
        if (scene == null) {
            activity.removeWindow<RewardViewV2>()
            return
        }
        val view = activity.findWindow<RewardViewV2>() ?: activity.addWindow(RewardViewV2(activity))
        view.rewardScene = scene
        view.startTicker()
    }

    /**
     * 阅读页和听书页用各自的时长浮窗，其他页面（首页）用阅读时长任务浮窗
     */
    fun showReadTimeTask(task: TaskCenterItem) {
        readTimeTask = task
        if (closedByUser) return
        val activity = topActivity() ?: return
        when (activity) {
            is ReaderActivity, is ListenerActivity -> {
                val view = activity.findWindow<FloatTaskTimeWindowView>() ?: activity.addWindow(
                    FloatTaskTimeWindowView(activity).apply { fromType = if (activity is ReaderActivity) "Reader" else "Listener" }
                )
                view.bindTask(task)
            }
            else -> {
                val view = activity.findWindow<FloatReadTaskTimeWindowView>() ?: activity.addWindow(FloatReadTaskTimeWindowView(activity))
                view.bindTask(task)
            }
        }
    }

    fun updateReadTimeTask(task: TaskCenterItem) {
        showReadTimeTask(task)
    }

    fun hideReadTimeTask() {
        readTimeTask = null
        dismiss()
    }

    /** Called each second from the page's reading timer thread: the windows change on the main thread. */
    fun startProgress() = ThreadUtils.runOnUiThread {
        val activity = topActivity() ?: return@runOnUiThread
        activity.findWindow<FloatReadTaskTimeWindowView>()?.startTicker()
        activity.findWindow<FloatTaskTimeWindowView>()?.resumeAnimation()
    }

    fun pauseProgress() = ThreadUtils.runOnUiThread {
        val activity = topActivity() ?: return@runOnUiThread
        activity.findWindow<FloatReadTaskTimeWindowView>()?.stopTicker()
        activity.findWindow<FloatTaskTimeWindowView>()?.pauseAnimation()
    }

    /**
     * 移除阅读时长任务浮窗
     */
    fun dismiss() {
        val activity = topActivity() ?: return
        activity.removeWindow<FloatReadTaskTimeWindowView>()
        activity.removeWindow<FloatTaskTimeWindowView>()
    }

    fun removeReaderWindow() {
        dismiss()
    }

    fun removeListenerWindow() {
        dismiss()
    }

    fun showWithdrawTask(task: TaskCenterItem, isWithdraw: Boolean = false) {
        if (closedByUser || closedDay == LocalDate.now()) return
        // Only the app's own pages (whose observer calls this) carry it, not an ad page that opened over them.
        val activity = topActivity()?.takeIf { it is BaseMiddleActivity } ?: return
        val existing = activity.findWindow<FloatTaskWithdrawWindowView>()
        val view = existing ?: activity.addWindow(FloatTaskWithdrawWindowView(activity))
        view.bindTaskCenterItem(task, existing == null)
    }

    fun hideWithdrawTask(isWithdraw: Boolean) {
        hideFloatWindow()
    }

    fun hideFloatWindow() {
        topActivity()?.removeWindow<FloatTaskWithdrawWindowView>()
    }

    fun setClosedByUser(closed: Boolean) {
        closedByUser = closed
    }

    /**
     * 关掉提现浮窗后当天不再显示
     */
    fun setCloseToday(closed: Boolean) {
        closedDay = if (closed) LocalDate.now() else null
        if (closed) hideFloatWindow()
    }

    /**
     * 听书状态浮窗：听书页以外的页面显示，状态 8（听书已释放）时移除
     */
    fun updateListenerStatus(status: Int) {
        val activity = topActivity() ?: return
        if (status == ListenerService.STATE_RELEASED || activity is ListenerActivity) {
            activity.removeWindow<FloatSpeechStatusWindowView>()
            return
        }
        val view = activity.findWindow<FloatSpeechStatusWindowView>() ?: activity.addWindow(FloatSpeechStatusWindowView(activity))
        view.updateState(status)
    }

    /**
     * 听书奖励计时从给定秒数重新开始，听书时长浮窗按开始播放刷新
     */
    fun setRewardSeconds(seconds: Int) {
        CommonParamsUtil.listenProgressSeconds().set(seconds)
        topActivity()?.findWindow<FloatTaskTimeWindowView>()?.refreshState(isListenerStart = true)
    }

    /**
     * 回到宿主页面时把仍在进行的阅读时长任务浮窗补上
     */
    fun onHostResume() {
        readTimeTask?.let { showReadTimeTask(it) }
    }

    /* ---------------- 短剧奖励圈：短剧页显示，视频播放时计时 ---------------- */

    /**
     * 短剧页（短剧标签、剧场、详情）显示短剧奖励圈，首页的其他标签不显示；第一次加入时向服务端取本轮状态
     */
    fun refreshFloatWindow() {
        val activity = topActivity() ?: return
        if (activity is HomeActivity && activity.resolveRewardScene() != RewardScene.NewTaskScene.drama) return
        val view = activity.findWindow<FloatDramaFloatView>() ?: activity.addWindow(FloatDramaFloatView(activity)).also { it.showReward() }
        view.updateButtonText()
    }

    fun refresh() = refreshFloatWindow()

    fun onPageResume() = refreshFloatWindow()

    fun onMediaPlay() {
        val view = topActivity()?.findWindow<FloatDramaFloatView>() ?: return
        view.setVideoPlaying(true)
        view.resumeReward()
    }

    fun onMediaStop() {
        val view = topActivity()?.findWindow<FloatDramaFloatView>() ?: return
        view.setVideoPlaying(false)
        view.pause()
    }

    fun startTimer() = onMediaPlay()

    fun stopTimer() = onMediaStop()
}
