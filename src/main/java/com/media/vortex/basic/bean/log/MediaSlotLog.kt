/*
 * Records one ad-slot request and reports it. The constructor copies identifiers from the slot
 * config and the loader params, plus the relevance id. insertSlotRequestTime stamps the start.
 * insertSlotRequestSuccess or insertSlotRequestFailed then stamps the end, sets the result and
 * passes this object to MediaReportHelper.reportSlotRequestEvent. transformHashMap flattens the
 * state into the snake_case keys that match the SerializedName annotations. Call
 * insertSlotRequestTime first, or slotRequestTime stays -1, and each success or failure call
 * reports again.
 */
package com.media.vortex.basic.bean.log

import com.google.gson.annotations.SerializedName
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.report.MediaReportHelper
import java.io.Serializable

/**
 * 广告计划日志Bean类
 * @param requestId       请求ID 串联请求某个广告位的日志
 * @param positionId      广告位ID
 * @param positionName    广告位名称
 * @param groupId         广告组ID
 * @param groupName       广告组名称
 * @param tacticsId       策略ID
 * @param tacticsType     策略类型
 * @param slotAppId       计划APPID
 * @param slotId          计划ID
 * @param slotType        计划类型
 * @param slotPrice       计划价格
 * @param slotPlatform    计划渠道
 * @param slotRequestTime 计划请求开始时间
 * @param slotResponseTime 计划请求结束时间
 * @param slotRequestResult 计划请求结果 0-失败 1-成功
 * @param exceptionCode 请求失败错误码
 * @param exceptionMessage 请求失败错误信息
 * @param requestSubstring 关联ID
 */
class MediaSlotLog(slotConfig: MediaSlotConfig, mediaLoaderParams: MediaLoaderParams, relevanceId: String) : Serializable
{
    // Kept so that transformHashMap reads price and mediaResponseExtraParams from the config at
    // conversion time, not from the copies made at construction.
    val slotConfig = slotConfig
    @SerializedName("request_id")
    var requestId: String = slotConfig.requestId
    @SerializedName("position_id")
    var positionId: String = mediaLoaderParams.positionId
    @SerializedName("position_name")
    var positionName: String = mediaLoaderParams.positionName
    @SerializedName("group_id")
    var groupId: String = mediaLoaderParams.groupId
    @SerializedName("group_name")
    var groupName: String = mediaLoaderParams.groupName
    @SerializedName("policy_id")
    var policyId: String = mediaLoaderParams.policyId
    @SerializedName("policy_name")
    var policyName: String = mediaLoaderParams.policyName
    @SerializedName("tactics_id")
    var tacticsId: String = mediaLoaderParams.tacticsId
    @SerializedName("tactics_type")
    var tacticsType: String = mediaLoaderParams.tacticsType
    @SerializedName("nested_state")
    var nestedState: Int = mediaLoaderParams.nestedState
    @SerializedName("request_substring")
    var requestSubstring: String = relevanceId

    @SerializedName("slot_app_id")
    var slotAppId: String = slotConfig.slotAppId

    @SerializedName("slot_id")
    var slotId: String = slotConfig.slotId
    @SerializedName("slot_type")
    var slotType: String = slotConfig.slotType
    @SerializedName("slot_price")
    var slotPrice: Int = slotConfig.price
    @SerializedName("slot_platform")
    var slotPlatform: String = slotConfig.slotPlatform
    @SerializedName("slot_request_time")
    var slotRequestTime: Long = -1
    @SerializedName("slot_response_time")
    var slotResponseTime: Long = -1
    @SerializedName("slot_request_result")
    var slotRequestResult: Int = 0
    @SerializedName("exception_code")
    var exceptionCode: Int = -1
    @SerializedName("exception_message")
    var exceptionMessage: String = ""

    /**
     * 插入请求开始时间
     */
    fun insertSlotRequestTime()
    {
        // The offset is multiplied by 1000 before it is added to milliseconds; an interval of 2
        // shifts the stamp by 2000 ms.
        slotRequestTime = System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
    }

    /**
     * 插入请求成功信息
     */
    fun insertSlotRequestSuccess()
    {
        // Uses the same offset as the request time, so response minus request gives the elapsed
        // milliseconds.
        slotResponseTime = System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
        // The result is set before the report call, so the reported log already carries 1.
        slotRequestResult = 1
        // 请求广告计划日志上报
        MediaReportHelper.reportSlotRequestEvent(this)
    }

    /**
     * 插入请求失败信息
     */
    fun insertSlotRequestFailed(code: Int, message: String?)
    {
        slotResponseTime = System.currentTimeMillis() + MediaBaseConstants.localTimeInterval * 1000
        // Written explicitly, so the reported log carries 0 whatever happened before.
        slotRequestResult = 0
        exceptionCode = code
        // A null message becomes "Unknown", so the map never holds null for exception_message.
        exceptionMessage = message ?: "Unknown"
        // 请求广告计划日志上报
        MediaReportHelper.reportSlotRequestEvent(this)
    }

    /**
     * toString方法重写
     */
    override fun toString(): String
    {
        // The label is MobSlotLog, and the policy, nested state, substring and exception fields
        // are left out.
        return "MobSlotLog(" +
                "requestId='$requestId', " +
                "positionId='$positionId', " +
                "positionName='$positionName', " +
                "groupId='$groupId', " +
                "groupName='$groupName', " +
                "tacticsId='$tacticsId', " +
                "tacticsType='$tacticsType', " +
                "slotAppId='$slotAppId', " +
                "slotId='$slotId', " +
                "slotType='$slotType', " +
                "slotPrice=$slotPrice, " +
                "slotPlatform='$slotPlatform', " +
                "slotRequestTime=$slotRequestTime, " +
                "slotResponseTime=$slotResponseTime, " +
                "slotRequestResult=$slotRequestResult)"
    }

    /**
     * Map转换
     */
    fun transformHashMap(): Map<out String, Any>
    {
        // The keys mirror the SerializedName names, plus the extra mark and slot_extra keys.
        val map = HashMap<String, Any>()
        map["request_id"] = requestId
        map["position_id"] = positionId
        map["position_name"] = positionName
        map["group_id"] = groupId
        map["group_name"] = groupName
        map["policy_id"] = policyId
        map["policy_name"] = policyName
        map["tactics_id"] = tacticsId
        map["tactics_type"] = tacticsType
        map["nested_state"] = nestedState
        map["slot_id"] = slotId
        map["slot_type"] = slotType
        // Price is read from slotConfig, not from slotPrice, so a later change to slotPrice shows
        // only under slot_price_mark.
        map["slot_price"] = slotConfig.price
        map["slot_app_id"] = slotAppId
        map["slot_platform"] = slotPlatform
        // The mark keys repeat slotId, slotPrice and slotPlatform under separate names.
        map["slot_id_mark"] = slotId
        map["slot_price_mark"] = slotPrice
        map["slot_platform_mark"] = slotPlatform
        map["slot_request_time"] = slotRequestTime
        map["slot_response_time"] = slotResponseTime
        map["slot_request_result"] = slotRequestResult
        map["request_substring"] = requestSubstring
        // The exception fields are sent only when the result is 0; an unfinished log therefore
        // sends code -1 and an empty message.
        if (slotRequestResult == 0)
        {
            map["exception_code"] = exceptionCode
            map["exception_message"] = exceptionMessage
        }
        // The config's extra response params go in as a single JSON string.
        map["slot_extra"] = (slotConfig.mediaResponseExtraParams).toJson()
        return map
    }
}
