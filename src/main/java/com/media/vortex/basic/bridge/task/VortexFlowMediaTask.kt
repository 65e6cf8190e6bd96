package com.media.vortex.basic.bridge.task

import android.app.Activity
import android.os.SystemClock
import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaPackageHelper
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * 信息流广告互动任务: after the user clicks the ad, the task follows what happens next. Leaving
 * the app for at least rewardTrialTime seconds completes a view task; a download or install task
 * completes when the advertised package is downloaded or installed.
 */
class VortexFlowMediaTask(val mediaId: String) {

    /** the network the task comes from: GM, YLH or BQT */
    var taskFrom: String = ""

    /** download, install or view */
    var taskAction: String = "view"

    /** milliseconds the user must stay in the advertised page or app */
    var viewDuration: Long = MediaBaseConstants.rewardTrialTime * 1000L

    /** what the user is asked to do: 下载, 安装 or 浏览 */
    val taskActionPrompt: String
        get() = when (taskAction) {
            "download" -> "下载"
            "install" -> "安装"
            else -> "浏览"
        }

    /** COMPLETE_TASK_STATE once the task is done */
    var mediaState: MediaState = MediaState.DEFAULT_STATE
        private set

    private var packageName: String? = null
    private var clicked = false
    private var leaveTime = -1L
    private var leftPage: String? = null
    private var completed = false
    private var taskStatusListener: IVortexMediaTaskListener? = null
    private var statusChangedListener: VortexMediaTaskStatusListener? = null
    private var statusCodeListener: MediaTaskStatusListener? = null

    /** Tells every listener the new status (and the outcome through IVortexMediaTaskListener). */
    private fun notifyStatus(status: MediaTaskStatus, viewedTime: Long = 0L) {
        if (status != MediaTaskStatus.STATUS_VIEWED) {
            completed = true
            mediaState = MediaState.COMPLETE_TASK_STATE
        }
        when (status) {
            MediaTaskStatus.STATUS_DOWNLOADED -> taskStatusListener?.downloadCompleted()
            MediaTaskStatus.STATUS_INSTALLED -> taskStatusListener?.installCompleted()
            MediaTaskStatus.STATUS_FINISHED -> taskStatusListener?.viewCompleted()
            MediaTaskStatus.STATUS_VIEWED -> taskStatusListener?.viewIncompleted(viewedTime)
        }
        statusChangedListener?.onMediaTaskStatusChanged(this, status)
        statusCodeListener?.onTaskStatusChanged(status.ordinal)
    }

    fun initialize(feedAd: TTFeedAd) {
        taskFrom = "GM"
        packageName = feedAd.mediaExtraInfo?.get("ad_package_name") as? String
        taskAction = when (feedAd.mediaExtraInfo?.get("reward_task_type") as? Int) {
            1 -> "download"
            2 -> "install"
            else -> "view"
        }
    }

    fun initialize(unifiedADData: NativeUnifiedADData) {
        taskFrom = "YLH"
        taskAction = when (unifiedADData.extraInfo?.get("task_action") as? String) {
            "1" -> "download"
            "2" -> "install"
            else -> "view"
        }
    }

    fun initialize(nativeResponse: NativeResponse) {
        taskFrom = "BQT"
        packageName = nativeResponse.appPackage
        taskAction = if (nativeResponse.getAdDataForKey("act_url") == "1") "download" else "view"
    }

    fun initialInteract(feedAd: TTFeedAd) {
        initialize(feedAd)
        taskAction = "interact"
    }

    fun insertMediaTaskStatusListener(listener: IVortexMediaTaskListener?) {
        taskStatusListener = listener
    }

    fun insertMediaTaskStatusListener(listener: VortexMediaTaskStatusListener?) {
        statusChangedListener = listener
    }

    fun insertMediaTaskStatusListener(listener: MediaTaskStatusListener?) {
        statusCodeListener = listener
    }

    /** From the click on, the task manager hands the task the app's lifecycle. */
    fun handleFlowMediaClick() {
        clicked = true
        VortexMediaTaskManager.insertFlowMediaTask(mediaId, this)
    }

    /** the network reports a change of the ad's app state (downloaded / installed) */
    fun handleTaskStatusChanged() {
        if (completed) return
        if (taskAction == "install" && MediaPackageHelper.checkApplicationInstalled(packageName)) {
            notifyStatus(MediaTaskStatus.STATUS_INSTALLED)
        } else if (taskAction == "download") {
            notifyStatus(MediaTaskStatus.STATUS_DOWNLOADED)
        }
    }

    fun handleInteractTaskComplete() {
        if (completed) return
        notifyStatus(MediaTaskStatus.STATUS_FINISHED)
    }

    fun handleInteractTaskIncomplete() {
        if (completed) return
        notifyStatus(MediaTaskStatus.STATUS_VIEWED)
    }

    /** The page left by the click: its return ends the visit, an ad page opened in between does not. */
    fun handleActivityPaused(activity: Activity) {
        if (clicked && !completed && leaveTime < 0) leftPage = activity.javaClass.name
        handleApplicationExit()
    }

    fun handleActivityResumed(activity: Activity) {
        if (activity.javaClass.name == leftPage) handleApplicationEnter()
    }

    fun handleActivityResume() = handleApplicationEnter()

    fun handleApplicationExit() {
        if (clicked && !completed && leaveTime < 0) leaveTime = SystemClock.elapsedRealtime()
    }

    fun handleApplicationEnter() {
        if (leaveTime < 0 || completed) return
        val viewedTime = SystemClock.elapsedRealtime() - leaveTime
        leaveTime = -1L
        if (taskAction == "install" && MediaPackageHelper.checkApplicationInstalled(packageName)) {
            notifyStatus(MediaTaskStatus.STATUS_INSTALLED)
        } else if (viewedTime >= viewDuration) {
            notifyStatus(MediaTaskStatus.STATUS_FINISHED)
        } else {
            notifyStatus(MediaTaskStatus.STATUS_VIEWED, viewedTime / 1000)
        }
    }

    fun destroy() {
        VortexMediaTaskManager.removeFlowMediaHelper(mediaId)
        taskStatusListener = null
        statusChangedListener = null
        statusCodeListener = null
    }
}

/**
 * 互动任务状态监听
 */
interface IVortexMediaTaskListener {
    fun downloadCompleted()

    fun installCompleted()

    fun viewCompleted()

    fun viewIncompleted(viewedTime: Long)
}

/** 互动任务进度: viewed (not yet long enough), downloaded, installed, finished */
enum class MediaTaskStatus { STATUS_VIEWED, STATUS_DOWNLOADED, STATUS_INSTALLED, STATUS_FINISHED }

enum class MediaState { DEFAULT_STATE, COMPLETE_TASK_STATE }

interface VortexMediaTaskStatusListener {
    fun onMediaTaskStatusChanged(vortexMediaTask: VortexFlowMediaTask, status: MediaTaskStatus)
}

/** Told the MediaTaskStatus ordinal of each change. */
interface MediaTaskStatusListener {
    fun onTaskStatusChanged(status: Int)
}
