/*
 * Keeps one MediaDisplayParams per ad ID in a concurrent map and remembers the most recently
 * clicked ad ID. A click registers the ID, and the next Activity resume attaches a monitor overlay
 * for that ad. Parameters are read back by ID, and destroy tears the entry down.
 */
package com.media.vortex.basic.manager.display

import android.app.Activity
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 广告有效展示帮助类
 */
object MediaDisplayHelper {

    private val classTarget = MediaDisplayHelper::class.java.simpleName

    /** 广告参数映射表 */
    private val displayParamsCache by lazy { ConcurrentHashMap<String, MediaDisplayParams>() }

    /** 当前数据需要检测的广告ID */
    private var mediaId = ""

    /**
     * 销毁展示检测相关数据
     *
     * @param mediaId 检测的广告ID
     */
    fun destroy(mediaId: String?) {
        if (mediaId.isNullOrEmpty()) return
        MediaPrivateLogger.e(classTarget, "移除广告检测相关数据: MediaId=$mediaId")
        // The current ID is cleared only when it is the one being destroyed, so destroying another
        // ad leaves the pending detection intact.
        if (this.mediaId == mediaId) this.mediaId = ""
        displayParamsCache[mediaId]?.destroy()
        displayParamsCache.remove(mediaId)
    }

    /**
     * 处理Activity界面Resume的过程中，当前存在等待检测的广告。
     *
     * @param activity 当前界面
     */
    fun handleActivityResumed(activity: Activity) {
        if (mediaId.isEmpty()) return
        displayParamsCache[mediaId]?.insertDisplayMonitorView(activity)
    }

    /**
     * 插入当前点击View的Media广告ID
     *
     * @param mediaId 插入广告内容的ID
     * @param mediaType 广告类型
     */
    fun insertInterceptMotionMediaId(mediaId: String?, mediaType: String) {
        if (mediaId.isNullOrEmpty()) return
        this.mediaId = mediaId
        MediaPrivateLogger.e(classTarget, "插入需要检测展示的广告ID: MediaId=$mediaId， MediaType=$mediaType")
        // An existing entry is kept, so clicking the same ad again does not reset its collected
        // state.
        if (!displayParamsCache.containsKey(mediaId)) {
            displayParamsCache[mediaId] = MediaDisplayParams(mediaId, mediaType)
        }
    }

    /**
     * 加载广告展示检测的相关参数
     *
     * @param mediaId 上报的广告ID
     * @return 返回广告展示检测的相关参数
     */
    fun loadDisplayMonitorParams(mediaId: String?): HashMap<String, Any>? {
        // Returns null for empty or unknown IDs, and also when the entry has no live monitor view.
        if (mediaId.isNullOrEmpty() || !displayParamsCache.containsKey(mediaId)) return null
        return displayParamsCache[mediaId]?.loadDisplayMonitorParams()
    }
}
