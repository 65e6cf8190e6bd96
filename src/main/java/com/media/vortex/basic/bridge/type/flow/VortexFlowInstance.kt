/*
 * Wraps a flow media slot for a given positionId behind a flat public API in which each method and
 * property forwards, unchanged, to a counterpart inherited from VortexFlowProxy. Callers hand in
 * listeners, extra parameters and interaction views through the insert and register methods, start
 * a request with loadFlowMedia, then drive show, resume and destroy, and read creative details
 * through the getters. The class holds no state of its own beyond instanceId; everything else
 * lives in the proxy. @Keep on each entry point keeps its name intact through code shrinking.
 */
package com.media.vortex.basic.bridge.type.flow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.bean.VortexMediaActionType
import com.media.vortex.basic.bridge.bean.VortexMediaDisplayType
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener

import java.util.UUID

class VortexFlowInstance(positionId: String) : VortexFlowProxy(positionId) {

    /**
     * Generated once when the object is built, from a random UUID, so two instances created for
     * the same positionId still carry different ids.
     */
    override val instanceId = UUID.randomUUID().toString()

    @Keep
    fun destroy() {
        handleDestroy()
    }

    @Keep
    fun resume() {
        handleResume()
    }

    @Keep
    fun show(activity: Activity) {
        handleShow(activity)
    }

    @Keep
    fun loadFlowMedia(activity: Activity, slotRequestParams: SlotRequestParams) {
        requestFlowMedia(activity, slotRequestParams)
    }

    /**
     * mediaView is the only nullable view argument; all four arguments reach
     * injectMaterialInteraction unchanged and in the same order.
     */
    @Keep
    fun registerMaterialInteraction(
            viewContainer: ViewGroup,
            mediaView: FrameLayout?,
            clickView: View,
            creativeViews: List<View>
    ) {
        injectMaterialInteraction(viewContainer, mediaView, clickView, creativeViews)
    }

    /**
     * Takes a single container, unlike registerMaterialInteraction, which also needs click and
     * creative views.
     */
    @Keep
    fun registerTemplateInteraction(viewGroup: ViewGroup) {
        injectTemplateInteraction(viewGroup)
    }

    @Keep
    fun insertRequestExtraParams(extraParams: HashMap<String, Any>) {
        injectRequestExtraParams(extraParams)
    }

    /**
     * The failure callback receives an Int and a String; its nullable type lets a caller pass
     * null, which is forwarded as is, like the other lambda listeners.
     */
    @Keep
    fun insertRequestFailedListener(requestFailedListener: ((Int, String) -> Unit)?) {
        injectRequestFailedListener(requestFailedListener)
    }

    @Keep
    fun insertRequestSuccessListener(requestSuccessListener: (() -> Unit)?) {
        injectRequestSuccessListener(requestSuccessListener)
    }

    @Keep
    fun insertMediaShowListener(mediaShowListener: (() -> Unit)?) {
        injectMediaShowListener(mediaShowListener)
    }

    @Keep
    fun insertMediaCloseListener(mediaCloseListener: (() -> Unit)?) {
        injectMediaCloseListener(mediaCloseListener)
    }

    @Keep
    fun insertMediaClickListener(mediaClickListener: (() -> Unit)?) {
        injectMediaClickListener(mediaClickListener)
    }

    /**
     * Unlike the lambda listeners, this one and the video play listener are typed as non-null
     * objects.
     */
    @Keep
    fun insertMediaDownloadListener(mediaDownloadListener: VortexMediaDownloadListener) {
        injectMediaDownloadListener(mediaDownloadListener)
    }

    @Keep
    fun insertMediaRewardListener(mediaRewardListener: ((Boolean) -> Unit)?) {
        injectMediaRewardListener(mediaRewardListener)
    }

    @Keep
    fun insertMediaStatusListener(mediaStatusListener: ((HashMap<String, Any>) -> Unit)?) {
        injectMediaStatusListener(mediaStatusListener)
    }

    @Keep
    fun insertMediaVideoPlayListener(mediaVideoPlayListener: VortexMediaVideoPlayListener) {
        injectMediaVideoPlayListener(mediaVideoPlayListener)
    }

    @Keep
    fun insertMediaImproveConfig(mediaImproveConfig: VortexImproveConfig?) {
        injectMediaImproveConfig(mediaImproveConfig)
    }

    @Keep
    fun insertMediaImproveReward(mediaImproveReward: VortexImproveReward?) {
        injectMediaImproveReward(mediaImproveReward)
    }

    /**
     * No backing field: each read calls checkMediaValidity again, so the result is not cached
     * here.
     */
    @get:Keep
    override val mediaValidity: Boolean
        get() = checkMediaValidity()

    @get:Keep
    val actionText: String
        get() = loadActionText()

    @get:Keep
    val clickRewardAmount: String
        get() = loadClickRewardAmount()

    @get:Keep
    val clickRewardStatus: Boolean
        get() = loadClickRewardStatus()

    @get:Keep
    val description: String
        get() = loadDescription()

    /**
     * Overrides the proxy property; like the other getters here it calls loadEcpm on every access.
     */
    @get:Keep
    override val ECPM: Int
        get() = loadEcpm()

    /**
     * The icon, image and images getters return nullable values, so callers must handle null.
     */
    @Keep
    fun getIcon(): String? {
        return loadIcon()
    }

    @Keep
    fun getImage(): String? {
        return loadImage()
    }

    @Keep
    fun getImages(): ArrayList<String>? {
        return loadImages()
    }

    @get:Keep
    val improveConfig: VortexImproveConfig?
        get() = loadImproveConfig()

    @get:Keep
    val improveParams: VortexImproveParams?
        get() = loadImproveParams()

    @Keep
    fun getMediaActionType(): VortexMediaActionType {
        return loadMediaActionType()
    }

    @Keep
    fun getMediaDisplayType(): VortexMediaDisplayType {
        return loadMediaDisplayType()
    }

    @Keep
    fun getMediaExtraParams(): Map<String, Any>? {
        return loadMediaExtraParams()
    }

    /**
     * Width and height are Int?, so callers must allow for null, not only for a number.
     */
    @get:Keep
    val mediaHeight: Int?
        get() = loadMediaHeight()

    @get:Keep
    val mediaId: String
        get() = loadMediaId()

    @Keep
    fun getMediaReadType(): VortexMediaReadType {
        return loadMediaReadType()
    }

    @Keep
    fun getRequestParams(): HashMap<String, String>? {
        return loadMediaRequestParams()
    }

    @get:Keep
    val mediaWidth: Int?
        get() = loadMediaWidth()

    @get:Keep
    val title: String
        get() = loadTitle()

    /**
     * Typed Any?, so a caller must cast the result itself.
     */
    @Keep
    fun getOriginalObject(): Any? {
        return loadOriginalObject()
    }

    @Keep
    fun getAppName(): String? {
        return loadAppName()
    }

    @Keep
    fun getPackageName(): String? {
        return loadPackageName()
    }

    @Keep
    fun getVersionName(): String? {
        return loadVersionName()
    }

    @Keep
    fun getPublisher(): String? {
        return loadPublisher()
    }

    @Keep
    fun getFunctionDescLink(): String? {
        return loadFunctionDescLink()
    }

    @Keep
    fun getPermissionLink(): String? {
        return loadPermissionLink()
    }

    @Keep
    fun getPrivacyLink(): String? {
        return loadPrivacyLink()
    }

    /**
     * Returns a non-null String, unlike the app detail getters above it.
     */
    @Keep
    fun getPlatform(): String {
        return loadPlatform()
    }

}
