/*
 * Keeps a registry of VortexFlowMediaTask objects keyed by the caller's mediaId and passes each
 * activity or application lifecycle event to every registered task. Tasks are added with
 * insertFlowMediaTask and dropped with removeFlowMediaHelper, and only tasks present in the map
 * receive events. The map is a ConcurrentHashMap, so a task added or removed during a broadcast
 * may or may not receive that event, and iteration does not throw ConcurrentModificationException.
 */
package com.media.vortex.basic.bridge.task

import android.app.Activity
import com.media.vortex.basic.constants.MediaBaseConstants
import java.util.concurrent.ConcurrentHashMap

/**
 * Vortex富媒体流量互动广告任务管理类
 *
 */
object VortexMediaTaskManager {

    /** 流动广告任务辅助类合集(线程安全) */
    private var flowMediaTasks = ConcurrentHashMap<String, VortexFlowMediaTask>()

    /**
     * 检测忽略的包名(数组)
     *
     * @param activityName
     * @return
     */
    fun checkIgnoredActivityPackage(activityName: String): Boolean {
        // This is a prefix match, so any entry that begins the activity name counts; for example,
        // the entry "com.foo" matches "com.foo.Bar".
        return MediaBaseConstants.ignoredActivityPackage.any { activityName.startsWith(it) }
    }

    /**
     * 处理Activity被切换到后台(被遮挡导致执行onPause)状态
     *
     * 所有流量互动广告任务辅助类处理
     *
     * @param activity
     */
    fun handleActivityPaused(activity: Activity) {
        // Iteration order over the map is unspecified, so no task can count on being notified
        // before another.
        for ((_, value) in flowMediaTasks) {
            value.handleActivityPaused(activity)
        }
    }

    /**
     * 处理Activity被切换到前台(重复显示onResume)状态
     *
     * 所有流量互动广告任务辅助类处理
     *
     * @param activity
     */
    fun handleActivityResumed(activity: Activity) {
        for ((_, value) in flowMediaTasks) {
            value.handleActivityResumed(activity)
        }
    }

    /**
     * 处理应用进入前台状态
     *
     * 所有流量互动广告任务辅助类处理
     *
     */
    fun handleApplicationEnter() {
        for ((_, value) in flowMediaTasks) {
            value.handleApplicationEnter()
        }
    }

    /**
     * 处理应用进入后台(前台状态被销毁)状态
     *
     * 所有流量互动广告任务辅助类处理
     *
     */
    fun handleApplicationExit() {
        for ((_, value) in flowMediaTasks) {
            value.handleApplicationExit()
        }
    }

    /**
     * 使用流量互动广告任务辅助类
     *
     * @param mediaId 应用层透传
     * @param vortexFlowMediaTask 流量互动广告任务辅助类
     */
    fun insertFlowMediaTask(mediaId: String, vortexFlowMediaTask: VortexFlowMediaTask?) {
        // A null task is ignored, and any task already stored under this mediaId is kept.
        if (null == vortexFlowMediaTask) {
            return
        }
        // A second insert with the same mediaId replaces the earlier task, which then receives no
        // more events.
        flowMediaTasks[mediaId] = vortexFlowMediaTask
    }

    /**
     * 移除流量互动广告任务辅助类
     *
     * @param mediaId 应用层透传
     */
    fun removeFlowMediaHelper(mediaId: String) {
        // Removing an unknown mediaId does nothing.
        flowMediaTasks.remove(mediaId)
    }

}
