package com.torbebex.reader.common.loader

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.orhanobut.logger.Logger

/**
 * 广告加载期间的全屏加载页（阅读页用带夜间模式的 ReaderMediaLoadingActivity，其余用
 * TaskMediaLoadingActivity）；用户点关闭后本次加载作废
 */
open class ReaderMediaLoaderBase(private val fromReader: Boolean) {
    @Volatile
    private var cancelled = false

    fun showLoading(activity: Activity) {
        cancelled = false
        if (fromReader) {
            ReaderMediaLoadingActivity.clickCallback = { cancelled = true }
            ReaderMediaLoadingActivity.start2(activity, true)
        } else {
            TaskMediaLoadingActivity.setOnCloseCallback { cancelled = true }
            TaskMediaLoadingActivity.start(activity, true)
        }
    }

    fun hideLoading() {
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
