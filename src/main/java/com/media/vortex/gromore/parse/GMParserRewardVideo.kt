/*
 * Extracts reporting fields from a GroMore reward-video ad object and writes them into the
 * caller's mediaParams map. handleParseRewardVideo first finds the parser config entry that
 * matches the installed plugin version. It then reflects into the ad object with class-path lists
 * and, for non-"GM" slots, reads the slot id and network name from that object. Based on the
 * network name, it sends the extracted inner object to one network-specific handler, and that
 * handler applies a field config from MediaBaseConstants.mediaParserCollect. Every failure is
 * reported the same way: media_action_type is set to "UNKNOWN" with a parser_fail_reason, and the
 * method returns instead of throwing.
 */
package com.media.vortex.gromore.parse

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.parse.MediaParserMethods
import com.media.vortex.basic.manager.parse.bean.MediaParserClass
import com.media.vortex.basic.manager.parse.fields.MediaParserFieldsHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Stateless singleton: all per-ad state lives in the mediaParams map passed by the caller, so
 * concurrent ads only share the global parser config.
 */
internal object GMParserRewardVideo {

    /**
     * Tag used for every MediaPrivateLogger call in this object.
     */
    private val classTarget = GMParserRewardVideo::class.java.simpleName

    /**
     * Handles the "baidu" network. It resolves the class path, finds a JSONObject entry that
     * carries a non-empty "qk" value, and maps its fields through the global jsonParamsBQT config.
     * A failure at any step leaves only media_action_type and parser_fail_reason set by this
     * method.
     */
    private fun handleParseRewardVideoBQT(
        mediaObject: Any?, mediaParams: ConcurrentHashMap<String, Any>,
        parseClassList: ArrayList<MediaParserClass>
    ) {
        if (mediaObject == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "百青藤激励视频广告对象为Null"
            return
        }
        val handleParseResult = GMParserHelper.handleParseClassConfigList(
            platform = "百青藤", mediaType = "激励视频",
            mediaObject = mediaObject, params = mediaParams, parseClassList = parseClassList
        )
        // The class-path walk must yield a non-empty List here, because the entry object is
        // searched among its elements rather than taken directly.
        if (
            handleParseResult == null || handleParseResult !is List<*> || handleParseResult.isEmpty()
        ) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "百青藤激励视频广告解析异常(Argument)"
            return
        }
        // optString with a "" default rejects both a missing key and an empty one, so an entry
        // with "qk":"" is skipped and the next element is tried.
        val jsonObjectEntrance = handleParseResult.firstOrNull {
            it is JSONObject && it.has("qk") && it.optString("qk", "").isNotEmpty()
        }
        if (
            jsonObjectEntrance == null || jsonObjectEntrance !is JSONObject
        ) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "百青藤激励视频广告解析异常(Json)"
            return
        }
        // This config is read from the global collect rather than from the per-version
        // mediaParserConfig, so it is shared by all plugin versions.
        val jsonParamsBQT = MediaBaseConstants.mediaParserCollect?.jsonParamsBQT
        if (jsonParamsBQT == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "百青藤激励视频广告解析配置异常(Field)"
            return
        }
        // Writes the extracted fields straight into mediaParams; only after this call does the log
        // below show the parsed values.
        MediaParserFieldsHelper.handleParseFieldsBQT(
            jsonObject = jsonObjectEntrance, params = mediaParams,
            jsonParams = jsonParamsBQT
        )
        // Logged at error level even on success, presumably so the result shows in filtered logs;
        // hashCode ties it to the log line of the outer ad object.
        MediaPrivateLogger.e(
            classTarget,
            "百青藤激励视频广告解析结果: HashCode=${mediaObject.hashCode()}, Params=${mediaParams.toJson()}"
        )
    }

    /**
     * Handles "pangle" objects and the "GM" slot path's field step. It differs from the other
     * handlers because its field config arrives as a parameter from the version-matched entry, not
     * from the global collect.
     */
    private fun handleParseRewardVideoCSJ(
        mediaObject: Any?, mediaParams: ConcurrentHashMap<String, Any>,
        parseClassList: ArrayList<MediaParserClass>,
        fieldConfigCSJ: HashMap<String, ArrayList<String>>?
    ) {
        if (mediaObject == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "穿山甲激励视频广告对象为Null"
            return
        }
        val entranceObject = GMParserHelper.handleParseClassConfigList(
            platform = "穿山甲", mediaType = "激励视频",
            mediaObject = mediaObject, params = mediaParams, parseClassList = parseClassList
        )
        // Checked before fieldConfigCSJ, so a null class-path result is reported even when the
        // field config is also missing.
        if (entranceObject == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "穿山甲激励视频广告对象类型异常"
            return
        }
        // Callers may pass a null fieldConfigCSJ, since the "pangle" branch checks only
        // classConfigCSJ; the check here catches that case.
        if (fieldConfigCSJ == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "穿山甲激励视频广告解析异常(Field)"
            return
        }
        // Unlike the "baidu" handler, the resolved object is passed as-is with no JSON search, and
        // the helper reads fields from it by the configured names.
        MediaParserFieldsHelper.handleParseFieldsCSJ(
            mediaObject = entranceObject, params = mediaParams, fieldParseConfig = fieldConfigCSJ
        )
        MediaPrivateLogger.e(
            classTarget,
            "穿山甲激励视频广告解析结果: HashCode=${mediaObject.hashCode()}, Params=${mediaParams.toJson()}"
        )
    }

    /**
     * Handles the "ks" network; the object resolved from the class path is handed to the field
     * helper as its jsonString argument.
     */
    private fun handleParseRewardVideoKS(
        mediaObject: Any?, mediaParams: ConcurrentHashMap<String, Any>,
        parseClassList: ArrayList<MediaParserClass>
    ) {
        if (mediaObject == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "快手联盟激励视频广告对象为Null"
            return
        }
        val entranceObject = GMParserHelper.handleParseClassConfigList(
            platform = "快手联盟", mediaType = "激励视频",
            mediaObject = mediaObject, params = mediaParams, parseClassList = parseClassList
        )
        if (entranceObject == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "快手联盟激励视频广告对象类型异常"
            return
        }
        // Only null is rejected here, whereas the "gdt" handler also rejects an empty config.
        val jsonParamsKS = MediaBaseConstants.mediaParserCollect?.jsonParamsKS
        if (jsonParamsKS == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "快手联盟激励视频广告解析配置异常(Field)"
            return
        }
        // The "激励视频" type label is passed so the shared KS field helper knows which ad type it is
        // parsing.
        MediaParserFieldsHelper.handleParseFieldsKS(
            type = "激励视频", jsonString = entranceObject,
            params = mediaParams, jsonParams = jsonParamsKS
        )
        MediaPrivateLogger.e(
            classTarget,
            "快手联盟激励视频广告解析结果: HashCode=${mediaObject.hashCode()}, Params=${mediaParams.toJson()}"
        )
    }

    /**
     * Handles the "gdt" network with the same resolve-then-map steps as the other handlers.
     */
    private fun handleParseRewardVideoYLH(
        mediaObject: Any?, mediaParams: ConcurrentHashMap<String, Any>,
        parseClassList: ArrayList<MediaParserClass>
    ) {
        if (mediaObject == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "优量汇激励视频广告对象为Null"
            return
        }
        val entranceObject = GMParserHelper.handleParseClassConfigList(
            platform = "优量汇", mediaType = "激励视频",
            mediaObject = mediaObject, params = mediaParams, parseClassList = parseClassList
        )
        if (entranceObject == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "优量汇激励视频广告对象类型异常"
            return
        }
        val jsonParamsYLH = MediaBaseConstants.mediaParserCollect?.jsonParamsYLH
        // An empty config is treated like a missing one, so a present but empty jsonParamsYLH
        // still ends in the "(Field)" failure.
        if (jsonParamsYLH.isNullOrEmpty()) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "优量汇激励视频广告解析异常(Field)"
            return
        }
        MediaParserFieldsHelper.handleParseFieldsYLH(
            jsonObject = entranceObject, params = mediaParams, jsonParams = jsonParamsYLH
        )
        MediaPrivateLogger.e(
            classTarget,
            "优量汇激励视频广告解析结果: HashCode=${mediaObject.hashCode()}, Params=${mediaParams.toJson()}"
        )
    }

    /**
     * Entry point. It needs a non-null mediaParams map and writes its results into that map.
     * media_slot_platform and media_slot_id should already be set by the caller, because they
     * steer the branch taken and the slot-id check.
     */
    fun handleParseRewardVideo(
        mediaObject: Any?, mediaParams: ConcurrentHashMap<String, Any>?
    ) {
        // With no map there is nowhere to record a failure reason, so the call is silently
        // ignored.
        if (mediaParams == null) return
        // The plugin version is the key used to choose a parser config, so nothing can be parsed
        // without it.
        val mediaPluginVersion = TTAdSdk.getAdManager()?.pluginVersion
        if (mediaPluginVersion.isNullOrEmpty()) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "GroMore激励视频广告插件版本号为空"
            mediaParams["parser_plugin_version"] = "UNKNOWN"
            return
        }
        // Written before the later checks so every subsequent outcome, success or failure, still
        // reports which plugin version was seen.
        mediaParams["parser_plugin_version"] = mediaPluginVersion
        if (mediaObject == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "GroMore激励视频广告对象为Null"
            return
        }
        val mediaParserCollect = MediaBaseConstants.mediaParserCollect
        if (mediaParserCollect == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "GroMore激励视频广告解析配置为空"
            return
        }
        // The match is an exact string equality. For example, plugin "5.1.0" only finds a config
        // whose pluginVersion is "5.1.0", not one with "5.1". Only the first match in list order
        // is used.
        val mediaParserConfig = mediaParserCollect.rewardVideoGroMore?.firstOrNull {
            it.pluginVersion == mediaPluginVersion
        }
        if (mediaParserConfig == null) {
            mediaParams["media_action_type"] = "UNKNOWN"
            mediaParams["parser_fail_reason"] = "GroMore激励视频广告解析异常(未找到解析配置)"
            return
        }
        runCatching {
            // Only the exact value "GM" selects classConfigGMCSJ; any other value, including a
            // missing key (null), selects classConfigGM.
            val classConfigName = when (mediaParams["media_slot_platform"]) {
                "GM" -> mediaParserConfig.classConfigGMCSJ
                else -> mediaParserConfig.classConfigGM
            }
            if (classConfigName.isNullOrEmpty()) {
                mediaParams["media_action_type"] = "UNKNOWN"
                mediaParams["parser_fail_reason"] = "GroMore激励视频广告解析配置异常"
                return@runCatching
            }
            // Walks the ad object along the configured class path to reach the inner object that
            // the later field lookups read from.
            val entranceObject: Any? = GMParserHelper.handleParseClassConfigList(
                platform = "GroMore", mediaType = "激励视频",
                mediaObject = mediaObject, params = mediaParams, parseClassList = classConfigName
            )
            // This records the failure but does not return. The "GM" branch re-checks
            // entranceObject, while the other branch proceeds with the null value.
            if (entranceObject == null) {
                mediaParams["media_action_type"] = "UNKNOWN"
                mediaParams["parser_fail_reason"] = "穿山甲激励视频广告解析异常(List)"
            }
            val platformCSJ = "CSJ"
            // Same key as the class-config choice above, so the class path and the parsing route
            // always agree.
            when (mediaParams["media_slot_platform"]) {
                "GM" -> {
                    // Set before the config checks, so parser_platform is present even when this
                    // branch then fails.
                    mediaParams["parser_platform"] = platformCSJ
                    val fieldConfigCSJ = mediaParserConfig.fieldConfigCSJ
                    if (fieldConfigCSJ == null) {
                        mediaParams["media_action_type"] = "UNKNOWN"
                        mediaParams["parser_fail_reason"] = "穿山甲激励视频广告解析异常(Field)"
                        return
                    }
                    if (entranceObject == null) {
                        mediaParams["media_action_type"] = "UNKNOWN"
                        mediaParams["parser_fail_reason"] = "穿山甲激励视频广告对象类型异常"
                        return
                    }
                    MediaParserFieldsHelper.handleParseFieldsCSJ(
                        mediaObject = entranceObject, params = mediaParams,
                        fieldParseConfig = fieldConfigCSJ
                    )
                }

                else -> {
                    // fieldConfigGM maps the logical keys "slot" and "platform" to the field names
                    // read by reflection below.
                    val fieldConfigGM = mediaParserConfig.fieldConfigGM
                    if (fieldConfigGM == null) {
                        mediaParams["media_action_type"] = "UNKNOWN"
                        mediaParams["parser_fail_reason"] = "GroMore激励视频广告解析配置异常(Field)"
                        return
                    }
                    MediaPrivateLogger.e(
                        classTarget,
                        "穿山甲激励视频广告解析结果: HashCode=${entranceObject.hashCode()}, Params=${mediaParams.toJson()}"
                    )
                    // A missing key in fieldConfigGM passes null as the field name to
                    // loadObjectWithFieldName.
                    val eSlotId =
                        MediaParserMethods.loadObjectWithFieldName(entranceObject, fieldConfigGM["slot"])
                    val ePlatform =
                        MediaParserMethods.loadObjectWithFieldName(entranceObject, fieldConfigGM["platform"])
                    MediaPrivateLogger.e(
                        classTarget,
                        "解析到的广告对象: HashCode=${mediaObject.hashCode()}, SlotId=$eSlotId, Platform=$ePlatform"
                    )
                    // Compared with equals, so types must match as well. For example, a caller id
                    // of "1001" and a parsed Integer 1001 count as a mismatch.
                    if (mediaParams["media_slot_id"] != eSlotId) {
                        mediaParams["media_action_type"] = "UNKNOWN"
                        mediaParams["parser_fail_reason"] = "解析到的广告ID和实际展示的广告ID不符"
                        return@runCatching
                    }
                    // Checked after the slot comparison, so a slot mismatch is reported in
                    // preference to a null platform.
                    if (ePlatform == null) {
                        mediaParams["media_action_type"] = "UNKNOWN"
                        mediaParams["parser_fail_reason"] = "解析到的广告平台为Null"
                        return@runCatching
                    }
                    // The network name read from the ad object chooses the handler. Only "pangle",
                    // "baidu", "gdt" and "ks" are parsed.
                    when (ePlatform) {
                        "pangle" -> {
                            // In this branch only the class config is required; the field config
                            // may be null and is checked inside handleParseRewardVideoCSJ.
                            mediaParams["parser_platform"] = platformCSJ
                            val classConfigCSJ = mediaParserConfig.classConfigCSJ
                            val fieldConfigCSJ = mediaParserConfig.fieldConfigCSJ
                            if (classConfigCSJ == null) {
                                mediaParams["media_action_type"] = "UNKNOWN"
                                mediaParams["parser_fail_reason"] = "穿山甲激励视频广告解析配置异常"
                                return@runCatching
                            }
                            handleParseRewardVideoCSJ(
                                mediaObject = entranceObject, mediaParams = mediaParams,
                                parseClassList = classConfigCSJ, fieldConfigCSJ = fieldConfigCSJ
                            )
                        }

                        "baidu" -> {
                            // Set before the config check, like the other branches, so a config
                            // failure still shows which network was detected.
                            mediaParams["parser_platform"] = "BQT"
                            val classConfigBQT = mediaParserConfig.classConfigBQT
                            if (classConfigBQT == null) {
                                mediaParams["media_action_type"] = "UNKNOWN"
                                mediaParams["parser_fail_reason"] = "百青藤激励视频广告解析配置异常"
                                return@runCatching
                            }
                            handleParseRewardVideoBQT(
                                mediaObject = entranceObject, mediaParams = mediaParams,
                                parseClassList = classConfigBQT
                            )
                        }

                        "gdt" -> {
                            // isNullOrEmpty here also rejects an empty class list, unlike the
                            // "baidu" branch, which checks only null.
                            mediaParams["parser_platform"] = "YLH"
                            val classConfigYLH = mediaParserConfig.classConfigYLH
                            if (classConfigYLH.isNullOrEmpty()) {
                                mediaParams["media_action_type"] = "UNKNOWN"
                                mediaParams["parser_fail_reason"] = "优量汇激励视频广告解析配置异常"
                                return@runCatching
                            }
                            handleParseRewardVideoYLH(
                                mediaObject = entranceObject, mediaParams = mediaParams,
                                parseClassList = classConfigYLH
                            )
                        }

                        "ks" -> {
                            // An empty class list is rejected here in the same way as in the "gdt"
                            // branch.
                            mediaParams["parser_platform"] = "KS"
                            val classConfigKS = mediaParserConfig.classConfigKS
                            if (classConfigKS.isNullOrEmpty()) {
                                mediaParams["media_action_type"] = "UNKNOWN"
                                mediaParams["parser_fail_reason"] = "快手联盟激励视频广告解析配置异常"
                                return@runCatching
                            }
                            handleParseRewardVideoKS(
                                mediaObject = entranceObject, mediaParams = mediaParams,
                                parseClassList = classConfigKS
                            )
                        }

                        else -> {
                            // Unsupported networks are logged, and then marked with
                            // parser_fail_type "Ignored" so they can be told apart from real parse
                            // failures.
                            MediaPrivateLogger.e(
                                classTarget,
                                "暂时不解析其他联盟的广告对象：Platform=$ePlatform"
                            )
                            mediaParams["media_action_type"] = "UNKNOWN"
                            // Only this path sets parser_fail_type; every other failure leaves it
                            // unset.
                            mediaParams["parser_fail_type"] = "Ignored"
                            mediaParams["parser_fail_reason"] = "暂未支持解析的广告平台: Platform=$ePlatform"
                        }
                    }
                }
            }
        }.onFailure { throwable ->
            MediaPrivateLogger.e(classTarget, "GroMore激励视频广告解析异常: ${throwable.message}")
            // Any Throwable thrown inside runCatching ends up here, errors included, because
            // runCatching does not filter by type.
            MediaCommonHelper.handleMediaException(throwable)
            mediaParams["media_action_type"] = "UNKNOWN"
            // media_action_type is set before the reason, so even an unexpected throwable leaves
            // the same failure pair as the explicit checks.
            when (throwable) {
                is OutOfMemoryError -> {
                    // System.gc only requests a collection. The fixed reason text avoids depending
                    // on the error's message.
                    System.gc()
                    mediaParams["parser_fail_reason"] = "GroMore激励视频广告解析错误: OutOfMemoryError"
                }

                else -> {
                    mediaParams["parser_fail_reason"] = "GroMore激励视频广告解析错误: ${throwable.message}"
                }
            }
        }.onSuccess {
            // Success here means nothing was thrown, so this log also follows the early
            // return@runCatching exits that recorded a failure reason.
            MediaPrivateLogger.e(classTarget, "GroMore激励视频广告解析结果: Result=${mediaParams.toJson()}")
        }
    }
}
