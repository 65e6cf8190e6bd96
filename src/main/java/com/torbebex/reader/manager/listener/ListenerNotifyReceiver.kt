package com.torbebex.reader.manager.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 听书通知栏按钮：上一章、播放/暂停、下一章
 */
class ListenerNotifyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "listener_notify_click_previous" -> ListenerManager.skipToPrevious()
            "listener_notify_click_play" -> ListenerManager.togglePlayback()
            "listener_notify_click_next" -> ListenerManager.skipToNext()
        }
    }
}
