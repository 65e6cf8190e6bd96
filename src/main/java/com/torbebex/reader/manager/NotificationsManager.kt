/*
 * Registers a notification channel group and a channel with the system notification service, which
 * is fetched lazily from the application context. createNotificationChannel adds the group only
 * when no group with that id exists yet. It then passes the system the channel that
 * buildNotificationChannel returns. For a channel id that is already registered, that is the
 * existing channel rather than a new one with the given settings. Both calls need API 26 or
 * higher.
 */
package com.torbebex.reader.manager

import android.app.Notification.VISIBILITY_PRIVATE
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import com.torbebex.basic.BasicApplication

object NotificationsManager {
    private val TAG = NotificationsManager::class.java.simpleName
    /**
     * Resolved on first use, so the application returned by BasicApplication must already exist
     * before any channel call.
     */
    private val notificationManager by lazy { fetchNotificationManager() }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(
        groupId: String,
        groupName: String,
        channelId: String,
        channelName: String,
        channelDesc: String,
        importance: Int = NotificationManager.IMPORTANCE_LOW
    ) {
        notificationManager.apply {
            // The registered groups are read on every call and matched by id alone; a differing
            // group name does not cause the group to be created again.
            if (!notificationChannelGroups.any { it.id == groupId }) {
                createNotificationChannelGroup(
                    NotificationChannelGroup(groupId, groupName)
                )
            }
            createNotificationChannel(
                buildNotificationChannel(
                    groupId = groupId,
                    channelId = channelId,
                    channelName = channelName,
                    channelDescription = channelDesc,
                    importance = importance
                )
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildNotificationChannel(
        groupId: String,
        channelId: String,
        channelName: String,
        channelDescription: String,
        importance: Int
    ): NotificationChannel {
        // 已经存在了NotificationChannel，不需要再次创建。
        notificationManager.getNotificationChannel(channelId)?.let {
            // For an existing channel the name, description, importance and group passed in are
            // all ignored; the registered channel goes back unchanged.
            return it
        }
        return NotificationChannel(channelId, channelName, importance).apply {
            enableLights(false)
            enableVibration(false)
            lightColor = Color.RED
            lockscreenVisibility = VISIBILITY_PRIVATE
            setShowBadge(true)
            setBypassDnd(true)
            vibrationPattern = longArrayOf(100, 200, 300, 400)
            description = channelDescription
            group = groupId
        }
    }

    private fun fetchNotificationManager() =
        BasicApplication.getApplication().getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
}
