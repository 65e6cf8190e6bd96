/*
 * Wraps a GroMore full-screen video ad as an interstitial for the media framework, keeping the
 * loaded ad in interstitialAd as shared state for validity checks, showing and cleanup.
 * requestMediaInterstitial builds an AdSlot from the activity orientation, the load type and the
 * mute setting, then starts the load. When the ad loads, it is stored and its interaction listener
 * is attached, but success reaches requestResultWrapper only from the cached callback, through
 * handleInterstitialResult. A load error or a null ad reports failure and then calls destroy.
 * After show, the interaction callbacks forward show, click and close events to the base listeners
 * and to reporting.
 */
package com.media.vortex.gromore

import android.app.Activity
import android.content.res.Configuration
import android.os.SystemClock

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.manager.widget.MediaWidgetHelper
import com.media.vortex.basic.media.type.interstitial.IMediaInterstitial
import com.media.vortex.basic.media.type.interstitial.MediaInterstitialProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.gromore.helper.GMCommonHelper
import com.media.vortex.gromore.util.transformRequestInformation
import com.media.vortex.gromore.util.transformShowInformation

/**
 * 广告插屏
 */
class GMInterstitialMedia(override val slotConfig: MediaSlotConfig, override var mediaLoaderParams: MediaLoaderParams) :
    MediaInterstitialProxy(slotConfig) {

    /**
     * Tag passed to every MediaPrivateLogger call in this class.
     */
    private val classTarget: String = GMInterstitialMedia::class.java.simpleName

    /**
     * Platform identifier reported for this adapter.
     */
    override val platform: String = "GM"

    /** GroMore插屏对象 */
    private var interstitialAd: TTFullScreenVideoAd? = null

    /**
     * 校验媒体有效性
     */
    override fun checkMediaValidity(): Boolean {
        // All five conditions must hold: an ad is present, mediation reports it ready, it has not
        // been shown yet, the current time is before its expiration, and the base timeout check
        // passes. A missing expirationTimestamp falls back to 0, which makes the ad invalid. For
        // example, with an expiration of 1000 and a current time of 1500, the result is false.
        return interstitialAd != null && interstitialAd?.mediationManager?.isReady == true && !reportShowed && System.currentTimeMillis() < (interstitialAd?.expirationTimestamp
            ?: 0L) && !checkMediaTimeout()
    }

    /**
     * 资源销毁
     */
    override fun destroy() {
        // The base cleanup runs first, then the download listener is detached and the ad reference
        // is dropped. The params stored under mediaId are then removed, so checkMediaValidity and
        // show do nothing useful afterwards.
        super.destroy()
        interstitialAd?.setDownloadListener(null)
        interstitialAd = null
        GMCommonHelper.removeMediaParams(mediaId)
    }

    /**
     * 加载媒体信息
     */
    override fun loadMediaExtraInfo(): Map<String, Any>? {
        // Returns null before a load succeeds or after destroy.
        return interstitialAd?.mediaExtraInfo
    }

    /**
     * 请求插屏
     */
    fun requestMediaInterstitial(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        // 创建Adnative对象
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(mediaRequestParams.activity)
        // 设置广告方向 1-竖向 2-横向
        val orientation = if (mediaRequestParams.activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only portrait maps to 1; landscape and any other configuration value map to 2.
            1
        } else {
            2
        }
        // 设置广告加载类型
        val adLoadType = when (mediaRequestParams.slotRequestParams.mediaLoadType) {
            "LOAD" -> TTAdLoadType.LOAD
            "PRELOAD" -> TTAdLoadType.PRELOAD
            else -> TTAdLoadType.UNKNOWN
        }
        // 构建广告配置类
        val adSlot = AdSlot.Builder().setCodeId(slotConfig.slotId)
            .setAdCount(1).setSupportDeepLink(true).setOrientation(orientation).setAdLoadType(adLoadType)
            // 将该请求广告的唯一标识传入GroMore
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setBidNotify(true)
                    .setExtraObject("show_adn_load_error_detail", true)
                    .setExtraObject("vortex_request_id", mediaId)
                    .setMuted(mediaRequestParams.slotRequestParams.videoMutePlay)
                    .build()
            )
        // 配置用户设置数据
        if (MediaBaseConstants.partnerUserId.isNullOrEmpty().not()) {
            // The user ID is set only when it is non-empty; the empty-string fallback only
            // satisfies the nullable type.
            adSlot.setUserID(MediaBaseConstants.partnerUserId ?: "")
        }
        // Extra data is attached only when a partner user ID also exists, so extra data without a
        // user ID is dropped.
        if (MediaBaseConstants.partnerUserId.isNullOrEmpty().not() && mediaRequestParams.slotRequestParams.requestExtraData.isNullOrEmpty().not()) {
            adSlot.setUserData(mediaRequestParams.slotRequestParams.requestExtraData ?: "")
        }
        // 记录开始请求时间
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        // 请求插屏广告
        ttAdNative.loadFullScreenVideoAd(adSlot.build(), object : TTAdNative.FullScreenVideoAdListener {

            // A non-null ad is stored and given its listener here, but success is not reported
            // until the cached callback fires.
            override fun onFullScreenVideoAdLoad(fullScreenVideoAd: TTFullScreenVideoAd?) {
                if (fullScreenVideoAd != null) {
                    interstitialAd = fullScreenVideoAd
                    insertInterstitialListener()
                } else {
                    MediaPrivateLogger.e(classTarget, "GroMore插屏广告请求返回空对象: SlotKey=${slotConfig.key}")
                    // 40003 is the code used for an ad object that is returned as null.
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        40003,
                        "GroMore插屏广告请求返回空对象"
                    )
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(null, 40003, "GroMore插屏广告请求返回空对象")
                    )
                    // Called after the failure callback, so the caller is notified before the
                    // params for this mediaId are cleared.
                    destroy()
                }
            }

            // The no-argument variant is left empty; all handling is in the overload that receives
            // the ad.
            @Deprecated("Deprecated in Java")
            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoCached(fullScreenVideoAd: TTFullScreenVideoAd?) {
                MediaPrivateLogger.e(classTarget, "GroMore插屏广告物料缓存成功")
                // This is the only path that reports a successful request, so callers are notified
                // only after the ad material is cached.
                handleInterstitialResult(mediaRequestParams)
            }

            override fun onError(code: Int, message: String?) {
                // A null SDK message is logged and forwarded as an empty string, while the log
                // keeps the original code.
                MediaPrivateLogger.e(classTarget, "GroMore插屏广告请求失败: Code=${code}, Message=${message ?: ""}")
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
                mediaRequestParams.requestResultWrapper.invoke(
                    MediaResultProxy(null, code, message ?: "")
                )
                // The error path ends the same way as the null-ad path: it reports failure first,
                // then destroys.
                destroy()
            }
        })
    }

    /**
     * 媒体竞价结果信息
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {}

    /**
     * 媒体竞价结果信息
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {}

    /**
     * 处理插屏请求结果
     */
    private fun handleInterstitialResult(mediaRequestParams: MediaRequestParams<IMediaInterstitial>) {
        // 记录媒体响应时间
        mediaResponseTime = SystemClock.elapsedRealtime()
        // 获取广告价格数据
        checkGroMoreInterstitialPrice()
        // 记录请求结果
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
        // 请求结果响应回调
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this))
    }

    /**
     * 校验广告价格数据
     */
    private fun checkGroMoreInterstitialPrice() {
        // bestEcpm comes from the mediation manager; when no ad or manager is available, the value
        // is null and no request information is recorded.
        val ecpm: MediationAdEcpmInfo? = if (interstitialAd != null) {
            interstitialAd?.mediationManager?.bestEcpm
        } else {
            null
        }
        if (ecpm != null) {
            // Price and extra information are tagged "Interstitial" under this mediaId for later
            // reporting.
            transformRequestInformation(
                slotConfig,
                "Interstitial",
                mediaId,
                ecpm,
                interstitialAd?.mediaExtraInfo
            )
        }
    }

    /**
     * 添加插屏监听器
     */
    private fun insertInterstitialListener() {
        // 添加GroMore插屏监听
        interstitialAd?.setFullScreenVideoAdInteractionListener(object :
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

            // Runs when the ad is displayed; it records show information, fills channel params,
            // notifies the listener, and then reports and shows the toast.
            override fun onAdShow() {
                MediaPrivateLogger.e(classTarget, "GroMore插屏广告展示")
                // 保存媒体展示信息
                val ecpm: MediationAdEcpmInfo? = if (interstitialAd != null) {
                    // The show path reads showEcpm rather than bestEcpm, and passes it on even
                    // when it is null, unlike the request path.
                    interstitialAd?.mediationManager?.showEcpm
                } else {
                    null
                }
                transformShowInformation(
                    slotConfig,
                    "Interstitial",
                    mediaId,
                    ecpm,
                    interstitialAd?.mediaExtraInfo
                )

                // 注册渠道数据
                if (slotConfig.actualSlotId.isNullOrEmpty().not()) {
                    // The actual slot's price, ID and platform are copied only when an actual slot
                    // ID exists.
                    mediaParserParams["media_cpm"] = slotConfig.actualSlotPrice
                    mediaParserParams["media_slot_id"] = slotConfig.actualSlotId
                    mediaParserParams["media_slot_platform"] = slotConfig.actualSlotPlatform
                }
                // The show listener is invoked before the report check and the toast.
                invokeMediaShowListener()
                // 上报媒体展示行为
                if (checkShowReportState()) {
                    // The "show" event is reported only when checkShowReportState allows it.
                    MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                }
                // 展示媒体信息提示
                MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
            }

            // Click handling mirrors show: it invokes the listener, reports "click" only when
            // checkClickReportState allows it, and then shows the toast.
            override fun onAdVideoBarClick() {
                MediaPrivateLogger.e(classTarget, "GroMore插屏广告点击")
                invokeMediaClickListener()
                // 上报媒体点击行为
                if (checkClickReportState()) {
                    // Reported only when the base click-report state permits it.
                    MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                }
                // 点击媒体信息提示
                MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
            }

            // Close is only logged and forwarded; it does not call destroy here.
            override fun onAdClose() {
                MediaPrivateLogger.e(classTarget, "GroMore插屏广告关闭")
                invokeMediaCloseListener()
            }

            // Completion is only logged; no reward or listener is triggered from it.
            override fun onVideoComplete() {
                MediaPrivateLogger.e(classTarget, "GroMore插屏广告视频播放完成")
            }

            // Skipping is only logged.
            override fun onSkippedVideo() {
                MediaPrivateLogger.e(classTarget, "GroMore插屏广告跳过视频播放回调")
            }
        })
    }

    /**
     * 展示插屏
     */
    override fun show(activity: Activity) {
        // 展示倒计时控件
        val extraParams = showExtraParams
        // Matches only a Boolean true value; a missing key, false, or a string "true" skips the
        // countdown.
        if (extraParams?.get("ShowCountdownView") == true) {
            MediaWidgetHelper.handleInsertCountdownView(
                mediaId,
                "Interstitial"
            ) {
                // The countdown callback's flag is negated before it goes to the reward listener.
                invokeMediaRewardListener(!it)
            }
        }
        // Nothing is shown when no ad is loaded or after destroy, because the call is skipped on
        // null.
        interstitialAd?.showFullScreenVideoAd(activity)
    }
}
