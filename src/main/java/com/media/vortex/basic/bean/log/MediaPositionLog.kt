package com.media.vortex.basic.bean.log

import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.constants.MediaBaseConstants
import java.util.UUID

/**
 * 广告位请求日志: one request of one position, from the request to its result.
 */
class MediaPositionLog(positionConfig: MediaPositionConfig) {
    val requestId: String = UUID.randomUUID().toString()
    private val positionId = positionConfig.positionId
    private val positionName = positionConfig.positionName
    private val groupId = positionConfig.groupId
    private val policyId = positionConfig.policyId
    private val requestTime = System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
    private var responseTime = -1L
    private var requestResult = 0
    private var exceptionCode = -1
    private var exceptionMessage = ""
    private var slotId = ""
    private var slotPlatform = ""
    private var slotPrice = 0
    private var tacticsId = ""
    private var tacticsType = ""

    var dynamicState: Int = 0
    var dynamicStartIndex: Int = -1
    var dynamicInitialState: Int = 0
    var dynamicResultIndex: Int = -1
    var responseFromCache: Int = 0

    fun handleRequestFailed(code: Int, message: String) {
        responseTime = System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
        requestResult = 0
        exceptionCode = code
        exceptionMessage = message
    }

    fun handleRequestSuccess(slotConfig: MediaSlotConfig?, mediaLoaderParams: MediaLoaderParams) {
        responseTime = System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
        requestResult = 1
        slotId = slotConfig?.slotId ?: ""
        slotPlatform = slotConfig?.slotPlatform ?: ""
        slotPrice = slotConfig?.price ?: 0
        tacticsId = mediaLoaderParams.tacticsId
        tacticsType = mediaLoaderParams.tacticsType
    }

    fun transformHashMap(): Map<String, Any> {
        val map = hashMapOf<String, Any>(
            "request_id" to requestId, "position_id" to positionId, "position_name" to positionName,
            "group_id" to groupId, "policy_id" to policyId, "request_time" to requestTime,
            "response_time" to responseTime, "request_result" to requestResult,
            "dynamic_state" to dynamicState, "dynamic_start_index" to dynamicStartIndex,
            "dynamic_initial_state" to dynamicInitialState, "dynamic_result_index" to dynamicResultIndex,
            "response_from_cache" to responseFromCache
        )
        if (requestResult == 1) {
            map["slot_id"] = slotId
            map["slot_platform"] = slotPlatform
            map["slot_price"] = slotPrice
            map["tactics_id"] = tacticsId
            map["tactics_type"] = tacticsType
        } else {
            map["exception_code"] = exceptionCode
            map["exception_message"] = exceptionMessage
        }
        return map
    }
}

/**
 * 应用使用时长日志, both in seconds.
 */
class MediaDurationLog(val entryTime: Long, val duration: Long)
