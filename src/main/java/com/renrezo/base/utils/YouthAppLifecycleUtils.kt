/*
 * Tracks every activity through one ActivityLifecycleCallbacks object that register() attaches to
 * the Application, so nothing is recorded before register() runs. The callbacks keep a newest-last
 * list of live activities, a foreground flag and a started counter. They fan out two kinds of
 * events: app foreground/background changes to status listeners, and per-activity lifecycle events
 * to listeners stored by activity. A placeholder Activity key holds the global listeners. Listener
 * changes go through the target activity's runOnUiThread, while the visible-activity,
 * resumed-activity and context queries walk the activity list from newest to oldest.
 */
package com.renrezo.base.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.Utils
import com.torbebex.basic.BasicApplication
import com.torbebex.helper.BaseTrialHelper
import com.mitabex.basic.ext.lifecycleOrNull
import com.renrezo.base.utils.interfaces.OnActivityLifecycleChangeListener
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The object keeps Activity references in static state, which is what this lint suppression
 * silences.
 */
@SuppressLint("StaticFieldLeak")
object YouthAppLifecycleUtils {

    /**
     * Copy-on-write lets dispatchAppStatus iterate while listeners are added or removed. Adds are
     * not de-duplicated, so a listener added twice is called twice.
     */
    private val appStatusListeners = CopyOnWriteArrayList<Utils.OnAppStatusChangedListener>()

    // 占位符 Activity，用于全局监听
    private val placeholderActivity: Activity = Activity()

    /**
     * Entries disappear when their activity dispatches ON_DESTROY or clearActivityListeners runs,
     * and the placeholder's entry is never removed that way.
     */
    private val activityListeners = ConcurrentHashMap<Activity, MutableList<OnActivityLifecycleChangeListener>>()

    /**
     * 注册应用状态变化监听器
     */
    fun addAppStatusListener(listener: Utils.OnAppStatusChangedListener) {
        appStatusListeners.add(listener)
    }

    /**
     * 移除应用状态变化监听器
     */
    fun removeAppStatusListener(listener: Utils.OnAppStatusChangedListener) {
        appStatusListeners.remove(listener)
    }

    /**
     * 获取当前可见的 Activity
     */
    fun getVisibleActivity(): Activity? {
        // Returns null when no live activity is RESUMED, including before register() is called.
        return findVisibleActivity()
    }

    /**
     * 内部方法：分发应用前后台状态
     */
    private fun dispatchAppStatus(activity: Activity, isForeground: Boolean) {
        // The foreground flag picks which callback each listener gets.
        if (appStatusListeners.isEmpty()) return
        for (listener in appStatusListeners) {
            if (isForeground) {
                listener.onForeground(activity)
            } else {
                listener.onBackground(activity)
            }
        }
    }

    /**
     * 注册 Application 生命周期回调
     */
    fun register(application: Application) {
        // Until this runs, activities stays empty, isAppForeground stays false and context falls
        // back to the application.
        application.registerActivityLifecycleCallbacks(YouthActivityLifecycleCallbacks)
    }

    /**
     * 获取所有 Activity
     * 注意：这里返回的是内部 LinkedList，最好只读
     */
    val activities: List<Activity>
        get() = YouthActivityLifecycleCallbacks.activities

    /**
     * 判断应用是否在前台
     */
    val isAppForeground: Boolean
        get() = YouthActivityLifecycleCallbacks.isForeground

    /**
     * 添加全局 Activity 监听器
     */
    fun addGlobalActivityListener(listener: OnActivityLifecycleChangeListener?) {
        // Global listeners share the per-activity path, keyed by the placeholder, so they receive
        // events from every activity.
        addActivityListener(placeholderActivity, listener)
    }

    /**
     * 移除全局 Activity 监听器
     */
    fun removeGlobalActivityListener(listener: OnActivityLifecycleChangeListener?) {
        removeActivityListener(placeholderActivity, listener)
    }

    /**
     * 为特定 Activity 添加监听器（在主线程执行）
     */
    fun addActivityListener(activity: Activity?, listener: OnActivityLifecycleChangeListener?) {
        // A null activity or listener is ignored silently.
        if (activity == null || listener == null) return

        // If called off the UI thread, the add is posted, so the listener may not be registered
        // yet when this method returns.
        activity.runOnUiThread {
            addListenerInternal(activity, listener)
        }
    }

    /**
     * 内部实现：添加监听器逻辑
     */
    private fun addListenerInternal(activity: Activity, listener: OnActivityLifecycleChangeListener) {
        // Creates the list on first use, and skips a listener already present according to equals.
        var listeners = activityListeners[activity]
        if (listeners == null) {
            // 只有第一次添加时才创建 List
            listeners = CopyOnWriteArrayList()
            activityListeners[activity] = listeners
        } else if (listeners.contains(listener)) {
            // 已存在则直接返回，不重复添加
            return
        }
        listeners.add(listener)
    }

    /**
     * 移除特定 Activity 的特定监听器（在主线程执行）
     */
    fun removeActivityListener(activity: Activity?, listener: OnActivityLifecycleChangeListener?) {
        if (activity == null || listener == null) return

        activity.runOnUiThread {
            removeListenerInternal(activity, listener)
        }
    }

    /**
     * 内部实现：移除监听器逻辑
     */
    private fun removeListenerInternal(activity: Activity, listener: OnActivityLifecycleChangeListener) {
        // Does nothing when the activity has no entry, and an emptied list stays in the map.
        activityListeners[activity]?.remove(listener)
    }

    /**
     * 清除特定 Activity 的所有监听器（在主线程执行）
     */
    fun clearActivityListeners(activity: Activity?) {
        if (activity == null) return
        activity.runOnUiThread {
            removeActivityEntry(activity)
        }
    }

    /**
     * 内部实现：移除整个 Activity 条目
     */
    private fun removeActivityEntry(activity: Activity) {
        activityListeners.remove(activity)
    }

    /**
     * 获取当前恢复状态 (RESUMED) 的 Activity
     */
    fun getResumedActivity(): Activity? {
        // 从后往前遍历，查找处于 RESUMED 状态的 Activity
        for (activity in activities.reversed()) {
            // Iterating the reversed list checks the most recently created activity first. An
            // activity whose owner is null is skipped.
            val owner = activity.lifecycleOrNull()
            if (owner?.currentState == Lifecycle.State.RESUMED) {
                return activity
            }
        }
        return null
    }

    /**
     * 检查是否存在特定类名的 Activity
     */
    fun hasActivityOfClass(className: String): Boolean {
        // 使用 Kotlin 的 any 方法简化遍历
        return activities.any { it.javaClass.name == className }
    }

    /**
     * Activity 生命周期回调内部类
     */
    private object YouthActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        // 当前存活的 Activity
        val activities: LinkedList<Activity> = LinkedList<Activity>()
        // 是否在前台
        var isForeground: Boolean = false
        // 已启动 Activity 的计数
        private var startedCount = 0
        // 配置变化导致的重建计数
        private var configChangeCount = 0

        /**
         * Status listeners get onForeground here when the list was empty, and again in
         * onActivityResumed while isForeground is still false. For example, a cold start produces
         * two onForeground calls.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // 添加前列表为空时通知应用进入前台
            if (activities.isEmpty()) {
                dispatchAppStatus(activity, true)
            }
            activities.add(activity)
            dispatchLifecycleEvent(activity, Lifecycle.Event.ON_CREATE)
        }

        /**
         * A negative configChangeCount means a stop came from a configuration change. The
         * recreated activity's start pays that back instead of counting. For example, with
         * startedCount 1 a rotation takes configChangeCount to -1 and then back to 0, while
         * startedCount stays 1 and no background event fires.
         */
        override fun onActivityStarted(activity: Activity) {
            if (configChangeCount < 0) {
                configChangeCount++
            } else {
                startedCount++
            }
            dispatchLifecycleEvent(activity, Lifecycle.Event.ON_START)
        }

        /**
         * The flag makes the foreground notification fire once per transition rather than on every
         * resume.
         */
        override fun onActivityResumed(activity: Activity) {
            // 尚未处于前台时标记为前台并通知
            if (!isForeground) {
                isForeground = true
                dispatchAppStatus(activity, true)
                BaseTrialHelper.onAppForeground()
            }
            updateSoftInputMode(activity, false)
            dispatchLifecycleEvent(activity, Lifecycle.Event.ON_RESUME)
            BaseTrialHelper.onActivityResumed(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            dispatchLifecycleEvent(activity, Lifecycle.Event.ON_PAUSE)
            BaseTrialHelper.onActivityPaused(activity)
        }

        /**
         * Example: with two started activities, startedCount is 2. Stopping one leaves 1, and
         * stopping the other reaches 0, which clears the flag and dispatches background.
         */
        override fun onActivityStopped(activity: Activity) {
            val isChangingConfigurations = activity.isChangingConfigurations
            if (isChangingConfigurations) {
                configChangeCount--
            } else {
                startedCount--
                if (startedCount <= 0) {
                    isForeground = false
                    dispatchAppStatus(activity, false)
                    BaseTrialHelper.onAppBackground()
                }
            }
            // Saves the current soft input mode and forces the keyboard hidden; the next resume of
            // this activity restores the saved mode.
            updateSoftInputMode(activity, true)
            dispatchLifecycleEvent(activity, Lifecycle.Event.ON_STOP)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Removal happens before dispatch, so ON_DESTROY listeners no longer see this activity
            // in the activities list.
            activities.remove(activity)
            YouthKeyboardUtils.releaseActivity(activity)
            // notifyListeners also drops this activity's listener entry after delivering
            // ON_DESTROY.
            dispatchLifecycleEvent(activity, Lifecycle.Event.ON_DESTROY)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityPreStarted(activity: Activity) {
        }

        override fun onActivityPostStarted(activity: Activity) {
        }

        override fun onActivityPreResumed(activity: Activity) {
        }

        override fun onActivityPostResumed(activity: Activity) {
        }

        override fun onActivityPrePaused(activity: Activity) {
        }

        override fun onActivityPostPaused(activity: Activity) {
        }

        override fun onActivityPreStopped(activity: Activity) {
        }

        override fun onActivityPostStopped(activity: Activity) {
        }

        override fun onActivityPreSaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityPreDestroyed(activity: Activity) {
        }

        override fun onActivityPostDestroyed(activity: Activity) {
        }

        /**
         * 进入后台时临时隐藏软键盘并记录原模式，恢复时延迟还原原有模式
         */
        private fun updateSoftInputMode(activity: Activity, toBackground: Boolean) {
            // Any exception here is swallowed, so a failed save or restore only leaves the mode
            // unchanged.
            try {
                if (toBackground) {
                    val window = activity.window
                    val originalSoftInputMode = window.attributes.softInputMode
                    // The original mode is kept on the decor view under a fixed tag key so the
                    // resume branch can read it back.
                    window.decorView.setTag(-123, originalSoftInputMode)
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                } else {
                    // Before the first stop there is no Int tag, so a first resume changes
                    // nothing. The tag is not cleared, and each later stop overwrites it.
                    val tag = activity.window.decorView.getTag(-123)
                    if (tag is Int) {
                        val originalSoftInputMode = tag
                        // The restore is queued through YouthThreadUtils.postDelayed with a delay
                        // argument of 100 rather than applied at once.
                        YouthThreadUtils.postDelayed({ setSoftInputMode(activity, originalSoftInputMode) }, 100)
                    }
                }
            } catch (e: Exception) {
                // 忽略异常
            }
        }

        private fun setSoftInputMode(activity: Activity, softInputMode: Int) {
            try {
                // The window is read again at restore time, and a null window skips the call.
                activity.window?.setSoftInputMode(softInputMode)
            } catch (e: Exception) {
            }
        }

        /**
         * 内部方法：分发生命周期事件
         */
        private fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            // 1. 通知特定 Activity 的监听器
            notifyListeners(activity, event, activityListeners[activity])

            // 2. 通知全局监听器 (占位符 Activity)
            notifyListeners(activity, event, activityListeners[placeholderActivity])
        }

        /**
         * 具体的分发逻辑
         */
        private fun notifyListeners(
            activity: Activity,
            event: Lifecycle.Event,
            listeners: List<OnActivityLifecycleChangeListener>?
        ) {
            // Each listener gets the general callback first, then the matching per-event one.
            // Events with no matching callback only get the general one. Iteration runs over a
            // copy-on-write snapshot, so a listener may remove itself during dispatch.
            listeners?.let { listenerList ->
                for (listener in listenerList) {

                    listener.onActivityLifecycleChanged(activity, event)

                    // 根据事件类型调用对应的细粒度方法
                    when (event) {
                        Lifecycle.Event.ON_CREATE -> listener.onActivityCreated(activity)
                        Lifecycle.Event.ON_START -> listener.onActivityStarted(activity)
                        Lifecycle.Event.ON_RESUME -> listener.onActivityResumed(activity)
                        Lifecycle.Event.ON_PAUSE -> listener.onActivityPaused(activity)
                        Lifecycle.Event.ON_STOP -> listener.onActivityStopped(activity)
                        Lifecycle.Event.ON_DESTROY -> listener.onActivityDestroyed(activity)
                        else -> {}
                    }
                }
            }

            // 如果是销毁事件，清除该 Activity 关联的所有监听器
            if (event == Lifecycle.Event.ON_DESTROY) {
                // This runs for both calls from dispatchLifecycleEvent, but it removes only the
                // real activity's key, so global listeners under the placeholder survive.
                activityListeners.remove(activity)
            }
        }
    }

    /**
     * 获取当前可见的Activity
     */
    private fun findVisibleActivity(): Activity? {
        // 从后往前遍历
        for (activity in activities.reversed()) {
            // The activity must be not finishing, not destroyed and RESUMED. The newest match
            // wins.
            if (isActivityAlive(activity) && isActivityResumed(activity)) {
                return activity
            }
        }
        return null
    }

    private fun isActivityResumed(activity: Activity): Boolean {
        // An activity that is not a LifecycleOwner never counts as resumed.
        if (activity is LifecycleOwner) {
            return activity.lifecycle.currentState == Lifecycle.State.RESUMED
        }
        return false
    }

    private fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    val context: Context
        get() {
            val visibleActivity = getVisibleActivity()
            // With no visible activity, for example while the app is in the background, the
            // application context is returned.
            return visibleActivity ?: BasicApplication.application
        }
}
