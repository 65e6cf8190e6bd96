/*
 * Ties a list of obstacle views to a lifecycle owner. On resume, each view is attached through
 * YouthWindowManagerImpl.attachObstacle and the activity's container is laid out again. On pause,
 * each view's layout listener is removed and the view leaves the container. Views and listeners
 * are matched through the shared listeners map.
 */
package com.calmeno.novel.window.impl

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renrezo.base.utils.YouthLogger

/**
 * 页面恢复时挂上障碍视图，暂停时移除障碍视图及其布局监听
 */
internal class ObstaclesLifecycleObserver(
    private val views: List<View>,
    private val manager: YouthWindowManagerImpl,
    private val owner: LifecycleOwner,
    private val listeners: Map<View, ViewTreeObserver.OnGlobalLayoutListener>,
    private val container: FloatWindowContainer,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            val iterator = views.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                YouthWindowManagerImpl.attachObstacle(owner, listeners, container, manager, view)
            }
            manager.findActivity()?.getContainer()?.updateLayout()
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            views.forEach { view ->
                YouthLogger.log("YouthWindowManager", "移除障碍视图 $owner $view")
                val viewTreeObserver = view.viewTreeObserver
                // This reads the same map entry that attachObstacle registered, so the listener
                // added on resume is the one removed here.
                viewTreeObserver.removeOnGlobalLayoutListener(listeners[view])
                container.removeObstacle(view)
            }
        }
    }
}
