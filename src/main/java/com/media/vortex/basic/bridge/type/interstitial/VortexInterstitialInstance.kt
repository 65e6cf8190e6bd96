/*
 * Gives an interstitial media slot a public API in which every method and property forwards to a
 * counterpart inherited from VortexInterstitialProxy, with no state here except instanceId.
 * Compared with the flow wrapper, it has no resume, interaction registration or creative getters,
 * and it adds insertShowExtraParams.
 */
package com.media.vortex.basic.bridge.type.interstitial

import android.app.Activity

import androidx.annotation.Keep

import com.media.vortex.basic.bean.params.SlotRequestParams

import java.util.UUID

class VortexInterstitialInstance(positionId: String) : VortexInterstitialProxy(positionId) {

    /**
     * A fresh random UUID per object, so instances that share a positionId stay distinguishable.
     */
    override val instanceId = UUID.randomUUID().toString()

    @Keep
    fun destroy() {
        handleDestroy()
    }

    @Keep
    fun show(activity: Activity) {
        handleShow(activity)
    }

    @Keep
    fun loadInterstitialMedia(activity: Activity, slotRequestParams: SlotRequestParams) {
        // Returns nothing; the activity and params are passed to requestInterstitialMedia as
        // given.
        requestInterstitialMedia(activity, slotRequestParams)
    }

    @Keep
    fun insertRequestExtraParams(extraParams: HashMap<String, Any>) {
        injectRequestExtraParams(extraParams)
    }

    @Keep
    fun insertRequestFailedListener(requestFailedListener: ((Int, String) -> Unit)?) {
        injectRequestFailedListener(requestFailedListener)
    }

    @Keep
    fun insertRequestSuccessListener(requestSuccessListener: (() -> Unit)?) {
        injectRequestSuccessListener(requestSuccessListener)
    }

    /**
     * Separate from insertRequestExtraParams: this map goes to injectShowExtraParams rather than
     * to the request path.
     */
    @Keep
    fun insertShowExtraParams(extraParams: HashMap<String, Any>) {
        injectShowExtraParams(extraParams)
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

    @Keep
    fun insertMediaRewardListener(mediaRewardListener: ((Boolean) -> Unit)?) {
        injectMediaRewardListener(mediaRewardListener)
    }

    @Keep
    fun insertMediaStatusListener(mediaStatusListener: ((HashMap<String, Any>) -> Unit)?) {
        injectMediaStatusListener(mediaStatusListener)
    }

    /**
     * Computed on every read through checkMediaValidity; nothing is cached here.
     */
    @get:Keep
    override val mediaValidity: Boolean
        get() = checkMediaValidity()

    /**
     * Likewise re-read from loadEcpm on each access.
     */
    @get:Keep
    override val ECPM: Int
        get() = loadEcpm()

    @Keep
    fun getMediaExtraParams(): Map<String, Any>? {
        return loadMediaExtraParams()
    }

    @get:Keep
    val mediaId: String
        get() = loadMediaId()

    @Keep
    fun getRequestParams(): HashMap<String, String>? {
        return loadMediaRequestParams()
    }

    /**
     * A non-null String, read from loadPlatform on each call.
     */
    @Keep
    fun getPlatform(): String {
        return loadPlatform()
    }

}
