/*
 * Base for list-flow media objects: it holds the listener slots, extra-param maps, timing fields
 * and report flags that subclasses share. Callers install show, click, close and reward callbacks,
 * and subclasses fire them through the invoke methods, which run the primary listener before its
 * wrapper. The report-state checks act as one-shot gates, and the timeout check measures time
 * since mediaResponseTime against the loader's cache timeout. destroy nulls the listener fields
 * and releases the improve helper, both locally and in MediaImproveManager.
 */
package com.media.vortex.basic.media.type.flow

import android.os.SystemClock

import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.media.vortex.basic.helper.formatParams
import com.media.vortex.basic.manager.improve.MediaImproveManager
import com.media.vortex.basic.media.improve.MediaImproveProxy
import com.media.vortex.basic.security.MediaParamGuard

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

abstract class MediaFlowProxy : MediaImproveProxy, IMediaFlow {

    /**
     * Listener slots are volatile, so a callback set or cleared on one thread is seen by the
     * thread that fires it.
     */
    @Volatile
    var mediaDownloadListener: VortexMediaDownloadListener? = null
    @Volatile
    var mediaVideoPlayListener: VortexMediaVideoPlayListener? = null
    @Volatile
    var mediaShowListenerWrapper: (() -> Unit)? = null
    @Volatile
    var mediaClickListenerWrapper: (() -> Unit)? = null
    @Volatile
    var mediaCloseListenerWrapper: (() -> Unit)? = null
    /**
     * Null until the matching insert method runs; each insert replaces the stored map reference
     * rather than merging.
     */
    protected var requestExtraParams: HashMap<String, Any>? = null
    protected var showExtraParams: HashMap<String, Any>? = null

    @Volatile
    override var mediaShowListener: (() -> Unit)? = null
    @Volatile
    override var mediaClickListener: (() -> Unit)? = null
    @Volatile
    override var mediaCloseListener: (() -> Unit)? = null
    @Volatile
    override var mediaRewardListener: ((isReward: Boolean) -> Unit)? = null
    abstract override val slotConfig: MediaSlotConfig
    final override val mediaId: String
    /**
     * -1 marks "not yet recorded"; checkMediaTimeout treats mediaResponseTime as a
     * SystemClock.elapsedRealtime stamp, so it must be set from that clock.
     */
    override var mediaRequestTime: Long = -1L
    override var mediaResponseTime: Long = -1L

    override var reportClicked = false
    override var reportShowed = false
    override var fromCache = false
    protected var awardVerify = false
    protected var supportTask = false
    protected var interactTask = false

    /**
     * Created on first access; a concurrent map so subclasses can fill it from more than one
     * thread.
     */
    protected val mediaParserParams: ConcurrentHashMap<String, Any> by lazy {
        ConcurrentHashMap<String, Any>()
    }

    override val price: Int
        get() = slotConfig.price

    /**
     * Same value as price; both read slotConfig.price.
     */
    override val ECPM: Int
        get() = slotConfig.price

    override fun getClickRewardStatus(): Boolean = false

    override fun getClickRewardAmount(): String? = null

    /**
     * The slotConfig argument only supplies the default mediaId; the slotConfig property itself is
     * provided by the subclass.
     */
    constructor(slotConfig: MediaSlotConfig, mediaId: String = slotConfig.requestId) : super(
        mediaId,
        "ListFlow"
    ) {
        this.mediaId = mediaId

    }

    override fun checkMediaParamsVerify() {
        MediaParamGuard.checkMediaParamEntry(slotConfig)

    }

    override fun checkRewardVerify(): Boolean {
        return awardVerify
    }

    // The cache timeout is given in seconds; a missing or non-positive value never expires.
    override fun checkMediaTimeout(): Boolean {
        return mediaLoaderParams.slotMediaCacheTimeout?.let {
            if (it > 0) {
                // Example: a timeout of 30 expires the media once more than 30000 ms have passed
                // since mediaResponseTime.
                SystemClock.elapsedRealtime() - mediaResponseTime > (mediaLoaderParams.slotMediaCacheTimeout ?: 0) * 1000
            } else {
                false
            }
        } ?: false
    }

    open fun handleCancelDownloadAction() {
    }

    fun checkClickReportState(): Boolean {
        // The first call returns true and sets the flag; every later call returns false until the
        // flag is reset.
        return if (!reportClicked) {
            reportClicked = true
            true
        } else false
    }

    fun checkShowReportState(): Boolean {
        return if (!reportShowed) {
            reportShowed = true
            true
        } else false
    }

    fun invokeMediaShowListener() {
        mediaShowListener?.invoke()
        mediaShowListenerWrapper?.invoke()
    }

    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
        mediaClickListenerWrapper?.invoke()
        // The toast is shown only when an improve config exists, and only after both click
        // listeners have run.
        if (mediaImproveConfig != null) showMediaImproveToast(
            mediaType = "ListFlow",
            action = "click"
        )
    }

    fun invokeMediaCloseListener() {
        mediaCloseListener?.invoke()
        mediaCloseListenerWrapper?.invoke()
        MediaImproveManager.removeMediaImproveHelper(mediaId)
    }

    fun invokeMediaRewardListener(verify: Boolean) {
        // Stored before the listener runs, so a checkRewardVerify call from inside the listener
        // already sees the new value.
        awardVerify = verify
        mediaRewardListener?.invoke(verify)
    }

    override fun insertRequestExtraParams(extraParams: HashMap<String, Any>) {
        this.requestExtraParams = extraParams
    }

    override fun insertShowExtraParams(extraParams: HashMap<String, Any>) {
        this.showExtraParams = extraParams
    }

    protected fun loadSupportTaskStatus() {
        // Without position params the flags keep their current values; a key that is absent or not
        // a Boolean reads as false.
        if (mediaLoaderParams.positionExtraParams.isNotEmpty()) {
            val extraParams = mediaLoaderParams.positionExtraParams.formatParams()
            supportTask = (extraParams["support_flow_task"] as? Boolean) ?: false
            interactTask = (extraParams["interact_flow_task"] as? Boolean) ?: false
        }
    }

    override fun loadFlowMediaTask(): VortexFlowMediaTask? {
        return null
    }

    override fun destroy() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaDownloadListener = null
        mediaVideoPlayListener = null
        mediaShowListenerWrapper = null
        mediaClickListenerWrapper = null
        mediaCloseListenerWrapper = null
        mediaRewardListener = null
        // Also clears the inherited status listener; the helper is unregistered from the manager
        // before it is destroyed and dropped.
        mediaStatusListener = null
        MediaImproveManager.removeMediaImproveHelper(mediaId)
        mediaImproveHelper?.destroy()
        mediaImproveHelper = null
    }

}
