/*
 * Runs a single-slot reward task for feed ads. requestRewardAd loads one flow media, and
 * onMediaLoaded routes it by the runtime type of its media instance to a BQT, YLH or CSJ branch.
 * Each branch fetches a reward config before storing the media and reporting true or false to the
 * caller's callback. Because this is an object, every field is process-wide state shared by all
 * callers, and a later request replaces the callback, task and media of an earlier one. After
 * success, callers use insertTaskListener and one of the handleRequestTaskAward methods, while
 * isInCooldown and isAwardWindowExpired read the timestamps those steps record.
 */
package com.torbebex.reader.adapter.task

import android.app.Activity
import com.torbebex.basic.bean.response.MediaRewardConfig
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.dialog.ReadWithdrawAwardDialog
import com.torbebex.reader.manager.report.ReportManager
import com.calmeno.novel.dialog.CommonRewardDialog
import com.mitabex.basic.ext.toJson
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.google.gson.JsonObject
import com.media.vortex.baiQingTeng.BQTFlowMedia
import com.media.vortex.basic.bridge.task.MediaTaskStatus
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.media.vortex.basic.bridge.task.VortexMediaTaskStatusListener
import com.media.vortex.gromore.GMFlowMedia
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.media.vortex.youLiangHui.YLHFlowMedia
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.ralterio.kit.mob.extension.buildFlowExtra
import net.ralterio.kit.mob.loader.MobListFlowMediaLoaderHelper

object TaskRewardHelperMarge {

    /**
     * Simple class name used as the tag for both Logger and YouthLogger output.
     */
    private val classTarget = TaskRewardHelperMarge::class.java.simpleName

    /**
     * Holds the media whose reward config has arrived. Assigning a non-null value stamps
     * flowLoadTime; assigning null leaves the last stamp in place, so the cooldown keeps counting
     * from the last successful load.
     */
    var flowMedia: VortexFlowMedia? = null
        set(value) {
            field = value
            if (value != null) {
                flowLoadTime = System.currentTimeMillis()
            }
        }
    /**
     * Task of the media being handled. It is set as soon as a load is routed, before its config
     * arrives, and is destroyed at the start of the next accepted request.
     */
    var task: VortexFlowMediaTask? = null
    /**
     * Config from the last successful fetch. A new request does not clear it, so the award methods
     * read the previous value until a new config replaces it.
     */
    var rewardConfig: MediaRewardConfig? = null

    /**
     * Guards against overlapping loads. It is set when a request is accepted and cleared on each
     * terminal path: load failure, unknown media type, missing task, or the config result.
     */
    @Volatile
    private var requesting = false
    /**
     * The requestRewardAd parameter of the same name shadows this field, and that method only ever
     * assigns it the empty string.
     */
    var positionId: String = ""

    /**
     * Single-award latch. Each handleRequestTaskAward method returns at once while it is true and
     * sets it before calling the award endpoint.
     */
    private var awardInProgress = false

    /** 信息流广告设置成功时记录时间戳，用于冷却期判断 */
    private var flowLoadTime: Long = 0

    /**
     * Callback of the most recent requestRewardAd call. It is replaced even when that call is
     * rejected as already in flight.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null

    // ===== 试玩状态（YLH 下载类） =====
    private var trialStartTime: Long = 0
    /**
     * Chooses which cooldown setting isInCooldown reads. It is set by startTrialMode or
     * setTrialMode and cleared on every accepted request.
     */
    private var trialMode: Boolean = false
    /** 试玩激活标记，激活时页面恢复才检查时长并调奖励接口 */
    private var trialActive: Boolean = false
    /** 奖励领取窗口计时基准 */
    private var awardStartTime: Long = 0

    /**
     * Starts one load for positionId and reports through resultCallback once a reward config is
     * stored. Example: a second call made while the first is loading stores its callback and
     * returns, so one answer arrives, delivered to the second callback.
     */
    fun requestRewardAd(
        activity: Activity,
        positionId: String,
        resultCallback: (Boolean) -> Unit
    ) {
        this.resultCallback = resultCallback

        // 检查是否正在请求中
        if (requesting) {
            Logger.t(classTarget).d("信息流广告正在请求中: PositionId=$positionId")
            return
        }

        // An empty position id fails at once through the callback without touching the existing
        // task, media or config.
        if (positionId.isEmpty()) {
            requesting = false
            this.resultCallback?.invoke(false)
            return
        }

        this.positionId = ""
        requesting = true
        trialMode = false

        Logger.t(classTarget).d("发起信息流广告请求: PositionId=$positionId")

        // The previous task is destroyed and dropped before loading, so until the new load is
        // routed, onActivityResume returns early and the listener methods find no task.
        task?.destroy()
        task = null

        // Each of the two callbacks ends either in a handler that clears requesting or in a
        // platform branch that does.
        MobListFlowMediaLoaderHelper().loadFlowMedia(
            activity = activity,
            sceneId = "",
            positionId = positionId,
            onFailure = { code, message ->
                onLoadFailed(code, message)
            },
            onSuccess = { listFlowMedia ->
                onMediaLoaded(listFlowMedia)
            }
        )
    }

    /**
     * Resets the per-media award and trial state, then routes by the concrete type returned by
     * loadMediaInstance(); GMFlowMedia goes to the CSJ branch.
     */
    private fun onMediaLoaded(listFlowMedia: VortexFlowMedia) {
        YouthLogger.log(classTarget, "信息流广告请求成功: Platform=${listFlowMedia.platform}")
        awardInProgress = false
        trialStartTime = 0
        trialActive = false
        // The old media is released here, but the new one is stored only through the flowMedia setter once
        // its reward config arrives, so until then flowMedia is null.
        flowMedia?.destroy()
        flowMedia = null

        when (listFlowMedia.loadMediaInstance()) {
            is BQTFlowMedia -> handleBqtFlow(listFlowMedia)
            is YLHFlowMedia -> handleYlhFlow(listFlowMedia)
            is GMFlowMedia -> handleCsjFlow(listFlowMedia)
            else -> {
                // Any other media type ends the request as a failure, and the loaded media is not
                // kept.
                YouthLogger.log(classTarget, "信息流广告平台非百青藤/优量汇平台: Platform=${listFlowMedia.platform}")
                requesting = false
                resultCallback?.invoke(false)
            }
        }
    }

    /**
     * Ends the request as failed, with no change to task, media or config.
     */
    private fun onLoadFailed(code: Int, message: String) {
        YouthLogger.log(classTarget, "信息流广告请求失败: Code=$code, Message=$message")
        requesting = false
        resultCallback?.invoke(false)
    }

    // ═══════════════════════════════════════════════════════════════
    //  百青藤流程
    // ═══════════════════════════════════════════════════════════════

    fun handleBqtFlow(listFlowMedia: VortexFlowMedia) {
        // The unchecked cast relies on onMediaLoaded having matched BQTFlowMedia; passing another
        // media type to this public method throws ClassCastException.
        val bqtTask =
            (listFlowMedia.loadMediaInstance() as BQTFlowMedia).vortexFlowMediaTask
        // The task is stored before the config fetch, so it is live while flowMedia is still null.
        task = bqtTask
        if (bqtTask != null) {
            // Whether the task is a download task is passed to the config fetch as taskFlag.
            requestTaskRewardConfigBQT(listFlowMedia, TaskRewardHelper.isDownloadTask(bqtTask)) { rewardConfig ->
                onBqtRewardConfig(listFlowMedia, rewardConfig)
            }
        } else {
            YouthLogger.log(classTarget, "百青藤信息流广告任务无效～")
            requesting = false
            resultCallback?.invoke(false)
        }
    }

    /**
     * Runs the fetch in a fresh coroutine scope on the main dispatcher, so resultCallback is
     * invoked on the main thread. The three requestTaskRewardConfig methods differ only in the
     * platform string passed to fetchRewardConfig.
     */
    fun requestTaskRewardConfigBQT(
        listFlowMedia: VortexFlowMedia,
        taskFlag: Boolean,
        resultCallback: (MediaRewardConfig?) -> Unit
    ) {
        val extra = listFlowMedia.buildFlowExtra("")
        CoroutineScope(Dispatchers.Main).launch {
            val config = TaskRewardHelper.fetchRewardConfig("BQT", extra, taskFlag)
            resultCallback(config)
        }
    }

    /**
     * requesting is cleared before either outcome is reported, so a caller may start another
     * request from inside the callback.
     */
    private fun onBqtRewardConfig(listFlowMedia: VortexFlowMedia, result: MediaRewardConfig?) {
        YouthLogger.log(classTarget, "请求百青藤任务奖励配置结果: RewardConfig=$result")
        requesting = false
        if (result != null) {
            // The config and media are saved before the callback reports true, so the caller can
            // read them at once. The flowMedia setter also starts the cooldown clock.
            rewardConfig = result
            flowMedia = listFlowMedia
            resultCallback?.invoke(true)
            // The daily counter is raised only on success and only after the caller has been told.
            // Example: a callback that reads a count of 3 sees 3, and it becomes 4 right after.
            val todayCount = CommonParamsUtil.getFlowTaskTodayCount()
            todayCount.set(todayCount.get() + 1)
        } else {
            resultCallback?.invoke(false)
        }
    }

    /**
     * 百青藤场景：注册任务状态回调。
     */
    fun insertTaskListenerBQT(activity: Activity) {
        // Only logs. Unlike the CSJ listener, a finished state here does not call
        // handleRequestTaskAwardBQT.
        task?.insertMediaTaskStatusListener(object : VortexMediaTaskStatusListener {
            override fun onMediaTaskStatusChanged(vortexMediaTask: VortexFlowMediaTask, status: MediaTaskStatus) {
                when (status) {
                    MediaTaskStatus.STATUS_VIEWED -> {
                        YouthLogger.log(classTarget, "百青藤信息流广告任务被观看～")
                    }
                    MediaTaskStatus.STATUS_FINISHED -> {
                        YouthLogger.log(classTarget, "百青藤信息流广告任务已触发奖励~")
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Sends one award request for the stored config and media, then picks a dialog by the result's
     * scoreType: 0 shows CommonRewardDialog.showWithLimit, and any other value shows
     * ReadWithdrawAwardDialog. A null result shows nothing and leaves awardInProgress true.
     */
    fun handleRequestTaskAwardBQT(activity: Activity) {
        if (awardInProgress) return
        awardInProgress = true
        // Marks the start of the window that isAwardWindowExpired measures.
        awardStartTime = System.currentTimeMillis()
        // With no config, the request goes out with an empty action and with zero for both score
        // and score type.
        val action = rewardConfig?.rewardAction ?: ""
        val mediaExtra = flowMedia?.buildFlowExtra()
        val extraParams = hashMapOf<String, Any>(
            "reward_score" to (rewardConfig?.score ?: 0),
            "score_type" to (rewardConfig?.scoreType ?: 0)
        )
        CoroutineScope(Dispatchers.Main).launch {
            // async followed at once by await runs the call in sequence, the same as calling
            // awardTask directly in this coroutine.
            val job = async {
                TaskRewardHelper.awardTask(action, mediaExtra, extraParams)
            }
            val taskResult = job.await()
            if (taskResult != null) {
                if (taskResult.scoreType == 0) {
                    CommonRewardDialog.showWithLimit(activity, taskResult)
                } else {
                    ReadWithdrawAwardDialog(activity).showReward(taskResult)
                }
            }
        }

        // The completion event is reported right after the launch, before the award call returns
        // and whether or not it succeeds.
        ReportManager.reportEventCollect(
            "bqtTask",
            toJson(JsonObject().apply {
                addProperty("scene", "task")
                addProperty("action", "complete")
            })
        )
    }

    /**
     * Within this object, only this setter and a new media load reopen the latch after an award
     * has started.
     */
    fun setAwardInProgress(value: Boolean) { awardInProgress = value }
    fun isAwardInProgress(): Boolean = awardInProgress

    // ═══════════════════════════════════════════════════════════════
    //  穿山甲流程
    // ═══════════════════════════════════════════════════════════════

    fun handleCsjFlow(listFlowMedia: VortexFlowMedia) {
        // The type check turns a non-GM media into null and the invalid-task path rather than a
        // cast failure; also() stores the task as a side effect of the lookup.
        val csjTask = if (listFlowMedia.loadMediaInstance() is GMFlowMedia) {
            (listFlowMedia.loadMediaInstance() as GMFlowMedia).vortexFlowMediaTask.also { task = it }
        } else {
            null
        }
        if (csjTask != null) {
            requestTaskRewardConfigCSJ(listFlowMedia, TaskRewardHelper.isDownloadTask(csjTask)) { rewardConfig ->
                onCsjRewardConfig(listFlowMedia, rewardConfig)
            }
        } else {
            YouthLogger.log(classTarget, "穿山甲信息流广告任务无效～")
            requesting = false
            resultCallback?.invoke(false)
        }
    }

    fun requestTaskRewardConfigCSJ(
        listFlowMedia: VortexFlowMedia,
        taskFlag: Boolean,
        resultCallback: (MediaRewardConfig?) -> Unit
    ) {
        val extra = listFlowMedia.buildFlowExtra("")
        CoroutineScope(Dispatchers.Main).launch {
            val config = TaskRewardHelper.fetchRewardConfig("CSJ", extra, taskFlag)
            resultCallback(config)
        }
    }

    /**
     * Same steps as the BQT handler: requesting is cleared, then the config and media are stored,
     * the caller is told, and the daily count is raised.
     */
    private fun onCsjRewardConfig(listFlowMedia: VortexFlowMedia, result: MediaRewardConfig?) {
        YouthLogger.log(classTarget, "请求穿山甲任务奖励配置结果: RewardConfig=$result")
        requesting = false
        if (result != null) {
            rewardConfig = result
            flowMedia = listFlowMedia
            resultCallback?.invoke(true)
            val todayCount = CommonParamsUtil.getFlowTaskTodayCount()
            todayCount.set(todayCount.get() + 1)
        } else {
            resultCallback?.invoke(false)
        }
    }

    /**
     * 穿山甲场景：注册任务状态回调。
     */
    fun insertTaskListenerCSJ(activity: Activity) {
        task?.insertMediaTaskStatusListener(object : VortexMediaTaskStatusListener {
            override fun onMediaTaskStatusChanged(vortexMediaTask: VortexFlowMediaTask, status: MediaTaskStatus) {
                when (status) {
                    MediaTaskStatus.STATUS_INSTALLED -> {
                        YouthLogger.log(classTarget, "穿山甲信息流广告任务已激活~")
                    }
                    // This is the only listener in this object that triggers the award itself.
                    // Repeated finished events are absorbed by the awardInProgress latch.
                    MediaTaskStatus.STATUS_FINISHED -> handleRequestTaskAwardCSJ(activity)
                    else -> {}
                }
            }
        })
    }

    /**
     * Same as the BQT award flow except for the reported event name.
     */
    fun handleRequestTaskAwardCSJ(activity: Activity) {
        if (awardInProgress) return
        awardInProgress = true
        awardStartTime = System.currentTimeMillis()
        val action = rewardConfig?.rewardAction ?: ""
        val mediaExtra = flowMedia?.buildFlowExtra()
        val extraParams = hashMapOf<String, Any>(
            "reward_score" to (rewardConfig?.score ?: 0),
            "score_type" to (rewardConfig?.scoreType ?: 0)
        )
        CoroutineScope(Dispatchers.Main).launch {
            val job = async {
                TaskRewardHelper.awardTask(action, mediaExtra, extraParams)
            }
            val taskResult = job.await()
            if (taskResult != null) {
                if (taskResult.scoreType == 0) {
                    CommonRewardDialog.showWithLimit(activity, taskResult)
                } else {
                    ReadWithdrawAwardDialog(activity).showReward(taskResult)
                }
            }
        }
        ReportManager.reportEventCollect(
            "csjTask",
            toJson(JsonObject().apply {
                addProperty("scene", "task")
                addProperty("action", "complete")
            })
        )
    }

    // ═══════════════════════════════════════════════════════════════
    //  优量汇流程
    // ═══════════════════════════════════════════════════════════════

    fun handleYlhFlow(listFlowMedia: VortexFlowMedia) {
        // As with BQT, the cast relies on the type match made in onMediaLoaded.
        val ylhTask =
            (listFlowMedia.loadMediaInstance() as YLHFlowMedia).vortexFlowMediaTask
        task = ylhTask
        if (ylhTask != null) {
            requestTaskRewardConfigYLH(listFlowMedia, TaskRewardHelper.isDownloadTask(ylhTask)) { rewardConfig ->
                onYlhRewardConfig(listFlowMedia, rewardConfig)
            }
        } else {
            YouthLogger.log(classTarget, "优量汇信息流广告任务无效～")
            requesting = false
            resultCallback?.invoke(false)
        }
    }

    fun requestTaskRewardConfigYLH(
        listFlowMedia: VortexFlowMedia,
        taskFlag: Boolean,
        resultCallback: (MediaRewardConfig?) -> Unit
    ) {
        val extra = listFlowMedia.buildFlowExtra("")
        CoroutineScope(Dispatchers.Main).launch {
            val config = TaskRewardHelper.fetchRewardConfig("YLH", extra, taskFlag)
            resultCallback(config)
        }
    }

    private fun onYlhRewardConfig(listFlowMedia: VortexFlowMedia, result: MediaRewardConfig?) {
        YouthLogger.log(classTarget, "请求优量汇任务奖励配置结果: RewardConfig=$result")
        requesting = false
        if (result != null) {
            rewardConfig = result
            flowMedia = listFlowMedia
            resultCallback?.invoke(true)
            val todayCount = CommonParamsUtil.getFlowTaskTodayCount()
            todayCount.set(todayCount.get() + 1)
        } else {
            resultCallback?.invoke(false)
        }
    }

    /**
     * 优量汇场景：注册任务状态回调。
     */
    fun insertTaskListenerYLH(activity: Activity) {
        // Only logs. In this object, the YLH award is requested from onActivityResume or by a
        // direct call to handleRequestTaskAwardYLH.
        task?.insertMediaTaskStatusListener(object : VortexMediaTaskStatusListener {
            override fun onMediaTaskStatusChanged(vortexMediaTask: VortexFlowMediaTask, status: MediaTaskStatus) {
                when (status) {
                    MediaTaskStatus.STATUS_DOWNLOADED -> {
                        YouthLogger.log(classTarget, "优量汇信息流广告任务下载完成～")
                    }
                    MediaTaskStatus.STATUS_FINISHED -> {
                        YouthLogger.log(classTarget, "优量汇信息流广告任务完成～")
                    }
                    else -> {}
                }
            }
        })
    }

    /** 进入试玩模式并记录试玩开始时间 */
    fun startTrialMode() {
        trialMode = true
        // This timestamp is the start point for the duration onActivityResume compares against
        // downloadTime.
        trialStartTime = System.currentTimeMillis()
        trialActive = false
    }

    fun setTrialMode(value: Boolean) { trialMode = value }
    fun isTrialMode(): Boolean = trialMode

    /**
     * 优量汇奖励领取逻辑。
     */
    fun handleRequestTaskAwardYLH(activity: Activity) {
        if (awardInProgress) return
        awardInProgress = true
        awardStartTime = System.currentTimeMillis()
        val action = rewardConfig?.rewardAction ?: ""
        val mediaExtra = flowMedia?.buildFlowExtra()
        val extraParams = hashMapOf<String, Any>(
            "reward_score" to (rewardConfig?.score ?: 0),
            "score_type" to (rewardConfig?.scoreType ?: 0)
        )
        CoroutineScope(Dispatchers.Main).launch {
            val job = async {
                TaskRewardHelper.awardTask(action, mediaExtra, extraParams)
            }
            val taskResult = job.await()
            if (taskResult != null) {
                if (taskResult.scoreType == 0) {
                    CommonRewardDialog.showWithLimit(activity, taskResult)
                } else {
                    ReadWithdrawAwardDialog(activity).showReward(taskResult)
                }
            }
        }

        ReportManager.reportEventCollect(
            "ylhTask",
            toJson(JsonObject().apply {
                addProperty("scene", "task")
                addProperty("action", "complete")
            })
        )
    }

    /** 页面恢复时检查优量汇试玩时长是否满足领奖条件 */
    fun onActivityResume(activity: Activity?) {
        // Without a task or an activity, nothing happens, including forwarding the resume to the
        // media task.
        if (task == null || activity == null) return
        val mediaCore = flowMedia?.loadMediaInstance()
        if (mediaCore is YLHFlowMedia) {
            // Only YLH media get the resume forwarded to their task.
            task?.handleActivityResume()
        }
        if (trialActive) {
            val duration = System.currentTimeMillis() - trialStartTime
            val rewardTaskConfig = ModuleMediaConfigHelper.getYlhRewardTaskConfig()
            // downloadTime is in seconds and defaults to 10 when there is no config. Example: with
            // the default, resuming 8000 ms after the trial start gives 8000 < 10000 and a
            // shortfall toast, while resuming after 12000 ms requests the award.
            val targetDuration = rewardTaskConfig?.downloadTime ?: 10
            if (duration >= targetDuration * 1000L) {
                YouthLogger.log(classTarget, "优量汇下载类激励任务试玩时长满足条件~")
                if (!awardInProgress) {
                    handleRequestTaskAwardYLH(activity)
                }
            } else {
                ToastUtil.show("体验时长不足${targetDuration}秒~")
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  冷却期
    // ═══════════════════════════════════════════════════════════════

    /**
     * 距离上次设置信息流广告不足冷却间隔时返回 true。
     * 试玩模式使用单独的冷却间隔配置。
     */
    fun isInCooldown(): Boolean {
        if (!trialMode) {
            val elapsed = System.currentTimeMillis() - flowLoadTime
            // A missing setting gives 0, which means no cooldown. Before any success flowLoadTime
            // is 0, so elapsed is very large and the result is false. Example: with a 30 s setting
            // and media set 12 s ago, 12000 < 30000 returns true.
            if (elapsed < (ModuleMediaConfigHelper.getCooldownSeconds() ?: 0) * 1000L) {
                return true
            }
        } else {
            // The trial cooldown is also measured from flowLoadTime, not from trialStartTime.
            val cooldownSec = ModuleMediaConfigHelper.getTrialCooldownSeconds() ?: 0
            if (System.currentTimeMillis() - flowLoadTime < cooldownSec * 1000L) {
                return true
            }
        }
        return false
    }

    /**
     * True once more than the configured award window has passed since the last award attempt
     * started. With no setting the window is 0, and before any award awardStartTime is 0, so both
     * cases read as expired.
     */
    fun isAwardWindowExpired(): Boolean {
        val elapsed = System.currentTimeMillis() - awardStartTime
        return elapsed > (ModuleMediaConfigHelper.getAwardWindowSeconds() ?: 0) * 1000L
    }

    fun insertTaskListener(activity: Activity) {
        // Routes on the stored media, so nothing is registered until a config has arrived and
        // flowMedia has been set.
        when (flowMedia?.loadMediaInstance()) {
            is BQTFlowMedia -> insertTaskListenerBQT(activity)
            is YLHFlowMedia -> insertTaskListenerYLH(activity)
            is GMFlowMedia -> insertTaskListenerCSJ(activity)
            else -> {}
        }
    }

    /** 信息流广告请求中标志 */
    fun isRequesting(): Boolean = requesting

    /**
     * Overrides the guard from outside. Clearing it while a load is pending lets a new request
     * start, and both loads then report to the newest callback.
     */
    fun setRequesting(value: Boolean) { requesting = value }

}
