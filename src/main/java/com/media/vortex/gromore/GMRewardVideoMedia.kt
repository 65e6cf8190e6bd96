/*
 * Wraps one GroMore mediated reward video ad behind the shared reward video proxy, from loading
 * through showing to teardown. requestMediaRewardVideo builds the ad slot and starts the load,
 * attaching the interaction listener as soon as an ad object arrives. It reports success to the
 * caller only once the material is cached and ready, after the bid price has been recorded. show
 * must come after a successful request. The listener callbacks share the ad reference, the click
 * and close flags, the resume flag and the activity monitor. Together they drive show, click,
 * reward and close reporting, parsing of the ad's app details, and auto-closing the ad activity
 * once the reward is verified. destroy clears that shared state and also removes this instance
 * from the GMCommonHelper cache.
 */
package com.media.vortex.gromore

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.formatParams
import com.media.vortex.basic.helper.runBackgroundThread
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.toFloatOrZero
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaPackageHelper
import com.media.vortex.basic.helper.lifecycle.MediaActivityLifecycle
import com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks
import com.media.vortex.basic.manager.display.MediaDisplayHelper
import com.media.vortex.basic.manager.helper.MediaNetworkParamsHelper
import com.media.vortex.basic.manager.nested.MediaBiddingPrice
import com.media.vortex.basic.manager.nested.MediaBiddingPriceManager
import com.media.vortex.basic.manager.parse.MediaParserReport
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.manager.widget.MediaWidgetHelper
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.basic.media.type.rewardVideo.MediaRewardVideoProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.gromore.helper.GMCommonHelper
import com.media.vortex.gromore.parse.GMParserConstants
import com.media.vortex.gromore.parse.GMParserRewardVideo
import com.media.vortex.gromore.util.transformRequestInformation
import com.media.vortex.gromore.util.transformShowInformation
import java.util.concurrent.ConcurrentHashMap

/**
 * GM聚合激励视频广告媒体
 */
class GMRewardVideoMedia(
    override val slotConfig: MediaSlotConfig, override var mediaLoaderParams: MediaLoaderParams
) : MediaRewardVideoProxy(slotConfig) {

    // <editor-fold desc="属性变量">
    internal val classTarget = this::class.java.simpleName
    /**
     * Sent in the request extras as slot_platform.
     */
    override val platform = "GM"
    /**
     * Assigned only in onRewardVideoAdLoad with a non-null ad, and nulled by destroy; every use
     * goes through safe calls, so calls made before loading or after destroy do nothing.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Kept from the request so its requestExtraObject can be read back while the slot is being
     * built.
     */
    private var slotRequestParams: SlotRequestParams? = null
    /**
     * Set true when the activity monitor is installed and on each resume, and false on pause;
     * reward-time auto-close runs only while it is true.
     */
    internal var activityResumed = false
    /**
     * Ensures that onAdClose and handleRewardVideoAutoClose call the close listener only once
     * between destroys; destroy resets it to false.
     */
    private var closeCallbackInvoked = false
    /**
     * Set only on a click that passes checkClickReportState; when requireClick is on, reward-time
     * auto-close also needs it.
     */
    private var clickStatus = false
    /**
     * Non-null means a monitor is registered; insertActivityLifecycleMonitor refuses a second one,
     * and close, auto-close and destroy unregister and clear it.
     */
    private var activityLifecycle: MediaActivityLifecycle? = null
    /**
     * Collects the reward callback details that are serialized into RewardParams; entries from an
     * earlier reward callback stay and are overwritten by key.
     */
    private var mediaExtraParams = HashMap<String, Any>()
    /**
     * The rs_info string from the ad's extra info, captured at show or, failing that, at reward;
     * it is copied into mediaLoaderParams only when non-empty.
     */
    private var paramsVerify = ""

    // </editor-fold>

    // <editor-fold desc="公共方法">
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {}
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {}

    /**
     * With autoCloseable on, installs the activity monitor without waiting for a click; the
     * monitor installs only if MediaLifecycleCallbacks already holds a live reward video activity.
     */
    override fun handleAutoCloseableAction() {
        super.handleAutoCloseableAction()
        if (autoCloseable) {
            insertActivityLifecycleMonitor()
        }
    }

    /**
     * True only if the ad is loaded, the mediation manager says ready, no show has been reported
     * and checkMediaTimeout passes; a null anywhere in the chain yields false.
     */
    override fun checkMediaValidity(): Boolean {
        return (rewardVideoAd != null && rewardVideoAd?.mediationManager?.isReady == true && !reportShowed && !checkMediaTimeout())
    }

    /**
     * Unregisters the monitor first, so a late resume cannot trigger auto-close on a torn-down
     * instance. The shared GMCommonHelper cache is cleared only when it points at this instance,
     * so another ad's entry survives.
     */
    override fun destroy() {
        super.destroy()
        activityLifecycle?.unregisterActivityLifecycle()
        activityLifecycle = null
        closeCallbackInvoked = false
        rewardVideoAd?.setDownloadListener(null)
        rewardVideoAd = null
        MediaWidgetHelper.destroy(mediaId)
        if (GMCommonHelper.rewardVideoCache == this) {
            GMCommonHelper.rewardVideoCache = null
        }
        GMCommonHelper.removeMediaParams(mediaId)
    }

    /**
     * Reflects the rewardVerify value from the most recent onRewardArrived.
     */
    override fun checkRewardVerify(): Boolean {
        return awardVerify
    }

    /**
     * Null before loading and after destroy.
     */
    override fun loadMediaExtraInfo(): Map<String, Any>? {
        return rewardVideoAd?.mediaExtraInfo
    }

    /**
     * The caller hears back through requestResultWrapper. It gets an error proxy on load error, on
     * a null ad, or on cached material that is not ready, and each of those paths then calls
     * destroy. It gets this instance only from onRewardVideoCached when the ad is ready, not at
     * onRewardVideoAdLoad.
     */
    fun requestMediaRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        slotRequestParams = mediaRequestParams.slotRequestParams
        // 1 竖屏, 2 横屏
        val orientation =
            if (mediaRequestParams.activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 1 else 2
        // Each request creates its own loader from the requesting activity.
        val adNativeLoader: TTAdNative = TTAdSdk.getAdManager().createAdNative(mediaRequestParams.activity)
        val mediaExtra = HashMap<String, Any>()
        // These identifying fields are serialized to JSON as the slot's media extra. It is set
        // again below once the request id has been merged in.
        mediaExtra["slot_id"] = slotConfig.slotId
        mediaExtra["slot_type"] = slotConfig.slotType
        mediaExtra["slot_platform"] = platform
        mediaExtra["partner_version"] =
            MediaNetworkParamsHelper.getPartnerVersionName()
        // Portrait maps to 1; any other orientation value, not just landscape, maps to 2.
        val adSlotBuilder =
            AdSlot.Builder().setCodeId(slotConfig.slotId).setOrientation(orientation)
                .setMediaExtra(mediaExtra.toJson())
        // mediaId is attached as vortex_request_id so the mediation layer carries this instance's
        // id. Bid notification and surface-view rendering are switched on for every request.
        val mediationSlot = MediationAdSlot.Builder().setMuted(mediaRequestParams.slotRequestParams.videoMutePlay)
            .setExtraObject(
                "show_adn_load_error_detail",
                true
            ).setExtraObject("vortex_request_id", mediaId).setUseSurfaceView(true)
            .setBidNotify(true)
        // The object is stored on the base proxy and also forwarded to the mediation slot under
        // the key wbl.
        if (slotRequestParams?.requestExtraObject != null) {
            requestExtraObject = slotRequestParams?.requestExtraObject
            mediationSlot.setExtraObject("wbl", slotRequestParams?.requestExtraObject)
        }
        // This local map hides the field of the same name. It only feeds the request extras, while
        // the field collects reward data.
        val mediaExtraParams = HashMap<String, Any>()
        mediaExtraParams["vortex_request_id"] = mediaId
        // Both the partner user id and the extra data must be non-empty. For example, if the user
        // id is empty, any extra data is dropped here and from setUserData below.
        if (MediaBaseConstants.partnerUserId?.isNotEmpty() == true && mediaRequestParams.slotRequestParams.requestExtraData?.isNotEmpty() == true) {
            mediaExtraParams["vortex_request_extra_data"] =
                mediaRequestParams.slotRequestParams.requestExtraData ?: ""
        }
        mediaExtra.putAll(mediaExtraParams)
        adSlotBuilder.setMediaExtra(mediaExtra.toJson())
        // Only the exact strings LOAD and PRELOAD map to their load types; any other value,
        // including null or a different case, becomes UNKNOWN.
        adSlotBuilder.setAdLoadType(
            when (mediaRequestParams.slotRequestParams.mediaLoadType) {
                "LOAD" -> {
                    TTAdLoadType.LOAD
                }

                "PRELOAD" -> {
                    TTAdLoadType.PRELOAD
                }

                else -> {
                    TTAdLoadType.UNKNOWN
                }
            }
        )
        adSlotBuilder.setMediationAdSlot(mediationSlot.build())
        // The user id is sent only when a non-empty partner user id is configured.
        if (MediaBaseConstants.partnerUserId?.isNotEmpty() == true) {
            adSlotBuilder.setUserID(MediaBaseConstants.partnerUserId ?: "")
        }
        if (MediaBaseConstants.partnerUserId?.isNotEmpty() == true && mediaRequestParams.slotRequestParams.requestExtraData?.isNotEmpty() == true) {
            adSlotBuilder.setUserData(mediaRequestParams.slotRequestParams.requestExtraData ?: "")
        }
        // The request time is logged just before the load call, so the later success or failure
        // entry pairs with it.
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        adNativeLoader.loadRewardVideoAd(adSlotBuilder.build(), object :
            TTAdNative.RewardVideoAdListener {
            // Logs and records the failure, returns an error proxy carrying the SDK code, then
            // tears this instance down.
            override fun onError(code: Int, message: String?) {
                MediaPrivateLogger.e(classTarget, "GroMore激励视频广告请求失败: SlotID=${slotConfig.slotId}, Code=${code}, Message=${message ?: ""}")
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, code, message ?: ""))
                destroy()
            }

            // A null ad is reported as code 40003. Otherwise the ad is kept and the interaction
            // listener is attached at once, so show callbacks are caught even though success waits
            // for caching.
            override fun onRewardVideoAdLoad(ttRewardedVideoAd: TTRewardVideoAd?) {
                if (ttRewardedVideoAd == null) {
                    MediaPrivateLogger.e(classTarget, "GroMore激励视频广告请求返回空对象: SlotKey=${slotConfig.key}")
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40003, "GroMore激励视频广告请求返回空对象"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40003,
                            "GroMore激励视频广告请求返回空对象"
                        )
                    )
                    destroy()
                    return
                }
                rewardVideoAd = ttRewardedVideoAd
                insertInteractionListener()
            }

            // The deprecated no-argument variant is left empty; caching is handled by the overload
            // that takes the ad.
            @Deprecated("Deprecated in Java")
            override fun onRewardVideoCached() {}

            // Readiness is checked on the stored rewardVideoAd, not on the argument. Material that
            // is not ready is reported as 40009 and the instance is destroyed.
            override fun onRewardVideoCached(rewardVideoAD: TTRewardVideoAd?) {
                MediaPrivateLogger.i(classTarget, "GroMore激励视频广告缓存成功")
                if (rewardVideoAd?.mediationManager?.isReady == true) {
                    handleRewardVideoResult(mediaRequestParams)
                } else {
                    MediaPrivateLogger.e(classTarget, "GroMore激励视频广告物料缓存异常: SlotKey=${slotConfig.key}")
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40009,
                        "GroMore激励视频广告物料缓存异常"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            null,
                            40009,
                            "GroMore激励视频广告物料缓存异常"
                        )
                    )
                    destroy()
                }
            }
        })
    }

    /**
     * Runs on the main thread. If no ad is loaded, nothing is shown, but the widget and lifecycle
     * flags are still updated.
     */
    override fun show(activity: Activity) {
        runMainThread {
            MediaPrivateLogger.i(classTarget, "展示GroMore激励视频广告: Ready=${rewardVideoAd?.mediationManager?.isReady}")
            showExtraParams?.let {
                val showUnlock = it["ShowUnlockView"] as Boolean? ?: false
                // A close view is allowed only for platforms in closeSupportPlatforms. Otherwise
                // it is switched off in the map itself, so the widget helper reads the corrected
                // value.
                var showClose = it["ShowCloseView"] as Boolean? ?: false
                if (showClose && !MediaBaseConstants.closeSupportPlatforms.contains(slotConfig.actualSlotPlatform)) {
                    it["ShowCloseView"] = false
                    showClose = false
                }
                // Widgets are registered for this mediaId only when a close or unlock view is
                // wanted.
                if (showClose || showUnlock) {
                    MediaWidgetHelper.handleInsertMediaId(mediaId, "RewardVideo", it)
                }
            }
            // Resets the shared reward-video tracking and marks a show in progress;
            // onRewardArrived records display timing only while rewardVideoShowStatus is true.
            MediaLifecycleCallbacks.apply {
                resetRewardVideoParams()
                rewardVideoShowStatus = true
            }
            rewardVideoAd?.showRewardVideoAd(activity)
        }
    }

    // </editor-fold>

    // <editor-fold desc="私有方法">
    private fun handleRewardVideoResult(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
        // Sets the response time, registers the bid price, logs the success and then hands this
        // instance to the caller, in that order.
        mediaResponseTime = SystemClock.elapsedRealtime()
        checkGroMoreRewardVideoMediaPrice()
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this@GMRewardVideoMedia))
    }

    /**
     * Replaces any earlier listener on the ad; every callback reads the current rewardVideoAd,
     * which can be null after destroy.
     */
    private fun insertInteractionListener() {
        rewardVideoAd?.setRewardAdInteractionListener(object :
            TTRewardVideoAd.RewardAdInteractionListener {
            // Show information and the listener always fire. The show report, high-price
            // comparison and parsing run only when checkShowReportState passes, while the toast
            // runs every time.
            override fun onAdShow() {
                MediaPrivateLogger.i(classTarget, "GroMore激励视频广告展示")
                val showEcpm = rewardVideoAd?.mediationManager?.showEcpm
                transformShowInformation(slotConfig, "RewardVideo", mediaId, showEcpm, rewardVideoAd?.mediaExtraInfo)
                // Parser params take the actual slot's price, id and platform only when an actual
                // slot id exists.
                if (slotConfig.actualSlotId.isNotEmpty()) {
                    mediaParserParams["media_cpm"] = slotConfig.actualSlotPrice
                    mediaParserParams["media_slot_id"] = slotConfig.actualSlotId
                    mediaParserParams["media_slot_type"] = slotConfig.slotType
                    mediaParserParams["media_slot_platform"] = slotConfig.actualSlotPlatform
                }
                //处理缓存
                if (slotConfig.actualSlotPlatform != "GM") {
                    GMCommonHelper.rewardVideoCache = this@GMRewardVideoMedia
                }
                invokeMediaShowListener()
                if (checkShowReportState()) {
                    MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                    reportHighPriceCacheShowEvent()
                    handleParseMediaParams()
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show", slotConfig, mediaLoaderParams
                )
                // A missing or non-string rs_info becomes an empty string, and mediaLoaderParams
                // is then left unchanged.
                paramsVerify = rewardVideoAd?.mediaExtraInfo?.get("rs_info") as? String ?: ""
                if (paramsVerify.isNotEmpty()) {
                    mediaLoaderParams.paramsVerify = paramsVerify
                }
            }

            // The listener and toast fire on every click. Reporting, clickStatus, the parser click
            // and starting the monitor for require-click auto-close happen only when
            // checkClickReportState passes.
            override fun onAdVideoBarClick() {
                MediaPrivateLogger.i(classTarget, "GroMore激励视频广告点击")
                invokeMediaClickListener()
                if (checkClickReportState()) {
                    clickStatus = true
                    MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                    reportParserMediaClick()
                    if (autoCloseable && requireClick) {
                        insertActivityLifecycleMonitor()
                    }
                }
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click", slotConfig, mediaLoaderParams
                )
            }

            // The reward-verify report is wrapped so an exception cannot skip cleanup. The monitor
            // is removed before the guard, so it goes even when auto-close has already notified
            // the close listener.
            override fun onAdClose() {
                MediaPrivateLogger.i(classTarget, "GroMore激励视频广告关闭: ${rewardVideoAd?.mediaExtraInfo?.toJson()}")
                runCatching {
                    MediaReportHelper.reportMediaRewardVerify(awardVerify, slotConfig, mediaLoaderParams)
                }.onFailure {
                    MediaCommonHelper.handleMediaException(it)
                }
                activityLifecycle?.unregisterActivityLifecycle()
                activityLifecycle = null
                if (closeCallbackInvoked) return
                closeCallbackInvoked = true
                invokeMediaCloseListener()
                MediaLifecycleCallbacks.resetRewardVideoParams()
            }

            // Completion and skipping both set mobVideoPlayCompleted.
            override fun onVideoComplete() {
                MediaPrivateLogger.i(classTarget, "GroMore激励视频广告播放完毕")
                mobVideoPlayCompleted = true
            }

            // A playback error is only reported, as 40007; the ad is neither closed nor destroyed.
            override fun onVideoError() {
                MediaPrivateLogger.e(classTarget, "GroMore激励视频广告播放异常: SlotKey=${slotConfig.key}")
                MediaReportHelper.reportSlotException(
                    slotConfig,
                    mediaLoaderParams,
                    40007,
                    "GroMore激励视频广告播放异常"
                )
            }

            // The deprecated reward callback is left empty; rewards are handled in
            // onRewardArrived.
            @Deprecated("Deprecated in Java")
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                code: Int,
                message: String?
            ) {
            }

            // Bundle.getInt returns 0 for a missing key, so reason and errorCode are null only
            // when extraInfo itself is null.
            override fun onRewardArrived(
                rewardVerify: Boolean, rewardType: Int, extraInfo: Bundle?
            ) {
                val transId = extraInfo?.getString("transId")
                val reason = extraInfo?.getInt("reason")
                val errorCode = extraInfo?.getInt("errorCode")
                val gromoreExtra = extraInfo?.getString("gromoreExtra")
                val errorMsg = extraInfo?.getString("errorMsg")
                val isGroMoreServerVerify =
                    extraInfo?.getBoolean("isGroMoreServerSideVerify") ?: false
                MediaPrivateLogger.i(classTarget, "GroMore激励视频广告奖励下发 RewardVerify=$rewardVerify, RewardType=$rewardType, TransId=$transId, Reason=$reason, ErrorCode=$errorCode, ErrorMessage=$errorMsg")
                mediaLoaderParams.transactionId = transId
                // Falls back to reading rs_info here if it was not available at show time.
                if (paramsVerify.isEmpty()) {
                    paramsVerify = rewardVideoAd?.mediaExtraInfo?.get("rs_info") as? String ?: ""
                    if (paramsVerify.isNotEmpty()) {
                        mediaLoaderParams.paramsVerify = paramsVerify
                    }
                }
                MediaPrivateLogger.i(classTarget, "GroMore激励视频广告奖励下发: TransId=$transId, ParamsVerify=$paramsVerify")
                // awardVerify is set before the listener runs, so checkRewardVerify already gives
                // the new value inside it.
                awardVerify = rewardVerify
                invokeMediaRewardedListener(rewardVerify)
                // Optional fields are added only when present and non-empty, while the
                // server-verify flag is always written.
                if (transId?.isNotEmpty() == true) mediaExtraParams["transId"] = transId
                if (reason != null) mediaExtraParams["reason"] = reason
                if (errorCode != null) mediaExtraParams["errorCode"] = errorCode
                if (errorMsg?.isNotEmpty() == true) mediaExtraParams["errorMsg"] =
                    errorMsg
                if (gromoreExtra?.isNotEmpty() == true) mediaExtraParams["gromoreExtra"] =
                    gromoreExtra
                mediaExtraParams["isGroMoreServerSideVerify"] =
                    isGroMoreServerVerify
                slotConfig.mediaShowedExtraParams["RewardParams"] =
                    mediaExtraParams.toJson()
                if (MediaLifecycleCallbacks.rewardVideoShowStatus) {
                    val rewardExtraParams = HashMap<String, Any>()
                    // Corrects local time by localTimeInterval seconds. For example, with now at
                    // 15000 ms, an interval of 2 and an activity time of 10000, time is 17000 and
                    // the duration is 7000.
                    val time = ((System.currentTimeMillis() + (MediaBaseConstants.localTimeInterval * 1000)))
                    rewardExtraParams["media_display_time"] =
                        MediaLifecycleCallbacks.rewardVideoActivityTime
                    rewardExtraParams["media_display_duration"] = time - MediaLifecycleCallbacks.rewardVideoActivityTime
                    rewardExtraParams["media_display_activity"] =
                        MediaLifecycleCallbacks.rewardVideoActivity?.javaClass?.name ?: ""
                    slotConfig.mediaShowedExtraParams["RewardDisplayParams"] =
                        rewardExtraParams.toJson()
                }
                // Display monitor data is attached only when the display helper has some for this
                // mediaId.
                val monitorParams =
                    MediaDisplayHelper.loadDisplayMonitorParams(mediaId)
                if (monitorParams != null) {
                    slotConfig.mediaShowedExtraParams["DisplayMonitorParams"] =
                        monitorParams.toJson()
                }
                MediaReportHelper.reportMediaRewardReceived(
                    awardVerify, slotConfig, mediaLoaderParams
                )
                MediaPrivateLogger.i(classTarget, "GroMore激励视频广告状态检查: RewardVerify=${rewardVerify}, Closeable=${autoCloseable}, ActivityResume=${activityResumed}, RequireClick=${requireClick}, ClickStatus=${clickStatus}")
                // Closes at reward time only for a verified reward, with autoCloseable on and the
                // activity resumed, and with a recorded click if requireClick is set. If
                // requireClick is on and there has been no click, nothing closes here.
                if (rewardVerify && autoCloseable && activityResumed) {
                    if (!requireClick || clickStatus) {
                        handleRewardVideoAutoClose()
                    }
                }
            }

            override fun onSkippedVideo() {
                MediaPrivateLogger.i(classTarget, "GroMore激励视频广告跳过播放")
                mobVideoPlayCompleted = true
            }
        })
    }

    /**
     * Registers at most one monitor. If the reward activity is missing, finishing or destroyed, it
     * returns without changing state, so a later call can still install it.
     */
    private fun insertActivityLifecycleMonitor() {
        if (activityLifecycle != null) return
        runCatching {
            val rewardVideoActivity = MediaLifecycleCallbacks.rewardVideoActivity
            if (rewardVideoActivity == null || rewardVideoActivity.isFinishing || rewardVideoActivity.isDestroyed) {
                return@runCatching
            }
            // Assumes the activity is in the foreground when monitoring starts, because no resume
            // event precedes registration.
            activityResumed = true
            activityLifecycle = object : MediaActivityLifecycle(rewardVideoActivity) {
                override fun activityPaused() {
                    super.activityPaused()
                    activityResumed = false
                    MediaPrivateLogger.i(classTarget, "激励视频广告Activity页面Pause: AwardVerify=${awardVerify}, AutoCloseable=${autoCloseable}, RequireClick=${requireClick}")
                }

                // This resume path checks only autoCloseable and awardVerify, not requireClick or
                // clickStatus.
                override fun activityResumed() {
                    super.activityResumed()
                    activityResumed = true
                    MediaPrivateLogger.i(classTarget, "激励视频广告Activity页面Resume: AwardVerify=${awardVerify}, AutoCloseable=${autoCloseable}, RequireClick=${requireClick}")
                    if (autoCloseable && awardVerify) {
                        handleRewardVideoAutoClose()
                    }
                }
            }
        }.onFailure {
            MediaCommonHelper.handleMediaException(it)
        }
    }

    /**
     * If the activity is already gone, it returns before setting the close flag, so onAdClose can
     * still notify the listener. The close listener fires before the activity finishes, and the
     * monitor is dropped so finishing does not re-enter this method.
     */
    internal fun handleRewardVideoAutoClose() {
        val rewardVideoActivity = MediaLifecycleCallbacks.rewardVideoActivity
        if (rewardVideoActivity == null || rewardVideoActivity.isFinishing || rewardVideoActivity.isDestroyed) return
        if (closeCallbackInvoked) return
        closeCallbackInvoked = true
        MediaPrivateLogger.i(classTarget, "激励视频广告奖励验证后自动关闭: AwardVerify=${awardVerify}, AutoCloseable=${autoCloseable}, RequireClick=${requireClick}")
        invokeMediaCloseListener()
        activityLifecycle?.unregisterActivityLifecycle()
        activityLifecycle = null
        runCatching {
            if (!rewardVideoActivity.isFinishing && !rewardVideoActivity.isDestroyed) {
                rewardVideoActivity.finish()
            }
        }.onFailure {
            MediaCommonHelper.handleMediaException(it)
        }
    }

    /**
     * Acts only when parsing left the action type UNKNOWN. BQT ads give the package under pk,
     * other networks under ad_package_name. An installed package becomes DEEPLINK and any other
     * package becomes DOWNLOAD. Both branches end with parser_platform set to the actual platform.
     */
    private fun checkParseMediaResult() {
        if (mediaParserParams["media_action_type"] == "UNKNOWN") {
            val packageName = if (slotConfig.actualSlotPlatform == "BQT") {
                rewardVideoAd?.mediaExtraInfo?.get("pk") as? String
            } else {
                rewardVideoAd?.mediaExtraInfo?.get("ad_package_name") as? String
            }
            if (!packageName.isNullOrEmpty()) {
                mediaParserParams["media_app_package"] = packageName
                if (MediaPackageHelper.checkApplicationInstalled(packageName)) {
                    mediaParserParams["media_action_type"] =
                        "DEEPLINK"
                } else {
                    mediaParserParams["media_action_type"] =
                        "DOWNLOAD"
                }
                if (mediaParserParams.containsKey("parser_platform")) {
                    val parsePlatform =
                        mediaParserParams.getOrDefault("parser_platform", "") as String
                    if (parsePlatform != slotConfig.actualSlotPlatform) {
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
     * Runs on a background thread. Platforms outside supportedPlatforms are marked UNKNOWN and
     * Ignored, with the SDK plugin version. Completion handling runs before the show parser
     * report, so the report includes its results.
     */
    private fun handleParseMediaParams() {
        MediaPrivateLogger.e(classTarget, "处理GroMore激励视频广告解析: SlotId=${slotConfig.slotId}, SlotPlatform=${slotConfig.slotPlatform}, ActualSlotPlatform=${slotConfig.actualSlotPlatform}")
        runBackgroundThread {
            if (GMParserConstants.supportedPlatforms.contains(slotConfig.actualSlotPlatform)) {
                GMParserRewardVideo.handleParseRewardVideo(rewardVideoAd, mediaParserParams)
                checkParseMediaResult()
            } else {
                mediaParserParams["media_action_type"] =
                    "UNKNOWN"
                mediaParserParams["parser_plugin_version"] =
                    TTAdSdk.getAdManager()?.pluginVersion ?: "UNKNOWN"
                mediaParserParams["parser_fail_type"] =
                    "Ignored"
                mediaParserParams["parser_fail_reason"] =
                    "暂未支持解析的广告平台: Platform=${slotConfig.actualSlotPlatform}"
            }
            handleParseMediaComplete()
            // Price verification is reported only for a non-zero bidding type; a missing showEcpm
            // counts as 0 and skips it.
            if ((rewardVideoAd?.mediationManager?.showEcpm?.reqBiddingType ?: 0) != 0) {
                MediaReportHelper.reportMediaPriceVerify(mediaParserParams)
            }
            reportParserMediaShow()
        }
    }

    /**
     * A known action type copies each present parser key into VortexImproveParams, stores them and
     * reports parse_result true. UNKNOWN reports false, except for customPlatform networks, which
     * report nothing.
     */
    private fun handleParseMediaComplete() {
        MediaPrivateLogger.i(classTarget, "处理GroMore激励视频广告解析完成: ${mediaParserParams.toJson()}")
        if (mediaParserParams["media_action_type"] != "UNKNOWN") {
            val improveParams = VortexImproveParams()
            if (mediaParserParams.containsKey("media_app_name")) {
                improveParams.appName =
                    mediaParserParams.getOrDefault("media_app_name", "") as String
            }
            if (mediaParserParams.containsKey("media_app_icon")) {
                improveParams.appIcon =
                    mediaParserParams.getOrDefault("media_app_icon", "") as String
            }
            if (mediaParserParams.containsKey("media_app_package")) {
                improveParams.appPackage =
                    mediaParserParams.getOrDefault("media_app_package", "") as String
            }
            if (mediaParserParams.containsKey("media_action_type")) {
                improveParams.actionType =
                    mediaParserParams.getOrDefault("media_action_type", "") as String
            }
            if (mediaParserParams.containsKey("media_slot_platform")) {
                improveParams.slotPlatform =
                    mediaParserParams.getOrDefault("media_slot_platform", "") as String
            }
            // slotType is always RewardVideo, whatever the parser params hold.
            improveParams.slotType = "RewardVideo"
            if (mediaParserParams.containsKey("media_cpm")) {
                improveParams.slotPrice =
                    mediaParserParams.getOrDefault("media_cpm", 0) as Int
            }
            mediaImproveParams = improveParams
            invokeMediaStatusListener(
                hashMapOf(
                    "parse_result" to true,
                    "parse_params" to improveParams
                )
            )
        } else {
            if (GMParserConstants.customPlatform.contains(slotConfig.actualSlotPlatform)) return
            invokeMediaStatusListener(hashMapOf("parse_result" to false))
        }
    }

    /**
     * Without a best eCPM, neither request information nor a price is recorded. The eCPM string is
     * truncated to an Int, so 12.9 becomes 12 and a null eCPM becomes 0. Only a positive price on
     * a slot with slotIncludeStatus 1 enters the bidding price manager.
     */
    private fun checkGroMoreRewardVideoMediaPrice() {
        val manager = rewardVideoAd?.mediationManager
        val bestEcpm = manager?.bestEcpm
        if (bestEcpm == null) return
        transformRequestInformation(
            slotConfig, "RewardVideo", mediaId, bestEcpm, rewardVideoAd?.mediaExtraInfo
        )
        val price = (bestEcpm.ecpm?.toFloatOrZero() ?: 0f).toInt()
        if (slotConfig.slotIncludeStatus == 1 && price > 0) {
            MediaBiddingPriceManager.insertRewardVideoPrice(
                MediaBiddingPrice(mediaId, price).apply {
                    platform = slotConfig.actualSlotPlatform
                }
            )
        }
    }

    /**
     * Copies the parser params so that adding event_id and event_type leaves the shared map
     * unchanged; nothing is sent when the map is empty.
     */
    private fun reportParserMediaShow() {
        runBackgroundThread {
            if (mediaParserParams.isNotEmpty()) {
                val params = ConcurrentHashMap<String, Any>(mediaParserParams)
                params["event_id"] = mediaId
                params["event_type"] = "show"
                MediaParserReport.reportParserMediaParams(params)
            }
        }
    }

    /**
     * Same as the show report, tagged as a click event.
     */
    private fun reportParserMediaClick() {
        runBackgroundThread {
            if (mediaParserParams.isNotEmpty()) {
                val params = ConcurrentHashMap<String, Any>(mediaParserParams)
                params["event_id"] = mediaId
                params["event_type"] = "click"
                MediaParserReport.reportParserMediaParams(params)
            }
        }
    }

    /**
     * Needs position extras with a high-price cache position key, and skips when the shown network
     * is the cached network. The comparison is reported only when the cache holds a positive
     * highest price for that key.
     */
    private fun reportHighPriceCacheShowEvent() {
        if (mediaLoaderParams.positionExtraParams.isNotEmpty()) {
            runCatching {
                val params = mediaLoaderParams.positionExtraParams.formatParams()
                val networkName = params["high_price_cache_network_name"] as String?
                val positionKey = params["high_price_cache_position_key"] as String?
                if (positionKey.isNullOrEmpty() || slotConfig.actualSlotPlatform == networkName) return@runCatching
                val highestPrice = MediaCacheManager.checkPositionMediaCachePrice(positionKey)
                if (highestPrice > 0) {
                    MediaPrivateLogger.i(classTarget, "从本地缓存中获取到高价值广告位缓存价格: PositionKey=${positionKey}, HighestPrice=${highestPrice}, ShowedPrice=${slotConfig.actualSlotPrice}")
                    MediaReportHelper.reportHighestPriceMediaShow(
                        mediaLoaderParams.positionId,
                        slotConfig.slotId,
                        slotConfig.actualSlotPrice,
                        highestPrice
                    )
                } else {
                    MediaPrivateLogger.v(classTarget, "未从本地缓存中获取到高价值广告位缓存价格: PositionKey=${positionKey}")
                }
            }.onFailure {
                MediaCommonHelper.handleMediaException(it)
            }
        }
    }

    // </editor-fold>
}
