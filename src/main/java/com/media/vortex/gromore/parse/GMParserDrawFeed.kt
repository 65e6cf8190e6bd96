/*
 * Reads data out of a GroMore Draw feed ad by reflection and stores the outcome in the caller's
 * params map, its only output. handleParseDrawFeed picks the parser config whose pluginVersion
 * matches the running plugin. It unwraps the ad with the GroMore class config, reads the slot and
 * platform fields, and passes the inner object to the BQT, CSJ, YLH or KS parser by platform name.
 * Each of those unwraps the object again with its own class config and hands the result to
 * MediaParserFieldsHelper. Any failed check sets media_action_type to UNKNOWN with a
 * parser_fail_reason and stops there, so later steps never run.
 */
package com.media.vortex.gromore.parse

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.parse.MediaParserMethods
import com.media.vortex.basic.manager.parse.bean.MediaParserClass
import com.media.vortex.basic.manager.parse.fields.MediaParserFieldsHelper
import com.media.vortex.basic.private_.MediaPrivateLogger

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONException
import org.json.JSONObject

internal object GMParserDrawFeed {

    /**
     * 信息流-Draw 百青藤 反射
     */
    private fun handleParseDrawFeedBQT(
        mediaObject: Any?, // 广告对象
        params: ConcurrentHashMap<String, Any>, // 返回参数
        parseClassList: ArrayList<MediaParserClass>, // 反射配置 - 类名、系统方法 - 数据结构
    ) {
        if (mediaObject == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤Draw信息流广告对象为Null"
            return
        }

        // This is the second unwrapping stage: the object here is already the inner ad taken out
        // by the GroMore class config, and the network's own class config is applied to it.
        val parseArguments = GMParserHelper.handleParseClassConfigList(
            platform = "百青藤",
            mediaType = "Draw信息流",
            mediaObject = mediaObject,
            params = params,
            parseClassList = parseClassList
        )

        // 开始解析参数
        if (parseArguments is List<*> && parseArguments.isNotEmpty()) {
            var targetJson: JSONObject? = null
            // The config is read before the scan but checked only once a target is found, so with
            // no qk-bearing object and no config the reported reason is Json, not Field.
            val parserJsonStrings = MediaBaseConstants.mediaParserCollect?.jsonParamsBQT
            // Takes the first JSONObject whose qk value is non-empty; for [a String, {"qk":""},
            // {"qk":"a1"}] the third element is chosen and the remaining elements are ignored.
            for (parserArgument in parseArguments) {
                if (parserArgument !is JSONObject) {
                    continue
                }
                if (!parserArgument.has("qk")) {
                    continue
                }
                val mediaQk = parserArgument.optString("qk", "")
                if (mediaQk.isNotEmpty()) {
                    targetJson = parserArgument
                    break
                }
            }
            // 开始解析参数
            targetJson?.let {
                if (parserJsonStrings == null) {
                    // 数据异常 - 反射配置
                    params["media_action_type"] = "UNKNOWN"
                    params["parser_fail_reason"] = "百青藤Draw信息流广告解析配置异常(Field)"
                    return
                }
                MediaParserFieldsHelper.handleParseFieldsBQT(it, params, parserJsonStrings)
            } ?: run {
                // 数据异常 - json
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "百青藤Draw信息流广告解析异常(Json)"
            }
        } else {
            // 数据异常 - arguments
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤Draw信息流广告解析异常(Argument)"
        }
    }

    /**
     * Draw Feed 穿山甲 反射
     */
    private fun handleParseDrawFeedCSJ(
        mediaObject: Any?, // 广告对象
        params: ConcurrentHashMap<String, Any>, // 返回参数
        parseClassList: ArrayList<MediaParserClass>, // 反射配置 - 类名、系统方法 - 数据结构
        parseFieldList: HashMap<String, ArrayList<String>>?, // 反射配置 - 字段名 - 数据结构
    ) {
        if (mediaObject == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "穿山甲Draw信息流广告对象为Null"
            return
        }

        // 开始解析类
        val parseArguments = GMParserHelper.handleParseClassConfigList(
            platform = "穿山甲",
            mediaType = "Draw信息流",
            mediaObject = mediaObject,
            params = params,
            parseClassList = parseClassList
        )
        // Only null is rejected here; unlike the BQT path, a result of any type is passed on to
        // the field parser.
        if (parseArguments == null) {
            // 数据异常 - arguments
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "穿山甲Draw信息流广告对象类型异常"
            return
        }

        // 数据异常 - 反射配置
        if (parseFieldList == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "穿山甲Draw信息流广告解析异常(Field)"
            return
        }
        MediaParserFieldsHelper.handleParseFieldsCSJ(
            mediaObject = parseArguments,
            params = params,
            fieldParseConfig = parseFieldList
        )
    }

    /**
     * 信息流-Draw 快手 反射
     */
    @Throws(JSONException::class)
    private fun handleParseDrawFeedKS(
        mediaObject: Any?, // 广告对象
        params: ConcurrentHashMap<String, Any>, // 返回参数
        parseClassList: ArrayList<MediaParserClass>, // 反射配置 - 类名、系统方法 - 数据结构
    ) {
        // A JSONException from this path is not caught here; it reaches the runCatching in
        // handleParseDrawFeed, which stores its message as the failure reason.
        if (mediaObject == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "快手联盟Draw信息流广告对象为Null"
            return
        }

        // 开始解析类
        val parseArguments = GMParserHelper.handleParseClassConfigList(
            platform = "快手联盟",
            mediaType = "Draw信息流",
            mediaObject = mediaObject,
            params = params,
            parseClassList = parseClassList
        )
        if (parseArguments == null) {
            // 数据异常 - arguments
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "快手联盟Draw信息流广告对象类型异常"
            return
        }

        // 开始解析参数
        val parserJsonStrings = MediaBaseConstants.mediaParserCollect?.jsonParamsKS ?: let {
            // 数据异常 - 反射配置
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "快手联盟Draw信息流广告解析配置异常(Field)"
            return
        }
        MediaParserFieldsHelper.handleParseFieldsKS(
            type = "Draw信息流",
            jsonString = parseArguments,
            params = params,
            jsonParams = parserJsonStrings
        )
    }

    /**
     * 信息流-Draw 优量汇 反射
     */
    private fun handleParseDrawFeedYLH(
        mediaObject: Any?, // 广告对象
        params: ConcurrentHashMap<String, Any>, // 返回参数
        parseClassList: ArrayList<MediaParserClass>, // 反射配置 - 类名、系统方法 - 数据结构
    ) {
        if (mediaObject == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "优量汇Draw信息流广告对象为Null"
            return
        }

        // 开始解析类
        val parseArguments = GMParserHelper.handleParseClassConfigList(
            platform = "优量汇",
            mediaType = "Draw信息流",
            mediaObject = mediaObject,
            params = params,
            parseClassList = parseClassList
        )
        if (parseArguments == null) {
            // 数据异常 - arguments
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "优量汇Draw信息流广告对象类型异常"
            return
        }

        // 开始解析参数
        val parserJsonStrings = MediaBaseConstants.mediaParserCollect?.jsonParamsYLH
        if (parserJsonStrings.isNullOrEmpty()) {
            // 数据异常 - 反射配置
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "优量汇Draw信息流广告解析异常(Field)"
            return
        }
        MediaParserFieldsHelper.handleParseFieldsYLH(
            jsonObject = parseArguments,
            params = params,
            jsonParams = parserJsonStrings
        )
    }

    // 外部使用的广告信息流解析入口
    fun handleParseDrawFeed(
        mediaObject: TTDrawFeedAd?,
        params: ConcurrentHashMap<String, Any>,
    ) {
        // 数据异常 - 广告对象
        if (mediaObject == null) {
            // Every failure path follows this pattern: media_action_type becomes UNKNOWN,
            // parser_fail_reason names the step, and the function returns, so params holds only
            // the first failure.
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "GroMoreDraw信息流广告对象为Null"
            return
        }

        // 查找插件版本
        val tipVersion = TTAdSdk.getAdManager()?.pluginVersion?.takeIf { it.isNotEmpty() } ?: let {
            // 数据异常 - 插件版本
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "GroMoreDraw信息流广告插件版本号为空"
            params["parser_plugin_version"] = "UNKNOWN"
            return // <----- End
        }
        // The version is recorded before the remaining checks, so later failures still report the
        // version they ran against.
        params["parser_plugin_version"] = tipVersion

        // 解析方法配置契约列表 —— 解析的是GroMore的配置
        val mediaParserCollect = MediaBaseConstants.mediaParserCollect ?: let {
            // 数据异常 - 方法配置契约列表
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "GroMoreDraw信息流广告解析配置异常"
            return // <----- End
        }

        // 解析版本配置
        val parseTarget = mediaParserCollect.drawFeedGroMore?.firstOrNull { it.pluginVersion == tipVersion }
        if (parseTarget == null) {
            // 数据异常 - 解析配置
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "GroMoreDraw信息流广告解析异常(未找到解析配置)"
            return // <----- End
        }

        // 最外层异常捕捉
        runCatching {
            val classConfigGM = parseTarget.classConfigGM
            if (classConfigGM.isNullOrEmpty()) {
                // 数据异常 - 类配置
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "GroMoreDraw信息流广告解析配置异常"
                return@runCatching // <----- End
            }

            // 开始解析类
            val parseArguments = GMParserHelper.handleParseClassConfigList(
                platform = "GroMore",
                mediaType = "Draw信息流",
                mediaObject = mediaObject,
                params = params,
                parseClassList = classConfigGM
            )
            // A null result ends the parse here with this failure reason.
            if (parseArguments == null) {
                // 数据异常 - 解析结果
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "GroMoreDraw信息流广告解析异常(List)"
                return@runCatching // <----- End
            }

            // 获取Field的配置选项
            val parseFieldConfigGM = parseTarget.fieldConfigGM
            if (parseFieldConfigGM == null) {
                // 数据异常 - field配置
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "GroMoreDraw信息流广告解析配置异常(Field)"
                return@runCatching // <----- End
            }

            // 解析广告ID及渠道类型
            val mapKeySlot = parseFieldConfigGM["slot"]
            val mapKeyPlatform = parseFieldConfigGM["platform"]
            val parseTargetObjectSlot = MediaParserMethods.loadObjectWithFieldName(parseArguments, mapKeySlot)
            val parseTargetObjectPlatform = MediaParserMethods.loadObjectWithFieldName(parseArguments, mapKeyPlatform)

            // The values are compared with != on Any, so the parsed slot must equal the pre-filled
            // media_slot_id. When neither is present, both are null and the check passes.
            if (params["media_slot_id"] != parseTargetObjectSlot) {
                // 数据异常 - 广告ID不一致
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "解析到的广告ID和实际展示的广告ID不符"
                return@runCatching // <----- End
            }

            if (parseTargetObjectPlatform == null) {
                // 数据异常 - 渠道为null
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "解析到的广告平台为Null"
                return@runCatching // <----- End
            }

            // 分流解析
            when (parseTargetObjectPlatform) {
                "baidu" -> {
                    params["parser_platform"] = "BQT"
                    parseTarget.classConfigBQT?.let {
                        handleParseDrawFeedBQT(parseArguments, params, it)
                    } ?: run {
                        // 数据异常 - 解析方式
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] = "百青藤Draw信息流广告解析配置异常"
                    }
                }
                "pangle" -> {
                    params["parser_platform"] = "CSJ"
                    parseTarget.classConfigCSJ?.let {
                        handleParseDrawFeedCSJ(parseArguments, params, it, parseTarget.fieldConfigCSJ)
                    } ?: run {
                        // 数据异常 - 解析方式
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] = "穿山甲Draw信息流广告解析配置异常"
                    }
                }
                "gdt" -> {
                    params["parser_platform"] = "YLH"
                    // The YLH and KS configs must also be non-empty, while BQT and CSJ only need
                    // to be non-null.
                    parseTarget.classConfigYLH?.takeIf { it.isNotEmpty() }?.let {
                        handleParseDrawFeedYLH(parseArguments, params, it)
                    } ?: run {
                        // 数据异常 - 解析方式
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] = "优量汇Draw信息流广告解析配置异常"
                    }
                }
                "ks" -> {
                    params["parser_platform"] = "KS"
                    parseTarget.classConfigKS?.takeIf { it.isNotEmpty() }?.let {
                        handleParseDrawFeedKS(parseArguments, params, it)
                    } ?: run {
                        // 数据异常 - 解析方式
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_reason"] = "快手联盟Draw信息流广告解析配置异常"
                    }
                }
                else -> {
                    // 其它平台暂不解析
                    MediaPrivateLogger.e(
                        classTarget, "暂时不解析其他联盟的广告对象：Platform=${parseTargetObjectPlatform}"
                    )
                    params["media_action_type"] = "UNKNOWN"
                    // Only this branch sets parser_fail_type, marking an unsupported platform as
                    // Ignored rather than a parse failure.
                    params["parser_fail_type"] = "Ignored"
                    params["parser_fail_reason"] = "暂未支持解析的广告平台: Platform=${parseTargetObjectPlatform}"
                }
            }
        }.onFailure {
            // 异常捕捉
            MediaPrivateLogger.e(classTarget, "GroMore Draw信息流广告解析异常: ${it.message}")
            // The throwable goes to the shared handler before params are updated.
            MediaCommonHelper.handleMediaException(it)
            params["media_action_type"] = "UNKNOWN"
            when (it) {
                is OutOfMemoryError -> {
                    // For OutOfMemoryError a collection is requested and a fixed reason is stored
                    // instead of the message.
                    System.gc()
                    params["parser_fail_reason"] = "GroMoreDraw信息流广告解析错误: OutOfMemoryError"
                }
                else -> {
                    params["parser_fail_reason"] = "GroMoreDraw信息流广告解析错误: ${it.message}"
                }
            }
        }.onSuccess {
            // 解析结果日志输出
            MediaPrivateLogger.e(classTarget, "GroMoreDraw信息流广告解析结果: Result=${params.toJson()}")
        }
    }

    /**
     * The simple class name, used as the log tag; it is set when the object is initialized, before
     * any of its functions can run.
     */
    private val classTarget = this::class.java.simpleName
}
