package com.torbebex.reader.common.loader

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.orhanobut.logger.Logger

/**
 * 广告加载期间的全屏加载页（阅读页用带夜间模式的 ReaderMediaLoadingActivity，其余用
 * TaskMediaLoadingActivity）；用户点关闭后本次加载作废
 */
open class ReaderMediaLoaderBase(private val fromReader: Boolean) {
    @Volatile
    private var cancelled = false

    @Volatile
    private var hidden = false

    fun showLoading(activity: Activity) {
        cancelled = false
        hidden = false
        // 加载页在下一步才创建：此前已 hide（同一步里广告已出）则创建即关闭
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(page: Activity, savedInstanceState: Bundle?) {
                if (page !is ReaderMediaLoadingActivity && page !is TaskMediaLoadingActivity) return
                page.application.unregisterActivityLifecycleCallbacks(this)
                if (hidden) page.finish()
            }
            override fun onActivityStarted(page: Activity) {}
            override fun onActivityResumed(page: Activity) {}
            override fun onActivityPaused(page: Activity) {}
            override fun onActivityStopped(page: Activity) {}
            override fun onActivitySaveInstanceState(page: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(page: Activity) {}
        })
        if (fromReader) {
            ReaderMediaLoadingActivity.clickCallback = { cancelled = true }
            ReaderMediaLoadingActivity.start(activity, true)
        } else {
            TaskMediaLoadingActivity.setOnCloseCallback { cancelled = true }
            TaskMediaLoadingActivity.start(activity, true)
        }
    }

    fun hideLoading() {
        hidden = true
        ActivityUtils.getActivityList()
            .filter { it is ReaderMediaLoadingActivity || it is TaskMediaLoadingActivity }
            .forEach { it.finish() }
    }

    fun isCancelled(): Boolean = cancelled

    /** 重新开始：之前的关闭不再作废下一次加载 */
    fun reset() {
        cancelled = false
    }

    /** 记录加载进行到的步骤，空串为结束 */
    fun reportLoadStep(step: String) {
        Logger.t("ReaderMediaLoader").d("Media load step: ${step.ifEmpty { "end" }}")
    }

    fun release() {
        cancelled = true
        hideLoading()
    }
}
