/*
 * Reads field values out of a native unified ad object by a chain of reflective lookups and writes
 * them into the caller's params map. The chain has three lookups. The ad object is resolved, then
 * the first field found among three candidate classes, then that object's JSONObject field. The
 * JSONObject is then handed to MediaParserFieldsHelper together with the jsonParamsYLH
 * configuration. Nothing is returned. On every failure path "media_action_type" is set to
 * "UNKNOWN" and "parser_fail_reason" names the failed stage, so callers must read the outcome from
 * the map.
 */
package com.media.vortex.youLiangHui.parse

import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.parse.MediaParserMethods
import com.media.vortex.basic.manager.parse.fields.MediaParserFieldsHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.qq.e.ads.nativ.NativeUnifiedADData
import java.util.concurrent.ConcurrentHashMap

object YLHParserFlow {

    /**
     * Log tag used by every log line in this parser.
     */
    private val classTarget = YLHParserFlow::class.java.simpleName

    /**
     * 处理信息流
     */
    fun handleParseFlow(mediaObject: NativeUnifiedADData?, params: ConcurrentHashMap<String, Any>) {
        // Written before the null check so that failed parses still record which parser handled
        // them.
        params["parser_platform"] = "YLH"
        // A null ad fails here without entering the try block.
        mediaObject ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "广告对象为Null"
            return
        }
        try {
            MediaPrivateLogger.e(classTarget, "开始解析优量汇信息流广告")
            // 解析 Instance
            val nativeUnifiedADData = MediaParserMethods.loadObjectWithFieldClass(
                mediaObject,
                "com.qq.e.ads.nativ.NativeUnifiedADData"
            )
            // The stage name in parentheses (Instance, Target, Json, Field) tells which lookup
            // stopped the chain.
            if (nativeUnifiedADData == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "优量汇信息流广告解析异常(Instance)"
                return
            }
            // 解析 Target
            val targetParser = MediaParserMethods.loadObjectWithFieldClass(
                nativeUnifiedADData,
                "com.qq.e.comm.plugin.is"
            )?:MediaParserMethods.loadObjectWithFieldClass(
                nativeUnifiedADData,
                "com.qq.e.comm.plugin.ps"
            )?:MediaParserMethods.loadObjectWithFieldClass(
                nativeUnifiedADData,
                "com.qq.e.comm.plugin.du"
            )
            // The elvis chain tries the three class names in order and keeps the first non-null
            // result, so this branch runs only when all three lookups return null.
            if (targetParser == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "优量汇信息流广告解析异常(Target)"
                return
            }
            // 解析 Json
            val jsonParser = MediaParserMethods.loadObjectWithFieldClass(
                targetParser,
                "org.json.JSONObject"
            )
            // Field parsing needs the JSONObject, so a missing one ends the parse before any field
            // is written.
            if (jsonParser == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "优量汇信息流广告解析异常(Json)"
                return
            }
            // 解析 Field
            MediaParserFieldsHelper.handleParseFieldsYLH(
                jsonParser,
                params,
                MediaBaseConstants.mediaParserCollect?.jsonParamsYLH ?: run {
                    // This return leaves handleParseFlow itself, not just the lambda. It runs
                    // while the arguments are being evaluated, so handleParseFieldsYLH is never
                    // called when the configuration is null.
                    params["media_action_type"] = "UNKNOWN"
                    params["parser_fail_reason"] = "优量汇信息流广告解析异常(Field)"
                    return
                }
            )
            MediaPrivateLogger.e(classTarget, "优量汇信息流广告解析结果: ${params.toJson()}")
        } catch (throwable: Throwable) {
            // Throwable is caught, so Errors are caught as well as Exceptions. params is not
            // cleared, so keys written before the throw stay alongside the failure markers.
            MediaCommonHelper.handleMediaException(throwable)
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "优量汇信息流广告解析错误: Message=${throwable.message}"
            MediaPrivateLogger.e(classTarget, "优量汇信息流广告解析异常: Message=${throwable.message}")
            return
        }
        // Reached only when the try block finishes without returning, that is after field parsing
        // has run.
        MediaPrivateLogger.e(classTarget, "优量汇信息流广告解析结果: Result=${params.toJson()}")
    }

}
