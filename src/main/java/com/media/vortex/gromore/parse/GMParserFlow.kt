/*
 * Fills a shared ConcurrentHashMap with details of a feed ad (videos, images, links, app info and
 * how a click is handled), taking a TTFeedAd as the input. The public entry handleParseFlow checks
 * the SDK plugin version against MediaBaseConstants.mediaParserCollect and walks the configured
 * class list to reach an inner ad object. It then either parses that object as CSJ or reads its
 * network name and hands it to a per-network method. CSJ fields are read through name lists in
 * fieldParseConfig, while BQT, KS and YLH go to MediaParserFieldsHelper with JSON field configs.
 * Failures are not thrown; they set media_action_type to "UNKNOWN" and record parser_fail_reason
 * in the same map.
 */
package com.media.vortex.gromore.parse

import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaPackageHelper
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.parse.MediaParserMethods
import com.media.vortex.basic.manager.parse.bean.MediaParserClass
import com.media.vortex.basic.manager.parse.fields.MediaParserFieldsHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object GMParserFlow {

    /**
     * Log tag passed to every MediaPrivateLogger call in this object.
     */
    private val classTarget = GMParserFlow::class.java.simpleName

    /** 解析穿山甲信息流对象 */
    private fun handleParseFieldsCSJ(
        mediaObject: Any?,
        params: ConcurrentHashMap<String, Any>,
        fieldParseConfig: HashMap<String, ArrayList<String>>
    ) {
        // mediaObject is the inner object resolved by the caller, so it is null whenever class
        // resolution in handleParseFlow or handleParseFlowCSJ returned null.
        mediaObject ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "穿山甲信息流广告解析对象为Null"
            return
        }
        //获取视频信息
        val video =
            MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["video"])?.toString() ?: ""
        val videoLarge =
            MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["video_large"])?.toString() ?: ""
        // Both entries are always added, so media_videos has exactly two items even when either
        // lookup gives an empty string.
        params["media_videos"] = arrayListOf(video, videoLarge)
        //获取Web、应用市场、Deep链接、包名
        val browseUrl =
            MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["link_url"] ?: fieldParseConfig["browse_url"])?.toString()
        // link_url wins over browse_url; the elvis only falls back when the config map has no
        // link_url key at all, not when the link_url lookup yields null.
        params["media_browse_url"] = browseUrl ?: ""
        // Same key fallback as above: store_link is used if present in the config, otherwise
        // market_link.
        val marketLink =
            MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["store_link"] ?: fieldParseConfig["market_link"])?.toString()
        params["media_market_link"] = marketLink ?: ""
        val deepLink =
            MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["deep_link"])?.toString()
        params["media_deep_link"] = deepLink ?: ""
        // Name, author and version are filled only when absent, so values written by
        // handleParseFlow from complianceInfo take precedence; when complianceInfo exists those
        // keys hold at least "" and these lookups are skipped.
        if (params["media_app_name"] == null) {
            params["media_app_name"] =
                MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_name"])?.toString() ?: ""
        }
        params["media_app_icon"] =
            MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_icon"])?.toString() ?: ""
        if (params["media_app_author"] == null) {
            params["media_app_author"] =
                MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_author"])?.toString() ?: ""
        }
        if (params["media_app_version"] == null) {
            params["media_app_version"] =
                MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_version"])?.toString() ?: ""
        }
        val packageName =
            MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_package"])?.toString()
        // The raw package name is stored first and may be replaced below from the deep link.
        params["media_app_package"] = packageName ?: ""
        val downloadUrl =
            MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["download_url"])?.toString()
        params["media_download_url"] = downloadUrl ?: ""
        //获取直播类型
        val extraParams =
            MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["extra_params"]) as HashMap<*, *>?
        val proType = if (extraParams != null && extraParams.containsKey("pro_type")) extraParams["pro_type"] as Int? ?: 0 else 0
        //检查配置情况(优先检查: DeepLink > 包名 > 下载 > Web > 直播)
        when {
            // The first matching branch decides. For example, a deep link that passes the check
            // plus a download URL gives DEEPLINK; no usable deep link or package, an empty
            // download URL and market link "x" gives DOWNLOAD; only pro_type 2 in extra_params
            // gives LIVE. pro_type is 0 when the extra params are missing, lack the key or hold
            // null. A non-map extra value makes the cast above throw, which ends up in
            // handleParseFlow's onFailure.
            MediaPackageHelper.checkDeepLinkAvailable(deepLink) -> {
                params["media_action_type"] = "DEEPLINK"
                //包名为空时从DeepLink中解析包名
                if (packageName.isNullOrEmpty()) {
                    // The package is derived from the deep link only when reflection found none,
                    // and an empty result keeps the "" written earlier.
                    val packageNameLoad = MediaPackageHelper.loadPackageNameFromDeepLink(deepLink)
                    if (packageNameLoad.isNotEmpty()) params["media_app_package"] = packageNameLoad
                }
            }

            // A package name that passes checkApplicationMetaData is also classed as DEEPLINK,
            // even without a deep link.
            MediaPackageHelper.checkApplicationMetaData(packageName)             -> params["media_action_type"] = "DEEPLINK"
            !downloadUrl.isNullOrEmpty() || !marketLink.isNullOrEmpty()          -> params["media_action_type"] = "DOWNLOAD"
            !browseUrl.isNullOrEmpty()                                           -> params["media_action_type"] = "H5"
            proType == 2                                                         -> params["media_action_type"] = "LIVE"
            else                                                                 -> {
                params["media_action_type"] = "UNKNOWN"
            }
        }
        //未识别的类型进行日志记录
        if ("UNKNOWN" == params["media_action_type"]) {
            // Only the UNKNOWN outcome is logged, with the whole params map to show which fields
            // were empty.
            MediaPrivateLogger.e(classTarget, "穿山甲信息流广告对象解析失败: HashCode=${mediaObject.hashCode()}, Params=${params.toJson()}")
        }
    }

    /** 解析百青藤信息流对象 */
    private fun handleParseFlowBQT(mediaObject: Any?, params: ConcurrentHashMap<String, Any>, parseClassList: ArrayList<MediaParserClass>) {
        mediaObject ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤信息流广告解析对象为Null"
            return
        }
        // The resolved object must be a non-empty List; its first JSONObject element with a
        // non-empty "qk" value is the field source.
        val native = GMParserHelper.handleParseClassConfigList("百青藤", "信息流", mediaObject, params, parseClassList)
        if (native !is List<*> || native.isEmpty()) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤信息流广告解析异常(Argument)"
            return
        }
        val fieldConfig = native.find { it is JSONObject && it.has("qk") && it.optString("qk", "").isNotEmpty() } as? JSONObject
            ?: run {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "百青藤信息流广告解析异常(Json)"
                return
            }
        // The elvis inside the argument returns from handleParseFlowBQT before the helper runs
        // when jsonParamsBQT is null.
        MediaParserFieldsHelper.handleParseFieldsBQT(fieldConfig, params, MediaBaseConstants.mediaParserCollect?.jsonParamsBQT ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤信息流广告解析配置异常(Field)"; return
        })
    }

    /** 解析穿山甲信息流对象 */
    private fun handleParseFlowCSJ(
        mediaObject: Any?,
        params: ConcurrentHashMap<String, Any>,
        parseClassList: ArrayList<MediaParserClass>,
        fieldParseConfig: HashMap<String, ArrayList<String>>?
    ) {
        mediaObject ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "穿山甲信息流广告对象为Null"
            return
        }
        // A null result is not rejected here; it reaches handleParseFieldsCSJ, which records its
        // own null reason. Class resolution runs before the field config check, so anything it
        // writes to params stays even when that config is missing.
        val native = GMParserHelper.handleParseClassConfigList("穿山甲", "信息流", mediaObject, params, parseClassList)
        fieldParseConfig ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "穿山甲信息流广告解析异常(Field)"
            return
        }
        // native is the object reached through parseClassListCSJ, not the original mediaObject.
        handleParseFieldsCSJ(native, params, fieldParseConfig)
    }

    /** 解析快手信息流对象 */
    private fun handleParseFlowKS(mediaObject: Any?, params: ConcurrentHashMap<String, Any>, parseClassList: ArrayList<MediaParserClass>) {
        mediaObject ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "快手联盟信息流广告解析对象为Null"
            return
        }
        // Only a null result is rejected; its type is left for handleParseFieldsKS to deal with.
        val native = GMParserHelper.handleParseClassConfigList("快手联盟", "信息流", mediaObject, params, parseClassList) ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "快手联盟信息流广告对象类型异常"
            return
        }
        MediaParserFieldsHelper.handleParseFieldsKS("信息流", native, params, MediaBaseConstants.mediaParserCollect?.jsonParamsKS ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "快手联盟信息流广告解析配置异常(Field)"; return
        })
    }

    /** 解析优量汇信息流对象 */
    private fun handleParseFlowYLH(mediaObject: Any?, params: ConcurrentHashMap<String, Any>, parseClassList: ArrayList<MediaParserClass>) {
        mediaObject ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "优量汇信息流广告解析对象为Null"
            return
        }
        // A null resolved object stops parsing; anything non-null goes to the YLH field helper.
        val native = GMParserHelper.handleParseClassConfigList("优量汇", "信息流", mediaObject, params, parseClassList) ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "优量汇信息流广告解析异常(Json)"
            return
        }
        val fieldConfig = MediaBaseConstants.mediaParserCollect?.jsonParamsYLH
        // A field config that is null or empty stops parsing before the helper is called.
        if (fieldConfig.isNullOrEmpty()) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "优量汇信息流广告解析异常(Field)"
            return
        }
        //正式解析
        MediaParserFieldsHelper.handleParseFieldsYLH(native, params, fieldConfig)
    }

    /**
     * 信息流广告解析流程
     */
    fun handleParseFlow(mediaObject: TTFeedAd?, params: ConcurrentHashMap<String, Any>) {
        mediaObject ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "GroMore信息流广告对象为Null"
            return
        }
        //获取GroMore插件版本CODE
        val gmPluginVersion = TTAdSdk.getAdManager()?.pluginVersion
        // A null ad manager and an empty version both end here, and parser_plugin_version is still
        // set so results show the cause.
        if (gmPluginVersion.isNullOrEmpty()) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "GroMore信息流广告插件版本号为空"
            params["parser_plugin_version"] = "UNKNOWN"
            return
        }
        params["parser_plugin_version"] = gmPluginVersion
        val parseConfig = MediaBaseConstants.mediaParserCollect ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "GroMore信息流广告解析配置异常"
            return
        }
        //插件版本对不上则不解析
        val pluginConfig = parseConfig.flowGroMore?.find { it.pluginVersion == gmPluginVersion } ?: run {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "GroMore信息流广告解析异常(未找到解析配置)"
            return
        }
        // runCatching catches any Throwable from the dispatch below. An early return@runCatching
        // still counts as success, so onSuccess also logs partial or failed results.
        runCatching {
            // Slots whose media_slot_platform is "GM" resolve through classConfigGMCSJ; all others
            // use classConfigGM.
            val parseClassList = if (params["media_slot_platform"] == "GM") pluginConfig.classConfigGMCSJ else pluginConfig.classConfigGM
            if (parseClassList.isNullOrEmpty()) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "GroMore信息流广告解析配置异常"
                return@runCatching
            }
            val mediaAdClass = GMParserHelper.handleParseClassConfigList("GroMore", "信息流", mediaObject, params, parseClassList)
            // This does not return: the branch below still runs. The GM branch then passes null to
            // handleParseFieldsCSJ, which replaces this reason with its own.
            if (mediaAdClass == null) {
                params["media_action_type"] = "UNKNOWN"
                params["parser_fail_reason"] = "GroMore信息流广告解析异常(List)"
            }
            //GM渲染的信息流按穿山甲解析，其他按解析到的联盟平台分别解析
            if (params["media_slot_platform"] == "GM") { // GroMore渲染信息流
                // For GM slots, title, description, images, request id and compliance info come
                // from the TTFeedAd getters, and reflection fills the rest.
                params["parser_platform"] = "CSJ"
                (mediaObject.mediaExtraInfo["request_id"]).let { params["media_request_id"] = it ?: "" }
                (mediaObject.title).let { params["media_title"] = it ?: "" }
                (mediaObject.description).let { params["media_description"] = it ?: "" }
                // Null images and empty URLs are skipped; three images with one empty URL give a
                // two-item list.
                val imageList = ArrayList<String>().also {
                    mediaObject.imageList?.forEach { image -> image?.imageUrl?.takeIf { url -> url.isNotEmpty() }?.let { url -> it.add(url) } }
                }
                // These keys are written as "" when the info field is null, which makes
                // handleParseFieldsCSJ skip its own lookups for them.
                mediaObject.complianceInfo?.let { complianceInfo ->
                    (complianceInfo.appName).let { params["media_app_name"] = it ?: "" }
                    (complianceInfo.developerName).let { params["media_app_author"] = it ?: "" }
                    (complianceInfo.appVersion).let { params["media_app_version"] = it ?: "" }
                }
                params["media_images"] = imageList
                // The same fieldConfigCSJ map serves both this GM path and the "pangle" branch
                // below.
                val fieldParseConfig = pluginConfig.fieldConfigCSJ ?: run {
                    params["media_action_type"] = "UNKNOWN"
                    params["parser_fail_reason"] = "穿山甲信息流广告解析异常(Field)"
                    return@runCatching
                }
                handleParseFieldsCSJ(mediaAdClass, params, fieldParseConfig)
            } else { //按联盟平台分别解析
                val fieldParseConfig = pluginConfig.fieldConfigGM ?: run {
                    params["media_action_type"] = "UNKNOWN"
                    params["parser_fail_reason"] = "GroMore信息流广告解析配置异常(Field)"
                    return@runCatching
                }
                //解析广告ID和广告平台
                val parseSlotId = MediaParserMethods.loadObjectWithFieldName(mediaAdClass, fieldParseConfig["slot"])  //广告ID
                // Slot id and platform are read with the single-name lookup from fieldConfigGM,
                // unlike the name lists used for CSJ fields.
                val parseAdPlatform = MediaParserMethods.loadObjectWithFieldName(mediaAdClass, fieldParseConfig["platform"])  //联盟
                //匹配解析到的广告ID与实际展示的是否一致
                if (params["media_slot_id"] != parseSlotId) {
                    // The check uses equals on Any values, so a String "123" and an Int 123 count
                    // as different, and a missing media_slot_id matches only a null parse result.
                    params["media_action_type"] = "UNKNOWN"
                    params["parser_fail_reason"] = "解析到的广告ID和实际展示的广告ID不符"
                    return@runCatching
                }
                if (parseAdPlatform == null) {
                    params["media_action_type"] = "UNKNOWN"
                    params["parser_fail_reason"] = "解析到的广告平台为Null"
                    return@runCatching
                }
                // Each branch sets parser_platform before checking its config, so failed results
                // still show which network was found.
                when (parseAdPlatform) {
                    "baidu" -> {
                        params["parser_platform"] = "BQT"
                        // BQT and CSJ reject only a null class list; the YLH and KS branches also
                        // reject an empty one.
                        val parseClassListBQT = pluginConfig.classConfigBQT ?: run {
                            params["media_action_type"] = "UNKNOWN"
                            params["parser_fail_reason"] = "百青藤信息流广告解析配置异常"
                            return@runCatching
                        }
                        handleParseFlowBQT(mediaAdClass, params, parseClassListBQT)
                    }

                    "pangle" -> {
                        // Fields here are copied from the TTFeedAd exactly as in the GM branch;
                        // handleParseFieldsCSJ later adds what those getters cannot give.
                        params["parser_platform"] = "CSJ"
                        val parseClassListCSJ = pluginConfig.classConfigCSJ ?: run {
                            params["media_action_type"] = "UNKNOWN"
                            params["parser_fail_reason"] = "穿山甲信息流广告解析配置异常"
                            return@runCatching
                        }
                        (mediaObject.mediaExtraInfo["request_id"]).let { params["media_request_id"] = it ?: "" }
                        (mediaObject.title).let { params["media_title"] = it ?: "" }
                        (mediaObject.description).let { params["media_description"] = it ?: "" }
                        val imageList = ArrayList<String>().also {
                            mediaObject.imageList?.forEach { image -> image?.imageUrl?.takeIf { url -> url.isNotEmpty() }?.let { url -> it.add(url) } }
                        }
                        mediaObject.complianceInfo?.let { complianceInfo ->
                            (complianceInfo.appName).let { params["media_app_name"] = it ?: "" }
                            (complianceInfo.developerName).let { params["media_app_author"] = it ?: "" }
                            (complianceInfo.appVersion).let { params["media_app_version"] = it ?: "" }
                        }
                        params["media_images"] = imageList
                        // fieldConfigCSJ may be null; handleParseFlowCSJ checks it only after
                        // class resolution.
                        handleParseFlowCSJ(mediaAdClass, params, parseClassListCSJ, pluginConfig.fieldConfigCSJ)
                    }

                    "gdt" -> {
                        params["parser_platform"] = "YLH"
                        val parseClassListYLH = pluginConfig.classConfigYLH
                        if (parseClassListYLH.isNullOrEmpty()) {
                            params["media_action_type"] = "UNKNOWN"
                            params["parser_fail_reason"] = "优量汇信息流广告解析配置异常"
                        } else {
                            // The YLH and KS methods receive the inner object, not the TTFeedAd,
                            // and resolve it again through their own class lists.
                            handleParseFlowYLH(mediaAdClass, params, parseClassListYLH)
                        }
                    }

                    "ks" -> {
                        params["parser_platform"] = "KS"
                        val parseClassListKS = pluginConfig.classConfigKS
                        if (parseClassListKS.isNullOrEmpty()) {
                            params["media_action_type"] = "UNKNOWN"
                            params["parser_fail_reason"] = "快手联盟信息流广告解析配置异常"
                        } else {
                            handleParseFlowKS(mediaAdClass, params, parseClassListKS)
                        }
                    }

                    else            -> {
                        //其他联盟暂不解析
                        MediaPrivateLogger.e(classTarget, "暂时不解析其他联盟的广告对象：Platform=$parseAdPlatform")
                        // parser_fail_type "Ignored" is set only here, which separates unsupported
                        // networks from parse failures.
                        params["media_action_type"] = "UNKNOWN"
                        params["parser_fail_type"] = "Ignored"
                        params["parser_fail_reason"] = "暂未支持解析的广告平台: Platform=$parseAdPlatform"
                    }
                }
            }
        }.onFailure {
            // Any exception or error ends as UNKNOWN with its message as the reason, after being
            // logged and passed to handleMediaException.
            MediaPrivateLogger.e(classTarget, "GroMore信息流广告解析异常: ${it.message}")
            MediaCommonHelper.handleMediaException(it)
            params["media_action_type"] = "UNKNOWN"
            // OutOfMemoryError gets a fixed reason and a System.gc() request instead of its
            // message.
            if (it is OutOfMemoryError) {
                System.gc()
                params["parser_fail_reason"] = "GroMore信息流广告解析错误: OutOfMemoryError"
            } else {
                params["parser_fail_reason"] = "GroMore信息流广告解析错误: ${it.message}"
            }
        }.onSuccess {
            // Logged at error level on every non-throwing path, including early returns inside the
            // block.
            MediaPrivateLogger.e(classTarget, "GroMore信息流广告解析结果: Result=${params.toJson()}")
        }
    }
}
