/*
 * Gives interstitial implementations a shared base that holds callbacks, timing values, report
 * flags, and a price read from the slot configuration. Subclasses call the invoke methods as
 * events happen. The close path runs the slot-parameter check before the close callback. Show and
 * click reports are gated by one-shot flags. The cache-age check compares the stored response time
 * with a timeout from the loader parameters. Extra parameter maps are kept as given for subclasses
 * to read.
 */
package com.media.vortex.basic.media.type.interstitial

import android.os.SystemClock
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.media.improve.MediaImproveProxy
import com.media.vortex.basic.security.MediaParamGuard
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

abstract class MediaInterstitialProxy(
    override val slotConfig: MediaSlotConfig,
    override val mediaId: String = slotConfig.requestId
) :
    MediaImproveProxy(mediaId, "Interstitial"),
    IMediaInterstitial {

    override var fromCache: Boolean = false

    /**
     * Holds -1 until a value is stored. checkMediaTimeout measures age from mediaResponseTime with
     * SystemClock.elapsedRealtime, so it must be set from that same clock.
     */
    override var mediaRequestTime: Long = -1L

    override var mediaResponseTime: Long = -1L

    override var mediaShowListener: (() -> Unit)? = null

    override var mediaClickListener: (() -> Unit)? = null

    override var mediaCloseListener: (() -> Unit)? = null

    override var mediaRewardListener: ((Boolean) -> Unit)? = null

    override var reportShowed: Boolean = false

    override var reportClicked: Boolean = false

    protected var requestExtraParams: HashMap<String, Any>? = null

    protected var showExtraParams: HashMap<String, Any>? = null

    protected val mediaParserParams: ConcurrentHashMap<String, Any> by lazy {
        ConcurrentHashMap()
    }

    protected var awardVerify: Boolean = false

    override val ECPM: Int get() {
        return slotConfig.price
    }

    override val price: Int get() {
        return slotConfig.price
    }

    /**
     * Returns true only on the first call and false afterwards, so a click is reported at most
     * once per instance unless reportClicked is reset.
     */
    fun checkClickReportState(): Boolean {
        if (reportClicked) return false
        reportClicked = true
        return true
    }

    fun checkShowReportState(): Boolean {
        if (reportShowed) return false
        reportShowed = true
        return true
    }

    override fun checkMediaParamsVerify() {
        MediaParamGuard.checkMediaParamEntry(slotConfig)
    }

    /**
     * The timeout is in seconds and is multiplied by 1000 to compare with milliseconds. A null or
     * non-positive timeout means the unit never goes stale. For example, a timeout of 30 with a
     * response at 10,000 ms and now at 41,000 ms gives 31,000 > 30,000, so it returns true.
     */
    override fun checkMediaTimeout(): Boolean {
        if (mediaLoaderParams.slotMediaCacheTimeout != null &&
            mediaLoaderParams.slotMediaCacheTimeout!! > 0
        ) {
            if (SystemClock.elapsedRealtime() - mediaResponseTime > mediaLoaderParams.slotMediaCacheTimeout!! * 1000) {
                return true
            }
        }
        return false
    }

    override fun insertRequestExtraParams(extraParams: HashMap<String, Any>) {
        this.requestExtraParams = extraParams
    }

    override fun insertShowExtraParams(extraParams: HashMap<String, Any>) {
        this.showExtraParams = extraParams
    }

    /**
     * Drops only the show, click and close callbacks; the reward and status listeners stay set.
     */
    override fun destroy() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
    }

    /**
     * Stores the result before notifying, so checkRewardVerify reports it even when no listener is
     * set.
     */
    fun invokeMediaRewardListener(awardVerify: Boolean) {
        this.awardVerify = awardVerify
        mediaRewardListener?.invoke(awardVerify)
    }

    fun invokeMediaShowListener() {
        mediaShowListener?.invoke()
    }

    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
    }

    /**
     * The parameter check runs first, so it happens even when no close listener is set.
     */
    fun invokeMediaCloseListener() {
        checkMediaParamsVerify()
        mediaCloseListener?.invoke()
    }

    override fun checkRewardVerify(): Boolean {
        return awardVerify
    }
}
