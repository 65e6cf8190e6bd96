/*
 * Wraps a single draw-feed ad loaded through the TTAdSdk mediation layer and presents it to the
 * host through the MediaDrawFeedProxy contract. requestMediaDrawFeed builds the AdSlot, loads the
 * ads, keeps the first one in drawFeedAd and passes it to handleDrawFeedResult. For an express
 * (template) ad, that method renders first and reports success only after the render succeeds; for
 * a material ad, it reports success at once. A show callback on either path sends the show reports
 * and, when checkShowReportState allows, starts a background parse. The parse fills the shared
 * mediaParserParams map, which later feeds the improve params and the parser show and click
 * reports. The getters read straight off drawFeedAd, so once destroy has cleared it they return
 * empty strings, zero, empty lists or null.
 */
package com.media.vortex.gromore

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.media.vortex.basic.activity.drawFeed.MediaDrawFeedActivity
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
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
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.dp2px
import com.media.vortex.basic.helper.runBackgroundThread
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaPackageHelper
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.manager.parse.MediaParserReport
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import com.media.vortex.basic.media.type.drawFeed.MediaDrawFeedProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.gromore.helper.GMCommonHelper
import com.media.vortex.gromore.parse.GMParserConstants
import com.media.vortex.gromore.parse.GMParserDrawFeed
import com.media.vortex.gromore.util.transformRequestInformation
import com.media.vortex.gromore.util.transformShowInformation
import com.qq.e.ads.cfg.VideoOption
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * GroMore Draw广告流广告源代理
 */
internal class GMDrawFeedMedia internal constructor(
    override val slotConfig: MediaSlotConfig,
    override var mediaLoaderParams: MediaLoaderParams
) : MediaDrawFeedProxy(slotConfig) {

    /** Draw广告流广告对象 */
    internal var drawFeedAd: TTDrawFeedAd? = null

    /** GroMore Draw信息流广告视频容器 */
    private var mediaVideoView: View? = null

    /** 是否为模板渲染广告 */
    private var templateMode: Boolean = false
    /**
     * templateMode is set only by handleDrawFeedResult, so before a load result arrives this
     * reports TYPE_MATERIAL.
     */
    override fun getMediaReadType(): VortexMediaReadType =
        if (templateMode) VortexMediaReadType.TYPE_TEMPLATE else VortexMediaReadType.TYPE_MATERIAL

    /** GroMore Draw信息流广告下载监听 */
    private val downloadListener: TTAppDownloadListener by lazy {
        // Every callback runs the same three steps in order: log, forward to the host's
        // mediaDownloadListener if one was inserted, then report a download event with a fixed
        // status label and the ad's extra info. The listener is created lazily and shared, so
        // handleDrawFeedResult and registerMaterialInteraction attach the same instance.
        object : TTAppDownloadListener {

            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore Draw信息流广告下载中: TotalBytes=$totalBytes, CurrentBytes=$currBytes, FileName=$fileName, AppName=$appName"
                )
                // mediaDownloadListener is only set by insertMediaDownloadListener; if the host
                // never called it, the safe call skips forwarding and only the log and report
                // happen.
                mediaDownloadListener?.downloadActive(totalBytes, currBytes, fileName, appName)
                MediaReportHelper.reportMediaDownloadEvent(
                    "Downloading",
                    slotConfig,
                    mediaLoaderParams,
                    drawFeedAd?.mediaExtraInfo
                )
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore Draw信息流广告下载失败: TotalBytes=$totalBytes, CurrentBytes=$currBytes, FileName=$fileName, AppName=$appName"
                )
                mediaDownloadListener?.downloadFailed(totalBytes, currBytes, fileName, appName)
                MediaReportHelper.reportMediaDownloadEvent(
                    "Failed",
                    slotConfig,
                    mediaLoaderParams,
                    drawFeedAd?.mediaExtraInfo
                )
            }

            override fun onDownloadFinished(
                totalBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore Draw信息流广告下载完成: TotalBytes=$totalBytes, FileName=$fileName, AppName=$appName"
                )
                mediaDownloadListener?.downloadFinished(totalBytes, fileName, appName)
                MediaReportHelper.reportMediaDownloadEvent(
                    "Complete",
                    slotConfig,
                    mediaLoaderParams,
                    drawFeedAd?.mediaExtraInfo
                )
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore Draw信息流广告下载暂停: TotalBytes=$totalBytes, CurrentBytes=$currBytes, FileName=$fileName, AppName=$appName"
                )
                mediaDownloadListener?.downloadPaused(totalBytes, currBytes, fileName, appName)
                MediaReportHelper.reportMediaDownloadEvent(
                    "Paused",
                    slotConfig,
                    mediaLoaderParams,
                    drawFeedAd?.mediaExtraInfo
                )
            }

            /**
             * An idle download state is reported under the label "Waiting", not "Idle".
             */
            override fun onIdle() {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore Draw信息流广告未开始下载"
                )
                mediaDownloadListener?.downloadIdle()
                MediaReportHelper.reportMediaDownloadEvent(
                    "Waiting",
                    slotConfig,
                    mediaLoaderParams,
                    drawFeedAd?.mediaExtraInfo
                )
            }

            /**
             * Installation has no byte counts, so only file and app name are forwarded and logged.
             */
            override fun onInstalled(fileName: String?, appName: String?) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMore Draw信息流广告安装完成: FileName=$fileName, AppName=$appName"
                )
                mediaDownloadListener?.appInstalled(fileName, appName)
                MediaReportHelper.reportMediaDownloadEvent(
                    "Installed",
                    slotConfig,
                    mediaLoaderParams,
                    drawFeedAd?.mediaExtraInfo
                )
            }
        }
    }

    /**
     * 检查GroMore Draw信息流广告价格
     */
    private fun checkGroMoreDrawFeedPrice() {
        // bestEcpm may be null when mediation has no price for the ad; in that case no request
        // price information is recorded. Both the template and the material paths pass the same
        // "DrawFeedExpress" tag.
        val ecpmInfo: MediationAdEcpmInfo? = drawFeedAd?.mediationManager?.bestEcpm
        if (ecpmInfo != null) {
            transformRequestInformation(
                slotConfig,
                "DrawFeedExpress",
                mediaId,
                ecpmInfo,
                drawFeedAd?.mediaExtraInfo
            )
        }
    }

    /**
     * 处理广告解析结果
     */
    private fun checkParseMediaResult() {
        // This is a fallback that runs only when the platform parser left the action type as
        // "UNKNOWN". It infers the action from the advertised app's package: an installed package
        // yields "DEEPLINK" and a missing one yields "DOWNLOAD".
        if (mediaParserParams["media_action_type"] == "UNKNOWN") {
            var mediaAppPackage: String? = null
            // The package key depends on the actual platform: "pk" for BQT and "ad_package_name"
            // for every other platform. The safe cast gives null for a missing or non-string
            // value, which skips the block below.
            if (slotConfig.actualSlotPlatform == "BQT") {
                mediaAppPackage = drawFeedAd?.mediaExtraInfo?.get("pk") as? String
            } else {
                mediaAppPackage =
                    drawFeedAd?.mediaExtraInfo?.get("ad_package_name") as? String
            }

            // A null or empty package leaves the action type at "UNKNOWN", so
            // handleParseMediaComplete will report parse_result false.
            if (!mediaAppPackage.isNullOrEmpty()) {
                mediaParserParams["media_app_package"] = mediaAppPackage
                if (MediaPackageHelper.checkApplicationInstalled(mediaAppPackage)) {
                    mediaParserParams["media_action_type"] = "DEEPLINK"
                } else {
                    mediaParserParams["media_action_type"] = "DOWNLOAD"
                }
                // Both branches end with parser_platform equal to actualSlotPlatform; the
                // comparison only avoids rewriting a value that already matches.
                if (mediaParserParams.containsKey("parser_platform")) {
                    val parserPlatform =
                        mediaParserParams.getOrDefault("parser_platform", "") as String
                    if (parserPlatform != slotConfig.actualSlotPlatform) {
                        mediaParserParams["parser_platform"] =
                            slotConfig.actualSlotPlatform
                    }
                } else {
                    mediaParserParams["parser_platform"] =
                        slotConfig.actualSlotPlatform
                }
            }
        }
    }

    /**
     * 处理GroMore Draw信息流广告当中视频播放状态监听
     */
    private fun handelDrawFeedVideoView() {
        // This is the material-path video listener, installed from registerMaterialInteraction for
        // video ads. Unlike insertDrawFeedVideoListener, it logs every event and does not forward
        // onVideoLoad to the host.
        drawFeedAd?.setVideoAdListener(object : TTFeedAd.VideoAdListener {
            override fun onProgressUpdate(current: Long, duration: Long) {
                //获取当前播放时间戳和视频总时长
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMoreDraw信息流广告视频播放进度: Duration=$duration, Current=$current"
                )
                // Remaining seconds are |duration - current| / 1000, truncated. For example, a
                // duration of 30000 ms and a current position of 12500 ms give 17500 / 1000 = 17.
                // The abs keeps the count non-negative if the position runs past the duration.
                mediaVideoPlayListener?.videoPlayCountDown(
                    (abs(duration - current) / 1000).toInt()
                )
            }

            override fun onVideoAdComplete(feedAd: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMoreDraw信息流广告视频播放完成"
                )
                mediaVideoPlayListener?.videoPlayCompleted()
            }

            override fun onVideoAdContinuePlay(feedAd: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMoreDraw信息流广告视频继续播放"
                )
                // Continue and start both map to videoPlayStart, so the host cannot tell a resume
                // from a first start.
                mediaVideoPlayListener?.videoPlayStart()
            }

            override fun onVideoAdPaused(feedAd: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMoreDraw信息流广告视频暂停播放"
                )
                mediaVideoPlayListener?.videoPlayStop()
            }

            override fun onVideoAdStartPlay(feedAd: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMoreDraw信息流广告视频开始播放"
                )
                mediaVideoPlayListener?.videoPlayStart()
            }

            override fun onVideoError(code: Int, extra: Int) {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMoreDraw信息流广告视频加载失败: Code=${code}, Extra=${extra}"
                )
                mediaVideoPlayListener?.videoPlayError()
                // Besides notifying the host, the error is reported as a slot exception with code
                // 40007, the same code the template-path listener uses.
                MediaReportHelper.reportSlotException(
                    slotConfig,
                    mediaLoaderParams,
                    40007,
                    "GroMoreDraw信息流广告视频播放异常: Code=${code}, Extra=${extra}"
                )
            }

            override fun onVideoLoad(ttFeedAd: TTFeedAd) {
                MediaPrivateLogger.i(
                    classTarget,
                    "GroMoreDraw信息流广告视频加载成功"
                )
            }
        })
    }

    /**
     * 处理Draw广告流广告请求结果
     * @param mediaRequestParams Draw广告流广告请求参数
     */
    private fun handleDrawFeedResult(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        val mediationManager = drawFeedAd?.mediationManager
        if (mediationManager != null) {
            // An express ad must render before it counts as loaded, so its success result is
            // delayed to onRenderSuccess in handleTemplateMedia. A material ad reports success
            // immediately in the else branch.
            if (mediationManager.isExpress) {
                templateMode = true
                // The video and download listeners are attached here, before handleTemplateMedia
                // calls render().
                insertDrawFeedVideoListener()
                drawFeedAd?.setCanInterruptVideoPlay(false)
                // Interaction type 4 is the value getMediaActionType maps to ACTION_DOWNLOAD, so
                // only download ads get the download listener.
                if (drawFeedAd?.interactionType == 4) {
                    drawFeedAd?.setDownloadListener(downloadListener)
                }
                handleTemplateMedia(mediaRequestParams)
            } else {
                templateMode = false
                // The material branch runs the same three success steps as onRenderSuccess: stamp
                // the response time, record the price, log the success. Then it hands this proxy
                // to the caller.
                mediaResponseTime = SystemClock.elapsedRealtime()
                checkGroMoreDrawFeedPrice()
                slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
                // The MediaResultProxy built around this marks success; failure results are built
                // from a code and message instead.
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this@GMDrawFeedMedia))
            }
        }
    }

    /**
     * 处理广告素材解析完成的结果
     */
    private fun handleParseMediaComplete() {
        // This runs on the background thread started by handleParseMediaParams, after the parser
        // or the unsupported-platform branch has written to mediaParserParams.
        MediaPrivateLogger.i(
            classTarget,
            "处理GroMoreDraw信息流广告解析完成: ${mediaParserParams.toJson()}"
        )
        // Parsing counts as successful whenever the action type is anything but "UNKNOWN". A
        // missing key also counts, because null is not equal to "UNKNOWN".
        if (mediaParserParams["media_action_type"] != "UNKNOWN") {
            val improveParamsInfo = VortexImproveParams()
            // Each improve field is copied only when its key is present, which leaves the
            // VortexImproveParams default otherwise. The casts expect String values, and an Int
            // for media_cpm; a value of another type would throw ClassCastException.
            if (mediaParserParams.containsKey("media_app_name")) {
                improveParamsInfo.appName =
                    mediaParserParams.getOrDefault("media_app_name", "") as String
            }
            if (mediaParserParams.containsKey("media_app_icon")) {
                improveParamsInfo.appIcon =
                    mediaParserParams.getOrDefault("media_app_icon", "") as String
            }
            if (mediaParserParams.containsKey("media_app_package")) {
                improveParamsInfo.appPackage =
                    mediaParserParams.getOrDefault("media_app_package", "") as String
            }
            if (mediaParserParams.containsKey("media_action_type")) {
                improveParamsInfo.actionType =
                    mediaParserParams.getOrDefault("media_action_type", "") as String
            }
            if (mediaParserParams.containsKey("media_slot_platform")) {
                improveParamsInfo.slotPlatform =
                    mediaParserParams.getOrDefault("media_slot_platform", "") as String
            }
            // slotType is fixed to "DrawFeedExpress" for both template and material ads.
            improveParamsInfo.slotType = "DrawFeedExpress"
            if (mediaParserParams.containsKey("media_cpm")) {
                improveParamsInfo.slotPrice =
                    mediaParserParams.getOrDefault("media_cpm", 0) as Int
            }
            // The improve params are stored before the status listener fires, so a listener that
            // reads mediaImproveParams sees the new value.
            mediaImproveParams = improveParamsInfo
            invokeMediaStatusListener(
                hashMapOf(
                    "parse_result" to true,
                    "parse_params" to improveParamsInfo
                )
            )
        } else {
            invokeMediaStatusListener(
                hashMapOf(
                    "parse_result" to false
                )
            )
        }
    }

    /**
     * 处理广告素材解析
     */
    private fun handleParseMediaParams() {
        MediaPrivateLogger.e(
            classTarget,
            "处理GroMoreDraw信息流广告解析: SlotId=${slotConfig.slotId}, SlotPlatform=${slotConfig.slotPlatform}, ActualSlotPlatform=${slotConfig.actualSlotPlatform}"
        )
        // Parsing, completion handling, price verification and the show report run in this order
        // inside one background task. reportParserMediaShow starts only after the map has been
        // filled.
        runBackgroundThread {
            // Only platforms listed in supportedPlatforms are parsed. Any other platform is marked
            // "UNKNOWN" and given failure fields, so the show report still records why no parse
            // happened.
            if (GMParserConstants.supportedPlatforms.contains(slotConfig.actualSlotPlatform)) {
                GMParserDrawFeed.handleParseDrawFeed(drawFeedAd, mediaParserParams)
                checkParseMediaResult()
            } else {
                mediaParserParams["media_action_type"] = "UNKNOWN"
                mediaParserParams["parser_plugin_version"] =
                    TTAdSdk.getAdManager()?.pluginVersion ?: "UNKNOWN"
                mediaParserParams["parser_fail_type"] = "Ignored"
                mediaParserParams["parser_fail_reason"] =
                    "暂未支持解析的广告平台: Platform=${slotConfig.actualSlotPlatform}"
            }
            handleParseMediaComplete()
            // Price verification is reported only when the shown ad's ecpm exists and has a
            // non-zero reqBiddingType. A missing ecpm falls back to 0 and skips it.
            val bestEcpm = drawFeedAd?.mediationManager?.showEcpm
            val biddingType = bestEcpm?.reqBiddingType ?: 0
            if (biddingType != 0) {
                MediaReportHelper.reportMediaPriceVerify(mediaParserParams)
            }
            // This runs whether or not parsing succeeded; reportParserMediaShow itself skips an
            // empty map.
            reportParserMediaShow()
        }
    }

    /**
     * 处理模板Draw广告流广告
     * @param mediaRequestParams Draw广告流广告请求参数
     */
    private fun handleTemplateMedia(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        // On the template path, this one listener carries both the load outcome (onRenderSuccess
        // or onRenderFail) and the later click and show events.
        drawFeedAd?.setExpressRenderListener(object : MediationExpressRenderListener {
            override fun onAdClick() {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMoreDraw信息流广告点击"
                )
                // The host click listener and the toast handler run on every click. The action
                // report and the parser click report run only when checkClickReportState returns
                // true.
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

            override fun onAdShow() {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMoreDraw信息流广告展示"
                )
                // Show price information is recorded with the "DrawFeedExpress" tag; the material
                // path uses "ListFlow" instead.
                transformShowInformation(
                    slotConfig,
                    "DrawFeedExpress",
                    mediaId,
                    drawFeedAd?.mediationManager?.showEcpm,
                    drawFeedAd?.mediaExtraInfo
                )
                // The actual slot fields are written before handleParseMediaParams runs, so the
                // parse result and the show report carry them. They are skipped when no actual
                // slot id is set.
                if (slotConfig.actualSlotId.isNotEmpty()) {
                    mediaParserParams["media_cpm"] = slotConfig.actualSlotPrice
                    mediaParserParams["media_slot_id"] = slotConfig.actualSlotId
                    mediaParserParams["media_slot_type"] = slotConfig.slotType
                    mediaParserParams["media_slot_platform"] =
                        slotConfig.actualSlotPlatform
                }
                invokeMediaShowListener()
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent(
                        "show",
                        slotConfig,
                        mediaLoaderParams
                    )
                    // Parsing starts only inside this gate, so a parse and its parser show report
                    // happen only for shows that checkShowReportState lets through.
                    handleParseMediaParams()
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show",
                    slotConfig,
                    mediaLoaderParams
                )
            }

            // A render failure becomes a failed request result, and destroy() then releases the
            // ad. After that, drawFeedAd is null and checkMediaValidity returns false.
            override fun onRenderFail(view: View?, message: String, code: Int) {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMoreDraw信息流广告渲染失败: Code=$code, Message=$message"
                )
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        code = code, message = message
                    )
                )
                destroy()
            }

            override fun onRenderSuccess(
                view: View?,
                width: Float,
                height: Float,
                isExpress: Boolean
            ) {
                // For template ads, this is the point where the request becomes a success, using
                // the same steps as the material branch of handleDrawFeedResult.
                mediaResponseTime = SystemClock.elapsedRealtime()
                checkGroMoreDrawFeedPrice()
                slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this@GMDrawFeedMedia))
            }
        })
        // render() is called after the listener is set, because the load result arrives only
        // through that listener.
        drawFeedAd?.render()
    }

    /**
     * 插入GroMore Draw广告流广告当中的播放状态监听
     */
    private fun insertDrawFeedVideoListener() {
        // This is the template-path video listener. It forwards events without logging, except for
        // errors, and unlike handelDrawFeedVideoView it maps onVideoLoad to videoPlayLoading.
        drawFeedAd?.setVideoAdListener(object : TTFeedAd.VideoAdListener {
            override fun onProgressUpdate(current: Long, duration: Long) {
                // This uses the same countdown formula as the material listener: |duration -
                // current| / 1000, truncated to whole seconds.
                mediaVideoPlayListener?.videoPlayCountDown(
                    (abs(duration - current) / 1000).toInt()
                )
            }

            override fun onVideoAdComplete(feedAd: TTFeedAd?) {
                mediaVideoPlayListener?.videoPlayCompleted()
            }

            override fun onVideoAdContinuePlay(feedAd: TTFeedAd?) {
                mediaVideoPlayListener?.videoPlayStart()
            }

            override fun onVideoAdPaused(feedAd: TTFeedAd?) {
                mediaVideoPlayListener?.videoPlayStop()
            }

            override fun onVideoAdStartPlay(feedAd: TTFeedAd?) {
                mediaVideoPlayListener?.videoPlayStart()
            }

            override fun onVideoError(errorCode: Int, extraCode: Int) {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMoreDraw信息流广告播放异常: Code=$errorCode, ExtraCode=$extraCode"
                )
                mediaVideoPlayListener?.videoPlayError()
                // Errors are reported with the same slot exception code 40007 as in
                // handelDrawFeedVideoView.
                MediaReportHelper.reportSlotException(
                    slotConfig,
                    mediaLoaderParams,
                    40007,
                    "GroMoreDraw信息流广告播放异常: Code=$errorCode, ExtraCode=$extraCode"
                )
            }

            override fun onVideoLoad(feedAd: TTFeedAd?) {
                mediaVideoPlayListener?.videoPlayLoading()
            }
        })
    }

    /**
     * 上报解析广告参数点击事件
     */
    private fun reportParserMediaClick() {
        // The shared map is copied before event_id and event_type are added, so those keys never
        // enter mediaParserParams. Later show or click reports therefore start from the plain
        // parser fields.
        runBackgroundThread {
            if (mediaParserParams.isNotEmpty()) {
                val reportParams = ConcurrentHashMap(mediaParserParams)
                reportParams["event_id"] = mediaId
                reportParams["event_type"] = "click"
                MediaParserReport.reportParserMediaParams(reportParams)
            }
        }
    }

    /**
     * 上报解析广告参数展现事件
     */
    private fun reportParserMediaShow() {
        // This builds the same copy as the click report, tagged as a "show" event with this
        // proxy's mediaId.
        runBackgroundThread {
            if (mediaParserParams.isNotEmpty()) {
                val reportParams = ConcurrentHashMap(mediaParserParams)
                reportParams["event_id"] = mediaId
                reportParams["event_type"] = "show"
                MediaParserReport.reportParserMediaParams(reportParams)
            }
        }
    }

    /**
     * The ad is usable only if mediation reports it ready, it has not been shown yet, and
     * checkMediaTimeout is false. After destroy, the null drawFeedAd makes the first check fail.
     */
    override fun checkMediaValidity(): Boolean {
        val result =
            ((drawFeedAd?.mediationManager?.isReady == true) && !reportShowed && !checkMediaTimeout())
        return result
    }

    /**
     * The order is: base cleanup, destroy the SDK ad, drop the reference, then remove this
     * mediaId's entries from GMCommonHelper. Both load-failure handlers and onRenderFail call
     * this.
     */
    override fun destroy() {
        super.destroy()
        drawFeedAd?.destroy()
        drawFeedAd = null
        GMCommonHelper.removeMediaParams(mediaId)
    }

    /**
     * Ads with interaction type 4 (download) get the download label. Every other value, including
     * null after destroy, gets the details label.
     */
    override fun getActionText(): String {
        return if (drawFeedAd?.interactionType == 4)
            "立即下载" else "查看详情"
    }

    override fun getAppName(): String? = drawFeedAd?.complianceInfo?.appName

    /** 内部媒体参数存储器对象 */
    private val mediaParserParams: ConcurrentHashMap<String, Any> by lazy {
        ConcurrentHashMap()
    }

    override fun getDescription(): String = drawFeedAd?.description ?: ""

    override fun getFunctionDescLink(): String? = drawFeedAd?.complianceInfo?.functionDescUrl

    override fun getIcon(): String = drawFeedAd?.icon?.imageUrl ?: ""

    /**
     * The first image is used when the list is non-empty, otherwise the icon. If both are missing,
     * the result is "".
     */
    override fun getImage(): String {
        return if (!drawFeedAd?.imageList.isNullOrEmpty()) {
            drawFeedAd?.imageList?.first()?.imageUrl
        } else {
            drawFeedAd?.icon?.imageUrl
        } ?: ""
    }

    /**
     * An empty list is returned when there is no ad or the ad has no images.
     */
    override fun getImages(): ArrayList<String> {
        val images: ArrayList<String> = arrayListOf()
        drawFeedAd?.imageList?.forEach {
            images.add(it.imageUrl)
        }
        return images
    }

    override fun getMediaActionType(): VortexMediaActionType {
        // Interaction types 2 to 5 map to info, deep link, download and call; any other value, or
        // null after destroy, maps to ACTION_UNKNOWN.
        return when (drawFeedAd?.interactionType) {
            4 -> VortexMediaActionType.ACTION_DOWNLOAD
            3 -> VortexMediaActionType.ACTION_DEEP_LINK
            2 -> VortexMediaActionType.ACTION_INFO
            5 -> VortexMediaActionType.ACTION_CALL_PHONE
            else -> VortexMediaActionType.ACTION_UNKNOWN
        }
    }

    override fun getMediaDisplayType(): VortexMediaDisplayType {
        // Image modes 5 and 15 both count as video. registerMaterialInteraction checks the same
        // two values to decide whether to mount the video view.
        return when (drawFeedAd?.imageMode) {
            2 -> VortexMediaDisplayType.TYPE_SMALL_PICTURE
            3 -> VortexMediaDisplayType.TYPE_LARGE_PICTURE
            4 -> VortexMediaDisplayType.TYPE_GROUP_PICTURES
            5, 15 -> VortexMediaDisplayType.TYPE_VIDEO
            166 -> VortexMediaDisplayType.TYPE_LIVE
            else -> VortexMediaDisplayType.TYPE_NORMAL
        }
    }

    /**
     * Returns 0 when no ad is loaded, and likewise for the width below.
     */
    override fun getMediaHeight(): Int {
        return drawFeedAd?.adViewHeight ?: 0
    }

    override fun getMediaWidth(): Int {
        return drawFeedAd?.adViewWidth ?: 0
    }

    override fun getOriginalObject(): Any? = drawFeedAd

    override fun getPackageName(): String? = null

    override fun getPermissionLink(): String? = drawFeedAd?.complianceInfo?.permissionUrl

    override fun getPrivacyLink(): String? = drawFeedAd?.complianceInfo?.privacyUrl

    override fun getPublisher(): String? = drawFeedAd?.complianceInfo?.developerName

    override fun getTitle(): String = drawFeedAd?.title ?: ""

    override fun getVersionName(): String? = drawFeedAd?.complianceInfo?.appVersion

    /**
     * The stored listener is read by the download callbacks at event time, so it can be inserted
     * before or after the download listener is attached.
     */
    override fun insertMediaDownloadListener(vortexMediaDownloadListener: VortexMediaDownloadListener) {
        mediaDownloadListener = vortexMediaDownloadListener
    }

    /**
     * This must be called before registerMaterialInteraction if the host wants the reward
     * countdown, because the reward hook is only installed when this listener is already set.
     */
    override fun insertMediaVideoPlayListener(vortexMediaVideoPlayListener: VortexMediaVideoPlayListener) {
        mediaVideoPlayListener = vortexMediaVideoPlayListener
    }

    override fun loadMediaExtraInfo(): Map<String, Any>? = drawFeedAd?.mediaExtraInfo

    override fun registerMaterialInteraction(
        viewContainer: ViewGroup,
        mediaView: FrameLayout?,
        clickViews: List<View>,
        creativeViews: List<View>
    ) {
        // On the material path, the host's views are registered with the SDK. The interaction
        // listener repeats the template path's click and show handling, but tags show price
        // information as "ListFlow".
        drawFeedAd?.registerViewForInteraction(
            viewContainer,
            clickViews,
            clickViews,
            arrayListOf(),
            creativeViews,
            null,
            object : TTNativeAd.AdInteractionListener {
                // This handler and onAdCreativeClick do the same work: notify the host, report
                // only when checkClickReportState allows, and always call the toast handler.
                override fun onAdClicked(view: View?, nativeAd: TTNativeAd) {
                    MediaPrivateLogger.i(
                        classTarget,
                        "GroMoreDraw信息流广告点击: HashCode=${drawFeedAd?.hashCode() ?: 0}"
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

                override fun onAdCreativeClick(view: View?, nativeAd: TTNativeAd) {
                    MediaPrivateLogger.i(
                        classTarget,
                        "GroMoreDraw信息流广告创意区域点击: HashCode=${drawFeedAd?.hashCode() ?: 0}"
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

                override fun onAdShow(nativeAd: TTNativeAd) {
                    MediaPrivateLogger.i(
                        classTarget,
                        "GroMoreDraw信息流广告展示: HashCode=${drawFeedAd?.hashCode() ?: 0}"
                    )
                    transformShowInformation(
                        slotConfig,
                        "ListFlow",
                        mediaId,
                        drawFeedAd?.mediationManager?.showEcpm,
                        drawFeedAd?.mediaExtraInfo
                    )
                    // As on the template path, the slot fields must be in the map before
                    // handleParseMediaParams reads it, and they are skipped when no actual slot id
                    // is set.
                    if (slotConfig.actualSlotId.isNotEmpty()) {
                        mediaParserParams["media_cpm"] = slotConfig.actualSlotPrice
                        mediaParserParams["media_slot_id"] = slotConfig.actualSlotId
                        mediaParserParams["media_slot_type"] = slotConfig.slotType
                        mediaParserParams["media_slot_platform"] =
                            slotConfig.actualSlotPlatform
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

        // The video view is mounted only when the host supplied a mediaView and the ad's image
        // mode is 5 or 15, the video modes in getMediaDisplayType.
        if (mediaView != null && (drawFeedAd?.imageMode == 5
                    || drawFeedAd?.imageMode == 15)
        ) {
            // The reward countdown callback is installed only if a video play listener was
            // inserted before this call.
            if (mediaVideoPlayListener != null) {
                drawFeedAd?.setVideoRewardListener {
                    mediaVideoPlayListener?.videoPlayRewardContDown(it)
                }
            }
            // The material-path video listener is attached before the ad view is fetched and
            // mounted.
            handelDrawFeedVideoView()
            mediaVideoView = drawFeedAd?.adView
            if (mediaVideoView != null) {
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the SDK view is first detached from any earlier container.
                if (mediaVideoView?.parent != null && mediaVideoView?.parent is ViewGroup) {
                    (mediaVideoView?.parent as? ViewGroup)?.removeView(mediaVideoView)
                }
                // If the view is still attached, for example to a parent that is not a ViewGroup,
                // nothing is added and mediaView keeps its old children.
                if (mediaVideoView?.parent == null) {
                    mediaView.removeAllViews()
                    mediaView.addView(mediaVideoView)
                }
            }
        }
        // As in the template branch, only download ads (interaction type 4) get the shared
        // download listener.
        if (drawFeedAd?.interactionType == 4) {
            drawFeedAd?.setDownloadListener(downloadListener)
        }
    }

    /**
     * On the template path, the SDK's rendered view is moved into the host's viewGroup. Unlike the
     * material path, this clears every child of the old parent, not just the ad view.
     */
    override fun registerTemplateInteraction(viewGroup: ViewGroup) {
        if (drawFeedAd?.adView != null) {
            // The host container is emptied only when the ad actually has a view; with no view,
            // the container is left untouched.
            viewGroup.removeAllViews()
            val adView = drawFeedAd?.adView
            if (adView != null) {
                if (adView.parent != null && adView.parent is ViewGroup) {
                    (adView.parent as? ViewGroup)?.removeAllViews()
                }
                if (adView.parent == null) {
                    viewGroup.addView(adView)
                }
            }
        }
    }

    /**
     * supportMediaImprove is set and this proxy is stored in the static
     * MediaTypeParams.drawFeedMediaWrapper before the activity starts, so the activity can find
     * this ad when it launches.
     */
    override fun show(activity: Activity) {
        supportMediaImprove = true
        MediaTypeParams.drawFeedMediaWrapper = this
        MediaDrawFeedActivity.startDrawFeedActivity(activity)
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
    }

    override fun resume() {
    }

    /**
     * Tag used for every log line written by this class.
     */
    internal val classTarget: String = GMDrawFeedMedia::class.java.simpleName

    override val platform: String = "GM"

    private var slotRequestParams: SlotRequestParams? = null

    /**
     * 加载Draw信息流广告的请求
     */
    @Suppress("DEPRECATION")
    fun requestMediaDrawFeed(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        slotRequestParams = mediaRequestParams.slotRequestParams
        // mediaRequestTime is stamped before the load starts; mediaResponseTime is set later, when
        // the success result is delivered.
        mediaRequestTime = SystemClock.elapsedRealtime()
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(
            mediaRequestParams.activity
        )
        // Only the exact strings "LOAD" and "PRELOAD" map to a load type; anything else, including
        // a different case, becomes UNKNOWN.
        val adSlotLoadType: TTAdLoadType = when (mediaRequestParams.slotRequestParams.mediaLoadType) {
            "LOAD" -> TTAdLoadType.LOAD
            "PRELOAD" -> TTAdLoadType.PRELOAD
            else -> TTAdLoadType.UNKNOWN
        }
        // The ad count is at least 1: a configured 0 becomes 1 and 3 stays 3. Only the first
        // returned ad is kept in onDrawFeedAdLoad.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(slotConfig.slotId)
            .setAdCount(1.coerceAtLeast(mediaLoaderParams.slotMediaRequestCount))
            .setSupportDeepLink(true)
            .setAdLoadType(adSlotLoadType)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject(
                        "key_gdt_video_option",
                        VideoOption.Builder()
                            .setAutoPlayMuted(true)
                            .setAutoPlayPolicy(1)
                            .build()
                    )
                    .setExtraObject(
                        "key_baidu_request_parameters",
                        RequestParameters.Builder()
                            .downloadAppConfirmPolicy(2)
                            .build()
                    )
                    .setMuted(mediaRequestParams.slotRequestParams.videoMutePlay)
                    .setExtraObject("show_adn_load_error_detail", true)
                    .setExtraObject("vortex_request_id", mediaId)
                    .setExtraObject("key_gdt_min_video_duration", 20)
                    .setExtraObject("key_gdt_max_video_duration", 45)
                    .setBidNotify(true)
                    .build()
            )
            .apply {
                // The template size defaults to the full screen in density-independent pixels, and
                // the image size defaults to the full screen in pixels.
                var expressViewWidth: Float = MediaResource.screenWidthDensityPixels
                var expressViewHeight: Float = MediaResource.screenHeightDensityPixels
                var imageWidth: Int = MediaResource.screenWidthPixels.toInt()
                var imageHeight: Int = MediaResource.screenHeightPixels.toInt()
                // A value of -1.0f means the host gave no width, so the screen width is used.
                // Otherwise the dp value is used for the template size and converted to pixels for
                // the image size. For example, 360f gives a template width of 360 and an image
                // width of (360f).dp2px.
                if (mediaRequestParams.slotRequestParams.viewAcceptedWidth != -1.0f) {
                    expressViewWidth = mediaRequestParams.slotRequestParams.viewAcceptedWidth
                    imageWidth = (expressViewWidth).dp2px
                }
                if (mediaRequestParams.slotRequestParams.viewAcceptedHeight != -1.0f) {
                    expressViewHeight = mediaRequestParams.slotRequestParams.viewAcceptedHeight
                    imageHeight = (expressViewHeight).dp2px
                }
                setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                setImageAcceptedSize(imageWidth, imageHeight)
                // The user id is set only when partnerUserId is non-empty. User data also needs
                // that id, so extra request data without a partner user id is not sent.
                if (!MediaBaseConstants.partnerUserId.isNullOrEmpty()) {
                    setUserID(MediaBaseConstants.partnerUserId ?: "")
                }
                if (!MediaBaseConstants.partnerUserId.isNullOrEmpty() && !mediaRequestParams.slotRequestParams.requestExtraData.isNullOrEmpty()) {
                    setUserData(mediaRequestParams.slotRequestParams.requestExtraData ?: "")
                }
            }
            .build()

        // Each callback either invokes requestResultWrapper with a failure and destroys, or hands
        // the first ad on to handleDrawFeedResult.
        adNative.loadDrawFeedAd(adSlot, object : TTAdNative.DrawFeedAdListener {
            override fun onDrawFeedAdLoad(drawFeedAds: List<TTDrawFeedAd>?) {
                // A null or empty list is treated as a failure with code 40003, and destroy() then
                // clears any state.
                if (drawFeedAds.isNullOrEmpty()) {
                    MediaPrivateLogger.e(
                        classTarget,
                        "GroMoreDraw信息流广告请求返回空列表: SlotKey=${slotConfig.key}"
                    )
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40003,
                        "GroMoreDraw信息流广告请求返回空列表"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            code = 40003, message = "GroMoreDraw信息流广告请求返回空列表"
                        )
                    )
                    destroy()
                } else {
                    // The ad must be stored before handleDrawFeedResult runs, because that method
                    // and every listener read drawFeedAd.
                    drawFeedAd = drawFeedAds.first()
                    handleDrawFeedResult(mediaRequestParams)
                }
            }

            // A null SDK message is passed to the result as "", while the slot log receives it
            // unchanged.
            override fun onError(code: Int, message: String?) {
                MediaPrivateLogger.e(
                    classTarget,
                    "GroMoreDraw信息流广告请求失败: Code=$code, Message=${message ?: ""}"
                )
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(
                        code = code, message = message ?: ""
                    )
                )
                destroy()
            }
        })
    }
}
