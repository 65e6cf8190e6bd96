/*
 * Runs an ad trial flow by laying a trial view over the current activity and timing how long the
 * user stays away once the trial starts. The user leaves either by switching activities, reported
 * through handleActivityPaused and handleActivityResumed, or by leaving the app, reported through
 * handleApplicationExit and handleApplicationEnter. Both paths share startImproveCheck,
 * startImproveCheckTime and improveTrialTime, and each evaluates a run at most once. If the user
 * was away longer than the remaining trial seconds, the completion callback runs. Otherwise a
 * toast is shown and, when the target app is installed, the remaining time is reduced.
 */
package com.media.vortex.basic.manager.improve

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.basic.helper.runMainThreadDelay
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaInstallHelper
import com.media.vortex.basic.helper.common.MediaPackageHelper
import com.media.vortex.basic.helper.common.MediaToastHelper
import com.media.vortex.basic.helper.common.PackageInstallCallback
import com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks
import com.media.vortex.basic.manager.improve.view.MediaImproveTipsPopup
import com.media.vortex.basic.manager.improve.view.MediaImproveTrialView
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.lang.ref.WeakReference
import java.util.HashSet

@SuppressLint("StaticFieldLeak")
class MediaImproveHelper(
    val improveConfig:VortexImproveConfig,
    val improveParams: VortexImproveParams,
    val mediaType:String
) {
    /**
     * Log tag used by every logger call in this class.
     */
    private val classTarget = MediaImproveHelper::class.java.simpleName
    //当前Activity
    private var activityReference: WeakReference<Activity>? = null
    //展示Tips弹框View
    private var improveTipsPopup: MediaImproveTipsPopup? = null
    /**
     * Holds activity names seen an odd number of times during a run. The first event for a name
     * adds it and the next removes it, so an empty set after a change means every switched
     * activity has come back.
     */
    private var changedActivityCache = HashSet<String>()
    @Volatile
    private var startImproveCheck = false
    /**
     * Wall-clock start of the run in milliseconds; elapsed seconds are measured from it.
     */
    private var startImproveCheckTime = 0L
    /**
     * Marks that the cache was non-empty at some point, so an empty cache means the user came back
     * rather than never left.
     */
    private var activityChangeStatus = false
    /**
     * Set only during a running check. It gates evaluation in handleApplicationEnter and
     * suppresses the delayed tips popup.
     */
    private var applicationExitStatus = false
    /**
     * Allows one tips popup per run.
     */
    private var showImproveToast = false
    private var installStatus = false
    /**
     * Remaining seconds the user must stay away. It starts at 15, shrinks after short attempts and
     * is reloaded from the config only at 0 or below.
     */
    private var improveTrialTime:Int = 15
    private var trialViewReference: WeakReference<MediaImproveTrialView>? = null
    private var improveCompleteCallback: (()->Unit)? = null
    @Volatile
    private var registerReceiver = false


    /**
     * Reacts only to the target package. It marks the app installed and refreshes the view but
     * does not start timing; that happens on the next initialMediaImproveCheck.
     */
    private var packageInstallCallback = object : PackageInstallCallback {
        override fun packageInstalled(packageName: String) {
            //应用安装成功
            if (packageName == improveParams.appPackage) {
                installStatus = true
                trialViewReference?.get()?.refreshTrialInstall(installStatus,improveParams)
                // Falls back to a generic label when the app name is empty.
                val appName = when{ improveParams.appName.isEmpty() -> "应用"; else -> improveParams.appName}
                MediaToastHelper.showCenterToast("${appName}安装成功！\n点击广告并注册体验即可领取额外奖励")
            }
        }
    }

    fun checkShowMediaImproveTipsPopup(){
        // The current activity is read when the 200 ms delay fires, not when this method is
        // called.
        runMainThreadDelay(200L) {
            val currentActivity = MediaLifecycleCallbacks.currentActivity
            currentActivity?.let { activity ->
                activity.window?.decorView?.let { decorView ->
                    if (activity.isFinishing || activity.isDestroyed) return@runMainThreadDelay
                    // The popup goes only on an activity other than the one hosting the trial
                    // view.
                    if (activity != activityReference?.get()) {
                        showMediaImproveTipsPopup(
                            activity,
                            decorView,
                            improveConfig,
                            improveParams
                        )
                    }
                }
            }
        }
    }

    /**
     * Example: host paused adds host, ad page resumed adds it, ad page paused removes it, host
     * resumed removes host. The set is then empty with activityChangeStatus set, so the run is
     * evaluated.
     */
    private fun handleActivityChange(changedActivityName: String){
        if (startImproveCheck) {
            if (!changedActivityCache.contains(changedActivityName)) {//添加关闭流程
                changedActivityCache.add(changedActivityName)
            } else {//移除打开流程
                changedActivityCache.remove(changedActivityName)
            }
            if (changedActivityCache.isNotEmpty()) {
                activityChangeStatus = true
            }
            MediaPrivateLogger.i(
                classTarget,
                "处理Activity状态变化: Activity=$changedActivityName, StartImproveCheck=${startImproveCheck}, ActivityCache=${changedActivityCache.size}"
            )


            // The popup is dismissed first, whatever the outcome.
            if (changedActivityCache.isEmpty() && activityChangeStatus) {
                improveTipsPopup?.dismiss()
                improveTipsPopup = null
                // Truncates to whole seconds, so 14,900 ms counts as 14.
                val playTrialTime = ((System.currentTimeMillis() - startImproveCheckTime) / 1000).toInt()
                // Uses a strict comparison, so 15 seconds against 15 remaining is not enough.
                if (playTrialTime > improveTrialTime) {//试玩达到时间奖励
                    improveCompleteCallback?.invoke()
                    trialViewReference?.get()?.handleTrialComplete()
                    MediaPrivateLogger.e(
                        classTarget,
                        "非跳出类广告点击的页面展示达到奖励要求: ${System.currentTimeMillis() - startImproveCheckTime}"
                    )
                }else{//试玩时长不足
                    if (installStatus){
                        // With 15 remaining and 9 played, 6 remain. The result never drops below 0
                        // because this branch needs played <= remaining.
                        improveTrialTime -= playTrialTime
                        trialViewReference?.get()?.refreshTrialTime(improveTrialTime,installStatus)
                    }
                    MediaCommonHelper.showMediaImproveToast(SpannableString("试玩时长不足，无法获得奖励"), Gravity.CENTER)
                }
                // Ends the run; later activity changes are ignored until the next start.
                startImproveCheck = false
            }
        }
    }

    private fun initialMediaImproveCheck(){
        changedActivityCache.clear()
        activityChangeStatus  = false
        applicationExitStatus = false
        showImproveToast = true
        // A depleted budget is refilled from the config; any positive leftover carries over.
        if (improveTrialTime <= 0){
            improveTrialTime = improveConfig.trialTime
        }
        // An empty package name counts as installed, so timing can start at once.
        installStatus = if (improveParams.appPackage.isEmpty()) {true}else{MediaPackageHelper.checkApplicationMetaData(improveParams.appPackage)}

        if (improveParams.appPackage.isNotEmpty() && !installStatus){
            if (!registerReceiver) {
                registerReceiver = true
            }
            // Registers for the target package's install event.
            MediaInstallHelper.insertPackageInstallCheck(improveParams.appPackage, packageInstallCallback)
        }

        // Timing starts only when installed. Otherwise the view shows the install state and the
        // run waits.
        if (installStatus){
            startImproveCheck = true
            startImproveCheckTime = System.currentTimeMillis()
        }
        trialViewReference?.get()?.handleStartImproveCheck(installStatus,improveParams)
    }

    private fun handleShowMediaImproveView(activity: Activity) {
        if (MediaImproveManager.checkIgnoredActivityPackage(activity.javaClass.name)) {
            return
        }
        if (activity.isFinishing || activity.isDestroyed) return
        runCatching {
            val decorView =
                activity.findViewById<ViewGroup>(android.R.id.content) ?: return@runCatching
            // Records the host activity so the tips popup avoids it.
            activityReference = WeakReference(activity)
            val improveTrialView = MediaImproveTrialView(activity)
            // Tapping the trial view starts a run through initialMediaImproveCheck. That path
            // leaves improveCompleteCallback as it is.
            improveTrialView.actionCallback = {
                this.initialMediaImproveCheck()
            }
            improveTrialView.initialView(improveConfig, improveParams)
            trialViewReference = WeakReference(improveTrialView)
            trialViewReference?.get()?.let { improveView ->
                decorView.getChildAt(0)?.apply {
                    setBackgroundColor(Color.BLACK)
                    decorView.addView(improveView,FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))
                }
            }
        }.onFailure {
            MediaCommonHelper.handleMediaException(it)
        }
    }

    fun startMediaImproveCheck(completeCallback: (() -> Unit)? = null){
        // The callback is stored after initialisation; initialisation never invokes it.
        this@MediaImproveHelper.initialMediaImproveCheck()
        improveCompleteCallback = completeCallback
    }

    fun destroy() {
        // Drops the view's children and all held references, and dismisses any popup.
        trialViewReference?.get()?.removeAllViews()
        trialViewReference = null
        improveCompleteCallback = null
        activityReference?.clear()
        activityReference = null
        trialViewReference?.clear()
        trialViewReference = null
        improveTipsPopup?.dismiss()
        improveTipsPopup = null
    }

    /**
     * 展示跳出类广告刷新引导弹框
     */
    fun showMediaImproveTipsPopup(activity : Activity,decorView:View?,improveConfig: VortexImproveConfig,improveParams: VortexImproveParams){
        // Dismisses any previous popup so at most one is shown.
        improveTipsPopup?.dismiss()
        improveTipsPopup = null

        if (decorView == null || activity.isFinishing || activity.isDestroyed){
            return
        }
        runCatching {
            improveTipsPopup =
                    MediaImproveTipsPopup(activity,improveConfig, improveParams)
            improveTipsPopup?.show(decorView)
        }.onFailure {
            MediaCommonHelper.handleMediaException(it)
        }
    }

    fun handleApplicationEnter(){
       MediaPrivateLogger.i(classTarget,"处理应用Entry状态: StartImproveCheck=$startImproveCheck")
       // Evaluates only if an exit was recorded during a running check, using the same rule as the
       // activity path.
       if (startImproveCheck && applicationExitStatus){
           applicationExitStatus = false
           val playTrialTime = ((System.currentTimeMillis() - startImproveCheckTime) / 1000).toInt()
           if (playTrialTime > improveTrialTime) {//试玩达到时间奖励
               improveCompleteCallback?.invoke()
               trialViewReference?.get()?.handleTrialComplete()
               MediaPrivateLogger.e(classTarget, "跳出类广告点击的页面展示达到奖励要求: ${System.currentTimeMillis() - startImproveCheckTime}")
           }else{//试玩时长不足
               if (installStatus){
                   improveTrialTime -= playTrialTime
                   trialViewReference?.get()?.refreshTrialTime(improveTrialTime,installStatus)
               }
               MediaCommonHelper.showMediaImproveToast(SpannableString("试玩时长不足，无法获得奖励"), Gravity.CENTER)
           }
           startImproveCheck = false
       }
    }

    fun handleApplicationExit(){
        MediaPrivateLogger.i(classTarget,"处理应用Exit状态: StartImproveCheck=$startImproveCheck ")
        // Outside a running check, exits are ignored.
        if (startImproveCheck){
            applicationExitStatus = true
        }
    }

    fun handleActivityResumed(activity: Activity){
        handleActivityChange(activity.javaClass.name)
        // After recording the switch, the popup is shown once per run while the user is away on a
        // switched activity.
        if (changedActivityCache.isNotEmpty() && activityChangeStatus && showImproveToast){
            showImproveToast = false
            // An ignored activity still uses up the one-shot flag.
            if (MediaImproveManager.checkIgnoredActivityPackage(activity.javaClass.name)) {
                return
            }
            // Together with the inner 200 ms delay, the popup appears about 480 ms later. It is
            // skipped if the app was left meanwhile.
            runMainThreadDelay(280L) {
                if (applicationExitStatus) return@runMainThreadDelay
                checkShowMediaImproveTipsPopup()
            }
        }
    }

    fun handleActivityPaused(activity: Activity){
        handleActivityChange(activity.javaClass.name)
    }

    /**
     * 展示广告Offer
     * */
    fun showMediaImproveReward(mediaImproveReward: VortexImproveReward?){
        // A null reward is ignored.
        if (mediaImproveReward == null) return
        trialViewReference?.get()?.refreshRewardView(mediaImproveReward)
    }

    /**
     * 展示广告领取提升引导流程View
     */
    fun showMediaImproveView(){
        // Waits 1500 ms, then uses whichever activity is current.
        runMainThreadDelay(1500L) {
            val currentActivity = MediaLifecycleCallbacks.currentActivity
            currentActivity?.let { activity ->
                if ( activity.isFinishing || activity.isDestroyed){
                    return@runMainThreadDelay
                }
                handleShowMediaImproveView(activity)
            }
        }
    }
}
