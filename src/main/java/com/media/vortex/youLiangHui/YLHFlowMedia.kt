/*
 * Connects this SDK's native list-flow ads to the IMediaFlow contract in one of two modes, picked
 * by slotConfig.slotShowType. "ListFlowMaterial" loads NativeUnifiedADData that the host lays out
 * itself, and "ListFlowTemplate" loads a NativeExpressADView that the SDK renders.
 * requestMediaFlow is the entry point: each path takes a queued ad from YLHMediaCacheHelper or
 * loads from the SDK, runs the bidding floor check, and reports success or an error code through
 * requestResultWrapper, calling destroy after reporting a failure. After success the host attaches
 * views with registerMaterialInteraction or registerTemplateInteraction, and SDK click, exposure
 * and video callbacks then drive the listeners, action reports and parse pipeline. Bidding
 * outcomes go back to the SDK through mediaBiddingSuccess and mediaBiddingFailed.
 */
package com.media.vortex.youLiangHui

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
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
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.media.vortex.basic.bridge.task.VortexMediaTaskHelper
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.runBackgroundThread
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.view.MediaViewHelper
import com.media.vortex.basic.manager.parse.MediaParserReport
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.flow.MediaFlowProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.youLiangHui.cache.YLHMediaCacheHelper
import com.media.vortex.youLiangHui.helper.YLHCommonHelper
import com.media.vortex.youLiangHui.parse.YLHParserFlow
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class YLHFlowMedia(
    override val slotConfig: MediaSlotConfig,
    override var mediaLoaderParams: MediaLoaderParams
) : MediaFlowProxy(slotConfig) {

    /**
     * Simple class name used as the tag in each MediaPrivateLogger call of this class.
     */
    @Suppress("SpellCheckingInspection")
    private val classTarget = YLHFlowMedia::class.java.simpleName

    /**
     * The same "YLH" literal is compared with successPlatform and failedPlatform in the bidding
     * reports to decide whether the competitor's price is passed on unchanged.
     */
    override val platform = "YLH"
    override fun getPackageName(): String? = null
    override fun getMediaHeight(): Int = 0
    override fun getMediaWidth(): Int = 0

    @get:Keep
    var vortexFlowMediaTask: VortexFlowMediaTask? = null

    /**
     * Created fresh on every request in both modes; only material video ads attach it to the
     * host's mediaView and bind it to the SDK, and destroy detaches and drops it.
     */
    private var videoMediaView: MediaView? = null
    /**
     * The wrapper passed to bindAdToView: either the container's existing NativeAdContainer parent
     * or one that registerMaterialInteraction inserts around the container.
     */
    private var nativeAdContainer: NativeAdContainer? = null

    /**
     * Set at the start of requestMediaFlow so requestMaterialVideoOption can later read the
     * autoplay and mute choices.
     */
    private var slotRequestParams: SlotRequestParams? = null
    /**
     * Current material ad: set from the cache or from the first loaded item, briefly swapped
     * inside checkMaterialResult, and destroyed then nulled in destroy.
     */
    private var nativeUnifiedADData: NativeUnifiedADData? = null
    /**
     * Current template ad: set from the first loaded view, and destroyed then nulled in destroy.
     */
    private var nativeExpressADView: NativeExpressADView? = null

    /**
     * Returns true when the ad exists and, under Bidding, clears the floor. With invokeResult
     * false, which is used for extra ads about to be cached, a failure only sends a loss notice
     * and returns false. With true it also logs 40004 or 40005, reports the error through
     * requestResultWrapper and destroys this object. Example: with biddingMinimumPrice 100, a
     * slotConfig.biddingPrice that reads 80 returns false with a FloorPrice loss. A biddingPrice
     * of 0 fails whatever the minimum is.
     */
    private fun checkMaterialResult(
        nativeUnifiedADData: NativeUnifiedADData?,
        mediaRequestParams: MediaRequestParams<IMediaFlow>, invokeResult: Boolean
    ): Boolean {
        if (nativeUnifiedADData != null) {
            if (mediaLoaderParams.tacticsType == "Bidding") {
                // Records this ad's ecpm on the slot before the floor test, which reads
                // slotConfig.biddingPrice rather than ecpm directly.
                slotConfig.insertBiddingPrice(mediaId, nativeUnifiedADData.ecpm)
                YLHCommonHelper.checkMediaParams(mediaId, nativeUnifiedADData)
                MediaPrivateLogger.i(
                    classTarget,
                    "广点通自渲染Bidding广告位价格为: " + "SlotKey=${slotConfig.key}, Price=${nativeUnifiedADData.ecpm}"
                )
                if (slotConfig.biddingPrice == 0 ||
                    slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice
                ) {
                    // mediaBiddingFailed notifies whatever nativeUnifiedADData holds. The
                    // candidate is therefore swapped in for that call and the previous ad restored
                    // afterwards; otherwise a cache candidate's loss would go to another ad, or
                    // nowhere if the field were null.
                    val currentADData = this.nativeUnifiedADData
                    this.nativeUnifiedADData = nativeUnifiedADData
                    mediaBiddingFailed(
                        BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.FloorPrice,
                            mediaLoaderParams.biddingMinimumPrice,
                            ""
                        )
                    )
                    this.nativeUnifiedADData = currentADData
                    // Only the ad being delivered reports the failure and destroys; a rejected
                    // cache candidate is simply left out of the queue.
                    if (invokeResult) {
                        slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                            40004, "Bidding广告价格未超过底价: Price=${nativeUnifiedADData.ecpm}"
                        )
                        mediaRequestParams.requestResultWrapper.invoke(
                            MediaResultProxy(
                                null,
                                40004,
                                "Bidding广告价格未超过底价: Price=${nativeUnifiedADData.ecpm}"
                            )
                        )
                        destroy()
                    }
                    return false
                }
            }
            return true
        } else if (invokeResult) {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    null,
                    40005,
                    "检测广告对象时，广告对象为空"
                )
            )
            destroy()
        }
        return false
    }

    /**
     * Runs after a counted material exposure. Inside one background task it fills
     * mediaParserParams from the ad, sends the price check for Bidding, notifies the status
     * listener and then starts the show report, in that order.
     */
    private fun checkParseMediaParams() {
        MediaPrivateLogger.e(
            classTarget, "处理优量汇信息流广告解析: " +
                    "SlotId=${slotConfig.slotId}, SlotPlatform=${slotConfig.slotPlatform}"
        )
        runBackgroundThread {
            YLHParserFlow.handleParseFlow(nativeUnifiedADData, mediaParserParams)
            if (mediaLoaderParams.tacticsType == "Bidding") {
                MediaReportHelper.reportMediaPriceVerify(mediaParserParams)
            }
            handleParseMediaComplete()
            reportParserMediaShow()
        }
    }

    /**
     * Template version of checkMaterialResult, without the silent mode: a missing ad or a floor
     * failure always reports 40005 or 40004, destroys this object and returns false. It is called
     * with the field itself, so the loss notice from mediaBiddingFailed, sent before destroy,
     * reaches the same view.
     */
    private fun checkTemplateResult(
        nativeExpressADView: NativeExpressADView?,
        mediaRequestParams: MediaRequestParams<IMediaFlow>
    ): Boolean {
        if (nativeExpressADView != null) {
            if (mediaLoaderParams.tacticsType == "Bidding") {
                slotConfig.insertBiddingPrice(mediaId, nativeExpressADView.ecpm)
                YLHCommonHelper.checkMediaParams(mediaId, nativeExpressADView)
                MediaPrivateLogger.i(
                    classTarget,
                    "广点通模板渲染Bidding广告位价格为: " + "SlotKey=${slotConfig.key}, Price=${nativeExpressADView.ecpm}"
                )
                if (slotConfig.biddingPrice == 0 ||
                    slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice
                ) {
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40004, "Bidding广告价格未超过底价: Price=${nativeExpressADView.ecpm}"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40004,
                            "Bidding广告价格未超过底价: Price=${nativeExpressADView.ecpm}"
                        )
                    )
                    mediaBiddingFailed(
                        BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.FloorPrice,
                            mediaLoaderParams.biddingMinimumPrice,
                            ""
                        )
                    )
                    destroy()
                    return false
                }
            }
            return true
        }
        mediaRequestParams.requestResultWrapper.invoke(
            MediaResultProxy(
                null,
                40005,
                "检测广告对象时，广告对象为空"
            )
        )
        destroy()
        return false
    }

    /**
     * Binds the SDK video to videoMediaView using requestMaterialVideoOption and maps video events
     * onto mediaVideoPlayListener. Start and resume become videoPlayStart, pause becomes
     * videoPlayStop, completion and errors have their own callbacks, and the other events only
     * log. Returns early when there is no media view.
     */
    private fun handelMaterialVideoView() {
        val mediaView = videoMediaView ?: return
        nativeUnifiedADData?.bindMediaView(mediaView, requestMaterialVideoOption(), object :
            NativeADMediaListener {

            override fun onVideoClicked() {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频点击"
                )
            }

            override fun onVideoCompleted() {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频播放完成"
                )
                mediaVideoPlayListener?.videoPlayCompleted()
            }

            // Errors also go to the slot exception report, using -1 and an empty message when
            // error is null.
            override fun onVideoError(error: AdError?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频播放错误: " +
                            "Code=${error?.errorCode ?: -1}, message=${error?.errorMsg ?: ""}"
                )
                mediaVideoPlayListener?.videoPlayError()
                MediaReportHelper.reportSlotException(
                    slotConfig, mediaLoaderParams, error?.errorCode ?: -1, error?.errorMsg ?: ""
                )
            }

            override fun onVideoInit() {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频视频组件初始化"
                )
            }

            override fun onVideoLoaded(duration: Int) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频加载完成: Duration=$duration"
                )
            }

            override fun onVideoLoading() {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频开始加载"
                )
            }

            override fun onVideoPause() {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频暂停播放"
                )
                mediaVideoPlayListener?.videoPlayStop()
            }

            override fun onVideoReady() {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频视频组件准备完成"
                )
            }

            override fun onVideoResume() {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频继续播放"
                )
                mediaVideoPlayListener?.videoPlayStart()
            }

            override fun onVideoStart() {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频开始播放"
                )
                mediaVideoPlayListener?.videoPlayStart()
            }

            override fun onVideoStop() {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告视频播放停止"
                )
            }
        })
    }

    /**
     * Starts preloading the template video and maps its events onto mediaVideoPlayListener in the
     * same way as the material path; only registerTemplateInteraction calls it, and only for
     * pattern type 2.
     */
    private fun handelTemplateVideoView() {
        nativeExpressADView?.preloadVideo()
        nativeExpressADView?.setMediaListener(object : NativeExpressMediaListener {
            override fun onVideoCached(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告视频下载完成"
                )
            }

            override fun onVideoComplete(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告视频播放完成"
                )
                mediaVideoPlayListener?.videoPlayCompleted()
            }

            override fun onVideoError(nativeExpressADView: NativeExpressADView?, error: AdError?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告视频播放错误: " +
                            "Code=${error?.errorCode ?: -1}, message=${error?.errorMsg ?: ""}"
                )
                mediaVideoPlayListener?.videoPlayError()
                MediaReportHelper.reportSlotException(
                    slotConfig, mediaLoaderParams, error?.errorCode ?: -1, error?.errorMsg ?: ""
                )
            }

            override fun onVideoInit(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告视频组件初始化"
                )
            }

            override fun onVideoLoading(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告视频下载中"
                )
            }

            override fun onVideoPageClose(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告退出视频落地页"
                )
            }

            override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告进入视频落地页"
                )
            }

            override fun onVideoPause(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告视频暂停播放"
                )
                mediaVideoPlayListener?.videoPlayStop()
            }

            override fun onVideoReady(nativeExpressADView: NativeExpressADView?, duration: Long) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告视频视频组件准备完成"
                )
            }

            override fun onVideoStart(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告视频开始播放"
                )
                mediaVideoPlayListener?.videoPlayStart()
            }
        })
    }

    /**
     * Success path for material ads: stamps mediaResponseTime from elapsedRealtime, a monotonic
     * clock, records request success and hands this object to the caller. It is only reached after
     * checkMaterialResult returned true.
     */
    private fun handleMaterialResult(
        mediaRequestParams: MediaRequestParams<IMediaFlow>
    ) {
        MediaPrivateLogger.e(
            classTarget, "处理优量汇信息流自渲染广告结果: HashCode=${nativeUnifiedADData?.hashCode() ?: 0}, MediaId=$mediaId"
        )
        mediaResponseTime = SystemClock.elapsedRealtime()
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this))
    }

    /**
     * Turns mediaParserParams into VortexImproveParams for the status listener. Each present key
     * is copied with a cast to String, or to Int for media_cpm, and slotType is fixed to
     * "ListFlow".
     */
    private fun handleParseMediaComplete() {
        MediaPrivateLogger.i(
            classTarget, "处理优量汇信息流广告解析完成: ${mediaParserParams.toJson()}"
        )
        // Any action type other than "UNKNOWN" counts as a successful parse: "UNKNOWN" sends only
        // parse_result false, while a missing key compares as null and takes the success branch.
        if (mediaParserParams["media_action_type"] != "UNKNOWN") {
            val improveParams = VortexImproveParams()
            if (mediaParserParams.containsKey("media_app_name")) {
                mediaParserParams.getOrDefault("media_app_name", "").apply {
                    improveParams.appName = this as String
                }
            }
            if (mediaParserParams.containsKey("media_app_icon")) {
                mediaParserParams.getOrDefault("media_app_icon", "").apply {
                    improveParams.appIcon = this as String
                }
            }
            if (mediaParserParams.containsKey("media_app_package")) {
                mediaParserParams.getOrDefault("media_app_package", "").apply {
                    improveParams.appPackage = this as String
                }
            }
            if (mediaParserParams.containsKey("media_action_type")) {
                mediaParserParams.getOrDefault("media_action_type", "").apply {
                    improveParams.actionType = this as String
                }
            }
            if (mediaParserParams.containsKey("media_slot_platform")) {
                mediaParserParams.getOrDefault("media_slot_platform", "").apply {
                    improveParams.slotPlatform = this as String
                }
            }
            improveParams.slotType = "ListFlow"
            if (mediaParserParams.containsKey("media_cpm")) {
                mediaParserParams.getOrDefault("media_cpm", 0).apply {
                    improveParams.slotPrice = this as Int
                }
            }
            invokeMediaStatusListener(
                hashMapOf(
                    "parse_result" to true,
                    "parse_params" to improveParams
                )
            )
        } else {
            invokeMediaStatusListener(
                hashMapOf("parse_result" to false)
            )
        }
    }

    /**
     * Template success path, reached only from onRenderSuccess, so the caller receives this object
     * after the view has rendered, not when it loaded.
     */
    private fun handleTemplateResult(
        mediaRequestParams: MediaRequestParams<IMediaFlow>
    ) {
        MediaPrivateLogger.e(
            classTarget, "处理优量汇信息流模板渲染广告结果: HashCode=${nativeExpressADView?.hashCode() ?: 0}"
        )
        mediaResponseTime = SystemClock.elapsedRealtime()
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this))
    }

    /**
     * Creates a task only when an ad is given, supportTask is set and VortexMediaTaskHelper
     * accepts the ad; otherwise vortexFlowMediaTask keeps its previous value. Callers run it
     * before the floor check, so an ad that then fails the check may already have a task, which
     * destroy releases.
     */
    private fun initialFlowMediaTask(nativeUnifiedADData: NativeUnifiedADData?) {
        nativeUnifiedADData ?: return
        if (!supportTask) {
            return
        }
        if (!VortexMediaTaskHelper.checkFlowTaskAvailable(nativeUnifiedADData)) {
            return
        }
        vortexFlowMediaTask = VortexFlowMediaTask(mediaId)
        vortexFlowMediaTask?.initialize(nativeUnifiedADData)
    }

    /**
     * Copies mediaParserParams into a new map tagged with mediaId and "click", leaving the shared
     * map unchanged; skips the report when nothing has been parsed yet.
     */
    private fun reportParserMediaClick() {
        runBackgroundThread {
            if (mediaParserParams.isEmpty()) {
                return@runBackgroundThread
            }
            val parserParams = ConcurrentHashMap<String, Any>(mediaParserParams)
            parserParams["event_id"] = mediaId
            parserParams["event_type"] = "click"
            MediaParserReport.reportParserMediaParams(parserParams)
        }
    }

    /**
     * Same as the click report but tagged "show"; checkParseMediaParams calls it after parsing, so
     * the map is already filled.
     */
    private fun reportParserMediaShow() {
        runBackgroundThread {
            if (mediaParserParams.isEmpty()) {
                return@runBackgroundThread
            }
            val parserParams = ConcurrentHashMap<String, Any>(mediaParserParams)
            parserParams["event_id"] = mediaId
            parserParams["event_type"] = "show"
            MediaParserReport.reportParserMediaParams(parserParams)
        }
    }

    /**
     * Tries the per-slot queue in YLHMediaCacheHelper first and falls back to an SDK load only
     * when the queue is empty or the polled ad is no longer valid. poll removes an invalid ad,
     * which is not put back.
     */
    private fun requestMaterialMedia(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        videoMediaView = MediaView(mediaRequestParams.activity)
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        loadSupportTaskStatus()
        val materialMediaCache = YLHMediaCacheHelper.materialMediaCache.get(slotConfig.slotId)
        if (!materialMediaCache.isNullOrEmpty()) {
            MediaPrivateLogger.e(
                classTarget, "优量汇信息流自渲染广告缓存池不为空: " +
                        "SlotKey=${slotConfig.key}, CacheSize=${materialMediaCache.size}"
            )
            // Reads the queue again rather than reusing materialMediaCache; poll yields null if
            // another request emptied the queue in between, which then fails the validity test.
            nativeUnifiedADData =
                YLHMediaCacheHelper.materialMediaCache.get(slotConfig.slotId)?.poll()
            // A cached ad still goes through the floor check with reporting on, so a cached ad
            // below the floor ends this request with 40004 instead of triggering a fresh load.
            if (nativeUnifiedADData?.isValid == true) {
                MediaPrivateLogger.e(
                    classTarget, "从优量汇信息流自渲染广告缓存池中获取到广告对象: " +
                            "SlotKey=${slotConfig.key}, HashCode=${nativeUnifiedADData.hashCode()}"
                )
                initialFlowMediaTask(nativeUnifiedADData)
                if (checkMaterialResult(nativeUnifiedADData, mediaRequestParams, true)) {
                    handleMaterialResult(mediaRequestParams)
                }
                return
            }
        }
        MediaPrivateLogger.e(
            classTarget, "未从优量汇信息流自渲染广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}"
        )
        // An empty or null list is reported as 40003 and, under Bidding, as a RequestError loss,
        // before destroy.
        val listener = object : NativeADUnifiedListener {
            override fun onADLoaded(nativeUnifiedADDataList: MutableList<NativeUnifiedADData>?) {
                if (nativeUnifiedADDataList.isNullOrEmpty()) {
                    MediaPrivateLogger.e(
                        classTarget, "优量汇信息流自渲染广告请求返回空列表: SlotKey=${slotConfig.key}"
                    )
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40003, "优量汇信息流自渲染广告请求返回空列表"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40003,
                            "优量汇信息流自渲染广告请求返回空列表"
                        )
                    )
                    // Request-error losses carry price 0 because no ecpm was received.
                    if (mediaLoaderParams.tacticsType == "Bidding") {
                        mediaBiddingFailed(
                            BiddingFailedData(
                                BiddingFailedType.LossToOtherPartner,
                                BiddingFailedReason.RequestError,
                                0,
                                ""
                            )
                        )
                    }
                    destroy()
                } else {
                    MediaPrivateLogger.e(
                        classTarget, "优量汇信息流自渲染广告请求到的数量为: Size=${nativeUnifiedADDataList.size}"
                    )
                    // Every ad after the first one goes into the slot's cache for later requests
                    nativeUnifiedADDataList.forEachIndexed { index, uniADData ->
                        if (index >= 1 && checkMaterialResult(uniADData, mediaRequestParams, false)) {
                            // Appends to the slot's existing queue or creates one. For a load of 3
                            // ads, indices 1 and 2 are queued, each only if it clears the floor.
                            if (YLHMediaCacheHelper.materialMediaCache.containsKey(slotConfig.slotId)) {
                                YLHMediaCacheHelper.materialMediaCache.get(slotConfig.slotId)?.offer(uniADData)
                            } else {
                                YLHMediaCacheHelper.materialMediaCache[slotConfig.slotId] =
                                    ConcurrentLinkedQueue<NativeUnifiedADData>().also { queue -> queue.offer(uniADData) }
                            }
                        }
                    }
                    // Index 0 becomes this object's ad and is checked with reporting on; the
                    // extras are already queued, so they stay cached even if this one fails.
                    nativeUnifiedADData = nativeUnifiedADDataList.first()
                    initialFlowMediaTask(nativeUnifiedADData)
                    if (checkMaterialResult(nativeUnifiedADData, mediaRequestParams, true)) {
                        handleMaterialResult(mediaRequestParams)
                    }
                }
            }

            // A load failure passes the SDK's code and message through, using -1 and an empty
            // message when error is null.
            override fun onNoAD(error: AdError?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告请求失败: Code=${error?.errorCode ?: -1}, Message=${error?.errorMsg ?: ""}"
                )
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                    error?.errorCode ?: -1, error?.errorMsg
                )
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(null, error?.errorCode ?: -1, error?.errorMsg ?: "")
                )
                if (mediaLoaderParams.tacticsType == "Bidding") {
                    mediaBiddingFailed(
                        BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.RequestError,
                            0,
                            ""
                        )
                    )
                }
                destroy()
            }
        }
        val nativeAD = NativeUnifiedAD(mediaRequestParams.activity, slotConfig.slotId, listener)
        // Asks for at least one ad: a slotMediaRequestCount of 0 or less gives 1, and 3 gives 3;
        // any surplus is queued by onADLoaded.
        nativeAD.loadData(1.coerceAtLeast(mediaLoaderParams.slotMediaRequestCount))
    }

    /**
     * videoAutoPlay "WIFI" and "NEVER" map to the matching SDK policies, and anything else,
     * including null, autoplays always. Mute defaults to false; the cover image and progress bar
     * are on and user control is off.
     */
    private fun requestMaterialVideoOption(): VideoOption {
        return VideoOption.Builder().setAutoPlayPolicy(
            when (slotRequestParams?.videoAutoPlay) {
                "WIFI" -> VideoOption.AutoPlayPolicy.WIFI
                "NEVER" -> VideoOption.AutoPlayPolicy.NEVER
                else -> VideoOption.AutoPlayPolicy.ALWAYS
            }
        ).setAutoPlayMuted(slotRequestParams?.videoMutePlay ?: false)
            .setNeedCoverImage(true).setNeedProgressBar(true)
            .setEnableUserControl(false).build()
    }

    /**
     * Loads template ads sized from slotRequestParams. -1f means unset and becomes -1 for the
     * width and -2 for the height passed to ADSize; other values are truncated, so 320.7 gives
     * 320.
     */
    private fun requestTemplateMedia(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        videoMediaView = MediaView(mediaRequestParams.activity)
        val width =
            if (mediaRequestParams.slotRequestParams.viewAcceptedWidth == -1f) {
                -1
            } else {
                mediaRequestParams.slotRequestParams.viewAcceptedWidth.toInt()
            }
        val height = if (mediaRequestParams.slotRequestParams.viewAcceptedHeight == -1f) {
            -2
        } else {
            mediaRequestParams.slotRequestParams.viewAcceptedHeight.toInt()
        }
        val listener = object : NativeExpressAD.NativeExpressADListener {
            override fun onADClicked(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.i(
                    classTarget, "优量汇信息流模板渲染广告点击"
                )
                invokeMediaClickListener()
                // The action report depends on checkClickReportState, while the click listener and
                // the info toast run on every click callback.
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "click", slotConfig, mediaLoaderParams
                    )
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click", slotConfig, mediaLoaderParams
                )
            }

            override fun onADClosed(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.i(
                    classTarget, "优量汇信息流模板渲染广告关闭"
                )
                invokeMediaCloseListener()
            }

            override fun onADExposure(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.i(
                    classTarget, "优量汇信息流模板渲染广告曝光"
                )
                invokeMediaShowListener()
                // The show report likewise depends on checkShowReportState; the show listener and
                // the toast run on every exposure callback.
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "show", slotConfig, mediaLoaderParams
                    )
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show", slotConfig, mediaLoaderParams
                )
            }

            override fun onADLeftApplication(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.i(
                    classTarget, "优量汇信息流模板渲染广告点击离开应用"
                )
            }

            override fun onADLoaded(nativeExpressADViewList: MutableList<NativeExpressADView>?) {
                if (nativeExpressADViewList.isNullOrEmpty()) {
                    MediaPrivateLogger.e(
                        classTarget, "优量汇信息流模板渲染广告请求返回空列表: SlotKey=${slotConfig.key}"
                    )
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40003, "优量汇信息流模板渲染广告请求返回空列表"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40003,
                            "优量汇信息流模板渲染广告请求返回空列表"
                        )
                    )
                    if (mediaLoaderParams.tacticsType == "Bidding") {
                        mediaBiddingFailed(
                            BiddingFailedData(
                                BiddingFailedType.LossToOtherPartner,
                                BiddingFailedReason.RequestError,
                                0,
                                ""
                            )
                        )
                    }
                    destroy()
                } else {
                    // Only the first view is used; unlike the material path, the rest are not
                    // queued.
                    nativeExpressADView = nativeExpressADViewList.first()
                    if (checkTemplateResult(nativeExpressADView, mediaRequestParams)) {
                        // Rendering starts only after the floor check passes; onRenderSuccess or
                        // onRenderFail then completes the request.
                        nativeExpressADView?.render()
                    }
                }
            }

            override fun onNoAD(error: AdError?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告请求失败～"
                )
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                    error?.errorCode ?: -1, error?.errorMsg
                )
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(null, error?.errorCode ?: -1, error?.errorMsg ?: "")
                )
                if (mediaLoaderParams.tacticsType == "Bidding") {
                    mediaBiddingFailed(
                        BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.RequestError,
                            0,
                            ""
                        )
                    )
                }
                destroy()
            }

            // A render failure is reported as 40006 and, under Bidding, as a RequestError loss,
            // then this object is destroyed.
            override fun onRenderFail(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流模板渲染广告渲染失败"
                )
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                    40006, "优量汇信息流模板渲染广告渲染失败"
                )
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        null,
                        40006,
                        "优量汇信息流模板渲染广告渲染失败"
                    )
                )
                if (mediaLoaderParams.tacticsType == "Bidding") {
                    mediaBiddingFailed(
                        BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.RequestError,
                            0,
                            ""
                        )
                    )
                }
                destroy()
            }

            override fun onRenderSuccess(nativeExpressADView: NativeExpressADView?) {
                MediaPrivateLogger.i(
                    classTarget, "优量汇信息流模板渲染广告渲染成功"
                )
                handleTemplateResult(mediaRequestParams)
            }
        }
        val nativeExpressAD = NativeExpressAD(
            mediaRequestParams.activity, ADSize(width, height), slotConfig.slotId, listener
        )
        // Same minimum of one as the material load, though only the first returned view is kept.
        nativeExpressAD.loadAD(1.coerceAtLeast(mediaLoaderParams.slotMediaRequestCount))
    }

    /**
     * An ad is usable only if, for its show type, the SDK object exists, no show has been
     * reported, the SDK still reports it valid and checkMediaTimeout is false; any other show type
     * is never usable. For example, a template ad that has already been exposed returns false even
     * if the SDK still reports it valid.
     */
    override fun checkMediaValidity(): Boolean {
        if (slotConfig.slotShowType == "ListFlowTemplate") {
            if (nativeExpressADView == null) {
                return false
            } else if (reportShowed) {
                return false
            } else if (nativeExpressADView?.isValid != true) {
                return false
            } else if (checkMediaTimeout()) {
                return false
            }
        } else if (slotConfig.slotShowType == "ListFlowMaterial") {
            if (nativeUnifiedADData == null) {
                return false
            } else if (reportShowed) {
                return false
            } else if (nativeUnifiedADData?.isValid != true) {
                return false
            } else if (checkMediaTimeout()) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Calls the base destroy first. It then destroys and nulls both SDK ad objects inside
     * runMainThread, and clears views, listeners and the task directly on the calling thread.
     */
    override fun destroy() {
        super.destroy()
        runMainThread {
            if (nativeUnifiedADData != null) {
                MediaPrivateLogger.e(
                    classTarget, "销毁优量汇信息流自渲染广告结果: ${nativeUnifiedADData?.hashCode() ?: 0}"
                )
            }
            nativeUnifiedADData?.destroy()
            nativeUnifiedADData = null
            if (nativeExpressADView != null) {
                MediaPrivateLogger.e(
                    classTarget, "销毁优量汇信息流模板渲染广告结果: ${nativeExpressADView?.hashCode() ?: 0}"
                )
            }
            nativeExpressADView?.destroy()
            nativeExpressADView = null
        }
        nativeAdContainer = null
        // removeAllViews on the parent empties the whole parent, not only videoMediaView.
        if (videoMediaView?.parent != null && videoMediaView?.parent is ViewGroup) {
            (videoMediaView?.parent as? ViewGroup)?.removeAllViews()
        }
        videoMediaView?.removeAllViews()
        videoMediaView = null
        slotRequestParams = null
        mediaDownloadListener = null
        mediaVideoPlayListener = null
        vortexFlowMediaTask?.destroy()
        vortexFlowMediaTask = null
    }

    /**
     * Uses the fixed label when there is no material ad or it has no button text, so template ads
     * always get the label.
     */
    override fun getActionText(): String {
        return nativeUnifiedADData?.buttonText ?: "查看详情"
    }

    /**
     * App details come only from the material ad's appMiitInfo and are null when there is no
     * material ad or it carries no appMiitInfo.
     */
    override fun getAppName(): String? {
        return nativeUnifiedADData?.appMiitInfo?.appName
    }

    /**
     * Title and description come from the template's boundData or from the material ad, depending
     * on slotShowType, and are empty for any other type.
     */
    override fun getDescription(): String {
        if (slotConfig.slotShowType == "ListFlowTemplate") {
            return nativeExpressADView?.boundData?.desc ?: ""
        } else if (slotConfig.slotShowType == "ListFlowMaterial") {
            return nativeUnifiedADData?.desc ?: ""
        }
        return ""
    }

    override fun getFunctionDescLink(): String? {
        return nativeUnifiedADData?.appMiitInfo?.descriptionUrl
    }

    override fun getIcon(): String {
        return nativeUnifiedADData?.iconUrl ?: ""
    }

    /**
     * Returns the first available of imgUrl, the first entry of imgList and iconUrl, else an empty
     * string; an ad with no imgUrl and imgList [a, b] returns a.
     */
    override fun getImage(): String {
        return if (nativeUnifiedADData?.imgUrl.isNullOrEmpty()) {
            if (nativeUnifiedADData?.imgList.isNullOrEmpty()) {
                nativeUnifiedADData?.iconUrl ?: ""
            } else {
                nativeUnifiedADData?.imgList?.first() ?: ""
            }
        } else {
            nativeUnifiedADData?.imgUrl ?: ""
        }
    }

    override fun getImages(): ArrayList<String>? {
        return nativeUnifiedADData?.imgList as ArrayList<String>?
    }

    /**
     * Only app ads (isAppAd true) count as download actions; everything else, including template
     * mode with no material ad, is ACTION_UNKNOWN.
     */
    override fun getMediaActionType(): VortexMediaActionType {
        return if (nativeUnifiedADData?.isAppAd == true) {
            VortexMediaActionType.ACTION_DOWNLOAD
        } else {
            VortexMediaActionType.ACTION_UNKNOWN
        }
    }

    /**
     * Maps the material ad's adPatternType values 1 to 4 onto display types; template mode and any
     * other value give TYPE_NORMAL.
     */
    override fun getMediaDisplayType(): VortexMediaDisplayType {
        return when (nativeUnifiedADData?.adPatternType) {
            1 -> VortexMediaDisplayType.TYPE_SMALL_PICTURE
            3 -> VortexMediaDisplayType.TYPE_GROUP_PICTURES
            2 -> VortexMediaDisplayType.TYPE_VIDEO
            4 -> VortexMediaDisplayType.TYPE_LARGE_PICTURE
            else -> VortexMediaDisplayType.TYPE_NORMAL
        }
    }

    override fun getMediaReadType(): VortexMediaReadType {
        return when (slotConfig.slotShowType) {
            "ListFlowTemplate" -> VortexMediaReadType.TYPE_TEMPLATE
            "ListFlowMaterial" -> VortexMediaReadType.TYPE_MATERIAL
            else -> VortexMediaReadType.TYPE_UNKNOWN
        }
    }

    /**
     * getOriginalObject and loadMediaExtraInfo both return the object, or its extraInfo, for
     * whichever mode slotShowType selects, and null for any other type.
     */
    override fun getOriginalObject(): Any? {
        return when (slotConfig.slotShowType) {
            "ListFlowTemplate" -> nativeExpressADView
            "ListFlowMaterial" -> nativeUnifiedADData
            else -> null
        }
    }

    override fun getPermissionLink(): String? {
        return nativeUnifiedADData?.appMiitInfo?.permissionsUrl
    }

    override fun getPrivacyLink(): String? {
        return nativeUnifiedADData?.appMiitInfo?.privacyAgreement
    }

    override fun getPublisher(): String? {
        return nativeUnifiedADData?.appMiitInfo?.authorName
    }

    override fun getTitle(): String {
        if (slotConfig.slotShowType == "ListFlowTemplate") {
            return nativeExpressADView?.boundData?.title ?: ""
        } else if (slotConfig.slotShowType == "ListFlowMaterial") {
            return nativeUnifiedADData?.title ?: ""
        }
        return ""
    }

    override fun getVersionName(): String? {
        return nativeUnifiedADData?.appMiitInfo?.versionName
    }

    override fun insertMediaDownloadListener(mediaDownloadListener: VortexMediaDownloadListener) {
        this.mediaDownloadListener = mediaDownloadListener
    }

    /**
     * The video callbacks read this field when each event arrives, so a replaced listener receives
     * later events; destroy clears both listeners.
     */
    override fun insertMediaVideoPlayListener(mediaVideoPlayListener: VortexMediaVideoPlayListener) {
        this.mediaVideoPlayListener = mediaVideoPlayListener
    }

    /**
     * Kept from shrinking like the field's getter; returns null unless initialFlowMediaTask
     * created a task.
     */
    @Keep
    override fun loadFlowMediaTask(): VortexFlowMediaTask? {
        return vortexFlowMediaTask
    }

    override fun loadMediaExtraInfo(): MutableMap<String, Any>? {
        return when (slotConfig.slotShowType) {
            "ListFlowTemplate" -> nativeExpressADView?.extraInfo
            "ListFlowMaterial" -> nativeUnifiedADData?.extraInfo
            else -> null
        }
    }

    /**
     * Under Bidding only, sends the SDK a loss notice with the winner's price, a competitor code
     * and a loss reason code. A winner from another platform has its price raised by
     * biddingPricePremiumRatio: with a ratio of 0.1, a win of 200 becomes 220, truncated to Int.
     * LowPrice and FloorPrice share reason 1, and a failedType not listed adds no adnId.
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val ext: HashMap<String, Any> = hashMapOf()
            val winPrice = if (biddingFailedData.successPlatform == "YLH") {
                biddingFailedData.successPrice
            } else {
                (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
            }
            ext["winPrice"] = winPrice
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToOwnSlot -> ext["adnId"] = 1
                BiddingFailedType.LossToOtherPartner -> ext["adnId"] = 2
                BiddingFailedType.LossToADX -> ext["adnId"] = 3
                BiddingFailedType.LossToOwnBidding -> ext["adnId"] = 4
                else -> {}
            }
            when (biddingFailedData.failedReason) {
                BiddingFailedReason.LowPrice -> ext["lossReason"] = 1
                BiddingFailedReason.NoCompetition -> ext["lossReason"] = 101
                BiddingFailedReason.RequestError -> ext["lossReason"] = 2
                BiddingFailedReason.FloorPrice -> ext["lossReason"] = 1
                else -> ext["lossReason"] = 10001
            }
            MediaPrivateLogger.e(
                classTarget, "上报广点通信息流Bidding广告竞价失败: SlotKey=${slotConfig.key}, Price=${price}, WinPrice=${winPrice}"
            )
            // The notice goes to the SDK object that the show type selects; nothing is sent when
            // that field is null.
            if (slotConfig.slotShowType == "ListFlowTemplate") {
                nativeExpressADView?.sendLossNotification(ext)
            } else if (slotConfig.slotShowType == "ListFlowMaterial") {
                nativeUnifiedADData?.sendLossNotification(ext)
            }
        }
    }

    /**
     * Under Bidding only, sends a win notice with this ad's price as the expected cost plus a
     * highest loss price. When nestedState is 1 and includeBiddingResult is false, it returns
     * before sending anything.
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            MediaPrivateLogger.e(
                classTarget, "处理广点通信息流Bidding广告竞价: IncludeBiddingResult=${biddingSuccessData.includeBiddingResult}"
            )
            if (mediaLoaderParams.nestedState == 1 &&
                !biddingSuccessData.includeBiddingResult
            ) {
                MediaPrivateLogger.e(
                    classTarget, "广点通代码位属于被嵌套状态，等待包装类返回竞价结果～"
                )
                return
            }
            val ext: HashMap<String, Any> = hashMapOf()
            // For a runner-up from another platform the loss price is at least price × (1 −
            // ratio). With price 300 and a ratio of 0.1 that minimum is 270, so a failedPrice of
            // 250 is sent as 270 and 280 stays 280.
            val lossPrice = if (biddingSuccessData.failedPlatform == "YLH") {
                biddingSuccessData.failedPrice
            } else {
                biddingSuccessData.failedPrice.coerceAtLeast(
                    (price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt()
                )
            }
            ext["expectCostPrice"] = price
            ext["highestLossPrice"] = lossPrice
            MediaPrivateLogger.e(
                classTarget, "上报广点通信息流Bidding广告竞价成功: SlotKey=${slotConfig.key}, Price=${price}, LossPrice=${lossPrice}"
            )
            if (slotConfig.slotShowType == "ListFlowTemplate") {
                nativeExpressADView?.sendWinNotification(ext)
            } else if (slotConfig.slotShowType == "ListFlowMaterial") {
                nativeUnifiedADData?.sendWinNotification(ext)
            }
        }
    }

    /**
     * Binds the material ad to the host views. It makes sure viewContainer sits inside a
     * NativeAdContainer, binds clickView and creativeViews through the SDK, installs the event
     * listener, and for video ads moves videoMediaView into mediaView. The SDK calls here do
     * nothing while nativeUnifiedADData is null, so a successful material request must come first.
     */
    override fun registerMaterialInteraction(
        viewContainer: ViewGroup, mediaView: FrameLayout?,
        clickView: View, creativeViews: List<View>
    ) {
        MediaViewHelper.removeInterceptMotionView(viewContainer)
        // When viewContainer has no parent, nativeAdContainer keeps its previous value, which is
        // null on a new or destroyed object.
        if (viewContainer.parent != null && viewContainer.parent is ViewGroup) {
            val parentGroup = viewContainer.parent as? ViewGroup
            if (parentGroup != null && parentGroup is NativeAdContainer) {
                nativeAdContainer = parentGroup
            } else if (parentGroup != null) {
                // Wrap the container in a NativeAdContainer at the same position in the parent
                val index = parentGroup.indexOfChild(viewContainer)
                // The original layout params are used both for viewContainer inside the wrapper
                // and for the wrapper in the parent, so adding the wrapper replaces the
                // WRAP_CONTENT params set on it just before.
                val params = viewContainer.layoutParams
                parentGroup.removeView(viewContainer)
                nativeAdContainer = NativeAdContainer(viewContainer.context).also {
                    it.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    it.addView(viewContainer, params)
                }
                parentGroup.addView(nativeAdContainer, index, params)
            }
        }
        // The reward listener is set only when a task exists for this ad, and it only logs the
        // transId from the extras.
        if (vortexFlowMediaTask != null) {
            nativeUnifiedADData?.setRewardListener { extra ->
                MediaPrivateLogger.i(
                    classTarget, "优量汇信息流自渲染广告奖励下发: TransId=${extra["transId"]}"
                )
            }
        }
        // Binds with the wrapper found or created above, a zero-sized FrameLayout.LayoutParams,
        // and clickView as the only click view.
        nativeUnifiedADData?.bindAdToView(
            viewContainer.context, nativeAdContainer,
            FrameLayout.LayoutParams(0, 0), arrayListOf(clickView), creativeViews
        )
        nativeUnifiedADData?.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADClicked() {
                MediaPrivateLogger.i(
                    classTarget, "优量汇信息流自渲染广告点击: HashCode=${nativeUnifiedADData?.hashCode() ?: 0}"
                )
                invokeMediaClickListener()
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "click", slotConfig, mediaLoaderParams
                    )
                    reportParserMediaClick()
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click", slotConfig, mediaLoaderParams
                )
            }

            override fun onADError(error: AdError?) {
                MediaPrivateLogger.e(
                    classTarget, "优量汇信息流自渲染广告异常: code=${error?.errorCode ?: -1}, message=${error?.errorMsg ?: ""}"
                )
                MediaReportHelper.reportSlotException(
                    slotConfig, mediaLoaderParams, error?.errorCode ?: -1, error?.errorMsg ?: ""
                )
            }

            // When checkShowReportState allows a report, the slot's price, id, type and platform
            // are put into mediaParserParams before checkParseMediaParams, which reads them in the
            // background.
            override fun onADExposed() {
                MediaPrivateLogger.i(
                    classTarget, "优量汇信息流自渲染广告展示: HashCode=${nativeUnifiedADData?.hashCode() ?: 0}"
                )
                invokeMediaShowListener()
                if (checkShowReportState()) {
                    mediaParserParams["media_cpm"] = slotConfig.price
                    mediaParserParams["media_slot_id"] = slotConfig.slotId
                    mediaParserParams["media_slot_type"] = slotConfig.slotType
                    mediaParserParams["media_slot_platform"] = slotConfig.slotPlatform
                    checkParseMediaParams()
                    MediaReportHelper.reportMediaActionEvent(
                        "show", slotConfig, mediaLoaderParams
                    )
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show", slotConfig, mediaLoaderParams
                )
            }

            // Status changes reach handleTaskStatusChanged only when a task exists.
            override fun onADStatusChanged() {
                MediaPrivateLogger.i(
                    classTarget, "优量汇信息流自渲染广告数据更新状态"
                )
                if (vortexFlowMediaTask != null) {
                    vortexFlowMediaTask?.handleTaskStatusChanged()
                }
            }
        })
        // Empties videoMediaView's current parent so the view is free to be added again, because
        // an Android view can have only one parent; this runs for non-video ads too.
        if (videoMediaView != null && videoMediaView?.parent != null
            && videoMediaView?.parent is ViewGroup
        ) {
            (videoMediaView?.parent as? ViewGroup)?.removeAllViews()
        }
        // Pattern type 2 is a video ad
        if (videoMediaView != null && nativeUnifiedADData?.adPatternType == 2 && mediaView != null) {
            // Clears mediaView so the video view is its only child.
            mediaView.removeAllViews()
            mediaView.addView(videoMediaView)
            handelMaterialVideoView()
        }
    }

    /**
     * Moves the template view from any previous parent into viewContainer, replacing
     * viewContainer's children, and sets up video events only for pattern type 2. Does nothing
     * before a template ad has loaded.
     */
    override fun registerTemplateInteraction(viewContainer: ViewGroup) {
        if (nativeExpressADView != null) {
            if (nativeExpressADView?.parent != null && nativeExpressADView?.parent is ViewGroup) {
                (nativeExpressADView?.parent as? ViewGroup)?.removeView(nativeExpressADView)
            }
            // The view is added only if removing it left it without a parent, because addView
            // rejects a child that already has one.
            if (nativeExpressADView?.parent == null) {
                viewContainer.removeAllViews()
                viewContainer.addView(nativeExpressADView)
                if (nativeExpressADView?.boundData?.adPatternType == 2) {
                    handelTemplateVideoView()
                }
            }
        }
    }

    /**
     * Entry point for a load: stores slotRequestParams, then picks the material or template path
     * from slotConfig.slotShowType. Any other show type is reported as 40002 to the caller and to
     * the slot exception report, then this object is destroyed.
     */
    fun requestMediaFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        slotRequestParams = mediaRequestParams.slotRequestParams
        if (slotConfig.slotShowType == "ListFlowMaterial") {
            requestMaterialMedia(mediaRequestParams)
        } else if (slotConfig.slotShowType == "ListFlowTemplate") {
            requestTemplateMedia(mediaRequestParams)
        } else {
            mediaRequestParams.requestResultWrapper.invoke(
                MediaResultProxy(
                    null,
                    40002,
                    "聚合广告位中包含不合法的广告展示类型: ShowType=${slotConfig.slotShowType}"
                )
            )
            MediaReportHelper.reportSlotException(
                slotConfig, mediaLoaderParams, 40002,
                "聚合广告位中包含不合法的广告展示类型: ShowType=${slotConfig.slotShowType}"
            )
            destroy()
        }
    }

    /**
     * Resumes only material video; this method does nothing for template ads.
     */
    override fun resume() {
        nativeUnifiedADData?.resumeVideo()
    }

    /**
     * Sets supportMediaImprove and places this object in MediaTypeParams.flowMediaWrapper before
     * starting MediaFlowActivity, so the static holder is already set when the activity is
     * launched.
     */
    override fun show(activity: Activity) {
        supportMediaImprove = true
        MediaTypeParams.flowMediaWrapper = this
        MediaFlowActivity.startFlowActivity(activity)
    }
}
