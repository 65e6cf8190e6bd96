package com.media.vortex.hub.type.flow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.task.MediaState
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.type.flow.VortexFlowInstance
import com.media.vortex.basic.media.type.flow.IMediaFlow
import com.media.vortex.hub.type.VortexMediaBase

/**
 * 信息流广告 for the app: a VortexFlowInstance whose events reach the listener slots of
 * VortexMediaBase.
 */
class VortexFlowMedia(val positionId: String) : VortexMediaBase() {

    private val instance = VortexFlowInstance(positionId)

    init {
        instance.insertMediaShowListener { mediaShowListener?.invoke() }
        instance.insertMediaClickListener { clickedStatus = true; mediaClickListener?.invoke() }
        instance.insertMediaCloseListener { mediaCloseListener?.invoke() }
        instance.insertMediaStatusListener { mediaStatusListener?.invoke(it) }
        instance.insertRequestFailedListener { code, message -> requestFailedListener?.invoke(code, message) }
        instance.insertRequestSuccessListener { requestSuccessListener?.invoke() }
    }

    val instanceId: String get() = instance.instanceId
    val eCPM: Int get() = instance.ECPM
    val mediaValidity: Boolean get() = instance.mediaValidity
    val mediaId: String get() = instance.mediaId
    val platform: String get() = instance.getPlatform()
    val title: String get() = instance.title
    val description: String get() = instance.description
    val actionText: String get() = instance.actionText
    val icon: String get() = instance.getIcon() ?: ""
    val image: String get() = instance.getImage() ?: ""
    val images: ArrayList<String>? get() = instance.getImages()
    val appName: String? get() = instance.getAppName()
    val packageName: String? get() = instance.getPackageName()
    val improveParams: VortexImproveParams? get() = instance.improveParams
    val publisher: String? get() = instance.getPublisher()
    val versionName: String? get() = instance.getVersionName()
    val privacyLink: String? get() = instance.getPrivacyLink()
    val permissionLink: String? get() = instance.getPermissionLink()
    val functionDescLink: String? get() = instance.getFunctionDescLink()
    val mediaReadType: VortexMediaReadType get() = instance.getMediaReadType()
    val originalObject: Any? get() = instance.getOriginalObject()
    val mediaParams: HashMap<String, String>? get() = instance.getRequestParams()
    val mediaExtraParams: Map<String, Any>? get() = instance.getMediaExtraParams()

    fun loadFlowMedia(activity: Activity, slotRequestParams: SlotRequestParams) = instance.loadFlowMedia(activity, slotRequestParams)

    /** COMPLETE_TASK_STATE once the ad's interaction task is done */
    fun getMediaState(): MediaState = instance.mediaResult?.loadFlowMediaTask()?.mediaState ?: MediaState.DEFAULT_STATE

    /** the network's media behind this ad, null until loaded */
    fun loadMediaInstance(): IMediaFlow? = instance.mediaResult

    fun registerTemplateInteraction(viewGroup: ViewGroup) = instance.registerTemplateInteraction(viewGroup)

    fun registerMaterialInteraction(viewContainer: ViewGroup, mediaView: FrameLayout?, clickView: View, creativeViews: List<View>) =
        instance.registerMaterialInteraction(viewContainer, mediaView, clickView, creativeViews)

    fun show(activity: Activity) = instance.show(activity)

    fun resume() = instance.resume()

    fun destroy() = instance.destroy()
}
