package com.renrezo.base.utils

import android.app.Activity
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper

/** The activity on top of the app's stack, as ActivityLifecycleHelper tracks it. */
object YouthAppUtils {
    @JvmStatic
    fun getTopActivity(): Activity? = ActivityLifecycleHelper.getTopActivity()

    @JvmStatic
    fun currentActivity(): Activity? = getTopActivity()
}
