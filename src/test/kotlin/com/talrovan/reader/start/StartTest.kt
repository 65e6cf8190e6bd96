package com.talrovan.reader.start

import android.app.Application
import android.content.pm.PackageManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.djx.DJXSdk
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.hub.MediaVortex
import com.talrovan.reader.R
import com.talrovan.reader.activity.BaseHomeActivity
import com.talrovan.reader.app.LauncherHelper
import com.torbebex.basic.bean.User
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.service.TypefaceDownloadService
import com.torbebex.reader.module.home.child.drama.DramaInitHelper
import com.torbebex.reader.module.splash.SplashActivity
import net.ralterio.kit.utils.user.UserManager
import io.reactivex.plugins.RxJavaPlugins
import net.ralterio.kit.model.AccountViewModel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.io.StringReader

/** The start's jobs, each run as the start command runs the app (ZnApplication, then the launcher), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN-w360dp-h720dp", shadows = [AppServices::class, AppProcess::class])
class StartTest {
    companion object {
        private val utilsApp = Utils::class.java.getDeclaredField("sApp").apply { isAccessible = true }
        private var earlierApp: Application? = null

        /** The server is up before the first Application starts (the ad layer reads its host then). */
        @BeforeClass
        @JvmStatic
        fun server() {
            AdTestSupport.server
            earlierApp = utilsApp.get(null) as Application?
        }

        /** utilcode's Application (its screen size, its activities) goes back to the one before. */
        @AfterClass
        @JvmStatic
        fun earlierApp() {
            earlierApp?.let { Utils.init(it) } ?: (utilsApp.get(null) as Application?)?.let {
                Class.forName("com.blankj.utilcode.util.UtilsBridge").getDeclaredMethod("unInit", Application::class.java)
                    .apply { isAccessible = true }.invoke(null, it)
                utilsApp.set(null, null)
            }
        }
    }

    // What a launch sets once a process: each test starts as a new process and leaves the JVM as it found it.
    private val launched = LauncherHelper::class.java.getDeclaredField("initialized").apply { isAccessible = true }
    private val prompted = BaseHomeActivity::class.java.getDeclaredField("loginPrompted").apply { isAccessible = true }
    private var wasLaunched = false
    private var wasPrompted = false
    private var dramaStarts = 0
    private val mediaConfig = ModuleMediaConfigHelper::class.java.getDeclaredField("config").apply { isAccessible = true }
    private var earlierMediaConfig: Any? = null

    @Before
    fun newProcess() {
        wasLaunched = launched.getBoolean(null)
        wasPrompted = prompted.getBoolean(null)
        dramaStarts = DramaInitHelper.initTimes
        earlierMediaConfig = mediaConfig.get(null)
        launched.setBoolean(null, false)
        prompted.setBoolean(null, false)
        DramaInitHelper.initTimes = 0
    }

    @After
    fun restore() {
        launched.setBoolean(null, wasLaunched)
        prompted.setBoolean(null, wasPrompted)
        DramaInitHelper.initTimes = dramaStarts
        mediaConfig.set(null, earlierMediaConfig)
        RxJavaPlugins.setErrorHandler(null)
        AccountViewModel.setAccount(null) // a run that signed in leaves no user behind
        // the ads the home and the splash loaded stay in this test
        listOf("mediaCache", "slotIndexes", "positionIndexes").forEach {
            val cache = MediaCacheManager::class.java.getDeclaredField("$it\$delegate").apply { isAccessible = true }
            ((cache.get(null) as Lazy<*>).value as MutableMap<*, *>).clear()
        }
    }

    private fun run(script: String): String {
        val bytes = ByteArrayOutputStream()
        // each run ends with a wait, so the configuration requests its launch sent are answered within the test
        Session(BufferedReader(StringReader("$script\nwait 1000")), PrintStream(bytes, true)).run()
        return bytes.toString()
    }

    private val reader = "tap confirm\nwait 4000\ntap iv_close\ntap category\nwait 2000\ntap 科幻\nwait 2000\ntap 星河纪元\nwait 3000\n"

    private fun lastScreen(out: String) = out.lines().last { it.contains("[") }.removePrefix("> ")

    @Test
    fun theFirstLaunchAsksForConsentAndALaterOneDoesNot() {
        val declined = run("tap cancel")
        assertTrue(declined, declined.startsWith("[com.torbebex.reader.module.splash.SplashActivity + dialog"))
        assertTrue(declined, declined.contains("the app has closed"))
        assertEquals(0, CommonParamsUtil.privacyAgreed().get())

        run("tap confirm")
        assertEquals(1, CommonParamsUtil.privacyAgreed().get())
        val later = run("")
        assertFalse(later, later.lineSequence().first().contains("dialog"))
    }

    @Test
    fun consentStartsTheAdLayerTheDramaSdkAndTheConfigurationsOnce() {
        run("tap confirm\nwait 3000")
        assertTrue(MediaVortex.checkInitializeSuccess() && DJXSdk.isStartSuccess())
        assertEquals("1001", ModuleMediaConfigHelper.splashPositionId()) // the server's media configuration
        assertEquals(1, CommonParamsUtil.launchCount().get())
        LauncherHelper.initialMainProcess() // a later caller (a screen opened directly) starts nothing again
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, DramaInitHelper.initTimes)
    }

    @Test
    fun theSplashAdShowsBeforeTheHomeAndTeenModeOpensTheTeenList() {
        CommonParamsUtil.privacyAgreed().set(1)
        run("wait 4000") // the first launch fetches the media configuration the splash ad needs
        val out = run("wait 1500\nscreen\ntap 跳过")
        assertTrue(out, out.contains("快手开屏广告"))
        assertTrue(out, lastScreen(out).startsWith("[com.torbebex.reader.module.home.HomeActivity"))

        CommonParamsUtil.teenMode().set(1)
        val teen = run("wait 1500\ntap 跳过")
        assertTrue(teen, lastScreen(teen).startsWith("[com.torbebex.reader.module.teen.TeenModeListActivity"))
    }

    @Test
    fun theHomeSwitchesTabsFollowsDeepLinksAndClosesOnADoubleBack() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("myxs://deeplink.example/home?position=mine"))
        // The link reaches the app at the launcher page, which hands it on to the home.
        assertEquals(SplashActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)?.activityInfo?.name)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, link).setup()
        val home = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        controller.newIntent(shadowOf(home).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity.TAB_MINE, home.currentIndex)
        assertTrue(home.mineFragment.isVisible && !home.bookstoreFragment.isVisible)

        tapText(home, "福利")
        assertEquals(HomeActivity.TAB_WELFARE, home.currentIndex)
        // Mine loads the account again when its tab is chosen: coins earned meanwhile show.
        val uid = "6" + System.nanoTime().toString().takeLast(8)
        val user = standin.User(uid, "home-$uid").apply { coins = 100 }
        synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users[uid] = user }
        UserManager.saveUser(User().apply { this.uid = uid })
        tapText(home, "我的")
        waitFor { home.mineFragment.requireView().findViewById<TextView>(R.id.score_text).text.toString() == "100" }
        UserManager.logout()
        home.onBackPressed()
        assertEquals(HomeActivity.TAB_BOOKSHELF, home.currentIndex)
        home.onBackPressed()
        assertEquals("再按一次退出程序", (ShadowToast.getLatestToast().view as TextView).text.toString())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
        controller.pause().stop().destroy()
    }

    private fun tapText(home: HomeActivity, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(home.window.decorView)
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theStartCommandRunsTheAppToTheHomeWithItsTabs() {
        val png = File.createTempFile("home", ".png")
        val out = run("tap confirm\nwait 4000\ntap iv_close\nscreen\npng ${png.path}\nquit")
        val home = out.substringAfterLast("> [com.torbebex.reader.module.home.HomeActivity]")
        listOf("书架", "书城", "福利", "我的").forEach { assertTrue(out, home.contains("\"$it\"")) }
        assertTrue(png.length() > 0)
        png.delete()
    }

    @Test
    fun theReaderOpensItsCatalogDownloadsATypefaceAndClosesBackToItsPage() {
        val out = run(reader.replace("tap 星河纪元", "screen\ntap 星河纪元") + "tap glz2\nwait 500\ntap catalog\nwait 1000\nscreen\nback\ntap glz2\nwait 500\ntap 设置\nwait 500\n" +
            "tap typeface\nwait 1500\ntap 下载\nwait 3000\nback\nwait 500\nback\nwait 500\ntap cancel\nwait 2000")
        assertTrue(out, out.contains("下拉可以刷新")) // the device speaks Chinese
        assertTrue(out, out.contains("第二章 日志")) // the catalog drawer opened while the window was drawn
        assertTrue(TypefaceDownloadService.isTypefaceCached(TypefaceDownloadService.thirdTypefaceFile))
        assertTrue(out, lastScreen(out).startsWith("[com.torbebex.reader.module.filter.CategoryFilterActivity"))
    }

    @Test
    fun closingTheAccountEndsTheProcessAndTheAppStartsAgainSignedOut() {
        CommonParamsUtil.homeExitInterceptWithdrawUpCount().set(1) // the withdraw-up offer on a tab switch was shown today
        fun users() = synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users.keys.toSet() }
        val out = run("tap confirm\nwait 4000\ntap 登录\nwait 3000\ntap login\nwait 1000\ntap confirm\nwait 3000\ntap close\nwait 500\nback\nwait 500\n" +
            "tap 我的\nwait 2000\nscreen\ntap 设置\nwait 2000\ntap 注销账号\nwait 1000\ntap 确定\nwait 4000")
        assertTrue(out, out.contains("(the app's process ended)"))
        assertTrue(out, lastScreen(out).startsWith("[com.torbebex.reader.module.splash.SplashActivity"))
        assertFalse(UserManager.isLoggedIn())
        val uid = Regex("\"ID: (\\d+)\"").find(out)!!.groupValues[1] // as 我的 showed it
        assertFalse(out, uid in users()) // the server closed the account the run signed in with
    }

    @Test
    fun popupsSwipesLinksToastsAndPermissionsReachTheUser() {
        val app = RuntimeEnvironment.getApplication()
        val out = run("tap confirm\nwait 4000\ntap 登录\nwait 3000\ntap login\nwait 1000\ntap confirm\nwait 3000\ntap remind\nwait 1000\nallow\n" +
            "wait 500\ntap close\nwait 500\nback\nwait 500\nscreen\nswipe left view_pager\nwait 500\nscreen\ntap 书架\nwait 1000\ntap more\nwait 500\n" +
            "screen\nback\nopen myxs://deeplink.example/home?position=mine\nwait 5000")
        assertTrue(out, out.contains("(toast: 登录成功)"))
        assertTrue(out, out.contains("(permission request: android.permission.READ_CALENDAR, android.permission.WRITE_CALENDAR; allow or deny)"))
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(android.Manifest.permission.READ_CALENDAR))
        val pages = out.split("> [com.torbebex.reader.module.home.HomeActivity]\nFitWindowsLinearLayout").map { it.substringBefore("\n> ") }
        assertTrue(out, pages.size >= 3 && pages[1] != pages[2]) // the swipe moved the bookstore's pages
        assertTrue(out, out.contains("> [com.torbebex.reader.module.home.HomeActivity + popup]\nAppCompatTextView #smw1 \"书架管理\" (tap)"))
        assertFalse(out, out.contains("outside the app: Intent { act=android.intent.action.VIEW"))
        assertTrue(out, lastScreen(out).startsWith("[com.torbebex.reader.module.home.HomeActivity]"))
    }
}
