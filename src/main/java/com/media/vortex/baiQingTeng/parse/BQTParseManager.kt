/*
 * Pulls the raw ad JSON out of Baidu interstitial and self-rendered native ad objects by following
 * their internal fields through reflection, then maps it into the caller's params map. Both entry
 * points run the same chain: reach an internal holder object, collect its JSONObject fields, take
 * the first one whose "qk" value is non-empty, and pass it with the jsonParamsBQT field config to
 * MediaParserFieldsHelper.handleParseFieldsBQT. A missing link stops the chain and writes
 * media_action_type=UNKNOWN plus a parser_fail_reason naming the failed step. Nothing is caught
 * here, so exceptions from the reflection helpers reach the caller.
 */
package com.media.vortex.baiQingTeng.parse

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.NativeResponse
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.parse.MediaParserMethods
import com.media.vortex.basic.manager.parse.fields.MediaParserFieldsHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object BQTParseManager {
    /**
     * Log tag passed to MediaPrivateLogger.
     */
    private val classTarget = BQTParseManager::class.java.simpleName

    fun handleParseInterstitial(interstitialAd: ExpressInterstitialAd?, params: ConcurrentHashMap<String, Any>?) {
        // An empty map is treated like a missing one. The method returns without recording any
        // failure, so callers must pass a map that already holds entries.
        if (params == null || params.isEmpty()) return
        if (interstitialAd == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "广告对象为Null"
            return
        }
        MediaPrivateLogger.e(classTarget, "开始解析百青藤插屏广告")
        // Walk the SDK's internal objects by reflection down to the raw ad JSON
        val product = MediaParserMethods.loadObjectWithFieldClass(interstitialAd, "com.baidu.mobads.sdk.internal.de")
        if (product == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤插屏广告解析异常(Product)"
            return
        }
        // The interstitial path needs this extra hop from the product object to the holder. The
        // native path reads the holder straight from the response.
        val instance = MediaParserMethods.loadObjectWithFieldClass(product, "com.baidu.mobads.sdk.internal.a")
        if (instance == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤插屏广告解析异常(Instance)"
            return
        }
        val jsonList = MediaParserMethods.loadObjectsWithFieldClass(instance, "org.json.JSONObject")
        // A null result and an empty list are both reported as the JsonList failure.
        if (jsonList.isNullOrEmpty()) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤插屏广告解析异常(JsonList)"
            return
        }
        // Pick the first JSON object with a non-empty "qk" field
        var curJson: Any? = null
        for (json in jsonList) {
            if (json !is JSONObject || !json.has("qk")) continue
            val hierarchyType = json.optString("qk", "")
            // A "qk" value that is present but empty does not count, so the loop moves on to the
            // next object.
            if (hierarchyType.isNullOrEmpty()) continue
            curJson = json
            break
        }
        if (curJson !is JSONObject) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤插屏广告解析异常(Json)"
            return
        }
        // The field config is nullable at both levels. If it has not been set, parsing fails with
        // the Field reason even though the JSON was found.
        val jsonParams = MediaBaseConstants.mediaParserCollect?.jsonParamsBQT
        if (jsonParams == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤插屏广告解析异常(Field)"
            return
        }
        // Results are written into the same params map, next to the entries the caller put there.
        MediaParserFieldsHelper.handleParseFieldsBQT(curJson, params, jsonParams)
        MediaPrivateLogger.e(classTarget, "百青藤插屏广告解析结果: ${params.toJson()}")
    }

    fun handleParseMaterial(nativeResponse: NativeResponse?, params: ConcurrentHashMap<String, Any>?) {
        // Same early return as the interstitial path. Only the reason texts and the missing
        // product hop differ.
        if (params == null || params.isEmpty()) return
        if (nativeResponse == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "广告对象为Null"
            return
        }
        MediaPrivateLogger.e(classTarget, "开始解析百青藤自渲染信息流广告")
        val instance = MediaParserMethods.loadObjectWithFieldClass(nativeResponse, "com.baidu.mobads.sdk.internal.a")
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
        if (jsonParams == null) {
            params["media_action_type"] = "UNKNOWN"
            params["parser_fail_reason"] = "百青藤自渲染信息流广告解析异常(Field)"
            return
        }
        MediaParserFieldsHelper.handleParseFieldsBQT(curJson, params, jsonParams)
        MediaPrivateLogger.e(classTarget, "百青藤信息流广告解析结果: ${params.toJson()}")
    }
}
