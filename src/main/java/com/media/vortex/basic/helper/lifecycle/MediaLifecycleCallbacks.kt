/*
 * Receives activity lifecycle events for the whole process and passes each one to the display,
 * widget, improve, task and report helpers. A started-activity counter detects when the app enters
 * the foreground (the count goes from 0 to 1) and when it leaves (the count returns to 0). Each
 * visit is timed with clocks shifted by MediaBaseConstants.localTimeInterval seconds. Created
 * activities stay in activityList until destroyed, and the last resumed activity and its class
 * name are kept for reports. The reward-video fields are armed elsewhere through
 * rewardVideoShowStatus, filled on the next resume and cleared by resetRewardVideoParams.
 */
package com.media.vortex.basic.helper.lifecycle

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.media.vortex.basic.bean.log.MediaDurationLog
import com.media.vortex.basic.bridge.task.VortexMediaTaskManager
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.manager.display.MediaDisplayHelper
import com.media.vortex.basic.manager.improve.MediaImproveManager
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.manager.widget.MediaWidgetHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.util.LinkedList

@SuppressLint("StaticFieldLeak")
internal object MediaLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private val classTarget = this::class.java.simpleName

    /**
     * Holds every created activity that is not yet destroyed, in creation order;
     * onActivityDestroyed removes each entry.
     */
    val activityList: LinkedList<Activity> = LinkedList()
    private var activityCount = 0

    /**
     * 当前resume的Activity
     */
    var resumedActivity: Activity? = null
    private var resumedActivityName: String = ""
    /**
     * Entry time in milliseconds, already shifted by localTimeInterval; read on exit to work out
     * how long the visit lasted.
     */
    private var appEntryTime: Long = 0

    var rewardVideoShowStatus: Boolean = false
    var rewardVideoActivity: Activity? = null
    /**
     * -1 means no timestamp yet; onActivityResumed fills it once while rewardVideoShowStatus is
     * true.
     */
    var rewardVideoActivityTime = -1L

    /**
     * Walks from the newest activity backwards and returns the first one that is neither finishing
     * nor destroyed, or null if there is none.
     */
    val currentActivity: Activity?
        get() = activityList.reversed().firstOrNull { !it.isFinishing && !it.isDestroyed }


    override fun onActivityPostStarted(activity: Activity) {
        MediaPrivateLogger.i(classTarget, "ActivityPostStarted: ActivityCount:$activityCount")
        // Clamps a count that went negative through extra stop callbacks, so the next start still
        // counts as an application entry.
        activityCount = activityCount.coerceAtLeast(0)
        if (activityCount == 0) {
            appEntryTime =
                System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
            MediaImproveManager.handleApplicationEnter()
            VortexMediaTaskManager.handleApplicationEnter()
            MediaReportHelper.reportApplicationState("ApplicationEntry")
        }
        // Incremented after the entry check, so only the first start in a foreground period runs
        // the entry handlers.
        activityCount += 1
    }

    override fun onActivityPostStopped(activity: Activity) {
        activityCount -= 1
        if (activityCount == 0) {
            // Both values are in whole seconds: with the same offset, entry at 1,000,000 ms and
            // stop at 1,065,500 ms give a start of 1000 and a duration of 65.
            MediaReportHelper.reportMobDurationLog(
                MediaDurationLog(
                    appEntryTime / 1000,
                    (System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000 - appEntryTime) / 1000
                )
            )
            MediaImproveManager.handleApplicationExit()
            VortexMediaTaskManager.handleApplicationExit()
            // Sends the last resumed activity's class name along with the exit state.
            MediaReportHelper.reportApplicationState("ApplicationExit", resumedActivityName)
        }
        MediaPrivateLogger.i(classTarget, "ActivityPostStopped: ActivityCount:$activityCount")
    }

    override fun onActivityPaused(activity: Activity) {
        MediaPrivateLogger.i(classTarget, "ActivityPaused: Activity:${activity.javaClass.simpleName}")
        MediaImproveManager.handleActivityPaused(activity)
        VortexMediaTaskManager.handleActivityPaused(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        MediaPrivateLogger.i(classTarget, "ActivityCreated: Activity:${activity.javaClass.simpleName}")
        activityList.add(activity)
        MediaWidgetHelper.handleActivityCreated(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        MediaPrivateLogger.i(classTarget, "ActivityDestroyed: Activity:${activity.javaClass.simpleName}")
        activityList.remove(activity)
        // The identity checks clear references only when they point at this instance, so a newer
        // resumed activity is kept.
        if (resumedActivity === activity) {
            resumedActivity = null
        }
        if (rewardVideoActivity === activity) {
            rewardVideoActivity = null
        }
        MediaWidgetHelper.handleActivityDestroyed(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        MediaPrivateLogger.i(classTarget, "ActivityResumed: Activity:${activity.javaClass.simpleName}")
        resumedActivity = activity
        MediaWidgetHelper.handleActivityResumed(activity)
        MediaDisplayHelper.handleActivityResumed(activity)
        MediaImproveManager.handleActivityResumed(activity)
        VortexMediaTaskManager.handleActivityResumed(activity)

        val activityName = activity.javaClass.name
        // Reports the previous activity name and the new one before resumedActivityName is
        // overwritten; on the first resume the previous name is empty.
        MediaReportHelper.reportApplicationState(
            "ActivityResume",
            resumedActivityName,
            activityName
        )
        resumedActivityName = activityName

        if (rewardVideoShowStatus) {
            // Only the first activity resumed after arming is captured; later resumes keep it
            // until that activity is destroyed or the fields are reset.
            if (rewardVideoActivity == null) {
                rewardVideoActivity = activity
            }
            if (rewardVideoActivityTime == -1L) {
                rewardVideoActivityTime =
                    System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        MediaPrivateLogger.i(classTarget, "ActivitySaveInstanceState: Activity:${activity.javaClass.simpleName}")
    }

    override fun onActivityStarted(activity: Activity) {
        MediaPrivateLogger.i(classTarget, "ActivityStarted: Activity:${activity.javaClass.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        MediaPrivateLogger.i(classTarget, "ActivityStopped: Activity:${activity.javaClass.simpleName}")
    }

    fun resetRewardVideoParams() {
        rewardVideoShowStatus = false
        rewardVideoActivity = null
        rewardVideoActivityTime = -1L
    }
}
