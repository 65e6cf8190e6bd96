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

    /** seconds the user must stay in the advertised page or app */
    var viewDuration: Int = MediaBaseConstants.rewardTrialTime

    private var packageName: String? = null
    private var clicked = false
    private var leaveTime = -1L
    private var completed = false
    private var taskStatusListener: IVortexMediaTaskListener? = null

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

    fun handleFlowMediaClick() {
        clicked = true
    }

    /** the network reports a change of the ad's app state (downloaded / installed) */
    fun handleTaskStatusChanged() {
        if (completed) return
        if (taskAction == "install" && MediaPackageHelper.checkApplicationInstalled(packageName)) {
            completed = true
            taskStatusListener?.installCompleted()
        } else if (taskAction == "download") {
            completed = true
            taskStatusListener?.downloadCompleted()
        }
    }

    fun handleInteractTaskComplete() {
        if (completed) return
        completed = true
        taskStatusListener?.viewCompleted()
    }

    fun handleInteractTaskIncomplete() {
        if (completed) return
        taskStatusListener?.viewIncompleted(0L)
    }

    fun handleActivityPaused(activity: Activity) = handleApplicationExit()

    fun handleActivityResumed(activity: Activity) = handleApplicationEnter()

    fun handleActivityResume() = handleApplicationEnter()

    fun handleApplicationExit() {
        if (clicked && !completed && leaveTime < 0) leaveTime = SystemClock.elapsedRealtime()
    }

    fun handleApplicationEnter() {
        if (leaveTime < 0 || completed) return
        val viewedTime = (SystemClock.elapsedRealtime() - leaveTime) / 1000
        leaveTime = -1L
        if (taskAction == "install" && MediaPackageHelper.checkApplicationInstalled(packageName)) {
            completed = true
            taskStatusListener?.installCompleted()
        } else if (viewedTime >= viewDuration) {
            completed = true
            taskStatusListener?.viewCompleted()
        } else {
            taskStatusListener?.viewIncompleted(viewedTime)
        }
    }

    fun destroy() {
        taskStatusListener = null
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
