/*
 * Runs file downloads through FileDownloader, keyed by URL, and mirrors each download's state in a
 * custom notification. startDownload sets the library up once, then enqueueDownload checks taskMap
 * for the same URL. A started or in-progress task is refused with a toast. A completed one goes
 * straight to opening or installing. Anything else gets a fresh library task whose listener writes
 * status, progress and a click PendingIntent into the DownloadTask and redraws its notification.
 * taskMap and taskInfoMap are only ever added to, and pause, cancel and resume all act on taskMap
 * entries.
 */
package com.calmeno.download

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.orDefault
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.R
import com.talrovan.reader.util.YouthPackageUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import kotlin.jvm.JvmStatic

object DownloadManager {

  private val logTag = DownloadManager::class.java.simpleName
  /**
   * Shared by startDownload and initFileDownloader so FileDownloader.setup runs once, whichever
   * path reaches it first.
   */
  private var initialized = false
  /**
   * Fetched from the first Context that needs it, then reused by showDownloadNotification,
   * cancelDownload and ensureNotificationChannel.
   */
  private var notificationManager: NotificationManager? = null
  /**
   * Library task per URL. enqueueDownload replaces an entry when it builds a new task for the same
   * URL, so pause and cancel act on the latest one.
   */
  private val taskMap = mutableMapOf<String, BaseDownloadTask>()
  /**
   * The DownloadTask registered for each URL, written alongside taskMap and read back by
   * getDownloadTask.
   */
  private val taskInfoMap = mutableMapOf<String, DownloadTask>()


  /**
   * Silently returns on a null context or a missing URL or file path, so the caller gets no sign
   * that nothing was queued.
   */
  @JvmStatic
  fun startDownload(context: Context?, downloadTask: DownloadTask) {
    if (context == null) return
    if (downloadTask.url.isNullOrEmpty()) return
    if (downloadTask.filePath.isNullOrEmpty()) return
    // The flag is set before setup, so a later getDownloader call skips its own setup.
    if (!initialized) {
      initialized = true
      FileDownloader.setup(context)
    }
    enqueueDownload(context, downloadTask)
  }

  /**
   * Pauses only a task that is currently running. An unknown URL or an idle task is a no-op. The
   * listener's paused callback then sets status 3 and redraws the notification.
   */
  fun pauseDownload(downloadTask: DownloadTask) {
    if (downloadTask.url.isNullOrEmpty()) return
    if (taskMap.containsKey(downloadTask.url)) {
      val cur = taskMap[downloadTask.url]
      if (cur != null && cur.isRunning) {
        cur.pause()
      }
    }
  }

  /**
   * Returns null when a running task was paused. Otherwise it returns a message for an empty URL,
   * no task for the URL, or a task that is not running. The task is paused, not removed, so its
   * taskMap entry stays and resumeDownload can restart it.
   */
  fun cancelDownload(context: Context, url: String?, removeNotification: Boolean): String? {
    if (url.isNullOrEmpty()) {
      return "下载链接参数异常"
    }
    if (taskMap.containsKey(url)) {
      val cur = taskMap[url]
      if (cur != null && cur.isRunning) {
        cur.pause()
        // The notification is cleared only on request, and NotificationManager is fetched here if
        // no earlier call has done so.
        if (removeNotification) {
          if (notificationManager == null) {
            notificationManager =
              context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
          }
          notificationManager?.cancel(url.hashCode())
        }
      } else {
        return "下载任务当前未在下载中"
      }
    } else {
      return "没有匹配到符合的下载任务"
    }
    return null
  }

  /**
   * Restarts a known task unless the library reports it as started. An unknown URL falls back to
   * startDownload, which builds a new task.
   */
  fun resumeDownload(context: Context, downloadTask: DownloadTask) {
    if (downloadTask.url.isNullOrEmpty()) return
    if (downloadTask.filePath.isNullOrEmpty()) return
    if (taskMap.containsKey(downloadTask.url)) {
      val cur = taskMap[downloadTask.url]
      // downloader status 6: started
      if (cur == null || cur.status != 6.toByte()) {
        // reuse resets the library task so that start can run it again.
        cur?.reuse()
        cur?.start()
      }
    } else {
      startDownload(context, downloadTask)
    }
  }

  /**
   * Draws or replaces the notification for a task from its current status, progress, bitmap and
   * intent. The listeners call it after every state change, and title and desc default to the
   * task's own fields.
   */
  fun showDownloadNotification(
    context: Context?, downloadTask: DownloadTask,
    title: String? = downloadTask.title,
    desc: String? = downloadTask.description
  ) {
    // Uses the same guard as the PendingIntent builders: no context, or a finishing Activity,
    // means nothing is shown.
    if (context != null && (context !is Activity || !context.isFinishing)) {
      if (!downloadTask.isShowNotification) {
        return
      }
      //第一步，创建通知管理器
      //第二步，判断Android版本，并创建通知频道
      ensureNotificationChannel(context)
      //第三步，创建通知Builder对内容样式和配置点击通知后的响应
      val notify = NotificationCompat.Builder(context, ChannelID)
      notify.setSmallIcon(android.R.drawable.stat_sys_download)
      notify.setLargeIcon(
        BitmapFactory.decodeResource(
          BasicResource.getResources(),
          R.drawable.download_default_icon
        )
      )
      val bigContentView = RemoteViews(context.getPackageName(), R.layout.layout_download_notification)
      if (downloadTask.bitmap != null) {
        bigContentView.setImageViewBitmap(R.id.download_icon, downloadTask.bitmap)
      } else {
        bigContentView.setImageViewResource(R.id.download_icon, R.drawable.download_default_icon)
      }
      bigContentView.setTextViewText(R.id.download_title, title)
      bigContentView.setTextViewText(
        R.id.download_description,
        desc.orDefault { downloadTask.packageName.orEmpty() }
      )
      // Max is fixed at 100 because progress is already a percentage; progress 40 fills 40% of the
      // bar and shows "40%".
      bigContentView.setProgressBar(R.id.download_progress, 100, downloadTask.progress, false)
      bigContentView.setTextViewText(R.id.download_percent, "${downloadTask.progress}%")
      YouthLogger.log(
        logTag, "NotifyProgress: ${downloadTask.progress}"
      )
      // Maps the listener status values to the button label. 0 means waiting, 2 means completed
      // (install for APK, otherwise open), and 3 (paused) and 4 (error) both offer to continue.
      // Anything else, including 1 while downloading, offers to pause.
      val statusInfo = when (downloadTask.status) {
        0 -> "等待下载"
        2 -> if (downloadTask.fileType == "APK") "立即安装" else "立即打开"
        3, 4 -> "继续下载"
        else -> "暂停下载"
      }
      bigContentView.setTextViewText(R.id.download_action, statusInfo)
      // With no intent from the listener, the button gets no click action.
      if (downloadTask.intent != null) {
        bigContentView.setOnClickPendingIntent(R.id.download_action, downloadTask.intent)
      }
      notify.setCustomContentView(bigContentView)
      //第四步，配置一些属性
      notify.setAutoCancel(true) //设置点击后，通知自动清除
      notify.setDefaults(8)
      notify.setVibrate(longArrayOf(0)) //通知时震动，这里无数据表示关闭震动
      notify.setSound(null) //关闭声音
      notify.setWhen(System.currentTimeMillis()) //显示通知的时间，默认为系统时间
      notify.setVisibility(NotificationCompat.VISIBILITY_PUBLIC) //锁屏情况下通知的显示
      notify.setPriority(NotificationCompat.PRIORITY_HIGH) //优先级
      notify.setContentTitle(title)
      if (notificationManager == null) {
        notificationManager =
          context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      }
      // notifyId is the notification id, so every call for a task overwrites its one notification,
      // and tasks with equal notifyId overwrite each other.
      notificationManager?.notify(downloadTask.notifyId, notify.build())
    }
  }

  /**
   * Only a library task that is started or in progress, or one that is completed, stops a new
   * download. Any other state, or no entry, builds a new library task for the URL.
   */
  private fun enqueueDownload(context: Context, task: DownloadTask) {
    if (taskMap.containsKey(task.url)) {
      val cur = taskMap[task.url]
      val safeStatus = cur?.status
      // downloader status 6: started, 3: in progress, -3: completed
      if (safeStatus != null && safeStatus == 6.toByte()
        || safeStatus != null && safeStatus == 3.toByte()
      ) {
        ToastUtil.showToast("已存在相同的下载任务，请您耐心等待")
        return
      } else if (safeStatus != null && safeStatus == (-3).toByte()) {
        if (task.status != 2) {
          task.status = 2
        }
        // handleCompletedCallback takes precedence; openOrInstallApp runs only when no callback is
        // set. The listeners' completed callbacks follow the same rule.
        if (task.isAutoInstall) {
          if (task.handleCompletedCallback != null) {
            task.handleCompletedCallback?.invoke()
          } else {
            openOrInstallApp(context, task)
          }
        }
        return
      }
    }
    // Applied on every enqueue, limiting the library's network threads to 3.
    getDownloader().setMaxNetworkThreadCount(3)
    // The two builders differ only in the intent set on completion: install for APK, open for
    // everything else.
    if (task.fileType == "APK") handleApplicationDownloadStartAction(context, task)
    else handleOtherDownloadStartAction(context, task)
  }

  /**
   * Does nothing for a null context or a finishing Activity. Launching the install intent is
   * wrapped in try, so an exception there is printed and reported with a toast.
   */
  private fun openOrInstallApp(
    context: Context?,
    task: DownloadTask
  ) {
    if (context == null || (context is Activity && context.isFinishing)) {
      return
    }
    if (task.fileType == "APK") {
      try {
        context.startActivity(
          YouthPackageUtils.getInstallIntent(context,task.url,task.filePath)
        )
      } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil.showToast("应用安装失败，请检查应用安装权限是否开启")
      }
    } else {
      context.startActivity(
        YouthPackageUtils.getOpenIntent(context,task.filePath)
      )
    }
  }

  /**
   * Builds, registers and starts the library task for non-APK files. The listener changes the
   * caller's DownloadTask in place, so the object in taskInfoMap shows live status and progress.
   */
  private fun handleOtherDownloadStartAction(context: Context, task: DownloadTask) {
    val url = task.url ?: return
    // Progress callbacks come at most once per 800 ms, which limits how often the notification is
    // rebuilt.
    val baseDownloadTask = getDownloader().create(url).setPath(task.filePath).setCallbackProgressMinInterval(800)
      .setListener(object : FileDownloadListener() {
        // Each callback sets status first, plus a fresh PendingIntent where the button needs one,
        // and then redraws the notification so the view matches the new state.
        override fun pending(baseTask: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
          task.status = 0
          showDownloadNotification(context, task)
        }

        override fun progress(baseTask: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
          task.fileSize = totalBytes.toLong()
          // Computed in Long so that soFarBytes * 100 cannot overflow Int. For example, 512 of
          // 2048 bytes gives 51200 / 2048 = 25. An unknown total of 0 or less shows 0.
          task.progress = if (totalBytes > 0) (soFarBytes * 100L / totalBytes).toInt() else 0
          task.status = 1
          // Status 1 makes createActionPendingIntent put the pause action on the button.
          task.intent = createActionPendingIntent(context, task, task.status)
          showDownloadNotification(context, task)
        }

        override fun completed(baseTask: BaseDownloadTask?) {
          task.progress = 100
          task.status = 2
          // A completed non-APK file opens on tap instead of offering pause or resume.
          task.intent = createOpenPendingIntent(context, task)
          showDownloadNotification(context, task)
          if (task.isAutoInstall) {
            if (task.handleCompletedCallback != null) {
              task.handleCompletedCallback?.invoke()
            } else {
              openOrInstallApp(context, task)
            }
          }
        }

        override fun paused(baseTask: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
          task.status = 3
          task.intent = createActionPendingIntent(context, task, task.status)
          showDownloadNotification(context, task)
        }

        override fun error(baseTask: BaseDownloadTask?, e: Throwable?) {
          YouthLogger.log(logTag, "DownloadError: ${e?.message}")
          // Status 4 is treated like a pause by the label and by createActionPendingIntent, so the
          // button offers to start again.
          task.status = 4
          task.intent = createActionPendingIntent(context, task, task.status)
          showDownloadNotification(context, task)
        }

        // Warnings leave the task's status and notification unchanged.
        override fun warn(baseTask: BaseDownloadTask?) {
        }
      })
    // Registered before start, so pause, cancel and getDownloadTask can find the task as soon as
    // callbacks begin.
    taskMap[url] = baseDownloadTask
    taskInfoMap[url] = task
    if (baseDownloadTask?.isRunning == false) {
      baseDownloadTask.start()
    }
  }

  /**
   * Same flow as handleOtherDownloadStartAction, used for files whose fileType is APK.
   */
  private fun handleApplicationDownloadStartAction(context: Context, task: DownloadTask) {
    val url = task.url ?: return
    val baseDownloadTask = getDownloader().create(url).setPath(task.filePath).setCallbackProgressMinInterval(800)
      .setListener(object : FileDownloadListener() {
        override fun pending(baseTask: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
          task.status = 0
          showDownloadNotification(context, task)
        }

        override fun progress(baseTask: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
          task.fileSize = totalBytes.toLong()
          task.progress = if (totalBytes > 0) (soFarBytes * 100L / totalBytes).toInt() else 0
          task.status = 1
          task.intent = createActionPendingIntent(context, task, task.status)
          showDownloadNotification(context, task)
        }

        override fun completed(baseTask: BaseDownloadTask?) {
          task.progress = 100
          task.status = 2
          // On completion, the notification button launches the install intent for the downloaded
          // file.
          task.intent = createInstallPendingIntent(context, task)
          showDownloadNotification(context, task)
          if (task.isAutoInstall) {
            if (task.handleCompletedCallback != null) {
              task.handleCompletedCallback?.invoke()
            } else {
              openOrInstallApp(context, task)
            }
          }
        }

        override fun paused(baseTask: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
          task.status = 3
          task.intent = createActionPendingIntent(context, task, task.status)
          showDownloadNotification(context, task)
        }

        override fun error(baseTask: BaseDownloadTask?, e: Throwable?) {
          YouthLogger.log(logTag, "DownloadError: ${e?.message}")
          task.status = 4
          task.intent = createActionPendingIntent(context, task, task.status)
          showDownloadNotification(context, task)
        }

        override fun warn(baseTask: BaseDownloadTask?) {
        }
      })
    taskMap[url] = baseDownloadTask
    taskInfoMap[url] = task
    if (baseDownloadTask?.isRunning == false) {
      baseDownloadTask.start()
    }
  }

  /**
   * All downloader access goes through this lazy value, so setup happens on first use even when
   * startDownload has not run.
   */
  private fun getDownloader(): FileDownloader = downloaderLazy.value

  private val downloaderLazy: Lazy<FileDownloader> = lazy { initFileDownloader() }

  private fun initFileDownloader(): FileDownloader {
    if (!initialized) {
      initialized = true
      // Uses the application context because no caller context is available on this path.
      FileDownloader.setup(BasicApplication.application)
    }
    return FileDownloader.getImpl()
  }

  /**
   * On API 26 and newer, notifications need an existing channel, so this runs before every post.
   * It creates the channel only when its id is not among the existing channel ids.
   */
  private fun ensureNotificationChannel(context: Context) {
    if (null == notificationManager) {
      notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (notificationManager != null) {
        val channels = notificationManager?.notificationChannels
        if (channels != null) {
          val convertChannels = ArrayList<String>(channels.size)
          for (channel in channels) {
            convertChannels.add(channel.id)
          }
          if (!convertChannels.contains(ChannelID)) { //如果不包含这个渠道，那么创建
            //创建渠道
            val notificationChannel =
              NotificationChannel(
                ChannelID,
                ChannelName,
                NotificationManager.IMPORTANCE_HIGH
              )
            //设置指示灯，如果手机有
            notificationChannel.enableLights(false)
            //设置震动
            notificationChannel.enableVibration(false)
            //设置震动模式,不设置震动频率
            notificationChannel.setVibrationPattern(null)
            //锁屏可见
            notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            //创建该渠道
            notificationManager?.createNotificationChannel(notificationChannel)
          }
        }
      }
    }
  }

  /**
   * Request code notifyId with FLAG_UPDATE_CURRENT makes later calls for the same task update the
   * existing PendingIntent's extras instead of adding another one. It returns null when the
   * context is unusable.
   */
  private fun createInstallPendingIntent(context: Context?, task: DownloadTask): PendingIntent? {
    return if (context != null && (context !is Activity || !context.isFinishing)) {
      PendingIntent.getActivity(
        context,
        task.notifyId,
        YouthPackageUtils.getInstallIntent(context, task.url, task.filePath),
        PendingIntent.FLAG_UPDATE_CURRENT
      )
    } else null
  }

  /**
   * Same guard and request code as createInstallPendingIntent, but the intent opens the downloaded
   * file.
   */
  private fun createOpenPendingIntent(context: Context?, task: DownloadTask): PendingIntent? {
    return if (context != null && (context !is Activity || !context.isFinishing)) {
      PendingIntent.getActivity(
        context,
        task.notifyId,
        YouthPackageUtils.getOpenIntent(context,task.filePath),
        PendingIntent.FLAG_UPDATE_CURRENT
      )
    } else null
  }

  /**
   * Builds the broadcast for the notification button. Statuses 3 and 4 put ACTION "start", and any
   * other status puts "pause". The task travels parcelled under TASK, so callbacks and other
   * fields left out of writeToParcel are not in the receiver's copy.
   */
  private fun createActionPendingIntent(
    context: Context?,
    task: DownloadTask,
    status: Int
  ): PendingIntent? {
    return if (context != null && (context !is Activity || !context.isFinishing)) {
      val intent = Intent(context, DownloadNotifyReceiver::class.java)
      when (status) {
        3,
        4 -> intent.putExtra("ACTION", "start")
        else -> intent.putExtra("ACTION", "pause")
      }
      intent.putExtra("TASK", task)
      PendingIntent.getBroadcast(
        context,
        task.notifyId,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
      )
    } else null
  }

  /**
   * Returns the DownloadTask last registered for the URL, or null for a null, empty or unknown
   * URL. The listener keeps its status and progress current.
   */
  fun getDownloadTask(url: String?): DownloadTask? {
    return if (url.isNullOrEmpty() || !taskInfoMap.containsKey(url)) null else taskInfoMap[url]
  }

  /**
   * The same channel id is used when creating the channel and when building each notification.
   */
  const val ChannelID = "DT_Session"
  const val ChannelName = "会话消息"
}
