/*
 * Base proxy for one position that can return several media formats. requestMixedMedia fetches the
 * position config through MediaNetworkManager, then a MediaMixedLoader picks the media. The
 * winning IMediaCore is stored in mediaResult, and its callbacks are forwarded to listeners that
 * subclasses set through the inject methods. Listeners should be injected before requesting, and
 * handleShow and the load methods are only useful after request success. handleDestroy clears
 * every listener and sets the destroyed flag. A result that is still valid goes back to
 * MediaCacheManager; an invalid one is destroyed.
 */
package com.media.vortex.basic.bridge.type.mixed

import android.app.Activity
import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.type.IVortexMedia
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.type.mixed.MediaMixedLoader
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.manager.network.MediaNetworkManager
import com.media.vortex.basic.media.IMediaCore
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.splash.IMediaSplash

abstract class VortexMixedProxy(override val positionId: String) : IVortexMedia {

    /**
     * Tag passed to VortexLogger for this class's log lines.
     */
    private val classTarget: String = VortexMixedProxy::class.java.simpleName

    internal var mediaClickListener: (() -> Unit)? = null
    internal var mediaCloseListener: (() -> Unit)? = null
    /**
     * The loaded media, or null before success and after release. Almost every query and inject
     * method below reads it, so calling them with no media gives a fallback value or does nothing.
     */
    private var mediaResult: IMediaCore? = null
    internal var mediaRewardListener: ((Boolean) -> Unit)? = null
    internal var mediaShowListener: (() -> Unit)? = null
    internal var mediaStatusListener: ((HashMap<String, Any>) -> Unit)? = null
    internal var requestFailedListener: ((Int, String) -> Unit)? = null
    private var requestSuccessListener: (() -> Unit)? = null
    /**
     * Set by handleDestroy and reset by requestMixedMedia. A success callback that arrives after
     * destroy uses this flag to release the result instead of wiring it.
     */
    private var destroyed = false
    /**
     * Created on first access and kept for the proxy's lifetime; handleDestroy does not clear it.
     */
    private val partnerParamsStorage: HashMap<String, Any> by lazy { HashMap() }

    /**
     * False when no media is held.
     */
    protected fun checkMediaValidity() =
        mediaResult?.checkMediaValidity() == true

    /**
     * Only reward video and flow media can report reward verification; any other type, or no
     * media, yields false.
     */
    protected fun checkRewardVerify() = when (mediaResult) {
        is IMediaRewardVideo -> {
            (mediaResult as? IMediaRewardVideo)?.checkRewardVerify() == true
        }

        is IMediaFlow -> {
            (mediaResult as? IMediaFlow)?.checkRewardVerify() == true
        }

        else -> {
            false
        }
    }

    private fun handleDestroyMedia() {
        // A still valid media is handed back to the local cache instead of being destroyed
        if (mediaResult != null && mediaResult?.checkMediaValidity() == true) {
            // The field is cleared before the media is cached, so the proxy no longer points at an
            // object the cache now owns.
            val destroyMediaResult = mediaResult
            mediaResult = null
            destroyMediaResult?.let {
                MediaCacheManager.insertMediaLocalCache(it)
            }
        } else {
            // Invalid media is destroyed here; with no media this line does nothing and the field
            // stays null.
            mediaResult?.destroy()
            mediaResult = null
        }
    }

    /**
     * Builds the loader with a callback that adopts the winning media, optionally seeds a floor
     * price from the cache, then starts loading.
     */
    private fun handleRequestMixedMedia(
        activity: Activity,
        positionConfig: MediaPositionConfig,
        slotRequestParams: SlotRequestParams
    ) {
        val mixedLoader = MediaMixedLoader(
            activity, positionConfig, MediaPositionLog(positionConfig),
            object : IMediaResultCallback<IMediaCore> {
                override fun mediaRequestFailed(code: Int, message: String) {
                    requestFailedListener?.invoke(code, message)
                }

                // The result is stored first so that handleDestroyMedia can release it when
                // destroy already ran during the request.
                override fun mediaRequestSuccess(result: IMediaCore) {
                    mediaResult = result
                    if (destroyed) {
                        handleDestroyMedia()
                        return
                    }
                    // The wrappers read the proxy's listener fields when each event fires, not
                    // when they are wired. Listeners injected or cleared later still take effect.
                    mediaResult?.mediaShowListener = {
                        mediaShowListener?.invoke()
                    }
                    mediaResult?.mediaClickListener = {
                        mediaClickListener?.invoke()
                    }
                    mediaResult?.mediaCloseListener = {
                        mediaCloseListener?.invoke()
                    }
                    // Reward and status events are wired only for reward video media; other
                    // formats never call those listeners.
                    if (mediaResult is IMediaRewardVideo) {
                        (mediaResult as? IMediaRewardVideo)?.mediaRewardListener = { value ->
                            mediaRewardListener?.invoke(value)
                        }
                        (mediaResult as? IMediaRewardVideo)?.mediaStatusListener = { value ->
                            mediaStatusListener?.invoke(value)
                        }
                    }
                    // Called last, so a caller that shows the media from this callback finds every
                    // listener already in place.
                    requestSuccessListener?.invoke()
                }
            })
        // In high price cache mode, the highest cached price for this position key is fed in as an
        // intervention price. For example, a cached 350 is inserted, while 0 (nothing cached)
        // skips the insertion.
        if (positionConfig.highPriceCacheMode) {
            val cachePrice = MediaCacheManager.checkPositionMediaCachePrice(positionConfig.key)
            VortexLogger.e(
                classTarget,
                "从缓存中获取到的缓存的最高价广告价格为: PositionId=$positionId, CachedPrice=$cachePrice"
            )
            if (cachePrice > 0) {
                mixedLoader.insertInterventionPrice(cachePrice)
            }
        }
        mixedLoader.handleTacticsConfigList(slotRequestParams)
    }

    protected fun getMediaResult() = mediaResult

    /**
     * Listeners are cleared before the media is released, so nothing is called back during or
     * after destroy. The flag also catches a request still in flight.
     */
    protected fun handleDestroy() {
        requestFailedListener = null
        requestSuccessListener = null
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaRewardListener = null
        mediaStatusListener = null
        destroyed = true
        handleDestroyMedia()
    }

    /**
     * Dispatches to the first matching format in order: splash, reward video, interstitial, flow,
     * draw feed. With no media or another type it does nothing.
     */
    fun handleShow(activity: Activity) {
        when (mediaResult) {
            is IMediaSplash -> {
                (mediaResult as? IMediaSplash)?.show(activity)
            }

            is IMediaRewardVideo -> {
                (mediaResult as? IMediaRewardVideo)?.show(activity)
            }

            is IMediaInterstitial -> {
                (mediaResult as? IMediaInterstitial)?.show(activity)
            }

            is IMediaFlow -> {
                (mediaResult as? IMediaFlow)?.show(activity)
            }

            is IMediaDrawFeed -> {
                (mediaResult as? IMediaDrawFeed)?.show(activity)
            }
        }
    }

    /**
     * When no media is held, the safe cast yields null and nothing is applied, so this must run
     * after request success to have an effect. The same pattern holds for the improve config and
     * reward injectors below.
     */
    protected fun injectMediaAutoCloseable(closeable: Boolean, requireClick: Boolean) {
        if (mediaResult == null || mediaResult is IMediaRewardVideo) {
            (mediaResult as? IMediaRewardVideo)?.insertAutoCloseable(closeable, requireClick)
        }
    }

    protected fun injectMediaClickListener(mediaClickListener: (() -> Unit)? = null) {
        this.mediaClickListener = mediaClickListener
    }

    protected fun injectMediaCloseListener(mediaCloseListener: (() -> Unit)? = null) {
        this.mediaCloseListener = mediaCloseListener
    }

    protected fun injectMediaImproveConfig(mediaImproveConfig: VortexImproveConfig?) {
        if (mediaResult == null || mediaResult is IMediaRewardVideo) {
            (mediaResult as? IMediaRewardVideo)
                ?.insertImproveConfig(mediaImproveConfig)
        }
    }

    protected fun injectMediaImproveReward(mediaImproveReward: VortexImproveReward?) {
        if (mediaResult == null || mediaResult is IMediaRewardVideo) {
            (mediaResult as? IMediaRewardVideo)
                ?.insertImproveReward(mediaImproveReward)
        }
    }

    protected fun injectMediaRewardListener(mediaRewardListener: ((Boolean) -> Unit)?) {
        this.mediaRewardListener = mediaRewardListener
    }

    protected fun injectMediaShowListener(mediaShowListener: (() -> Unit)? = null) {
        this.mediaShowListener = mediaShowListener
    }

    protected fun injectMediaStatusListener(mediaStatusListener: ((HashMap<String, Any>) -> Unit)?) {
        this.mediaStatusListener = mediaStatusListener
    }

    /**
     * Ignored when no media is held, so it must come after request success; the same holds for
     * injectShowExtraParams.
     */
    protected fun injectRequestExtraParams(extraParams: HashMap<String, Any>) {
        mediaResult?.insertRequestExtraParams(extraParams)
    }

    protected fun injectRequestFailedListener(requestFailedListener: ((Int, String) -> Unit)?) {
        this.requestFailedListener = requestFailedListener
    }

    protected fun injectRequestSuccessListener(mediaRequestSuccessListener: (() -> Unit)?) {
        this.requestSuccessListener = mediaRequestSuccessListener
    }

    protected fun injectShowExtraParams(extraParams: HashMap<String, Any>) {
        mediaResult?.insertShowExtraParams(extraParams)
    }

    /**
     * Falls back to 0 when no media is loaded.
     */
    protected fun loadEcpm() =
        mediaResult?.ECPM ?: 0

    protected fun loadImproveConfig(): VortexImproveConfig? {
        return if (mediaResult == null || mediaResult is IMediaRewardVideo) {
            (mediaResult as? IMediaRewardVideo)?.loadImproveConfig()
        } else {
            null
        }
    }

    protected fun loadImproveParams(): VortexImproveParams? {
        return if (mediaResult == null || mediaResult is IMediaRewardVideo) {
            (mediaResult as? IMediaRewardVideo)?.loadImproveParams()
        } else {
            null
        }
    }

    protected fun loadMediaExtraParams(): Map<String, Any?>? =
        mediaResult?.loadMediaExtraInfo()

    protected fun loadMediaId() =
        mediaResult?.mediaId ?: ""

    /**
     * Returns null without media. Otherwise app_id is always set, and the loader and slot fields
     * are added only when those objects exist. Nullable verify and transaction values become empty
     * strings, and numeric prices are sent as their toString form.
     */
    protected fun loadMediaRequestParams(): HashMap<String, String>? {
        if (null == mediaResult) {
            return null
        }
        val params = HashMap<String, String>()
        params["app_id"] = MediaBaseConstants.mediaAppId
        val mediaLoaderParams: MediaLoaderParams? = mediaResult?.mediaLoaderParams
        mediaLoaderParams?.let {
            params["position_id"] = it.positionId
            params["group_id"] = it.groupId
            params["policy_id"] = it.policyId
            params["tactics_id"] = it.tacticsId
            params["tactics_type"] = it.tacticsType
            params["config_verify"] = it.positionConfigVerify ?: ""
            params["transaction_id"] = it.transactionId ?: ""
            params["params_verify"] = it.paramsVerify ?: ""
        }
        val mediaSlotConfig: MediaSlotConfig? = mediaResult?.slotConfig
        mediaSlotConfig?.let {
            params["slot_id"] = it.slotId
            params["slot_type"] = it.slotType
            params["slot_price"] = it.slotPrice.toString()
            params["slot_app_id"] = it.slotAppId
            params["slot_platform"] = it.slotPlatform
            params["slot_plat_ids"] = it.slotPlatIds
            params["slot_extra_params"] = it.slotExtraParams
            params["actual_slot_id"] = it.actualSlotId
            params["actual_slot_price"] = it.actualSlotPrice.toString()
            params["actual_slot_platform"] = it.actualSlotPlatform
        }
        return params
    }

    /**
     * Only three formats are named; flow, draw feed, other types and no media all give an empty
     * string.
     */
    fun loadMediaType() = when (mediaResult) {
        is IMediaSplash -> {
            "Splash"
        }

        is IMediaRewardVideo -> {
            "RewardVideo"
        }

        is IMediaInterstitial -> {
            "Interstitial"
        }

        else -> {
            ""
        }
    }

    /**
     * Returns the lazily created map, so the first call allocates it.
     */
    protected fun loadPartnerParamsStorage(): HashMap<String, Any>? = partnerParamsStorage

    /**
     * Empty string when no media is held.
     */
    protected fun loadPlatform() =
        mediaResult?.platform ?: ""

    /**
     * The extra object is read only from reward video media; other types and no media give null.
     */
    protected fun loadRequestExtraObject(): Any? {
        return if (mediaResult == null || mediaResult is IMediaRewardVideo) {
            (mediaResult as? IMediaRewardVideo)?.requestExtraObject
        } else {
            null
        }
    }

    /**
     * Resetting destroyed lets the proxy be reused after handleDestroy. Listeners cleared by that
     * destroy must be injected again before this call.
     */
    protected fun requestMixedMedia(activity: Activity, slotRequestParams: SlotRequestParams) {
        destroyed = false
        MediaNetworkManager.requestPositionConfig(positionId,
            { code: Int, message: String ->
                VortexLogger.e(
                    classTarget,
                    "聚合广告位策略配置请求异常: PositionId=$positionId, Code=$code, Message=$message"
                )
                // The failure listener is invoked through runMainThread.
                runMainThread {
                    requestFailedListener?.invoke(code, message)
                }
            },
            { positionConfig: MediaPositionConfig ->
                if (!positionConfig.mixedMediaType) {
                    // A position without mixed mode only logs a warning; loading still goes ahead
                    // below.
                    VortexLogger.w(classTarget, "当前广告位未开启混合模式配置，请确认广告位类型~")
                }
                handleRequestMixedMedia(activity, positionConfig, slotRequestParams)
            })
    }

    /**
     * Replaces the held media directly. The previous one is neither cached nor destroyed, and the
     * new one gets none of the listener wiring done on request success.
     */
    protected fun setMediaResult(mediaResult: IMediaCore?) {
        this.mediaResult = mediaResult
    }
}
