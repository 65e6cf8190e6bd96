package com.media.vortex.hub.type.mixed

import android.app.Activity
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.basic.bridge.type.mixed.VortexMixedInstance
import com.media.vortex.hub.type.VortexMediaBase

/**
 * 混合类型广告 for the app (reward video, interstitial, splash or flow, as the position's slots
 * say): a VortexMixedInstance whose events reach the listener slots of VortexMediaBase.
 */
class VortexMixedMedia(val positionId: String) : VortexMediaBase() {

    private val instance = VortexMixedInstance(positionId)

    private var mediaRewardListener: ((Boolean) -> Unit)? = null

    var mediaImproveConfig: VortexImproveConfig? = null
        private set

    init {
        instance.insertMediaShowListener { mediaShowListener?.invoke() }
        instance.insertMediaClickListener { clickedStatus = true; mediaClickListener?.invoke() }
        instance.insertMediaCloseListener { mediaCloseListener?.invoke() }
        instance.insertMediaStatusListener { mediaStatusListener?.invoke(it) }
        instance.insertMediaRewardListener { mediaRewardListener?.invoke(it) }
        instance.insertRequestFailedListener { code, message -> requestFailedListener?.invoke(code, message) }
        instance.insertRequestSuccessListener { requestSuccessListener?.invoke() }
    }

    val instanceId: String get() = instance.instanceId
    val eCPM: Int get() = instance.ECPM
    val mediaValidity: Boolean get() = instance.mediaValidity
    val mediaId: String get() = instance.getMediaId()
    val mediaType: String get() = instance.getMediaType()
    val platform: String get() = instance.getPlatform()
    val rewardVerify: Boolean get() = instance.getRewardVerify()
    val requestExtraObject: Any? get() = instance.getRequestExtraObject()
    val partnerParamsStorage: HashMap<String, Any>? get() = instance.getPartnerParamsStorage()
    val improveParams: VortexImproveParams? get() = instance.getImproveParams()
    val mediaParams: HashMap<String, String>? get() = instance.getRequestParams()
    val mediaExtraParams: Map<String, Any?>? get() = instance.getMediaExtraParams()

    fun loadMixedMedia(activity: Activity, slotRequestParams: SlotRequestParams) =
        instance.loadMixedMedia(activity, slotRequestParams)

    fun show(activity: Activity) = instance.show(activity)

    fun insertMediaRewardListener(mediaRewardListener: ((Boolean) -> Unit)?) {
        this.mediaRewardListener = mediaRewardListener
    }

    fun insertMediaImproveConfig(mediaImproveConfig: VortexImproveConfig?) {
        this.mediaImproveConfig = mediaImproveConfig
        instance.insertMediaImproveConfig(mediaImproveConfig)
    }

    fun insertMediaImproveReward(mediaImproveReward: VortexImproveReward?) = instance.insertMediaImproveReward(mediaImproveReward)

    fun insertMediaAutoCloseable(closeable: Boolean, requireClick: Boolean) = instance.insertMediaAutoCloseable(closeable, requireClick)

    fun insertShowExtraParams(extraParams: HashMap<String, Any>) = instance.insertShowExtraParams(extraParams)

    fun insertRequestExtraParams(extraParams: HashMap<String, Any>) = instance.insertRequestExtraParams(extraParams)

    fun destroy() = instance.destroy()
}
