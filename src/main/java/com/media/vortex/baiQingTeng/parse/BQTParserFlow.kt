/*
 * Runs the same reflection-based Baidu native ad parse as BQTParseManager.handleParseMaterial, but
 * it takes a non-null params map and processes it even when empty. It stamps the platform first.
 * It wraps the whole chain in a catch-all that sends any Throwable to
 * MediaCommonHelper.handleMediaException and records the Throwable's message as the failure
 * reason.
 */
package com.media.vortex.baiQingTeng.parse

import com.baidu.mobads.sdk.api.NativeResponse
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.parse.MediaParserMethods
import com.media.vortex.basic.manager.parse.fields.MediaParserFieldsHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object BQTParserFlow {
    private val classTarget = BQTParserFlow::class.java.simpleName

    fun handleParseFlow(mediaObject: NativeResponse?, params: ConcurrentHashMap<String, Any>) {
        // Set before the null check, so every outcome, success or failure, carries the platform
        // tag.
        params["parser_platform"] = "BQT"
        if (mediaObject == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "广告对象为Null"
            return
        }
        try {
            MediaPrivateLogger.e(classTarget, "开始解析百青藤信息流广告")
            val instance = MediaParserMethods.loadObjectWithFieldClass(mediaObject, "com.baidu.mobads.sdk.internal.a")
            if (instance == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "百青藤自渲染信息流广告解析异常(Instance)"
                return
            }
            val jsonList = MediaParserMethods.loadObjectsWithFieldClass(instance, "org.json.JSONObject")
            if (jsonList.isNullOrEmpty()) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "百青藤自渲染信息流广告解析异常(JsonList)"
                return
            }
            // Pick the first JSON object with a non-empty "qk" field
            var curJson: Any? = null
            for (json in jsonList) {
                // Entries that are not JSONObjects, or that lack a non-empty "qk", are skipped.
                // The first match wins even if later objects also qualify.
                if (json !is JSONObject || !json.has("qk")) continue
                val hierarchyType = json.optString("qk", "")
                if (hierarchyType.isNullOrEmpty()) continue
                curJson = json
                break
            }
            if (curJson !is JSONObject) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "百青藤自渲染信息流广告解析异常(Json)"
                return
            }
            val jsonParams = MediaBaseConstants.mediaParserCollect?.jsonParamsBQT
            // A missing field config ends the parse here without an exception, so the catch block
            // never sees this case.
            if (jsonParams == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "百青藤自渲染信息流广告解析异常(Field)"
                return
            }
            MediaParserFieldsHelper.handleParseFieldsBQT(curJson, params, jsonParams)
            MediaPrivateLogger.e(classTarget, "百青藤信息流广告解析结果: ${params.toJson()}")
            MediaPrivateLogger.e(classTarget, "百青藤信息流广告解析结果: Result=${params.toJson()}")
        } catch (throwable: Throwable) {
            // Catching Throwable also covers Errors, so any failure thrown inside the try stays in
            // this method. The earlier return paths never reach this block.
            MediaCommonHelper.handleMediaException(throwable)
            params["media_action_type"] = "UNKNOWN"
            // throwable.message can be null, and then the reason ends in "Message=null".
            params["parser_fail_reason"] = "百青藤信息流广告解析错误: Message=${throwable.message}"
            MediaPrivateLogger.e(classTarget, "百青藤信息流广告解析异常: Message=${throwable.message}")
        }
    }
}
