package com.media.vortex.basic.bridge.listener

/**
 * 广告推广应用的下载状态监听
 */
interface VortexMediaDownloadListener {
    fun appInstalled(fileName: String?, appName: String?)

    fun downloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)

    fun downloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)

    fun downloadFinished(totalBytes: Long, fileName: String?, appName: String?)

    fun downloadIdle()

    fun downloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
}

/**
 * 广告视频播放状态监听; countdowns are in seconds.
 */
interface VortexMediaVideoPlayListener {
    fun videoPlayStart() {}

    fun videoPlayStop() {}

    fun videoPlayError() {}

    fun videoPlayCompleted() {}

    fun videoPlayLoading() {}

    fun videoPlayCountDown(countdown: Int) {}

    fun videoPlayRewardContDown(countdown: Int) {}
}
