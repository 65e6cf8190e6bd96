/*
 * Relays download and install events for a GroMore feed ad from the SDK to the owning media
 * object. Each callback runs the same three steps in order: log under the media's classTarget,
 * forward to the media's optional mediaDownloadListener, then report a status label with the
 * media's slot config, loader params and the feed ad's extra info. The listener keeps no state of
 * its own and reads every value from the media when the callback fires, so reports reflect what
 * the media holds at that moment.
 */
package com.media.vortex.gromore

import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.private_.MediaPrivateLogger

/**
 * GroMore信息流广告下载事件监听类
 */
class GMFlowMediaDownloadListener(private val media: GMFlowMedia) : TTAppDownloadListener {
    /**
     * 下载未开始回调
     */
    override fun onIdle() {
        MediaPrivateLogger.i(media.classTarget, "GroMore信息流广告未开始下载")
        // The safe call means that with no listener attached, the event is still logged and
        // reported.
        media.mediaDownloadListener?.downloadIdle()
        // If feedAd is null, the report receives null extra info rather than being skipped.
        MediaReportHelper.reportMediaDownloadEvent(
            "Waiting", media.slotConfig, media.mediaLoaderParams, media.feedAd?.mediaExtraInfo)
    }
    /**
     * 下载中回调
     */
    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        MediaPrivateLogger.i(media.classTarget, "GroMore信息流广告下载中: " +
                "TotalBytes=${totalBytes}, CurrentBytes=${currBytes}, FileName=${fileName}, AppName=${appName}")
        // Byte counts pass through unchanged, so a listener that wants a ratio computes it itself,
        // e.g. 2500 of 10000 gives 25%.
        media.mediaDownloadListener?.downloadActive(totalBytes, currBytes, fileName, appName)
        // This runs on every progress callback, so one "Downloading" report goes out per progress
        // update, not once per download.
        MediaReportHelper.reportMediaDownloadEvent(
            "Downloading", media.slotConfig, media.mediaLoaderParams, media.feedAd?.mediaExtraInfo)
    }
    /**
     * 下载失败回调
     */
    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        MediaPrivateLogger.i(media.classTarget, "GroMore信息流广告下载失败: " +
                "TotalBytes=$totalBytes, CurrentBytes=$currBytes, FileName=$fileName, AppName=$appName")
        media.mediaDownloadListener?.downloadFailed(totalBytes, currBytes, fileName, appName)
        MediaReportHelper.reportMediaDownloadEvent(
            "Failed", media.slotConfig, media.mediaLoaderParams, media.feedAd?.mediaExtraInfo)
    }
    /**
     * 下载完成回调
     */
    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        MediaPrivateLogger.i(media.classTarget, "GroMore信息流广告下载完成: " +
                "TotalBytes=$totalBytes, FileName=$fileName, AppName=$appName")
        // The finished callback carries no current byte count, so only the total is forwarded.
        media.mediaDownloadListener?.downloadFinished(totalBytes, fileName, appName)
        MediaReportHelper.reportMediaDownloadEvent(
            "Complete", media.slotConfig, media.mediaLoaderParams, media.feedAd?.mediaExtraInfo)
    }
    /**
     * 下载暂停回调
     */
    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        MediaPrivateLogger.i(media.classTarget, "GroMore信息流广告下载暂停: " +
                "TotalBytes=$totalBytes, CurrentBytes=$currBytes, FileName=$fileName, AppName=$appName")
        media.mediaDownloadListener?.downloadPaused(totalBytes, currBytes, fileName, appName)
        MediaReportHelper.reportMediaDownloadEvent(
            "Paused", media.slotConfig, media.mediaLoaderParams, media.feedAd?.mediaExtraInfo)
    }
    /**
     * 安装完成回调
     */
    override fun onInstalled(fileName: String?, appName: String?) {
        MediaPrivateLogger.i(media.classTarget, "GroMore信息流广告安装完成: FileName=${fileName}, AppName=${appName}")
        media.mediaDownloadListener?.appInstalled(fileName, appName)
        MediaReportHelper.reportMediaDownloadEvent(
            "Installed", media.slotConfig, media.mediaLoaderParams, media.feedAd?.mediaExtraInfo)
    }
}
