/*
 * Base for splash ad objects: it holds the slot config, request and response times, the extra
 * params, and two layers of show, click and close callbacks. Subclasses fire events through the
 * invoke methods, and each of these runs the public listener first and then its wrapper.
 * checkShowReportState and checkClickReportState let a caller report each event only once. destroy
 * clears both callback layers, so any later invoke call does nothing.
 */
package com.media.vortex.basic.media.type.splash

import android.os.SystemClock
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.security.MediaParamGuard

//描述：开屏类型的广告媒体层代理
//================================================================//
abstract class MediaSplashProxy(
    override val slotConfig: MediaSlotConfig, override val mediaId: String = slotConfig.requestId
) : IMediaSplash {

    override var mediaShowListener: (() -> Unit)? = null
    override var mediaClickListener: (() -> Unit)? = null
    override var mediaCloseListener: (() -> Unit)? = null

    override var fromCache: Boolean = false

    protected var requestExtraParams: HashMap<String, Any>? = null
    protected var showExtraParams: HashMap<String, Any>? = null

    /**
     * These flags start false and change only in the check methods below, which return true on the
     * first call alone and false after that.
     */
    override var reportShowed = false
    override var reportClicked = false

    override var mediaRequestTime: Long = -1L
    override var mediaResponseTime: Long = -1L

    /**
     * price and ECPM both read the same slotConfig.price value.
     */
    override val price: Int
    get() = slotConfig.price
    override val ECPM: Int
    get() = slotConfig.price

    override fun checkMediaParamsVerify() {
        MediaParamGuard.checkMediaParamEntry(slotConfig)
    }

    override fun destroy() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null

        mediaShowListenerWrapper = null
        mediaClickListenerWrapper = null
        mediaCloseListenerWrapper = null

    }

    /**
     * The given map is stored as is; a later call replaces it rather than merging into it.
     */
    override fun insertRequestExtraParams(extraParams: HashMap<String, Any>) {
        requestExtraParams = extraParams
    }

    override fun insertShowExtraParams(extraParams: HashMap<String, Any>) {
        showExtraParams = extraParams
    }

    /**
     * The ad counts as expired only when slotMediaCacheTimeout is positive and the time since
     * mediaResponseTime is greater than that many seconds. For example, a limit of 5, a response
     * at 10000 ms and now at 16000 ms give 6000 > 5000, so the result is true. A null or zero
     * limit never expires.
     */
    override fun checkMediaTimeout(): Boolean {
        val isTimeout =
            mediaLoaderParams.slotMediaCacheTimeout ?: 0 > 0 && SystemClock.elapsedRealtime() - mediaResponseTime > (mediaLoaderParams.slotMediaCacheTimeout
                ?: 0) * 1000
        return isTimeout
    }


    /**
     * Secondary callbacks that a host screen can set without replacing the listeners above; each
     * one fires right after its matching listener.
     */
    var mediaShowListenerWrapper: (() -> Unit)? = null
    var mediaClickListenerWrapper: (() -> Unit)? = null
    var mediaCloseListenerWrapper: (() -> Unit)? = null

    /**
     * 检测展示是不是已经上报过事件了
     */
    fun checkShowReportState(): Boolean {
        if (!reportShowed) {
            reportShowed = true
            return true
        }
        return false
    }

    /**
     * 检测点击是不是已经上报过事件了
     */
    fun checkClickReportState(): Boolean {
        if (!reportClicked) {
            reportClicked = true
            return true
        }
        return false
    }

    fun invokeMediaShowListener() {
        mediaShowListener?.invoke()
        mediaShowListenerWrapper?.invoke()
    }

    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
        mediaClickListenerWrapper?.invoke()
    }

    fun invokeMediaCloseListener() {
        // The param guard runs on slotConfig before any close callback fires.
        checkMediaParamsVerify()
        mediaCloseListener?.invoke()
        mediaCloseListenerWrapper?.invoke()
    }
}
