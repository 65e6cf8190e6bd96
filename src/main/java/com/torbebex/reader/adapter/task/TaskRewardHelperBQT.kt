/*
 * Loads a single Baidu feed ad for a task slot, fetches its reward config and, once the ad's own
 * task reports completion, claims the reward and shows a result dialog. All state lives in this
 * singleton: requestFlowMediaReward starts a load, onFlowMediaLoaded checks the platform and task,
 * and onRewardConfigResult stores the ad and notifies the caller. insertTaskListener must be
 * called after a successful load so that completion reaches handleRequestTaskAward. isInCooldown
 * and isAwardExpired read the timestamps left by these steps.
 */
package com.torbebex.reader.adapter.task

import android.app.Activity
import com.torbebex.basic.bean.response.MediaRewardConfig
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.dialog.ReadWithdrawAwardDialog
import com.torbebex.reader.manager.report.ReportManager
import com.calmeno.novel.dialog.CommonRewardDialog
import com.mitabex.basic.ext.toJsonString
import com.renrezo.base.utils.YouthLogger
import com.google.gson.JsonObject
import com.media.vortex.baiQingTeng.BQTFlowMedia
import com.media.vortex.basic.bridge.task.MediaState
import com.media.vortex.basic.bridge.task.MediaTaskStatusListener
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.ralterio.kit.mob.extension.buildFlowExtra
import net.ralterio.kit.mob.loader.MobListFlowMediaLoaderHelper

/**
 * 任务信息流广告管理
 */
object TaskRewardHelperBQT {
    /**
     * Used as the log tag for every message here.
     */
    private val classTarget = TaskRewardHelperBQT::class.java.simpleName

    /**
     * 信息流广告请求中
     */
    @Volatile
    var requesting = false

    /**
     * 奖励请求中
     */
    var awardRunning = false

    /**
     * 是否已经降级
     */
    var fallback = false

    var positionId = ""

    /**
     * 信息流广告实体类
     */
    var flowMedia: VortexFlowMedia? = null
        set(value) {
            // The timestamp is stamped only when a non-null ad is stored, so clearing the ad keeps
            // the previous time for isInCooldown.
            field = value
            if (value != null) {
                lastRequestTime = System.currentTimeMillis()
            }
        }

    var flowMediaTask: VortexFlowMediaTask? = null

    var rewardConfig: MediaRewardConfig? = null

    /**
     * Holds only the latest caller's callback; each request overwrites it.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null

    private var lastRequestTime = 0L

    private var lastAwardTime = 0L

    /**
     * Makes isInCooldown use the fallback interval until the next request resets the flag.
     */
    fun markFallback() {
        fallback = true
    }

    /**
     * 添加信息流任务状态监听
     */
    fun insertTaskListener(activity: Activity) {
        // Checks the task's mediaState rather than the status argument; awardRunning in
        // handleRequestTaskAward absorbs repeated completion events.
        flowMediaTask?.insertMediaTaskStatusListener(object : MediaTaskStatusListener {
            override fun onTaskStatusChanged(status: Int) {
                Logger.t(classTarget).w("信息流任务状态更新: " + flowMediaTask?.mediaState)
                if (flowMediaTask?.mediaState == MediaState.COMPLETE_TASK_STATE) {
                    handleRequestTaskAward(activity)
                }
            }
        })
    }

    /**
     * 请求信息流广告
     */
    fun requestFlowMediaReward(
        activity: Activity, positionId: String, resultCallback: (Boolean) -> Unit
    ) {
        // The callback is replaced before the busy check, so a caller arriving mid-request
        // receives the outcome of the load already in flight.
        this.resultCallback = resultCallback
        if (requesting) {
            Logger.t(classTarget).w("信息流广告正在请求中: PositionId=$positionId")
            return
        }

        // An empty id fails at once without touching the current ad or task.
        if (positionId.isEmpty()) {
            requesting = false
            this.resultCallback?.invoke(false)
            return
        }

        this.positionId = ""

        requesting = true
        fallback = false
        Logger.t(classTarget).w("发起信息流广告请求: PositionId=$positionId")
        // 请求广告
        flowMediaTask?.destroy()
        // The old task is dropped before loading so a stale listener cannot award against the new
        // ad.
        flowMediaTask = null
        // Exactly one of the two lambdas is expected to run, and each path clears requesting
        // before notifying.
        MobListFlowMediaLoaderHelper().loadFlowMedia(activity, "", positionId,
            false, { code, message ->
                onFlowMediaError(code, message)
            }, { listFlowMedia ->
                onFlowMediaLoaded(listFlowMedia)
            })
    }

    private fun onFlowMediaError(code: Int, message: String) {
        YouthLogger.log(
            classTarget, "信息流广告请求失败: Code=$code, Message=$message"
        )
        requesting = false
        resultCallback?.invoke(false)
    }

    private fun onFlowMediaLoaded(listFlowMedia: VortexFlowMedia) {
        YouthLogger.log(
            classTarget, "信息流广告请求成功: Platform=${listFlowMedia.platform}"
        )
        // Re-arms awarding for the newly loaded ad.
        awardRunning = false
        flowMedia?.destroy()
        flowMedia = null
        // This local shadows the property, which is only assigned after a reward config arrives.
        val flowMedia = listFlowMedia.loadMediaInstance()

        if (flowMedia is BQTFlowMedia) {
            flowMediaTask = flowMedia.vortexFlowMediaTask
            if (flowMediaTask != null) {
                // The second argument tells the config fetch whether the task counts as a download
                // task.
                requestTaskRewardConfig(
                    listFlowMedia, TaskRewardHelper.isDownloadTask(
                        flowMediaTask!!
                    )
                ) { rewardConfig ->
                    onRewardConfigResult(listFlowMedia, rewardConfig)
                }
            } else {
                YouthLogger.log(
                    classTarget, "百青藤信息流广告任务无效～"
                )
                requesting = false
                resultCallback?.invoke(false)
            }
        } else {
            YouthLogger.log(
                classTarget, "信息流广告平台非百青藤平台: Platform=${listFlowMedia.platform}"
            )
            requesting = false
            resultCallback?.invoke(false)
        }
    }

    /**
     * 任务奖励配置请求结果，成功时保存广告并累计当日次数
     */
    private fun onRewardConfigResult(listFlowMedia: VortexFlowMedia, rewardConfig: MediaRewardConfig?) {
        YouthLogger.log(
            classTarget, "请求百青藤任务奖励配置结果: RewardConfig=$rewardConfig"
        )
        // Cleared before the callback so the caller may immediately start another request.
        requesting = false
        if (rewardConfig != null) {
            this.rewardConfig = rewardConfig
            flowMedia = listFlowMedia
            resultCallback?.invoke(true)
            // The daily counter rises only on success and after the caller is notified.
            val todayCount = CommonParamsUtil.getTaskFlowRewardCount()
            todayCount.set(todayCount.get() + 1)
        } else {
            resultCallback?.invoke(false)
        }
    }

    /**
     * 请求任务奖励配置
     */
    fun requestTaskRewardConfig(
        listFlowMedia: VortexFlowMedia, taskCompleted: Boolean,
        resultCallback: (MediaRewardConfig?) -> Unit
    ) {
        val extra = listFlowMedia.buildFlowExtra("")
        // Each call launches in a new main-thread scope, so the callback runs on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            resultCallback(TaskRewardHelper.fetchRewardConfig("BQT", extra, taskCompleted))
        }
    }

    fun handleRequestTaskAward(activity: Activity) {
        // awardRunning is reset only when a new ad loads, so each loaded ad claims at most once.
        if (awardRunning) {
            return
        }
        awardRunning = true
        lastAwardTime = System.currentTimeMillis()

        // Missing config yields an empty action and a score and type of 0.
        val rewardAction = rewardConfig?.rewardAction ?: ""
        //获取上报流媒体扩展信息
        val extra = flowMedia?.buildFlowExtra()
        val rewardScore = rewardConfig?.score ?: 0
        val scoreType = rewardConfig?.scoreType ?: 0
        val extraMap = HashMap<String, Any>()
        extraMap["reward_score"] = rewardScore
        extraMap["score_type"] = scoreType
        CoroutineScope(Dispatchers.Main).launch {
            val job = async {
                TaskRewardHelper.awardTask(rewardAction, extra, extraMap)
            }
            // A null result ends silently and leaves awardRunning set.
            val rewardResult = job.await() ?: return@launch
            // Score type 0 shows the common reward dialog; any other value shows the withdraw
            // dialog.
            if (rewardResult.scoreType == 0) {
                CommonRewardDialog.showWithLimit(activity, rewardResult)
            } else {
                ReadWithdrawAwardDialog(activity).showReward(rewardResult)
            }
        }
        // The completion event is reported right away, without waiting for the award coroutine.
        val jsonObject = JsonObject()
        jsonObject.addProperty("scene", "task")
        jsonObject.addProperty("action", "complete")
        ReportManager.reportEventCollect("bqtTask", jsonObject.toJsonString())
    }

    /**
     * 是否请求冷却
     */
    fun isInCooldown(): Boolean {
        // The interval is in seconds: with 30 configured and 12 000 ms elapsed, 12 000 < 30 000,
        // so it is still cooling. A null setting gives 0, which never cools.
        return if (!fallback) {
            val interval = System.currentTimeMillis() - lastRequestTime
            interval < (ModuleMediaConfigHelper.getTaskFlowInterval() ?: 0) * 1000L
        } else {
            val interval = System.currentTimeMillis() - lastRequestTime
            interval < (ModuleMediaConfigHelper.getTaskFlowFallbackInterval() ?: 0) * 1000L
        }
    }

    fun isAwardExpired(): Boolean {
        //任务完成奖励过期时间
        val interval = System.currentTimeMillis() - lastAwardTime
        // With 600 configured, more than 600 000 ms since the last claim counts as expired; before
        // any claim lastAwardTime is 0, so the award reads as expired.
        return interval > (ModuleMediaConfigHelper.getTaskAwardExpireTime() ?: 0) * 1000L
    }

}
