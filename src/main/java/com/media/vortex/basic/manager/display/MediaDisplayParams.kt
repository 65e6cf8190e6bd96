/*
 * Holds the display-monitoring state for one ad. It overlays a full-size MediaDisplayMonitorView
 * on an Activity's content view, measures the overlay's visible area after a delay, and turns the
 * recorded touch and attach data into click percentages and a parameter map.
 * insertDisplayMonitorView must run first, and until then, as well as after destroy, both loaders
 * return null. The views and the Activity are held weakly so that the ad state does not keep a
 * closed screen alive.
 */
package com.media.vortex.basic.manager.display

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.basic.widget.MediaDisplayMonitorView
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * 广告展示检测的相关参数
 */
class MediaDisplayParams(val mediaId: String, private val mediaType: String) {

    private val classTarget = MediaDisplayParams::class.java.simpleName

    /** 广告渲染检测的背景遮罩View */
    private var monitorViewReference: WeakReference<MediaDisplayMonitorView>? = null

    /** 广告渲染展示显示区域 */
    private var interceptRect: Rect? = null

    /** DecorView的根布局 */
    private var contentViewReference: WeakReference<ViewGroup>? = null

    /** 当前关联的Activity */
    private var activityReference: WeakReference<Activity>? = null

    /** 检测到的广告点击位置 X */
    private var motionEventX = 0f

    /** 检测到的广告点击位置 Y */
    private var motionEventY = 0f

    /** 是否允许添加遮罩View */
    @Volatile
    private var interceptStatus = true

    /** 是否完成了广告显示区域的测量操作 */
    @Volatile
    private var contentViewMeasured = false

    /** 延时测量Runnable */
    private val measureRunnable = Runnable {
        // Runs 800 ms after the overlay is added. It does nothing if the overlay was collected or
        // is no longer attached, and the rect then stays unmeasured.
        val monitorView = monitorViewReference?.get() ?: return@Runnable
        if (!monitorView.isAttachedToWindow) return@Runnable
        if (interceptRect == null) {
            interceptRect = Rect()
        } else {
            interceptRect?.setEmpty()
        }
        // Fills the rect with the part of the overlay that is visible on screen, clipped by its
        // ancestors.
        interceptRect?.let { rect -> monitorViewReference?.get()?.getGlobalVisibleRect(rect) }
        MediaPrivateLogger.i(
            classTarget,
            "延时测量广告显示区域: " + "Width=${interceptRect?.width()}, " +
                    "Height=${interceptRect?.height()}, " + "Rect=$interceptRect, MediaId=${mediaId}"
        )
        contentViewMeasured = true
    }

    /**
     * 销毁当前广告的展示检测参数
     */
    fun destroy() {
        // 释放当前引用的ActivityContentView视图
        activityReference = null
        // The pending measurement is cancelled, the monitor view is removed from the activity's
        // content view, and the references are dropped.
        contentViewReference?.get()?.let { contentView ->
            contentView.removeCallbacks(measureRunnable)
            monitorViewReference?.get()?.let { monitorView -> contentView.removeView(monitorView) }
        }
        contentViewReference = null
        monitorViewReference = null
        interceptRect?.setEmpty()
        interceptRect = null
    }

    /**
     * 添加展示体验检测View
     *
     * @param activity 广告需要添加的Activity
     */
    fun insertDisplayMonitorView(activity: Activity) {
        // 列表流默认不添加遮罩View
        if (mediaType == "ListFlow") return

        // 仅添加一次
        if (!interceptStatus) return
        // Cleared before any work, so the overlay is attempted at most once per instance even if
        // adding it fails.
        interceptStatus = false

        // 添加广告有效展示检测相关的拦截View
        MediaPrivateLogger.i(
            classTarget,
            "广告落地页Resume后，增加遮罩View: MediaId=$mediaId, " +
                    "MediaType=$mediaType, Activity=${activity::class.java.name}"
        )
        // The return inside this inline block leaves the whole method when the Activity has no
        // content view, before any references are set.
        runCatching {
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
                ?: return

            // 构建MonitorView视图
            activityReference = WeakReference(activity)
            contentViewReference = WeakReference(contentView)
            monitorViewReference = WeakReference(MediaDisplayMonitorView(activity))

            // 添加监测在当前的ContentView上面
            monitorViewReference?.get()?.let { monitorView ->
                contentView.addView(
                    monitorView,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                )
                // Delayed so that the overlay has been laid out before its visible area is read.
                contentView.postDelayed(measureRunnable, 800L)
            }
        }.exceptionOrNull()?.let { exception ->
            MediaCommonHelper.handleMediaException(exception)
        }
    }

    /**
     * 加载广告有效体验的点击位置XY
     *
     * @return 返回的Pair(X,Y)值为百分比结构
     */
    fun loadDisplayMonitorClickPosition(): Pair<Float, Float>? {
        // 获取广告展示区域上面最后一次点击事件
        val motionEvent = monitorViewReference?.get()?.loadLastMotionEvent()
        MediaPrivateLogger.i(
            classTarget,
            "广告触摸事件拦截到的事件为: " +
                    "MotionEvent=$motionEvent, X=${motionEvent?.x}, Y=${motionEvent?.y}, " +
                    "RectEmpty=${interceptRect?.isEmpty}, Rect=$interceptRect"
        )
        // Null until a touch has been recorded and the delayed measurement has produced a
        // non-empty rect. The non-empty check also keeps the divisions below from dividing by
        // zero.
        if (motionEvent == null) return null
        if (interceptRect == null || interceptRect?.isEmpty == true) return null
        // motionEventX and motionEventY start at 0 and are not changed here. So a touch reported
        // at exactly (0,0) is treated as simulated and yields (0,0) instead of null.
        if (motionEvent.x == motionEventX && motionEvent.y == motionEventY) {
            MediaPrivateLogger.i(
                classTarget,
                "过滤掉模拟的点击事件: MediaId=${mediaId}, " +
                        "X=${motionEvent.x}, Y=${motionEvent.y}"
            )
            return Pair(0f, 0f)
        }

        // 计算点击位置XY偏移值
        val rect = interceptRect ?: return null
        // Example: a rect with left=0, top=200 and size 1080x600, and a touch at (540, 500), give
        // offsets (540, 300) and percentages (0.5, 0.5).
        val offsetY = motionEvent.y - rect.top
        val offsetX = motionEvent.x - rect.left
        val percentX = offsetX.div(rect.width())
        val percentY = offsetY.div(rect.height())
        return Pair(percentX, percentY)
    }

    /**
     * 加载当前广告的展示检测相关参数
     *
     * @return 返回广告展示检测参数
     */
    fun loadDisplayMonitorParams(): HashMap<String, Any>? {
        val monitorView = monitorViewReference?.get() ?: return null
        return hashMapOf<String, Any>().apply {
            // -1 marks a size that was never measured.
            put("displayWidth", interceptRect?.width() ?: -1)
            put("displayHeight", interceptRect?.height() ?: -1)
            put("displayTime", monitorView.loadAttachedWindowTime())
            put("displayAlpha", monitorView.alpha)
            put("displayVisible", monitorView.isShown)
            // The duration is the current time plus localTimeInterval multiplied by 1000, minus
            // the attach time. For example, now 10000, interval 2 and attached 4000 give 8000.
            put(
                "displayDuration",
                System.currentTimeMillis().plus(MediaBaseConstants.localTimeInterval.times(1000))
                    .minus(monitorView.loadAttachedWindowTime())
            )
            put("displayMotionEvents", monitorView.loadMotionEventList().toJson())
        }
    }
}
