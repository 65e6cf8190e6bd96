/*
 * Wraps one Kuaishou feed ad slot for the mediation layer and handles two display modes, chosen by
 * slotConfig.slotShowType: self-rendered material ads held in nativeAd, and template ads held in
 * feedAd. requestMediaFlow stores the request params and routes to a load path. That path first
 * polls a per-slot cache queue and otherwise asks KsAdSDK for one or more ads, caching every ad
 * after the first that clears the bidding floor. Each chosen ad goes through a check step that
 * records its bid price and rejects it if below the floor, then a handle step that reports success
 * with this object as the result. Callers then bind views, report bidding outcomes back to the SDK
 * and call destroy, which every failure path in the class also calls right after invoking the
 * result callback.
 */
package com.media.vortex.kuaiShou

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.model.AdExposureFailedReason
import com.kwad.sdk.api.model.NativeAdExtraData
import com.media.vortex.basic.activity.flow.MediaFlowActivity
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaActionType
import com.media.vortex.basic.bridge.bean.VortexMediaDisplayType
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.dp2px
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.helper.view.MediaViewHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.flow.MediaFlowProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.kuaiShou.cache.KSMediaCacheHelper
import com.media.vortex.kuaiShou.helper.KSCommonHelper

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 快手聚合媒体类型 - 信息流广告
 */
class KSFlowMedia(override val slotConfig: MediaSlotConfig, override var mediaLoaderParams: MediaLoaderParams) :
    MediaFlowProxy(slotConfig) {

    /**
     * Log tag passed to every MediaPrivateLogger call in this class.
     */
    private val classTarget: String = KSFlowMedia::class.java.simpleName

    /**
     * Compared with successPlatform and failedPlatform in the bidding callbacks to tell whether
     * the other side of the auction was also this platform.
     */
    override val platform: String = "KS"

    /**
     * Set only for the ListFlowMaterial show type. Every material getter reads it, so those
     * getters return null, empty or default values on template slots.
     */
    private var nativeAd: KsNativeAd? = null

    /**
     * Set only for the ListFlowTemplate show type. It is configured in handleTemplateResult and
     * rendered in registerTemplateInteraction.
     */
    private var feedAd: KsFeedAd? = null

    /**
     * Video view taken from nativeAd in registerMaterialInteraction, kept so destroy can detach it
     * from whichever container holds it.
     */
    private var mediaVideoView: View? = null

    /**
     * Saved at the start of requestMediaFlow. Its videoAutoPlay and videoMutePlay drive the play
     * configs built for both ad kinds.
     */
    private var slotRequestParams: SlotRequestParams? = null

    /**
     * 检测物料结果
     */
    private fun checkMaterialResult(nativeAd: KsNativeAd?, mediaRequestParams: MediaRequestParams<IMediaFlow>, invokeResult: Boolean): Boolean {
        // Returns true only for a non-null ad that is either not under Bidding or passes the
        // floor. With invokeResult false, used while caching extra ads, rejects are silent and
        // nothing is destroyed; with it true, the failure goes to the caller and this instance is
        // destroyed.
        if (nativeAd != null) {
            // 处理下底价与媒体参数
            if (mediaLoaderParams.tacticsType == "Bidding") {
                // Price and media params are recorded under mediaId before the floor test, so they
                // are written even for ads that end up rejected.
                slotConfig.insertBiddingPrice(mediaId, nativeAd.ecpm)
                KSCommonHelper.checkMediaParams(mediaId, nativeAd)
                MediaPrivateLogger.i(classTarget, "快手联盟自渲染Bidding广告位价格为: SlotKey=${slotConfig.key}, Price=${nativeAd.ecpm}")
                // The test reads slotConfig.biddingPrice just after insertBiddingPrice got this
                // ad's ecpm. A value of zero counts as a loss even when the minimum is zero; a
                // value of 80 against a minimum of 100 is rejected with 40004.
                if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                    // 上报竞价失败
                    val heldAd = this.nativeAd
                    // mediaBiddingFailed reports through this.nativeAd, so the candidate is
                    // swapped in for the call and the previously held ad is put back afterwards;
                    // without the swap the loss would go to the held ad or to null.
                    this.nativeAd = nativeAd
                    mediaBiddingFailed(BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, mediaLoaderParams.biddingMinimumPrice, ""))
                    this.nativeAd = heldAd

                    // 回调失败的原因
                    if (invokeResult) {
                        slotConfig.mediaSlotLog?.insertSlotRequestFailed(40004, "Bidding广告价格未超过底价: Price=${nativeAd.ecpm}")
                        mediaRequestParams.requestResultWrapper.invoke(
                            MediaResultProxy(
                                null,
                                40004,
                                "Bidding广告价格未超过底价: Price=${nativeAd.ecpm}"
                            )
                        )
                        destroy()
                    }
                    // Returns false whether or not invokeResult is set, so callers neither cache
                    // nor deliver a below-floor ad.
                    return false
                }
            }
            return true
        } else {
            // 失败的回调
            if (invokeResult) {
                // A null ad yields 40005 for the caller; with invokeResult false the method only
                // returns false.
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        null,
                        40005,
                        "检测广告对象时，广告对象为空"
                    )
                )
                destroy()
            }
        }

        return false
    }

    /**
     * 检测模板广告的结果
     */
    private fun checkTemplateResult(feedAd: KsFeedAd?, mediaRequestParams: MediaRequestParams<IMediaFlow>, invokeResult: Boolean): Boolean {
        // Template counterpart of checkMaterialResult with the same rules: true only for a
        // non-null ad that is not under Bidding or clears the floor, and 40004 or 40005 plus
        // destroy only when invokeResult is true.
        if (feedAd != null) {
            // 处理下底价与媒体参数
            if (mediaLoaderParams.tacticsType == "Bidding") {
                slotConfig.insertBiddingPrice(mediaId, feedAd.ecpm)
                KSCommonHelper.checkMediaParams(mediaId, feedAd)
                MediaPrivateLogger.i(classTarget, "快手联盟模板渲染Bidding广告位价格为: SlotKey=${slotConfig.key}, Price=${feedAd.ecpm}")
                if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                    // 上报竞价失败
                    val heldAd = this.feedAd
                    this.feedAd = feedAd
                    mediaBiddingFailed(BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, mediaLoaderParams.biddingMinimumPrice, ""))
                    this.feedAd = heldAd

                    // 回调失败的原因
                    if (invokeResult) {
                        slotConfig.mediaSlotLog?.insertSlotRequestFailed(40004, "Bidding广告价格未超过底价: Price=${feedAd.ecpm}")
                        mediaRequestParams.requestResultWrapper.invoke(
                            MediaResultProxy(
                                null,
                                40004,
                                "Bidding广告价格未超过底价: Price=${feedAd.ecpm}"
                            )
                        )
                        destroy()
                    }
                    return false
                }
            }

            return true
        } else {
            // 失败的回调
            if (invokeResult) {
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        null,
                        40005,
                        "检测广告对象时，广告对象为空"
                    )
                )
                destroy()
            }
        }

        return false
    }

    /**
     * 处理物料广告请求的结果
     */
    private fun handleMaterialResult(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        // Reached only after checkMaterialResult returned true for the held nativeAd. It stamps
        // the response time, logs success and hands this instance to the caller as the result.
        MediaPrivateLogger.e(classTarget, "处理快手联盟信息流自渲染广告结果: HashCode=${nativeAd?.hashCode() ?: 0}")
        // elapsedRealtime is monotonic, so later elapsed-time comparisons are unaffected by wall
        // clock changes.
        mediaResponseTime = SystemClock.elapsedRealtime()

        // 请求成功的回调
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper.invoke(
            MediaResultProxy(
                this
            )
        )
    }

    /**
     * 处理模板广告请求的结果
     */
    private fun handleTemplateResult(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        // The play config is applied to feedAd before success is reported, so the ad already
        // carries the sound and autoplay settings when the caller renders it.
        MediaPrivateLogger.e(classTarget, "处理快手联盟信息流模板渲染广告结果: HashCode=${feedAd?.hashCode() ?: 0}")
        val slotRequestParams = slotRequestParams
        // The setting is matched as a value: WIFI gives 2, NEVER gives 3, and anything else gives
        // 1. That includes a missing params object, whose fallback of 1 also lands in the else
        // branch.
        val videoAutoPlay = when (slotRequestParams?.videoAutoPlay ?: 1) {
            "WIFI" -> 2
            "NEVER" -> 3
            else -> 1
        }
        // Sound stays on unless videoMutePlay is true; a missing setting leaves it on.
        val playConfig = KsAdVideoPlayConfig.Builder()
            .videoSoundEnable(!(slotRequestParams?.videoMutePlay ?: false))
            .videoAutoPlayType(videoAutoPlay)
            .build()
        feedAd?.setVideoPlayConfig(playConfig)
        mediaResponseTime = SystemClock.elapsedRealtime()

        // 请求成功的回调
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper.invoke(
            MediaResultProxy(
                this
            )
        )
    }

    /**
     * 插入物料的视频监听
     */
    private fun insertMaterialVideoListener() {
        // Forwards SDK playback events to mediaVideoPlayListener, read at event time. Pause maps
        // to videoPlayStop and resume back to videoPlayStart; with no listener set, the call is
        // skipped.
        nativeAd?.setVideoPlayListener(object : KsNativeAd.VideoPlayListener {
            override fun onVideoPlayReady() {
                MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告视频准备成功")
            }

            override fun onVideoPlayStart() {
                MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告视频开始播放")
                mediaVideoPlayListener?.videoPlayStart()
            }

            override fun onVideoPlayPause() {
                MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告视频播放暂停")
                mediaVideoPlayListener?.videoPlayStop()
            }

            override fun onVideoPlayResume() {
                MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告视频播放恢复")
                mediaVideoPlayListener?.videoPlayStart()
            }

            override fun onVideoPlayComplete() {
                MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告视频播放完成")
                mediaVideoPlayListener?.videoPlayCompleted()
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
                MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告视频播放异常: Code=${code}, Extra=${extra}")
                mediaVideoPlayListener?.videoPlayError()
                // Play errors go both to the listener and to a slot exception report with code
                // 40007 that carries the SDK code and extra.
                MediaReportHelper.reportSlotException(
                    slotConfig,
                    mediaLoaderParams,
                    40007,
                    "快手联盟信息流自渲染广告视频播放异常: Code=${code}, Extra=${extra}"
                )
            }
        })
    }

    /**
     * 请求广告媒体的内容 - 物料广告
     */
    private fun requestMediaMaterial(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        // Request time is logged before the cache lookup, so cache hits are timed as well.
        slotConfig.mediaSlotLog?.insertSlotRequestTime()

        // 获取缓存对象
        val cacheContainer = KSMediaCacheHelper.materialMediaCache[slotConfig.slotId]
        // The cache is a shared map from slotId to a queue of ads left over from earlier multi-ad
        // loads, so one instance can serve an ad another instance loaded.
        if (!cacheContainer.isNullOrEmpty()) {
            MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告缓存池不为空: SlotKey=${slotConfig.key}, CacheSize=${KSMediaCacheHelper.materialMediaCache[slotConfig.slotId]?.size}")
            nativeAd = KSMediaCacheHelper.materialMediaCache[slotConfig.slotId]?.poll()
            // poll returns null on an empty queue, so if another request drained it after the
            // emptiness check, the code falls through to a network load instead of failing.
            if (nativeAd != null) {
                MediaPrivateLogger.e(classTarget, "从快手联盟信息流自渲染广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}, HashCode=${nativeAd.hashCode()}")
                // Cached ads run the floor check again, so the price and media params are recorded
                // under this mediaId.
                if (checkMaterialResult(nativeAd, mediaRequestParams, true)) {
                    handleMaterialResult(mediaRequestParams)
                }
                // Returns after a cache hit whatever the check result; a rejected cached ad has
                // already been reported and destroyed, and no network request follows.
                return
            }
        }
        // Reached on a cache miss, including when the queue existed but poll gave null.
        MediaPrivateLogger.e(classTarget, "未从快手联盟信息流自渲染广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}")

        // 请求物料广告
        val sceneBuilder = KsScene.Builder(slotConfig.slotId.toLong())
            .adNum(mediaLoaderParams.slotMediaRequestCount.coerceAtLeast(1))
        // The builder above asks for slotMediaRequestCount ads raised to at least 1, so a count of
        // 0 still requests one ad. The live status and style flags travel in extra data attached
        // to the scene.
        val ksNativeAdExtraData = NativeAdExtraData()
        ksNativeAdExtraData.setShowLiveStatus(1)
        ksNativeAdExtraData.setShowLiveStyle(1)
        sceneBuilder.setNativeAdExtraData(ksNativeAdExtraData)
        // getLoadManager may return null, in which case the safe call skips the request and no
        // result callback is invoked from here.
        KsAdSDK.getLoadManager()?.loadNativeAd(sceneBuilder.build(), object : KsLoadManager.NativeAdListener {
            // SDK errors pass their own code and message to the caller, with an absent message
            // turned into an empty string, and then this instance is destroyed.
            override fun onError(code: Int, msg: String?) {
                MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告请求失败: Code=${code} Message=${msg ?: ""}")
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, msg)
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        null,
                        code,
                        msg ?: ""
                    )
                )
                destroy()
            }

            override fun onNativeAdLoad(adList: MutableList<KsNativeAd>?) {
                // A null or empty list counts as failure 40003.
                if (adList.isNullOrEmpty()) {
                    MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告请求返回空列表: SlotKey=${slotConfig.key}")
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(40003, "快手联盟信息流自渲染广告请求返回空列表")
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40003,
                            "快手联盟信息流自渲染广告请求返回空列表"
                        )
                    )
                    destroy()
                } else {
                    MediaPrivateLogger.e(classTarget, "快手联盟信息流自渲染广告请求到的数量为: Size=${adList.size}")

                    // 将除首个以外的物料广告缓存下来
                    adList.forEachIndexed { index, ksNativeAd ->
                        if (index < 1) {
                            // Index 0 is skipped because it becomes this instance's own result
                            // below.
                            return@forEachIndexed
                        }
                        // Each extra ad runs the floor check with invokeResult false, so a
                        // below-floor ad still gets a loss report but is dropped rather than
                        // cached.
                        if (checkMaterialResult(ksNativeAd, mediaRequestParams, false)) {
                            if (KSMediaCacheHelper.materialMediaCache.containsKey(slotConfig.slotId)) {
                                KSMediaCacheHelper.materialMediaCache[slotConfig.slotId]?.offer(ksNativeAd)
                            } else {
                                // The queue for a slot is created on first use.
                                // ConcurrentLinkedQueue lets offers and polls from different
                                // requests interleave without external locking.
                                KSMediaCacheHelper.materialMediaCache[slotConfig.slotId] = ConcurrentLinkedQueue<KsNativeAd>()
                                KSMediaCacheHelper.materialMediaCache[slotConfig.slotId]?.offer(ksNativeAd)
                            }
                        }
                    }

                    // 选取第一个广告结果
                    nativeAd = adList.first()
                    // The first ad is checked after the loop, so its price and media params are
                    // the last ones recorded under this mediaId. For example, three returned ads
                    // means two are offered to the cache and the first becomes nativeAd.
                    if (checkMaterialResult(nativeAd, mediaRequestParams, true)) {
                        handleMaterialResult(mediaRequestParams)
                    }
                }
            }
        })
    }

    /**
     * 请求广告媒体的内容 - 模板广告
     */
    private fun requestMediaTemplate(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        // Follows the same cache-then-network flow as requestMediaMaterial, but with
        // templateMediaCache and feedAd.
        slotConfig.mediaSlotLog?.insertSlotRequestTime()

        // 获取缓存对象
        val cacheContainer = KSMediaCacheHelper.templateMediaCache[slotConfig.slotId]
        if (!cacheContainer.isNullOrEmpty()) {
            MediaPrivateLogger.e(classTarget, "快手联盟信息流模板渲染广告缓存池不为空: SlotKey=${slotConfig.key}, CacheSize=${KSMediaCacheHelper.templateMediaCache[slotConfig.slotId]?.size}")
            feedAd = KSMediaCacheHelper.templateMediaCache[slotConfig.slotId]?.poll()
            if (feedAd != null) {
                MediaPrivateLogger.e(classTarget, "从快手联盟信息流模板渲染广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}, HashCode=${feedAd.hashCode()}")
                // Cached template ads re-run the floor check too, and a reject ends the request
                // without a network load.
                if (checkTemplateResult(feedAd, mediaRequestParams, true)) {
                    handleTemplateResult(mediaRequestParams)
                }
                return
            }
        }
        MediaPrivateLogger.e(classTarget, "未从快手联盟信息流模板渲染广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}")

        // 请求模板广告
        val adViewWidth = if (mediaRequestParams.slotRequestParams.viewAcceptedWidth == -1f) {
            // A viewAcceptedWidth of -1 means the full screen width in pixels; any other value
            // goes through dp2px before becoming the scene width.
            MediaResource.screenWidthPixels.toInt()
        } else {
            mediaRequestParams.slotRequestParams.viewAcceptedWidth.dp2px
        }
        // Only the template scene sets a width; adNum is floored at 1 as on the material path.
        val sceneBuilder = KsScene.Builder(slotConfig.slotId.toLong())
            .width(adViewWidth)
            .adNum(mediaLoaderParams.slotMediaRequestCount.coerceAtLeast(1))
        val ksNativeAdExtraData = NativeAdExtraData()
        ksNativeAdExtraData.setShowLiveStatus(1)
        ksNativeAdExtraData.setShowLiveStyle(1)
        sceneBuilder.setNativeAdExtraData(ksNativeAdExtraData)
        // Errors and empty lists map to the same codes and the same destroy step as the material
        // path.
        KsAdSDK.getLoadManager()?.loadConfigFeedAd(sceneBuilder.build(), object : KsLoadManager.FeedAdListener {
            override fun onError(code: Int, msg: String?) {
                MediaPrivateLogger.e(classTarget, "快手联盟信息流模板渲染广告请求失败: Code=${code} Message=${msg ?: ""}")
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, msg)
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        null,
                        code,
                        msg ?: ""
                    )
                )
                destroy()
            }

            override fun onFeedAdLoad(adList: MutableList<KsFeedAd>?) {
                if (adList.isNullOrEmpty()) {
                    MediaPrivateLogger.e(classTarget, "快手联盟信息流模板渲染广告请求返回空列表: SlotKey=${slotConfig.key}")
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(40003, "快手联盟信息流模板渲染广告请求返回空列表")
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40003,
                            "快手联盟信息流模板渲染广告请求返回空列表"
                        )
                    )
                    destroy()
                } else {
                    MediaPrivateLogger.e(classTarget, "快手联盟信息流模板渲染广告请求到的数量为: Size=${adList.size}")

                    // 将除首个以外的模板广告缓存下来
                    adList.forEachIndexed { index, feedAd ->
                        if (index < 1) {
                            return@forEachIndexed
                        }
                        // Extra template ads are cached only if they clear the floor, mirroring
                        // the material path.
                        if (checkTemplateResult(feedAd, mediaRequestParams, false)) {
                            if (KSMediaCacheHelper.templateMediaCache.containsKey(slotConfig.slotId)) {
                                KSMediaCacheHelper.templateMediaCache[slotConfig.slotId]?.offer(feedAd)
                            } else {
                                KSMediaCacheHelper.templateMediaCache[slotConfig.slotId] = ConcurrentLinkedQueue<KsFeedAd>()
                                KSMediaCacheHelper.templateMediaCache[slotConfig.slotId]?.offer(feedAd)
                            }
                        }
                    }

                    // 选取第一个广告结果
                    feedAd = adList.first()
                    // Checked after the caching loop so the first ad's price is the last one
                    // recorded for this mediaId.
                    if (checkTemplateResult(feedAd, mediaRequestParams, true)) {
                        handleTemplateResult(mediaRequestParams)
                    }
                }
            }
        })
    }



    /**
     * 检测媒体的可用性
     */
    override fun checkMediaValidity(): Boolean {
        // Valid only when the ad for the slot's show type is held, no show has been reported and
        // checkMediaTimeout reports no timeout; an unrecognised show type is never valid.
        return if (slotConfig.slotShowType == "ListFlowMaterial") { /** 物料广告 */
            nativeAd != null && !reportShowed && !checkMediaTimeout()
        } else if (slotConfig.slotShowType == "ListFlowTemplate") { /** 模板广告 */
            feedAd != null && !reportShowed && !checkMediaTimeout()
        } else {
            false
        }
    }

    /**
     * Runs after every failure path in this class as well as on explicit release. It clears both
     * ad fields, detaches the video view, drops both listeners and removes the media params stored
     * under mediaId during the check step.
     */
    override fun destroy() {
        super.destroy()
        if (nativeAd != null) {
            MediaPrivateLogger.e(classTarget, "销毁快手联盟信息流自渲染广告结果: ${nativeAd?.hashCode() ?: 0}")
        }
        nativeAd = null
        if (feedAd != null) {
            MediaPrivateLogger.e(classTarget, "销毁快手联盟信息流模板渲染广告结果: ${feedAd?.hashCode() ?: 0}")
        }
        feedAd = null
        // Detaching the video view keeps the SDK view from staying in a caller's layout after its
        // ad has been released.
        if (mediaVideoView?.parent != null && mediaVideoView?.parent is ViewGroup) {
            (mediaVideoView?.parent as ViewGroup?)?.removeView(mediaVideoView)
        }
        mediaVideoView = null
        slotRequestParams = null
        mediaDownloadListener = null
        mediaVideoPlayListener = null
        KSCommonHelper.removeMediaParams(mediaId)
    }

    /**
     * 广告行动点文案, 如：立即下载、查看详情等
     */
    override fun getActionText(): String {
        // An empty or missing action description falls back on interactionType: 1 gives the
        // download label, and anything else, including no ad, gives the details label.
        return if (nativeAd?.actionDescription.isNullOrEmpty()) {
            when (nativeAd?.interactionType) {
                1 -> "立即下载"
                else -> "查看详情"
            }
        } else {
            nativeAd?.actionDescription ?: "查看详情"
        }
    }

    /**
     * 广告应用名称
     */
    override fun getAppName(): String? {
        return nativeAd?.appName
    }

    /**
     * 广告描述文案
     */
    override fun getDescription(): String {
        return nativeAd?.adDescription ?: ""
    }

    /**
     * 功能简介链接
     */
    override fun getFunctionDescLink(): String? {
        return nativeAd?.introductionInfoUrl
    }

    /**
     * 应用 icon 图标
     */
    override fun getIcon(): String {
        return nativeAd?.appIconUrl ?: ""
    }

    /**
     * 广告图片
     */
    override fun getImage(): String {
        // With no images the app icon URL stands in; otherwise only the first image's URL is
        // returned.
        return if (nativeAd?.imageList.isNullOrEmpty()) {
            nativeAd?.appIconUrl ?: ""
        } else {
            nativeAd?.imageList?.first()?.imageUrl ?: ""
        }
    }

    /**
     * 广告图片集
     */
    override fun getImages(): ArrayList<String> {
        // Collects every image URL in SDK order; with no ad or no images the list is empty rather
        // than null.
        val images = ArrayList<String>()
        nativeAd?.let { ksNativeAd ->
            ksNativeAd.imageList?.forEachIndexed { _, ksImage ->
                images.add(ksImage.imageUrl)
            }
        }
        return images
    }

    /**
     * 获取广告的交互类型
     */
    override fun getMediaActionType(): VortexMediaActionType {
        // interactionType 1 maps to download, 2 to info, and any other value or a missing ad to
        // unknown. getActionText and getTitle branch on the same value 1.
        return when (nativeAd?.interactionType) {
            1 -> VortexMediaActionType.ACTION_DOWNLOAD
            2 -> VortexMediaActionType.ACTION_INFO
            else -> VortexMediaActionType.ACTION_UNKNOWN
        }
    }

    /**
     * 获取广告的展示类型
     */
    override fun getMediaDisplayType(): VortexMediaDisplayType {
        // materialType 1 is also the value registerMaterialInteraction checks before attaching a
        // video view. Unlisted values and template slots, where nativeAd is null, give
        // TYPE_NORMAL.
        return when (nativeAd?.materialType) {
            1 -> VortexMediaDisplayType.TYPE_VIDEO
            8 -> VortexMediaDisplayType.TYPE_LIVE
            2 -> VortexMediaDisplayType.TYPE_LARGE_PICTURE
            3 -> VortexMediaDisplayType.TYPE_GROUP_PICTURES
            else -> VortexMediaDisplayType.TYPE_NORMAL
        }
    }

    /**
     * 获取广告的模版类型
     */
    override fun getMediaReadType(): VortexMediaReadType {
        return when (slotConfig.slotShowType) {
            "ListFlowMaterial" -> VortexMediaReadType.TYPE_MATERIAL
            "ListFlowTemplate" -> VortexMediaReadType.TYPE_TEMPLATE
            else -> VortexMediaReadType.TYPE_UNKNOWN
        }
    }

    /**
     * 获取原始对象
     */
    override fun getOriginalObject(): Any? {
        // Hands back the SDK object for the show type: a KsNativeAd on material slots, a KsFeedAd
        // on template slots, and null otherwise.
        return when (slotConfig.slotShowType) {
            "ListFlowMaterial" -> nativeAd
            "ListFlowTemplate" -> feedAd
            else -> { null }
        }
    }

    /**
     * 加载媒体的额外信息
     */
    override fun loadMediaExtraInfo(): Map<String, Any>? {
        return null
    }

    /**
     * 获取媒体的高度
     */
    override fun getMediaHeight(): Int {
        return 0
    }

    /**
     * 获取媒体的宽度
     */
    override fun getMediaWidth(): Int {
        return 0
    }

    /**
     * 包名
     */
    override fun getPackageName(): String? {
        return nativeAd?.appPackageName
    }

    /**
     * 广告权限链接
     */
    override fun getPermissionLink(): String? {
        return nativeAd?.permissionInfoUrl
    }

    /**
     * 广告隐私链接
     */
    override fun getPrivacyLink(): String? {
        return nativeAd?.appPrivacyUrl
    }

    override fun getPublisher(): String? {
        return nativeAd?.corporationName
    }

    /**
     * 广告标题
     */
    override fun getTitle(): String {
        // Download ads, interactionType 1, use the app name as title and others the product name;
        // both fall back to an empty string.
        return if (nativeAd?.interactionType == 1) {
            nativeAd?.appName ?: ""
        } else {
            nativeAd?.productName ?: ""
        }
    }

    /**
     * 版本名称
     */
    override fun getVersionName(): String? {
        return nativeAd?.appVersion
    }

    /**
     * 注入物料下载的监听
     */
    override fun insertMediaDownloadListener(mediaDownloadListener: VortexMediaDownloadListener) {
        // Kept in the inherited field, which destroy sets back to null.
        this.mediaDownloadListener = mediaDownloadListener
    }

    /**
     * 注入物料视频的监听
     */
    override fun insertMediaVideoPlayListener(mediaVideoPlayListener: VortexMediaVideoPlayListener) {
        // The listener from insertMaterialVideoListener reads this field at event time, so it can
        // be set before or after views are registered.
        this.mediaVideoPlayListener = mediaVideoPlayListener
    }

    /**
     * 聚合媒体平台 Build 了一个竞价的失败回调
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        // Does nothing unless the tactics type is Bidding; otherwise it builds an
        // AdExposureFailedReason and reports it on the ad matching the show type.
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val reason = AdExposureFailedReason()
            // A winner on this same platform has its price passed unchanged; any other winner's
            // price is raised by biddingPricePremiumRatio and truncated. For example, successPrice
            // 200 with a ratio of 0.1 reports 220.
            reason.winEcpm = if (biddingFailedData.successPlatform == "KS") {
                biddingFailedData.successPrice
            } else {
                (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
            }
            // Failure types not listed leave adnType unset on the reason.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToOwnBidding, BiddingFailedType.LossToOwnSlot -> { // 联投快手
                    reason.adnType = 1
                }
                BiddingFailedType.LossToADX -> { // 联投ADX
                    reason.adnType = 3
                    reason.adnName = "other"
                }
                BiddingFailedType.LossToOtherPartner -> { // 联投其他合作方
                    reason.adnType = 2
                }
                else -> {
                }
            }
            // The floor checks in checkMaterialResult and checkTemplateResult always pass
            // FloorPrice, so those self-reported losses are sent as 1.
            val lossReason = if (biddingFailedData.failedReason == BiddingFailedReason.FloorPrice) {
                1
            } else {
                2
            }

            MediaPrivateLogger.e(classTarget, "上报快手联盟信息流Bidding广告竞价失败: SlotKey=${slotConfig.key}, Price=${price}, WinPrice=${reason.winEcpm}")
            // An unrecognised show type reports nothing.
            when (slotConfig.slotShowType) {
                "ListFlowMaterial" -> { /** 物料广告 */
                    nativeAd?.reportAdExposureFailed(lossReason, reason)
                }
                "ListFlowTemplate" -> { /** 模板广告 */
                    feedAd?.reportAdExposureFailed(lossReason, reason)
                }
            }
        }
    }

    /**
     * 聚合媒体平台 Build 了一个竞价的成功回调
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            // Against another platform, the loss price is at least price reduced by the premium
            // ratio; against this platform, failedPrice is used as is. For example, price 300,
            // ratio 0.1 and failedPrice 250 give max(250, 270) = 270.
            val lossPrice = if (biddingSuccessData.failedPlatform == "KS") {
                biddingSuccessData.failedPrice
            } else {
                biddingSuccessData.failedPrice.coerceAtLeast((price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt())
            }
            MediaPrivateLogger.e(classTarget, "上报快手联盟信息流Bidding广告竞价成功: SlotKey=${slotConfig.key}, Price=${price}, LossPrice=${lossPrice}")
            when (slotConfig.slotShowType) {
                "ListFlowMaterial" -> { /** 物料广告 */
                    // setBidEcpm receives this instance's own price together with the computed
                    // loss price.
                    nativeAd?.setBidEcpm(price, lossPrice)
                }
                "ListFlowTemplate" -> { /** 模板广告 */
                    feedAd?.setBidEcpm(price, lossPrice)
                }
            }
        }
    }

    /**
     * 物料广告 - 注册交互事件
     * @param viewContainer 评估视图容器，该广告所需要添加的布局
     * @param mediaView 媒体视图容器，该广告视频所需要添加的布局
     * @param clickView 点击视图，点击后触发对应的动作
     * @param creativeViews 可点击的视图列表
     */
    override fun registerMaterialInteraction(viewContainer: ViewGroup, mediaView: FrameLayout?, clickView: View, creativeViews: List<View>) {
        // Both MediaViewHelper cleanups run on the container before anything is registered on it.
        MediaViewHelper.removeNativeView(viewContainer)
        MediaViewHelper.removeInterceptMotionView(viewContainer)
        // clickView is tagged 2 and each creative view 1; a view present in both ends up with 1
        // because the creative loop runs second.
        val clickViews = HashMap<View, Int>()
        clickViews[clickView] = 2
        for (view in creativeViews) {
            clickViews[view] = 1
        }
        val interactionListener = object : KsNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ad: KsNativeAd?) {
                MediaPrivateLogger.i(classTarget, "快手联盟信息流自渲染广告点击: HashCode=${nativeAd?.hashCode() ?: 0}")
                // The click listener always fires, but the click report is sent only when
                // checkClickReportState allows it; shows work the same way with
                // checkShowReportState.
                invokeMediaClickListener()
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                }
                MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
            }

            override fun onAdShow(ad: KsNativeAd?) {
                MediaPrivateLogger.i(classTarget, "快手联盟信息流自渲染广告展示: HashCode=${nativeAd?.hashCode() ?: 0}")
                invokeMediaShowListener()
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                }
                MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
            }

            override fun onDownloadTipsDialogShow() {
                MediaPrivateLogger.i(classTarget, "快手联盟信息流自渲染广告展示下载合规弹窗")
            }

            override fun onDownloadTipsDialogDismiss() {
                MediaPrivateLogger.i(classTarget, "快手联盟信息流自渲染广告关闭下载合规弹窗")
            }

            override fun handleDownloadDialog(downloadDialogClickListener: DialogInterface.OnClickListener): Boolean {
                return false
            }
        }

        // With an Activity context the full click map is registered; otherwise only clickView is
        // passed, so creative views get no click binding on that path.
        if (viewContainer.context is Activity) {
            nativeAd?.registerViewForInteraction(viewContainer.context as Activity, viewContainer, clickViews, interactionListener)
        } else {
            nativeAd?.registerViewForInteraction(viewContainer, arrayListOf(clickView), interactionListener)
        }

        // A video view is attached only when a media container is given and materialType is 1. The
        // play listener is installed before the video view is fetched.
        if (mediaView != null) {
            if (nativeAd?.materialType == 1) {
                insertMaterialVideoListener()
                val slotRequestParams = slotRequestParams
                // Same autoplay and mute mapping as in handleTemplateResult.
                val videoAutoPlay = when (slotRequestParams?.videoAutoPlay ?: 1) {
                    "WIFI" -> 2
                    "NEVER" -> 3
                    else -> 1
                }
                val playConfig = KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(!(slotRequestParams?.videoMutePlay ?: false))
                    .videoAutoPlayType(videoAutoPlay)
                    .build()
                mediaVideoView = nativeAd?.getVideoView(viewContainer.context, playConfig)
                if (mediaVideoView != null) {
                    // The SDK view may still sit in an earlier container, so it is detached first.
                    // It is added to the cleared mediaView only if it ended up with no parent.
                    if (mediaVideoView?.parent != null && mediaVideoView?.parent is ViewGroup) {
                        (mediaVideoView?.parent as ViewGroup?)?.removeView(mediaVideoView)
                    }
                    if (mediaVideoView?.parent == null) {
                        mediaView.removeAllViews()
                        mediaView.addView(mediaVideoView)
                    }
                }
            }
        }
    }

    /**
     * 模板广告 - 注册交互事件
     * @param viewContainer 广告容器，该广告所需要添加的布局
     */
    override fun registerTemplateInteraction(viewContainer: ViewGroup) {
        // Mirrors the material listener for clicks and shows, and also turns a dislike click into
        // the close listener.
        feedAd?.setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
            override fun onAdClicked() {
                MediaPrivateLogger.i(classTarget, "快手联盟信息流模板渲染广告点击: HashCode=${feedAd?.hashCode() ?: 0}")
                invokeMediaClickListener()
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                }
                MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
            }

            override fun onAdShow() {
                MediaPrivateLogger.i(classTarget, "快手联盟信息流模板渲染广告展示: HashCode=${feedAd?.hashCode() ?: 0}")
                invokeMediaShowListener()
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                }
                MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
            }

            override fun onDownloadTipsDialogShow() {
                MediaPrivateLogger.i(classTarget, "快手联盟信息流模板渲染广告展示下载合规弹")
            }

            override fun onDownloadTipsDialogDismiss() {
                MediaPrivateLogger.i(classTarget, "快手联盟信息流模板渲染广告关闭下载合规弹窗")
            }

            override fun onDislikeClicked() {
                MediaPrivateLogger.i(classTarget, "快手联盟信息流模板渲染广告不喜欢点击")
                invokeMediaCloseListener()
            }
        })

        // The rendered feed view is detached from any previous parent and placed as the
        // container's only child.
        val feedView = feedAd?.getFeedView(viewContainer.context)
        if (feedView != null) {
            if (feedView.parent != null && feedView.parent is ViewGroup) {
                (feedView.parent as ViewGroup?)?.removeView(feedView)
            }
            if (feedView.parent == null) {
                viewContainer.removeAllViews()
                viewContainer.addView(feedView)
            }
        }
    }

    /**
     * 请求信息流媒体内容
     */
    fun requestMediaFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        // Stored first because handleTemplateResult and registerMaterialInteraction read it to
        // build play configs.
        slotRequestParams = mediaRequestParams.slotRequestParams
        when (slotConfig.slotShowType) {
            "ListFlowMaterial" -> { /** 物料广告 */
                requestMediaMaterial(mediaRequestParams)
            }
            "ListFlowTemplate" -> { /** 模板广告 */
                requestMediaTemplate(mediaRequestParams)
            }
            else -> {
                // Any other show type fails at once with 40002, reported both to the caller and as
                // a slot exception, and then the instance is destroyed.
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        null,
                        40002,
                        "聚合广告位中包含不合法的广告展示类型: ShowType=${slotConfig.slotShowType}"
                    )
                )
                MediaReportHelper.reportSlotException(
                    slotConfig,
                    mediaLoaderParams,
                    40002,
                    "聚合广告位中包含不合法的广告展示类型配置: ShowType=${slotConfig.slotShowType}"
                )
                destroy()
            }
        }
    }

    override fun show(activity: Activity) {
        // The static wrapper points at this instance before the activity is started, and
        // supportMediaImprove is set to true on each call.
        supportMediaImprove = true
        MediaTypeParams.flowMediaWrapper = this
        MediaFlowActivity.startFlowActivity(activity)
    }

    override fun resume() {
        // 快手不做处理
    }
}
