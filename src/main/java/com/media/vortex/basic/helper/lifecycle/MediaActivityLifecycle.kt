package com.media.vortex.basic.helper.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows the resume and pause of one activity until that activity is destroyed or
 * unregisterActivityLifecycle is called.
 */
abstract class MediaActivityLifecycle(activity: Activity) {

    private val application: Application = activity.application
    private var targetActivity: Activity? = activity

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (activity === targetActivity) activityResumed()
        }

        override fun onActivityPaused(activity: Activity) {
            if (activity === targetActivity) activityPaused()
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity === targetActivity) unregisterActivityLifecycle()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    init {
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    open fun activityResumed() {}

    open fun activityPaused() {}

    fun unregisterActivityLifecycle() {
        targetActivity = null
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
