/*
 * Abstract base for draw-feed express ads, built on MediaImproveProxy. It holds the slot config,
 * load timing, one-shot report flags and listener callbacks. Subclasses call the invoke methods
 * when ad events arrive; each one runs the external listener first and then its wrapper. Closing
 * or destroying removes this mediaId's helper from MediaImproveManager, and destroy also clears
 * every listener. Price and ECPM both read slotConfig.price.
 */
package com.media.vortex.basic.media.type.drawFeed

import android.os.SystemClock
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import com.media.vortex.basic.manager.improve.MediaImproveManager
import com.media.vortex.basic.media.improve.MediaImproveProxy
import com.media.vortex.basic.security.MediaParamGuard

/*
* 信息流视频广告代理类
* */
abstract class MediaDrawFeedProxy(
    override val slotConfig: MediaSlotConfig,
    override val mediaId: String = slotConfig.requestId
) : MediaImproveProxy(mediaId,"DrawFeedExpress"), IMediaDrawFeed {
    protected var requestExtraParams: HashMap<String, Any>? = null
    protected var showExtraParams: HashMap<String, Any>? = null

    //媒体加载参数
    override var fromCache = false
    /**
     * The value -1 means unset. checkMediaTimeout subtracts mediaResponseTime from
     * SystemClock.elapsedRealtime, so it must be recorded on that same clock.
     */
    override var mediaRequestTime = -1L
    override var mediaResponseTime = -1L

    //是否上报点击事件
    override var reportClicked = false

    //是否上报展示事件
    override var reportShowed = false

    //媒体监听器
    override var mediaShowListener: (() -> Unit)? = null
    override var mediaClickListener: (() -> Unit)? = null
    override var mediaCloseListener: (() -> Unit)? = null
    override var mediaRewardListener: ((Boolean) -> Unit)? = null
    var mediaDownloadListener: VortexMediaDownloadListener? = null
    var mediaVideoPlayListener: VortexMediaVideoPlayListener? = null

    //媒体监听器 - 包装器
    var mediaShowListenerWrapper: (() -> Unit)? = null
    var mediaClickListenerWrapper: (() -> Unit)? = null
    var mediaCloseListenerWrapper: (() -> Unit)? = null

    //激励验证结果
    protected var awardVerify = false

    override val price: Int get() {
        return slotConfig.price
    }

    override val ECPM: Int get() {
        return slotConfig.price
    }

    //检查参数是否完备
    override fun checkMediaParamsVerify() {
        MediaParamGuard.checkMediaParamEntry(slotConfig)
    }

    //检查是否过期
    override fun checkMediaTimeout(): Boolean {
        // A null or non-positive timeout means the ad never expires. Otherwise the timeout is in
        // seconds: with a timeout of 30 and a response at 10000 ms, a check at 40001 ms gives
        // 30001 > 30000, so the ad is expired.
        return mediaLoaderParams.slotMediaCacheTimeout != null && (mediaLoaderParams.slotMediaCacheTimeout
            ?: 0) > 0 && SystemClock.elapsedRealtime() - mediaResponseTime > (mediaLoaderParams.slotMediaCacheTimeout
            ?: 0) * 1000
    }

    //是否满足激励验证
    override fun checkRewardVerify(): Boolean {
        return awardVerify
    }

    fun invokeMediaShowListener() {
        mediaShowListener?.invoke()
        mediaShowListenerWrapper?.invoke()
    }

    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
        mediaClickListenerWrapper?.invoke()
        // The toast is shown only when an improve config is present.
        if (mediaImproveConfig != null) showMediaImproveToast(
            "DrawFeedExpress",
            "click"
        )
    }

    fun invokeMediaCloseListener() {
        mediaCloseListener?.invoke()
        mediaCloseListenerWrapper?.invoke()
        // This only unregisters the helper. Unlike destroy, it neither destroys the helper nor
        // clears the field.
        MediaImproveManager.removeMediaImproveHelper(mediaId)
    }

    fun invokeMediaRewardListener(awardVerify: Boolean) {
        // The flag is stored before the listener runs, so checkRewardVerify already returns the
        // new result inside the callback.
        this.awardVerify = awardVerify
        mediaRewardListener?.invoke(awardVerify)
    }

    //检查点击上报
    fun checkClickReportState(): Boolean {
        // The first call returns true and later calls return false, so each click is reported at
        // most once. Destroy does not reset this flag.
        if (!reportClicked) {
            reportClicked = true
            return true
        }
        return false
    }

    //检查展示上报
    fun checkShowReportState(): Boolean {
        if (!reportShowed) {
            reportShowed = true
            return true
        }
        return false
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
        mediaStatusListener = null
        MediaImproveManager.removeMediaImproveHelper(mediaId)
        mediaImproveHelper?.destroy()
        mediaImproveHelper = null
    }

    /**
     * This replaces the stored map reference and does not merge with earlier params.
     */
    override fun insertRequestExtraParams(extraParams: HashMap<String, Any>) {
        this.requestExtraParams = extraParams
    }

    override fun insertShowExtraParams(extraParams: HashMap<String, Any>) {
        this.showExtraParams = extraParams
    }
}
