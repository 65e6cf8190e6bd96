package com.media.vortex.youLiangHui

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bean.params.inner.MediaLoaderParams
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.dispatcher.wrapper.MediaResultProxy
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.media.type.splash.IMediaSplash
import com.media.vortex.basic.media.type.splash.MediaSplashProxy
import com.media.vortex.basic.media.type.splash.activity.MediaSplashActivity
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.youLiangHui.helper.YLHCommonHelper
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * 优量汇开屏广告: fetched first, shown later into the caller's container (or MediaSplashActivity).
 */
class YLHSplashMedia(
    private val activity: Activity,
    override val slotConfig: MediaSlotConfig,
    override var mediaLoaderParams: MediaLoaderParams
) : MediaSplashProxy(slotConfig) {

    private val classTarget = YLHSplashMedia::class.java.simpleName

    private var splashAd: SplashAD? = null

    override val platform = "YLH"

    @Volatile
    private var invokeCloseCallback = false

    fun requestMediaSplash(mediaRequestParams: MediaRequestParams<IMediaSplash>) {
        slotConfig.mediaSlotLog?.insertSlotRequestTime()
        splashAd = SplashAD(activity, slotConfig.slotId, object : SplashADListener {
            override fun onADLoaded(expireTimestamp: Long) {
                val ad = splashAd ?: return
                if (mediaLoaderParams.tacticsType == "Bidding") {
                    slotConfig.insertBiddingPrice(mediaId, ad.ecpm)
                    YLHCommonHelper.checkMediaParams(mediaId, ad)
                    if (slotConfig.biddingPrice == 0 || slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                        mediaBiddingFailed(BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, mediaLoaderParams.biddingMinimumPrice, ""))
                        slotConfig.mediaSlotLog?.insertSlotRequestFailed(40004, "Bidding广告价格未超过底价: Price=${ad.ecpm}")
                        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, 40004, "Bidding广告价格未超过底价: Price=${ad.ecpm}"))
                        destroy()
                        return
                    }
                }
                mediaResponseTime = SystemClock.elapsedRealtime()
                slotConfig.mediaSlotLog?.insertSlotRequestSuccess()
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(this@YLHSplashMedia))
            }

            override fun onNoAD(error: AdError?) {
                MediaPrivateLogger.e(classTarget, "优量汇开屏广告请求失败: Code=${error?.errorCode}, Message=${error?.errorMsg}")
                slotConfig.mediaSlotLog?.insertSlotRequestFailed(error?.errorCode ?: -1, error?.errorMsg)
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(null, error?.errorCode ?: -1, error?.errorMsg ?: ""))
                destroy()
            }

            override fun onADPresent() {
                MediaPrivateLogger.i(classTarget, "优量汇开屏广告展示")
            }

            override fun onADExposure() {
                invokeMediaShowListener()
                if (checkShowReportState()) MediaReportHelper.reportMediaActionEvent("show", slotConfig, mediaLoaderParams)
                MediaCommonHelper.handleShowMediaInfoToast("show", slotConfig, mediaLoaderParams)
            }

            override fun onADClicked() {
                invokeMediaClickListener()
                if (checkClickReportState()) MediaReportHelper.reportMediaActionEvent("click", slotConfig, mediaLoaderParams)
                MediaCommonHelper.handleShowMediaInfoToast("click", slotConfig, mediaLoaderParams)
            }

            override fun onADDismissed() {
                if (!invokeCloseCallback) {
                    invokeCloseCallback = true
                    invokeMediaCloseListener()
                }
            }
        }, mediaRequestParams.slotRequestParams.splashFetchDelay.toInt())
        splashAd?.fetchAdOnly()
    }

    override fun show(viewGroup: ViewGroup) {
        splashAd?.showAd(viewGroup)
    }

    override fun show(activity: Activity) {
        if (splashAd != null) {
            MediaTypeParams.splashMediaWrapper = this
            MediaSplashActivity.startMediaSplashActivity(activity)
        }
    }

    override fun checkMediaValidity(): Boolean =
        splashAd?.isValid == true && !reportShowed && !checkMediaTimeout()

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType != "Bidding") return
        splashAd?.sendLossNotification(hashMapOf<String, Any>(
            "winPrice" to biddingFailedData.successPrice,
            "lossReason" to if (biddingFailedData.failedReason == BiddingFailedReason.FloorPrice) 2 else 1,
            "adnId" to biddingFailedData.successPlatform
        ))
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        if (mediaLoaderParams.tacticsType != "Bidding") return
        splashAd?.sendWinNotification(hashMapOf<String, Any>("expectCostPrice" to price, "highestLossPrice" to biddingSuccessData.failedPrice))
    }

    override fun loadMediaExtraInfo(): Map<String, Any>? = splashAd?.extraInfo

    override fun destroy() {
        super.destroy()
        splashAd = null
        YLHCommonHelper.removeMediaParams(mediaId)
    }
}
