package com.media.vortex.baiQingTeng

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.media.vortex.basic.activity.flow.MediaFlowActivity
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaActionType
import com.media.vortex.basic.bridge.bean.VortexMediaDisplayType
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.media.vortex.basic.bridge.task.VortexMediaTaskHelper
import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.basic.media.type.flow.MediaFlowProxy
import com.media.vortex.basic.private_.MediaPrivateLogger

/**
 * 百青藤信息流广告 (material only): the app binds title, image and action to its own views.
 */
class BQTFlowMedia(
    override val slotConfig: MediaSlotConfig,
    override var mediaLoaderParams: MediaLoaderParams
) : MediaFlowProxy(slotConfig) {

    private val classTarget = BQTFlowMedia::class.java.simpleName

    override val platform = "BQT"

    private var nativeResponse: NativeResponse? = null

    var vortexFlowMediaTask: VortexFlowMediaTask? = null

    fun requestMediaFlow(mediaRequestParams: MediaRequestParams<IMediaFlow>) {
        val parameters = RequestParameters.Builder().apply {
            if (mediaLoaderParams.tacticsType == "Bidding") setBidFloor(mediaLoaderParams.biddingMinimumPrice)
        }.build()
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        BaiduNativeManager(mediaRequestParams.activity, slotConfig.slotId).loadFeedAd(parameters, object : BaiduNativeManager.FeedAdListener {
            override fun onNativeLoad(responses: List<NativeResponse>?) {
                val response = responses?.firstOrNull()
                if (response == null) {
                    handleRequestFailed(mediaRequestParams, 40003, "百青藤信息流广告请求返回空对象")
                    return
                }
                nativeResponse = response
                if (mediaLoaderParams.tacticsType == "Bidding") {
                    slotConfig.insertBiddingPrice(mediaId, response.ecpmLevel?.toIntOrNull() ?: 0)
                    if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                        mediaBiddingFailed(BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, mediaLoaderParams.biddingMinimumPrice, ""))
                        handleRequestFailed(mediaRequestParams, 40004, "Bidding广告价格未超过底价: Price=${response.ecpmLevel}")
                        return
                    }
                }
                if (supportTask && VortexMediaTaskHelper.checkFlowTaskAvailable(response)) {
                    vortexFlowMediaTask = VortexFlowMediaTask(mediaId).apply { initialize(response) }
                }
                mediaResponseTime = SystemClock.elapsedRealtime()
                slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this@BQTFlowMedia))
            }

            override fun onNativeFail(code: Int, message: String?) =
                handleRequestFailed(mediaRequestParams, code, message ?: "")

            override fun onNoAd(code: Int, message: String?) =
                handleRequestFailed(mediaRequestParams, code, message ?: "")
        })
    }

    private fun handleRequestFailed(mediaRequestParams: MediaRequestParams<IMediaFlow>, code: Int, message: String) {
        MediaPrivateLogger.e(classTarget, "百青藤信息流广告请求失败: Code=$code, Message=$message")
        slotConfig.mediaSlotLog?.insertSlotRequestFailed(code, message)
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, code, message))
        destroy()
    }

    override fun registerTemplateInteraction(viewGroup: ViewGroup) {
        MediaPrivateLogger.e(classTarget, "百青藤信息流广告不支持模板渲染: SlotKey=${slotConfig.key}")
    }

    override fun registerMaterialInteraction(viewContainer: ViewGroup, mediaView: FrameLayout?, clickView: View, creativeViews: List<View>) {
        nativeResponse?.registerViewForInteraction(viewContainer, listOf(clickView), creativeViews, object : NativeResponse.AdInteractionListener {
            override fun onADExposed() {
                invokeMediaShowListener()
                if (checkShowReportState()) MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
            }

            override fun onAdClick() {
                vortexFlowMediaTask?.handleFlowMediaClick()
                invokeMediaClickListener()
                if (checkClickReportState()) MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
            }
        })
    }

    override fun show(activity: Activity) {
        supportMediaImprove = true
        MediaTypeParams.flowMediaWrapper = this
        MediaFlowActivity.startFlowActivity(activity)
    }

    override fun resume() {}

    override fun checkMediaValidity(): Boolean = nativeResponse != null && !reportShowed && !checkMediaTimeout()

    override fun loadFlowMediaTask(): VortexFlowMediaTask? = vortexFlowMediaTask

    override fun insertMediaDownloadListener(mediaDownloadListener: VortexMediaDownloadListener) {
        this.mediaDownloadListener = mediaDownloadListener
    }

    override fun insertMediaVideoPlayListener(mediaVideoPlayListener: VortexMediaVideoPlayListener) {
        this.mediaVideoPlayListener = mediaVideoPlayListener
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType != "Bidding") return
        val winPrice = if (biddingFailedData.successPlatform == platform) biddingFailedData.successPrice
        else (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
        nativeResponse?.biddingFail(linkedMapOf("ecpm" to winPrice, "bid_t" to 3,
            "reason" to if (biddingFailedData.failedReason == BiddingFailedReason.FloorPrice) 201 else 203), null)
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType != "Bidding") return
        val lossPrice = if (biddingSuccessData.failedPlatform == platform) biddingSuccessData.failedPrice
        else maxOf(biddingSuccessData.failedPrice, (price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt())
        nativeResponse?.biddingSuccess(linkedMapOf("ecpm" to lossPrice, "bid_t" to 3), null)
    }

    override fun loadMediaExtraInfo(): Map<String, Any>? = null

    override fun getTitle(): String = nativeResponse?.title ?: ""
    override fun getDescription(): String = nativeResponse?.desc ?: ""
    override fun getIcon(): String = nativeResponse?.iconUrl ?: ""
    override fun getImage(): String = nativeResponse?.imageUrl ?: ""
    override fun getImages(): ArrayList<String> = ArrayList(nativeResponse?.multiPicUrls ?: emptyList())
    override fun getActionText(): String = nativeResponse?.actButtonString ?: "查看详情"
    override fun getAppName(): String? = nativeResponse?.brandName
    override fun getPublisher(): String? = nativeResponse?.publisher
    override fun getVersionName(): String? = nativeResponse?.appVersion
    override fun getPackageName(): String? = nativeResponse?.appPackage
    override fun getPrivacyLink(): String? = nativeResponse?.appPrivacyLink
    override fun getPermissionLink(): String? = nativeResponse?.appPermissionLink
    override fun getFunctionDescLink(): String? = nativeResponse?.appFunctionLink
    override fun getMediaActionType(): VortexMediaActionType =
        if (nativeResponse?.getAdDataForKey("act_url") == "1") VortexMediaActionType.ACTION_DOWNLOAD else VortexMediaActionType.ACTION_INFO
    override fun getMediaDisplayType(): VortexMediaDisplayType =
        if (getImages().size > 1) VortexMediaDisplayType.TYPE_GROUP_PICTURES else VortexMediaDisplayType.TYPE_LARGE_PICTURE
    override fun getMediaReadType(): VortexMediaReadType = VortexMediaReadType.TYPE_MATERIAL
    override fun getMediaWidth(): Int = 0
    override fun getMediaHeight(): Int = 0
    override fun getOriginalObject(): Any? = nativeResponse

    override fun destroy() {
        super.destroy()
        vortexFlowMediaTask?.destroy()
        nativeResponse = null
    }
}
