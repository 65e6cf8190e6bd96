package com.media.vortex.basic.download

import android.app.PendingIntent
import android.graphics.Bitmap
import java.io.Serializable

/**
 * One media download: what to fetch and where, and its state for the notification
 * (status 0 waiting, 1 running, 2 done, 3 paused, 4 failed).
 */
class DownloadTask : Serializable {
    var url: String? = null
    var filePath: String? = null
    var fileType: String? = null
    var title: String? = null
    var description: String? = null
    var notifyId: Int = 0
    var status: Int = 0
    var progress: Int = 0
    var autoInstall: Boolean = false
    var showNotification: Boolean = true

    @Transient
    var bitmap: Bitmap? = null

    @Transient
    var intent: PendingIntent? = null

    @Transient
    var handleCompletedCallback: (() -> Unit)? = null
}
