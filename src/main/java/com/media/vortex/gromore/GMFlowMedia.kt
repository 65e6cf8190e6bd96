/*
 * Wraps one feed ad loaded through the TTAdSdk mediation layer as a list-flow media item for the
 * host framework. requestMediaFlow builds the ad slot and mediation options and starts the load.
 * It keeps the first returned TTFeedAd in feedAd and sets up an optional flow task. Material ads
 * report success at once, while express ads render first and report from the render callbacks.
 * Callers then attach views through registerMaterialInteraction or registerTemplateInteraction,
 * whose show and click callbacks drive the listeners, action reports and a background parse of the
 * ad into the shared mediaParserParams map. Most getters read straight off feedAd with null or
 * empty fallbacks, and destroy releases the ad, its views, listeners, task and cache entry.
 */
package com.media.vortex.gromore

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.media.vortex.basic.activity.flow.MediaFlowActivity
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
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
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.runBackgroundThread
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaPackageHelper
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.helper.view.MediaViewHelper
import com.media.vortex.basic.manager.parse.MediaParserReport
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.flow.MediaFlowProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.gromore.helper.GMCommonHelper
import com.media.vortex.gromore.parse.GMParserConstants
import com.media.vortex.gromore.parse.GMParserFlow
import com.media.vortex.gromore.util.transformRequestInformation
import com.media.vortex.gromore.util.transformShowInformation
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * Holds at most one TTFeedAd at a time. feedAd is set only in onFeedAdLoad and cleared in destroy,
 * so every member here reads it through safe calls and falls back when it is null.
 */
class GMFlowMedia(override val slotConfig: MediaSlotConfig, override var mediaLoaderParams: MediaLoaderParams) :
    MediaFlowProxy(slotConfig) {

    /**
     * Log tag passed to every MediaPrivateLogger call in this class.
     */
    internal val classTarget = GMFlowMedia::class.java.simpleName

    override val platform = "GM"

    @get:Keep
    var vortexFlowMediaTask: VortexFlowMediaTask? = null

    /**
     * True only when the task came ready-made from the ad's extras. While it is true,
     * registerMaterialInteraction skips the interaction-status listener and the task click hook,
     * because those only drive a locally built task.
     */
    var includeFlowMediaTask = false

    /**
     * The first ad from the load callback. It stays null until then and again after destroy.
     */
    internal var feedAd: TTFeedAd? = null
    /**
     * Lazy, so the listener is only created once a download-type ad registers views. Both register
     * methods then reuse the same instance.
     */
    private val downloadListener: TTAppDownloadListener by lazy { GMFlowMediaDownloadListener(this) }

    private var clickViewRect: Rect? = null
    /**
     * Kept so destroy can detach the video view from whatever parent registerMaterialInteraction
     * placed it in.
     */
    private var mediaVideoView: View? = null

    /**
     * Forwards the mediation manager's bestEcpm to transformRequestInformation under slot type
     * "ListFlow", along with the ad's extras. Nothing happens if feedAd, its manager or bestEcpm
     * is null. Both success paths call this just before the request result is delivered.
     */
    private fun checkGroMoreFlowMediaPrice() {
        feedAd?.mediationManager?.bestEcpm?.let { ecpm ->
            transformRequestInformation(slotConfig, "ListFlow", mediaId, ecpm, feedAd?.mediaExtraInfo)
        }
    }

    /**
     * Fills in the action type only when the parser left it as "UNKNOWN". The package name is read
     * from the ad extras under "pk" for platform BQT and under "ad_package_name" for any other
     * platform. For example, with BQT, pk="a.b" and a.b installed, the map gets
     * media_app_package=a.b and media_action_type=DEEPLINK. A missing or empty package leaves the
     * map untouched.
     */
    private fun checkParseMediaResult() {
        if (mediaParserParams["media_action_type"] == "UNKNOWN") {
            val targetPackageName = if (slotConfig.actualSlotPlatform == "BQT") {
                feedAd?.mediaExtraInfo?.get("pk") as? String
            } else {
                feedAd?.mediaExtraInfo?.get("ad_package_name") as? String
            }
            if (!targetPackageName.isNullOrEmpty()) {
                mediaParserParams["media_app_package"] = targetPackageName
                // An installed package means the ad can open the app directly, so DEEPLINK;
                // otherwise it becomes DOWNLOAD.
                if (MediaPackageHelper.checkApplicationInstalled(targetPackageName)) {
                    mediaParserParams["media_action_type"] = "DEEPLINK"
                } else {
                    mediaParserParams["media_action_type"] = "DOWNLOAD"
                }
                // Both branches end with parser_platform equal to actualSlotPlatform, whether the
                // key was absent or held a different platform.
                if (mediaParserParams.containsKey("parser_platform")) {
                    if (mediaParserParams.getOrDefault("parser_platform", "") as String != slotConfig.actualSlotPlatform) {
                        mediaParserParams["parser_platform"] = slotConfig.actualSlotPlatform
                    }
                } else {
                    mediaParserParams["parser_platform"] = slotConfig.actualSlotPlatform
                }
            }
        }
    }

    /**
     * Registers a VideoAdListener that forwards SDK video events to mediaVideoPlayListener. The
     * listener is read at each callback, so one set after registration still receives events. Both
     * register methods call this, but only for image modes 5 and 15.
     */
    private fun handelFlowVideoView() {
        feedAd?.setVideoAdListener(object : TTFeedAd.VideoAdListener {
            override fun onProgressUpdate(current: Long, duration: Long) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告视频播放进度: Duration=$duration, Current=$current"
                )
                // Remaining time is the absolute gap between duration and current divided by 1000
                // and truncated to Int. For example, duration 30000 and current 12500 give 17500,
                // which becomes 17.
                mediaVideoPlayListener?.videoPlayCountDown((abs(duration - current) / 1000).toInt())
            }

            override fun onVideoAdComplete(ad: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告视频播放完成"
                )
                mediaVideoPlayListener?.videoPlayCompleted()
            }

            // Resuming is reported the same way as a fresh start.
            override fun onVideoAdContinuePlay(ad: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告视频继续播放"
                )
                mediaVideoPlayListener?.videoPlayStart()
            }

            override fun onVideoAdPaused(ad: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告视频暂停播放"
                )
                mediaVideoPlayListener?.videoPlayStop()
            }

            override fun onVideoAdStartPlay(ad: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告视频开始播放"
                )
                mediaVideoPlayListener?.videoPlayStart()
            }

            // Besides notifying the play listener, the failure is reported as a slot exception
            // with code 40007 and the SDK's code and extra in the message.
            override fun onVideoError(code: Int, extra: Int) {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMore信息流广告视频加载失败: Code=$code, Extra=$extra"
                )
                mediaVideoPlayListener?.videoPlayError()
                MediaReportHelper.reportSlotException(
                    slotConfig,
                    mediaLoaderParams,
                    40007,
                    "GroMore信息流广告视频播放异常: Code=$code, Extra=$extra"
                )
            }

            // Only logged; no listener event is sent for a finished video load.
            override fun onVideoLoad(ad: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告视频加载成功"
                )
            }
        })
    }

    /**
     * Routes a freshly loaded ad to one of three outcomes. Express ads hand the result off to the
     * render callbacks via insertTemplateListener and return early. Material ads stamp the
     * response time, report the price, log success and deliver this wrapper right away. A missing
     * mediation manager fails the request with code 40003 and destroys the wrapper.
     */
    private fun handleFlowResult(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        MediaPrivateLogger.e(
            classTarget,
            "处理GroMore信息流广告结果: HashCode=${feedAd?.hashCode() ?: 0}"
        )
        // Set before any branch so the SDK has the request's activity for download-type ads on
        // every path.
        feedAd?.setActivityForDownloadApp(mediaRequestParams.activity)
        if (feedAd?.mediationManager != null) {
            if (feedAd?.mediationManager?.isExpress == true) {
                // The request stays pending until onRenderSuccess or onRenderFail fires, so the
                // caller receives exactly one result on this path too.
                insertTemplateListener(mediaRequestParams)
                return
            }
            // Stamped at the moment the ad becomes usable; onRenderSuccess does the same for
            // express ads.
            mediaResponseTime = SystemClock.elapsedRealtime()
            checkGroMoreFlowMediaPrice()
            slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
            mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this))
        } else {
            MediaPrivateLogger.e(
                classTarget,
                "GroMore信息流广告结果异常，MediationManager为空: SlotKey=${slotConfig.key}"
            )
            val requestErrorCode = 40003
            val requestErrorMessage = "GroMore信息流广告结果异常，MediationManager为空"
            slotConfig.mediaSlotLog?.insertSlotRequestFailed(requestErrorCode, requestErrorMessage)
            mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, requestErrorCode, requestErrorMessage))
            // Destroyed after the failure is delivered, so the caller only ever holds a null proxy
            // and the ad is released.
            destroy()
        }
    }

    /**
     * Turns the parse output into VortexImproveParams, copying each field only when its key is
     * present. slotType is always "ListFlow", and media_cpm is read as an Int. The result is
     * stored on this wrapper and sent to the status listener with parse_result=true. When the
     * action type is still UNKNOWN, platforms listed in customPlatform get no notification at all,
     * while every other platform gets parse_result=false.
     */
    private fun handleParseMediaComplete() {
        MediaPrivateLogger.i(
            classTarget,
            "处理GroMore信息流广告解析完成: ${mediaParserParams.toJson()}"
        )
        if (mediaParserParams["media_action_type"] != "UNKNOWN") {
            val mediaImproveParams = VortexImproveParams()
            if (mediaParserParams.containsKey("media_app_name")) {
                mediaImproveParams.appName = mediaParserParams.getOrDefault("media_app_name", "") as String
            }
            if (mediaParserParams.containsKey("media_app_icon")) {
                mediaImproveParams.appIcon = mediaParserParams.getOrDefault("media_app_icon", "") as String
            }
            if (mediaParserParams.containsKey("media_app_package")) {
                mediaImproveParams.appPackage = mediaParserParams.getOrDefault("media_app_package", "") as String
            }
            if (mediaParserParams.containsKey("media_action_type")) {
                mediaImproveParams.actionType = mediaParserParams.getOrDefault("media_action_type", "") as String
            }
            if (mediaParserParams.containsKey("media_slot_platform")) {
                mediaImproveParams.slotPlatform = mediaParserParams.getOrDefault("media_slot_platform", "") as String
            }
            mediaImproveParams.slotType = "ListFlow"
            if (mediaParserParams.containsKey("media_cpm")) {
                mediaImproveParams.slotPrice = mediaParserParams.getOrDefault("media_cpm", 0) as Int
            }
            // Qualified with this@GMFlowMedia because the local val has the same name as the
            // inherited property.
            this@GMFlowMedia.mediaImproveParams = mediaImproveParams
            invokeMediaStatusListener(
                hashMapOf(
                    "parse_result" to true,
                    "parse_params" to mediaImproveParams
                )
            )
        } else if (!GMParserConstants.customPlatform.contains(slotConfig.actualSlotPlatform)) {
            invokeMediaStatusListener(hashMapOf("parse_result" to false))
        }
    }

    /**
     * Runs the ad parse off the main thread. Supported platforms are parsed by GMParserFlow into
     * mediaParserParams and then corrected by checkParseMediaResult. Unsupported platforms are
     * marked UNKNOWN and Ignored, together with the SDK plugin version. Completion, optional price
     * verification and the show report follow in that order, so the show report carries the parsed
     * fields. The only callers are the show callbacks, and only when checkShowReportState allows
     * the report.
     */
    private fun handleParseMediaParams() {
        MediaPrivateLogger.e(
            classTarget,
            "处理GroMore信息流广告解析: SlotId=${slotConfig.slotId}, SlotPlatform=${slotConfig.slotPlatform}, ActualSlotPlatform=${slotConfig.actualSlotPlatform}"
        )
        runBackgroundThread {
            if (GMParserConstants.supportedPlatforms.contains(slotConfig.actualSlotPlatform)) {
                GMParserFlow.handleParseFlow(feedAd, mediaParserParams)
                checkParseMediaResult()
            } else {
                mediaParserParams["media_action_type"] = "UNKNOWN"
                mediaParserParams["parser_plugin_version"] = TTAdSdk.getAdManager()?.pluginVersion ?: "UNKNOWN"
                mediaParserParams["parser_fail_type"] = "Ignored"
                mediaParserParams["parser_fail_reason"] = "暂未支持解析的广告平台: Platform=${slotConfig.actualSlotPlatform}"
            }
            handleParseMediaComplete()
            // A null showEcpm or manager counts as bidding type 0, which skips price verification.
            if ((feedAd?.mediationManager?.showEcpm?.reqBiddingType ?: 0) != 0) {
                MediaReportHelper.reportMediaPriceVerify(mediaParserParams)
            }
            reportParserMediaShow()
        }
    }

    /**
     * Does nothing for a null ad or when supportTask is off; both flags are loaded by
     * loadSupportTaskStatus before the request starts. A task stored under "vortex_flow_task" in
     * the ad extras is preferred. Otherwise a new task keyed by mediaId is built only if the ad
     * passes the interact check (interactTask on) or the availability check (interactTask off).
     */
    private fun initialFlowMediaTask(ad: TTFeedAd?) {
        if (ad == null) return
        if (!supportTask) return
        val flowMediaTask = ad.mediaExtraInfo["vortex_flow_task"] as? VortexFlowMediaTask
        if (flowMediaTask != null) {
            vortexFlowMediaTask = flowMediaTask
            includeFlowMediaTask = true
            MediaPrivateLogger.i(
                classTarget,
                "从GroMore广告扩展中获取到信息流任务: FlowMediaTask=$flowMediaTask"
            )
        } else {
            MediaPrivateLogger.i(
                classTarget,
                "未从GroMore广告扩展中获取到信息流任务，尝试检查广告参数是否符合任务要求"
            )
            // When the ad fails the check, vortexFlowMediaTask is left as it was and
            // includeFlowMediaTask is not changed.
            if (if (interactTask) !VortexMediaTaskHelper.checkFlowInteractTask(ad) else !VortexMediaTaskHelper.checkFlowTaskAvailable(ad)) return
            includeFlowMediaTask = false
            vortexFlowMediaTask = VortexFlowMediaTask(mediaId)
            // The local task is set up the same way it was checked: interact mode gets
            // initialInteract, otherwise initialize.
            if (interactTask) {
                vortexFlowMediaTask?.initialInteract(ad)
            } else {
                vortexFlowMediaTask?.initialize(ad)
            }
        }
    }

    override fun insertMediaDownloadListener(mediaDownloadListener: VortexMediaDownloadListener) {
        this.mediaDownloadListener = mediaDownloadListener
    }

    /**
     * registerMaterialInteraction only attaches the video reward countdown if this listener is
     * already set, so set it before registering views.
     */
    override fun insertMediaVideoPlayListener(mediaVideoPlayListener: VortexMediaVideoPlayListener) {
        this.mediaVideoPlayListener = mediaVideoPlayListener
    }

    /**
     * Used only for express ads. The render listener is attached before render() is called, so no
     * render callback can be missed. The request result is delivered from onRenderSuccess or
     * onRenderFail, never from here.
     */
    private fun insertTemplateListener(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        feedAd?.setExpressRenderListener(object : MediationExpressRenderListener {

            override fun onAdClick() {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告点击: HashCode=${feedAd?.hashCode() ?: 0}"
                )
                invokeMediaClickListener()
                // The click listener and the info toast run on every click. The click action
                // report and the parser click report only run when checkClickReportState allows
                // it.
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "click",
                        slotConfig,
                        mediaLoaderParams
                    )
                    reportParserMediaClick()
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click",
                    slotConfig,
                    mediaLoaderParams
                )
            }

            override fun onAdShow() {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告展示: HashCode=${feedAd?.hashCode() ?: 0}"
                )
                transformShowInformation(
                    slotConfig, "ListFlow", mediaId, feedAd?.mediationManager?.showEcpm, feedAd?.mediaExtraInfo
                )
                // Slot details are copied into the parser map only when the mediation layer
                // reported an actual slot id. They are added before the parse that
                // handleParseMediaParams starts below.
                if (slotConfig.actualSlotId.isNotEmpty()) {
                    mediaParserParams["media_cpm"] = slotConfig.actualSlotPrice
                    mediaParserParams["media_slot_id"] = slotConfig.actualSlotId
                    mediaParserParams["media_slot_type"] = slotConfig.slotType
                    mediaParserParams["media_slot_platform"] = slotConfig.actualSlotPlatform
                }
                invokeMediaShowListener()
                // The show report and ad parse are gated by checkShowReportState, while the show
                // listener and toast fire on every show callback.
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "show",
                        slotConfig,
                        mediaLoaderParams
                    )
                    handleParseMediaParams()
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show",
                    slotConfig,
                    mediaLoaderParams
                )
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMore信息流广告渲染失败"
                )
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, msg)
                // The SDK's code is passed through unchanged, and a null message becomes an empty
                // string before the wrapper is destroyed.
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, code, msg ?: ""))
                destroy()
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告渲染成功: Width=$width, Height=$height"
                )
                // Express ads count as loaded only once rendering succeeds, so the response time
                // and price are taken here rather than in handleFlowResult.
                mediaResponseTime = SystemClock.elapsedRealtime()
                checkGroMoreFlowMediaPrice()
                slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this@GMFlowMedia))
            }
        })
        feedAd?.render()
    }

    /**
     * Copies mediaParserParams before adding event_id and event_type, so those keys never leak
     * into the shared map. Nothing is sent while the map is still empty, for example on a click
     * that comes before any show-triggered parse.
     */
    private fun reportParserMediaClick() {
        runBackgroundThread {
            if (mediaParserParams.isNotEmpty()) {
                val clickParams = ConcurrentHashMap(mediaParserParams)
                clickParams["event_id"] = mediaId
                clickParams["event_type"] = "click"
                MediaParserReport.reportParserMediaParams(clickParams)
            }
        }
    }

    /**
     * Same copy-and-tag pattern as the click report, with event_type "show". It is called at the
     * end of the background parse, so the copy includes the parse results.
     */
    private fun reportParserMediaShow() {
        runBackgroundThread {
            if (mediaParserParams.isNotEmpty()) {
                val showParams = ConcurrentHashMap(mediaParserParams)
                showParams["event_id"] = mediaId
                showParams["event_type"] = "show"
                MediaParserReport.reportParserMediaParams(showParams)
            }
        }
    }

    /**
     * Validity depends on slotShowType. ListFlowMaterial needs a non-express ad and
     * ListFlowTemplate needs an express one. Both also require a ready ad that has not been shown
     * yet and has not timed out. Any other show type is invalid. For example, an express ad
     * checked under ListFlowMaterial returns false at the isExpress test.
     */
    override fun checkMediaValidity(): Boolean {
        when (slotConfig.slotShowType) {
            "ListFlowMaterial" -> {
                if (feedAd == null) return false
                if (feedAd?.mediationManager == null) return false
                if (feedAd?.mediationManager?.isExpress == true) return false
                if (feedAd?.mediationManager?.isReady == false) return false
                if (reportShowed) return false
                if (checkMediaTimeout()) return false
            }

            "ListFlowTemplate" -> {
                if (feedAd == null) return false
                if (feedAd?.mediationManager == null) return false
                if (feedAd?.mediationManager?.isExpress == false) return false
                if (feedAd?.mediationManager?.isReady == false) return false
                if (reportShowed) return false
                if (checkMediaTimeout()) return false
            }

            else -> return false
        }
        return true
    }

    /**
     * Calls super first, then clears the shared flowCache only when it still points at this
     * instance, so another ad's cache entry survives. It then destroys the SDK ad, detaches the
     * video view and drops the listeners and task. Finally it removes the params stored under
     * mediaId in GMCommonHelper. The request failure paths call this too.
     */
    override fun destroy() {
        super.destroy()
        if (GMCommonHelper.flowCache == this) {
            GMCommonHelper.flowCache = null
        }
        feedAd?.destroy()
        feedAd = null
        (mediaVideoView?.parent as? ViewGroup)?.removeView(mediaVideoView)
        mediaVideoView = null
        mediaDownloadListener = null
        mediaVideoPlayListener = null
        clickViewRect = null
        vortexFlowMediaTask?.destroy()
        vortexFlowMediaTask = null
        GMCommonHelper.removeMediaParams(mediaId)
    }

    // Interaction type 4 is an app download
    override fun getActionText() = if (feedAd?.interactionType == 4) "立即下载" else "查看详情"

    /**
     * Treats both a missing value and the literal string "null" from complianceInfo as absent and
     * returns null. The other compliance getters below follow the same rule.
     */
    override fun getAppName() = if (feedAd?.complianceInfo?.appName != null && feedAd?.complianceInfo?.appName != "null") feedAd?.complianceInfo?.appName else null

    override fun getDescription() = feedAd?.description ?: ""

    override fun getFunctionDescLink() = if (feedAd?.complianceInfo?.functionDescUrl != null && feedAd?.complianceInfo?.functionDescUrl != "null") feedAd?.complianceInfo?.functionDescUrl else null

    override fun getIcon() = feedAd?.icon?.imageUrl ?: ""

    /**
     * Uses the first image's URL, falling back to the icon URL when the image list is null or
     * empty. The result is an empty string when both are missing.
     */
    override fun getImage() = if (!feedAd?.imageList.isNullOrEmpty()) feedAd?.imageList?.first()?.imageUrl ?: "" else feedAd?.icon?.imageUrl ?: ""

    /**
     * Returns the image URLs in list order; the list is empty when the ad or its image list is
     * null.
     */
    override fun getImages(): ArrayList<String> {
        val mediaImages = arrayListOf<String>()
        feedAd?.imageList?.forEach { image ->
            mediaImages.add(image.imageUrl)
        }
        return mediaImages
    }

    /**
     * Interaction types 2 and 3 both map to ACTION_INFO, and a null ad or any unlisted value gives
     * ACTION_UNKNOWN.
     */
    override fun getMediaActionType() = when (feedAd?.interactionType) {
        2 -> VortexMediaActionType.ACTION_INFO
        4 -> VortexMediaActionType.ACTION_DOWNLOAD
        5 -> VortexMediaActionType.ACTION_CALL_PHONE
        3 -> VortexMediaActionType.ACTION_INFO
        else -> VortexMediaActionType.ACTION_UNKNOWN
    }

    /**
     * Modes 5 and 15 both map to video, matching the checks in the register methods. A null ad or
     * any unlisted mode falls back to TYPE_NORMAL.
     */
    override fun getMediaDisplayType() = when (feedAd?.imageMode) {
        3 -> VortexMediaDisplayType.TYPE_LARGE_PICTURE
        2 -> VortexMediaDisplayType.TYPE_SMALL_PICTURE
        4 -> VortexMediaDisplayType.TYPE_GROUP_PICTURES
        166 -> VortexMediaDisplayType.TYPE_LIVE
        15, 5 -> VortexMediaDisplayType.TYPE_VIDEO
        else -> VortexMediaDisplayType.TYPE_NORMAL
    }

    override fun getMediaHeight() = feedAd?.adViewHeight ?: 0

    /**
     * Without a mediation manager the render type cannot be told, so it is UNKNOWN rather than
     * material.
     */
    override fun getMediaReadType(): VortexMediaReadType {
        val mediationManager = feedAd?.mediationManager ?: return VortexMediaReadType.TYPE_UNKNOWN
        return if (mediationManager.isExpress) VortexMediaReadType.TYPE_TEMPLATE else VortexMediaReadType.TYPE_MATERIAL
    }

    override fun getMediaWidth() = feedAd?.adViewWidth ?: 0

    override fun getOriginalObject() = feedAd

    /**
     * Always reads "ad_package_name", even for BQT, where checkParseMediaResult reads "pk"
     * instead.
     */
    override fun getPackageName() = feedAd?.mediaExtraInfo?.get("ad_package_name") as? String

    override fun getPermissionLink() = if (feedAd?.complianceInfo?.permissionUrl != null && feedAd?.complianceInfo?.permissionUrl != "null") feedAd?.complianceInfo?.permissionUrl else null

    override fun getPrivacyLink() = if (feedAd?.complianceInfo?.privacyUrl != null && feedAd?.complianceInfo?.privacyUrl != "null") feedAd?.complianceInfo?.privacyUrl else null

    override fun getPublisher() = if (feedAd?.complianceInfo?.developerName != null && feedAd?.complianceInfo?.developerName != "null") feedAd?.complianceInfo?.developerName else null

    override fun getTitle() = feedAd?.title ?: ""

    override fun getVersionName() = if (feedAd?.complianceInfo?.appVersion != null && feedAd?.complianceInfo?.appVersion != "null") feedAd?.complianceInfo?.appVersion else null

    /**
     * After the base handling, the download is cancelled through the SDK ad's download controller;
     * nothing happens when no ad is loaded.
     */
    override fun handleCancelDownloadAction() {
        super.handleCancelDownloadAction()
        if (getOriginalObject() != null) {
            (getOriginalObject() as? TTFeedAd)?.downloadStatusController?.cancelDownload()
        }
    }

    @Keep
    override fun loadFlowMediaTask() = vortexFlowMediaTask

    override fun loadMediaExtraInfo() = feedAd?.mediaExtraInfo

    /**
     * Binds a material ad to caller-supplied views. The container is first cleared of native and
     * intercept views. The ad's interaction listener is set only for a locally built interact
     * task. clickView is registered in its own list and creativeViews are passed through. Video
     * creatives are placed into mediaView, and download-type ads get the download listener.
     */
    override fun registerMaterialInteraction(viewContainer: ViewGroup, mediaView: FrameLayout?, clickView: View, creativeViews: List<View>) {
        MediaViewHelper.removeNativeView(viewContainer)
        MediaViewHelper.removeInterceptMotionView(viewContainer)
        // The interaction status listener is only wired when the task was built here in interact
        // mode. A task taken from the ad extras is not driven by it.
        if (!includeFlowMediaTask) {
            if (interactTask) {
                feedAd?.setAdInteractionListener { status, params ->
                    MediaPrivateLogger.i(
                        classTarget,
                        "GroMore信息流广告行为变化: HashCode=${feedAd?.hashCode() ?: 0}, Status=$status, Params=${params.toJson()}"
                    )
                    // Status 5 marks the interactive task as complete, 6 as incomplete
                    when (status) {
                        5 -> {
                            vortexFlowMediaTask?.handleInteractTaskComplete()
                        }

                        6 -> {
                            vortexFlowMediaTask?.handleInteractTaskIncomplete()
                        }
                    }
                }
            }
        }
        // clickView goes in its own list next to creativeViews. Each registration replaces the
        // callbacks for this ad.
        feedAd?.registerViewForInteraction(viewContainer, arrayListOf(), mutableListOf(clickView), arrayListOf(), creativeViews, null, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告点击: HashCode=${feedAd?.hashCode() ?: 0}，TaskType=${feedAd?.mediaExtraInfo?.get("reward_task_type")}"
                )
                invokeMediaClickListener()
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "click",
                        slotConfig,
                        mediaLoaderParams
                    )
                    reportParserMediaClick()
                }
                // Only a locally built, non-interact task receives the click; interact tasks are
                // advanced by status 5 and 6 instead.
                if (!includeFlowMediaTask && !interactTask) {
                    vortexFlowMediaTask?.handleFlowMediaClick()
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click",
                    slotConfig,
                    mediaLoaderParams
                )
            }

            // Creative-area clicks report like normal clicks but do not advance the flow task.
            override fun onAdCreativeClick(view: View?, nativeAd: TTNativeAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告创意区域点击: HashCode=${feedAd?.hashCode() ?: 0}，TaskType=${feedAd?.mediaExtraInfo?.get("reward_task_type")}"
                )
                invokeMediaClickListener()
                if (checkClickReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "click",
                        slotConfig,
                        mediaLoaderParams
                    )
                    reportParserMediaClick()
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click",
                    slotConfig,
                    mediaLoaderParams
                )
            }

            override fun onAdShow(ad: TTNativeAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore信息流广告展示: HashCode=${feedAd?.hashCode() ?: 0}"
                )
                // The wrapper is cached in GMCommonHelper.flowCache only when the ad came from a
                // network other than GM. destroy clears the cache entry only if it still points
                // here.
                if (slotConfig.actualSlotPlatform != "GM") {
                    GMCommonHelper.flowCache = this@GMFlowMedia
                }
                transformShowInformation(
                    slotConfig, "ListFlow", mediaId, feedAd?.mediationManager?.showEcpm, feedAd?.mediaExtraInfo
                )
                if (slotConfig.actualSlotId.isNotEmpty()) {
                    mediaParserParams["media_cpm"] = slotConfig.actualSlotPrice
                    mediaParserParams["media_slot_id"] = slotConfig.actualSlotId
                    mediaParserParams["media_slot_type"] = slotConfig.slotType
                    mediaParserParams["media_slot_platform"] = slotConfig.actualSlotPlatform
                }
                invokeMediaShowListener()
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "show",
                        slotConfig,
                        mediaLoaderParams
                    )
                    handleParseMediaParams()
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show",
                    slotConfig,
                    mediaLoaderParams
                )
            }
        })
        // Video setup only happens when the caller passed a mediaView to host it.
        if (mediaView != null) {
            // Image modes 5 and 15 are video creatives
            if (feedAd?.imageMode == 5 || feedAd?.imageMode == 15) {
                if (mediaVideoPlayListener != null) {
                    // The countdown callback is set only if a play listener exists at this point;
                    // a listener set later gets the other video events but not this one.
                    feedAd?.setVideoRewardListener { countdown ->
                        mediaVideoPlayListener?.videoPlayRewardContDown(countdown)
                    }
                }
                handelFlowVideoView()
                mediaVideoView = feedAd?.adView
                mediaVideoView?.let {
                    // The SDK view is detached from any previous parent first, because a view can
                    // only have one parent.
                    if (it.parent != null) {
                        (it.parent as? ViewGroup)?.removeView(it)
                    }
                    // Checked again so the view is only added when detaching actually succeeded;
                    // otherwise mediaView is left as it was.
                    if (it.parent == null) {
                        mediaView.removeAllViews()
                        mediaView.addView(it)
                    }
                }
            }
        }
        // The download listener is attached only to interaction type 4, the app-download type.
        if (feedAd?.interactionType == 4) {
            feedAd?.setDownloadListener(downloadListener)
        }
    }

    /**
     * Moves the express ad's rendered view into viewContainer, clearing the container first. Video
     * listeners are attached only when the view was actually added. A dislike callback is set when
     * the container's context is an Activity, and choosing a dislike option fires the close
     * listener. This expects a successful render, since adView is used as the content.
     */
    override fun registerTemplateInteraction(viewContainer: ViewGroup) {
        feedAd?.adView?.let { view ->
            if (view.parent != null && view.parent is ViewGroup) {
                (view.parent as? ViewGroup)?.removeView(view)
            }
            // If the view could not be detached from its old parent, nothing is added and no video
            // listener is set.
            if (view.parent == null) {
                viewContainer.removeAllViews()
                viewContainer.addView(view)
                // Image modes 5 and 15 are video creatives and get video callbacks here.
                if (feedAd?.imageMode == 5 || feedAd?.imageMode == 15) {
                    handelFlowVideoView()
                }
            }
            // The dislike dialog needs an Activity, so containers with any other context get no
            // dislike callback.
            if (viewContainer.context is Activity) {
                feedAd?.setDislikeCallback(viewContainer.context as Activity, object : TTAdDislike.DislikeInteractionCallback {
                    override fun onCancel() {
                        MediaPrivateLogger.e(
                            classTarget,
                            "Dislike弹窗点击取消"
                        )
                    }

                    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                        MediaPrivateLogger.e(
                            classTarget,
                            "Dislike弹窗选择: Code=$position, Message=$value"
                        )
                        invokeMediaCloseListener()
                    }

                    override fun onShow() {
                        MediaPrivateLogger.e(
                            classTarget,
                            "Dislike弹窗展示"
                        )
                    }
                })
            }
        }
        if (feedAd?.interactionType == 4) {
            feedAd?.setDownloadListener(downloadListener)
        }
    }

    /**
     * Builds the ad request and starts the feed load. The load type strings LOAD and PRELOAD map
     * to SDK values, and anything else becomes UNKNOWN. The result reaches
     * mediaRequestParams.requestResultWrapper exactly once: from onError, from the empty-list
     * branch, from handleFlowResult, or from the render callbacks for express ads.
     */
    fun requestMediaFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        val adManager = TTAdSdk.getAdManager()
        val adNative = adManager.createAdNative(mediaRequestParams.activity)
        val adLoadType = when (mediaRequestParams.slotRequestParams.mediaLoadType) {
            "LOAD" -> TTAdLoadType.LOAD
            "PRELOAD" -> TTAdLoadType.PRELOAD
            else -> TTAdLoadType.UNKNOWN
        }
        // Auto-play policy values: WIFI gives 0, NEVER gives 2, and any other value, including
        // null, gives 1. The same NEVER setting also turns off setIsAutoPlay below.
        val videoAutoPlayPolicy = when (mediaRequestParams.slotRequestParams.videoAutoPlay) {
            "WIFI" -> 0
            "NEVER" -> 2
            else -> 1
        }
        // -1F acts as a sentinel for unspecified size. Width then falls back to the screen width
        // in density pixels and height to 0F. For example, width -1F and height -1F on a
        // 360dp-wide screen give 360F by 0F.
        val expressViewAcceptedWidth = if (mediaRequestParams.slotRequestParams.viewAcceptedWidth == -1F) MediaResource.screenWidthDensityPixels else mediaRequestParams.slotRequestParams.viewAcceptedWidth
        val expressViewAcceptedHeight = if (mediaRequestParams.slotRequestParams.viewAcceptedHeight == -1F) 0F else mediaRequestParams.slotRequestParams.viewAcceptedHeight
        val adSlotBuilder = AdSlot.Builder().setCodeId(slotConfig.slotId)
            .setImageAcceptedSize(mediaRequestParams.slotRequestParams.imageAcceptedWidth, mediaRequestParams.slotRequestParams.imageAcceptedHeight)
            .setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeight)
            .setIsAutoPlay(mediaRequestParams.slotRequestParams.videoAutoPlay != "NEVER")
            .setAdCount(1.coerceAtLeast(mediaLoaderParams.slotMediaRequestCount))
            .setAdLoadType(adLoadType)
        // Network-specific options are passed as extra objects: video option and duration limits,
        // download-confirm policies, a zero-size logo layout and the request id.
        // setBidNotify(true) is also set on the mediation slot.
        val mediationAdSlotBuilder = MediationAdSlot.Builder()
            .setExtraObject(
                "key_gdt_video_option",
                VideoOption.Builder()
                    .setAutoPlayMuted(mediaRequestParams.slotRequestParams.videoMutePlay)
                    .setAutoPlayPolicy(videoAutoPlayPolicy)
                    .build()
            )
            .setExtraObject(
                "key_baidu_request_parameters",
                RequestParameters.Builder()
                    .downloadAppConfirmPolicy(2)
                    .build()
            )
            .setExtraObject("key_gdt_native_logo_params", FrameLayout.LayoutParams(0, 0))
            .setExtraObject("key_baidu_cache_video_only_wifi", true)
            .setExtraObject("key_gdt_min_video_duration", 20)
            .setExtraObject("key_gdt_max_video_duration", 45)
            .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)
            .setMuted(mediaRequestParams.slotRequestParams.videoMutePlay)
            .setBidNotify(true)
            .setExtraObject("show_adn_load_error_detail", true)
            .setExtraObject("vortex_request_id", mediaId)
            .build()
        // The media extra JSON always carries the request id. The extra data is added only when
        // both a partner user id and non-empty request extra data exist.
        val mediaExtraParams = hashMapOf<String, String>()
        mediaExtraParams["vortex_request_id"] = mediaId
        if (!MediaBaseConstants.partnerUserId.isNullOrEmpty() && !mediaRequestParams.slotRequestParams.requestExtraData.isNullOrEmpty()) {
            mediaExtraParams["vortex_request_extra_data"] = mediaRequestParams.slotRequestParams.requestExtraData ?: ""
        }
        adSlotBuilder.setMediaExtra(mediaExtraParams.toJson())
        // The user id, and the user data with it, are set only when a partner user id is
        // configured.
        if (!MediaBaseConstants.partnerUserId.isNullOrEmpty()) {
            adSlotBuilder.setUserID(MediaBaseConstants.partnerUserId ?: "")
            if (!mediaRequestParams.slotRequestParams.requestExtraData.isNullOrEmpty()) {
                adSlotBuilder.setUserData(mediaRequestParams.slotRequestParams.requestExtraData ?: "")
            }
        }
        // Runs before the load starts, ahead of initialFlowMediaTask reading supportTask and
        // interactTask in the load callback.
        loadSupportTaskStatus()
        adNative.loadFeedAd(adSlotBuilder.setMediationAdSlot(mediationAdSlotBuilder).build(), object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMore信息流广告请求失败: Code=$code Message=${message ?: ""}"
                )
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, code, message ?: ""))
                // Any SDK load error is passed through with its own code, and then the wrapper is
                // destroyed.
                destroy()
            }

            override fun onFeedAdLoad(adList: MutableList<TTFeedAd>?) {
                // A null or empty list counts as a failure with code 40003, the same code used for
                // a missing mediation manager.
                if (adList.isNullOrEmpty()) {
                    MediaPrivateLogger.e(
                        classTarget,
                        "GroMore信息流广告请求返回空列表: SlotKey=${slotConfig.key}"
                    )
                    val requestErrorCode = 40003
                    val requestErrorMessage = "GroMore信息流广告请求返回空列表"
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(requestErrorCode, requestErrorMessage)
                    mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, requestErrorCode, requestErrorMessage))
                    destroy()
                } else {
                    MediaPrivateLogger.e(
                        classTarget,
                        "GroMore信息流广告请求到的数量为: Size=${adList.size}"
                    )
                    // Only the first ad is retained; any further ads in the list are not
                    // referenced.
                    feedAd = adList.first()
                    // The task is set up before handleFlowResult, so it already exists when the
                    // caller receives the result.
                    initialFlowMediaTask(feedAd)
                    handleFlowResult(mediaRequestParams)
                }
            }
        })
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
    }

    override fun resume() {
    }

    /**
     * Marks the ad as supporting improve params and publishes this wrapper in the static
     * MediaTypeParams.flowMediaWrapper. Both happen before MediaFlowActivity is started, so they
     * are in place when the activity starts.
     */
    override fun show(activity: Activity) {
        supportMediaImprove = true
        MediaTypeParams.flowMediaWrapper = this
        MediaFlowActivity.startFlowActivity(activity)
    }
}
