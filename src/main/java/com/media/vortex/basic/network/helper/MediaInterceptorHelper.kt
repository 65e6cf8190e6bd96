/*
 * Packs outgoing request parameters into one encrypted query pair and turns encrypted response
 * bodies back into plain text, with MediaKeyStoreSignatureHelper doing the ciphers. Outgoing,
 * encrypt drops empty values and spliceRequestParams builds and encrypts the query string;
 * incoming, tryDecryption leaves failed or JSON-shaped responses alone and otherwise swaps in the
 * decrypted body.
 */
package com.media.vortex.basic.network.helper

import android.util.Pair
import com.media.vortex.basic.constants.MediaBaseConstants
import java.net.URLEncoder
import okhttp3.Response
import okhttp3.ResponseBody

object MediaInterceptorHelper {
    /**
     * 判断是否为Json串
     */
    private fun checkJsonString(message: String?): Boolean {
        if (message.isNullOrEmpty()) return false
        // Only the first and last characters are checked, so surrounding whitespace makes a JSON
        // body count as encrypted.
        return (message.startsWith("{") && message.endsWith("}")) || (message.startsWith("[") && message.endsWith("]"))
    }

    /**
     * 进行Url编码
     */
    private fun encodeParamValue(param: String?): String {
        return if (param.isNullOrEmpty()) "" else URLEncoder.encode(param, "UTF-8")
    }

    /**
     * 拼接参数
     */
    private fun spliceRequestParams(params: List<Pair<String, String>>): String {
        val randomCode = MediaRandomValidateCodeHelper.loadRandomCode()
        val requestParamStringBuilder = StringBuilder()
        // Keys are appended raw and values URL-encoded, e.g. a=x y, b=1 becomes a=x+y&b=1.
        params.forEachIndexed { index, pair ->
            requestParamStringBuilder.append(if (index > 0) "&" else "")
                .append(pair.first)
                .append("=")
                .append(encodeParamValue(pair.second))
        }
        // The randomCode from this call selects the key slice and is also passed to
        // loadDisturbString.
        val signature =
            MediaKeyStoreSignatureHelper.loadKeyStoreSignature(
                MediaBaseConstants.application, randomCode
            )
        val requestParams =
            MediaKeyStoreSignatureHelper.encrypt(signature, requestParamStringBuilder.toString())
        // An empty parameter string yields an empty payload instead of the ciphertext.
        return MediaRandomValidateCodeHelper.loadDisturbString(
            if (requestParamStringBuilder.isNotEmpty()) requestParams else "", randomCode
        )
    }
    
    /**
     * 进行加密
     */
    fun encrypt(originParams: Map<String, String>): Pair<String, String> {
        val params = ArrayList<Pair<String, String>>()
        originParams.forEach {
            // Empty values are dropped, so {a=1, b=} sends only a=1.
            if (it.value.isNotEmpty()) {
                params.add(Pair(it.key, it.value))
            }
        }
        return Pair("q", spliceRequestParams(params))
    }
    
    /**
     * 尝试进行解密
     */
    fun tryDecryption(response: Response): Response {
        var filterResponse = response
        if (response.isSuccessful) {
            val responseBody = response.body
            // peek reads a copy of the buffered body, so when nothing is replaced the original
            // body stays readable downstream.
            val responseString = responseBody?.source()?.peek()?.readUtf8()
            if (!responseString.isNullOrEmpty() && !MediaInterceptorHelper.checkJsonString(
                    responseString
                )
            ) {
                // 原始响应报文
                val originalString =
                    MediaKeyStoreSignatureHelper.decrypt(responseString)
                // A null or empty result, e.g. after both decrypt attempts fail, keeps the
                // original response.
                if (originalString != null && originalString.isNotEmpty()) {
                    // 处理后的报文体
                    val renewResponseBody = ResponseBody.create(
                        responseBody?.contentType(),
                        originalString
                    )
                    // 重新定制响应，保持返回时间不变
                    filterResponse = response.newBuilder().body(renewResponseBody).build()
                }
            }
        }
        // 返回处理
        return filterResponse
    }
}
