/*
 * Loads a feed ad for a position, keeps it only if it is a GroMore ad that carries a task, fetches
 * that task's reward config, and then claims and shows the reward when the task finishes. All
 * state lives in this singleton and is shared by every caller. requestFlowReward fills flowMedia,
 * flowTask and rewardConfig. insertTaskListener must run after it succeeds, so the listener
 * attaches to the new task. The finished status then calls handleRequestTaskAward. The load and
 * award timestamps feed the window and cooldown checks.
 */
package com.torbebex.reader.adapter.task

import android.app.Activity
import com.media.vortex.basic.bridge.task.MediaTaskStatus
import com.media.vortex.basic.bridge.task.VortexMediaTaskStatusListener
import com.torbebex.basic.bean.response.MediaRewardConfig
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.dialog.ReadWithdrawAwardDialog
import com.torbebex.reader.manager.report.ReportManager
import com.calmeno.novel.dialog.CommonRewardDialog
import com.mitabex.basic.ext.toJson
import com.renrezo.base.utils.YouthLogger
import com.google.gson.JsonObject
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.media.vortex.gromore.GMFlowMedia
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.ralterio.kit.mob.extension.buildFlowExtra
import net.ralterio.kit.mob.loader.MobListFlowMediaLoaderHelper

object TaskRewardHelperCSJ {

    private val classTarget: String = TaskRewardHelperCSJ::class.java.simpleName

    /**
     * Set only when a config fetch returns non-null. The award reads its action, score and
     * scoreType, falling back to "" and 0 when it is null.
     */
    var rewardConfig: MediaRewardConfig? = null

    private var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * True from the start of a request until a failure or a config result. A call made while it is
     * true only replaces the stored callback and returns.
     */
    @Volatile
    var requesting = false

    var message = ""

    var flowMedia: VortexFlowMedia? = null
        set(value) {
            field = value
            // A non-null assignment stamps lastLoadTime. Clearing to null keeps the old stamp.
            if (value != null) {
                lastLoadTime = System.currentTimeMillis()
            }
        }

    var flowTask: VortexFlowMediaTask? = null

    /**
     * Blocks a second award for the same ad. It is reset to false only when a new ad loads
     * successfully.
     */
    var handling = false

    var useAltInterval = false

    private var lastAwardTime: Long = 0

    private var lastLoadTime: Long = 0

    /**
     * Each requestFlowReward resets the flag to false, so call this after the request.
     */
    fun enableAltInterval() {
        useAltInterval = true
    }

    fun insertTaskListener(activity: Activity) {
        // Does nothing when no task is held.
        flowTask?.insertMediaTaskStatusListener(taskStatusListener(activity))
    }

    /**
     * 任务完成时领奖
     */
    private fun taskStatusListener(activity: Activity) = object : VortexMediaTaskStatusListener {
        override fun onMediaTaskStatusChanged(vortexMediaTask: VortexFlowMediaTask, status: MediaTaskStatus) {
            // Other statuses are ignored.
            if (status == MediaTaskStatus.STATUS_FINISHED) handleRequestTaskAward(activity)
        }
    }

    fun handleRequestTaskAward(activity: Activity) {
        // A repeated finish event for the same ad returns here without a second claim or report.
        if (handling) return
        handling = true
        lastAwardTime = System.currentTimeMillis()
        val action = rewardConfig?.rewardAction ?: ""
        val mediaExtra = flowMedia?.buildFlowExtra()
        val extraParams = HashMap<String, Any>()
        extraParams["reward_score"] = rewardConfig?.score ?: 0
        val rewardScoreType = rewardConfig?.scoreType ?: 0
        extraParams["score_type"] = rewardScoreType
        // The award runs on a Main-thread coroutine, so the report below is sent straight away,
        // before the award result is known. A null award shows no dialog.
        CoroutineScope(Dispatchers.Main).launch {
            val job = async { TaskRewardHelper.awardTask(action, mediaExtra, extraParams) }
            val rewardInfo = job.await()
            if (rewardInfo == null) {
                return@launch
            } else {
                // scoreType 0 uses the limited common dialog; any other value uses the withdraw
                // dialog.
                when (rewardInfo.scoreType) {
                    0 -> CommonRewardDialog.showWithLimit(activity, rewardInfo)
                    else -> ReadWithdrawAwardDialog(activity).showReward(rewardInfo)
                }
            }
        }
        ReportManager.reportEventCollect(
            "csjTask", JsonObject().apply {
                this.addProperty("scene", "task")
                this.addProperty("action", "complete")
            }.toJson()
        )
    }

    fun isWithinRewardWindow(): Boolean {
        // Picks the alternate window when useAltInterval is set. A null setting becomes 0, which
        // makes the check always false.
        val interval = if (!useAltInterval) ModuleMediaConfigHelper.getRewardWindowSeconds()
            ?: 0 else ModuleMediaConfigHelper.getAltRewardWindowSeconds() ?: 0
        // For example, with a 30 s window and an ad loaded 10 s ago, 10000 < 30000 is true.
        return System.currentTimeMillis() - lastLoadTime < interval * 1000L
    }

    fun isCooldownElapsed(): Boolean {
        val cooldown = ModuleMediaConfigHelper.getAwardCooldownSeconds()
        // For example, with a 60 s cooldown and the last award 90 s ago, 90000 > 60000 is true.
        // Before any award, lastAwardTime is 0, so the check passes.
        return System.currentTimeMillis() - lastAwardTime > (cooldown ?: 0) * 1000L
    }

    fun requestFlowReward(activity: Activity, positionId: String, resultCallback: (Boolean) -> Unit) {
        // The callback is stored before the in-flight check, so a concurrent call redirects the
        // result of the pending request.
        this.resultCallback = resultCallback
        if (requesting) {
            Logger.t(classTarget).w("信息流广告正在请求中: PositionId=$positionId")
            return
        }
        if (positionId.isNullOrEmpty()) {
            requesting = false
            resultCallback.invoke(false)
            return
        }
        message = ""
        //正在请求
        requesting = true
        useAltInterval = false
        Logger.t(classTarget).w("发起信息流广告请求: PositionId=$positionId")
        //销毁重建任务管理
        flowTask?.destroy()
        flowTask = null
        val flowMediaLoader = MobListFlowMediaLoaderHelper()
        // the callbacks report to the callback stored last, not to this call's parameter
        flowMediaLoader.loadFlowMedia(activity, "", positionId, onFailure = { code: Int, message: String ->
            YouthLogger.log(classTarget, "信息流广告请求失败: Code=$code, Message=$message")
            requesting = false
            TaskRewardHelperCSJ.resultCallback?.invoke(false)
        }, onSuccess = { listFlowMedia: VortexFlowMedia ->
            YouthLogger.log(classTarget, "信息流广告请求成功: Platform=${listFlowMedia.platform}, Action=${listFlowMedia.mediaExtraParams?.get("reward_task_type")}, Package=${listFlowMedia.mediaExtraParams?.get("ad_package_name")}")
            handling = false
            flowMedia?.destroy()
            flowMedia = null
            if (listFlowMedia.loadMediaInstance() is GMFlowMedia) {
                flowTask = (listFlowMedia.loadMediaInstance() as GMFlowMedia).vortexFlowMediaTask
                val task = flowTask
                if (task != null) {
                    requestTaskRewardConfig(listFlowMedia, TaskRewardHelper.isDownloadTask(task)) { rewardConfig ->
                        YouthLogger.log(classTarget, "请求穿山甲任务奖励配置结果: RewardConfig=$rewardConfig")
                        requesting = false
                        if (rewardConfig != null) {
                            flowMedia = listFlowMedia
                            TaskRewardHelperCSJ.rewardConfig = rewardConfig
                            TaskRewardHelperCSJ.resultCallback?.invoke(true)
                            // The daily task counter rises by one per successful config load, not
                            // per award.
                            val todayCount = CommonParamsUtil.todayTaskRewardCount()
                            todayCount.set(todayCount.get() + 1)
                        } else {
                            TaskRewardHelperCSJ.resultCallback?.invoke(false)
                        }
                    }
                } else {
                    YouthLogger.log(classTarget, "穿山甲信息流广告任务无效～")
                    requesting = false
                    TaskRewardHelperCSJ.resultCallback?.invoke(false)
                }
            } else {
                YouthLogger.log(classTarget, "信息流广告平台非GroMore平台: Platform=${listFlowMedia.platform}")
                requesting = false
                TaskRewardHelperCSJ.resultCallback?.invoke(false)
            }
        })
    }

    fun requestTaskRewardConfig(
        listFlowMedia: VortexFlowMedia, isRewardTask: Boolean, resultCallback: (MediaRewardConfig?) -> Unit
    ) {
        // The config is fetched on a Main-thread coroutine, and the callback receives whatever
        // fetchRewardConfig returns, including null.
        val flow = listFlowMedia.buildFlowExtra("")
        CoroutineScope(Dispatchers.Main).launch {
            resultCallback(TaskRewardHelper.fetchRewardConfig("CSJ", flow, isRewardTask))
        }
    }
}
