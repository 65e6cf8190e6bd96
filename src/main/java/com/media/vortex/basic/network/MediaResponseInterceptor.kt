/*
 * Unwraps the JSON envelope of successful responses, keeping only the "data" field as the new
 * body. A reply whose code is not 200, or that lacks data, is reported and turned into an
 * IOException. Any other failure while parsing is reported as a parse error and rethrown wrapped
 * in an IOException.
 */
package com.media.vortex.basic.network

import com.google.gson.JsonObject
import com.media.vortex.basic.constants.MediaErrorCode
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.gson
import com.media.vortex.basic.manager.report.MediaReportHelper
import okio.buffer
import okio.source
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealResponseBody
import okio.Okio
import java.io.ByteArrayInputStream
import java.io.IOException

class MediaResponseInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        // HTTP errors and null bodies are returned untouched, without any report.
        if (!response.isSuccessful || response.body == null) {
            return response
        }
        val body = response.body
        // The whole body is read into a string up front, so it can be both parsed and quoted in
        // reports.
        val rawResult = body?.byteStream()?.let { it.reader().readText() }
        try {
            val jsonObject = gson.fromJson(rawResult, JsonObject::class.java)
            val code = jsonObject["code"].asInt
            // For example, {"code":200,"data":{...}} passes. Code 20010 or a missing data field
            // fails, and 20010 gets its own message.
            if (code != 200 || !jsonObject.has("data")) {
                val reportUrl = request.url.toString()
                // Index 1 is the encrypted parameter field that MediaRequestInterceptor places
                // after media_app_id.
                val reportParams = (request.body as FormBody).value(1)
                MediaReportHelper.reportNetworkException(
                    reportUrl,
                    reportParams,
                    MediaErrorCode.ERROR_NETWORK_REQUEST_FAILED,
                    "接口请求返回数据异常: Response=$rawResult"
                )
                //20010  聚合广告位已下线
                if (jsonObject["code"].asInt != 20010) {
                    throw IOException("接口返回数据异常: Response=$jsonObject")
                } else {
                    throw IOException("聚合广告位已下线: Response=$jsonObject")
                }
            } else {
                val targetJson = jsonObject["data"].toString()
                val targetBytes = targetJson.toByteArray()
                // For example, data {"a":1} becomes a 7-byte body with content type
                // "application/json". The declared length equals the byte count.
                val newBody = RealResponseBody(
                    "application/json",
                    targetBytes.size.toLong(),
                    ByteArrayInputStream(targetBytes).source().buffer()
                )
                response = response.newBuilder().body(newBody).build()
            }
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
            // IOExceptions thrown inside the try were already reported, so they are rethrown as
            // they are. Anything else, such as malformed JSON or a missing or non-numeric code, is
            // reported once as a parse failure.
            if (e is IOException) {
                throw e
            } else {
                val reportUrl = request.url.toString()
                val reportParams = (request.body as FormBody).value(1)
                MediaReportHelper.reportNetworkException(
                    reportUrl,
                    reportParams,
                    MediaErrorCode.ERROR_NETWORK_PARSE_FAILED,
                    "接口请求返回数据无法解析: Response=$rawResult"
                )
                throw IOException("无法解析接口返回数据: Response=$rawResult", e)
            }
        }
        return response
    }
}
