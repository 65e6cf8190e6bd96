// Stand-in for the short-drama SDK's widget parameters (plain replacement, not the vendor's code): the detail player, the draw feed and the drama card.
package com.bytedance.sdk.djx.params

import android.view.View
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig

/**
 * Plays drama [dramaId] from episode [index], [currentDuration] ms into it.
 */
class DJXWidgetDramaDetailParams private constructor(val dramaId: Long, val index: Int, val config: DJXDramaDetailConfig) {
    var currentDuration = 0
    var fromGid = ""
    var enterFrom = DJXDramaEnterFrom.DEFAULT

    fun currentDuration(ms: Int) = apply { currentDuration = ms }
    fun fromGid(gid: String) = apply { fromGid = gid }
    fun from(from: DJXDramaEnterFrom) = apply { enterFrom = from }

    enum class DJXDramaEnterFrom { DEFAULT, DRAMA_HOME, DRAMA_CARD, DRAMA_HISTORY }

    companion object {
        fun obtain(dramaId: Long, index: Int, config: DJXDramaDetailConfig) = DJXWidgetDramaDetailParams(dramaId, index, config)
    }
}

/**
 * The vertical feed: one page a drama, at the episode the user watches.
 */
class DJXWidgetDrawParams private constructor() {
    var listener: IDJXDramaListener? = null
    var adListener: IDJXAdListener? = null

    fun listener(listener: IDJXDramaListener?) = apply { this.listener = listener }
    fun adListener(listener: IDJXAdListener?) = apply { adListener = listener }

    companion object {
        fun obtain() = DJXWidgetDrawParams()
    }
}

/**
 * A small card of one drama, [width] dp wide.
 */
class DJXWidgetDramaCardParams private constructor() {
    var width = 0
    var hideSoundButton = false
    var hideReplayButton = false
    var muteDefault = false
    var looping = false
    var clickListener: View.OnClickListener? = null
    var listener: IDJXDramaListener? = null

    fun width(dp: Int) = apply { width = dp }
    fun hideSoundButton(hide: Boolean) = apply { hideSoundButton = hide }
    fun hideReplayButton(hide: Boolean) = apply { hideReplayButton = hide }
    fun muteDefault(mute: Boolean) = apply { muteDefault = mute }
    fun looping(loop: Boolean) = apply { looping = loop }
    fun clickListener(listener: View.OnClickListener) = apply { clickListener = listener }
    fun listener(listener: IDJXDramaListener?) = apply { this.listener = listener }

    companion object {
        fun obtain() = DJXWidgetDramaCardParams()
    }
}
