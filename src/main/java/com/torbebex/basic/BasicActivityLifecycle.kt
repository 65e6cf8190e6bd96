package com.torbebex.basic

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 只接收一个 Activity 的生命周期回调，Activity 销毁后自动解除
 */
open class BasicActivityLifecycle(activity: Activity) : Application.ActivityLifecycleCallbacks {

    init {
        activity.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
