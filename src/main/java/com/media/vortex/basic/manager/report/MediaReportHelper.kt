package com.media.vortex.basic.manager.report

import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.MediaTacticsConfig
import com.media.vortex.basic.bean.log.MediaDurationLog
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.log.MediaSlotLog
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.toJson

/**
 * Builds the SDK's log events (JSON with an event_name and event_time) and queues them for the
 * batched upload of MediaReportManager. Exceptions are also kept in the database until sent.
 */
object MediaReportHelper {

    private fun report(eventName: String, insertDatabase: Boolean = false, fill: HashMap<String, Any?>.() -> Unit) {
        val params = HashMap<String, Any?>()
        params["event_name"] = eventName
        params["event_time"] = System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
        params.fill()
        MediaReportManager.insertMobMediaWaitQueue(params.toJson(), insertDatabase)
    }

    private fun HashMap<String, Any?>.putSlot(slotConfig: MediaSlotConfig?, loaderParams: MediaLoaderParams?) {
        slotConfig?.mediaSlotLog?.let { putAll(it.transformHashMap()) } ?: slotConfig?.let {
            this["slot_id"] = it.slotId
            this["slot_type"] = it.slotType
            this["slot_price"] = it.price
            this["slot_platform"] = it.slotPlatform
        }
        loaderParams?.let {
            this["position_id"] = it.positionId
            this["group_id"] = it.groupId
            this["policy_id"] = it.policyId
            this["tactics_id"] = it.tacticsId
            this["tactics_type"] = it.tacticsType
        }
    }

    fun reportMediaActionEvent(action: String, slotConfig: MediaSlotConfig?, mediaLoaderParams: MediaLoaderParams?) =
        report("SDKMediaAction") {
            this["action"] = action
            putSlot(slotConfig, mediaLoaderParams)
            slotConfig?.let { this["slot_showed_extra"] = it.mediaShowedExtraParams.toJson() }
        }

    fun reportSlotException(
        slotConfig: MediaSlotConfig?,
        mediaLoaderParams: MediaLoaderParams?,
        errorCode: Int,
        errorMessage: String?
    ) = report("SDKSlotException") {
        putSlot(slotConfig, mediaLoaderParams)
        this["exception_code"] = errorCode
        this["exception_message"] = errorMessage ?: "Unknown"
    }

    fun reportMediaException(code: Int, message: String) = report("SDKException", true) {
        this["exception_code"] = code
        this["exception_message"] = message
    }

    fun reportMediaDownloadEvent(
        state: String,
        slotConfig: MediaSlotConfig?,
        mediaLoaderParams: MediaLoaderParams?,
        extraInfo: Map<String, Any?>?
    ) = report("SDKMediaDownload") {
        this["download_state"] = state
        putSlot(slotConfig, mediaLoaderParams)
        this["media_extra"] = extraInfo?.toJson() ?: ""
    }

    fun reportMediaPriceVerify(params: Map<String, Any?>) = report("SDKPriceVerify") { putAll(params) }

    fun reportMediaParamVerify(params: Map<String, Any?>) = report("SDKParamVerify") { putAll(params) }

    fun reportMediaRewardVerify(verify: Boolean, slotConfig: MediaSlotConfig?, mediaLoaderParams: MediaLoaderParams?) =
        report("SDKRewardVerify") {
            this["reward_verify"] = if (verify) 1 else 0
            putSlot(slotConfig, mediaLoaderParams)
        }

    fun reportMediaRewardReceived(verify: Boolean, slotConfig: MediaSlotConfig?, mediaLoaderParams: MediaLoaderParams?) =
        report("SDKRewardReceived") {
            this["reward_verify"] = if (verify) 1 else 0
            putSlot(slotConfig, mediaLoaderParams)
        }

    fun reportApplicationState(state: String, from: String? = null, to: String? = null) = report("SDKApplicationState") {
        this["application_state"] = state
        from?.let { this["state_from"] = it }
        to?.let { this["state_to"] = it }
    }

    fun reportSlotRequestEvent(slotLog: MediaSlotLog) = report("SDKSlotRequest") { putAll(slotLog.transformHashMap()) }

    fun reportPositionRequestEvent(positionLog: MediaPositionLog) =
        report("SDKPositionRequest") { putAll(positionLog.transformHashMap()) }

    fun reportNetworkException(url: String, params: Any?, code: Int, message: String) =
        report("SDKNetworkException", true) {
            this["request_url"] = url
            this["request_params"] = params as? String ?: params.toJson()
            this["exception_code"] = code
            this["exception_message"] = message
        }

    fun reportMobStartLog() = report("SDKStart") { this["sdk_version"] = MediaBaseConstants.SDK_VERSION }

    fun reportMobDurationLog(durationLog: MediaDurationLog) = report("SDKDuration") {
        this["entry_time"] = durationLog.entryTime
        this["duration"] = durationLog.duration
    }

    fun reportMediaUsedScenarios(positionId: String, resultType: Int) = report("SDKUsedScenarios") {
        this["position_id"] = positionId
        this["result_type"] = resultType
    }

    fun reportMediaSlotSmartDrop(
        slotConfig: MediaSlotConfig,
        tacticsConfig: MediaTacticsConfig?,
        positionConfig: MediaPositionConfig
    ) = report("SDKSlotSmartDrop") {
        this["slot_id"] = slotConfig.slotId
        this["slot_platform"] = slotConfig.slotPlatform
        this["tactics_id"] = tacticsConfig?.tacticsId ?: ""
        this["position_id"] = positionConfig.positionId
        this["slot_request_failed_limit"] = positionConfig.slotRequestFailedLimit
        this["slot_request_cooling_time"] = positionConfig.slotRequestCoolingTime
    }

    fun reportHighestPriceMediaShow(positionId: String, slotId: String, price: Int, highestPrice: Int) =
        report("SDKHighestPriceShow") {
            this["position_id"] = positionId
            this["slot_id"] = slotId
            this["slot_price"] = price
            this["highest_price"] = highestPrice
        }
}
