package com.media.vortex.basic.manager.improve

import android.app.Activity
import com.media.vortex.basic.constants.MediaBaseConstants
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands the app's lifecycle to every running improve trial, keyed by media id.
 */
object MediaImproveManager {

    private val mediaImproveHelpers = ConcurrentHashMap<String, MediaImproveHelper>()

    fun checkIgnoredActivityPackage(activityName: String): Boolean =
        MediaBaseConstants.ignoredActivityPackage.any { activityName.startsWith(it) }

    fun insertMediaImproveHelper(mediaId: String, mediaImproveHelper: MediaImproveHelper) {
        mediaImproveHelpers[mediaId] = mediaImproveHelper
    }

    fun removeMediaImproveHelper(mediaId: String) {
        mediaImproveHelpers.remove(mediaId)
    }

    fun handleActivityPaused(activity: Activity) = mediaImproveHelpers.values.forEach { it.handleActivityPaused(activity) }

    fun handleActivityResumed(activity: Activity) = mediaImproveHelpers.values.forEach { it.handleActivityResumed(activity) }

    fun handleApplicationEnter() = mediaImproveHelpers.values.forEach { it.handleApplicationEnter() }

    fun handleApplicationExit() = mediaImproveHelpers.values.forEach { it.handleApplicationExit() }
}
