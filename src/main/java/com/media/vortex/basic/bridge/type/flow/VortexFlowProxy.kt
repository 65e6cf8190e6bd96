/*
 * Manages one flow media result for a position. requestFlowMedia first fetches the position config
 * through MediaNetworkManager, then builds a MediaFlowLoader. When the loader succeeds, the
 * returned IMediaFlow is stored in mediaResult and its show, click, close, reward and status
 * callbacks are wired to the listeners held here. Subclasses inject listeners and read media
 * fields through the protected methods, which return defaults or null while no result is held.
 * handleDestroy clears every listener and marks the proxy destroyed; a still-valid result goes to
 * MediaCacheManager instead of being destroyed. A result that arrives after destruction is
 * disposed the same way.
 */
package com.media.vortex.basic.bridge.type.flow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaActionType
import com.media.vortex.basic.bridge.bean.VortexMediaDisplayType
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.type.IVortexMedia
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.MediaBasicLoader
import com.media.vortex.basic.dispatcher.loader.type.flow.MediaFlowLoader
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.manager.network.MediaNetworkManager
import com.media.vortex.basic.media.type.flow.IMediaFlow
import java.util.ArrayList
import java.util.HashMap

/**
 * 聚合广告媒体桥接类-聚合广告媒体代理类:管理媒体事件各监听回调以及媒体的请求结果
 *
 * @param positionId 广告位Id
 */
abstract class VortexFlowProxy(override val positionId: String) : IVortexMedia {

    private val classTarget = VortexFlowProxy::class.java.simpleName

    /**
     * Assigned in the loader's success callback and cleared in handleDestroyMedia; while it is
     * null, every inject method does nothing and every load method returns its fallback.
     */
    var mediaResult: IMediaFlow? = null

    /**
     * The lambda listeners live on the proxy rather than on the media object, so they can be
     * injected before the request completes and are read only when the media fires an event.
     */
    private var mediaShowListener: (() -> Unit)? = null

    private var mediaClickListener: (() -> Unit)? = null

    private var mediaCloseListener: (() -> Unit)? = null

    private var mediaRewardListener: ((mediaRewardStatus: Boolean) -> Unit)? = null

    private var mediaStatusListener: ((mediaStatus: HashMap<String, Any>) -> Unit)? = null

    private var requestFailedListener: ((code: Int, message: String) -> Unit)? = null

    private var requestSuccessListener: (() -> Unit)? = null

    /**
     * Reset to false at the start of each request and set by handleDestroy, so a success callback
     * arriving later can tell that the proxy was torn down while loading.
     */
    private var destroyed = false

    protected fun checkMediaValidity(): Boolean {
        // With no result held, the media counts as invalid.
        return mediaResult?.checkMediaValidity() ?: false
    }

    protected fun handleDestroy() {
        // Clearing the proxy's fields is enough to silence callbacks, because the media object
        // holds only forwarding lambdas that read these fields each time they fire.
        requestFailedListener = null
        requestSuccessListener = null
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaRewardListener = null
        mediaStatusListener = null

        // The flag is set before disposal so that a pending request's success callback sees it and
        // disposes its result instead of wiring it.
        destroyed = true
        handleDestroyMedia()
    }

    protected fun handleResume() {
        mediaResult?.resume()
    }

    protected fun handleShow(activity: Activity) {
        mediaResult?.show(activity)
    }

    protected fun injectMaterialInteraction(
        viewContainer: ViewGroup,
        mediaView: FrameLayout?,
        clickView: View,
        creativeViews: List<View>
    ) {

        // Binding happens only against the current result; a call made before the request succeeds
        // is dropped, not queued.
        mediaResult?.registerMaterialInteraction(viewContainer, mediaView, clickView, creativeViews)
    }

    protected fun injectMediaClickListener(mediaClickListener: (() -> Unit)? = null) {
        // The stored lambda is read at event time through the forwarder set in
        // mediaRequestSuccess, so it may be set or replaced before or after loading.
        this.mediaClickListener = mediaClickListener
    }

    protected fun injectMediaCloseListener(mediaCloseListener: (() -> Unit)? = null) {
        this.mediaCloseListener = mediaCloseListener
    }

    /**
     * Unlike the lambda listeners, this and the other media-level settings go straight to the
     * current mediaResult. They must be injected after success and are not carried over to a later
     * result.
     */
    protected fun injectMediaDownloadListener(mediaDownloadListener: VortexMediaDownloadListener) {
        mediaResult?.insertMediaDownloadListener(mediaDownloadListener)
    }

    protected fun injectMediaImproveConfig(mediaImproveConfig: VortexImproveConfig?) {
        mediaResult?.insertImproveConfig(mediaImproveConfig)
    }

    protected fun injectMediaImproveReward(mediaImproveReward: VortexImproveReward?) {
        mediaResult?.insertImproveReward(mediaImproveReward)
    }

    protected fun injectMediaRewardListener(mediaRewardListener: ((mediaRewardStatus: Boolean) -> Unit)?) {
        this.mediaRewardListener = mediaRewardListener
    }

    protected fun injectMediaShowListener(mediaShowListener: (() -> Unit)? = null) {
        this.mediaShowListener = mediaShowListener
    }

    protected fun injectMediaStatusListener(mediaStatusListener: ((mediaStatus: HashMap<String, Any>) -> Unit)?) {
        this.mediaStatusListener = mediaStatusListener
    }

    protected fun injectMediaVideoPlayListener(mediaVideoPlayListener: VortexMediaVideoPlayListener) {
        mediaResult?.insertMediaVideoPlayListener(mediaVideoPlayListener)
    }

    protected fun injectRequestExtraParams(extraParams: HashMap<String, Any>) {
        mediaResult?.insertRequestExtraParams(extraParams)
    }

    protected fun injectRequestFailedListener(requestFailedListener: ((code: Int, message: String) -> Unit)?) {
        this.requestFailedListener = requestFailedListener
    }

    protected fun injectRequestSuccessListener(mediaRequestSuccessListener: (() -> Unit)?) {
        this.requestSuccessListener = mediaRequestSuccessListener
    }

    protected fun injectTemplateInteraction(viewGroup: ViewGroup) {
        mediaResult?.registerTemplateInteraction(viewGroup)
    }

    protected fun loadActionText(): String {
        // With no result, or a null action text, the fixed label shown here is returned.
        return mediaResult?.actionText ?: "查看详情"
    }

    protected fun loadAppName(): String? {
        return mediaResult?.appName
    }

    protected fun loadClickRewardAmount(): String {
        return mediaResult?.clickRewardAmount ?: ""
    }

    protected fun loadClickRewardStatus(): Boolean {
        return mediaResult?.clickRewardStatus ?: false
    }

    protected fun loadDescription(): String {
        return mediaResult?.description ?: ""
    }

    protected fun loadEcpm(): Int {
        // 0 stands for no result, the same value that the cache price check below treats as having
        // no cached price.
        return mediaResult?.ECPM ?: 0
    }

    protected fun loadFunctionDescLink(): String? {
        return mediaResult?.functionDescLink
    }

    protected fun loadIcon(): String? {
        return mediaResult?.icon
    }

    protected fun loadImage(): String? {
        return mediaResult?.image
    }

    protected fun loadImages(): ArrayList<String>? {
        return mediaResult?.images
    }

    protected fun loadImproveConfig(): VortexImproveConfig? {
        return mediaResult?.loadImproveConfig()
    }

    protected fun loadImproveParams(): VortexImproveParams? {
        return mediaResult?.loadImproveParams()
    }

    protected fun loadMediaActionType(): VortexMediaActionType {
        return mediaResult?.mediaActionType ?: VortexMediaActionType.ACTION_UNKNOWN
    }

    protected fun loadMediaDisplayType(): VortexMediaDisplayType {
        return mediaResult?.mediaDisplayType ?: VortexMediaDisplayType.TYPE_UNKNOWN
    }

    protected fun loadMediaExtraParams(): Map<String, Any>? {
        return mediaResult?.loadMediaExtraInfo()
    }

    protected fun loadMediaHeight(): Int? {
        return mediaResult?.mediaHeight
    }

    protected fun loadMediaId(): String {
        return mediaResult?.mediaId ?: ""
    }

    protected fun loadMediaReadType(): VortexMediaReadType {
        return mediaResult?.mediaReadType ?: VortexMediaReadType.TYPE_UNKNOWN
    }

    /**
     * 组装媒体请求参数:广告位策略参数以及广告代码位参数
     */
    protected fun loadMediaRequestParams(): HashMap<String, String>? {
        // Returns null rather than an empty map, so callers can tell that nothing is loaded apart
        // from a result that lacks loader or slot config.
        mediaResult ?: return null

        val extraParams = HashMap<String, String>()

        // app_id is always present; the loader and slot groups are added only when their source
        // objects are non-null, so the map can hold just this one key.
        extraParams["app_id"] = MediaBaseConstants.mediaAppId

        mediaResult?.mediaLoaderParams?.let { loaderParams ->
            extraParams["position_id"] = loaderParams.positionId
            extraParams["group_id"] = loaderParams.groupId
            extraParams["policy_id"] = loaderParams.policyId
            extraParams["tactics_id"] = loaderParams.tacticsId
            extraParams["tactics_type"] = loaderParams.tacticsType
            // A missing verify value becomes an empty string, so every value in the map is a
            // non-null String.
            extraParams["config_verify"] = loaderParams.positionConfigVerify ?: ""
        }
        mediaResult?.slotConfig?.let { slotConfig ->
            extraParams["slot_id"] = slotConfig.slotId
            extraParams["slot_type"] = slotConfig.slotType
            // Numeric prices are stored as their toString text, because the map holds strings
            // only.
            extraParams["slot_price"] = slotConfig.slotPrice.toString()
            extraParams["slot_app_id"] = slotConfig.slotAppId
            extraParams["slot_platform"] = slotConfig.slotPlatform
            extraParams["slot_plat_ids"] = slotConfig.slotPlatIds
            extraParams["slot_extra_params"] = slotConfig.slotExtraParams
            extraParams["actual_slot_id"] = slotConfig.actualSlotId
            extraParams["actual_slot_price"] = slotConfig.actualSlotPrice.toString()
            extraParams["actual_slot_platform"] = slotConfig.actualSlotPlatform
        }

        return extraParams
    }

    protected fun loadMediaWidth(): Int? {
        return mediaResult?.mediaWidth
    }

    protected fun loadOriginalObject(): Any? {
        return mediaResult?.originalObject
    }

    protected fun loadPackageName(): String? {
        return mediaResult?.packageName
    }

    protected fun loadPermissionLink(): String? {
        return mediaResult?.permissionLink
    }

    protected fun loadPlatform(): String {
        return mediaResult?.platform ?: ""
    }

    protected fun loadPrivacyLink(): String? {
        return mediaResult?.privacyLink
    }

    protected fun loadPublisher(): String? {
        return mediaResult?.publisher
    }

    protected fun loadTitle(): String {
        return mediaResult?.title ?: ""
    }

    protected fun loadVersionName(): String? {
        return mediaResult?.versionName
    }

    /**
     * 请求聚合广告
     */
    protected fun requestFlowMedia(
        activity: Activity,
        slotRequestParams: SlotRequestParams
    ) {
        // Clearing the flag lets a proxy that was destroyed be used for a new request.
        destroyed = false

        MediaNetworkManager.requestPositionConfig(
            positionId,
            { code: Int, message: String ->

                VortexLogger.e(
                    classTarget,
                    "聚合广告位策略配置请求异常: PositionId=${positionId}, Code=$code, Message=$message"
                )

                // Config failures are posted to the main thread; loader failures at the callback
                // below are invoked directly on whichever thread delivers them.
                runMainThread {
                    requestFailedListener?.invoke(code, message)
                }
            },
            { positionConfig: MediaPositionConfig ->
                handleRequestFlowMedia(activity, positionConfig, slotRequestParams)
            })
    }

    /**
     * 处理销毁媒体对象
     */
    private fun handleDestroyMedia() {
        // A result that is still valid is handed to the cache for later reuse instead of being
        // destroyed; an invalid one is destroyed.
        if (mediaResult != null && mediaResult?.checkMediaValidity() == true) {
            val dropMedia = mediaResult
            // The field is cleared before caching, so this proxy no longer reaches an object that
            // now belongs to the cache.
            mediaResult = null

            MediaCacheManager.insertMediaLocalCache(dropMedia!!)
        } else {
            mediaResult?.destroy()
            mediaResult = null
        }
    }

    /**
     * 处理聚合广告请求
     */
    private fun handleRequestFlowMedia(
        activity: Activity,
        positionConfig: MediaPositionConfig,
        slotRequestParams: SlotRequestParams
    ) {
        // One position log is created per config and handed to the loader for this request.
        val positionLog = MediaPositionLog(positionConfig)

        val eventPlatformLoader: MediaBasicLoader<IMediaFlow> = MediaFlowLoader(
            activity,
            positionConfig,
            positionLog,
            object : IMediaResultCallback<IMediaFlow> {
                override fun mediaRequestFailed(code: Int, message: String) {

                    requestFailedListener?.invoke(code, message)
                }

                override fun mediaRequestSuccess(result: IMediaFlow) {
                    // The result is assigned before the destroyed check so that handleDestroyMedia
                    // finds it and can cache or destroy it.
                    mediaResult = result
                    // If handleDestroy ran while the request was pending, the result is disposed,
                    // the forwarders are never attached and no success listener fires.
                    if (destroyed) {
                        handleDestroyMedia()
                        return
                    }

                    // Each forwarder reads the proxy's listener field when the media fires, so a
                    // null field after destroy makes the event a no-op.
                    mediaResult?.mediaShowListener = {

                        mediaShowListener?.invoke()
                    }

                    mediaResult?.mediaClickListener = {

                        mediaClickListener?.invoke()
                    }

                    mediaResult?.mediaCloseListener = {

                        mediaCloseListener?.invoke()
                    }

                    mediaResult?.mediaRewardListener = { rewardFlag ->

                        mediaRewardListener?.invoke(rewardFlag)
                    }

                    mediaResult?.mediaStatusListener = { statusParams ->

                        mediaStatusListener?.invoke(statusParams)
                    }

                    // The success listener runs only after all forwarders are attached, so a
                    // subscriber that shows the media right away still receives its events; it is
                    // not moved to the main thread.
                    requestSuccessListener?.invoke()
                }
            }
        )

        // In high-price cache mode the best cached price for this position key may be set as an
        // intervention price on the loader.
        if (positionConfig.highPriceCacheMode) {

            val mediaCacheManager = MediaCacheManager

            val cacheEcpm = mediaCacheManager.checkPositionMediaCachePrice(positionConfig.key)

            VortexLogger.e(
                classTarget,
                "从缓存中获取到的缓存的最高价广告价格为: PositionId=${positionId}, CachedPrice=$cacheEcpm"
            )

            // Only a positive cached price is applied. For example, a cached price of 150 leads to
            // insertInterventionPrice(150), while 0 means nothing is cached and the loader runs
            // without intervention.
            if (cacheEcpm > 0) {

                // The price is set before handleTacticsConfigList is called.
                eventPlatformLoader.insertInterventionPrice(cacheEcpm)
            }
        }

        // Starts loading with the slot request params; the outcome comes back through the callback
        // object built above.
        eventPlatformLoader.handleTacticsConfigList(slotRequestParams)
    }
}
