/*
 * Wraps a reward-video media slot in a public facade over VortexRewardVideoProxy. Getters,
 * loading, showing, listener registration and destruction each forward directly to an inherited
 * protected method, so the proxy holds all state. @Keep on each member keeps it present for
 * callers that reach it by name. Compared with the mixed facade it has no getMediaType, and its
 * reward check calls loadRewardVerify.
 */
package com.media.vortex.basic.bridge.type.rewardVideo

import android.app.Activity
import androidx.annotation.Keep
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import java.util.UUID

/**
 * 聚合激励视频功能类
 */
class VortexRewardVideoInstance(positionId: String) : VortexRewardVideoProxy(positionId) {
    /**
     * A random UUID fixed at construction, distinct for each instance regardless of positionId.
     */
    @get:Keep
    override val instanceId: String = UUID.randomUUID().toString()

    /**
     * Computed on every access through loadEcpm, so two reads may return different values.
     */
    @get:Keep
    override val ECPM: Int get() = loadEcpm()

    @get:Keep
    override val mediaValidity: Boolean get() = checkMediaValidity()

    @Keep
    fun getMediaExtraParams(): Map<String, Any?>? = loadMediaExtraParams()

    @Keep
    fun getMediaId(): String = loadMediaId()

    @Keep
    fun getRequestExtraObject(): Any? = loadRequestExtraObject()

    @Keep
    fun getRequestParams(): HashMap<String, String>? = loadMediaRequestParams()

    @Keep
    fun getPlatform(): String = loadPlatform()

    @Keep
    fun getPartnerParamsStorage(): HashMap<String, Any>? = loadPartnerParamsStorage()

    @Keep
    fun getImproveParams(): VortexImproveParams? = loadImproveParams()
    @Keep
    fun getImproveConfig(): VortexImproveConfig? = loadImproveConfig()

    /**
     * Routes through loadRewardVerify, so the value comes from the proxy on each call and is not
     * stored here.
     */
    @Keep
    fun getRewardVerify(): Boolean = loadRewardVerify()

    @Keep
    fun loadRewardVideoMedia(activity: Activity, slotRequestParams: SlotRequestParams) =
        requestRewardVideoMedia(activity, slotRequestParams)

    /**
     * Takes an Activity, unlike the splash facade, whose show needs a ViewGroup container.
     */
    @Keep
    fun show(activity: Activity) = handleShow(activity)

    /**
     * The nullable listener is forwarded as is, and the Boolean it receives is produced by the
     * proxy.
     */
    @Keep
    fun insertMediaRewardListener(mediaRewardListener: ((Boolean) -> Unit)?) =
        injectMediaRewardListener(mediaRewardListener)

    @Keep
    fun insertMediaCloseListener(mediaCloseListener: (() -> Unit)?) =
        injectMediaCloseListener(mediaCloseListener)

    @Keep
    fun insertMediaStatusListener(mediaStatusListener: ((HashMap<String, Any>) -> Unit)?) =
        injectMediaStatusListener(mediaStatusListener)

    @Keep
    fun insertMediaShowListener(mediaShowListener: (() -> Unit)?) =
        injectMediaShowListener(mediaShowListener)

    @Keep
    fun insertMediaClickListener(mediaClickListener: (() -> Unit)?) =
        injectMediaClickListener(mediaClickListener)

    @Keep
    fun insertMediaImproveConfig(mediaImproveConfig: VortexImproveConfig?) =
        injectMediaImproveConfig(mediaImproveConfig)

    @Keep
    fun insertMediaImproveReward(mediaImproveReward: VortexImproveReward?) =
        injectMediaImproveReward(mediaImproveReward)

    @Keep
    fun insertMediaAutoCloseable(closeable: Boolean, requireClick: Boolean) =
        injectMediaAutoCloseable(closeable, requireClick)

    @Keep
    fun insertRequestExtraParams(extraParams: HashMap<String, Any>) =
        injectRequestExtraParams(extraParams)

    @Keep
    fun insertShowExtraParams(extraParams: HashMap<String, Any>) =
        injectShowExtraParams(extraParams)

    /**
     * The failure callback receives an Int and a String supplied by the proxy, and a null listener
     * is forwarded unchanged.
     */
    @Keep
    fun insertRequestFailedListener(requestFailedListener: ((Int, String) -> Unit)?) =
        injectRequestFailedListener(requestFailedListener)

    @Keep
    fun insertRequestSuccessListener(requestSuccessListener: (() -> Unit)?) =
        injectRequestSuccessListener(requestSuccessListener)

    @Keep
    fun destroy() = handleDestroy()
}
