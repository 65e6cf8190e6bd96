/*
 * Builds YouthMediaExtra report payloads from VortexMixedMedia and VortexFlowMedia ad objects. It
 * picks each field's source by whether mediaParams marks slot_platform as "GM" and, for mixed
 * media, whether actual_slot_platform is Browse or Market. The report functions serialize these
 * payloads with toJson and send them through ReportManager under fixed or derived event names,
 * some only when improveParams (and mediaImproveConfig) are present. The file also caches system
 * display metrics lazily, checks whether a flow ad's app info is complete, reads a widget url from
 * a NativeUnifiedADData, and picks between two strings by length with a fixed fallback text.
 */
package net.ralterio.kit.mob.extension

import android.content.res.Resources
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.util.toJson
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.media.vortex.hub.type.mixed.VortexMixedMedia
import com.qq.e.ads.nativ.NativeUnifiedADData
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

/**
 * These metrics come from the system Resources on first access and are then kept for the process,
 * so later display changes are not seen by any getter below.
 */
private val density = lazy { Resources.getSystem().displayMetrics.density }
private val screenWidth = lazy { Resources.getSystem().displayMetrics.widthPixels.toFloat() }
private val screenHeight = lazy { Resources.getSystem().displayMetrics.heightPixels.toFloat() }
/**
 * A density of zero or less is replaced by 1 to avoid dividing by it. The 0.5 is added but nothing
 * truncates the result, so 1080 px at density 3 gives 360.5, not 360.
 */
private val widthDp = lazy { (screenWidth.value / (if (density.value <= 0f) 1f else density.value) + 0.5f) }
private val heightDp = lazy { (screenHeight.value / (if (density.value <= 0f) 1f else density.value) + 0.5f) }

/**
 * The ecpm field is eCPM divided by 100 as a float string, so 1234 becomes "12.34". If mediaParams
 * is null, the GM check below is false, and the last branch fills every mediaParams field with
 * null.
 */
fun VortexMixedMedia.buildMixedExtra(sceneId: String = ""): YouthMediaExtra {

    if (mediaParams?.get("slot_platform") == "GM") {
        // GM 响应处理
        val improveParams = this.improveParams
        // In this branch, plat_id comes from slot_plat_ids only for Browse and is "" for Market.
        // The billing type is the lowercase platform name, and no app name, package or action type
        // is passed.
        if (mediaParams?.get("actual_slot_platform") == "Browse" || mediaParams?.get("actual_slot_platform") == "Market") {
            // Browse / Market 响应处理
            return YouthMediaExtra(
                positionId,                    // position_id
                sceneId,                                          // refer
                if(mediaParams?.get("actual_slot_platform") == "Browse")  mediaParams?.get("slot_plat_ids") ?: "" else "",                                      // plat_id
                "${eCPM.div(100f)}",           // ecpm
                mediaParams?.get("slot_type"),      // slot_type
                if (mediaParams?.get("actual_slot_platform").isNullOrEmpty()) mediaParams?.get("slot_platform") else mediaParams?.get("actual_slot_platform"),// plat_slot_platform
                if(mediaParams?.get("actual_slot_platform") == "Browse") "browse" else "market",        // actual_billing_type
                mediaParams?.get("config_verify"),  // config_verify
                "sspZPS1vix1ADpkI",                             // channel_type
                transaction_id = mediaParams?.get("transaction_id")
            ).also { it.params_storage = partnerParamsStorage }
        } else {
            // In the GM branch, slot id prefers a non-empty actual_slot_id over slot_id. The
            // platform prefers a non-empty improveParams.slotPlatform, then actual_slot_platform,
            // then slot_platform. Any tactics_type other than "Bidding", including null, yields
            // "normal".
            return YouthMediaExtra(
                positionId,                    // position_id
                sceneId,                                          // refer
                if (mediaParams?.get("actual_slot_id").isNullOrEmpty()) mediaParams?.get("slot_id") else mediaParams?.get("actual_slot_id"), // 推广位ID
                "${eCPM.div(100f)}",           // ecpm
                mediaParams?.get("slot_type"),      // slot_type
                if (improveParams != null && improveParams.slotPlatform.isNotEmpty()) improveParams.slotPlatform else (if (mediaParams?.get("actual_slot_platform").isNullOrEmpty()) mediaParams?.get("slot_platform") else mediaParams?.get("actual_slot_platform")), // plat_slot_platform
                if (mediaParams?.get("tactics_type") == "Bidding") "bidding" else "normal",  // 广告打法
                mediaParams?.get("config_verify"),  // config_verify
                "sspZPS1vix1ADpkI",                             // channel_type
                name = improveParams?.appName ?: "", // name
                package_name = improveParams?.appPackage ?: "",  //包名
                action_type = improveParams?.actionType ?: "", //下载类型
                slot_type = improveParams?.slotType ?: "", //slot_type
                transaction_id = mediaParams?.get("transaction_id") // transactionId
            ).also { it.params_storage = partnerParamsStorage }
        }

    } else {
        // 其他平台响应处理
        return YouthMediaExtra(
            positionId,                    // position_id
            sceneId,                                          // refer
            mediaParams?.get("slot_id"),   // plat_id
            "${eCPM.div(100f)}",           // ecpm
            mediaParams?.get("slot_type"), // slot_type
            mediaParams?.get("slot_platform"),// plat_slot_platform
            if (mediaParams?.get("tactics_type") == "Bidding") "bidding" else "normal",  // 广告打法
            mediaParams?.get("config_verify"),                             // config_verify
            "sspZPS1vix1ADpkI",                             // 模块标识
            name = improveParams?.appName ?: "", // name
            package_name = improveParams?.appPackage ?: "",  //包名
            action_type = improveParams?.actionType ?: "", //下载类型
            slot_type = improveParams?.slotType ?: "", //slot_type
            transaction_id = mediaParams?.get("transaction_id")
        ).also { it.params_storage = partnerParamsStorage }
    }
}

/**
 * Only app name and package carry data. The nine leading positional strings are empty and the
 * tenth argument is 0.
 */
fun buildAppExtra(appName: String, appPackage: String) = YouthMediaExtra(
    "", "", "", "", "", "", "", "", "", 0,
    appName,
    appPackage
)

/**
 * Follows the same GM and non-GM field rules as buildMixedExtra's non-Browse branches. It passes
 * no transaction_id and sets no params_storage, and name and package fall back from improveParams
 * to the media's own appName and packageName, then to "".
 */
fun VortexFlowMedia.buildFlowExtra(sceneId: String = ""): YouthMediaExtra {

    if (mediaParams?.get("slot_platform") == "GM") {
        // GM 响应处理
        val improveParams = this.improveParams
        return YouthMediaExtra(
            positionId,                     // position_id
            sceneId,                                          // refer
            if (mediaParams?.get("actual_slot_id").isNullOrEmpty()) mediaParams?.get("slot_id") else mediaParams?.get("actual_slot_id"), // 推广位ID
            "${eCPM.div(100f)}",            // ecpm
            mediaParams?.get("slot_type"),       // slot_type
            if (improveParams != null && improveParams.slotPlatform.isNotEmpty()) improveParams.slotPlatform else (if (mediaParams?.get("actual_slot_platform").isNullOrEmpty()) mediaParams?.get("slot_platform") else mediaParams?.get("actual_slot_platform")), // plat_slot_platform
            if (mediaParams?.get("tactics_type") == "Bidding") "bidding" else "normal",  // 广告打法
            mediaParams?.get("config_verify"),   // config_verify
            "sspZPS1vix1ADpkI",                             // 模块标识
            name = improveParams?.appName ?: appName ?: "", // name
            package_name = improveParams?.appPackage ?: packageName ?: "",           //包名
            action_type = improveParams?.actionType ?: "", //下载类型
            slot_type = improveParams?.slotType ?: "", //slot_type
        )
    } else {
        // 其他平台响应处理
        return YouthMediaExtra(
            positionId, // position_id
            sceneId,                                          // refer
            mediaParams?.get("slot_id"),    // plat_id
            "${eCPM.div(100f)}",            // ecpm
            mediaParams?.get("slot_type"),  // slot_type
            mediaParams?.get("slot_platform"), // plat_slot_platform
            if (mediaParams?.get("tactics_type") == "Bidding") "bidding" else "normal",  // 广告打法
            mediaParams?.get("config_verify"),                             // config_verify
            "sspZPS1vix1ADpkI",                             // 模块标识
            name = improveParams?.appName ?: appName ?: "", // name
            package_name = improveParams?.appPackage ?: packageName ?: "",  //包名
            action_type = improveParams?.actionType ?: "", //下载类型
            slot_type = improveParams?.slotType ?: "", //slot_type
        )
    }
}

/**
 * The integer ecpm becomes a float string after dividing by 100, so 550 gives "5.5". Platform, app
 * name, package and action type fill their positions, and all other strings are empty.
 */
fun buildPlatformExtra(ecpm: Int, platform: String, appName: String, appPackage: String, actionType: String): YouthMediaExtra {
    return YouthMediaExtra(
        "", "", "",
        "${ecpm.div(100f)}",
        "",
        platform,
        "", "", "", 0,
        appName,
        appPackage,
        actionType,
    )
}

/**
 * The CSJ, YLH and BQT reporters differ only in event name. They report even when
 * improveParams is null, unlike reportFlowIfConfigured.
 */
fun VortexFlowMedia.reportCsjFlowTask(action: String, sceneId: String = "other") {
    val extra = buildFlowExtra(sceneId)
    ReportManager.reportCvrRewardVideo("material_task_CSJ", action, extra.toJson())
}

fun VortexFlowMedia.reportYlhFlowTask(action: String, sceneId: String = "other") {
    val extra = buildFlowExtra(sceneId)
    ReportManager.reportCvrRewardVideo("material_task_YLH", action, extra.toJson())
}

fun VortexFlowMedia.reportBqtFlowTask(action: String, sceneId: String = "other") {
    val extra = buildFlowExtra(sceneId)
    ReportManager.reportCvrRewardVideo("material_task_BQT", action, extra.toJson())
}

/**
 * Nothing is reported when improveParams is null. Otherwise the flow payload goes to
 * reportIncentiveConversion, which takes no event name.
 */
fun VortexFlowMedia.reportFlowIfConfigured(action: String, sceneId: String = "other") {
    if (improveParams == null) return
    val extra = buildFlowExtra(sceneId)
    ReportManager.reportIncentiveConversion(action, extra.toJson())
}

/**
 * Same guard as the flow version, but the payload is built by buildMixedExtra, so it includes
 * transaction_id and params_storage.
 */
fun VortexMixedMedia.reportMixedIfConfigured(action: String, sceneId: String = "other") {
    if (improveParams == null) return
    val extra = buildMixedExtra(sceneId)
    ReportManager.reportIncentiveConversion(action, extra.toJson())
}

/**
 * Both mediaImproveConfig and improveParams must be non-null to report.
 */
fun VortexMixedMedia.reportMixedReward(action: String, sceneId: String = "other") {
    // 普通的配置没转化上报 不上报
    if (mediaImproveConfig == null || improveParams == null) return
    // ListFlow 上报 material_reward_video 事件名
    val eventName = if (improveParams?.slotType == "ListFlow") "material_reward_video" else "reward_video"
    // The payload is built only after the guard, so skipped calls cost nothing.
    val extra = buildMixedExtra(sceneId)
    ReportManager.reportCvrRewardVideo(eventName, action, extra.toJson())
}

/**
 * An empty sceneId skips the report, while the default "other" still reports. The third value is
 * eCPM over 100, for example 800 gives "8.0".
 */
fun VortexMixedMedia.reportMixedShow(sceneId: String = "other") {
    if (sceneId.isEmpty()) return
    ReportManager.reportRewardVideo(sceneId, "show", "${eCPM.div(100f)}")
}

fun VortexMixedMedia.reportMixedClick(sceneId: String = "other") {
    if (sceneId.isEmpty()) return
    ReportManager.reportRewardVideo(sceneId, "click", "${eCPM.div(100f)}")
}

/**
 * Each getter forces its lazy value on first call. widthDp and heightDp in turn force screen size
 * and density.
 */
fun getDensity() = density.value

fun getScreenWidth() = screenWidth.value

fun getScreenHeight() = screenHeight.value

fun getWidthDp() = widthDp.value

fun getHeightDp() = heightDp.value

/**
 * Returns true only when all six app info fields are non-null and non-empty. A null media object
 * returns false.
 */
fun hasCompleteAppInfo(vortexFlowMedia: VortexFlowMedia?): Boolean {
    // APP 信息是否填写完整
    var complete = false
    if (vortexFlowMedia == null) return complete
    complete =
        (!vortexFlowMedia.appName.isNullOrEmpty() &&
                !vortexFlowMedia.publisher.isNullOrEmpty() &&
                !vortexFlowMedia.versionName.isNullOrEmpty() &&
                !vortexFlowMedia.privacyLink.isNullOrEmpty() &&
                !vortexFlowMedia.permissionLink.isNullOrEmpty() &&
                !vortexFlowMedia.functionDescLink.isNullOrEmpty())
    return complete
}

/**
 * The return inside runCatching leaves the whole function, because the block is inlined. Any
 * exception, such as a url value that is not a String, is caught, and the function then returns
 * null.
 */
fun extractWidgetUrl(vortexFlowMedia: VortexFlowMedia?): String? {
    // 从原生广告 extraInfo 的 widget_info 中读取 url
    kotlin.runCatching {
        val nativeUnifiedADData = (vortexFlowMedia?.originalObject)
        // Any other originalObject type returns null.
        if (nativeUnifiedADData is NativeUnifiedADData) {
            val extraInfo = nativeUnifiedADData.extraInfo
            val widgetInfo = extraInfo?.get("widget_info")
            // Only a HashMap instance holding a "url" key yields a value. Other Map types return
            // null.
            if (widgetInfo is HashMap<*, *> && widgetInfo.containsKey("url")) {
                return widgetInfo["url"] as String?
            }
        }
    }
    return null
}

/**
 * When both strings are non-empty, the shorter one wins and equal lengths return second, so
 * ("ab","cd") gives "cd". If only first is non-empty, first is returned. Otherwise the result is
 * second, or the fixed default text when second is null or empty.
 */
fun pickShorterOrFallback(first: String?, second: String?): String {
    return if (!first.isNullOrEmpty() && !second.isNullOrEmpty()) {
        if (first.length < second.length) first else second
    } else if (!first.isNullOrEmpty()) {
        first
    } else {
        (second ?: "").ifEmpty { "广告推广" }
    }
}

/**
 * This mirrors pickShorterOrFallback but keeps the longer string: ("abc","de") gives "abc", and
 * equal lengths still return second. When both are null or empty, it returns its own fixed default
 * text.
 */
fun pickLongerOrFallback(first: String?, second: String?): String {
    return if (!first.isNullOrEmpty() && !second.isNullOrEmpty()) {
        if (first.length > second.length) first else second
    } else if (!first.isNullOrEmpty()) {
        first
    } else {
        (second ?: "").ifEmpty { "示例阅读为您推荐" }
    }
}
