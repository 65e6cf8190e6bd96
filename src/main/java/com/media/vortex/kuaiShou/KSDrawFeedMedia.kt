/*
 * Adapts a Kuaishou Draw feed template ad to the shared Draw feed media contract.
 * requestMediaDrawFeed accepts only the "DrawFeedTemplate" show type. It first tries a per-slot ad
 * queue kept in KSMediaCacheHelper and otherwise loads from KsAdSDK, where the first returned ad
 * serves this request and any further ads that pass the price check are queued for later requests.
 * Every ad goes through checkTemplateResult, which enforces the bidding floor, before
 * handleTemplateResult attaches listeners and returns this object. Bidding win or loss results are
 * reported on whichever ad the drawAd field holds at that moment, and destroy clears that field.
 */
package com.media.vortex.kuaiShou

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.model.AdExposureFailedReason
import com.kwad.sdk.api.model.NativeAdExtraData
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
import com.media.vortex.kuaiShou.cache.KSMediaCacheHelper
import com.media.vortex.kuaiShou.helper.KSCommonHelper
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 快手联盟聚合广告：Draw 信息流广告实现类
 */
class KSDrawFeedMedia(
    override val slotConfig: MediaSlotConfig,
    override var mediaLoaderParams: MediaLoaderParams
) : MediaDrawFeedProxy(slotConfig) {

    /**
     * 打印日志的统一 Target
     */
    private val classTarget = KSDrawFeedMedia::class.java.simpleName

    /**
     * 获取聚合广告的平台类型
     * @return 聚合广告的平台类型
     */
    override val platform = "KS"

    /**
     * 广告加载信息实体类
     */
    private var slotRequestParams: SlotRequestParams? = null

    /**
     * 快手联盟 Draw 信息流广告实体类
     */
    private var drawAd: KsDrawAd? = null

    /**
     * 检测广告的有效性。
     * 在某些情况下，广告可能过期或无法正常显示，因此需要检测广告的有效性并根据情况进行处理。
     *
     * @return 当前聚合广告为有效广告返回 true，否则返回 false
     */
    override fun checkMediaValidity(): Boolean {
        // An ad counts as valid only when one is held, reportShowed is false and
        // checkMediaTimeout() returns false, so a shown or expired ad is never reused.
        return drawAd != null && !reportShowed && !checkMediaTimeout()
    }

    /**
     * 检测模板类型广告的渲染结果
     *
     * @param drawAd 快手联盟 Draw 信息流广告实体类
     * @param mediaRequestParams 广告请求参数实体类
     * @param invokeResult 是否需要通知结果，放入缓存池的广告对象不需要通知结果
     */
    private fun checkTemplateResult(
        drawAd: KsDrawAd?, mediaRequestParams: MediaRequestParams<IMediaDrawFeed>, invokeResult: Boolean
    ): Boolean {
        if (drawAd != null) {
            // Only the "Bidding" tactics type has a price check here. Under any other tactics
            // type, a non-null ad passes straight to the true result.
            when(mediaLoaderParams.tacticsType) {
                "Bidding" -> {
                    // 插入广告的出价
                    slotConfig.insertBiddingPrice(mediaId, drawAd.ecpm)

                    // 校验广告参数
                    KSCommonHelper.checkMediaParams(mediaId, drawAd)

                    // 添加竞价价格日志
                    MediaPrivateLogger.i(
                        classTarget, "快手联盟Draw信息流Bidding广告位价格为: " +
                                "SlotKey=${slotConfig.key}, Price=${drawAd.ecpm}"
                    )

                    // The check reads slotConfig.biddingPrice after the insert above. A value of 0
                    // always fails. For example, a biddingPrice of 300 against a
                    // biddingMinimumPrice of 500 fails with code 40004, while 500 against 500
                    // passes.
                    if (slotConfig.biddingPrice == 0 ||
                        slotConfig.biddingPrice < mediaLoaderParams.biddingMinimumPrice) {
                        // 最高广告出价未超过底价
                        // 上报当前广告竞价失败
                        val heldAd = this.drawAd
                        // mediaBiddingFailed reports on the drawAd field, not on a parameter, so
                        // the field is briefly swapped to the ad under check. The held ad is then
                        // restored, which keeps a queued extra ad's loss from landing on the ad
                        // this object serves.
                        this.drawAd = drawAd
                        mediaBiddingFailed(BiddingFailedData(
                            BiddingFailedType.LossToOtherPartner,
                            BiddingFailedReason.FloorPrice,
                            mediaLoaderParams.biddingMinimumPrice,
                            ""
                        ))
                        this.drawAd = heldAd

                        // When invokeResult is false, the ad is only headed for the cache, so a
                        // failing price just keeps it out of the queue, with no callback and no
                        // destroy.
                        if (invokeResult) {
                            // 插入广告加载失败日志
                            slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                                code = 40004,
                                message = "Bidding广告价格未超过底价: Price=${drawAd.ecpm}"
                            )
                            // 通知广告回调请求失败
                            mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(
                                data = null,
                                code = 40004,
                                message = "Bidding广告价格未超过底价: Price=${drawAd.ecpm}"
                            ))
                            // 销毁 Media 的持有
                            destroy()
                        }
                        // Returning false tells both callers to skip handleTemplateResult and not
                        // to queue the ad.
                        return false
                    }
                }
            }
            return true
        } else {
            // A null ad reaches here only from a cached or list entry. It fails with 40005, but
            // nothing is written to the slot log for this code.
            if (invokeResult) {
                // 回调 Media 异常信息为 Draw 信息流广告对象为空
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(
                    data = null,
                    code = 40005,
                    message = "检测广告对象时，广告对象为空"
                ))
                // 销毁 Media 的持有
                destroy()
            }
            return false
        }
    }

    /**
     * 处理模板类型的广告对象
     */
    private fun handleTemplateResult(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        // 回调 Media 对象的广告监听
        insertTemplateListener()

        // 插入广告响应时间
        mediaResponseTime = SystemClock.elapsedRealtime()

        // 插入广告加载成功日志
        slotConfig.mediaSlotLog?.insertSlotRequestSuccess()

        // 回调请求结果
        mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(data = this))
    }

    /**
     * 刷新模板类型的广告监听器
     */
    private fun insertTemplateListener() {
        // The listener is bound to whichever ad is held when handleTemplateResult runs, so it must
        // be set after drawAd is assigned. Show and click events then pass through the base-class
        // listener, reporting and toast helpers.
        drawAd?.setAdInteractionListener(object : KsDrawAd.AdInteractionListener {
            /**
             * 广告展示
             */
            override fun onAdShow() {
                // Reporting to MediaReportHelper happens only when checkShowReportState() allows
                // it. The toast helper is called either way.
                MediaPrivateLogger.i(
                    classTarget, "快手联盟Draw信息流广告展示"
                )

                // 回调广告展示事件
                invokeMediaShowListener()

                // 上报展示事件
                if (checkShowReportState()) {
                    // 上报广告的展示事件
                    MediaReportHelper.reportMediaActionEvent(
                        "show", slotConfig, mediaLoaderParams
                    )
                }

                // 根据配置弹出量化信息
                MediaCommonHelper.handleShowMediaInfoToast(
                    "show", slotConfig, mediaLoaderParams
                )
            }

            /**
             * 广告点击
             */
            override fun onAdClicked() {
                // As with show, the click report is gated by checkClickReportState(), while the
                // listener callback and toast helper always run.
                MediaPrivateLogger.i(
                    classTarget, "快手联盟Draw信息流广告点击"
                )

                // 回调广告点击事件
                invokeMediaClickListener()

                // 上报点击事件
                if (checkClickReportState()) {
                    // 上报广告的点击事件
                    MediaReportHelper.reportMediaActionEvent(
                        "click", slotConfig, mediaLoaderParams
                    )
                }

                // 根据配置弹出量化信息
                MediaCommonHelper.handleShowMediaInfoToast(
                    "click", slotConfig, mediaLoaderParams
                )
            }

            /**
             * 广告播放开始
             */
            override fun onVideoPlayStart() {
                MediaPrivateLogger.i(
                    classTarget, "快手联盟Draw信息流广告视频开始播放"
                )
                // Every video callback does nothing when no listener has been set through
                // insertMediaVideoPlayListener.
                mediaVideoPlayListener?.videoPlayStart()
            }

            /**
             * 广告播放结束
             */
            override fun onVideoPlayEnd() {
                MediaPrivateLogger.i(
                    classTarget, "快手联盟Draw信息流广告视频播放完成"
                )
                mediaVideoPlayListener?.videoPlayCompleted()
            }

            /**
             * 广告播放点击暂停
             */
            override fun onVideoPlayPause() {
                MediaPrivateLogger.i(
                    classTarget, "快手联盟Draw信息流广告视频播放暂停"
                )
                // A pause maps to videoPlayStop, and a resume below maps back to videoPlayStart,
                // so the listener sees a resume as a fresh start.
                mediaVideoPlayListener?.videoPlayStop()
            }

            /**
             * 广告播放点击继续或者自动继续的时候
             */
            override fun onVideoPlayResume() {
                MediaPrivateLogger.i(
                    classTarget, "快手联盟Draw信息流广告视频播放恢复"
                )
                mediaVideoPlayListener?.videoPlayStart()
            }

            /**
             * 视频播放错误
             */
            override fun onVideoPlayError() {
                MediaPrivateLogger.e(
                    classTarget, "快手联盟Draw信息流广告视频播放错误"
                )
                // A playback error reaches both the video listener and a slot exception report
                // with code 40007.
                mediaVideoPlayListener?.videoPlayError()

                // 上报广告异常数据
                MediaReportHelper.reportSlotException(
                    slotConfig, mediaLoaderParams, 40007,
                    "快手联盟Draw信息流广告播放异常"
                )
            }
        })
    }

    /**
     * 请求快手联盟 Draw 信息流广告对象
     */
    private fun requestTemplateMedia(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        // 插入广告加载时机
        slotConfig.mediaSlotLog?.insertSlotRequestTime()

        // 获取广告信息流缓存中的广告对象
        if (KSMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId]?.isEmpty() == false) {
            // The cache is keyed by slotId and read statically, so ads loaded by one instance can
            // be served to a later instance of the same slot.
            MediaPrivateLogger.e(
                classTarget, "快手联盟Draw信息流广告缓存池不为空: SlotKey=${slotConfig.key}" +
                        ", CacheSize=${KSMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId]?.size}"
            )
            // 从本地拿取缓存中的广告对象
            drawAd = KSMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId]?.poll()
            // poll() can still return null if the queue has emptied since the isEmpty check. In
            // that case the method falls through to a network request instead of failing.
            if (drawAd != null) {
                MediaPrivateLogger.e(
                    classTarget,
                    "从快手联盟Draw信息流广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}"
                )
                // 回调广告对象相关信息
                // A cached ad is price-checked again, so its price is recorded under this mediaId;
                // no network request is made.
                if (checkTemplateResult(drawAd, mediaRequestParams, true)) {
                    // A cached ad served here keeps the listeners it had, since
                    // insertTemplateListener replaces them with this instance's listener.
                    handleTemplateResult(mediaRequestParams)
                }
                return
            }
        }

        MediaPrivateLogger.e(
            classTarget, "未从快手联盟Draw信息流广告缓存池中获取到广告对象: SlotKey=${slotConfig.key}"
        )

        // 获取缓存池中广告对象为空
        // 重新请求广告对象
        val scene = KsScene.Builder(slotConfig.slotId.toLong())
            .adNum(1.coerceAtLeast(mediaLoaderParams.slotMediaRequestCount))
            .setNativeAdExtraData(
                NativeAdExtraData().apply {
                    setShowLiveStatus(1)
                    setShowLiveStyle(1)
                }
            )
            .build()
        KsAdSDK.getLoadManager()?.loadDrawAd(scene,
            object : KsLoadManager.DrawAdListener {
                /**
                 * 广告加载完成
                 */
                override fun onDrawAdLoad(drawAdList: MutableList<KsDrawAd>?) {
                    if (!drawAdList.isNullOrEmpty()) {
                        // Extra ads are checked with invokeResult false before the first ad is
                        // checked. As a result, the first ad's insertBiddingPrice call is the last
                        // one made for this mediaId.
                        drawAdList.forEachIndexed(
                            fun(index: Int, drawAd: KsDrawAd) {
                                // 只有第一个放在正常广告位中，其他放入缓存中
                                if (index < 1) return
                                if (checkTemplateResult(drawAd, mediaRequestParams, false)) {
                                    // A new ConcurrentLinkedQueue is created the first time a
                                    // slotId is seen, and later extras are appended to the
                                    // existing queue.
                                    if (KSMediaCacheHelper.drawFeedMediaCache.containsKey(slotConfig.slotId)) {
                                        KSMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId]?.offer(drawAd)
                                    } else {
                                        KSMediaCacheHelper.drawFeedMediaCache[slotConfig.slotId] = ConcurrentLinkedQueue<KsDrawAd>().apply {
                                            offer(drawAd)
                                        }
                                    }
                                }
                            }
                        )
                        // The first ad is checked with invokeResult true, so a floor failure here
                        // ends the request with 40004 and destroys this object.
                        drawAd = drawAdList.first()
                        if (checkTemplateResult(drawAd, mediaRequestParams, true)) {
                            handleTemplateResult(mediaRequestParams)
                        }
                    } else {
                        // An empty or null list is treated as a failure with code 40003, both
                        // logged and returned.
                        MediaPrivateLogger.e(
                            classTarget, "快手联盟Draw信息流广告请求返回空列表: SlotKey=${slotConfig.key}"
                        )

                        // 插入广告加载失败日志
                        slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                            code = 40003,
                            message = "快手联盟Draw信息流广告请求返回空列表"
                        )
                        // 广告请求失败
                        mediaRequestParams.requestResultWrapper.invoke(
                            MediaResultProxy(
                                data = null,
                                code = 40003,
                                message = "快手联盟Draw信息流广告请求返回空列表"
                            )
                        )
                        // 销毁 Media 的持有
                        destroy()
                    }
                }
                /**
                 * 广告加载失败
                 * @param errorCode - 错误码
                 * @param errorMsg  - 错误信息
                 */
                override fun onError(errorCode: Int, errorMsg: String?) {
                    // A null errorMsg goes to the slot log as null but to the result callback as
                    // an empty string.
                    MediaPrivateLogger.e(
                        classTarget, "快手联盟Draw信息流广告请求失败: Code=$errorCode, Message=${errorMsg ?: ""}"
                    )

                    // 插入广告加载失败日志
                    slotConfig.mediaSlotLog?.insertSlotRequestFailed(
                        code = errorCode,
                        message = errorMsg
                    )

                    // 通知广告请求返回
                    mediaRequestParams.requestResultWrapper.invoke(
                        MediaResultProxy(
                            data = null,
                            code = errorCode,
                            message = errorMsg ?: ""
                        )
                    )

                    // 销毁 Media 的持有
                    destroy()
                }
            }
        )
    }

    /**
     * 请求 Draw 信息流广告
     * @param mediaRequestParams 请求参数
     */
    fun requestMediaDrawFeed(mediaRequestParams: MediaRequestParams<IMediaDrawFeed>) {
        // 保存广告请求参数
        slotRequestParams = mediaRequestParams.slotRequestParams

        // Any show type other than "DrawFeedTemplate" fails at once with code 40002 and is also
        // reported as a slot exception.
        when (slotConfig.slotShowType) {
            "DrawFeedTemplate" -> {
                requestTemplateMedia(mediaRequestParams)
            }
            else -> {
                // 广告类型出现异常或不支持当前的广告类型
                mediaRequestParams.requestResultWrapper.invoke(MediaResultProxy(
                    data = null,
                    code = 40002,
                    message = "聚合广告位中包含不合法的广告展示类型: ShowType=${slotConfig.slotShowType}"
                ))
                // 上报广告异常数据
                MediaReportHelper.reportSlotException(
                    slotConfig, mediaLoaderParams, 40002,
                    "聚合广告位中包含不合法的广告展示类型: ShowType=${slotConfig.slotShowType}"
                )
                // 销毁 Media 的持有
                destroy()
            }
        }
    }

    /**
     * 当前广告竞价成功，向快手联盟上报竞价成功的价格信息
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        // Bidding results are reported to the SDK only under the "Bidding" tactics type. Under any
        // other type the call does nothing.
        if (mediaLoaderParams.tacticsType == "Bidding") {
            // When the losing platform is also "KS", its price is passed on unchanged. Otherwise
            // the reported loss price is this ad's price lowered by the premium ratio but never
            // below failedPrice. For example, a price of 1000 with a ratio of 0.1 gives 900, and a
            // failedPrice of 950 raises it to 950.
            val failedPrice = if (biddingSuccessData.failedPlatform == "KS") {
                biddingSuccessData.failedPrice
            } else {
                (price * (1 - MediaBaseVariable.biddingPricePremiumRatio)).toInt().coerceAtLeast(biddingSuccessData.failedPrice)
            }

            MediaPrivateLogger.e(
                classTarget, "上报快手联盟Draw信息流Bidding广告竞价成功: SlotKey=${slotConfig.key}, " +
                        "Price=${price}, LossPrice=$failedPrice"
            )

            drawAd?.setBidEcpm(price, failedPrice)
        }
    }

    /**
     * 当前广告竞价失败，向快手联盟上报竞价失败的原因及获胜方信息
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        if (mediaLoaderParams.tacticsType == "Bidding") {
            val kuaiShouReason = AdExposureFailedReason()
            // A winning price from another platform is raised by the premium ratio and truncated.
            // For example, 1000 with a ratio of 0.1 becomes 1100. A "KS" winner's price is passed
            // through unchanged.
            val winEcpm = if (biddingFailedData.successPlatform == "KS") {
                biddingFailedData.successPrice
            } else {
                (biddingFailedData.successPrice * (1 + MediaBaseVariable.biddingPricePremiumRatio)).toInt()
            }
            kuaiShouReason.winEcpm = winEcpm
            // Only the four listed failure types set adnType. Any other type leaves the
            // AdExposureFailedReason default in place.
            when (biddingFailedData.failedType) {
                BiddingFailedType.LossToOwnSlot, BiddingFailedType.LossToOwnBidding -> {
                    kuaiShouReason.adnType = 1
                }
                BiddingFailedType.LossToOtherPartner -> {
                    kuaiShouReason.adnType = 2
                }
                BiddingFailedType.LossToADX -> {
                    kuaiShouReason.adnType = 3
                    kuaiShouReason.adnName = "other"
                }
                else -> {}
            }
            // A FloorPrice reason is sent as status 1, and every other reason as status 2.
            val status = if (biddingFailedData.failedReason == BiddingFailedReason.FloorPrice) 1 else 2

            MediaPrivateLogger.e(
                classTarget, "上报快手联盟Draw信息流Bidding广告竞价失败: SlotKey=${slotConfig.key}, " +
                        "Price=${price}, WinPrice=${winEcpm}"
            )

            // The report goes to the drawAd field, which is why checkTemplateResult swaps that
            // field before calling here.
            drawAd?.reportAdExposureFailed(status, kuaiShouReason)
        }
    }

    /**
     * 注册自渲染广告的交互视图，Draw 信息流广告不支持自渲染
     */
    override fun registerMaterialInteraction(
        viewContainer: ViewGroup,
        mediaView: FrameLayout?,
        clickViews: List<View>,
        creativeViews: List<View>
    ) {
        // Draw feed ads here are template-only, so this only logs an error and registers nothing.
        MediaPrivateLogger.e(
            classTarget, "快手联盟Draw信息流广告不支持自渲染，请调用 show 方法来处理广告展示！"
        )
    }

    /**
     * 将模板广告视图添加到容器中
     */
    override fun registerTemplateInteraction(viewGroup: ViewGroup) {
        // The container is emptied before the view is attached. If the view still has another
        // parent, all of that parent's children are removed to free it.
        val drawView = drawAd?.getDrawView(viewGroup.context)
        if (drawView != null) {
            viewGroup.removeAllViews()
            if (drawView.parent != null && drawView.parent is ViewGroup) {
                val parent = drawView.parent as ViewGroup?
                parent?.removeAllViews()
            }
            // The view is added only once it is detached, because addView on a view that already
            // has a parent throws.
            if (drawView.parent == null) {
                viewGroup.addView(drawView)
            }
        }
    }

    override fun insertMediaDownloadListener(vortexMediaDownloadListener: VortexMediaDownloadListener) {
        // The stored download listener is not read anywhere in the code shown.
        mediaDownloadListener = vortexMediaDownloadListener
    }

    override fun insertMediaVideoPlayListener(vortexMediaVideoPlayListener: VortexMediaVideoPlayListener) {
        // This is the listener that the video callbacks in insertTemplateListener forward to.
        mediaVideoPlayListener = vortexMediaVideoPlayListener
    }

    /**
     * Resume has nothing to restore for this ad type.
     */
    override fun resume(){}

    override fun destroy() {
        // super.destroy() runs first. Then the held ad and request params are dropped, and the
        // parameters registered by KSCommonHelper.checkMediaParams are removed for this mediaId.
        super.destroy()
        // 清空缓存的广告对象
        drawAd = null
        slotRequestParams = null
        KSCommonHelper.removeMediaParams(mediaId)
    }

    /**
     * Display happens through registerTemplateInteraction, so show does nothing.
     */
    override fun show(activity: Activity) {}

    override fun loadMediaExtraInfo(): MutableMap<String, Any>? = null

    /**
     * 当前展示的广告原始对象
     */
    override fun getOriginalObject(): Any? {
        // Only the template show type exposes the raw KsDrawAd. Any other type yields null.
        return when (slotConfig.slotShowType) {
            "DrawFeedTemplate" -> {
                drawAd
            }
            else -> {
                null
            }
        }
    }

    /**
     * 当前广告渲染方式
     */
    override fun getMediaReadType(): VortexMediaReadType {
        // Every ad from this class is a template, as requestMediaDrawFeed accepts no other show
        // type.
        return VortexMediaReadType.TYPE_TEMPLATE
    }

    /**
     * 当前广告展示类型
     */
    override fun getMediaDisplayType(): VortexMediaDisplayType {
        return VortexMediaDisplayType.TYPE_UNKNOWN
    }

    /**
     * 当前广告响应类型
     */
    override fun getMediaActionType(): VortexMediaActionType {
        // Only interactionType 1 maps to a download action. Any other value, or a null ad, gives
        // ACTION_UNKNOWN.
        return when (drawAd?.interactionType) {
            1 -> {
                VortexMediaActionType.ACTION_DOWNLOAD
            }
            else -> {
                VortexMediaActionType.ACTION_UNKNOWN
            }
        }
    }

    /**
     * The size getters and material getters from here down return fixed empty or default values,
     * because the SDK renders the template view itself.
     */
    override fun getMediaWidth(): Int {
        return 0
    }

    override fun getMediaHeight(): Int {
        return 0
    }

    override fun getTitle(): String {
        return ""
    }

    override fun getDescription(): String {
        return ""
    }

    override fun getPackageName(): String {
        return ""
    }

    override fun getVersionName(): String {
        return ""
    }

    override fun getAppName(): String {
        return ""
    }

    override fun getPublisher(): String {
        return ""
    }

    override fun getActionText(): String {
        // This fixed action text is returned whatever the ad's interaction type is.
        return "查看详情"
    }

    override fun getImage(): String {
        return ""
    }

    override fun getImages(): ArrayList<String>? {
        return null
    }

    override fun getIcon(): String {
        return ""
    }

    override fun getFunctionDescLink(): String {
        return ""
    }

    override fun getPrivacyLink(): String {
        return ""
    }

    override fun getPermissionLink(): String {
        return ""
    }
}
