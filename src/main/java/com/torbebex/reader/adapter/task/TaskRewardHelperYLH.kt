/*
 * Runs a reward task tied to one loaded flow media. requestReward loads media for a position id,
 * and onMediaLoaded keeps it only when its instance is a YLHFlowMedia with a task. It then fetches
 * the reward config, and a non-null config is stored together with the media before the listener
 * hears true. Later, startExperience marks the start time, the task status listener sets
 * awardPending, and onActivityResumed grants the award once the configured duration has passed.
 * All state lives in this singleton, and each failure path clears requesting and reports false.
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
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.google.gson.JsonObject
import com.media.vortex.basic.bridge.task.MediaTaskStatusListener
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.media.vortex.youLiangHui.YLHFlowMedia
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.ralterio.kit.mob.extension.buildFlowExtra
import net.ralterio.kit.mob.loader.MobListFlowMediaLoaderHelper

object TaskRewardHelperYLH {
    private val TAG = TaskRewardHelperYLH::class.java.simpleName

    // Setting a non-null media also records when it was loaded
    var currentMedia: VortexFlowMedia? = null
        set(value) {
            field = value
            if (value != null) {
                mediaLoadTime = System.currentTimeMillis()
            }
        }
    var rewardConfig: MediaRewardConfig? = null
    /**
     * Set by startExperience and measured against on resume to decide whether the experience
     * lasted long enough.
     */
    private var experienceStartTime: Long = 0
    var mediaId = ""
    /**
     * Set at the start of every award attempt, even one whose award later returns null, and read
     * by canRequestAward.
     */
    private var lastAwardTime: Long = 0
    private var mediaLoadTime: Long = 0
    var mediaTask: VortexFlowMediaTask? = null

    /**
     * Blocks overlapping loads and is cleared on every terminal branch of the load chain: load
     * failure, a non-YLH instance, a missing task, or the config result.
     */
    @Volatile
    var requesting: Boolean = false

    var inExperience: Boolean = false
    var awardInProgress: Boolean = false
    /**
     * Only a task status change sets this and only startExperience clears it, so every qualifying
     * resume retries until awardInProgress blocks it.
     */
    private var awardPending: Boolean = false
    /**
     * Only one listener is held, and requestReward replaces it before checking requesting, so a
     * rejected caller receives the in-flight request's result.
     */
    private var resultListener: ((Boolean) -> Unit)? = null

    fun onActivityResumed(activity: Activity?) {
        if (mediaTask != null && activity != null) {
            mediaTask?.handleActivityResume()

            if (awardPending) {
                val now = System.currentTimeMillis()
                val rewardTaskConfig = ModuleMediaConfigHelper.ylhRewardTaskConfig()
                // A missing config falls back to 10 seconds; with downloadTime 15, the resume must
                // come at least 15000 ms after experienceStartTime.
                val durationSeconds = rewardTaskConfig?.downloadTime ?: 10
                val duration = now - experienceStartTime

                if (duration >= durationSeconds * 1000) {
                    YouthLogger.log(TAG, "优量汇下载类激励任务试玩时长满足条件~")
                    // awardInProgress stays true after an award until the next onMediaLoaded
                    // resets it, so each loaded media yields at most one award.
                    if (awardInProgress) {
                        return
                    }
                    handleRequestTaskAward(activity)
                } else {
                    ToastUtil.showToast("体验时长不足${durationSeconds}秒~")
                }
            }
        }
    }

    fun startExperience() {
        inExperience = true
        experienceStartTime = System.currentTimeMillis()
        awardPending = false
    }

    // Whether enough time has passed since the last award request
    fun canRequestAward(): Boolean {
        // With an interval of 30, more than 30000 ms must pass; a null interval means any later
        // moment qualifies, and the first call passes because lastAwardTime starts at 0.
        return System.currentTimeMillis() - lastAwardTime > (ModuleMediaConfigHelper.ylhTaskAwardInterval() ?: 0) * 1000L
    }

    // Whether the loaded media is still within its configured valid time
    fun isWithinRewardWindow(): Boolean {
        // The window uses a different configured length once an experience has started; a null
        // length gives 0, so the check is false because the elapsed time is never negative.
        if (!inExperience) {
            return System.currentTimeMillis() - mediaLoadTime < (ModuleMediaConfigHelper.ylhTaskValidTime() ?: 0) * 1000L
        } else {
            return System.currentTimeMillis() - mediaLoadTime < (ModuleMediaConfigHelper.ylhExperienceValidTime() ?: 0) * 1000L
        }
    }

    fun insertTaskListener(activity: Activity) {
        mediaTask?.insertMediaTaskStatusListener(object : MediaTaskStatusListener {
            // The status value is only logged, so any change at all marks the award as pending.
            override fun onTaskStatusChanged(status: Int) {
                YouthLogger.log(TAG, "Task status changed: status=$status, experienceStartTime=$experienceStartTime")
                awardPending = true
            }
        })
    }

    fun handleRequestTaskAward(activity: Activity) {
        if (awardInProgress) {
            return
        }
        // Both fields are set before launching the coroutine, so a second resume arriving
        // meanwhile returns early instead of awarding twice.
        awardInProgress = true
        lastAwardTime = System.currentTimeMillis()

        val action = rewardConfig?.rewardAction ?: ""
        val mParams = hashMapOf<String, Any>()
        val score = rewardConfig?.score ?: 0
        mParams["reward_score"] = score
        mParams["score_type"] = rewardConfig?.scoreType ?: 0

        val mediaEntity = currentMedia?.let {
            it.buildFlowExtra()
        }

        // The award runs on the main dispatcher; a null reward shows no dialog, a scoreType of 0
        // picks the common dialog, and any other value picks the withdraw dialog.
        CoroutineScope(Dispatchers.Main).launch {
            val reward = async {
                TaskRewardHelper.awardTask(action, mediaEntity, mParams)
            }.await()

            reward?.let {
                if (it.scoreType == 0) {
                    CommonRewardDialog.showWithLimit(activity, it)
                } else {
                    ReadWithdrawAwardDialog(activity).showReward(it)
                }
            }
        }

        // The completion event is reported immediately, whatever the award outcome.
        val params = JsonObject()
        params.addProperty("scene", "task")
        params.addProperty("action", "complete")
        ReportManager.reportEventCollect("ylhTask", params.toJsonString())
    }

    fun requestTaskRewardConfig(
        listFlowMedia: VortexFlowMedia,
        isDownloadTask: Boolean,
        resultCallback: (MediaRewardConfig?) -> Unit
    ) {
        val mediaExtra = listFlowMedia.buildFlowExtra("")
        CoroutineScope(Dispatchers.Main).launch {
            resultCallback(TaskRewardHelper.fetchRewardConfig("YLH", mediaExtra, isDownloadTask))
        }
    }

    fun requestReward(activity: Activity, positionId: String, resultCallback:(Boolean) -> Unit) {
        resultListener = resultCallback
        if (requesting) {
            Logger.t(TAG).w("信息流广告正在请求中: PositionId=$positionId")
            return
        }
        if (positionId.isEmpty()) {
            requesting = false
            resultListener?.invoke(false)
            return
        }
        // Clears the previous media id, experience flag and task before loading, so stale state
        // cannot carry over to the new media.
        this.mediaId = ""
        this.requesting = true
        this.inExperience = false
        Logger.t(TAG).w("发起信息流广告请求: PositionId=$positionId")

        this.mediaTask?.destroy()
        this.mediaTask = null

        MobListFlowMediaLoaderHelper().loadFlowMedia(activity, "", positionId, false, { code: Int, message: String ->
            onMediaLoadFailed(code, message)
        }, {
            onMediaLoaded(it)
        }, null)
    }

    private fun onMediaLoaded(listFlowMedia: VortexFlowMedia) {
        YouthLogger.log(TAG, "信息流广告请求成功: Platform=${listFlowMedia.platform}")
        this.awardInProgress = false
        // Assigning null skips the setter's timestamp, so mediaLoadTime changes only when a media
        // is stored.
        this.currentMedia?.destroy()
        this.currentMedia = null
        if (listFlowMedia.loadMediaInstance() is YLHFlowMedia) {
            val vortexFlowMediaTask = (listFlowMedia.loadMediaInstance() as YLHFlowMedia).vortexFlowMediaTask
            this.mediaTask = vortexFlowMediaTask
            if (vortexFlowMediaTask != null) {
                requestTaskRewardConfig(listFlowMedia,
                    TaskRewardHelper.isDownloadTask(vortexFlowMediaTask)) { onRewardConfigLoaded(listFlowMedia, it) }

            } else {
                YouthLogger.log(TAG, "优量汇信息流广告任务无效～")
                requesting = false
                resultListener?.invoke(false)
            }
        } else {
            YouthLogger.log(TAG, "信息流广告平台非优量汇平台: Platform=${listFlowMedia.platform}")
            requesting = false
            resultListener?.invoke(false)
        }
    }

    private fun onRewardConfigLoaded(listFlowMedia: VortexFlowMedia, rewardConfig: MediaRewardConfig?) {
        YouthLogger.log(TAG, "请求优量汇任务奖励配置结果: RewardConfig=$rewardConfig")
        requesting = false
        if (rewardConfig != null) {
            this.rewardConfig = rewardConfig
            // This assignment also stamps mediaLoadTime, which starts the window checked by
            // isWithinRewardWindow.
            this.currentMedia = listFlowMedia
            resultListener?.invoke(true)
            // The daily count grows only on success, after the listener has been told true.
            CommonParamsUtil.ylhTaskDailyCount().let {
                it.value = it.value + 1
            }
        } else {
            resultListener?.invoke(false)
        }
    }

    private fun onMediaLoadFailed(code: Int, message: String) {
        YouthLogger.log(TAG, "信息流广告请求失败: Code=$code, Message=$message")
        requesting = false
        resultListener?.invoke(false)
    }

}
