package com.torbebex.reader.module.home.child.drama

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every drama widget's play, pause, continue and completion, handed on to the listeners pages
 * register for their lifetime.
 */
object DramaVideoEventListener : IDJXDramaListener() {
    private val listeners = CopyOnWriteArrayList<IDJXDramaListener>()

    fun register(lifecycle: Lifecycle, listener: IDJXDramaListener) {
        listeners += listener
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listeners -= listener
            }
        })
    }

    override fun onDJXVideoPlay(map: MutableMap<String, Any>?) {
        DJXHolder.onPlay(map)
        listeners.forEach { it.onDJXVideoPlay(map) }
    }

    override fun onDJXVideoPause(map: MutableMap<String, Any>?) = listeners.forEach { it.onDJXVideoPause(map) }

    override fun onDJXVideoContinue(map: MutableMap<String, Any>?) = listeners.forEach { it.onDJXVideoContinue(map) }

    override fun onDJXVideoCompletion(map: MutableMap<String, Any>?) = listeners.forEach { it.onDJXVideoCompletion(map) }
}
