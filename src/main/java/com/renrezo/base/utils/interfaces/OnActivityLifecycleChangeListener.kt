package com.renrezo.base.utils.interfaces

import android.app.Activity
import androidx.lifecycle.Lifecycle

/** Told of an activity's lifecycle by YouthAppLifecycleUtils: first the event, then its own method. */
interface OnActivityLifecycleChangeListener {
    fun onActivityLifecycleChanged(activity: Activity, event: Lifecycle.Event) {}
    fun onActivityCreated(activity: Activity) {}
    fun onActivityStarted(activity: Activity) {}
    fun onActivityResumed(activity: Activity) {}
    fun onActivityPaused(activity: Activity) {}
    fun onActivityStopped(activity: Activity) {}
    fun onActivityDestroyed(activity: Activity) {}
}
