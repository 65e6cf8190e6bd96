package com.media.vortex

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ad.standin.AdPlaceholderActivity
import com.calmeno.novel.ui.wqReadTask.WQRewardVideoTaskActivity
import com.calmeno.novel.ui.xhReadTask.XHRewardVideoTaskActivity
import com.media.vortex.basic.activity.MediaBrowseActivity
import com.torbebex.basic.bean.User
import com.torbebex.reader.module.home.child.drama.dialog.MobDrawFeedDialog
import net.ralterio.kit.utils.user.UserManager
import com.media.vortex.basic.activity.drawFeed.MediaDrawFeedActivity
import com.media.vortex.basic.activity.flow.MediaFlowActivity
import com.torbebex.basic.BasicApplication
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.task.IVortexMediaTaskListener
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.media.vortex.basic.bridge.type.interstitial.VortexInterstitialInstance
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.network.MediaNetworkChangeCallback
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.manager.report.MediaReportManager
import com.media.vortex.basic.manager.widget.MediaWidgetHelper
import com.media.vortex.hub.MediaVortex
import com.media.vortex.hub.type.drawFeed.VortexDrawFeedMedia
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.media.vortex.hub.type.mixed.VortexMixedMedia
import com.media.vortex.hub.type.splash.VortexSplashMedia
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.talrovan.reader.databinding.ItemReaderBannerBinding
import com.torbebex.reader.widget.banner.ReaderBannerHolder
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** One test per ad job, each through the layer's own code against the stand-in SDKs and server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdJobsTest {
    private val support = AdTestSupport

    @Before
    fun setUp() {
        support.ready()
    }

    private fun ViewGroup.findText(text: String): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView && child.text == text) return child
            if (child is ViewGroup) child.findText(text)?.let { return it }
        }
        return null
    }

    /** Runs the placeholder page the stand-in SDK started, lets its video play out, then closes it. */
    private fun playFullScreenAd(activity: android.app.Activity) {
        support.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        val page = Robolectric.buildActivity(AdPlaceholderActivity::class.java, intent).setup()
        support.advance(AdPlaceholderActivity.PLAY_SECONDS * 1000L + 100)
        page.get().findViewById<View>(android.R.id.closeButton).performClick()
        page.pause().stop().destroy()
        support.waitFor { true }
    }

    @Test
    fun startUpFetchesConfigAndRegistersPlatforms() {
        assertTrue(MediaVortex.checkInitializeSuccess())
        assertEquals(setOf("GM", "KS", "YLH", "BQT"), MediaBaseConstants.platforms.keys)
        assertTrue(MediaBaseConstants.mediaUserId.startsWith("mu-"))
    }

    @Test
    fun splashShowsInItsContainerAndClosesOnSkip() {
        val activity = support.activity()
        val media = VortexSplashMedia("1001")
        var loaded = false
        var shown = false
        var closed = false
        media.insertRequestSuccessListener { loaded = true }
        media.insertMediaShowListener { shown = true }
        media.insertMediaCloseListener { closed = true }
        media.loadSplashMedia(activity, support.params())
        support.waitFor { loaded }
        val container = FrameLayout(activity)
        activity.setContentView(container)
        media.show(container)
        support.waitFor { shown }
        container.findText("跳过")!!.performClick()
        support.waitFor { closed }
    }

    /** A splash that loads after its page let it go (destroyed before the answer) is handed to the cache, not kept by the dead proxy. */
    @Test
    fun splashLoadedAfterDestroyGoesToTheCache() {
        clearMediaCache()
        val media = VortexSplashMedia("1001")
        media.loadSplashMedia(support.activity(), support.params())
        media.destroy()
        support.waitFor { mediaCache().isNotEmpty() }
        support.advance(100)
        assertFalse(media.mediaValidity)
    }

    /** The winner, GroMore's own reward ad, is parsed by the parser config's field names: its parse params lead to the improve trial. */
    @Test
    fun mixedRewardVideoRewardsTheCaller() {
        support.waitFor { MediaBaseConstants.mediaParserCollect != null }
        val activity = support.activity()
        val media = VortexMixedMedia("1002")
        var loaded = false
        var rewarded = false
        var closed = false
        var parsed: VortexImproveParams? = null
        media.insertMediaStatusListener { parsed = it["parse_params"] as? VortexImproveParams }
        media.insertRequestSuccessListener { loaded = true }
        media.insertMediaRewardListener { rewarded = it }
        media.insertMediaCloseListener { closed = true }
        media.loadMixedMedia(activity, support.params())
        support.waitFor { loaded }
        media.show(activity)
        playFullScreenAd(activity)
        support.waitFor { closed }
        assertTrue(rewarded)
        assertTrue(media.rewardVerify)
        support.waitFor { parsed != null }
        assertEquals("DOWNLOAD", parsed!!.actionType)
        assertEquals("示例应用 5002161", parsed!!.appName)
    }

    @Test
    fun interstitialShowsFullScreenAndCloses() {
        val activity = support.activity()
        val media = VortexInterstitialInstance("1053")
        var loaded = false
        var shown = false
        var closed = false
        media.insertRequestSuccessListener { loaded = true }
        media.insertMediaShowListener { shown = true }
        media.insertMediaCloseListener { closed = true }
        media.loadInterstitialMedia(activity, support.params())
        support.waitFor { loaded }
        media.show(activity)
        playFullScreenAd(activity)
        support.waitFor { shown && closed }
    }

    /** The countdown laid over a reward ad's page reports its end once, also when its ticks come late (a busy main thread). */
    @Test
    fun adPageCountdownReportsItsEndOnce() {
        val verified = ArrayList<Boolean>()
        val mediaId = "countdown-${System.nanoTime()}"
        MediaWidgetHelper.handleInsertCountdownView(mediaId, "Interstitial") { verified += it }
        val page = Robolectric.buildActivity(AdPlaceholderActivity::class.java).setup()
        MediaWidgetHelper.handleActivityResumed(page.get())
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_500))
        support.advance(MediaBaseConstants.countdownDuration * 1000L)
        assertEquals(listOf(true), verified)
        MediaWidgetHelper.destroy(mediaId)
        page.pause().stop().destroy()
    }

    @Test
    @Config(application = BasicApplication::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun flowMaterialIsShownAndClicked() {
        val activity = support.activity()
        val media = VortexFlowMedia("1003")
        var loaded = false
        var clicked = false
        media.insertRequestSuccessListener { loaded = true }
        media.insertMediaClickListener { clicked = true }
        media.loadFlowMedia(activity, support.params())
        support.waitFor { loaded }
        assertTrue(media.title.isNotEmpty())
        // 1003 is the reader banner's position: its row shows the app ad's name, developer and links in the 90dp banner.
        val row = ItemReaderBannerBinding.inflate(activity.layoutInflater)
        activity.setContentView(row.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90))
        ReaderBannerHolder(row).bind(media, null)
        support.waitFor { row.root.height > 0 }
        val top = IntArray(2).also { row.root.getLocationInWindow(it) }[1]
        listOf(row.picture, row.appName, row.developer, row.privacy, row.permission, row.action, row.close).forEach {
            val at = IntArray(2).also { xy -> it.getLocationInWindow(xy) }[1]
            assertTrue(it.isShown && it.height > 0 && at - top + it.height <= row.root.height)
        }
        assertEquals("开发者: " + media.publisher, row.developer.text.toString())
        row.action.performClick()
        assertTrue(clicked)
        activity.application.registerActivityLifecycleCallbacks(ActivityLifecycleHelper.getInstance())
        val page = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        try {
            row.privacy.performClick()
            val browser = shadowOf(page.get()).nextStartedActivity
            assertEquals(MobWebViewActivity::class.java.name, browser.component?.className)
            assertEquals(media.privacyLink, browser.getStringExtra(MobWebViewActivity.EXTRA_URL))
        } finally {
            page.pause().stop().destroy()
            activity.application.unregisterActivityLifecycleCallbacks(ActivityLifecycleHelper.getInstance())
        }
    }

    @Test
    fun drawFeedTemplateIsShown() {
        val activity = support.activity()
        val media = VortexDrawFeedMedia("1031")
        var loaded = false
        var shown = false
        media.insertRequestSuccessListener { loaded = true }
        media.insertMediaShowListener { shown = true }
        media.loadDrawFeedMedia(activity, support.params())
        support.waitFor { loaded }
        val container = FrameLayout(activity)
        activity.setContentView(container)
        media.registerTemplateInteraction(container)
        support.waitFor { shown }
        assertTrue(container.childCount > 0)
    }

    @Test
    fun viewTaskCompletesOnlyAfterTheTrialTime() {
        val results = ArrayList<String>()
        val task = VortexFlowMediaTask("task-media")
        task.insertMediaTaskStatusListener(object : IVortexMediaTaskListener {
            override fun downloadCompleted() { results += "download" }
            override fun installCompleted() { results += "install" }
            override fun viewCompleted() { results += "view" }
            override fun viewIncompleted(viewedTime: Long) { results += "short:$viewedTime" }
        })
        task.handleFlowMediaClick()
        task.handleApplicationExit()
        support.advance(5_000)
        task.handleApplicationEnter()
        task.handleApplicationExit()
        support.advance(MediaBaseConstants.rewardTrialTime * 1000L)
        task.handleApplicationEnter()
        assertEquals(listOf("short:5", "view"), results)
    }

    @Test
    fun logsAreBatchedToTheLogServer() {
        MediaNetworkChangeCallback().onAvailable(ShadowNetwork.newInstance(1))
        // started 3 s after insertApplication; a looper reset between tests may have dropped that
        MediaReportManager.initialize()
        // the report thread may sleep minutes after an earlier test's clock: an insert after a quiet minute wakes it
        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        // a full batch (mediaLogZipCount logs) goes out at once, a smaller one after a quiet minute
        repeat(MediaBaseConstants.mediaLogZipCount) { MediaReportHelper.reportMediaException(99_001, "stand-in log check $it") }
        support.waitFor {
            support.advance(1_000)
            support.ledger.logs.any { (it["exception_code"] as? Number)?.toInt() == 99_001 }
        }
    }

    @Test
    fun mixedTaskPositionsShowAnInterstitialAFlowPageAndADrawPage() {
        mapOf("1053" to AdPlaceholderActivity::class.java, "1054" to MediaFlowActivity::class.java, "1055" to MediaDrawFeedActivity::class.java)
            .forEach { (position, page) -> assertEquals(page.name, winnerPage(position)) }
    }

    /** A reward ad an earlier test left cached would be served without asking GroMore. */
    private fun clearMediaCache() = mediaCache().clear()

    private fun mediaCache(): MutableMap<*, *> {
        val cache = com.media.vortex.basic.dispatcher.manager.MediaCacheManager::class.java.getDeclaredField("mediaCache\$delegate").apply { isAccessible = true }
        return (cache.get(null) as Lazy<*>).value as MutableMap<*, *>
    }

    /** The page that showing the position's winner starts. */
    private fun winnerPage(position: String): String? = winnerIntent(position).component?.className

    private fun winnerIntent(position: String): Intent {
        val activity = support.activity()
        val media = VortexMixedMedia(position)
        var loaded = false
        media.insertRequestSuccessListener { loaded = true }
        media.loadMixedMedia(activity, support.params())
        support.waitFor { loaded }
        media.show(activity)
        support.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** The GroMore codes of the reward and flow positions are served by the app's custom networks, which read their server config. */
    @Test
    @Config(application = BasicApplication::class)
    fun groMoreLoadsTheCustomNetworksItsConfigNames() {
        val calls = java.util.concurrent.CopyOnWriteArrayList<String>()
        support.server.log = { calls += it }
        clearMediaCache()
        try {
            VortexMixedMedia("1002").loadMixedMedia(support.activity(), support.params())
            // the draw-feed custom network asks its own position for the draw page it would show
            support.waitFor { com.media.vortex.gromore.custom.DTVortexVariable.loadSlotRequestTime("DTVortexDraw", "1057") > 0 }
            // the read tasks of the task positions' GroMore codes ask the server for an article
            listOf("1054", "1055").forEach { VortexMixedMedia(it).loadMixedMedia(support.activity(), support.params()) }
            support.waitFor { calls.contains("POST /api/xhwechatReadADNConfig 200") && calls.contains("POST /api/wechatReadADNConfig 200") }
            // GroMore's flow code is served by the flow custom network, which asks its own material position
            VortexFlowMedia("1003").loadFlowMedia(support.activity(), support.params())
            support.waitFor { calls.contains("  ad position 1058") }
        } finally {
            support.server.log = {}
        }
    }

    /** The read tasks, priced by their slots, win their task positions while the user has articles left, then the positions' own ads do. */
    @Test
    @Config(application = BasicApplication::class)
    fun readTasksWinTheirPositionsWhileArticlesAreLeft() {
        val uid = "7" + System.nanoTime().toString().takeLast(8)
        val user = standin.User(uid, "ad-$uid")
        synchronized(support.server.state) { support.server.state.users[uid] = user }
        UserManager.saveUser(User().apply { this.uid = uid })
        clearMediaCache()
        try {
            assertEquals(WQRewardVideoTaskActivity::class.java.name, winnerPage("1054"))
            assertEquals(XHRewardVideoTaskActivity::class.java.name, winnerPage("1055"))
            synchronized(support.server.state) { user.claims["wechat_read"] = ArrayList(List(5) { support.server.state.now() }) }
            assertEquals(MediaDrawFeedActivity::class.java.name, winnerPage("1055"))
        } finally {
            UserManager.logout()
            synchronized(support.server.state) { support.server.state.users.remove(uid) }
        }
    }

    /** An app ad on the flow page shows its app's privacy link, which opens the app's privacy page in the in-app browser. */
    @Test
    fun flowPageOpensTheAppsPrivacyPage() {
        val page = Robolectric.buildActivity(MediaFlowActivity::class.java, winnerIntent("1054")).setup()
        val privacy = page.get().findViewById<View>(com.media.vortex.basic.R.id.privacy)
        assertEquals(View.VISIBLE, privacy.visibility)
        privacy.performClick()
        val browser = shadowOf(page.get()).nextStartedActivity
        assertEquals(MediaBrowseActivity::class.java.name, browser.component?.className)
        val text = java.net.URL(browser.getStringExtra(MediaBrowseActivity.BROWSE_URL)).readText()
        assertTrue(text, text.contains("<title>示例应用 5054131隐私政策</title>"))
        page.pause().stop().destroy()
    }

    /** The drama feed's ad dialog, which registers template ads only, draws the winner of its position over the whole screen and hints the swipe once, after the lock. */
    @Test
    @Config(application = BasicApplication::class)
    fun dramaFeedDialogDrawsItsPositionsAd() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val media = VortexDrawFeedMedia("1052")
        var loaded = false
        media.insertRequestSuccessListener { loaded = true }
        media.loadDrawFeedMedia(activity, support.params())
        support.waitFor { loaded }
        val dialog = MobDrawFeedDialog(activity).apply { drawFeedMedia = media; show() }
        support.waitFor { true }
        assertTrue(dialog.findViewById<ViewGroup>(com.talrovan.reader.R.id.draw_feed_container).childCount > 0)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.height)
        val hint = dialog.findViewById<TextView>(com.talrovan.reader.R.id.swipe_hint)
        assertFalse(hint.isShown)
        support.advance(20_000)
        assertTrue(hint.isShown && hint.text != dialog.findViewById<TextView>(com.talrovan.reader.R.id.lock_text).text)
        dialog.dismiss()
    }
}
