package com.media.vortex.hub.type.splash

import android.app.Activity
import android.view.ViewGroup
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.type.splash.VortexSplashInstance
import com.media.vortex.hub.type.VortexMediaBase

/**
 * 开屏广告 for the app: a VortexSplashInstance whose events reach the listener slots of
 * VortexMediaBase.
 */
class VortexSplashMedia(val positionId: String) : VortexMediaBase() {

    private val instance = VortexSplashInstance(positionId)

    init {
        instance.insertMediaShowListener { mediaShowListener?.invoke() }
        instance.insertMediaClickListener { clickedStatus = true; mediaClickListener?.invoke() }
        instance.insertMediaCloseListener { mediaCloseListener?.invoke() }
        instance.insertRequestFailedListener { code, message -> requestFailedListener?.invoke(code, message) }
        instance.insertRequestSuccessListener { requestSuccessListener?.invoke() }
    }

    val instanceId: String get() = instance.instanceId
    val eCPM: Int get() = instance.ECPM
    val mediaValidity: Boolean get() = instance.mediaValidity
    val mediaId: String get() = instance.getMediaId()
    val platform: String get() = instance.getPlatform()
    val mediaParams: HashMap<String, String>? get() = instance.getRequestParams()
    val mediaExtraParams: Map<String, Any?>? get() = instance.getMediaExtraParams()

    fun loadSplashMedia(activity: Activity, slotRequestParams: SlotRequestParams) =
        instance.loadSplashMedia(activity, slotRequestParams)

    fun show(viewGroup: ViewGroup) = instance.show(viewGroup)

    fun destroy() = instance.destroy()
}
