/*
 * Turns a VortexFlowInstance into a GroMore custom native ad. The constructor copies onto the base
 * class the app info, text, image URLs, display mode, interaction type and a source label chosen
 * by platform. When the host calls registerView, the adapter attaches show, click, reward, close
 * and status listeners to the instance. It then hands the container, an optional media view and a
 * touch view to the instance's registerMaterialInteraction. Bid results from the mediation layer
 * go to the instance's mediaResult, and onDestroy releases the instance.
 */
package com.media.vortex.gromore.custom

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.media.vortex.baiQingTeng.BQTFlowMedia
import com.media.vortex.basic.bean.bidding.BiddingSuccessData
import com.media.vortex.basic.bridge.bean.VortexMediaActionType
import com.media.vortex.basic.bridge.bean.VortexMediaDisplayType
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.type.flow.VortexFlowInstance
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.manager.nested.MediaBiddingPriceManager
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.youLiangHui.YLHFlowMedia

import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.media.improve.MediaImproveProxy
import com.media.vortex.gromore.helper.GMCommonHelper

import kotlin.random.Random

class DTVortexFlowMaterial(private val requestActivity: Activity, private val flowInstance: VortexFlowInstance): MediationCustomNativeAd() {

    private val classTarget = DTVortexFlowMaterial::class.java.simpleName

    init {
        /* 设置是否是模板广告 */
        setExpressAd(false)
        // All setters share one try block, so a failure part way keeps the fields set before it
        // and skips the rest. The error is logged and passed to handleMediaException, and
        // construction does not fail.
        try {
            /* 创建广告APP信息对象 */
            val nativeAdAppInfo = MediationNativeAdAppInfo()
            // Null app details are sent as empty strings, never as null.
            nativeAdAppInfo.setAppName(flowInstance.getAppName() ?: "")
            nativeAdAppInfo.setAuthorName(flowInstance.getPublisher() ?: "")
            nativeAdAppInfo.setVersionName(flowInstance.getVersionName() ?: "")
            nativeAdAppInfo.setPermissionsUrl(flowInstance.getPermissionLink() ?: "")
            nativeAdAppInfo.setPrivacyAgreement(flowInstance.getPrivacyLink() ?: "")
            nativeAdAppInfo.setFunctionDescUrl(flowInstance.getFunctionDescLink() ?: "")
            setNativeAdAppInfo(nativeAdAppInfo)

            /* 赋值广告标题信息 */
            setTitle(flowInstance.title)

            /* 赋值广告信息描述 */
            setDescription(flowInstance.description)

            /* 赋值广告点击动作名称 */
            setActionText(flowInstance.actionText)

            /* 加载额外的媒体信息 */
            when(val mediaResult = flowInstance.mediaResult) {
                is YLHFlowMedia -> {
                    // Only YLH and BQT results put their flow task under vortex_flow_task. Other
                    // result types leave mediaExtraInfo unset here, and the show listener may
                    // replace it later.
                    mediaExtraInfo = hashMapOf("vortex_flow_task" to mediaResult.vortexFlowMediaTask)
                }
                is BQTFlowMedia -> {
                    mediaExtraInfo = hashMapOf("vortex_flow_task" to mediaResult.vortexFlowMediaTask)
                }
            }

            /* 赋值广告图像展示样式 */
            when(flowInstance.getMediaDisplayType()) {
                // Each listed display type maps to a fixed adImageMode value, named by its inline
                // comment; any other value gets -1.
                VortexMediaDisplayType.TYPE_LARGE_PICTURE -> {
                    /* 大图广告 */
                    adImageMode = 3
                }
                VortexMediaDisplayType.TYPE_SMALL_PICTURE -> {
                    /* 小图广告 */
                    adImageMode = 2
                }
                VortexMediaDisplayType.TYPE_GROUP_PICTURES -> {
                    /* 组图广告 */
                    adImageMode = 4
                }
                VortexMediaDisplayType.TYPE_VIDEO -> {
                    /* 视频广告 */
                    adImageMode = 5
                }
                VortexMediaDisplayType.TYPE_LIVE -> {
                    /* 直播广告 */
                    adImageMode = 166
                }
                else -> {
                    adImageMode = -1
                }
            }

            /* 赋值广告图标信息资源链接 */
            setIconUrl(flowInstance.getIcon() ?: "")

            /* 赋值广告封面图像资源链接 */
            setImageUrl(flowInstance.getImage() ?: "")

            /* 赋值广告来源对应的素材平台名称 */
            source = loadPlatformSource(flowInstance.getPlatform())

            /* 赋值广告触发动作交互类型 */
            when(flowInstance.getMediaActionType()) {
                // Download, landing page and phone call each get their own interactionType; any
                // other action type falls back to 2.
                VortexMediaActionType.ACTION_DOWNLOAD -> {
                    /* 触发下载操作 */
                    interactionType = 4
                }
                VortexMediaActionType.ACTION_INFO -> {
                    /* 触发落地页操作 */
                    interactionType = 3
                }
                VortexMediaActionType.ACTION_CALL_PHONE -> {
                    /* 触发拨打电话操作 */
                    interactionType = 5
                }
                else -> {
                    interactionType = 2
                }
            }
            // Empty URLs are dropped, so the list is empty when getImages returns null or only
            // empty strings.
            val imageList = ArrayList<String>()
            flowInstance.getImages()?.forEach {
                if (it.isNotEmpty()) imageList.add(it)
            }
            setImageList(imageList)
        } catch (e: Throwable) {
            MediaPrivateLogger.e(classTarget, "信息流广告视图绑定异常: ${e.message}")
            MediaCommonHelper.handleMediaException(e)
        }
    }

    /**
     * Called from registerView, so listeners are attached on each registration. Shows and clicks
     * are reported through callAdShow and callAdClick. Reward only logs, and close runs
     * checkMediaParamsVerify before logging.
     */
    private fun insertMediaActionListener() {
        flowInstance.insertMediaShowListener {
            MediaPrivateLogger.i(classTarget, "聚合信息流广告曝光: MediaId=${flowInstance.mediaId}")
            // Extra params from the instance, when present, replace the map set in init before the
            // show is reported.
            flowInstance.getMediaExtraParams()?.let { extra ->
                mediaExtraInfo = extra
            }
            /* 上报广告展示 */
            callAdShow()
        }
        flowInstance.insertMediaClickListener {
            MediaPrivateLogger.i(classTarget, "聚合信息流广告点击: MediaId=${flowInstance.mediaId}")
            /* 上报广告点击 */
            callAdClick()
        }
        flowInstance.insertMediaRewardListener {
            MediaPrivateLogger.i(classTarget, "聚合信息流广告奖励回调: awardVerify=$it")
        }
        flowInstance.insertMediaCloseListener {
            flowInstance.mediaResult?.checkMediaParamsVerify()
            MediaPrivateLogger.i(classTarget, "聚合信息流广告关闭")
        }
        flowInstance.insertMediaStatusListener {
            // The parse_result key gates the lookup of parse_params. If that value is a
            // VortexImproveParams, it is stored on the proxy from findFlowMediaGM.
            if (it.containsKey("parse_result")) {
                val improveParams = it["parse_params"] as? VortexImproveParams
                improveParams?.let { params ->
                    val improveProxy: MediaImproveProxy? = GMCommonHelper.findFlowMediaGM()
                    improveProxy?.mediaImproveParams = params
                }
            }
            // The status map is forwarded on every callback, whether or not params were stored; if
            // findFlowMediaGM returns null, nothing is forwarded.
            val improveProxy: MediaImproveProxy? = GMCommonHelper.findFlowMediaGM()
            improveProxy?.invokeMediaStatusListener(it)
        }
    }

    /**
     * Unknown platform codes map to the generic aggregated label.
     */
    private fun loadPlatformSource(platform: String): String {
        return when(platform) {
            "YLH" -> "优量汇广告"
            "CSJ" -> "穿山甲广告"
            "BQT" -> "百青藤广告"
            "KS" -> "快手联盟广告"
            else -> "聚合广告"
        }
    }

    /**
     * The base class is destroyed first, then the wrapped instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        flowInstance.destroy()
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        if (win) {
            // On a win, the price sent to the instance is the winner price times a random factor
            // in [0.88, 0.96), truncated to Int. For example, 100.0 with a factor of 0.9 gives 90.
            flowInstance.mediaResult?.mediaBiddingSuccess(BiddingSuccessData((winnerPrice * Random.nextDouble(0.88, 0.96)).toInt(), "", "").apply {
                includeBiddingResult = true
            })
        }
        else {
            // On a loss, the failure data is built from the instance's own ECPM; winnerPrice and
            // loseReason are not used.
            flowInstance.mediaResult?.mediaBiddingFailed(MediaBiddingPriceManager.createBiddingFailedData(flowInstance.ECPM).apply {
                includeBiddingResult = true
            })
        }
    }

    /**
     * No dislike option is offered to the host.
     */
    override fun hasDislike(): Boolean {
        return false
    }

    override fun registerView(
        activity: Activity?,
        container: ViewGroup?,
        clickViews: MutableList<View>?,
        creativeViews: MutableList<View>?,
        directDownloadViews: MutableList<View>?,
        viewBinder: MediationViewBinder?
    ) {
        super.registerView(activity, container, clickViews, creativeViews, directDownloadViews, viewBinder)
        /* 绑定信息流视图的回调监听接口 */
        insertMediaActionListener()
        VortexLogger.e(classTarget, "处理信息流广告绑定")
        // Listeners are already attached at this point, so they stay registered even when binding
        // is skipped. The activity passed in is checked if present, otherwise the one from
        // construction.
        if (container == null || (activity ?: requestActivity).isFinishing) return
        VortexLogger.e(classTarget, "调用信息流广告绑定: Title=${flowInstance.title}")
        var mediaView: View? = null
        try {
            // The media view is looked up only when the binder gives an id; a lookup error goes to
            // handleMediaException and leaves the view null.
            mediaView = viewBinder?.mediaViewId?.let { container.findViewById<View>(it) }
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
        // first() throws on an empty non-null list, so a click list, when given, must be
        // non-empty. The creative list is used only when the click list is null.
        val adTouchView: View? = clickViews?.first() ?: creativeViews?.first()
        adTouchView?.let {
            // The cast needs the found view, if any, to be a FrameLayout; a null creative list is
            // passed as an empty one.
            flowInstance.registerMaterialInteraction(container, mediaView as FrameLayout?, it, creativeViews ?: arrayListOf())
        }
    }
}
