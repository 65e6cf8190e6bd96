/*
 * Requests and holds one draw-feed media item for a position, and exposes its data to subclasses.
 * requestDrawFeedMedia first fetches the position config over the network, then
 * handleRequestDrawFeedMedia builds a MediaDrawFeedLoader whose callback stores the loaded item in
 * mediaResult. The callback also hooks the item's events to listener fields that subclasses fill
 * through the inject methods. The destroyed flag, shared between the request callback and
 * handleDestroy, decides whether a late result is wired up or handed off for caching or
 * destruction. The load methods read mediaResult and fall back to defaults while it is still null.
 */
package com.media.vortex.basic.bridge.type.drawFeed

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
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.type.IVortexMedia
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.MediaBasicLoader
import com.media.vortex.basic.dispatcher.loader.type.drawFeed.MediaDrawFeedLoader
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.manager.network.MediaNetworkManager
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import java.util.ArrayList
import java.util.HashMap

/**
 * Subclasses drive the request, destroy and show lifecycle and read the loaded item through the
 * protected methods.
 */
abstract class VortexDrawFeedProxy(override val positionId: String) : IVortexMedia {

    /**
     * Log tag used for both log calls in this class.
     */
    private val classTarget = VortexDrawFeedProxy::class.java.simpleName
    private var requestSuccessListener: (() -> Unit)? = null
    /**
     * Set true by handleDestroy and reset to false at the start of requestDrawFeedMedia; the
     * success callback checks it so that a result arriving after destroy is never wired to
     * listeners.
     */
    private var destroyed = false
    private var mediaShowListener: (() -> Unit)? = null
    private var mediaClickListener: (() -> Unit)? = null
    private var mediaCloseListener: (() -> Unit)? = null
    private var mediaRewardListener: ((Boolean) -> Unit)? = null
    private var mediaStatusListener: ((HashMap<String, Any>) -> Unit)? = null
    private var requestFailedListener: ((Int, String) -> Unit)? = null
    /**
     * Null before a request succeeds and again after handleDestroyMedia runs; every accessor below
     * handles the null case.
     */
    var mediaResult: IMediaDrawFeed? = null

    /**
     * 处理销毁媒体
     */
    private fun handleDestroyMedia() {
        // An item that still passes checkMediaValidity is moved into MediaCacheManager's local
        // cache instead of being destroyed, so it can be reused. An invalid item is destroyed. In
        // both branches the proxy drops its own reference.
        mediaResult?.let {
            if (it.checkMediaValidity()) {
                mediaResult = null
                MediaCacheManager.insertMediaLocalCache(it)
            } else {
                it.destroy()
                mediaResult = null
            }
        }
    }

    /**
     * 处理请求竖版视频流媒体
     */
    private fun handleRequestDrawFeedMedia(
        activity: Activity,
        positionConfig: MediaPositionConfig,
        slotRequestParams: SlotRequestParams
    ) {
        // One log object is built per request and shared with the loader.
        val positionLog = MediaPositionLog(positionConfig)

        val mediaDrawFeedLoader: MediaBasicLoader<IMediaDrawFeed> =
            MediaDrawFeedLoader(activity, positionConfig, positionLog,
                object : IMediaResultCallback<IMediaDrawFeed> {
                    // This forwards the failure on whatever thread the loader calls back on,
                    // unlike the config-failure path, which posts through runMainThread.
                    override fun mediaRequestFailed(code: Int, message: String) {
                        requestFailedListener?.invoke(code, message)
                    }

                    override fun mediaRequestSuccess(result: IMediaDrawFeed) {
                        // The result is stored before the destroyed check so that
                        // handleDestroyMedia can find it and cache or destroy it.
                        mediaResult = result
                        if (destroyed) {
                            handleDestroyMedia()
                            return
                        }
                        // Each lambda reads the proxy's listener field when the event fires, not
                        // when it is assigned. A listener injected after success still receives
                        // events, and after handleDestroy clears the fields, events go nowhere.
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
                        // This is called only after all five forwarders are attached, so the
                        // success listener can rely on event wiring being in place.
                        requestSuccessListener?.invoke()
                    }
                })

        // 处理最高价缓存模式
        if (positionConfig.highPriceCacheMode) {
            val cachedPrice = MediaCacheManager.checkPositionMediaCachePrice(positionConfig.key)
            VortexLogger.e(classTarget, "从缓存中获取到的缓存的最高价广告价格为: PositionId=${positionId}, CachedPrice=${cachedPrice}")
            if (cachedPrice > 0) {
                mediaDrawFeedLoader.insertInterventionPrice(cachedPrice)
            }
        }

        // Starts the actual load. Results arrive later through the callback object above.
        mediaDrawFeedLoader.handleTacticsConfigList(slotRequestParams)
    }

    /**
     * 检验广告有效性
     */
    protected fun checkMediaValidity(): Boolean {
        // Returns false when nothing is loaded; otherwise it defers to the item's own validity
        // check.
        return mediaResult != null && mediaResult?.checkMediaValidity() == true
    }

    /**
     * 处理销毁
     */
    protected fun handleDestroy() {
        // Listeners are cleared before the item is released, so no event or late request callback
        // reaches the subclass after destroy.
        requestFailedListener = null
        requestSuccessListener = null
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaRewardListener = null
        mediaStatusListener = null
        // Setting this before handleDestroyMedia makes a request still in flight dispose of its
        // result on arrival instead of showing it.
        destroyed = true
        handleDestroyMedia()
    }

    /**
     * 处理媒体恢复
     */
    protected fun handleResume() {
        mediaResult?.resume()
    }

    /**
     * 处理媒体展示
     */
    protected fun handleShow(activity: Activity) {
        mediaResult?.show(activity)
    }

    /**
     * 注入_媒体信息绑定
     *
     * @param viewContainer 容器布局
     * @param mediaView     父容器
     * @param clickViews    可点击的View集合
     * @param creativeViews 可创意的View集合
     */
    protected fun injectMaterialInteraction(viewContainer: ViewGroup, mediaView: FrameLayout?, clickViews: List<View>, creativeViews: List<View>) {
        // This does nothing while mediaResult is null, so call it only after the request-success
        // listener has fired.
        mediaResult?.registerMaterialInteraction(viewContainer, mediaView, clickViews, creativeViews)
    }

    /**
     * 注入_媒体点击回调
     */
    protected fun injectMediaClickListener(mediaClickListener: (() -> Unit)? = null) {
        // The click, close, show, reward, status, success and failure listeners are stored on the
        // proxy, so they may be injected before or after the request.
        this.mediaClickListener = mediaClickListener
    }

    /**
     * 注入_媒体关闭点击回调
     */
    protected fun injectMediaCloseListener(mediaCloseListener: (() -> Unit)? = null) {
        this.mediaCloseListener = mediaCloseListener
    }

    /**
     * 注入媒体下载监听器
     */
    protected fun injectMediaDownloadListener(mediaDownloadListener: VortexMediaDownloadListener) {
        // Unlike the stored listeners, this is applied straight to the current item. It is lost if
        // called before success, and it does not carry over to a later request.
        mediaResult?.insertMediaDownloadListener(mediaDownloadListener)
    }

    /**
     * 注入_媒体奖励回调
     */
    protected fun injectMediaRewardListener(mediaRewardListener: ((Boolean) -> Unit)?) {
        this.mediaRewardListener = mediaRewardListener
    }

    /**
     * 注入_媒体展示回调
     */
    protected fun injectMediaShowListener(mediaShowListener: (() -> Unit)? = null) {
        this.mediaShowListener = mediaShowListener
    }

    /**
     * 注入_媒体状态回调
     */
    protected fun injectMediaStatusListener(mediaStatusListener: ((HashMap<String, Any>) -> Unit)?) {
        this.mediaStatusListener = mediaStatusListener
    }

    /**
     * 注入_媒体视频播放状态监听
     */
    protected fun injectMediaVideoPlayListener(mediaVideoPlayListener: VortexMediaVideoPlayListener) {
        // Same timing rule as the download listener: it applies only to an item that has already
        // loaded.
        mediaResult?.insertMediaVideoPlayListener(mediaVideoPlayListener)
    }

    /**
     * 注入_自定义广告请求参数
     */
    protected fun injectRequestExtraParams(extraParams: HashMap<String, Any>) {
        // This goes to the already-loaded item, so it has no effect before success.
        mediaResult?.insertRequestExtraParams(extraParams)
    }

    /**
     * 注入_广告请求失败回调
     */
    protected fun injectRequestFailedListener(requestFailedListener: ((Int, String) -> Unit)?) {
        this.requestFailedListener = requestFailedListener
    }

    /**
     * 注入_广告请求成功回调
     */
    protected fun injectRequestSuccessListener(mediaRequestSuccessListener: (() -> Unit)?) {
        this.requestSuccessListener = mediaRequestSuccessListener
    }

    /**
     * 注入_模板信息绑定
     *
     * @param viewGroup 容器布局
     */
    protected fun injectTemplateInteraction(viewGroup: ViewGroup) {
        mediaResult?.registerTemplateInteraction(viewGroup)
    }

    /**
     * 加载_动作文案
     */
    protected fun loadActionText(): String {
        // Returns a fixed default action text when no item is loaded or the item has none.
        return mediaResult?.actionText ?: "查看详情"
    }

    /**
     * 加载_应用名称
     */
    protected fun loadAppName(): String? {
        return mediaResult?.appName
    }

    /**
     * 获取广告的描述文本
     */
    protected fun loadDescription(): String {
        return mediaResult?.description ?: ""
    }

    /**
     * 获取广告的ECPM
     */
    protected fun loadEcpm(): Int {
        // Returns 0 when no item is loaded, which callers cannot tell apart from a real zero
        // value.
        return mediaResult?.ECPM ?: 0
    }

    /**
     * 加载_功能描述连接
     */
    protected fun loadFunctionDescLink(): String? {
        return mediaResult?.functionDescLink
    }

    /**
     * 加载_图标地址
     */
    protected fun loadIcon(): String? {
        return mediaResult?.icon
    }

    /**
     * 加载_图片
     */
    protected fun loadImage(): String? {
        return mediaResult?.image
    }

    /**
     * 加载_图片集合
     */
    protected fun loadImages(): ArrayList<String>? {
        return mediaResult?.images
    }

    /**
     * 加载_媒体动作类型
     */
    protected fun loadMediaActionType(): VortexMediaActionType {
        // Returns ACTION_UNKNOWN when no item is loaded or the item has no action type.
        return mediaResult?.mediaActionType ?: VortexMediaActionType.ACTION_UNKNOWN
    }

    /**
     * 加载_媒体扩展参数
     */
    protected fun loadMediaExtraParams(): Map<String, Any>? {
        return mediaResult?.loadMediaExtraInfo()
    }

    /**
     * 加载_媒体ID
     */
    protected fun loadMediaId(): String {
        return mediaResult?.mediaId ?: ""
    }

    /**
     * 加载_媒体阅读类型
     */
    protected fun loadMediaReadType(): VortexMediaReadType {
        return mediaResult?.mediaReadType ?: VortexMediaReadType.TYPE_UNKNOWN
    }

    /**
     * 获取媒体请求参数
     */
    protected fun loadMediaRequestParams(): HashMap<String, String>? {
        // Returns null only when nothing is loaded. Otherwise the map always contains app_id,
        // while loader and slot keys appear only if the item provides those objects.
        if (mediaResult == null) {
            return null
        }

        val mediaParams = HashMap<String, String>()
        mediaParams["app_id"] = MediaBaseConstants.mediaAppId
        mediaResult?.mediaLoaderParams?.let {
            mediaParams["position_id"] = it.positionId
            mediaParams["group_id"] = it.groupId
            mediaParams["policy_id"] = it.policyId
            mediaParams["tactics_id"] = it.tacticsId
            mediaParams["tactics_type"] = it.tacticsType
            // A null config verify value is stored as an empty string, so the key is always
            // present when loader params exist.
            mediaParams["config_verify"] = it.positionConfigVerify ?: ""
        }
        mediaResult?.slotConfig?.let {
            mediaParams["slot_id"] = it.slotId
            mediaParams["slot_type"] = it.slotType
            // Both the slot price and the actual slot price are stored as text, for example 120
            // becomes "120".
            mediaParams["slot_price"] = it.slotPrice.toString()
            mediaParams["slot_app_id"] = it.slotAppId
            mediaParams["slot_platform"] = it.slotPlatform
            mediaParams["slot_plat_ids"] = it.slotPlatIds
            mediaParams["slot_extra_params"] = it.slotExtraParams
            mediaParams["actual_slot_id"] = it.actualSlotId
            mediaParams["actual_slot_price"] = it.actualSlotPrice.toString()
            mediaParams["actual_slot_platform"] = it.actualSlotPlatform
        }
        return mediaParams
    }

    /**
     * 加载_媒体展示类型
     */
    protected fun loadMediaShowType(): VortexMediaDisplayType {
        return mediaResult?.mediaDisplayType ?: VortexMediaDisplayType.TYPE_UNKNOWN
    }

    /**
     * 加载_原始对象
     */
    protected fun loadOriginalObject(): Any? {
        return mediaResult?.originalObject
    }

    /**
     * 加载_安装包名
     */
    protected fun loadPackageName(): String? {
        return mediaResult?.packageName
    }

    /**
     * 加载_权限连接
     */
    protected fun loadPermissionLink(): String? {
        return mediaResult?.permissionLink
    }

    /**
     * 加载_平台名称
     */
    protected fun loadPlatform(): String {
        return mediaResult?.platform ?: ""
    }

    /**
     * 加载_隐私连接
     */
    protected fun loadPrivacyLink(): String? {
        return mediaResult?.privacyLink
    }

    /**
     * 加载_广告主体
     */
    protected fun loadPublisher(): String? {
        return mediaResult?.publisher
    }

    /**
     * 加载_标题
     */
    protected fun loadTitle(): String {
        return mediaResult?.title ?: ""
    }

    /**
     * 加载_版本名称
     */
    protected fun loadVersionName(): String? {
        return mediaResult?.versionName
    }

    /**
     * 请求竖版视频流媒体
     */
    protected fun requestDrawFeedMedia(
        activity: Activity,
        slotRequestParams: SlotRequestParams
    ) {
        // Clears an earlier destroy so that this new request's result is wired up rather than
        // discarded.
        destroyed = false
        MediaNetworkManager.requestPositionConfig(
            positionId,
            { requestCode, requestMessage ->
                VortexLogger.e(classTarget, "聚合广告位策略配置请求异常: PositionId=${positionId}, Code=${requestCode}, Message=${requestMessage}")
                // A config-request failure is logged and then reported to the failure listener on
                // the main thread.
                runMainThread({ requestFailedListener?.invoke(requestCode, requestMessage) })
            },
            {
                // With the fetched config, the media request continues; the activity and slot
                // params are carried through unchanged.
                handleRequestDrawFeedMedia(activity, it, slotRequestParams)
            })
    }

}
