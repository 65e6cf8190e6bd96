/*
 * Loads, shows and releases one interstitial media for a position id, and forwards that media's
 * events to listeners that subclasses inject. A request first fetches the position config over the
 * network, then builds an interstitial loader whose callback stores the result in mediaResult and
 * wires the media's show, click, close, reward and status events to this proxy's listener fields.
 * In high-price cache mode the highest locally cached price is given to the loader before it runs
 * its tactics. The request callbacks and handleDestroy share the destroyed flag and mediaResult,
 * so a result that arrives after destroy is released at once instead of being wired.
 */
package com.media.vortex.basic.bridge.type.interstitial

import android.app.Activity
import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.type.IVortexMedia
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.MediaBasicLoader
import com.media.vortex.basic.dispatcher.loader.type.interstitial.MediaInterstitialLoader
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.manager.network.MediaNetworkManager
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial

abstract class VortexInterstitialProxy(override val positionId: String) : IVortexMedia {

    private val classTarget = VortexInterstitialProxy::class.java.simpleName

    /**
     * Set only by a successful load and cleared by handleDestroyMedia; each delegating getter
     * below falls back to a default (0, empty string or null) while it is null.
     */
    var mediaResult: IMediaInterstitial? = null

    private var requestFailedListener: ((code: Int, message: String) -> Unit)? = null
    private var requestSuccessListener: (() -> Unit)? = null

    /**
     * Set by handleDestroy and reset at the start of each requestInterstitialMedia, so a load that
     * completes after destroy is released rather than delivered.
     */
    private var destroyed = false

    private var mediaShowListener: (() -> Unit)? = null
    private var mediaClickListener: (() -> Unit)? = null
    private var mediaCloseListener: (() -> Unit)? = null
    private var mediaRewardListener: ((isRewarded: Boolean) -> Unit)? = null
    private var mediaStatusListener: ((params: HashMap<String, Any>) -> Unit)? = null

    protected fun checkMediaValidity(): Boolean {
        return mediaResult != null && mediaResult?.checkMediaValidity() ?: false
    }

    private fun handleDestroyMedia() {
        // A media that is still valid is not destroyed but handed to the local cache of
        // MediaCacheManager for reuse; an invalid media is destroyed. Either way this proxy stops
        // referencing it.
        if (mediaResult != null && mediaResult?.checkMediaValidity() == true) {
            val currentMedia = mediaResult
            mediaResult = null
            // The non-null assertion holds because this branch checked mediaResult and
            // currentMedia was read before the field was cleared.
            MediaCacheManager.insertMediaLocalCache(currentMedia!!)
        } else {
            mediaResult?.destroy()
            mediaResult = null
        }
    }

    /**
     * The listeners are cleared before the media is released. Events from a cached media then
     * invoke nothing here.
     */
    protected fun handleDestroy() {
        requestFailedListener = null
        requestSuccessListener = null
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaRewardListener = null
        mediaStatusListener = null
        // The flag is set before the media is released, so a load still in flight sees it in its
        // success callback.
        destroyed = true
        handleDestroyMedia()
    }

    private fun handleRequestInterstitialMedia(
        activity: Activity, positionConfig: MediaPositionConfig, slotRequestParams: SlotRequestParams
    ) {
        val mediaLoader: MediaBasicLoader<IMediaInterstitial> = MediaInterstitialLoader(
            activity,
            positionConfig,
            MediaPositionLog(positionConfig),
            object : IMediaResultCallback<IMediaInterstitial> {
                override fun mediaRequestFailed(code: Int, message: String) {
                    // A loader failure goes straight to the failure listener; unlike a config
                    // failure, it is not moved to the main thread here.
                    requestFailedListener?.invoke(code, message)
                }

                override fun mediaRequestSuccess(result: IMediaInterstitial) {
                    // The result is stored before the destroyed check so that handleDestroyMedia
                    // can cache or destroy it.
                    mediaResult = result
                    if (destroyed) {
                        handleDestroyMedia()
                        return
                    }
                    // Each forwarding lambda reads the proxy's listener field when the event
                    // fires, so listeners injected or cleared after loading still take effect.
                    mediaResult?.mediaShowListener = {
                        mediaShowListener?.invoke()
                    }
                    mediaResult?.mediaClickListener = {
                        mediaClickListener?.invoke()
                    }
                    mediaResult?.mediaCloseListener = {
                        mediaCloseListener?.invoke()
                    }
                    mediaResult?.mediaRewardListener = {
                        mediaRewardListener?.invoke(it)
                    }
                    mediaResult?.mediaStatusListener = {
                        mediaStatusListener?.invoke(it)
                    }
                    // Success is reported only after all events are wired, so the listener can
                    // show the media right away.
                    requestSuccessListener?.invoke()
                }
            }
        )
        if (positionConfig.highPriceCacheMode) {
            /* 如果当前且为高价缓存模式，那么获取到当前广告位的本地最高价进行缓存，如果返回0则未获取到缓存价格 */
            val cachedPrice = MediaCacheManager.checkPositionMediaCachePrice(positionConfig.key)
            VortexLogger.e(
                classTarget,
                "从缓存中获取到的缓存的最高价广告价格为: PositionId=${positionId}, CachedPrice=${cachedPrice}"
            )
            // Only a positive price is inserted: a cached price of 350 becomes the loader's
            // intervention price, while 0 leaves the loader unchanged.
            if (cachedPrice > 0) {
                mediaLoader.insertInterventionPrice(cachedPrice)
            }
        }
        // Called last, after any intervention price has been inserted.
        mediaLoader.handleTacticsConfigList(slotRequestParams)
    }

    protected fun injectShowExtraParams(extraParams: HashMap<String, Any>) {
        // Has no effect until a media has loaded.
        mediaResult?.insertShowExtraParams(extraParams)
    }

    fun handleShow(activity: Activity) {
        mediaResult?.show(activity)
    }

    protected fun loadEcpm(): Int {
        // Reports 0 when no media is loaded.
        return mediaResult?.ECPM ?: 0
    }

    protected fun loadMediaExtraParams(): Map<String, Any>? {
        return mediaResult?.loadMediaExtraInfo()
    }

    protected fun loadMediaId(): String {
        return mediaResult?.mediaId ?: ""
    }

    protected fun loadMediaRequestParams(): HashMap<String, String>? {
        // Returns null rather than an empty map when nothing is loaded. With a result, app_id is
        // always present, and loader and slot keys are added only when those objects are non-null.
        if (mediaResult == null) return null
        val params = HashMap<String, String>()
        params["app_id"] = MediaBaseConstants.mediaAppId
        /* loaderParams */
        mediaResult?.mediaLoaderParams?.let { loaderParams ->
            params["position_id"] = loaderParams.positionId
            params["group_id"] = loaderParams.groupId
            params["policy_id"] = loaderParams.policyId
            params["tactics_id"] = loaderParams.tacticsId
            params["tactics_type"] = loaderParams.tacticsType
            // A missing verify value is recorded as an empty string, so the key is always present
            // when loader params exist.
            params["config_verify"] = loaderParams.positionConfigVerify ?: ""
        }
        /* slotConfig */
        mediaResult?.slotConfig?.let { slotConfig ->
            params["slot_id"] = slotConfig.slotId
            params["slot_type"] = slotConfig.slotType
            // Numeric prices are stored as their toString form because the map holds strings only.
            params["slot_price"] = slotConfig.slotPrice.toString()

            params["slot_app_id"] = slotConfig.slotAppId
            params["slot_platform"] = slotConfig.slotPlatform
            params["slot_plat_ids"] = slotConfig.slotPlatIds
            params["slot_extra_params"] = slotConfig.slotExtraParams

            params["actual_slot_id"] = slotConfig.actualSlotId
            params["actual_slot_price"] = slotConfig.actualSlotPrice.toString()
            params["actual_slot_platform"] = slotConfig.actualSlotPlatform
        }
        return params
    }

    protected fun loadPlatform(): String {
        return mediaResult?.platform ?: ""
    }

    protected fun requestInterstitialMedia(activity: Activity, slotRequestParams: SlotRequestParams) {
        // The flag is reset here so that a proxy that was destroyed earlier can request again.
        destroyed = false
        MediaNetworkManager.requestPositionConfig(
            positionId,
            { code, message ->
                VortexLogger.e(
                    classTarget, "聚合广告位策略配置请求异常: PositionId=${positionId}, Code=${code}, Message=${message}"
                )
                // A config failure is switched to the main thread before the failure listener is
                // notified.
                runMainThread {
                    requestFailedListener?.invoke(code, message)
                }
            },
            { positionConfig ->
                if (positionConfig.mixedMediaType) {
                    // A mixed-mode config is only logged; the request still goes on with the
                    // interstitial loader.
                    VortexLogger.e(
                        classTarget,
                        "当前广告位策略为混合模式配置，请使用MobMixedMedia请求该广告位~"
                    )
                }
                handleRequestInterstitialMedia(
                    activity, positionConfig, slotRequestParams
                )
            }
        )
    }

    /**
     * Listeners may be injected before or after loading, because forwarding reads the field at
     * event time; passing null silences the event.
     */
    protected fun injectMediaShowListener(mediaShowListener: (() -> Unit)? = null) {
        this.mediaShowListener = mediaShowListener
    }

    protected fun injectMediaClickListener(mediaClickListener: (() -> Unit)? = null) {
        this.mediaClickListener = mediaClickListener
    }

    protected fun injectMediaCloseListener(mediaCloseListener: (() -> Unit)? = null) {
        this.mediaCloseListener = mediaCloseListener
    }

    protected fun injectMediaRewardListener(mediaRewardListener: ((isRewarded: Boolean) -> Unit)?) {
        this.mediaRewardListener = mediaRewardListener
    }

    protected fun injectMediaStatusListener(mediaStatusListener: ((params: HashMap<String, Any>) -> Unit)?) {
        this.mediaStatusListener = mediaStatusListener
    }

    /**
     * The success listener runs after the media's events are wired and is cleared by
     * handleDestroy.
     */
    protected fun injectRequestSuccessListener(mediaRequestSuccessListener: (() -> Unit)?) {
        this.requestSuccessListener = mediaRequestSuccessListener
    }

    protected fun injectRequestFailedListener(requestFailedListener: ((code: Int, message: String) -> Unit)?) {
        this.requestFailedListener = requestFailedListener
    }

    /**
     * Request extra params reach only an already loaded result; before loading, the call does
     * nothing.
     */
    protected fun injectRequestExtraParams(extraParams: HashMap<String, Any>) {
        mediaResult?.insertRequestExtraParams(extraParams)
    }
}
