package com.torbebex.reader.manager

import android.app.NotificationManager
import android.content.Context
import com.torbebex.basic.BasicApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The listening notification's channel sits in its group, and creating it again adds no second group. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class NotificationsManagerTest {
    @Test
    fun channelsAreMadeOnceInTheirGroup() {
        repeat(2) { NotificationsManager.createNotificationChannel("speech", "听书", "speech_play", "听书播放", "听书时的播放控制") }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(listOf("speech"), manager.notificationChannelGroups.map { it.id })
        val channel = manager.getNotificationChannel("speech_play")
        assertEquals("speech", channel.group)
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.importance)
        assertEquals("听书时的播放控制", channel.description)
    }
}
