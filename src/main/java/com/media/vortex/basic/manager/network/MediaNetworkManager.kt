/*
 * Fetches three kinds of remote settings for the ad SDK over OkHttp: the platform config, the
 * parser config and per-position policy configs. Each request is enqueued on a client from
 * MediaApiService, so results arrive on OkHttp's callback thread and the caller's callbacks run
 * there, not on the calling thread. Failures are classified through MediaErrorCode and reported
 * through MediaCommonHelper before any failure callback fires. The parser config is kept in the
 * shared MediaBaseConstants.mediaParserCollect, while each successful position config records its
 * policy id in MediaPolicyParamsManager, which supplies it on the next request for that position.
 */
package com.media.vortex.basic.manager.network

import com.google.gson.reflect.TypeToken
import com.media.vortex.basic.bean.MediaConfig
import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaErrorCode
import com.media.vortex.basic.dispatcher.helper.MediaPolicyParamsManager
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.gson
import com.media.vortex.basic.manager.parse.bean.MediaParserCollect
import com.media.vortex.basic.network.MediaApiService
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

object MediaNetworkManager {

    /**
     * Simple class name, used as the log tag for every MediaPrivateLogger call below.
     */
    private val classTarget = MediaNetworkManager::class.java.simpleName

    /**
     * 请求聚合广告SDK平台配置并执行回调函数
     */
    fun requestMediaConfig(failedCallback: () -> Unit, successCallback: (config: MediaConfig) -> Unit) {
        // The request is a POST with an empty form body, so it carries no parameters.
        val request = Request.Builder()
            .url(MediaApiService.getURL_MEDIA_CONFIG())
            .post(FormBody.Builder().build())
            .build()
        val client = MediaApiService.mediaHttpClient
        // enqueue returns at once, and exactly one of onFailure or onResponse runs later on an
        // OkHttp thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, exception: IOException) {
                // Only transport-level IOExceptions reach this method; HTTP error statuses arrive
                // in onResponse instead.
                val errorCode = MediaErrorCode.handleClassifyNetworkError(exception)
                MediaCommonHelper.handleMediaException(errorCode, "请求聚合广告SDK平台配置失败", exception)
                failedCallback()
            }

            override fun onResponse(call: Call, resultResponse: Response) {
                // use closes the response when the block ends, including on the early returns,
                // which releases the connection.
                resultResponse.use { result ->
                    if (!result.isSuccessful) {
                        // No exception exists here, so the error is classified from the HTTP
                        // status code alone.
                        val errorCode = MediaErrorCode.handleClassifyNetworkError(null, result.code)
                        MediaCommonHelper.handleMediaException(errorCode, "请求聚合广告SDK平台配置HTTP错误: HTTP=${result.code}")
                        failedCallback()
                        return
                    }
                    try {
                        // The whole body is read into memory; a missing body yields null and is
                        // handled by the empty check below.
                        val resultString = result.body?.byteStream()?.bufferedReader()?.readText()
                        MediaPrivateLogger.v(classTarget, "请求聚合广告SDK平台配置结果: Result=${resultString}")
                        if (resultString.isNullOrEmpty()) {
                            MediaCommonHelper.handleMediaException(MediaErrorCode.ERROR_NETWORK_EMPTY_RESPONSE, "请求聚合广告SDK平台配置响应体为空")
                            failedCallback()
                            return
                        }
                        // Malformed JSON makes gson throw, which lands in the catch below; an
                        // exception thrown inside successCallback is caught there too and also
                        // leads to failedCallback.
                        successCallback(gson.fromJson(resultString, MediaConfig::class.java))
                    } catch (e: Throwable) {
                        MediaCommonHelper.handleMediaException(MediaErrorCode.ERROR_NETWORK_PARSE_FAILED, "请求聚合广告SDK平台配置解析异常", e)
                        failedCallback()
                    }
                }
            }
        })
    }

    /**
     * 请求聚合广告解析配置，校验通过后保存
     */
    fun requestMediaParserConfig(url: String) {
        // Once a valid collection has been stored, later calls do nothing, so the parser config is
        // fetched successfully at most once per stored value.
        if (MediaBaseConstants.mediaParserCollect != null) {
            return
        }
        // No method is set, so this is a GET to the caller's URL on the resource client.
        val request = Request.Builder()
            .url(url)
            .build()
        val client = MediaApiService.resourceHttpClient
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, exception: IOException) {
                // The failure is only logged and no callback exists, so the stored collection
                // stays null and a later call will try again.
                MediaPrivateLogger.e(classTarget, "聚合广告解析配置请求失败: Exception=${exception.message}")
            }

            override fun onResponse(call: Call, resultResponse: Response) {
                resultResponse.use { result ->
                    runCatching {
                        val resultString = result.body?.byteStream()?.bufferedReader()?.readText()
                        MediaPrivateLogger.v(classTarget, "聚合广告解析配置请求成功")
                        if (resultString.isNullOrEmpty()) {
                            MediaPrivateLogger.e(classTarget, "聚合广告解析配置数据异常: Result=${resultString}")
                            // This leaves the use block without storing anything, so the previous
                            // null value stays in place.
                            return@use
                        }
                        val mediaParserCollection: MediaParserCollect = gson.fromJson(resultString,
                            object : TypeToken<MediaParserCollect>() {}.type)
                        // Only data that passes its own validity check replaces the shared value;
                        // invalid data is logged and dropped.
                        if (mediaParserCollection.checkParamsValidity()) {
                            MediaBaseConstants.mediaParserCollect = mediaParserCollection
                        } else {
                            MediaPrivateLogger.e(classTarget, "聚合广告解析配置数据不合法: Result=${resultString}")
                        }
                    }.onFailure {
                        // Errors from reading or parsing are reported without an error code, and
                        // nothing is stored.
                        MediaCommonHelper.handleMediaException(it)
                    }
                }
            }
        })
    }

    /**
     * 请求聚合广告位策略配置并执行回调函数
     */
    fun requestPositionConfig(
        positionId: String,
        failedCallback: (Int, String) -> Unit,
        successCallback: (config: MediaPositionConfig) -> Unit
    ) {
        val param = FormBody.Builder()
        // apply runs on the builder that add returns and adds to that same builder, so param ends
        // up holding all three fields.
        param.add("position_id", positionId).apply {
            val policyParams = MediaPolicyParamsManager.loadPositionPolicyParams(positionId)
            val policyId = policyParams?.policyId ?: ""
            // With no saved params, tactics_index is sent as -1; for example, a position never
            // configured before sends its position_id, a blank policy_id and tactics_index=-1.
            val tacticsIndex = policyParams?.tacticsIndex ?: -1
            add("policy_id", policyId)
            add("tactics_index", tacticsIndex.toString())
        }
        val request = Request.Builder()
            .url(MediaApiService.getURL_POSITION_CONFIG())
            .post(param.build())
            .build()
        val client = MediaApiService.mediaHttpClient
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, exception: IOException) {
                val errorCode = MediaErrorCode.handleClassifyNetworkError(exception)
                MediaCommonHelper.handleMediaException(errorCode,
                    "聚合广告位策略配置请求失败: PositionID=$positionId", exception)
                // A failure whose message starts with the offline prefix is passed on as
                // ERROR_POSITION_OFFLINE. Note that the report above has already used the
                // classified code.
                if (exception.message?.startsWith("聚合广告位已下线") == true) {
                    failedCallback.invoke(MediaErrorCode.ERROR_POSITION_OFFLINE,
                        "聚合广告位已下线: PositionID=$positionId, Exception=${exception.message}")
                    return
                }
                failedCallback.invoke(errorCode,
                    "聚合广告位策略配置请求失败: PositionID=$positionId, Exception=$exception")
            }

            override fun onResponse(call: Call, resultResponse: Response) {
                resultResponse.use { result ->
                    if (!result.isSuccessful) {
                        val errorCode = MediaErrorCode.handleClassifyNetworkError(null, result.code)
                        val errorMessage = "聚合广告位策略配置HTTP错误: PositionID=$positionId, HTTP=${result.code}"
                        MediaCommonHelper.handleMediaException(errorCode, errorMessage)
                        // The same message is both reported and handed to the caller together with
                        // the status-based code.
                        failedCallback(errorCode, errorMessage)
                        return
                    }
                    try {
                        val resultString = result.body?.byteStream()?.bufferedReader()?.readText()
                        MediaPrivateLogger.v(classTarget,
                            "聚合广告位策略配置请求结果: PositionID=$positionId, Result=$resultString")
                        if (resultString.isNullOrEmpty()) {
                            MediaCommonHelper.handleMediaException(MediaErrorCode.ERROR_NETWORK_EMPTY_RESPONSE,
                                "聚合广告位策略配置响应体为空: PositionID=${positionId}")
                            // The code reported above is ERROR_NETWORK_EMPTY_RESPONSE, but the
                            // caller receives ERROR_EMPTY_POLICY_CONFIG.
                            failedCallback(MediaErrorCode.ERROR_EMPTY_POLICY_CONFIG,
                                "聚合广告位策略配置数据异常: PositionID=$positionId, Result=$resultString")
                            return
                        }
                        val snapshotConfig: MediaPositionConfig = gson.fromJson(resultString, MediaPositionConfig::class.java)
                        // An invalid config is not passed to handleMediaException; the caller only
                        // learns of it through failedCallback.
                        if (!snapshotConfig.checkParamsValidity()) {
                            failedCallback(MediaErrorCode.ERROR_INVALID_POLICY_CONFIG,
                                "聚合广告位策略配置数据不合法: PositionID=$positionId, Result=$resultString")
                            return
                        }
                        successCallback(snapshotConfig)
                        // The policy id is saved only after successCallback returns. If the
                        // callback throws, the save is skipped and the catch block calls
                        // failedCallback. The tactics index is not updated here.
                        MediaPolicyParamsManager.insertPositionPolicyId(snapshotConfig.positionId, snapshotConfig.policyId)
                    } catch (e: Throwable) {
                        // Any Throwable is caught here, parse errors as well as callback errors.
                        // It is reported as a network parse failure and passed to the caller as
                        // ERROR_PARSE_POLICY_CONFIG.
                        MediaCommonHelper.handleMediaException(MediaErrorCode.ERROR_NETWORK_PARSE_FAILED,
                            "聚合广告位策略配置解析异常: PositionID=$positionId", e)
                        failedCallback(MediaErrorCode.ERROR_PARSE_POLICY_CONFIG,
                            "聚合广告位策略配置解析异常: PositionID=$positionId, Exception=${e.message}")
                    }
                }
            }
        })
    }

}
