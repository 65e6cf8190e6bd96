package com.calmeno.webview

import android.app.Activity
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.calmeno.novel.ui.wqReadTask.WQReadTaskActivity
import com.calmeno.novel.ui.wqReadTask.WQWebViewActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.calmeno.novel.ui.xhReadTask.XHReadTaskActivity
import com.calmeno.novel.ui.xhReadTask.XHRewardVideoTaskActivity
import com.zenrinix.mm.gmadn.xhread.XHReadTaskRewardVideo
import com.calmeno.profitable.BrowseProfitableActivity
import com.calmeno.novel.task.mob.SimpleMobRoi10Activity
import com.calmeno.novel.task.mob.SimpleMobRoi10Adapter
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.calmeno.profitable.viewModel.BrowseProfitableViewModel
import com.ad.standin.AdPlaceholderActivity
import net.ralterio.kit.ui.activity.ContainerActivity
import com.media.vortex.AdTestSupport
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.torbebex.basic.extensions.toParamMap
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.util.sp.SPUtils
import com.talrovan.reader.R
import com.torbebex.reader.manager.listener.WebEngine
import com.torbebex.basic.BasicApplication
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.airbnb.lottie.LottieAnimationView
import com.calmeno.mob.module.browse.BrowseMediaActivity
import com.calmeno.mob.module.browse.manager.BrowseMediaManager
import com.mitabex.basic.bean.browse.BrowseTaskIntel
import com.mitabex.basic.bean.browse.BrowseTaskList
import com.mitabex.basic.bean.browse.BrowseTaskRule
import com.calmeno.novel.ui.wqReadTask.WQRewardVideoTaskActivity
import com.zenrinix.mm.gmadn.wqread.WQReadTaskRewardVideo
import org.robolectric.shadows.ShadowDialog
import com.calmeno.download.DownManager
import com.calmeno.download.DownServiceManagerLHFaster
import com.mitabex.basic.bean.SpreadApp
import java.io.File
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.model.AppConfig
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.User
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDateTime

/** The web jobs through the app's own pages against the stand-in server; the tests play the web engine's part. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class, shadows = [WebEngine::class])
class WebJobsTest {
    private lateinit var user: User
    private val state get() = AdTestSupport.server.state

    private var earlierUid = ""

    /** androidx's FileProvider keeps the roots it first read, a temporary folder of an earlier test (the debug tools' file). */
    private fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Before
    fun signIn() {
        val uid = "8" + System.nanoTime().toString().takeLast(8)
        user = User(uid, "web-$uid")
        synchronized(state) { state.users[uid] = user; state.clock = { LocalDateTime.now() } }
        earlierUid = SPUtils.uid.value
        SPUtils.uid.value = uid
        forgetFileProviderRoots()
    }

    @After
    fun signOut() {
        SPUtils.uid.value = earlierUid
        forgetFileProviderRoots()
    }

    private fun <T : Activity> open(intent: Intent, type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup()

    private fun startedBy(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun platformView(activity: Activity): WebView {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    /** The phone has a browser for the articles that open outside the app. */
    private fun browserInstalled(): android.app.Application {
        val app = RuntimeEnvironment.getApplication()
        val browser = ComponentName("standin.browser", "standin.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http") })
        return app
    }

    /** The user spent 11 s in the browser: on the page's clock and the server's. */
    private fun readFor11s(page: Activity, at: Long) {
        for (name in listOf("readStartTime", "reportStartTime")) page.javaClass.getDeclaredField(name).run {
            isAccessible = true
            setLong(page, getLong(page) - 11_000)
        }
        later(at)
    }

    private fun later(seconds: Long) = synchronized(state) { state.clock = { LocalDateTime.now().plusSeconds(seconds) } }

    @Test
    fun aLinkOpensTheWebPageWithTitleProgressBackAndClose() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = AdTestSupport.server.url + "/browse/article?task=policy"
        MobWebViewActivity.start(from, url)
        val page = open(startedBy(from), MobWebViewActivity::class.java).get()
        val web = platformView(page)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webChromeClient!!.onProgressChanged(web, 40)
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "今日好文")
        assertEquals("今日好文", page.findViewById<TextView>(R.id.web_title).text.toString())
        assertEquals(40, page.findViewById<android.widget.ProgressBar>(R.id.web_progress).progress)
        page.findViewById<View>(R.id.web_back).performClick()
        assertTrue(page.isFinishing)
        val again = open(Intent(from, MobWebViewActivity::class.java).putExtra(MobWebViewActivity.EXTRA_URL, url), MobWebViewActivity::class.java).get()
        again.findViewById<View>(R.id.web_close).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun thePageCallsTheBridgeToBeRewardedAndToClose() {
        val page = open(Intent(RuntimeEnvironment.getApplication(), MobWebViewActivity::class.java)
            .putExtra(MobWebViewActivity.EXTRA_URL, AdTestSupport.server.url + "/web/bridge"), MobWebViewActivity::class.java).get()
        val web = platformView(page)
        val client = shadowOf(web).webViewClient!!
        client.onPageStarted(web, shadowOf(web).lastLoadedUrl, null)
        fun pageSends(vararg messages: String) {
            assertTrue(client.shouldOverrideUrlLoading(web, "wkd://__QUEUE_MESSAGE__/"))
            assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).lastLoadedUrl)
            val queue = messages.joinToString(",", "[", "]")
            assertTrue(client.shouldOverrideUrlLoading(web, "wkd://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")))
        }
        val coins = user.coins
        pageSends("""{"handlerName":"reward","data":"{\"action\":\"treasure_chest\"}","callbackId":"cb_1"}""")
        waitFor { user.coins > coins && shadowOf(web).lastLoadedUrl.contains("cb_1") }
        assertEquals(coins + 200, user.coins)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("))
        pageSends("""{"handlerName":"closePage","data":"{}"}""")
        waitFor { page.isFinishing }
    }

    @Test
    fun wqReadTaskPaysForAnArticleReadForTheRequiredTime() {
        val task = open(Intent(RuntimeEnvironment.getApplication(), WQReadTaskActivity::class.java), WQReadTaskActivity::class.java)
        val readTimes = task.get().findViewById<TextView>(R.id.read_times_text)
        waitFor { readTimes.text.toString() == "0" }
        // the loading animation stops with the page's loading
        assertFalse(task.get().findViewById<LottieAnimationView>(R.id.animation_view).isAnimating)
        task.get().findViewById<View>(R.id.action_button).performClick()
        val opened = startedBy(task.get())
        val url = opened.getStringExtra(WQWebViewActivity.NEWS_URL_KEY)!!
        val web = platformView(open(opened, WQWebViewActivity::class.java).get())
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        URL(url).readText()
        val report = URL(AdTestSupport.server.url + "/browse/article/read?uid=" + user.uid)
        assertTrue(report.readText().contains("阅读时间不足"))
        later(11)
        assertTrue(report.readText().contains("\"score\":\"100\""))
        task.pause().resume()
        waitFor { readTimes.text.toString() == "1" }
        assertEquals(100, user.coins)
    }

    @Test
    fun xhReadTaskPaysAfterTheArticleWasReadInTheBrowser() {
        val app = browserInstalled()
        val task = open(Intent(app, XHReadTaskActivity::class.java), XHReadTaskActivity::class.java)
        val readTimes = task.get().findViewById<TextView>(R.id.read_times)
        waitFor { readTimes.text.toString() == "0" }
        task.get().findViewById<View>(R.id.read_button).performClick()
        waitFor { shadowOf(task.get()).peekNextStartedActivity() != null }
        assertEquals("http", startedBy(task.get()).data!!.scheme)
        task.pause()
        readFor11s(task.get(), 11)
        task.resume()
        waitFor { readTimes.text.toString() == "1" }
        assertEquals(100, user.coins)
    }

    @Test
    fun browseToEarnPaysAfterEachArticleWasScrolledForItsTime() {
        var advUrl: String? = null
        ApiService.getRequestService().requestBrowseTask().subscribeResultV5(success = { advUrl = it.data })
        waitFor { advUrl != null }
        val params = advUrl.toParamMap()
        val bundle = Bundle().apply { listOf("url", "task_id", "task_mode", "user_agent").forEach { putString(it, params[it] as String?) } }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        BrowseProfitableActivity.start(from, bundle)
        val page = open(startedBy(from), BrowseProfitableActivity::class.java).get()
        val message = page.findViewById<TextView>(R.id.browse_profitable_message)
        val progress = page.findViewById<android.widget.ProgressBar>(R.id.browse_profitable_progress)
        waitFor { message.text.toString() == "已完成 0/3" }
        // a finger moves up across the page, through the window (the X5 view hands its touch listener to the core's view inside it)
        val web = page.findViewById<View>(R.id.web_container)
        fun scroll() {
            val at = IntArray(2).also { web.getLocationInWindow(it) }
            val (x, y) = at[0] + web.width / 2f to at[1] + web.height / 2f
            listOf(MotionEvent.ACTION_DOWN to 0.3f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to -0.3f).forEach { (action, dy) ->
                page.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, x, y + dy * web.height, 0)) }
        }
        // the progress each article starts from, seen as the page starts it
        val startsFrom = mutableListOf<Int>()
        ViewModelProvider(page)[BrowseProfitableViewModel::class.java].taskStartData().observe(page) { startsFrom += progress.progress }
        for (article in 1..3) {
            later(16L * article)
            // the user scrolls on, a second at a time, until the article counts; then its report is answered
            waitFor(90) { scroll(); AdTestSupport.advance(1_000); message.text.toString() == "已完成 $article/3" }
            if (article < 3) waitFor { startsFrom.size == article + 1 }
        }
        assertEquals(listOf(0, 0, 0), startsFrom)
        waitFor { user.coins == 300 }
        scroll(); AdTestSupport.advance(5_000)
        assertEquals(300, user.coins)
    }

    @Test
    fun xhAdNetworkIsReadyAndItsRewardVideoPaysAfterTwoArticles() {
        browserInstalled()
        val loader = XHReadTaskRewardVideo()
        loader.load(RuntimeEnvironment.getApplication(), AdSlot.Builder().setCodeId("xh_read").build(), MediationCustomServiceConfig("xh_read", "xh"))
        waitFor { loader.isReadyCondition() == MediationConstant.AdIsReadyStatus.AD_IS_READY }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        loader.showAd(from)
        var rewarded: Boolean? = null
        val paysLoader = XHRewardVideoTaskActivity.finishCallback!!
        XHRewardVideoTaskActivity.finishCallback = { rewarded = it; paysLoader(it) }
        val task = open(startedBy(from), XHRewardVideoTaskActivity::class.java)
        for (article in 1..2) {
            // the first article opens by itself when the page's countdown runs out, the second by a tap
            if (article == 2) task.get().findViewById<View>(R.id.article2_layout).performClick()
            waitFor { shadowOf(task.get()).peekNextStartedActivity()?.data?.scheme == "http" }
            startedBy(task.get())
            task.pause()
            readFor11s(task.get(), 11L * article)
            task.resume()
            waitFor { user.coins == 100 * article }
        }
        val claim = task.get().findViewById<View>(R.id.claim_btn)
        waitFor { claim.isShown }
        claim.performClick()
        waitFor { rewarded != null }
        assertEquals(true, rewarded)
        assertTrue(task.get().isFinishing)
    }

    /** Each article's page may hand over to the browser, the second one too, after the user came back from the first. */
    @Test
    fun xhRewardVideoPageOpensTheSecondArticlesAppLinkAfterTheFirst() {
        browserInstalled()
        val task = Robolectric.buildActivity(XHRewardVideoTaskActivity::class.java).setup()
        val web = platformView(task.get())
        for (article in 1..2) {
            assertTrue(shadowOf(web).webViewClient!!.shouldOverrideUrlLoading(web, "intent://127.0.0.1/browse/article?id=$article#Intent;scheme=http;end"))
            assertEquals("http", shadowOf(task.get()).nextStartedActivity?.data?.scheme)
            task.pause().resume()
        }
    }

    @Test
    fun redPacketGrid10OpensThePacketsInOrderWithAVideoAndShowsTheDaysTotal() {
        AdTestSupport.ready()
        val page = Robolectric.buildActivity(SimpleMobRoi10Activity::class.java).setup()
        val grid = page.get().findViewById<RecyclerView>(R.id.recycler_view)
        fun packet(i: Int) = grid.findViewHolderForAdapterPosition(i)?.itemView
        waitFor { grid.adapter?.itemCount == 10 && packet(1) != null }
        packet(1)!!.performClick()
        assertEquals(null, shadowOf(page.get()).peekNextStartedActivity())
        packet(0)!!.performClick()
        var ad: Intent? = null
        waitFor { ad = shadowOf(page.get()).nextStartedActivity?.takeIf { it.component?.className == AdPlaceholderActivity::class.java.name }; ad != null }
        page.pause()
        val video = Robolectric.buildActivity(AdPlaceholderActivity::class.java, ad).setup()
        AdTestSupport.advance(AdPlaceholderActivity.PLAY_SECONDS * 1000L + 100)
        video.get().findViewById<View>(android.R.id.closeButton).performClick()
        video.pause().stop().destroy()
        page.resume()
        waitFor { AdTestSupport.advance(100); page.get().findViewById<TextView>(R.id.reward_times).text.toString() == "1/10" }
        assertEquals(300, user.coins)
        assertEquals("+300", packet(0)!!.findViewById<TextView>(R.id.score_text).text.toString())
        assertEquals(2, (grid.adapter as SimpleMobRoi10Adapter).currentTaskId())
        page.get().findViewById<View>(R.id.wallet_entry).performClick()
        assertEquals(ContainerActivity::class.java.name, startedBy(page.get()).component?.className)
        page.pause().stop().destroy()
    }

    @Test
    fun browseMediaPageAsksToStayThenPaysAfterTheStayAndReportsToItsCaller() {
        val rule = BrowseTaskRule().apply { stayTime = 1; actionMode = 2 }
        val list = BrowseTaskList().apply { totalTime = 3; autoCloseType = 1; taskClickRewardAmount = 500
            tasks.add(BrowseTaskIntel().apply { id = "media-1"; url = AdTestSupport.server.url + "/browse/article?task=media"; this.rule = rule }) }
        // RootBeer finds the host machine's su under Robolectric: the server's switch lets this device through
        val limit = AppConfig::class.java.getDeclaredField("limit_wifi_proxy").apply { isAccessible = true }
        limit.setInt(AppConfigHelper.appConfig, 0)
        try {
            var result: List<Any>? = null
            BrowseMediaManager.setResultCallback { id, paid, coin, count -> result = listOf(id, paid, coin, count) }
            val from = Robolectric.buildActivity(Activity::class.java).setup().get()
            BrowseMediaActivity.launch(from, list)
            val page = open(startedBy(from), BrowseMediaActivity::class.java)
            page.get().findViewById<View>(R.id.close).performClick()
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.continue_btn).performClick()
            waitFor { result != null }
            assertEquals(listOf("media-1", true, 500, 1), result)
            assertEquals(500, user.coins)
            assertTrue(page.get().isFinishing)
            page.pause().stop().destroy()
        } finally {
            BrowseMediaManager.setResultCallback(null)
            limit.setInt(AppConfigHelper.appConfig, 1)
        }
    }

    @Test
    fun wqAdNetworkIsReadyAndItsRewardVideoPaysAfterTheArticleWasReadOutside() {
        browserInstalled()
        val loader = WQReadTaskRewardVideo()
        loader.load(RuntimeEnvironment.getApplication(), AdSlot.Builder().setCodeId("wq_read").build(), MediationCustomServiceConfig("wq_read", "wq"))
        waitFor { loader.isReadyCondition() == MediationConstant.AdIsReadyStatus.AD_IS_READY }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        loader.showAd(from)
        var rewarded: Boolean? = null
        val paysLoader = WQRewardVideoTaskActivity.callback!!
        WQRewardVideoTaskActivity.registerCallback { rewarded = it; paysLoader(it) }
        val task = open(startedBy(from), WQRewardVideoTaskActivity::class.java)
        // the page's countdown runs out and the article opens in the browser
        waitFor { AdTestSupport.advance(1_000); shadowOf(task.get()).peekNextStartedActivity()?.data?.scheme == "http" }
        startedBy(task.get())
        task.pause()
        task.get().javaClass.getDeclaredField("openTime").run { isAccessible = true; setLong(task.get(), getLong(task.get()) - 11_000) }
        later(11)
        task.resume()
        // the read counts towards the day's reads (and pays its coins), as an XH read does
        waitFor { user.coins == 100 }
        // the reward text stays in view when the finish button replaces the task button
        assertTrue(task.get().findViewById<TextView>(R.id.tip_text).run { isShown && text == "金币奖励已获得" })
        waitFor { AdTestSupport.advance(1_000); rewarded != null }
        assertEquals(true, rewarded)
        assertTrue(task.get().isFinishing)
        loader.onDestroy()
    }

    /** Leaving a read task before its reward asks what leaving costs, with only the two buttons that page answers. */
    @Test
    fun readTaskExitPromptsAskWithTheirTwoButtons() {
        val buttons = listOf(R.id.exit_btn, R.id.continue_btn, R.id.cancel_button, R.id.confirm_button)
        for ((type, answers) in listOf(WQRewardVideoTaskActivity::class.java to buttons.take(2), XHRewardVideoTaskActivity::class.java to buttons.drop(2))) {
            val task = Robolectric.buildActivity(type).setup()
            task.get().onBackPressed()
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(listOf(R.id.title_text, R.id.message_text).all { dialog.findViewById<TextView>(it).text.isNotBlank() })
            assertEquals(answers, buttons.filter { dialog.findViewById<View>(it).isShown })
            dialog.dismiss()
            task.pause().stop().destroy()
        }
    }

    @Test
    fun downloadServiceFetchesTheAppThenOpensItsInstaller() {
        val url = AdTestSupport.server.url + "/plugin/specter-1.apk"
        val service = Robolectric.buildIntentService(DownServiceManagerLHFaster::class.java,
            Intent().putExtra("app", SpreadApp(7, "插件", url, "com.specter.plugin"))).create()
        val app = RuntimeEnvironment.getApplication()
        while (shadowOf(app).nextStartedActivity != null) Unit
        service.handleIntent()
        waitFor { shadowOf(app).peekNextStartedActivity()?.type == "application/vnd.android.package-archive" }
        val target = File(DownManager.getTargetPath(url))
        assertTrue(URL(url).readBytes().contentEquals(target.readBytes()))
        assertFalse(File(DownManager.getTempPath(url)).exists())
        shadowOf(app).nextStartedActivity
        service.destroy()
        target.delete()
    }

    @Test
    fun browseToEarnRefusesToRunBehindAProxy() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowseProfitableActivity::class.java)
            .putExtra("url", AdTestSupport.server.url + "/browse/article?task=browse").putExtra("task_id", "browse-1").putExtra("task_mode", "5.0")
        System.setProperty("http.proxyHost", "10.0.0.2")
        try {
            val page = open(intent, BrowseProfitableActivity::class.java).get()
            waitFor { page.findViewById<View>(R.id.error_text_view)?.isShown == true }
            val web = (page.findViewById<ViewGroup>(R.id.web_container).getChildAt(0) as com.tencent.smtt.sdk.WebView).view as WebView
            assertEquals(null, shadowOf(web).lastLoadedUrl)
            assertEquals(View.GONE, page.findViewById<View>(R.id.task_info_layout).visibility)
        } finally {
            System.clearProperty("http.proxyHost")
        }
    }
}
