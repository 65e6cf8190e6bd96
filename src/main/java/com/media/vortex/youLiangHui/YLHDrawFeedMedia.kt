/*
 * Wraps a native draw-feed ad from the com.qq.e ad SDK behind the MediaDrawFeedProxy contract.
 * requestMediaDrawFeed serves an ad from a per-slot cache or loads a batch from NativeUnifiedAD,
 * and reports the outcome through the request's result wrapper. In bidding mode,
 * checkMaterialResult compares each ad's price with the floor before the ad is served or cached,
 * and later win or loss notices go to the ad object held at that moment. After a successful
 * result, the caller binds views with registerMaterialInteraction, which wraps the container in a
 * NativeAdContainer, wires click and exposure events, and attaches the MediaView for video ads.
 * The held NativeUnifiedADData is the state that every getter reads; destroy releases and clears
 * it, and after that the getters return empty defaults.
 */
package com.media.vortex.youLiangHui

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import com.media.vortex.basic.media.type.drawFeed.MediaDrawFeedProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.youLiangHui.cache.YLHMediaCacheHelper
import com.media.vortex.youLiangHui.helper.YLHCommonHelper
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Holds one ad object at a time. The constructor's slotConfig and mediaLoaderParams supply the
 * slot id and the show type, and decide whether the bidding rules (tacticsType "Bidding") apply.
 */
class YLHDrawFeedMedia(
    override val slotConfig: MediaSlotConfig,
    override var mediaLoaderParams: MediaLoaderParams
) : MediaDrawFeedProxy(slotConfig) {

    private val classTarget = YLHDrawFeedMedia::class.java.simpleName
    override val platform = "YLH"

    /**
     * The ad currently served. It is set from the cache head or from the first loaded ad, and it
     * is read by every getter and by the bidding notices. destroy releases it and sets it to null.
     */
    private var nativeUnifiedADData: NativeUnifiedADData? = null

    /**
     * Created anew on each request with the request's activity. It is only placed on screen for
     * video ads, during interaction registration.
     */
    private var videoMediaView: MediaView? = null

    /**
     * Set during interaction registration, either to an existing NativeAdContainer parent or to a
     * new wrapper. It stays null if the container never had a ViewGroup parent.
     */
    private var nativeAdContainer: NativeAdContainer? = null

    /**
     * Stored by requestMediaDrawFeed before loading so that the video option and the mute setting
     * can read it later. When it is null, auto play falls back to policy 1 and mute falls back to
     * false.
     */
    private var slotRequestParams: SlotRequestParams? = null


    /**
     * Decides whether an ad may be used. Outside bidding, any non-null ad passes. In bidding, the
     * price read back from slotConfig must be non-zero and at least the floor. With invokeResult
     * true, a failure is reported to the caller and this object is destroyed; with false, the
     * caller is not told. Example: with a floor of 500 and an ecpm of 300, the ad gets a
     * FloorPrice loss notice and the method returns false.
     */
    private fun checkMaterialResult(
        nativeUnifiedADData: NativeUnifiedADData?,
        mediaRequestParams: MediaRequestParams<IMediaDrawFeed>,
        invokeResult: Boolean
    ): Boolean {
        nativeUnifiedADData?.let { data ->
            if (mediaLoaderParams.tacticsType == "Bidding") {
                slotConfig.insertBiddingPrice(mediaId, data.ecpm)
                // Registers the ad's parameters under mediaId; destroy removes them again.
                YLHCommonHelper.checkMediaParams(mediaId, data)
                MediaPrivateLogger.i(
                    classTarget,
                    "广点通Draw信息流Bidding广告位价格为: SlotKey=${slotConfig.key}, Price=${data.ecpm}"
                )
                // A zero price counts as a loss even when the floor is zero.
                if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                    // mediaBiddingFailed notifies whichever ad the field holds. The field is
                    // therefore pointed at the checked ad for the call and then restored, so an
                    // extra ad bound for the cache gets its own loss notice without replacing the
                    // served ad.
                    val heldData = this.nativeUnifiedADData
                    this.nativeUnifiedADData = data
                    this.mediaBiddingFailed(
                        BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.FloorPrice,
                            mediaLoaderParams.biddingMinimumPrice,
                            ""
                        )
                    )
                    this.nativeUnifiedADData = heldData
                    // Ads meant for the cache are checked with invokeResult false. A cached ad
                    // below the floor is then dropped and released: no failure result is sent.
                    if (!invokeResult) {
                        data.destroy()
                    }
                    if (invokeResult) {
                        slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                            40004,
                            "Bidding广告价格未超过底价: Price=${data.ecpm}"
                        )
                        mediaRequestParams.requestResultWrapper.invoke(
                            MediaResultProxy(
                                null,
                                40004,
                                "Bidding广告价格未超过底价: Price=${data.ecpm}"
                            )
                        )
                        // On the served path, the field already holds this same ad, so destroy
                        // releases it together with the object's state.
                        destroy()
                    }
                    return false
                }
            }
            return true
        }
        // A null ad is reported with code 40005 only when invokeResult is true; otherwise the
        // method just returns false.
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
        return false
    }

    /**
     * Final step of a successful request. It stamps the response time on the monotonic clock, logs
     * success, and hands this wrapper object, not the raw SDK ad, to the caller.
     */
    private fun handleMaterialResult(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        mediaResponseTime = SystemClock.elapsedRealtime()
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper.invoke(
            MediaResultProxy(this)
        )
    }

    /**
     * Works on the held ad and on videoMediaView, so it needs a successful request first. The
     * steps run in order: find or build the NativeAdContainer, attach the event listener, bind the
     * ad to the views, then for video ads move the MediaView into mediaView and bind playback.
     */
    private fun handleRegisterMaterialInteraction(
        viewContainer: ViewGroup,
        mediaView: FrameLayout?,
        clickViews: List<View>,
        creativeViews: List<View>
    ) {
        // If the container has no ViewGroup parent, nativeAdContainer keeps its earlier value,
        // which is null on first use, and bindAdToView receives that value.
        val viewParent = viewContainer.parent
        if (viewParent != null && viewParent is ViewGroup) {
            if (viewParent is NativeAdContainer) {
                nativeAdContainer = viewParent
            } else {
                // Wrap the container in a NativeAdContainer at its original position
                val index = viewParent.indexOfChild(viewContainer)
                val layoutParams = viewContainer.layoutParams
                // A view can have only one parent, so the container must be detached before it is
                // added to the wrapper.
                viewParent.removeView(viewContainer)
                nativeAdContainer = NativeAdContainer(viewContainer.context)
                nativeAdContainer?.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                nativeAdContainer?.addView(viewContainer, layoutParams)
                // The wrapper takes the container's old index and layout params, so the sibling
                // order is kept. Example: a container at index 2 of a LinearLayout ends up inside
                // a wrapper that sits at index 2.
                viewParent.addView(nativeAdContainer, index, layoutParams)
            }
        }
        nativeUnifiedADData?.setNativeAdEventListener(object : NativeADEventListener {

            // Every click runs the click listener and the info toast helper. The click report is
            // sent only when checkClickReportState allows it.
            override fun onADClicked() {
                MediaPrivateLogger.i(classTarget, "优量汇Draw信息流广告点击")
                invokeMediaClickListener()
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "click",
                        slotConfig,
                        mediaLoaderParams
                    )
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click",
                    slotConfig,
                    mediaLoaderParams
                )
            }

            // Errors are only logged and reported as slot exceptions. When the SDK passes no error
            // object, the code -1 and an empty message are used.
            override fun onADError(adError: AdError?) {
                MediaPrivateLogger.e(
                    classTarget,
                    "优量汇Draw信息流广告异常: code=${adError?.errorCode ?: -1}, message=${adError?.errorMsg ?: ""}"
                )
                MediaReportHelper.reportSlotException(
                    slotConfig, mediaLoaderParams,
                    adError?.errorCode ?: -1,
                    adError?.errorMsg ?: ""
                )
            }

            // Same pattern as clicks: the show listener runs on every exposure, while the show
            // report depends on checkShowReportState.
            override fun onADExposed() {
                MediaPrivateLogger.i(classTarget, "优量汇Draw信息流广告展示")
                invokeMediaShowListener()
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "show",
                        slotConfig,
                        mediaLoaderParams
                    )
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show",
                    slotConfig,
                    mediaLoaderParams
                )
            }

            override fun onADStatusChanged() {
                MediaPrivateLogger.i(classTarget, "优量汇Draw信息流广告APK数据更新状态回调")
            }

        })
        nativeUnifiedADData?.bindAdToView(
            viewContainer.context,
            nativeAdContainer,
            FrameLayout.LayoutParams(0, 0),
            clickViews,
            creativeViews
        )
        // Clears whatever parent the MediaView had from an earlier registration, because addView
        // below fails for a view that still has a parent. This also removes any sibling views in
        // that old parent.
        if (videoMediaView?.parent != null &&
            videoMediaView?.parent is ViewGroup
        ) {
            (videoMediaView?.parent as ViewGroup?)?.removeAllViews()
        }
        // Pattern type 2 is a video ad
        if (nativeUnifiedADData?.adPatternType == 2) {
            // When no mediaView is supplied, a video ad gets no MediaView and no playback binding.
            mediaView?.let { container ->
                container.removeAllViews()
                container.addView(videoMediaView)
                insertMaterialVideoView()
            }
        }
    }

    /**
     * Binds playback to videoMediaView and forwards the SDK video events to
     * mediaVideoPlayListener. Start and resume both map to videoPlayStart, pause and stop both map
     * to videoPlayStop, and loading, completion and error are forwarded as well. It does nothing
     * if no request has created a MediaView.
     */
    private fun insertMaterialVideoView() {
        videoMediaView?.let { videoView ->
            nativeUnifiedADData?.setVideoMute(slotRequestParams?.videoMutePlay ?: false)
            nativeUnifiedADData?.bindMediaView(
                videoView,
                loadMaterialVideoOption(),
                object : NativeADMediaListener {

                    override fun onVideoClicked() {
                        MediaPrivateLogger.e(classTarget, "优量汇Draw信息流广告视频点击")
                    }

                    override fun onVideoCompleted() {
                        MediaPrivateLogger.e(classTarget, "优量汇Draw信息流广告视频播放完成")
                        mediaVideoPlayListener?.videoPlayCompleted()
                    }

                    override fun onVideoError(adError: AdError?) {
                        MediaPrivateLogger.e(
                            classTarget,
                            "优量汇Draw信息流广告频播放错误: Code=${adError?.errorCode ?: -1}, message=${adError?.errorMsg ?: ""}"
                        )
                        mediaVideoPlayListener?.videoPlayError()
                        // Playback errors are also reported as slot exceptions, with -1 when the
                        // SDK gives no error object.
                        MediaReportHelper.reportSlotException(
                            slotConfig,
                            mediaLoaderParams,
                            adError?.errorCode ?: -1,
                            adError?.errorMsg ?: ""
                        )
                    }

                    override fun onVideoInit() {
                        MediaPrivateLogger.e(classTarget, "优量汇Draw信息流广告视频组件初始化")
                    }

                    override fun onVideoLoaded(videoDuration: Int) {
                        MediaPrivateLogger.e(
                            classTarget,
                            "优量汇Draw信息流广告视频加载完成: Duration=$videoDuration"
                        )
                    }

                    override fun onVideoLoading() {
                        MediaPrivateLogger.e(classTarget, "优量汇Draw信息流广告视频开始加载")
                        mediaVideoPlayListener?.videoPlayLoading()
                    }

                    override fun onVideoPause() {
                        MediaPrivateLogger.e(classTarget, "优量汇Draw信息流广告视频暂停播放")
                        mediaVideoPlayListener?.videoPlayStop()
                    }

                    override fun onVideoReady() {
                        MediaPrivateLogger.e(classTarget, "优量汇Draw信息流广告视频组件准备完成")
                    }

                    override fun onVideoResume() {
                        MediaPrivateLogger.e(classTarget, "优量汇Draw信息流广告视频继续播放")
                        mediaVideoPlayListener?.videoPlayStart()
                    }

                    override fun onVideoStart() {
                        MediaPrivateLogger.e(classTarget, "优量汇Draw信息流广告视频开始播放")
                        mediaVideoPlayListener?.videoPlayStart()
                    }

                    override fun onVideoStop() {
                        MediaPrivateLogger.e(classTarget, "优量汇Draw信息流广告视频播放停止")
                        mediaVideoPlayListener?.videoPlayStop()
                    }

                })
        }
    }

    /**
     * Built fresh on every bind from slotRequestParams. A null videoAutoPlay, or any value other
     * than the two named ones, falls to policy 1.
     */
    private fun loadMaterialVideoOption(): VideoOption {
        val videoOptionBuilder = VideoOption.Builder()
        // Auto play policy: 0 = WIFI only, 1 = always, 2 = never
        videoOptionBuilder.setAutoPlayPolicy(
            when (slotRequestParams?.videoAutoPlay) {
                "WIFI" -> 0
                "NEVER" -> 2
                else -> 1
            }
        )
        videoOptionBuilder.setAutoPlayMuted(slotRequestParams?.videoMutePlay ?: false)
        videoOptionBuilder.setNeedCoverImage(true)
        videoOptionBuilder.setNeedProgressBar(true)
        videoOptionBuilder.setEnableUserControl(false)
        return videoOptionBuilder.build()
    }

    /**
     * Serves from the per-slot cache when its head is still valid; otherwise it loads a batch from
     * the SDK. Every outcome reaches the caller through requestResultWrapper, either as this
     * object or as a null result with an error code.
     */
    private fun requestMaterialMedia(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        // The MediaView is made before the cache check, so cached and freshly loaded ads can both
        // use it for video.
        videoMediaView = MediaView(mediaRequestParams.activity)
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        if (!YLHMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId].isNullOrEmpty()) {
            MediaPrivateLogger.e(
                classTarget,
                "优量汇Draw信息流广告缓存池不为空: SlotKey=${slotConfig.key}, CacheSize=${
                    YLHMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId]?.size
                }"
            )
            // poll removes the head, so a cached ad is served at most once. An invalid head is not
            // put back, and the code goes on to a network load.
            nativeUnifiedADData =
                YLHMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId]?.poll()
            if (nativeUnifiedADData?.isValid == true) {
                MediaPrivateLogger.e(
                    classTarget,
                    "从优量汇Draw信息流广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}"
                )
                if (checkMaterialResult(nativeUnifiedADData, mediaRequestParams, true)) {
                    handleMaterialResult(mediaRequestParams)
                }
                // Returns after either check outcome, because a failed check has already reported
                // to the caller.
                return
            }
        }
        MediaPrivateLogger.e(
            classTarget,
            "未从优量汇Draw信息流广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}"
        )
        // The request count is raised to at least 1. Example: slotMediaRequestCount 3 asks for up
        // to three ads; the first is served, and up to two that pass the check go to the cache.
        NativeUnifiedAD(
            mediaRequestParams.activity,
            slotConfig.slotId,
            object : NativeADUnifiedListener {

                override fun onADLoaded(nativeUnifiedADDataList: MutableList<NativeUnifiedADData>?) {
                    nativeUnifiedADDataList?.let { listMaterial ->
                        if (listMaterial.isNotEmpty()) {
                            // Every ad after the first one is kept in the cache for later requests
                            listMaterial.forEachIndexed { index, adMaterial ->
                                if (index >= 1) {
                                    // Extra ads are checked with invokeResult false, so an extra
                                    // ad below the floor gets a loss notice and is released
                                    // without affecting the served request.
                                    if (checkMaterialResult(adMaterial, mediaRequestParams, false)) {
                                        // The queue for a slot is created with the first extra ad
                                        // and reused afterwards. It is keyed by slotId in a map
                                        // held by YLHMediaCacheHelper, so later requests for the
                                        // same slot id draw from it.
                                        if (YLHMediaCacheHelper.drawFeedMediaCache.containsKey(
                                                slotConfig.slotId
                                            )) {
                                            YLHMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId]?.offer(
                                                adMaterial
                                            )
                                        } else {
                                            YLHMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId] =
                                                ConcurrentLinkedQueue<NativeUnifiedADData>().apply {
                                                    offer(adMaterial)
                                                }
                                        }
                                    }
                                }
                            }
                            // Extra ads are cached before the first ad is checked, so they stay
                            // cached even if the first ad fails its check.
                            nativeUnifiedADData = listMaterial.first()
                            if (checkMaterialResult(nativeUnifiedADData, mediaRequestParams, true)) {
                                handleMaterialResult(mediaRequestParams)
                            }
                            return
                        }
                    }
                    // Reached for a null or empty list. It reports 40003, sends a RequestError
                    // loss notice in bidding mode, and destroys this object.
                    MediaPrivateLogger.e(
                        classTarget,
                        "优量汇Draw信息流广告请求返回空列表: SlotKey=${slotConfig.key}"
                    )
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40003,
                        "优量汇Draw信息流广告请求返回空列表"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40003,
                            "优量汇Draw信息流广告请求返回空列表"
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

                // A load failure passes the SDK's code and message through, using -1 and an empty
                // message when no error object is given.
                override fun onNoAD(adError: AdError?) {
                    MediaPrivateLogger.e(
                        classTarget,
                        "优量汇Draw信息流广告请求失败: Code=${adError?.errorCode ?: -1}, Message=${adError?.errorMsg ?: ""}"
                    )
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        adError?.errorCode ?: -1,
                        adError?.errorMsg
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            adError?.errorCode ?: -1,
                            adError?.errorMsg ?: ""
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

            }
        ).loadData(mediaLoaderParams.slotMediaRequestCount.coerceAtLeast(1))
    }


    /**
     * Usable only while an ad is held, its show has not been reported, the SDK still marks it
     * valid, and checkMediaTimeout is false.
     */
    override fun checkMediaValidity(): Boolean {
        return nativeUnifiedADData != null && !reportShowed && nativeUnifiedADData?.isValid == true && !checkMediaTimeout()
    }

    /**
     * super.destroy runs first. Then the SDK object is released and the field cleared, so later
     * getters return their defaults. Last, the parameters registered in checkMaterialResult under
     * mediaId are removed.
     */
    override fun destroy() {
        super.destroy()
        nativeUnifiedADData?.destroy()
        nativeUnifiedADData = null
        YLHCommonHelper.removeMediaParams(mediaId)
    }

    /**
     * Falls back to a fixed label when no ad is held or the ad has no button text.
     */
    override fun getActionText(): String {
        return nativeUnifiedADData?.buttonText ?: "查看详情"
    }

    /**
     * The app info getters read appMiitInfo and return an empty string when the ad or its app info
     * is absent.
     */
    override fun getAppName(): String {
        return nativeUnifiedADData?.appMiitInfo?.appName ?: ""
    }

    override fun getDescription(): String {
        return nativeUnifiedADData?.desc ?: ""
    }

    override fun getFunctionDescLink(): String {
        return nativeUnifiedADData?.appMiitInfo?.descriptionUrl ?: ""
    }

    override fun getIcon(): String {
        return nativeUnifiedADData?.iconUrl ?: ""
    }

    override fun getImage(): String {
        return nativeUnifiedADData?.imgUrl ?: ""
    }

    @Suppress("UNCHECKED_CAST")
    override fun getImages(): ArrayList<String>? {
        // Returns the SDK's own list through a cast, not a copy, or null when no ad is held.
        return nativeUnifiedADData?.imgList as ArrayList<String>?
    }

    /**
     * Download is reported only when the held ad says it is an app ad; a missing ad gives
     * ACTION_UNKNOWN.
     */
    override fun getMediaActionType(): VortexMediaActionType {
        return if (nativeUnifiedADData != null && nativeUnifiedADData?.isAppAd == true) {
            VortexMediaActionType.ACTION_DOWNLOAD
        } else {
            VortexMediaActionType.ACTION_UNKNOWN
        }
    }

    override fun getMediaDisplayType(): VortexMediaDisplayType {
        // Pattern types 1 to 4 map to small picture, video, picture group and large picture. Any
        // other value, including no ad, gives TYPE_NORMAL.
        return when (nativeUnifiedADData?.adPatternType) {
            1 -> {
                VortexMediaDisplayType.TYPE_SMALL_PICTURE
            }
            2 -> {
                VortexMediaDisplayType.TYPE_VIDEO
            }
            3 -> {
                VortexMediaDisplayType.TYPE_GROUP_PICTURES
            }
            4 -> {
                VortexMediaDisplayType.TYPE_LARGE_PICTURE
            }
            else -> {
                VortexMediaDisplayType.TYPE_NORMAL
            }
        }
    }

    /**
     * The size is not taken from the ad: width and height are always 0.
     */
    override fun getMediaHeight(): Int {
        return 0
    }


    override fun getMediaReadType(): VortexMediaReadType {
        return VortexMediaReadType.TYPE_MATERIAL
    }

    override fun getMediaWidth(): Int {
        return 0
    }

    override fun getOriginalObject(): Any? {
        // The raw SDK object is exposed only for the DrawFeedMaterial show type, which is also the
        // only type requestMediaDrawFeed loads.
        return if (slotConfig.slotShowType == "DrawFeedMaterial") {
            nativeUnifiedADData
        } else {
            null
        }
    }

    override fun getPackageName(): String {
        return ""
    }

    override fun getPermissionLink(): String {
        return nativeUnifiedADData?.appMiitInfo?.permissionsUrl ?: ""
    }


    override fun getPrivacyLink(): String {
        return nativeUnifiedADData?.appMiitInfo?.privacyAgreement ?: ""
    }

    override fun getPublisher(): String {
        return nativeUnifiedADData?.appMiitInfo?.authorName ?: ""
    }


    override fun getTitle(): String {
        return nativeUnifiedADData?.title ?: ""
    }

    override fun getVersionName(): String {
        return nativeUnifiedADData?.appMiitInfo?.versionName ?: ""
    }

    override fun insertMediaDownloadListener(vortexMediaDownloadListener: VortexMediaDownloadListener) {
        mediaDownloadListener = vortexMediaDownloadListener
    }

    override fun insertMediaVideoPlayListener(vortexMediaVideoPlayListener: VortexMediaVideoPlayListener) {
        mediaVideoPlayListener = vortexMediaVideoPlayListener
    }

    override fun loadMediaExtraInfo(): Map<String, Any>? {
        return nativeUnifiedADData?.extraInfo
    }

    /**
     * Sends a loss notice to the held ad, in bidding mode only. A winner from another platform has
     * its price raised by the premium ratio. Example: with a ratio of 0.1, a successPrice of 1000
     * from another platform is sent as 1100, while a 1000 from a "YLH" winner is sent unchanged.
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val insertMap: MutableMap<String, Any> = HashMap()
            // toInt truncates toward zero, so 999 with a ratio of 0.1 gives 1098, not 1099.
            val realSuccessPrice: Int =
                if (biddingFailedData.successPlatform == "YLH") {
                    biddingFailedData.successPrice
                } else {
                    (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
                }
            insertMap["winPrice"] = realSuccessPrice
            // failedType picks adnId 1 to 4; any other type leaves the adnId key out of the map.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToOwnSlot -> {
                    insertMap["adnId"] = 1
                }
                BiddingFailedType.LossToOtherPartner -> {
                    insertMap["adnId"] = 2
                }
                BiddingFailedType.LossToADX -> {
                    insertMap["adnId"] = 3
                }
                BiddingFailedType.LossToOwnBidding -> {
                    insertMap["adnId"] = 4
                }
                else -> {
                }
            }
            when (biddingFailedData.failedReason) {
                // LowPrice and FloorPrice share lossReason 1; any reason not listed here falls to
                // 10001.
                BiddingFailedReason.LowPrice, BiddingFailedReason.FloorPrice -> {
                    insertMap["lossReason"] = 1
                }
                BiddingFailedReason.RequestError -> {
                    insertMap["lossReason"] = 2
                }
                BiddingFailedReason.NoCompetition -> {
                    insertMap["lossReason"] = 101
                }
                else -> {
                    insertMap["lossReason"] = 10001
                }
            }
            MediaPrivateLogger.e(
                classTarget,
                "上报广点通Draw信息流Bidding广告竞价失败: SlotKey=${slotConfig.key}, Price=$price, WinPrice=$realSuccessPrice"
            )
            // Goes to whatever ad the field holds at call time, which checkMaterialResult swaps in
            // for cache candidates.
            nativeUnifiedADData?.sendLossNotification(insertMap)
        }
    }

    /**
     * Sends a win notice in bidding mode, with price as the expected cost and the highest losing
     * price. A loser from another platform is lifted to at least price reduced by the premium
     * ratio. Example: with price 1000 and a ratio of 0.1, a rival at 800 is reported as 900, a
     * rival at 950 stays 950, and a "YLH" loser is sent unchanged.
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val insertMap: MutableMap<String, Any> = HashMap()
            val realFailedPrice: Int = if (biddingSuccessData.failedPlatform == "YLH") {
                biddingSuccessData.failedPrice
            } else {
                biddingSuccessData.failedPrice.coerceAtLeast((price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt())
            }
            insertMap["expectCostPrice"] = price
            insertMap["highestLossPrice"] = realFailedPrice
            MediaPrivateLogger.e(
                classTarget,
                "上报广点通Draw信息流Bidding广告竞价成功: SlotKey=${slotConfig.key}, Price=$price, LossPrice=$realFailedPrice"
            )
            nativeUnifiedADData?.sendWinNotification(insertMap)
        }
    }

    override fun registerMaterialInteraction(
        viewContainer: ViewGroup,
        mediaView: FrameLayout?,
        clickViews: List<View>,
        creativeViews: List<View>
    ) {
        // Ignored when no ad is held, for example before a successful request or after destroy.
        if (nativeUnifiedADData != null) {
            handleRegisterMaterialInteraction(
                viewContainer, mediaView, clickViews, creativeViews
            )
        }
    }

    /**
     * Template rendering is not handled here; the call only logs an error.
     */
    override fun registerTemplateInteraction(viewGroup: ViewGroup) {
        MediaPrivateLogger.e(
            classTarget,
            "优量汇Draw信息流广告不支持模板渲染，请调用 registerViewForInteraction 方法来处理广告展示！"
        )
    }

    /**
     * Entry point for a load. slotRequestParams is stored first because the video option and the
     * mute setting read it later. Only DrawFeedMaterial is loaded; any other show type fails with
     * 40002, is reported as a slot exception, and destroys this object.
     */
    fun requestMediaDrawFeed(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        slotRequestParams = mediaRequestParams.slotRequestParams
        when (slotConfig.slotShowType) {
            "DrawFeedMaterial" -> {
                requestMaterialMedia(mediaRequestParams)
            }
            else -> {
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
    }

    override fun resume() {
        // Resumes video playback on the held ad; it has no effect when no ad is held.
        nativeUnifiedADData?.resumeVideo()
    }


    override fun show(activity: Activity) {
    }

}
