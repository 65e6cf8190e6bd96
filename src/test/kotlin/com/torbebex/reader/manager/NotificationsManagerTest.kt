package com.torbebex.reader.manager

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.reader.manager.listener.ListenerManager
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.listener.ListenerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The listening notification: its channel sits in its group, made once, and a tap opens the listening page with the book or the home's welfare tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class NotificationsManagerTest {
    @After
    fun forgetTheBook() {
        ListenerManager.context = null
        ListenerManager::class.java.getDeclaredField("book").run { isAccessible = true; set(null, null) }
    }

    @Test
    fun theListeningNotificationSitsInItsChannelAndOpensItsTargets() {
        val app = RuntimeEnvironment.getApplication()
        // As the listening service hands itself in.
        ListenerManager.context = app
        ListenerManager.book = Book().apply { bookId = "b-listen"; name = "春日来信" }
        repeat(2) { ListenerManager.buildNotification() }
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(listOf(ListenerManager.speechGroupId), manager.notificationChannelGroups.map { it.id })
        val channel = manager.getNotificationChannel(ListenerManager.notifyChannelId)
        assertEquals(ListenerManager.speechGroupId, channel.group)
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.importance)

        fun target(code: Int, page: Class<*>) = shadowOf(PendingIntent.getActivity(app, code, Intent(app, page), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)).savedIntent
        assertEquals(2, target(128, HomeActivity::class.java).getIntExtra("navPosition", -1))
        assertEquals("b-listen", (target("b-listen".hashCode(), ListenerActivity::class.java).getSerializableExtra("book") as Book).bookId)
    }
}
