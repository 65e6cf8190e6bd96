/*
 * Places a full-size countdown view over the content of the first resumed activity that is not
 * ignored, and reports the outcome through the constructor callback. handleActivityResumed
 * triggers a single insertion per helper. handleInsertCountdownView attaches the view, starts the
 * countdown and wires its actions. handleActivityDestroyed and destroy tear the view down. The
 * activity and view are held only weakly, so either may be gone when an action or teardown runs.
 */
package com.media.vortex.basic.manager.widget.countdown

import android.app.Activity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.improve.MediaImproveManager
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.lang.ref.WeakReference

/**
 * verifyCallback always receives the negation of the status the view reports, both when the
 * countdown finishes and when the view is closed.
 */
class MediaCountdownHelper(
    val mediaId: String,
    private val mediaType: String,
    private val verifyCallback: (Boolean) -> Unit
) {

    // 页面栈Activity弱引用
    private var activityReference: WeakReference<Activity>? = null

    // 倒计时VIew弱引用
    private var countdownViewReference: WeakReference<MediaCountdownView>? = null

    // 倒计时View是否已插入
    @Volatile
    private var insertedStatus = false

    // 类对象名称
    private val classTarget = MediaCountdownHelper::class.java.simpleName

    // 插入倒计时View至页面上
    private fun handleInsertCountdownView(activity: Activity, content: ViewGroup) {
        activityReference = WeakReference(activity)
        countdownViewReference = WeakReference(MediaCountdownView(activity))
        countdownViewReference?.get()?.apply {
            // The view is attached and the countdown started only if content already has a first
            // child. On empty content nothing is added and no callback is wired.
            content.getChildAt(0)?.let {
                // -1 by -1 means MATCH_PARENT both ways, so the view covers the whole content area
                // as its topmost child.
                content.addView(this, FrameLayout.LayoutParams(-1, -1))
                val duration = MediaBaseConstants.countdownDuration
                startCloseCountdown(duration)
                // Example: ("Finish", true) gives the callback false. Any other action with status
                // false gives true and then finishes the activity if it still exists.
                actionCallback = { action, status ->
                    if (action == "Finish") {
                        MediaPrivateLogger.i(
                            classTarget,
                            "倒计时View结束: MediaId=$mediaId, MediaType=$mediaType, CountdownStatus=$status"
                        )
                        verifyCallback.invoke(!status)
                    } else {
                        verifyCallback.invoke(!status)
                        MediaPrivateLogger.i(
                            classTarget,
                            "倒计时View关闭点击: MediaId=$mediaId, MediaType=$mediaType, CountdownStatus=$status"
                        )
                        activityReference?.get()?.finish()
                    }
                }
            }
        }
    }

    // 销毁对象
    fun destroy() {
        // 释放弱引用
        activityReference = null
        // The view is destroyed while its reference is still set. insertedStatus stays true, so
        // this helper never inserts again.
        countdownViewReference?.get()?.destroy()
        countdownViewReference = null
    }

    // 处理页面Create
    fun handleActivityCreated(activity: Activity) {
        if (MediaImproveManager.checkIgnoredActivityPackage(activity.javaClass.name)) return
        MediaPrivateLogger.i(
            classTarget,
            "处理广告页面Create: MediaId=$mediaId" +
                    ", MediaType=$mediaType" + ", Activity=${activity.javaClass.name}"
        )
    }

    // 处理页面Destroyed
    fun handleActivityDestroyed(activity: Activity) {
        if (MediaImproveManager.checkIgnoredActivityPackage(activity.javaClass.name)) return
        MediaPrivateLogger.i(
            classTarget,
            "处理广告页面Destroyed: MediaId=$mediaId" +
                    ", MediaType=$mediaType" + ", Activity=${activity.javaClass.name}"
        )
        // Only the destroy of the activity that holds the view tears the view down; other
        // activities closing leave it in place.
        if (activityReference?.get() != null && activityReference?.get() == activity) {
            countdownViewReference?.get()?.destroy()
        }
    }

    // 处理页面Resumed事件
    fun handleActivityResumed(activity: Activity) {
        if (MediaImproveManager.checkIgnoredActivityPackage(activity.javaClass.name)) return
        MediaPrivateLogger.i(
            classTarget,
            "处理广告页面Resume: MediaId=$mediaId" +
                    ", MediaType=$mediaType" + ", Activity=${activity.javaClass.name}"
        )
        // The flag is set before trying, so a failed or skipped insertion is not retried on later
        // resumes.
        if (insertedStatus) return
        insertedStatus = true
        runCatching {
            // 在页面内容布局上插入倒计时View
            val content = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT) ?: return
            handleInsertCountdownView(activity, content)
        }.onFailure {
            MediaPrivateLogger.e(
                classTarget,
                "广告页面插入倒计时View失败: MediaId=$mediaId" +
                        ", MediaType=$mediaType" + ", Activity=${activity.javaClass.name}" +
                        ", Error=${it.message}"
            )
            MediaCommonHelper.handleMediaException(it)
        }
    }
}
