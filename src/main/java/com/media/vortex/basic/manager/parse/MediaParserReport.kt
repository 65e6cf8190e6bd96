/*
 * Sends a parse log to the server: reportParserMediaParams adds the app ID, user ID and partner
 * package and version names to the caller's map, then serializes it to JSON. It posts that JSON
 * asynchronously to the trace callback path under MediaApiService.settingHost, using the parser
 * HTTP client. The four keys are written into the caller's map and stay there after the call. The
 * result arrives on an OkHttp callback and is only logged; nothing is returned or retried.
 */
package com.media.vortex.basic.manager.parse

import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.helper.MediaNetworkParamsHelper
import com.media.vortex.basic.network.MediaApiService
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * A ConcurrentHashMap throws NullPointerException on a null value, so every added value must be
 * non-null, which is why the user ID falls back to an empty string.
 */
object MediaParserReport {

    // 目标名称
    private val classTarget = MediaParserReport::class.java.simpleName

    /**
     * 上报广告解析日志
     * @param mediaParams ConcurrentHashMap<String, Any?> // 媒体参数集合
     */
    // 上报广告解析日志
    fun reportParserMediaParams(mediaParams: ConcurrentHashMap<String, Any>) {
        // 添加 APP ID
        mediaParams["media_app_id"] = MediaBaseConstants.mediaAppId
        // 添加用户 ID
        mediaParams["uid"] = MediaBaseConstants.partnerUserId ?: ""
        // 添加媒介参数 - Partner 包名
        mediaParams["partner_package_name"] = MediaNetworkParamsHelper.getPartnerPackageName()
        // 添加媒介参数 - Partner 版本名称
        mediaParams["partner_version_name"] = MediaNetworkParamsHelper.getPartnerVersionName()

        // 请求路径
        val mediaRequestPath = "${MediaApiService.settingHost}/ade/v1/trace/callback"
        // JSON 类型
        val requestJsonType = "application/json".toMediaTypeOrNull()
        // JSON 主体内容
        val requestJsonBody = RequestBody.create(requestJsonType, mediaParams.toJson())
        // 请求
        val mediaRequest = Request.Builder()
            .url(mediaRequestPath)
            .post(requestJsonBody)
            .build()
        // 解析 Http 客户端
        val parserHttpClient = MediaApiService.parserHttpClient

        // 执行请求
        parserHttpClient.newCall(mediaRequest).enqueue(object : Callback {

            // OkHttp calls this when the request could not complete, such as on a connection
            // error, timeout or cancel, so no response code exists here.
            override fun onFailure(call: Call, exception: IOException) {
                // 异常信息
                val logMessage = "上报广告解析日志失败: Exception=${exception.message}"
                // 输出异常信息
                MediaPrivateLogger.e(classTarget, logMessage)
            }

            override fun onResponse(call: Call, response: Response) {
                // Only exactly 200 counts as success; any other code, even 204, takes the failure
                // branch.
                if (response.code == 200) {
                    // 成功信息
                    val logMessage = "上报广告解析日志成功: MediaParams=${mediaParams.toJson()}"
                    // 输出成功信息
                    MediaPrivateLogger.e(classTarget, logMessage)
                } else {
                    // 提示信息
                    val logMessage = "上报广告解析日志失败: ResponseCode=${response.code}, MediaParams=${mediaParams.toJson()}"
                    // 输出提示信息
                    MediaPrivateLogger.e(classTarget, logMessage)
                }
                // Closing the response lets OkHttp free its connection; the body is never read.
                response.close()
            }

        })
    }
}
