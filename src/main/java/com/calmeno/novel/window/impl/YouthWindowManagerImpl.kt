/*
 * Gives each activity one float-window container inside its content root, created on first
 * request. The manager holds its activity weakly and attaches obstacle views to a container.
 * attachObstacle is the step ObstaclesLifecycleObserver runs on resume: it registers the view's
 * mapped layout listener, if there is one, and adds the view to the container.
 */
package com.calmeno.novel.window.impl

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import com.renrezo.base.utils.YouthLogger
import java.lang.ref.WeakReference
import android.view.ViewGroup
import androidx.annotation.UiThread
import com.torbebex.basic.BasicResource
import com.talrovan.reader.R

/**
 * 获取Window容器
 * 首先断言是否在主线程上
 * 然后在 content 中查找容器视图，没有则创建并添加后返回
 */
@UiThread
private fun Activity.getOrCreateContainer(): FloatWindowContainer? {
    // Kotlin assert only runs when JVM assertions are enabled.
    assert(Thread.currentThread() == Looper.getMainLooper().thread)
    val root = findViewById<ViewGroup>(android.R.id.content) ?: return null
    // Looking up by the fixed id keeps one container per content root, so later calls return the
    // view added by the first call.
    return root.findViewById<FloatWindowContainer>(R.id.h8lh) ?: run {
        FloatWindowContainer(this).apply {

            setPadding(0, BasicResource.dp2px(50), 0, BasicResource.dp2px(50))
            id = R.id.h8lh
        }.also { root.addView(it) }
    }
}

// 获取 FloatWindowContainer 唯一视图
fun Activity.getContainer() = getOrCreateContainer()

/**
 * 一个页面的浮窗管理：障碍视图（浮窗不应遮住的视图）挂到页面的浮窗容器上，布局变化时重新摆放浮窗
 */
class YouthWindowManagerImpl(activity: Activity) {
    // The activity is held weakly, so findActivity returns null once the activity has been
    // collected.
    private val activityRef = WeakReference(activity)

    fun findActivity(): Activity? = activityRef.get()

    companion object {
        internal fun attachObstacle(
            owner: LifecycleOwner,
            listeners: Map<View, ViewTreeObserver.OnGlobalLayoutListener>,
            container: FloatWindowContainer,
            manager: YouthWindowManagerImpl,
            view: View,
        ) {
            YouthLogger.log("YouthWindowManager", "添加障碍视图 $owner $view")
            listeners[view]?.let { view.viewTreeObserver.addOnGlobalLayoutListener(it) }
            container.addObstacle(view)
        }
    }
}
