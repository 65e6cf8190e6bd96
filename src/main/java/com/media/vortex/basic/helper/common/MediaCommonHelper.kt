/*
 * Gathers shared utilities: exception logging, a blocking probe that picks the first download URL
 * whose response body is large enough, a debug-only toast describing an ad slot, and a toast shown
 * on the main thread with a custom layout below Android 11. The exception handlers are where the
 * thread helpers send task failures.
 */
package com.media.vortex.basic.helper.common

import android.os.Build
import android.text.SpannableString
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.media.vortex.basic.R
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.helper.dp2px
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.network.MediaApiService
import com.media.vortex.basic.private_.MediaPrivateLogger
import okhttp3.Request
import okhttp3.Response

object MediaCommonHelper {

    private val classTarget = MediaCommonHelper::class.java.simpleName

    /**
     * 异常处理
     * @param throwable 异常
     * */
    fun handleMediaException(throwable: Throwable?) {
        if (throwable == null) {
            return
        }
        MediaPrivateLogger.w("MediaException",throwable)
        throwable.printStackTrace()
    }

    /**
     * 静默异常处理
     * @param code 异常码
     * @param message 异常信息
     * @param throwable 异常
     * */
    fun handleMediaException(code: Int, message: String, throwable: Throwable? = null) {
        MediaPrivateLogger.d("MediaException","静默异常:Code=$code, Message=$message")
        if(throwable != null) {
            MediaPrivateLogger.w("MediaException",throwable)
        }
    }

    /**
     * 检查下载链接是否可用
     * */
    fun checkDownloadUrlAvailable(urls: SparseArray<String>): String? {
        if(urls.size() == 0) {
            return null
        }
        var response: Response? = null
        for(index in 0 until urls.size()) {
            val url = urls.get(index)
            // Entries that are empty or lack an http/https scheme are skipped without a request.
            if(url.isEmpty() || (!url.startsWith("http://") && !url.startsWith("https://"))) {
                continue
            }
            val request = Request.Builder().url(url).build()
            try {
                response = MediaApiService.resourceHttpClient.newCall(request).execute()
                if(response != null && response.isSuccessful) {
                    // A missing body counts as 0, and OkHttp reports an unknown length as -1, so
                    // responses of unknown length never qualify.
                    val resolveContentLength = response.body?.contentLength() ?: 0L
                    MediaPrivateLogger.e(classTarget, "下载链接请求响应体大小为: Size=$resolveContentLength, Url=$url")
                    // 响应体超过100KB的链接视为可用
                    if(resolveContentLength > 102400L) {
                        MediaPrivateLogger.e(classTarget, "下载链接请求响应体大小超过100KB，Url=$url")
                        return url
                    }
                } else {
                    MediaPrivateLogger.e(classTarget, "下载链接请求响应失败: Code=${response?.code}, Url=$url")
                }
            } catch (e: Throwable) {
                // Any failure, including network errors, is only logged, and the loop moves on to
                // the next URL.
                handleMediaException(e)
            } finally {
                // The finally block also runs on the early return, so the qualifying response is
                // closed before its URL is returned.
                response?.close()
            }
        }
        return null
    }

    /**
     * 处理展示广告信息的Toast
     * */
    fun handleShowMediaInfoToast(state: String, slotConfig: MediaSlotConfig, mediaLoaderParams: MediaLoaderParams?) {
        // Only in debug mode; state "show" labels the toast as a display, and any other value
        // labels it as a click.
        if (MediaBaseVariable.debugMode) {
            mutableListOf<String>().apply {
                add("聚合广告${if (state == "show") "展示" else "点击"}")
                if(mediaLoaderParams != null) {
                    add("广告位ID: ${mediaLoaderParams.positionId}")
                    add("策略组: ${mediaLoaderParams.groupId}")
                    add("策略ID: ${mediaLoaderParams.policyId}")
                    add("串行组ID: ${mediaLoaderParams.tacticsId}")
                }
                add("广告联盟名称: ${slotConfig.slotPlatform}")
                add("联盟广告位ID: ${slotConfig.slotId}")
                add("广告位价格: ${slotConfig.price}")
                // With loader params the toast has eight lines, without them four.
                MediaToastHelper.showPromptToast(joinToString(separator = "\n"))
            }
        }
    }

    /**
     * 优化的Toast
     */
    fun showMediaImproveToast(message: SpannableString, gravity: Int) {
        if (MediaBaseConstants.checkApplicationInitial()) {
            // Posted through runMainThread, so any thread may call it and a failure while building
            // the toast is logged instead of thrown.
            runMainThread {
                // From Android 11 (API 30) the plain text toast is used; the inflated custom
                // layout is used only on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Toast.makeText(MediaBaseConstants.application, message, Toast.LENGTH_LONG)
                } else {
                    Toast(MediaBaseConstants.application).apply {
                        View.inflate(MediaBaseConstants.application, R.layout.mob_media_view_toast, null).apply {
                            findViewById<TextView>(R.id.toastPromptValue)?.text = message
                            setView(this)
                        }
                    }
                }.apply {
                    // Both branches get the given gravity, a 16 dp vertical offset and long
                    // duration.
                    setGravity(gravity, 0, (16).dp2px)
                    duration = Toast.LENGTH_LONG
                    show()
                }
            }
        }
    }

}
