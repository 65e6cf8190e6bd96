/*
 * Exposes a splash media slot through a narrow public facade over VortexSplashProxy, forwarding
 * each call to an inherited protected method. Unlike the mixed and reward-video facades, it has no
 * reward, improve, status or show-extra members. Its show places the media into a caller-supplied
 * ViewGroup instead of an Activity.
 */
package com.media.vortex.basic.bridge.type.splash

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.Keep
import com.media.vortex.basic.bean.params.SlotRequestParams
import java.util.UUID

class VortexSplashInstance(positionId: String) : VortexSplashProxy(positionId) {
    /**
     * A random UUID set once for each object at construction.
     */
    @get:Keep
    override val instanceId: String = UUID.randomUUID().toString()

    /**
     * Recomputed through loadEcpm on each read rather than cached.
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
    fun getRequestParams(): HashMap<String, String>? = loadMediaRequestParams()

    @Keep
    fun getPlatform(): String = loadPlatform()

    @Keep
    fun loadSplashMedia(activity: Activity, slotRequestParams: SlotRequestParams) =
        requestSplashMedia(activity, slotRequestParams)

    /**
     * The caller supplies the container, and handleShow decides what is placed into it.
     */
    @Keep
    fun show(viewGroup: ViewGroup) = handleShow(viewGroup)

    @Keep
    fun insertMediaCloseListener(mediaCloseListener: (() -> Unit)?) =
        injectMediaCloseListener(mediaCloseListener)

    @Keep
    fun insertMediaShowListener(mediaShowListener: (() -> Unit)?) =
        injectMediaShowListener(mediaShowListener)

    @Keep
    fun insertMediaClickListener(mediaClickListener: (() -> Unit)?) =
        injectMediaClickListener(mediaClickListener)

    @Keep
    fun insertRequestExtraParams(extraParams: HashMap<String, Any>) =
        injectRequestExtraParams(extraParams)

    @Keep
    fun insertRequestFailedListener(requestFailedListener: ((Int, String) -> Unit)?) =
        injectRequestFailedListener(requestFailedListener)

    @Keep
    fun insertRequestSuccessListener(requestSuccessListener: (() -> Unit)?) =
        injectRequestSuccessListener(requestSuccessListener)

    @Keep
    fun destroy() = handleDestroy()
}
