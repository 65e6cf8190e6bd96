package com.media.vortex.hub.type.drawFeed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.type.drawFeed.VortexDrawFeedInstance
import com.media.vortex.basic.media.type.drawFeed.IMediaDrawFeed
import com.media.vortex.hub.type.VortexMediaBase

/**
 * Draw信息流广告 for the app: a VortexDrawFeedInstance whose events reach the listener slots of
 * VortexMediaBase.
 */
class VortexDrawFeedMedia(val positionId: String) : VortexMediaBase() {

    private val instance = VortexDrawFeedInstance(positionId)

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
    val mediaId: String get() = instance.getMediaId()
    val platform: String get() = instance.getPlatform()
    val title: String get() = instance.getTitle()
    val description: String get() = instance.getDescription()
    val actionText: String get() = instance.getActionText()
    val icon: String get() = instance.getIcon() ?: ""
    val image: String get() = instance.getImage() ?: ""
    val appName: String? get() = instance.getAppName()
    val publisher: String? get() = instance.getPublisher()
    val versionName: String? get() = instance.getVersionName()
    val privacyLink: String? get() = instance.getPrivacyLink()
    val permissionLink: String? get() = instance.getPermissionLink()
    val functionDescLink: String? get() = instance.getFunctionDescLink()
    val mediaReadType: VortexMediaReadType get() = instance.getMediaReadType()
    val originalObject: Any? get() = instance.getOriginalObject()
    val mediaParams: HashMap<String, String>? get() = instance.getRequestParams()
    val mediaExtraParams: Map<String, Any>? get() = instance.getMediaExtraParams()

    fun loadDrawFeedMedia(activity: Activity, slotRequestParams: SlotRequestParams) =
        instance.loadDrawFeedMedia(activity, slotRequestParams)

    fun loadMediaInstance(): IMediaDrawFeed? = instance.mediaResult

    fun registerTemplateInteraction(viewGroup: ViewGroup) = instance.registerTemplateInteraction(viewGroup)

    fun registerMaterialInteraction(viewContainer: ViewGroup, mediaView: FrameLayout?, clickViews: List<View>, creativeViews: List<View>) =
        instance.registerMaterialInteraction(viewContainer, mediaView, clickViews, creativeViews)

    fun show(activity: Activity) = instance.show(activity)

    fun resume() = instance.resume()

    fun destroy() = instance.destroy()
}
