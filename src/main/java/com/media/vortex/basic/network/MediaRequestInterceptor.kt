/*
 * Rewrites outgoing POST form requests into an encrypted form and passes every response through
 * decryption. intercept delegates to encryptRequestIntercept. That method merges freshly loaded
 * common parameters with the original form fields, encrypts them, and replaces the body and
 * headers before proceeding.
 */
package com.media.vortex.basic.network

import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.manager.helper.MediaNetworkParamsHelper
import com.media.vortex.basic.network.helper.MediaInterceptorHelper
import com.media.vortex.basic.private_.MediaPrivateLogger
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import java.io.IOException

class MediaRequestInterceptor : Interceptor {
    private val classTarget = MediaRequestInterceptor::class.java.simpleName

    /**
     * 请求拦截:对request进行加密
     * @param chain Interceptor.Chain
     */
    private fun encryptRequestIntercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val method = request.method
        val body = request.body

        //每次请求生成最新公参
        val params = MediaNetworkParamsHelper.loadNetworkCommonParams()

        // GET, multipart and bodiless requests pass through unchanged. A non-form POST body
        // contributes no fields, so only the common parameters are encrypted for it.
        if ("POST" == method && body != null && body !is MultipartBody) {
            //添加其他参数
            val mergedParams = params.toMutableMap()
            if (body is FormBody) {
                for (i in 0 until body.size) {
                    val name = body.name(i)
                    val value = body.value(i)
                    // A form field whose name matches a common parameter overwrites that
                    // parameter.
                    mergedParams[name] = value
                }
            }

            MediaPrivateLogger.v(classTarget, "NetworkRequest Params: ${mergedParams.toJson()}")
            //加密
            val encryptParams = MediaInterceptorHelper.encrypt(mergedParams)
            // The pair supplies the field name and the encrypted value. It is added at index 1,
            // after media_app_id, which is the index MediaResponseInterceptor reads for its
            // reports.
            MediaPrivateLogger.v(classTarget, "NetworkRequest Encrypt: ${encryptParams.second}")

            //重构RequestBody
            val formBodyBuilder = FormBody.Builder()
            //媒体ID
            formBodyBuilder.add("media_app_id", MediaBaseConstants.mediaAppId)
            //加密字符串
            formBodyBuilder.add(encryptParams.first, encryptParams.second)
            //重新构建请求内容
            request = request.newBuilder()
                .headers(loadRequestHeaders())
                .post(formBodyBuilder.build())
                .build()
        }
        // Each response, whether or not the request was rewritten, goes through tryDecryption.
        return MediaInterceptorHelper.tryDecryption(chain.proceed(request))
    }

    /**
     * 加载请求头
     */
    private fun loadRequestHeaders(): Headers {
        // The result is passed to headers(), which replaces all existing request headers, so a
        // rewritten request carries only device-platform.
        val headers = mutableMapOf<String, String>()
        headers["device-platform"] = "android"
        return headers.toHeaders()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return encryptRequestIntercept(chain)
    }
}
