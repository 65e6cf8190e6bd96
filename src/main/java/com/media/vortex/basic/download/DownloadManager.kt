/*
 * Starts, pauses, resumes and finishes file downloads through FileDownloader, and shows each
 * download's state in a custom notification. Callers enter through handleDownloadAction or
 * handleDownloadStart. handleDownloadStartAction checks the url-keyed task cache, then builds a
 * FileDownloader task whose listener writes status, progress and a tap PendingIntent into the
 * shared DownloadTask and then calls refreshDownloadTaskNotification. Two concurrent maps keyed by
 * url hold the library task and the DownloadTask from creation until completion, so pause, resume
 * and lookup calls can find a running download. On completion, APK downloads lead to an install
 * intent and other files to an open-file intent; the intent is either started directly or attached
 * to the notification.
 */
package com.media.vortex.basic.download

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import android.app.NotificationChannel

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.media.vortex.basic.R
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaFileHelper
import com.media.vortex.basic.helper.common.MediaPackageHelper
import com.media.vortex.basic.helper.common.MediaToastHelper
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.manager.helper.MediaNetworkParamsHelper
import com.media.vortex.basic.private_.MediaPrivateLogger

import java.util.concurrent.ConcurrentHashMap

/*
 * 媒体下载管理类
 */
object DownloadManager {

    /**
     * Log tag passed to every MediaPrivateLogger call in this object.
     */
    internal val classTarget = DownloadManager::class.java.simpleName!!

    /* 外部可访问成员 */
    internal val downloadTaskCache = ConcurrentHashMap<String, BaseDownloadTask>()

    /**
     * The caller's DownloadTask for each url, stored next to the library task and removed only
     * after the completion handling in completed has run; loadCachedDownloadTask reads from this
     * map.
     */
    internal val downloadTaskCallback = ConcurrentHashMap<String, DownloadTask>()

    /* 内部可访问成员 */
    private val fileDownloader by lazy { FileDownloader.getImpl() }

    /**
     * Fetched from the first Context that needs it and then reused by the channel check, the
     * notification refresh and the cancel path in handleDownloadTaskAction.
     */
    private var notifyManager: NotificationManager? = null

    @JvmStatic
    fun handleDownloadAction(context: Context?, downloadTask: DownloadTask) {
        // A null context, or an empty url or file path, ends the call silently, with no toast and
        // no notification.
        context ?: return
        if (downloadTask.url.isNullOrEmpty() || downloadTask.filePath.isNullOrEmpty()) {
            return
        }

        // Setup runs on every request, before any task is created, and uses the application rather
        // than the passed context.
        FileDownloader.setup(MediaBaseConstants.application)
        handleDownloadStartAction(context, downloadTask)
    }

    /**
     * Runs the post-download step right away: fileType APK starts the install intent and any other
     * type starts the open-file intent. A null or finishing Activity context skips the step. A
     * failed install shows a toast asking the user to check install permission, while a failed
     * open is only reported.
     */
    internal fun handleDownloadCompleteAction(context: Context?, downloadTask: DownloadTask) {
        if (context == null || (context is Activity && context.isFinishing)) return

        if (downloadTask.fileType == "APK") {
            try {
                context.startActivity(
                    MediaPackageHelper.loadApplicationInstallIntent(
                        context, downloadTask.url, downloadTask.filePath
                    )
                )
            } catch (throwable: Throwable) {
                MediaToastHelper.showPromptToast("应用安装失败，请检查应用安装权限是否开启~")
                MediaCommonHelper.handleMediaException(throwable)
            }
        } else {
            try {
                context.startActivity(
                    MediaFileHelper.loadOpenFileIntent(context, downloadTask.filePath)
                )
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
    }

    /**
     * Builds the notification tap target for a finished APK. The request code is the task's
     * notifyId, and FLAG_UPDATE_CURRENT updates a matching existing PendingIntent with that code
     * instead of adding another, so each task keeps one current target.
     */
    internal fun loadNotifyInstallIntent(context: Context?, downloadTask: DownloadTask): PendingIntent? {
        return if (context == null || (context is Activity && context.isFinishing)) {
            null
        } else {
            PendingIntent.getActivity(
                context, downloadTask.notifyId,
                MediaPackageHelper.loadApplicationInstallIntent(context, downloadTask.url, downloadTask.filePath),
                PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Same as loadNotifyInstallIntent, but for non-APK files: the tap opens the downloaded file.
     */
    internal fun loadNotifyOpenFileIntent(context: Context?, downloadTask: DownloadTask): PendingIntent? {
        return if (context == null || (context is Activity && context.isFinishing)) {
            null
        } else {
            PendingIntent.getActivity(
                context, downloadTask.notifyId,
                MediaFileHelper.loadOpenFileIntent(context, downloadTask.filePath),
                PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Builds a broadcast to DownloadNotifyReceiver carrying the DownloadTask and an ACTION extra.
     * Status 3 or 4 gives "start", and any other value, including 0 and 1, gives "pause". Because
     * the task travels as an Intent extra, DownloadTask must be Parcelable or Serializable.
     */
    internal fun loadNotifyPendingIntent(context: Context?, downloadTask: DownloadTask, status: Int): PendingIntent? {
        return if (context == null || (context is Activity && context.isFinishing)) {
            null
        } else {
            val intent = Intent(context, DownloadNotifyReceiver::class.java)
            // 暂停(3)或失败(4)时点击继续下载，其余状态点击暂停
            if (status == 3 || status == 4) {
                intent.putExtra("ACTION", "start")
            } else {
                intent.putExtra("ACTION", "pause")
            }
            intent.putExtra("TASK", downloadTask)
            // Using notifyId as the request code keeps each task's broadcast separate from those
            // of other tasks.
            PendingIntent.getBroadcast(context, downloadTask.notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Makes sure that, on Android O and later, the channel id used by the notification builder
     * exists. It is created once with high importance and no lights or vibration; if a channel
     * with that id already exists, it is left unchanged.
     */
    private fun checkNotifyChannel(context: Context) {
        if (notifyManager == null) {
            notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The comparison with false means that a null manager skips creation rather than
            // forcing it.
            if (notifyManager?.notificationChannels?.map { it.id }?.contains("youtkd") == false) {
                val channel = NotificationChannel("youtkd", "会话消息", NotificationManager.IMPORTANCE_HIGH).apply {
                    enableLights(false)
                    enableVibration(false)
                    vibrationPattern = null
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                }
                notifyManager?.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Creates and starts the FileDownloader task for an APK. Progress callbacks arrive at most
     * every 800 ms. Each state callback updates the shared DownloadTask, sets the tap intent for
     * the new state and redraws the notification. A null url does nothing.
     */
    private fun handleApplicationDownloadStartAction(context: Context, downloadTask: DownloadTask) {
        downloadTask.url?.let { url ->
            fileDownloader.create(url)
                .setPath(downloadTask.filePath)
                .setCallbackProgressMinInterval(800)
                .setListener(
                    object : FileDownloadLargeFileListener() {

                        override fun completed(task: BaseDownloadTask?) {
                            MediaPrivateLogger.e(classTarget, "下载状态: 下载完成")

                            // Status, progress and the install intent are set before the refresh,
                            // so the final notification shows 100% with an install button. The
                            // cache entry is dropped before the completion step, and the callback
                            // entry only after it.
                            downloadTask.status = 2
                            downloadTask.progress = 100
                            downloadTask.intent = loadNotifyInstallIntent(context, downloadTask)
                            refreshDownloadTaskNotification(context, downloadTask)

                            downloadTaskCache.remove(downloadTask.url!!)
                            // autoInstall decides whether completion acts at once; a
                            // handleCompletedCallback replaces the built-in install step instead
                            // of running alongside it.
                            if (downloadTask.autoInstall) {
                                if (downloadTask.handleCompletedCallback != null) {
                                    downloadTask.handleCompletedCallback?.invoke()
                                } else {
                                    handleDownloadCompleteAction(context, downloadTask)
                                }
                            }

                            downloadTaskCallback.remove(downloadTask.url!!)
                        }

                        override fun error(task: BaseDownloadTask?, throwable: Throwable?) {
                            MediaCommonHelper.handleMediaException(throwable)
                            MediaPrivateLogger.e(classTarget, "下载状态: 下载失败")

                            // Errors keep both map entries, so handleDownloadStart can later
                            // restart the same library task; the notification button now sends a
                            // start broadcast.
                            downloadTask.status = 4
                            downloadTask.intent = loadNotifyPendingIntent(context, downloadTask, 4)
                            refreshDownloadTaskNotification(context, downloadTask)
                        }

                        override fun paused(task: BaseDownloadTask?, soFarBytes: Long, totalBytes: Long) {
                            MediaPrivateLogger.e(classTarget, "下载状态: 下载暂停")

                            // Paused tasks also stay in both maps; the button switches to sending
                            // start.
                            downloadTask.status = 3
                            downloadTask.intent = loadNotifyPendingIntent(context, downloadTask, 3)
                            refreshDownloadTaskNotification(context, downloadTask)
                        }

                        override fun pending(task: BaseDownloadTask?, soFarBytes: Long, totalBytes: Long) {
                            MediaPrivateLogger.e(classTarget, "下载状态: 等待下载")

                            // Status 0 still gets a pause broadcast, because only 3 and 4 map to
                            // start.
                            downloadTask.status = 0
                            downloadTask.intent = loadNotifyPendingIntent(context, downloadTask, 0)
                            refreshDownloadTaskNotification(context, downloadTask)
                        }

                        override fun progress(task: BaseDownloadTask?, soFarBytes: Long, totalBytes: Long) {
                            // A zero or unknown total length would break the division, so such
                            // events are skipped and the last percentage stays. Example: 512 of
                            // 2048 bytes gives 51200 / 2048 = 25.
                            if (totalBytes <= 0L) return
                            val progress = ((soFarBytes * 100L).toDouble() / totalBytes).toInt()

                            downloadTask.progress = progress
                            MediaPrivateLogger.e(classTarget, "下载状态: 正在下载(${progress})")

                            refreshDownloadTaskNotification(context, downloadTask)
                        }

                        override fun started(task: BaseDownloadTask?) {
                            super.started(task)
                            MediaPrivateLogger.e(classTarget, "下载状态: 正在下载")

                            if (downloadTask.showNotification) {
                                MediaToastHelper.showPromptToast("正在下载")
                            }
                            // Status 1 gives a pause broadcast, matching the pause label the
                            // notification shows for this status.
                            downloadTask.status = 1
                            downloadTask.intent = loadNotifyPendingIntent(context, downloadTask, 1)
                            refreshDownloadTaskNotification(context, downloadTask)
                        }

                        // Reported for a duplicate task; it only shows a toast and changes neither
                        // state nor notification.
                        override fun warn(task: BaseDownloadTask?) {
                            if (downloadTask.showNotification) {
                                MediaToastHelper.showPromptToast("已存在相同的下载任务，请您耐心等待~")
                            }
                        }

                    })
                .addHeader("User-Agent", MediaNetworkParamsHelper.getDeviceUserAgent())
                .also {
                    // Both maps are filled before start, so callbacks and the other entry points
                    // can find the task. A new task for a url that is already cached overwrites
                    // the older entries.
                    downloadTaskCache[url] = it

                    downloadTaskCallback[url] = downloadTask
                }
                .run {
                    // The freshly built task is started only if the library does not already
                    // report it as running.
                    if (!isRunning) {
                        start()
                    }
                }
        }
    }

    /**
     * Chooses between reacting to a cached task and building a new one. A cached status of -3
     * reruns only the completion step, with no download. Status 6 or 3 only shows the duplicate
     * toast. Any other cached status, or no cache entry at all, falls through and builds a fresh
     * task that replaces the cached one.
     */
    private fun handleDownloadStartAction(context: Context, downloadTask: DownloadTask) {
        // The url is non-null here because both public entry points return early on an empty url.
        if (downloadTaskCache.containsKey(downloadTask.url!!)) {
            when (downloadTaskCache[downloadTask.url!!]?.status) {
                // 已下载完成
                (-3).toByte() -> {
                    // The caller's DownloadTask is set to status 2 so that it matches the cached
                    // library task.
                    if (downloadTask.status != 2) {
                        downloadTask.status = 2
                    }

                    if (downloadTask.autoInstall) {
                        if (downloadTask.handleCompletedCallback != null) {
                            downloadTask.handleCompletedCallback?.invoke()
                        } else {
                            handleDownloadCompleteAction(context, downloadTask)
                        }
                    }

                    return
                }
                // 已开始或正在下载
                6.toByte(), 3.toByte() -> {
                    if (downloadTask.showNotification) {
                        MediaToastHelper.showPromptToast("已存在相同的下载任务，请您耐心等待~")
                    }

                    return
                }
                else -> {
                    // do nothing!
                }
            }
        }

        // The limit of 3 concurrent network threads is applied on every start, before the task is
        // created.
        fileDownloader.setMaxNetworkThreadCount(3)

        // Dispatch needs an exact "APK" match; any other value, including null, takes the generic
        // path.
        if (downloadTask.fileType == "APK") {
            handleApplicationDownloadStartAction(context, downloadTask)
        } else {
            handleOtherDownloadStartAction(context, downloadTask)
        }
    }

    /**
     * Same flow as handleApplicationDownloadStartAction, for every type other than APK. It differs
     * in the toast text on start, in adding the User-Agent header before the listener, and in
     * attaching an open-file intent on completion.
     */
    private fun handleOtherDownloadStartAction(context: Context, downloadTask: DownloadTask) {
        downloadTask.url?.let { url ->
            fileDownloader.create(url)
                .setPath(downloadTask.filePath)
                .setCallbackProgressMinInterval(800)
                .addHeader("User-Agent", MediaNetworkParamsHelper.getDeviceUserAgent())
                .setListener(
                    object : FileDownloadLargeFileListener() {
                        override fun started(task: BaseDownloadTask?) {
                            super.started(task)
                            MediaPrivateLogger.e(classTarget, "下载状态: 正在下载")

                            if (downloadTask.showNotification) {
                                MediaToastHelper.showPromptToast("正在下载，请耐心等待~")
                            }
                            downloadTask.status = 1
                            downloadTask.intent = loadNotifyPendingIntent(
                                context,
                                downloadTask,
                                1
                            )
                            refreshDownloadTaskNotification(context, downloadTask)
                        }

                        override fun warn(task: BaseDownloadTask?) {
                            if (downloadTask.showNotification) {
                                MediaToastHelper.showPromptToast("已存在相同的下载任务，请您耐心等待~")
                            }
                        }

                        override fun pending(task: BaseDownloadTask?, soFarBytes: Long, totalBytes: Long) {
                            MediaPrivateLogger.e(classTarget, "下载状态: 等待下载")

                            downloadTask.status = 0
                            downloadTask.intent = loadNotifyPendingIntent(context, downloadTask, 0)
                            refreshDownloadTaskNotification(context, downloadTask)
                        }

                        override fun progress(task: BaseDownloadTask?, soFarBytes: Long, totalBytes: Long) {
                            if (totalBytes <= 0L) return
                            val progress = ((soFarBytes * 100L).toDouble() / totalBytes).toInt()

                            downloadTask.progress = progress
                            MediaPrivateLogger.e(classTarget, "下载状态: 正在下载(${progress})")

                            refreshDownloadTaskNotification(context, downloadTask)
                        }

                        override fun paused(task: BaseDownloadTask?, soFarBytes: Long, totalBytes: Long) {
                            MediaPrivateLogger.e(classTarget, "下载状态: 下载暂停")

                            downloadTask.status = 3
                            downloadTask.intent = loadNotifyPendingIntent(context, downloadTask, 3)
                            refreshDownloadTaskNotification(context, downloadTask)
                        }

                        override fun completed(task: BaseDownloadTask?) {
                            MediaPrivateLogger.e(classTarget, "下载状态: 下载完成")

                            downloadTask.status = 2
                            downloadTask.progress = 100
                            // The finished notification opens the file instead of installing it.
                            downloadTask.intent = loadNotifyOpenFileIntent(context, downloadTask)
                            refreshDownloadTaskNotification(context, downloadTask)

                            // As in the APK path, the cache entry is removed before the completion
                            // step and the callback entry after it.
                            downloadTaskCache.remove(downloadTask.url!!)
                            if (downloadTask.autoInstall) {
                                if (downloadTask.handleCompletedCallback != null) {
                                    downloadTask.handleCompletedCallback?.invoke()
                                } else {
                                    handleDownloadCompleteAction(context, downloadTask)
                                }
                            }

                            downloadTaskCallback.remove(downloadTask.url!!)
                        }

                        override fun error(task: BaseDownloadTask?, throwable: Throwable?) {
                            MediaCommonHelper.handleMediaException(throwable)
                            MediaPrivateLogger.e(classTarget, "下载状态: 下载失败")

                            downloadTask.status = 4
                            downloadTask.intent = loadNotifyPendingIntent(context, downloadTask, 4)
                            refreshDownloadTaskNotification(context, downloadTask)
                        }
                    }).also {
                        downloadTaskCache[url] = it

                        downloadTaskCallback[url] = downloadTask
                    }.run {
                        if (!isRunning) {
                            start()
                        }
                    }
        }
    }

    /**
     * Redraws the whole notification from the DownloadTask's current fields on every call. Posting
     * with the same notifyId replaces the previous notification instead of adding a new one.
     * Nothing is posted for a null or finishing context, or when showNotification is false.
     */
    private fun refreshDownloadTaskNotification(context: Context?, downloadTask: DownloadTask,
                                                title: String? = downloadTask.title,
                                                content: String? = downloadTask.description) {
        if (context == null || (context is Activity && context.isFinishing)) return

        if (!downloadTask.showNotification) {
            return
        }

        // On O and later the channel must exist before posting, so it is checked on every refresh.
        checkNotifyChannel(context)

        val builder = NotificationCompat.Builder(context, "youtkd")

        builder.setSmallIcon(android.R.drawable.stat_sys_download)
        builder.setLargeIcon(BitmapFactory.decodeResource(MediaResource.resources, android.R.drawable.stat_sys_download))

        val remoteViews = RemoteViews(context.packageName, R.layout.youth_notify_download)

        // A bitmap supplied by the caller replaces the default download icon.
        if (downloadTask.bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_notify_download_icon, downloadTask.bitmap)
        } else {
            remoteViews.setImageViewResource(R.id.iv_notify_download_icon, android.R.drawable.stat_sys_download)
        }

        remoteViews.setTextViewText(R.id.tv_notify_download_title, title)
        remoteViews.setTextViewText(R.id.tv_notify_download_desc, content)
        // Progress is an integer from 0 to 100, shown on a determinate bar with max 100 and as
        // text such as "25%".
        remoteViews.setProgressBar(R.id.pb_notify_download_progress, 100, downloadTask.progress, false)
        remoteViews.setTextViewText(R.id.tv_notify_download_progress, downloadTask.progress.toString().plus("%"))

        MediaPrivateLogger.e(classTarget, "NotifyProgress: ${downloadTask.progress}")

        // The button label follows the same split as loadNotifyPendingIntent. Status 0 shows a
        // waiting label, 1 and unknown values a pause label, 3 and 4 a resume label, and 2 an
        // install or open label depending on fileType.
        val status = when(downloadTask.status) {
            0 -> "等待下载"
            1 -> "暂停下载"
            2 -> {
                if (downloadTask.fileType == "APK") {
                    "立即安装"
                } else {
                    "立即打开"
                }
            }
            3, 4 -> "继续下载"
            else -> "暂停下载"
        }

        remoteViews.setTextViewText(R.id.bu_notify_download_action, status)

        // If no intent was built, for example because the context was finishing, the button has no
        // click action.
        if (downloadTask.intent != null) {
            remoteViews.setOnClickPendingIntent(R.id.bu_notify_download_action, downloadTask.intent)
        }
        builder.setCustomContentView(remoteViews)

        // Auto-cancel removes the notification when its body is tapped; button taps go through the
        // PendingIntent set above.
        builder.setAutoCancel(true)
        builder.setDefaults(8)
        builder.setVibrate(longArrayOf(0))
        builder.setSound(null)
        builder.setWhen(System.currentTimeMillis())
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setContentTitle(title)

        if (notifyManager == null) {
            notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        // notifyId is the key that lets later refreshes replace this notification.
        notifyManager?.notify(downloadTask.notifyId, builder.build())
    }

    /**
     * Pauses the cached library task for the url if it is in use. Unknown urls and idle tasks are
     * ignored. The listener's paused callback then updates the status and the notification.
     */
    fun handleDownloadPauseAction(downloadTask: DownloadTask) {
        if (downloadTask.url.isNullOrEmpty()) {
            return
        }

        if (downloadTaskCache.containsKey(downloadTask.url!!)) {
            downloadTaskCache[downloadTask.url!!]?.apply {
                if (isUsing()) {
                    pause()
                }
            }
        }
    }

    /**
     * Resumes a cached task unless it has status 6 or is running. The same library task object,
     * with its original listener, is restarted, so its callbacks still update the DownloadTask
     * captured when it was created. A url that is not cached goes through the full
     * handleDownloadAction path, including setup.
     */
    fun handleDownloadStart(context: Context, downloadTask: DownloadTask) {
        if (downloadTask.url.isNullOrEmpty() || downloadTask.filePath.isNullOrEmpty()) {
            return
        }

        if (downloadTaskCache.containsKey(downloadTask.url!!)) {
            downloadTaskCache[downloadTask.url!!]?.apply {
                if (status != 6.toByte() && !isRunning) {
                    reuse()
                    start()
                }
            }
        } else {
            handleDownloadAction(context, downloadTask)
        }
    }

    /**
     * Returns null when a task in use was paused. Otherwise it returns a message for the caller to
     * show: invalid url, no matching task, or task not downloading. A paused task stays in both
     * maps.
     */
    fun handleDownloadTaskAction(context: Context, url: String?, cancelNotify: Boolean): String? {
        if (url.isNullOrEmpty()) {
            return "下载链接参数异常"
        }

        return if (downloadTaskCache.containsKey(url)) {
            val task = downloadTaskCache[url]
            if (task != null && task.isUsing()) {
                task.pause()
                if (cancelNotify) {
                    if (notifyManager == null) {
                        notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    }

                    // The cancelled notification is the one whose id equals the url's hashCode.
                    notifyManager?.cancel(url.hashCode())
                }
                null
            } else {
                "下载任务当前未在下载中"
            }
        } else {
            "没有匹配到符合的下载任务"
        }
    }

    /**
     * Finds the DownloadTask from the moment its download is created until the completion handling
     * ends. Paused and failed downloads are still found; completed ones return null.
     */
    fun loadCachedDownloadTask(url: String?): DownloadTask? {
        return if (!url.isNullOrEmpty() && downloadTaskCallback.containsKey(url)) {
            downloadTaskCallback[url]
        } else {
            null
        }
    }

}
