// Stand-in for the short-drama SDK's entry types (plain replacement, not the vendor's code): its settings, the service, the widget factory and the widgets, with only the members the app calls.
package com.bytedance.sdk.djx

import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

/** Decides what the SDK may read from the device; the stand-in reads nothing. */
open class DJXPrivacyController

class DJXSdkConfig private constructor(val debug: Boolean, val newUser: Boolean) {
    var privacyController: DJXPrivacyController? = null
        private set

    fun setPrivacyController(controller: DJXPrivacyController) {
        privacyController = controller
    }

    class Builder {
        private var debug = false
        private var newUser = false

        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun disableABTest(disable: Boolean) = this
        fun newUser(newUser: Boolean) = apply { this.newUser = newUser }
        fun aliveSeconds(seconds: Int) = this
        fun build() = DJXSdkConfig(debug, newUser)
    }
}

class DJXRewardAdResult(val isVerify: Boolean)

/**
 * The drama service: lists, search, favourites and watch history. Every answer comes on the main
 * thread; a page is 1-based.
 */
interface IDJXService {
    interface IDJXCallback<in T> {
        fun onSuccess(data: T?, others: DJXOthers?)
        fun onError(error: DJXError)
    }

    fun requestAllDrama(page: Int, count: Int, newestFirst: Boolean, callback: IDJXCallback<List<DJXDrama>>)
    fun requestAllDramaByRecommend(page: Int, count: Int, callback: IDJXCallback<List<DJXDrama>>)
    fun requestDramaCategoryList(callback: IDJXCallback<List<String>>)
    fun requestDramaByCategory(category: String?, page: Int, count: Int, order: Int, callback: IDJXCallback<List<DJXDrama>>)
    fun requestDrama(ids: List<Long>, callback: IDJXCallback<List<DJXDrama>>)
    fun searchDrama(query: String?, isFuzzy: Boolean, page: Int, count: Int, callback: IDJXCallback<List<DJXDrama>>)
    fun favorDrama(id: Long, index: Int, favor: Boolean, callback: IDJXCallback<Boolean>)
    fun getFavorList(page: Int, count: Int, callback: IDJXCallback<List<DJXDrama>>)
    fun getDramaHistory(page: Int, count: Int, callback: IDJXCallback<List<DJXDrama>>)
    fun getEpisodesStatus(id: Long, freeSet: Int, callback: IDJXCallback<List<DJXEpisodeStatus>>)
    fun setGlobalSpeedPlay(speed: Float)

    /** Extra interfaces by name: "did" answers the SDK's device id. */
    fun customizationCapability(params: Map<String, Any>, callback: IDJXCallback<String>)
}

interface IDJXWidget {
    val fragment: Fragment

    /** Favourite or unfavourite the drama on screen. */
    fun openMoreDialog()

    /** Goes to episode [index] of the drama on screen. */
    fun setCurrentDramaIndex(index: Int)

    fun destroy()
}

/** A loaded drama card. */
interface IDJXElement {
    val drama: DJXDrama?
    val view: View?
    fun reportShow(showMillis: Long)
    fun destroy()
}

interface IDJXWidgetFactory {
    interface Callback {
        fun onSuccess(element: IDJXElement?)
        fun onError(code: DJXError)
    }

    fun createDramaDetail(params: DJXWidgetDramaDetailParams): IDJXWidget
    fun createDraw(params: DJXWidgetDrawParams): IDJXWidget
    fun loadDramaCard(params: DJXWidgetDramaCardParams, cardId: Long, callback: Callback)
}
