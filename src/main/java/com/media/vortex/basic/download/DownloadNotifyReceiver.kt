package com.media.vortex.basic.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The download notification's action button: "start" continues the task it carries, "pause" pauses it.
 */
class DownloadNotifyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val task = intent.getSerializableExtra("TASK") as? DownloadTask ?: return
        when (intent.getStringExtra("ACTION")) {
            "start" -> DownloadManager.handleDownloadStart(context, task)
            "pause" -> DownloadManager.handleDownloadPauseAction(task)
        }
    }
}
