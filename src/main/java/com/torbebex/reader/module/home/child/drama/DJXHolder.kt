package com.torbebex.reader.module.home.child.drama

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

/**
 * Makes the drama widgets and remembers which episode plays now (the last one started in any widget).
 */
object DJXHolder {
    @Volatile
    private var playing: Map<String, Any>? = null

    internal fun onPlay(map: Map<String, Any>?) {
        playing = map
    }

    /** The drama now playing, "" before any. */
    fun currentDramaKey(): String = playing?.get("drama_id")?.toString() ?: ""

    /** The episode now playing, as "<drama id>_<episode>". */
    fun currentItemId(): String = playing?.let { "${it["drama_id"]}_${it["index"]}" } ?: ""

    /**
     * The vertical feed, its events going to [listener] and to [DramaVideoEventListener]; null while
     * the SDK has not started.
     */
    fun createDrawWidget(params: DJXWidgetDrawParams?, listener: IDJXDrawListener, adListener: IDJXAdListener?): IDJXWidget? {
        if (!DJXSdk.isStartSuccess()) return null
        return DJXSdk.factory().createDraw(
            (params ?: DJXWidgetDrawParams.obtain()).listener(DefaultDramaListener(listener)).adListener(adListener ?: DefaultAdListener())
        )
    }
}
