package com.torbebex.helper

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap

/**
 * 把应用与页面的前后台变化分发给进行中的试玩任务
 */
object BaseTrialHelper {

    private val trials = ConcurrentHashMap<String, BaseTrialParams>()

    fun putTrialParams(key: String, params: BaseTrialParams) {
        trials[key] = params
    }

    fun removeTrialParams(key: String) {
        trials.remove(key)
    }

    /** 回到前台：结算因退出应用而中断的试玩 */
    fun onAppForeground() = trials.values.forEach { it.settleTrialOnResume() }

    /** 进入后台：记录应用退出 */
    fun onAppBackground() = trials.values.forEach { it.onAppExit() }

    fun onActivityResumed(activity: Activity) = trials.values.forEach { it.onActivityStarted(activity) }

    fun onActivityPaused(activity: Activity) = trials.values.forEach { it.onActivityStopped(activity) }
}
