package com.calmeno.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat

/**
 * The download notification's action button: "start" resumes the task it carries, "pause" pauses it.
 */
class DownloadNotifyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val task = IntentCompat.getParcelableExtra(intent, "TASK", DownloadTask::class.java) ?: return
        when (intent.getStringExtra("ACTION")) {
            "start" -> DownloadManager.resumeDownload(context, task)
            "pause" -> DownloadManager.pauseDownload(task)
        }
    }
}
