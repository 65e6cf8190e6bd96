/*
 * Gives reward video implementations a shared base with callbacks, timing, price and one-shot
 * report flags, plus auto-close settings and improve-helper cleanup. Auto-close flags are accepted
 * only while no improve config is present, and an available improve config clears them. Closing
 * runs the slot-parameter check, notifies the listener, then unregisters and destroys the improve
 * helper. destroy does the same cleanup, clears all listeners and the reward flag, and releases
 * display state for this mediaId.
 */
package com.media.vortex.basic.media.type.rewardVideo

import android.os.SystemClock
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.manager.display.MediaDisplayHelper
import com.media.vortex.basic.manager.improve.MediaImproveManager
import com.media.vortex.basic.media.improve.MediaImproveProxy
import com.media.vortex.basic.security.MediaParamGuard
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

abstract class MediaRewardVideoProxy(
    override val slotConfig: MediaSlotConfig,
    override val mediaId: String = slotConfig.requestId
) :
    MediaImproveProxy(mediaId, "RewardVideo"),
    IMediaRewardVideo {

    override var fromCache: Boolean = false

    override var mediaRequestTime: Long = -1L

    override var mediaResponseTime: Long = -1L

    override var mediaShowListener: (() -> Unit)? = null

    override var mediaClickListener: (() -> Unit)? = null

    override var mediaCloseListener: (() -> Unit)? = null

    override var mediaRewardListener: ((Boolean) -> Unit)? = null

    override var requestExtraObject: Any? = null

    override var reportShowed: Boolean = false

    override var reportClicked: Boolean = false

    protected var requestExtraParams: HashMap<String, Any>? = null

    protected var showExtraParams: HashMap<String, Any>? = null

    protected val mediaParserParams: ConcurrentHashMap<String, Any> by lazy {
        ConcurrentHashMap()
    }

    /**
     * Changed only through insertAutoCloseable, by an available improve config, or by subclasses.
     */
    var autoCloseable: Boolean = false
        protected set

    var requireClick: Boolean = false
        protected set

    var awardVerify: Boolean = false
        protected set

    /**
     * A no-op hook that insertAutoCloseable calls after storing new flags; subclasses override it
     * to apply autoCloseable and requireClick.
     */
    open fun handleAutoCloseableAction() {

    }

    /**
     * After the parent handles the config, an available one clears both auto-close flags, so
     * improve behaviour takes precedence over values passed to insertAutoCloseable.
     */
    override fun handleInsertedImproveConfig(available: Boolean) {
        super.handleInsertedImproveConfig(available)
        if (available) {
            requireClick = false
            autoCloseable = false
        }
    }

    override val ECPM: Int get() {
        return slotConfig.price
    }

    override val price: Int get() {
        return slotConfig.price
    }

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
     * Uses the same rule as the interstitial base. For example, a timeout of 5 with a response
     * 2,000 ms earlier gives 2,000 > 5,000, which is false, so the unit is still fresh.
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

    /**
     * Ignored entirely while mediaImproveConfig is non-null; the hook runs only when the flags
     * were stored.
     */
    override fun insertAutoCloseable(closeable: Boolean, requireClick: Boolean) {
        mediaImproveConfig?.let {
            return
        }
        this.autoCloseable = closeable
        this.requireClick = requireClick
        handleAutoCloseableAction()
    }

    override fun insertRequestExtraParams(extraParams: HashMap<String, Any>) {
        this.requestExtraParams = extraParams
    }

    override fun insertShowExtraParams(extraParams: HashMap<String, Any>) {
        this.showExtraParams = extraParams
    }

    protected var mobVideoPlayCompleted: Boolean = false

    /**
     * Clears all five listeners and the reward flag. It then unregisters the improve helper from
     * MediaImproveManager before destroying and dropping it, and releases display state keyed by
     * mediaId.
     */
    override fun destroy() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaStatusListener = null
        mediaRewardListener = null

        awardVerify = false

        MediaImproveManager.removeMediaImproveHelper(mediaId)
        mediaImproveHelper?.destroy()
        mediaImproveHelper = null
        MediaDisplayHelper.destroy(mediaId)
    }

    /**
     * Forwards the result to the listener without storing it in awardVerify, which subclasses set
     * through its protected setter.
     */
    fun invokeMediaRewardedListener(awardVerify: Boolean) {
        mediaRewardListener?.invoke(awardVerify)
    }

    fun invokeMediaShowListener() {
        mediaShowListener?.invoke()
    }

    /**
     * After the listener runs, a click also triggers the improve toast for this unit type.
     */
    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
        showMediaImproveToast("RewardVideo", "click")
    }

    /**
     * The helper is unregistered before it is destroyed and nulled, so a later destroy call skips
     * it through the safe call.
     */
    fun invokeMediaCloseListener() {
        checkMediaParamsVerify()
        mediaCloseListener?.invoke()
        MediaImproveManager.removeMediaImproveHelper(mediaId)
        mediaImproveHelper?.destroy()
        mediaImproveHelper = null
    }
}
