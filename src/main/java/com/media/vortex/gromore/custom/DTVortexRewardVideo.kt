/*
 * Connects a reward-video source to the mediation SDK's custom loader. load checks its inputs,
 * builds a VortexRewardVideoInstance for the slot id and turns that instance's request result into
 * load success or failure. After a successful request, the instance's show, click, reward, close
 * and status events are passed on to the mediation callbacks. Readiness, showing and bid reporting
 * all read the same rewardVideoInstance field, which onDestroy releases and clears. The eCPM
 * stored at load time is reused when a lost bid is reported.
 */
package com.media.vortex.gromore.custom

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.type.rewardVideo.VortexRewardVideoInstance
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.formatParams
import com.media.vortex.basic.helper.loadBackgroundThreadFuture
import com.media.vortex.basic.helper.runMainThread
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.nested.MediaBiddingPriceManager
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.gromore.GMPlatform
import com.media.vortex.gromore.helper.GMCommonHelper

import java.util.concurrent.TimeUnit

import kotlin.random.Random

class DTVortexRewardVideo : MediationCustomRewardVideoLoader() {
    private val classTarget = this.javaClass.simpleName
    /**
     * Built once, on first use, and reused by every later load. Screen sizes are read at that
     * moment: pixels for image size, density pixels for view size, with muted playback.
     */
    private val slotRequestParams: SlotRequestParams by lazy {
        val params = SlotRequestParams()
        params.videoMutePlay = true
        params.imageAcceptedWidth = MediaResource.screenWidthPixels.toInt()
        params.imageAcceptedHeight = MediaResource.screenHeightPixels.toInt()
        params.viewAcceptedWidth = MediaResource.screenWidthDensityPixels
        params.viewAcceptedHeight = MediaResource.screenHeightDensityPixels
        params
    }
    private var rewardVideoInstance: VortexRewardVideoInstance? = null
    /**
     * Stays 0 unless a load succeeds while isClientBidding holds. It is both the price given to
     * callLoadSuccess and the price in a failed-bid report.
     */
    private var eCPM = 0
    /**
     * Called only from the request-success listener, so these relays are registered on an instance
     * that has loaded. Each lambda reads the field again, so events that arrive after onDestroy
     * clears it skip the instance calls.
     */
    private fun insertMediaActionListener() {
        this.rewardVideoInstance?.insertMediaShowListener {
            MediaPrivateLogger.i(classTarget, "聚合激励视频广告曝光: MediaId=${this.rewardVideoInstance?.getMediaId()}")
            // Copied before the show callback fires, so the extra info is set when the show is
            // reported. A null result keeps the previous value.
            this.rewardVideoInstance?.getMediaExtraParams()?.let { this.mediaExtraInfo = it }
            this.callRewardVideoAdShow()
        }
        this.rewardVideoInstance?.insertMediaClickListener {
            MediaPrivateLogger.i(classTarget, "聚合激励视频广告点击: MediaId=${this.rewardVideoInstance?.getMediaId()}")
            this.callRewardVideoAdClick()
        }
        this.rewardVideoInstance?.insertMediaRewardListener { awardVerify ->
            MediaPrivateLogger.i(classTarget, "聚合激励视频广告奖励回调: awardVerify=$awardVerify")
            // Only the verify flag comes from the instance. The name is empty, the custom data is
            // a new empty map and the amount is 0.
            this.callRewardVideoRewardVerify(object : MediationRewardItem {
                override fun getRewardName(): String = ""
                override fun getCustomData(): MutableMap<String, Any> = mutableMapOf()
                override fun rewardVerify(): Boolean = awardVerify
                override fun getAmount(): Float = 0f
            })
        }
        this.rewardVideoInstance?.insertMediaCloseListener {
            // The result's parameter check runs before the close is reported.
            this.rewardVideoInstance?.mediaResult?.checkMediaParamsVerify()
            MediaPrivateLogger.i(classTarget, "聚合激励视频广告关闭")
            this.callRewardVideoAdClosed()
        }
        this.rewardVideoInstance?.insertMediaStatusListener { params ->
            var parseParams: VortexImproveParams? = null
            // The value under "parse_params" is read only when the map has a "parse_result" key. A
            // missing key or a value of another type leaves the stored improve params unchanged,
            // but the status map is still forwarded.
            if (params.containsKey("parse_result")) {
                parseParams = params["parse_params"] as? VortexImproveParams
            }
            if (parseParams != null) {
                GMCommonHelper.findRewardVideoMediaGM()?.mediaImproveParams = parseParams
            }
            GMCommonHelper.findRewardVideoMediaGM()?.invokeMediaStatusListener(params)
        }
    }
    /**
     * Each failed check calls callLoadFail once and returns before any instance is created. The
     * checks run in order: null arguments, slot id, Activity context, then the registered GM
     * platform.
     */
    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        if (context == null || adSlot == null || serviceConfig == null) {
            MediaPrivateLogger.e(classTarget, "聚合激励视频广告请求失败: 参数错误")
            this.callLoadFail(40001, "聚合激励视频广告请求失败: 参数错误")
            return
        }
        val adSlotId: String? = serviceConfig.adnNetworkSlotId
        // The literal text "null" is rejected along with null and empty ids.
        if (adSlotId.isNullOrEmpty() || adSlotId == "null") {
            MediaPrivateLogger.e(classTarget, "聚合激励视频广告请求失败: 代码位ID不合法")
            this.callLoadFail(40002, "聚合激励视频广告失败: 代码位ID不合法")
            return
        }
        if (context !is Activity) {
            MediaPrivateLogger.e(classTarget, "聚合激励视频广告请求失败: Context参数异常")
            this.callLoadFail(40003, "聚合激励视频广告失败: Context参数异常")
            return
        }
        val platform = MediaBaseConstants.platforms["GM"] as GMPlatform?
        if (platform == null) {
            MediaPrivateLogger.e(classTarget, "聚合激励视频广告请求失败: 平台未初始化")
            this.callLoadFail(40003, "聚合激励视频广告请求失败: 平台未初始化")
            return
        }
        val networkName: String = serviceConfig.adnNetworkName ?: ""
        MediaPrivateLogger.i(classTarget, "聚合激励视频广告开始请求: NetworkId=$networkName, SlotId=$adSlotId")
        // Stays empty when mediaExtra has no string under "vortex_request_extra_data". An empty
        // value is never set on the request params.
        var extraData = ""
        (adSlot.mediaExtra.formatParams()["vortex_request_extra_data"] as String?)?.let { extraData = it }
        // Listeners are attached before loadRewardVideoMedia, so the request result cannot arrive
        // before they exist.
        this.rewardVideoInstance = VortexRewardVideoInstance(adSlotId)
        this.rewardVideoInstance?.insertRequestFailedListener { code, message ->
            MediaPrivateLogger.e(classTarget, "聚合激励视频广告请求失败: Code=${code}, Message=${message}")
            this.callLoadFail(code, "聚合激励视频广告请求失败: Code=${code}, Message=${message}")
        }
        this.rewardVideoInstance?.insertRequestSuccessListener {
            insertMediaActionListener()
            MediaPrivateLogger.i(classTarget, "聚合激励视频广告请求成功: MediaId=${this.rewardVideoInstance?.getMediaId()}, Platform=${this.rewardVideoInstance?.getPlatform()}")
            // With client bidding, the instance's ECPM (0 if null) is stored and passed on.
            // Otherwise success carries no price. callAdVideoCache follows in both cases.
            if (this.isClientBidding()) {
                this.eCPM = this.rewardVideoInstance?.ECPM ?: 0
                this.callLoadSuccess(this.eCPM)
            } else this.callLoadSuccess()
            this.callAdVideoCache()
        }
        // Extra request data is only passed on when a partner user id is set
        this.rewardVideoInstance?.loadRewardVideoMedia(context, slotRequestParams.apply { if (!MediaBaseConstants.partnerUserId.isNullOrEmpty() && extraData.isNotEmpty()) this.requestExtraData = extraData })
    }
    /**
     * The validity check runs through loadBackgroundThreadFuture, and this thread waits at most
     * 500 ms. A timeout, an exception or a null result all give AD_IS_NOT_READY; only exceptions
     * are logged and passed to handleMediaException.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        val future = loadBackgroundThreadFuture {
            MediaPrivateLogger.e(classTarget, "ReadyCondition = ${this.rewardVideoInstance != null}, ${this.rewardVideoInstance?.mediaValidity}")
            if (this.rewardVideoInstance != null && this.rewardVideoInstance?.mediaValidity == true) MediationConstant.AdIsReadyStatus.AD_IS_READY else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
        return kotlin.runCatching {
            return@runCatching future.get(500L, TimeUnit.MILLISECONDS) ?: MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }.getOrElse {
            MediaPrivateLogger.e(classTarget, "聚合激励视频广告渲染异常: ${it.message}")
            MediaCommonHelper.handleMediaException(it)
            return@getOrElse MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        MediaPrivateLogger.i(classTarget, "聚合激励视频广告销毁: MediaId=${this.rewardVideoInstance?.getMediaId()}")
        this.rewardVideoInstance?.destroy()
        // With the field cleared, show, readiness and bid reports behave as if nothing was loaded.
        this.rewardVideoInstance = null
    }
    override fun receiveBidResult(win: Boolean, winnerPrice: Double, loseReason: Int, extra: Map<String, Any>?) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        MediaPrivateLogger.i(classTarget, "聚合激励视频广告竞价结果: Win=${win}, WinnerPrice=${winnerPrice}, LoseReason=${loseReason}, Extra=${extra}, MediaId=${this.rewardVideoInstance?.getMediaId()}")
        // For example, a winnerPrice of 1000 times a factor from 0.88 up to but not including 0.96
        // gives a reported price of 880 to 959 after truncation. A loss reports data built from
        // the stored eCPM. Both paths set includeBiddingResult.
        if (win) {
            // Reports a randomly discounted share of the winner price
            this.rewardVideoInstance?.mediaResult?.mediaBiddingSuccess(BiddingSuccessData((winnerPrice * Random.nextDouble(0.88, 0.96)).toInt(), "", "").apply { this.includeBiddingResult = true })
        } else {
            this.rewardVideoInstance?.mediaResult?.mediaBiddingFailed(MediaBiddingPriceManager.createBiddingFailedData(this.eCPM).apply { this.includeBiddingResult = true })
        }
    }
    /**
     * True only when the inherited biddingType equals 1.
     */
    fun isClientBidding(): Boolean = biddingType == 1
    /**
     * The work is posted to the main thread. show is called only if an instance exists with
     * mediaValidity true; otherwise nothing happens.
     */
    override fun showAd(activity: Activity) {
        runMainThread {
            MediaPrivateLogger.i(classTarget, "聚合激励视频广告展示: MediaId=${this.rewardVideoInstance?.getMediaId()}")
            if (this.rewardVideoInstance != null && this.rewardVideoInstance?.mediaValidity == true) {
                this.rewardVideoInstance?.show(activity)
            }
        }
    }
}
