package com.torbebex.reader.adapter.task

import android.app.Activity
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.util.toJson
import com.torbebex.basic.bean.response.MediaRewardConfig
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

/**
 * 任务中心的广告任务（穿山甲/优量汇/百青藤/合并）：平台的任务配置下发后才开启；加载到任务广告后把任务行交给任务中心；
 * 任务奖励配置和领奖都向服务端请求
 */
object TaskRewardHelper {

    fun isCsjCpaEnabled(): Boolean = ModuleMediaConfigHelper.getCsjRewardTaskConfig() != null

    fun isYlhTaskEnabled(): Boolean = ModuleMediaConfigHelper.getYlhRewardTaskConfig() != null

    fun isBdCpaEnabled(): Boolean = ModuleMediaConfigHelper.getBqtRewardTaskConfig() != null

    fun isMergedCpaEnabled(): Boolean = ModuleMediaConfigHelper.taskCenterRewardTaskConfigMarge() != null

    private fun positionId(): String = ModuleMediaConfigHelper.getListPositionId()

    fun loadCsjCpaTask(activity: Activity, item: TaskCenterItem, onLoaded: (TaskCenterItem) -> Unit) =
        TaskRewardHelperCSJ.requestFlowReward(activity, positionId()) { if (it) onLoaded(item) }

    fun loadYlhTask(activity: Activity, item: TaskCenterItem, onLoaded: (TaskCenterItem) -> Unit) =
        TaskRewardHelperYLH.requestReward(activity, positionId()) { if (it) onLoaded(item) }

    fun loadBdCpaTask(activity: Activity, item: TaskCenterItem, onLoaded: (TaskCenterItem) -> Unit) =
        TaskRewardHelperBQT.requestFlowMediaReward(activity, positionId()) { if (it) onLoaded(item) }

    fun loadMergedCpaTask(activity: Activity, item: TaskCenterItem, onLoaded: (TaskCenterItem) -> Unit) =
        TaskRewardHelperMarge.requestRewardAd(activity, positionId()) { if (it) onLoaded(item) }

    /**
     * 下载/安装类任务（不只是浏览）的奖励更高
     */
    fun isDownloadTask(task: VortexFlowMediaTask): Boolean = task.taskAction != "view"

    /**
     * 任务广告的奖励配置：哪个领奖动作、多少金币；没有配置时为 null
     */
    suspend fun fetchRewardConfig(platform: String, extra: YouthMediaExtra?, downloadTask: Boolean): MediaRewardConfig? =
        runCatching { ApiService.requestService.requestMediaRewardConfig(platform, extra?.toJson().orEmpty(), if (downloadTask) 1 else 0) }
            .getOrNull()?.takeIf { it.checkResultAvailable() }?.data

    /**
     * 完成任务广告后领奖；失败为 null
     */
    suspend fun awardTask(rewardAction: String, ext: YouthMediaExtra?, options: Map<String, Any>): CommonReward? =
        runCatching { ApiService.requestService.receiveReward(rewardAction, ext?.toJson().orEmpty(), options.toJson()) }
            .getOrNull()?.takeIf { it.checkResultAvailable() }?.data
}
