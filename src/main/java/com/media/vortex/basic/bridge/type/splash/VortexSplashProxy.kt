/*
 * Wraps one splash ad position. It fetches the position's strategy config over the network, passes
 * it to a splash loader, and keeps the loaded splash in mediaResult so subclasses can show it,
 * read its platform, price and ids, or build report parameters. Listeners that subclasses inject
 * are forwarded to the loaded splash once it arrives. The destroyed flag ties the two asynchronous
 * paths together: a result that lands after handleDestroy is not wired up but is cached or
 * destroyed. requestSplashMedia has to run before handleShow can display anything.
 */
package com.media.vortex.basic.bridge.type.splash

import android.app.Activity
import android.view.ViewGroup

import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.type.IVortexMedia
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.MediaBasicLoader
import com.media.vortex.basic.dispatcher.loader.type.splash.MediaSplashLoader
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.manager.network.MediaNetworkManager
import com.media.vortex.basic.media.type.splash.IMediaSplash

import java.util.HashMap

abstract class VortexSplashProxy(override val positionId: String) : IVortexMedia {

    private val classTarget: String = VortexSplashProxy::class.java.simpleName

    /**
     * Stays null until a request succeeds, and is set back to null after destroy.
     */
    protected var mediaResult: IMediaSplash? = null

    /**
     * These are read when each event fires, through the lambdas set in mediaRequestSuccess, so
     * replacing or clearing them after loading still takes effect.
     */
    internal var mediaShowListener: (() -> Unit)? = null
    internal var mediaClickListener: (() -> Unit)? = null
    internal var mediaCloseListener: (() -> Unit)? = null
    internal var requestFailedListener: ((Int, String) -> Unit)? = null
    private var requestSuccessListener: (() -> Unit)? = null

    /**
     * Set by handleDestroy and reset at the start of each requestSplashMedia. A result that
     * arrives late checks this flag.
     */
    private var destroyed = false

    /**
     * A splash that is still valid goes to MediaCacheManager instead of being destroyed, so a
     * later request can reuse it. Clearing the field first drops this proxy's reference to it.
     */
    private fun handleDestroyMedia() {
        if (mediaResult?.checkMediaValidity() == true) {
            val oldLoadMedia = mediaResult!!
            mediaResult = null
            MediaCacheManager.insertMediaLocalCache(oldLoadMedia)
        } else {
            mediaResult?.destroy()
            mediaResult = null
        }
    }

    private fun handleRequestSplashMedia(
        activity: Activity,
        positionConfig: MediaPositionConfig,
        slotRequestParams: SlotRequestParams
    ) {
        // The loader reports back through this callback.
        val mediaLoader: MediaBasicLoader<IMediaSplash> =
            MediaSplashLoader(
                activity, positionConfig, MediaPositionLog(positionConfig),
                object : IMediaResultCallback<IMediaSplash> {
                    override fun mediaRequestFailed(code: Int, message: String) {
                        requestFailedListener?.invoke(code, message)
                    }

                    override fun mediaRequestSuccess(result: IMediaSplash) {
                        // Stored before the destroyed check so that handleDestroyMedia can cache
                        // or destroy the late result.
                        mediaResult = result
                        if (destroyed) {
                            handleDestroyMedia()
                            return
                        }
                        // Each wrapper looks up the proxy's listener at call time instead of
                        // capturing its current value.
                        mediaResult?.mediaShowListener = {
                            mediaShowListener?.invoke()
                        }
                        mediaResult?.mediaClickListener = {
                            mediaClickListener?.invoke()
                        }
                        mediaResult?.mediaCloseListener = {
                            mediaCloseListener?.invoke()
                        }
                        requestSuccessListener?.invoke()
                    }

                }
            )

        // In high-price cache mode, the best cached price for this position key becomes the
        // loader's intervention price. A cached price of 0 or less inserts nothing.
        if (positionConfig.highPriceCacheMode) {
            val cacheHighPrice =
                MediaCacheManager.checkPositionMediaCachePrice(positionConfig.key)
            VortexLogger.e(
                classTarget,
                "从缓存中获取到的缓存的最高价广告价格为: PositionId=$positionId, CachedPrice=$cacheHighPrice"
            )
            if (cacheHighPrice > 0) {
                mediaLoader.insertInterventionPrice(cacheHighPrice)
            }
        }
        // Starts the loading. Results arrive through the callback above.
        mediaLoader.handleTacticsConfigList(slotRequestParams)
    }

    protected fun handleShow(viewGroup: ViewGroup) { mediaResult?.show(viewGroup) }

    /**
     * Listeners are cleared before the media is released, so no callback reaches the caller after
     * destroy, including from a request still in flight.
     */
    protected fun handleDestroy() {
        requestFailedListener = null
        requestSuccessListener = null
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        destroyed = true
        handleDestroyMedia()
    }

    /**
     * Resetting the flag lets a proxy be reused after handleDestroy.
     */
    protected fun requestSplashMedia(activity: Activity, slotRequestParams: SlotRequestParams) {
        destroyed = false
        MediaNetworkManager.requestPositionConfig(
            positionId, { code, message ->
                VortexLogger.e(classTarget, "聚合广告位策略配置请求异常: PositionId=$positionId, Code=$code, Message=$message")
                // The failure callback is posted to the main thread.
                runMainThread {
                    requestFailedListener?.invoke(code, message)
                }
            }, { positionConfig ->
                /**
                 * 混合模式配置只输出错误日志，请求仍继续
                 */
                if (positionConfig.mixedMediaType)
                    VortexLogger.e(classTarget, "当前广告位策略为混合模式配置，请使用MobMixedMedia请求该广告位~")
                // The mixed-mode check above only logs, so the splash request always proceeds.
                handleRequestSplashMedia(activity, positionConfig, slotRequestParams)
            }
        )
    }

    /**
     * Returns false when nothing is loaded or the loaded splash reports itself invalid.
     */
    protected fun checkMediaValidity(): Boolean { return mediaResult != null && mediaResult?.checkMediaValidity() == true }

    protected fun loadPlatform() = mediaResult?.platform ?: ""

    /**
     * Falls back to 0 when nothing is loaded. The two neighbouring getters fall back to an empty
     * string instead.
     */
    protected fun loadEcpm() = mediaResult?.ECPM ?: 0

    protected fun loadMediaId() = mediaResult?.mediaId ?: ""

    protected fun loadMediaExtraParams() = mediaResult?.loadMediaExtraInfo()

    /**
     * Returns null when nothing is loaded. Otherwise the map always holds app_id, and adds the
     * loader and slot fields only when those objects are present. Prices are stored through
     * toString, and a null config verify value becomes an empty string.
     */
    protected fun loadMediaRequestParams(): HashMap<String, String>? {
        mediaResult ?: return null
        val requestMap = HashMap<String, String>()
        requestMap["app_id"] = MediaBaseConstants.mediaAppId
        mediaResult?.mediaLoaderParams?.let { loaderParams ->
            requestMap["position_id"] = loaderParams.positionId
            requestMap["group_id"] = loaderParams.groupId
            requestMap["policy_id"] = loaderParams.policyId
            requestMap["tactics_id"] = loaderParams.tacticsId
            requestMap["tactics_type"] = loaderParams.tacticsType
            requestMap["config_verify"] = loaderParams.positionConfigVerify ?: ""
        }
        mediaResult?.slotConfig?.let { slotConfig ->
            requestMap["slot_id"] = slotConfig.slotId
            requestMap["slot_type"] = slotConfig.slotType
            requestMap["slot_price"] = slotConfig.slotPrice.toString()
            requestMap["slot_app_id"] = slotConfig.slotAppId
            requestMap["slot_platform"] = slotConfig.slotPlatform
            requestMap["slot_plat_ids"] = slotConfig.slotPlatIds
            requestMap["slot_extra_params"] = slotConfig.slotExtraParams
            requestMap["actual_slot_id"] = slotConfig.actualSlotId
            requestMap["actual_slot_price"] =
                slotConfig.actualSlotPrice.toString()
            requestMap["actual_slot_platform"] = slotConfig.actualSlotPlatform
        }
        return requestMap
    }

    /**
     * Each inject method replaces the previous listener. Passing null removes it.
     */
    protected fun injectRequestFailedListener(requestFailedListener: ((Int, String) -> Unit)?) {
        this.requestFailedListener = requestFailedListener
    }

    protected fun injectMediaShowListener(mediaShowListener: (() -> Unit)? = null) {
        this.mediaShowListener = mediaShowListener
    }

    protected fun injectMediaClickListener(mediaClickListener: (() -> Unit)? = null) {
        this.mediaClickListener = mediaClickListener
    }

    protected fun injectMediaCloseListener(mediaCloseListener: (() -> Unit)? = null) {
        this.mediaCloseListener = mediaCloseListener
    }

    protected fun injectRequestSuccessListener(mediaRequestSuccessListener: (() -> Unit)?) {
        requestSuccessListener = mediaRequestSuccessListener
    }

    /**
     * Calls made before a splash has loaded pass nothing on, so these params reach only an already
     * loaded result.
     */
    protected fun injectRequestExtraParams(extraParams: HashMap<String, Any>) {
        mediaResult?.insertRequestExtraParams(extraParams)
    }
}
