/*
 * Requests a reward-video ad for one position and holds the loaded result in mediaResult for
 * subclasses to show and query. A request first fetches the position's strategy config over the
 * network, then passes it to a reward-video loader whose callback stores the result and binds its
 * listeners. Subclasses register callbacks through the inject methods, and the result's listeners
 * read this proxy's listener fields at the moment they fire, so a later injection or handleDestroy
 * still takes effect. The destroyed flag and mediaResult are shared between the request path and
 * handleDestroy: a result that arrives after destroy is never wired up. Getters fall back to 0,
 * "", false or null until something has loaded.
 */
package com.media.vortex.basic.bridge.type.rewardVideo

import android.app.Activity

import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.type.IVortexMedia
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.MediaBasicLoader
import com.media.vortex.basic.dispatcher.loader.type.rewardVideo.MediaRewardVideoLoader
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.manager.network.MediaNetworkManager
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo

abstract class VortexRewardVideoProxy(override val positionId: String) : IVortexMedia {

    private val classTarget = VortexRewardVideoProxy::class.java.simpleName
    /**
     * Created lazily and returned as-is by loadPartnerParamsStorage; nothing in this class writes
     * to it.
     */
    private val partnerParamsStorage by lazy { HashMap<String, Any>() }

    var mediaResult: IMediaRewardVideo? = null

    internal var requestFailedListener: ((code: Int, message: String) -> Unit)? = null
    private var requestSuccessListener: (() -> Unit)? = null
    /**
     * Set by handleDestroy and cleared by requestRewardVideoMedia; the success callback checks it
     * so that a result loaded after destroy is released instead of being bound to listeners.
     */
    private var destroyed = false
    internal var mediaShowListener: (() -> Unit)? = null
    internal var mediaClickListener: (() -> Unit)? = null
    internal var mediaCloseListener: (() -> Unit)? = null
    internal var mediaRewardListener: ((isRewardVerify: Boolean) -> Unit)? = null
    internal var mediaStatusListener: ((data: HashMap<String, Any>) -> Unit)? = null

    /**
     * A result that still reports itself valid is detached and handed to MediaCacheManager for
     * later reuse; anything else is destroyed. Either way mediaResult ends as null, and with no
     * result the else branch is a no-op.
     */
    private fun handleDestroyMedia() {
        if (mediaResult?.checkMediaValidity() == true) {
            // The value is copied before the field is cleared, so the !! below refers to the
            // result whose validity was just checked.
            val currentMedia = mediaResult
            mediaResult = null
            MediaCacheManager.insertMediaLocalCache(currentMedia!!)
        } else {
            mediaResult?.destroy()
            mediaResult = null
        }
    }

    private fun handleRequestRewardVideoMedia(
        activity: Activity,
        positionConfig: MediaPositionConfig,
        slotRequestParams: SlotRequestParams
    ) {
        // The callback below writes into this proxy, so each load replaces mediaResult without
        // releasing the previous result.
        val mediaLoader: MediaBasicLoader<IMediaRewardVideo> = MediaRewardVideoLoader(activity, positionConfig,
            MediaPositionLog(positionConfig),
            object : IMediaResultCallback<IMediaRewardVideo> {
                override fun mediaRequestSuccess(result: IMediaRewardVideo) {
                    // Stored before the destroyed check so that handleDestroyMedia can cache or
                    // destroy this late result.
                    mediaResult = result
                    if (destroyed) {
                        handleDestroyMedia()
                        return
                    }
                    // Each wrapper reads the proxy field when it fires rather than capturing the
                    // current listener, so a listener injected after loading is still reached, and
                    // a listener cleared by destroy is skipped.
                    mediaResult?.mediaShowListener = { mediaShowListener?.invoke() }
                    mediaResult?.mediaClickListener = { mediaClickListener?.invoke() }
                    mediaResult?.mediaCloseListener = { mediaCloseListener?.invoke() }
                    mediaResult?.mediaRewardListener = { isRewardVerify ->
                        mediaRewardListener?.invoke(isRewardVerify)
                    }
                    mediaResult?.mediaStatusListener = { mediaExtraData ->
                        mediaStatusListener?.invoke(mediaExtraData)
                    }
                    requestSuccessListener?.invoke()
                }

                // Failure leaves mediaResult untouched, so a result from an earlier load stays
                // available.
                override fun mediaRequestFailed(code: Int, message: String) {
                    requestFailedListener?.invoke(code, message)
                }
            })
        // In high-price cache mode, the price of the best cached ad for this position key becomes
        // the loader's intervention price. For example, a cached price of 300 leads to
        // insertInterventionPrice(300), while 0 or less skips the call.
        if (positionConfig.highPriceCacheMode) {
            val checkPositionMediaCachePrice =
                MediaCacheManager.checkPositionMediaCachePrice(positionConfig.key)
            VortexLogger.e(
                classTarget,
                "从缓存中获取到的缓存的最高价广告价格为: PositionId=$positionId, CachedPrice=$checkPositionMediaCachePrice"
            )
            if (checkPositionMediaCachePrice > 0) {
                mediaLoader.insertInterventionPrice(checkPositionMediaCachePrice)
            }
        }
        // Called last, so any intervention price is already set on the loader when it processes
        // the request params.
        mediaLoader.handleTacticsConfigList(slotRequestParams)
    }

    protected fun checkMediaValidity(): Boolean {
        return mediaResult?.checkMediaValidity() ?: false
    }

    /**
     * Listeners are cleared before the media is released, so no callback reaches the caller once
     * destroy has begun.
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
     * Does nothing if no result has loaded yet.
     */
    protected fun handleShow(activity: Activity) {
        mediaResult?.show(activity)
    }

    /**
     * Like the other setters that act on mediaResult, this has an effect only once a result has
     * loaded. A call made earlier is dropped and not replayed after loading.
     */
    protected fun injectMediaAutoCloseable(
        leftTimeClosable: Boolean,
        rewardClosable: Boolean
    ) {
        mediaResult?.insertAutoCloseable(leftTimeClosable, rewardClosable)
    }

    /**
     * Listener setters only store the lambda on the proxy, so they work before or after loading.
     */
    protected fun injectMediaClickListener(mediaClickListener: (() -> Unit)? = null) {
        this.mediaClickListener = mediaClickListener
    }

    protected fun injectMediaCloseListener(mediaCloseListener: (() -> Unit)? = null) {
        this.mediaCloseListener = mediaCloseListener
    }

    protected fun injectMediaImproveConfig(mediaImproveConfig: VortexImproveConfig?) {
        mediaResult?.insertImproveConfig(mediaImproveConfig)
    }

    protected fun injectMediaImproveReward(mediaImproveReward: VortexImproveReward?) {
        mediaResult?.insertImproveReward(mediaImproveReward)
    }

    protected fun injectMediaRewardListener(rewardListener: ((isRewardVerify: Boolean) -> Unit)?) {
        this.mediaRewardListener = rewardListener
    }

    protected fun injectMediaShowListener(mediaShowListener: (() -> Unit)? = null) {
        this.mediaShowListener = mediaShowListener
    }

    protected fun injectMediaStatusListener(mediaStatusListener: ((data: HashMap<String, Any>) -> Unit)?) {
        this.mediaStatusListener = mediaStatusListener
    }

    protected fun injectRequestExtraParams(requestExtraParams: HashMap<String, Any>) {
        mediaResult?.insertRequestExtraParams(requestExtraParams)
    }

    protected fun injectRequestFailedListener(requestFailedListener: ((code: Int, message: String) -> Unit)?) {
        this.requestFailedListener = requestFailedListener
    }

    protected fun injectRequestSuccessListener(mediaRequestSuccessListener: (() -> Unit)?) {
        this.requestSuccessListener = mediaRequestSuccessListener
    }

    protected fun injectShowExtraParams(showExtraParams: HashMap<String, Any>) {
        mediaResult?.insertShowExtraParams(showExtraParams)
    }

    /**
     * Falls back to 0 when nothing has loaded.
     */
    protected fun loadEcpm(): Int = mediaResult?.ECPM ?: 0

    protected fun loadImproveConfig(): VortexImproveConfig? = mediaResult?.loadImproveConfig()

    protected fun loadImproveParams(): VortexImproveParams? = mediaResult?.loadImproveParams()

    protected fun loadMediaExtraParams(): Map<String, Any>? = mediaResult?.loadMediaExtraInfo()

    protected fun loadMediaId(): String = mediaResult?.mediaId ?: ""

    /**
     * Returns null before any result exists. Otherwise app_id is always present, and the loader
     * and slot groups are added only when the result carries them. Nullable verify and transaction
     * fields become "", and prices are stringified.
     */
    protected fun loadMediaRequestParams(): HashMap<String, String>? {
        if (mediaResult == null) return null
        val params = HashMap<String, String>()
        params["app_id"] = MediaBaseConstants.mediaAppId
        mediaResult?.mediaLoaderParams?.apply {
            params["position_id"] = positionId
            params["group_id"] = groupId
            params["policy_id"] = policyId
            params["tactics_id"] = tacticsId
            params["tactics_type"] = tacticsType
            params["config_verify"] = positionConfigVerify ?: ""
            params["transaction_id"] = transactionId ?: ""
            params["params_verify"] = paramsVerify ?: ""
        }
        mediaResult?.slotConfig?.apply {
            params["slot_id"] = slotId
            params["slot_type"] = slotType
            params["slot_price"] = slotPrice.toString()
            params["slot_app_id"] = slotAppId
            params["slot_platform"] = slotPlatform
            params["slot_plat_ids"] = slotPlatIds
            params["slot_extra_params"] = slotExtraParams
            params["actual_slot_id"] = actualSlotId
            params["actual_slot_price"] = actualSlotPrice.toString()
            params["actual_slot_platform"] = actualSlotPlatform
        }
        return params
    }

    protected fun loadPartnerParamsStorage(): HashMap<String, Any>? {
        return partnerParamsStorage
    }

    protected fun loadPlatform(): String = mediaResult?.platform ?: ""

    protected fun loadRequestExtraObject(): Any? = mediaResult?.requestExtraObject

    /**
     * Falls back to false both when nothing has loaded and when the result's check returns null.
     */
    protected fun loadRewardVerify() = mediaResult?.checkRewardVerify()  ?: false

    /**
     * Clearing destroyed lets a proxy that was destroyed earlier request again.
     */
    protected fun requestRewardVideoMedia(activity: Activity, slotRequestParams: SlotRequestParams) {
        destroyed = false
        MediaNetworkManager.requestPositionConfig(positionId, { code, message ->
            VortexLogger.e(
                classTarget,
                "聚合广告位策略配置请求异常: PositionId=$positionId, Code=$code, Message=$message"
            )
            // Config failures are delivered to requestFailedListener on the main thread.
            runMainThread {
                requestFailedListener?.invoke(code, message)
            }
        }) { positionConfig ->
            if (positionConfig.mixedMediaType) {
                // A mixed-mode config is only logged, and the request still proceeds with it.
                VortexLogger.e(classTarget, "当前广告位策略为混合模式配置，请使用MobMixedMedia请求该广告位~")
            }
            handleRequestRewardVideoMedia(activity, positionConfig, slotRequestParams)
        }
    }

}
