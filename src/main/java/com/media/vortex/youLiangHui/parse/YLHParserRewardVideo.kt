/*
 * Reads field values out of a reward video ad by a chain of reflective lookups and writes them
 * into the caller's params map. The chain has the same shape as the native flow parser but one
 * extra hop. The ad object is first resolved through loadObjectWithDeclaringClass. Next comes its
 * field of type RVADI, then the first field found among three candidate classes, then that
 * object's JSONObject. The JSONObject goes to MediaParserFieldsHelper with the jsonParamsYLH
 * configuration. Each failure sets "media_action_type" to "UNKNOWN" and a stage-tagged
 * "parser_fail_reason" and returns, leaving the map as the only output.
 */
package com.media.vortex.youLiangHui.parse

import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.parse.MediaParserMethods
import com.media.vortex.basic.manager.parse.fields.MediaParserFieldsHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.qq.e.ads.rewardvideo.RewardVideoAD
import java.util.concurrent.ConcurrentHashMap

object YLHParserRewardVideo {

    /**
     * Log tag used by every log line in this parser.
     */
    private val classTarget = YLHParserRewardVideo::class.java.simpleName

    /**
     * 处理RV
     */
    fun handleParseRewardVideo(mediaObject: RewardVideoAD?, params: ConcurrentHashMap<String, Any>) {
        // Set before the null check so even a null ad is attributed to this parser.
        params["parser_platform"] = "YLH"
        // A null ad fails here without entering the try block.
        mediaObject ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "广告对象为Null"
            return
        }
        try {
            MediaPrivateLogger.e(classTarget, "开始解析优量汇激励视频广告")
            // 解析 Instance
            val rewardVideoAD = MediaParserMethods.loadObjectWithDeclaringClass(
                mediaObject,
                "java.lang.Object",
                "com.qq.e.ads.AbstractAD"
            )
            // This first step passes two class names to loadObjectWithDeclaringClass instead of a
            // single field class. A null result ends the parse with stage "Instance".
            if (rewardVideoAD == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "优量汇激励视频广告解析异常(Instance)"
                return
            }
            // 解析 Object
            val objectParser = MediaParserMethods.loadObjectWithFieldClass(
                rewardVideoAD,
                "com.qq.e.comm.pi.RVADI"
            )
            // The reason recorded for this RVADI lookup is tagged "(Product)", not "(Object)", so
            // log searches must use that label.
            if (objectParser == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "优量汇激励视频广告解析异常(Product)"
                return
            }
            // 解析 Target
            val targetParser = MediaParserMethods.loadObjectWithFieldClass(
                objectParser,
                "com.qq.e.comm.plugin.uy"
            )?:MediaParserMethods.loadObjectWithFieldClass(
                objectParser,
                "com.qq.e.comm.plugin.iy"
            )?:MediaParserMethods.loadObjectWithFieldClass(
                objectParser,
                "com.qq.e.comm.plugin.ay"
            )
            // The three candidate class names are tried in order and the first non-null result is
            // kept. This branch runs only when all three return null.
            if (targetParser == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "优量汇激励视频广告解析异常(Target)"
                return
            }
            // 解析 Json
            val jsonParser = MediaParserMethods.loadObjectWithFieldClass(
                targetParser,
                "org.json.JSONObject"
            )
            // Without the JSONObject no field can be read, so the parse ends before any field is
            // written.
            if (jsonParser == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "优量汇激励视频广告解析异常(Json)"
                return
            }
            // 解析 Field
            MediaParserFieldsHelper.handleParseFieldsYLH(
                jsonParser,
                params,
                MediaBaseConstants.mediaParserCollect?.jsonParamsYLH ?: run {
                    // A non-local return out of handleParseRewardVideo, taken during argument
                    // evaluation, so field parsing never runs without a configuration.
                    params["media_action_type"] = "UNKNOWN"
                    params["parser_fail_reason"] = "优量汇激励视频广告解析异常(Field)"
                    return
                }
            )
            MediaPrivateLogger.e(classTarget, "优量汇激励视频广告解析结果: ${params.toJson()}")
        } catch (throwable: Throwable) {
            // Errors are caught too. Keys already in params are kept, and the failure markers are
            // written over any earlier values.
            MediaCommonHelper.handleMediaException(throwable)
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "优量汇激励视频广告解析错误: Message=${throwable.message}"
            MediaPrivateLogger.e(classTarget, "优量汇激励视频广告解析异常: Message=${throwable.message}")
            return
        }
        // Runs only when the try block completes without an early return.
        MediaPrivateLogger.e(classTarget, "优量汇激励视频广告解析结果: Result=${params.toJson()}")
    }

}
