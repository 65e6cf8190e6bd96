/*
 * Adapts a Vortex flow ad to the mediation custom native loader. load checks its inputs in order
 * and fails early on the first problem. It then creates a VortexFlowInstance for the slot,
 * attaches failure and success listeners, and starts loading with size settings taken from the
 * AdSlot. On success, material-type results are wrapped in DTVortexFlowMaterial and reported. The
 * instance is kept in a field so onDestroy can release it.
 */
package com.media.vortex.gromore.custom

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.bridge.type.flow.VortexFlowInstance
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.formatParams
import com.media.vortex.basic.private_.MediaPrivateLogger

/**
 * 自定义原生广告-聚合信息流-适配器
 */
class DTVortexFlow: MediationCustomNativeLoader() {

    private val classTarget = DTVortexFlow::class.java.simpleName
    /**
     * Set by load and cleared by onDestroy; the success listener reads this field rather than a
     * captured local.
     */
    private var flowInstance: VortexFlowInstance? = null
    /**
     * Created once per loader and reused, so values that load writes into it stay in place for
     * later loads unless they are overwritten.
     */
    private val slotRequestParams: SlotRequestParams by lazy {
        SlotRequestParams().apply {  videoMutePlay = true }
    }

    /**
     * Only biddingType 1 counts as client bidding; any other value leaves the ad's biddingPrice
     * unset.
     */
    fun isClientBidding(): Boolean = biddingType == 1

    /**
     * 开始请求广告
     *
     * @param context 广告请求的上下文，需为Activity；
     * @param adSlot 对应的广告位信息；
     * @param serviceConfig 当前广告平台的配置信息
     */
    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?
    ) {
        // Each early check reports through callLoadFail and returns before any instance is
        // created.
        if (context == null || adSlot == null || serviceConfig == null) {
            MediaPrivateLogger.e(classTarget, "聚合信息流广告请求失败: 参数错误")
            callLoadFail(40001, "聚合信息流广告请求失败: 参数错误")
            return
        }

        val slotId = serviceConfig.adnNetworkSlotId
        // The literal text "null" is rejected along with null and empty ids.
        if (slotId.isNullOrEmpty() || slotId == "null") {
            MediaPrivateLogger.e(classTarget, "聚合信息流广告请求失败: 代码位ID不合法")
            callLoadFail(40002, "聚合信息流广告失败: 代码位ID不合法")
            return
        }
        // The safe cast turns a non-Activity context into null instead of throwing.
        val activity = context as? Activity
        if (activity == null) {
            MediaPrivateLogger.e(classTarget, "聚合信息流广告请求失败: Context参数异常")
            callLoadFail(40003, "聚合信息流广告失败: Context参数异常")
            return
        }
        // Only the presence of the "GM" entry matters here; its value is not used further. This
        // failure reuses code 40003.
        val platform = MediaBaseConstants.platforms["GM"]
        if (platform == null) {
            MediaPrivateLogger.e(classTarget, "聚合信息流广告请求失败: 平台未初始化")
            callLoadFail(40003, "聚合信息流广告请求失败: 平台未初始化")
            return
        }
        val networkName = serviceConfig.adnNetworkName ?: ""
        MediaPrivateLogger.i(classTarget, "聚合信息流广告开始请求: NetworkId=$networkName, SlotId=$slotId")
        // A missing key yields an empty string, so no extra data is sent.
        val requestExtraData = adSlot.mediaExtra.formatParams()["vortex_request_extra_data"] as String? ?: ""
        flowInstance = VortexFlowInstance(slotId)
        // The Vortex error code and message are passed straight through to the mediation failure
        // callback.
        flowInstance?.insertRequestFailedListener { code, message ->
            MediaPrivateLogger.e(classTarget, "聚合信息流广告请求失败: Code=$code, Message=$message")
            callLoadFail(code, "聚合信息流广告请求失败: Code=$code, Message=$message")

        }
        flowInstance?.insertRequestSuccessListener {
            MediaPrivateLogger.i(classTarget, "聚合信息流广告请求成功: MediaId=${flowInstance?.mediaId}, Platform=${flowInstance?.getPlatform()}")
            flowInstance?.also { instance ->
                if (instance.getMediaReadType() == VortexMediaReadType.TYPE_MATERIAL) {
                    val ad: MediationCustomNativeAd = DTVortexFlowMaterial(activity, instance)
                    if (isClientBidding()) {
                        VortexLogger.e(classTarget, "聚合信息流自渲染广告设置bidding价格: ${instance.ECPM}")
                        ad.biddingPrice = instance.ECPM.toDouble()
                    }
                    callLoadSuccess(listOf(ad))

                } else callLoadFail(40005, "暂不支持模板渲染信息流广告类型")
            }
        }
        // Both listeners are attached before loading starts, so the results of this request reach
        // them.
        flowInstance?.loadFlowMedia(activity, slotRequestParams.apply {
            imageAcceptedWidth = adSlot.imgAcceptedWidth
            imageAcceptedHeight = adSlot.imgAcceptedHeight
            viewAcceptedWidth = adSlot.expressViewAcceptedWidth
            viewAcceptedHeight = adSlot.expressViewAcceptedHeight
            // Extra data is sent only when a partner user id is set and the extracted string is
            // non-empty.
            if (!MediaBaseConstants.partnerUserId.isNullOrEmpty() && requestExtraData.isNotEmpty()) {
                this.requestExtraData = requestExtraData
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaPrivateLogger.i(classTarget, "聚合信息流广告销毁: MediaId=${flowInstance?.mediaId}")
        // The instance is destroyed and then dropped, so any later log line shows a null MediaId.
        flowInstance?.destroy()
        flowInstance = null
    }
}
