package com.torbebex.reader.module.listener

import android.app.PendingIntent
import android.content.Intent
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.ad.standin.AdPlaceholderActivity
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.model.UserAccount
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import kotlinx.coroutines.runBlocking
import com.talrovan.reader.databinding.ActivityListenerBinding
import com.talrovan.reader.databinding.DialogFragmentCatalogBinding
import com.talrovan.reader.databinding.DialogListenerSpeedBinding
import com.talrovan.reader.databinding.DialogListenerTimingBinding
import com.talrovan.reader.databinding.DialogListenerUnlockBinding
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.listener.ListenerTimeManager
import com.torbebex.reader.manager.listener.ListenerDevice
import com.torbebex.reader.manager.listener.ListenerManager
import com.torbebex.reader.manager.listener.ListenerNotifyReceiver
import com.torbebex.reader.manager.listener.ListenerService
import com.torbebex.reader.module.reader.ReaderActivity
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.model.AccountViewModel
import net.ralterio.kit.utils.user.UserManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.util.Locale

/** Listening to a book as the cover page opens it: the chapter audio plays through the listening service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ListenerActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<ListenerService>
    private lateinit var page: ActivityController<ListenerActivity>

    @Before
    fun device() {
        AdTestSupport.ready()
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        Utils.init(app)
        service = ListenerDevice.attach(app)
    }

    @After
    fun release() {
        ActivityUtils.finishAllActivities() // no page of this test stays the tracked top page
        if (!page.get().isDestroyed) page.pause().stop().destroy()
        ListenerManager.clearServiceState()
        ListenerManager.setSleepTimer(-2)
        ListenerManager.setSpeedRate(1.0)
        ListenerTimeManager.setListening(false)
        service.destroy()
        ListenerManager::class.java.getDeclaredField("service").apply { isAccessible = true }.set(ListenerManager, null)
        AccountViewModel.setAccount(null)
        UserManager.logout()
        // The app's database outlives the test: the shelf, history and bookmarks of the stand-in's books are left empty.
        (1001..1005).map { it.toString() }.forEach { LocalDataRepository.deleteBook(it); LocalDataRepository.deleteHistory(it); LocalDataRepository.removeBookmarks(it) }
    }

    private fun listen(bookId: String, name: String, sequence: Int = -1, offset: Int = 0): ActivityListenerBinding {
        val cover = AdTestSupport.activity()
        ListenerActivity.startActivity(cover, Book().apply { this.bookId = bookId; catalogId = bookId; this.name = name; this.sequence = sequence; this.offset = offset })
        page = Robolectric.buildActivity(ListenerActivity::class.java, shadowOf(cover).nextStartedActivity).setup()
        // The page's own views (a float window on the page reuses some of their ids).
        @Suppress("UNCHECKED_CAST")
        return (ListenerActivity::class.java.getDeclaredField("binding\$delegate").apply { isAccessible = true }
            .get(page.get()) as Lazy<ActivityListenerBinding>).value
    }

    private fun tap(view: android.view.View) {
        view.performClick()
        AdTestSupport.advance(600)
        Thread.sleep(550) // a second tap on the same button sooner counts as a double tap, by the wall clock
    }

    private fun fragmentView(tag: String) = page.get().supportFragmentManager.findFragmentByTag(tag)!!.requireView()

    @Test
    fun playsPausesSeeksSkipsChaptersOpensTheTextAndAnswersItsNotification() {
        val view = listen("1005", "宫墙柳")
        waitFor { ListenerManager.isPlaying() }
        assertEquals("第一章 入宫", view.chapterName.text.toString())

        tap(view.action)
        assertTrue(ListenerManager.isServicePaused())
        tap(view.action)
        assertTrue(ListenerManager.isPlaying())

        AdTestSupport.advance(20_000)
        val at = service.get().getCurrentPosition()
        tap(view.nextTime)
        assertTrue(service.get().getCurrentPosition() in at + 15_000..at + 16_000)
        tap(view.previousTime)
        assertTrue(service.get().getCurrentPosition() in at..at + 2_000)

        tap(view.next)
        waitFor { ListenerManager.isPlaying() && view.chapterName.text.toString() == "第二章 御书房" }
        // The notification's full-screen page follows the chapter.
        waitFor { PendingIntent.getActivity(app, "1005".hashCode(), Intent(app, ListenerActivity::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)?.let { shadowOf(it).savedIntent.getIntExtra("sequence", -1) } == 1 }
        tap(view.previous)
        waitFor { ListenerManager.isPlaying() && view.chapterName.text.toString() == "第一章 入宫" }

        // The catalog plays the chosen chapter, and the text button opens the reader there.
        tap(view.catalog)
        val chapters = DialogFragmentCatalogBinding.bind(fragmentView("CatalogDialogFragment")).chapterList
        waitFor { chapters.findViewHolderForAdapterPosition(2) != null }
        chapters.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { ListenerManager.isPlaying() && view.chapterName.text.toString() == "第三章 出宫" }
        tap(view.voiceContainer)
        val text = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == ReaderActivity::class.java.name }
        assertEquals(2, text.getIntExtra("sequence", -1))

        tap(view.speech)
        tap(DialogListenerSpeedBinding.bind(fragmentView("ListenerSpeedDialogFragment")).speedText3)
        assertEquals(1.5, ListenerManager.getSpeedRate(), 0.0)
        assertEquals("语速1.5X", view.speechTips.text.toString())

        // The foreground notification's buttons reach the player.
        assertEquals(ListenerManager.notifyChannelId, shadowOf(service.get()).lastForegroundNotification.channelId)
        val play = PendingIntent.getBroadcast(app, 130, Intent(app, ListenerNotifyReceiver::class.java).setAction("listener_notify_click_play"),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)!!
        app.sendBroadcast(shadowOf(play).savedIntent)
        AdTestSupport.advance(100)
        assertTrue(ListenerManager.isServicePaused())
        tap(view.action)

        // A ten-minute sleep timer pauses the player ten minutes on.
        tap(view.timing)
        tap(DialogListenerTimingBinding.bind(fragmentView("ListenerTimingDialogFragment")).timer10)
        AdTestSupport.advance(9 * 60_000L)
        assertTrue(ListenerManager.isPlaying())
        AdTestSupport.advance(60_000L)
        assertTrue(ListenerManager.isServicePaused())
    }

    @Test
    fun stopAfterTheChapterPausesAtItsEndAndTheTextOpensWhereTheReaderWas() {
        CommonParamsUtil.todayListenTime().set(3600)
        val view = listen("1001", "青石镇的灯", sequence = 0, offset = 120)
        waitFor { ListenerManager.isPlaying() }
        tap(view.voiceContainer)
        val text = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == ReaderActivity::class.java.name }
        assertEquals(120, text.getIntExtra("offset", -1))

        tap(view.timing)
        tap(DialogListenerTimingBinding.bind(fragmentView("ListenerTimingDialogFragment")).timerOff)
        AdTestSupport.advance(20 * 60_000L + 1000)
        assertFalse(ListenerManager.isPlaying())
        assertEquals(0, ListenerManager.getPosition().group)
    }

    @Test
    fun usedUpFreeTimeStopsPlayingUntilARewardVideoAddsMore() {
        CommonParamsUtil.todayListenTime().set(2)
        val view = listen("1004", "春日来信")
        waitFor { ListenerManager.isPlaying() }
        AdTestSupport.advance(3000)
        assertEquals(0, CommonParamsUtil.todayListenTime().get())
        assertFalse(ListenerManager.isPlaying())
        val unlock = DialogListenerUnlockBinding.bind(fragmentView("ListenerUnlockDialogFragment"))
        assertEquals("今日免费收听时长已用完", unlock.title.text.toString())
        tap(view.action)
        assertFalse(ListenerManager.isPlaying())

        unlock.rewardAction.performClick()
        var started: Intent? = null
        waitFor { started = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == AdPlaceholderActivity::class.java.name }; started != null }
        val ad = Robolectric.buildActivity(AdPlaceholderActivity::class.java, started).setup()
        AdTestSupport.advance(AdPlaceholderActivity.PLAY_SECONDS * 1000L + 100)
        ad.get().findViewById<android.view.View>(android.R.id.closeButton).performClick()
        ad.pause().stop().destroy()
        waitFor { ListenerManager.isPlaying() }
        assertEquals(1, CommonParamsUtil.todayUnlockCount().get())
        assertTrue(CommonParamsUtil.todayListenTime().get() > 29 * 60)
    }

    @Test
    fun listeningTimeReachesTheServerAsReadingTime() {
        val user = standin.User("7" + System.nanoTime().toString().takeLast(8), "listener")
        synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users[user.uid] = user }
        UserManager.saveUser(com.torbebex.basic.bean.User().apply { uid = user.uid })
        listen("1003", "青石镇的灯")
        waitFor { ListenerManager.isPlaying() }
        // One report per interval (15 s) of one-second ticks while the audio plays.
        waitFor(30) { (user.readSeconds[AdTestSupport.server.state.today()] ?: 0) >= 15 }
    }

    @Test
    fun listenedSecondsAreTrackedWithTheBookProgress() {
        CommonParamsUtil.todayListenTime().set(3600)
        SensorsUtils.init(app)
        listen("1004", "春日来信")
        waitFor { ListenerManager.isPlaying() }
        AdTestSupport.advance(30_000)
        val pct = "%.2f".format(Locale.US, 1f / ListenerManager.getChapterCount())
        waitFor { ShadowLog.getLogs().mapNotNull { it.msg }.any { "\"listen_progress\"" in it && "\"listen_duration\":\"30\",\"book_progress\":\"$pct\"" in it } }
        // Leaving the page ends the session with its seconds since playback started and the same progress.
        page.pause().stop().destroy()
        waitFor { ShadowLog.getLogs().mapNotNull { it.msg }.any { Regex("\"listen_end\".*\"listen_duration\":\"\\d+\",\"book_progress\":\"$pct\"") in it } }
        // The player plays on without the page; a chapter that plays to its end reports the seconds listened.
        AdTestSupport.advance(25 * 60_000L)
        waitFor { ShadowLog.getLogs().mapNotNull { it.msg }.any { Regex("\"page_leave\".*\"listen_duration\":\"\\d+\"") in it } }
    }

    @Test
    fun vipListensFreeAllDay() {
        CommonParamsUtil.todayListenTime().set(0)
        AccountViewModel.setAccount(UserAccount().apply { is_vip = 1 })
        val view = listen("1002", "星河纪元")
        waitFor { ListenerManager.isPlaying() }
        AdTestSupport.advance(5000)
        assertTrue(ListenerManager.isPlaying())
        assertEquals(-999, CommonParamsUtil.todayListenTime().get())
        assertEquals("全天免费畅听中", view.durationTips.text.toString())
        assertEquals(null, page.get().supportFragmentManager.findFragmentByTag("ListenerUnlockDialogFragment"))
    }
}
