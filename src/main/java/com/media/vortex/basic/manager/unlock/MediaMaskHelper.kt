package com.media.vortex.basic.manager.unlock

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.widget.MediaCloseView
import com.media.vortex.basic.widget.MediaUnlockView

/**
 * Lays the views the app asked for over a network's ad activity: the unlock prompt
 * ("ShowUnlockView", "UnlockPrompt") and a close button that counts down first ("ShowCloseView").
 * Either one finishes the ad activity when tapped.
 */
class MediaMaskHelper(
    private val mediaId: String,
    private val mediaType: String,
    private val extraParams: HashMap<String, Any>
) {
    private var unlockView: MediaUnlockView? = null
    private var closeView: MediaCloseView? = null
    private var maskActivity: Activity? = null

    private fun insertMaskViews(activity: Activity) {
        if (maskActivity === activity) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        maskActivity = activity
        if (extraParams["ShowUnlockView"] as Boolean? == true) {
            unlockView = MediaUnlockView(activity).apply {
                (extraParams["UnlockPrompt"] as String?)?.let { unlockPrompt = it }
                clickCallback = { activity.finish() }
                content.addView(this, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            }
        }
        if (extraParams["ShowCloseView"] as Boolean? == true) {
            closeView = MediaCloseView(activity).apply {
                clickCallback = { activity.finish() }
                content.addView(this, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
                startCloseCountDown(MediaBaseConstants.closeCountdownTime)
            }
        }
    }

    fun handleActivityCreated(activity: Activity) {
        activity.window?.decorView?.post { insertMaskViews(activity) }
    }

    fun handleActivityResumed(activity: Activity) = insertMaskViews(activity)

    fun handleActivityDestroyed(activity: Activity) {
        if (maskActivity === activity) destroy()
    }

    fun destroy() {
        unlockView?.destroy()
        closeView?.destroy()
        unlockView = null
        closeView = null
        maskActivity = null
    }
}
