package com.torbebex.reader.module.home.child.drama

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener

/**
 * A widget's listener: every event goes to the page's [listener], and the video events also to
 * [DramaVideoEventListener].
 */
class DefaultDramaListener(private val listener: IDJXDramaListener?) : IDJXDramaListener() {
    override fun createCustomView(container: ViewGroup?, map: MutableMap<String, Any>?): View? = listener?.createCustomView(container, map)

    override fun onDJXPageChange(position: Int, map: MutableMap<String, Any>?) {
        listener?.onDJXPageChange(position, map)
    }

    override fun onDJXVideoPlay(map: MutableMap<String, Any>?) {
        listener?.onDJXVideoPlay(map)
        DramaVideoEventListener.onDJXVideoPlay(map)
    }

    override fun onDJXVideoPause(map: MutableMap<String, Any>?) {
        listener?.onDJXVideoPause(map)
        DramaVideoEventListener.onDJXVideoPause(map)
    }

    override fun onDJXVideoContinue(map: MutableMap<String, Any>?) {
        listener?.onDJXVideoContinue(map)
        DramaVideoEventListener.onDJXVideoContinue(map)
    }

    override fun onDJXVideoCompletion(map: MutableMap<String, Any>?) {
        listener?.onDJXVideoCompletion(map)
        DramaVideoEventListener.onDJXVideoCompletion(map)
    }

    override fun onDJXVideoOver(map: MutableMap<String, Any>?) {
        listener?.onDJXVideoOver(map)
    }

    override fun onDJXClose() {
        listener?.onDJXClose()
    }

    override fun onDramaSwitch(map: MutableMap<String, Any>?) {
        listener?.onDramaSwitch(map)
    }
}
