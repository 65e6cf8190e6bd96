package com.calmeno.novel.ui.home.taskCenter

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ad.standin.AdPlaceholderActivity
import com.blankj.utilcode.util.Utils
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.dialog.HomeContinuousLoginRewardDialog
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.model.TaskCenterItem
import com.calmeno.novel.ui.wqReadTask.WQReadTaskActivity
import com.calmeno.novel.ui.xhReadTask.XHReadTaskActivity
import com.calmeno.profitable.BrowseProfitableActivity
import com.calmeno.mob.SimpleMobRoi12Activity
import com.torbebex.reader.manager.listener.WebEngine
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.calmeno.novel.dialog.MaterialInstallDialog
import com.calmeno.novel.dialog.NovelPreferencesSettingDialog
import com.calmeno.novel.dialog.materialTasks.MaterialTasksDialog
import com.calmeno.novel.task.dialog.CloneTaskDrinkWaterDialog
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.window.impl.getContainer
import com.torbebex.reader.widget.window.FloatDramaFloatView
import com.calmeno.novel.task.dialog.NewTaskExchangeDialog
import com.calmeno.novel.ui.account.WithdrawActivity
import com.calmeno.novel.ui.home.taskCenter.flipcard.dialog.FlipCardGiveUpDialog
import com.calmeno.novel.ui.home.taskCenter.flipcard.dialog.FlipCardNextDialog
import com.media.vortex.AdTestSupport
import com.media.vortex.basic.dispatcher.manager.MediaCacheManager
import com.media.vortex.basic.manager.report.MediaReportManager
import com.media.vortex.AdTestSupport.waitFor
import com.talrovan.reader.R
import net.ralterio.kit.app.base.ReadApplication
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.model.ModuleMediaConfig
import com.torbebex.reader.manager.DurationReportManager
import standin.TaskCenterRoutes
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.User
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.manager.ReaderPreloadManager
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.helper.BaseInstallHelper
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import com.torbebex.basic.utils.params.CommonParamsUtil
import kotlinx.coroutines.runBlocking
import com.torbebex.reader.adapter.task.TaskFlipCardHolder
import com.torbebex.reader.dialog.ReadWithdrawDoubleRewardDialog
import com.torbebex.reader.dialog.UserSignDialog
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.viewModel.HomeViewModel
import net.ralterio.kit.mob.ui.fragment.MobDYShopFragment
import net.ralterio.kit.mob.ui.dialog.DouYinRewardCommonDialog
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalDateTime

/** The welfare tab and the daily sign-in as the home screen runs them against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReadApplication::class)
class TaskCentreJobsTest {
    private lateinit var user: standin.User
    private val pages = mutableListOf<ActivityController<out Activity>>()
    private val preloader = ReaderPreloadManager::class.java.getDeclaredField("started").apply { isAccessible = true }
    private val mediaConfig = ModuleMediaConfigHelper::class.java.getDeclaredField("config").apply { isAccessible = true }
    private var preloaderWasStarted = false
    private var earlierMediaConfig: Any? = null

    @Before
    fun signIn() {
        AdTestSupport.ready()
        // The task rows open their dialogs on the top page that the utilities track.
        Utils.init(RuntimeEnvironment.getApplication())
        val uid = "6" + System.nanoTime().toString().takeLast(8)
        user = standin.User(uid, "task-$uid").apply { coins = 1200; cents = 50 }
        synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users[uid] = user }
        UserManager.saveUser(User().apply { this.uid = uid })
        // The home starts the ad preloader's thread, which would outlive the test: these pages load their ads themselves.
        preloaderWasStarted = preloader.getBoolean(null)
        preloader.setBoolean(null, true)
        earlierMediaConfig = mediaConfig.get(null)
    }

    @After
    fun signOut() {
        pages.forEach { it.pause().stop().destroy() }
        ReaderPreloadManager.clearPreloadState()
        // The ads these pages loaded and did not show stay with them.
        listOf("mediaCache", "slotIndexes", "positionIndexes").forEach {
            val cache = MediaCacheManager::class.java.getDeclaredField("$it\$delegate").apply { isAccessible = true }
            ((cache.get(null) as Lazy<*>).value as MutableMap<*, *>).clear()
        }
        // So are the ad logs they queued (nothing uploads them here; a later test waits for its own).
        val logs = MediaReportManager::class.java.getDeclaredField("mediaLoggerReportQueue\$delegate").apply { isAccessible = true }
        ((logs.get(null) as Lazy<*>).value as MutableCollection<*>).clear()
        preloader.setBoolean(null, preloaderWasStarted)
        FloatWindowManager.hideReadTimeTask()
        UserManager.logout()
        AdTestSupport.server.state.clock = { LocalDateTime.now() }
        synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users.remove(user.uid) }
        mediaConfig.set(null, earlierMediaConfig)
        // The install test's package listener and file roots belong to its application, which ends with it.
        BaseInstallHelper::class.java.getDeclaredField("registered").apply { isAccessible = true }.setBoolean(null, false)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun home(tab: Int): HomeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("navPosition", tab)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).also { pages += it }.setup().get()
    }

    private fun texts(view: View): List<TextView> =
        if (view is ViewGroup) view.children.flatMap { texts(it) }.toList() else listOfNotNull(view as? TextView)

    /** Scrolls the task list down to the first row where [pick] finds something. */
    private fun <T> scrollTo(list: RecyclerView, pick: (RecyclerView.ViewHolder) -> T?): T {
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            AdTestSupport.advance(50)
            list.findViewHolderForAdapterPosition(i)?.let(pick)?.let { return it }
        }
        throw AssertionError("no such row")
    }

    private fun find(list: RecyclerView, label: String) = scrollTo(list) { row -> texts(row.itemView).firstOrNull { it.text.toString() == label } }

    private fun tap(list: RecyclerView, label: String) {
        // A row's button ignores a second tap within half a second, and rows reuse their views.
        Thread.sleep(500)
        find(list, label).performClick()
    }

    @Test
    fun welfareTabShowsTheWalletAndEachTaskOpensItsPage() {
        user.signDates += AdTestSupport.server.state.today()
        val page = home(HomeActivity.TAB_WELFARE)
        waitFor { page.findViewById<TextView>(R.id.gft)?.text.toString() == "1200" }
        assertEquals("0.50", page.findViewById<TextView>(R.id.o9c).text.toString())
        // The cash side opens the withdraw page; the coin side exchanges every whole cent of coins.
        page.findViewById<View>(R.id.ejg).performClick()
        assertEquals(WithdrawActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        page.findViewById<View>(R.id.h8eo8).performClick()
        waitFor { user.cents == 62 && user.coins == 0 }
        waitFor { AdTestSupport.advance(100); shown<NewTaskExchangeDialog>() != null }
        shown<NewTaskExchangeDialog>()!!.dismiss()

        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        tap(list, "去逛逛")
        val shop = shadowOf(page).nextStartedActivity
        assertEquals(ContainerActivity::class.java.name, shop.component?.className)
        assertEquals(MobDYShopFragment::class.java.name, shop.getStringExtra(ContainerActivity.EXTRA_CLASS_NAME))

        tap(list, "去设置")
        waitFor { shown<NovelPreferencesSettingDialog>() != null }
    }

    private fun started(page: Activity): List<Intent> = generateSequence { shadowOf(page).nextStartedActivity }.toList()

    @Test
    fun signedOutWelfareTabListsTheTasksAndATaskAsksToSignIn() {
        UserManager.logout()
        val page = home(HomeActivity.TAB_WELFARE)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 3 }
        started(page)
        tap(list, "读文章")
        assertTrue(started(page).any { it.component?.className == WXEntryActivity::class.java.name })
    }

    @Test
    @Config(shadows = [WebEngine::class])
    fun articleAndBrowseTasksOpenTheirPagesFromTheList() {
        user.signDates += AdTestSupport.server.state.today()
        val page = home(HomeActivity.TAB_WELFARE)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 3 }
        started(page)
        tap(list, "读文章")
        assertTrue(started(page).any { it.component?.className == WQReadTaskActivity::class.java.name })
        tap(list, "看资讯")
        assertTrue(started(page).any { it.component?.className == XHReadTaskActivity::class.java.name })
        tap(list, "去浏览")
        var browse: Intent? = null
        waitFor { browse = started(page).firstOrNull { it.component?.className == BrowseProfitableActivity::class.java.name }; browse != null }
        // The first visit shows the guide over the loaded page; a tap closes it.
        val articles = Robolectric.buildActivity(BrowseProfitableActivity::class.java, browse).setup().also { pages += it }.get()
        waitFor { AdTestSupport.advance(100); articles.findViewById<View>(R.id.guide_root)?.isShown == true }
        articles.findViewById<View>(R.id.guide_root).performClick()
        assertFalse(articles.findViewById<View>(R.id.guide_root).isShown)
    }

    @Test
    fun continuousLoginRewardPaysTheDayOfTheStreak() {
        user.signDates += AdTestSupport.server.state.today()
        val now = AdTestSupport.server.state.now()
        user.claims["new_user_red_pack"] = mutableListOf(now)
        user.claims["login_reward"] = mutableListOf(now.minusDays(2), now.minusDays(1))
        val page = home(HomeActivity.TAB_WELFARE)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 3 }
        // The third day in a row pays three shares.
        tap(list, "立即领取")
        waitFor { user.coins == 1350 }
        waitFor { AdTestSupport.advance(100); shown<HomeContinuousLoginRewardDialog>() != null }
    }

    @Test
    fun loginRewardClaimedInItsOwnDialogKeepsOneGapBetweenTheDays() {
        user.signDates += AdTestSupport.server.state.today()
        user.claims["new_user_red_pack"] = mutableListOf(AdTestSupport.server.state.now())
        val page = home(HomeActivity.TAB_WELFARE)
        // As the login-reward link opens it: nothing claimed yet, so its button claims.
        NavHelper.navigate(page, TaskCenterItem().apply { action = "new_user_login_reward"; rewardAction = "login_reward"; desc = "连续登录礼"; status = 1 })
        waitFor { AdTestSupport.advance(100); shown<HomeContinuousLoginRewardDialog>() != null }
        val dialog = shown<HomeContinuousLoginRewardDialog>()!!
        dialog.findViewById<TextView>(R.id.dj).performClick()
        waitFor { dialog.findViewById<TextView>(R.id.dj).text.toString() == "明日再来" }
        assertEquals(1250, user.coins)
        assertEquals(1, dialog.findViewById<RecyclerView>(R.id.d8g).itemDecorationCount)
    }

    @Test
    fun adTaskCardPaysOnceItsAdPageWasBrowsedForTheTrialTime() {
        user.signDates += AdTestSupport.server.state.today()
        // An earlier test's welfare page may have ended while its card's ad was loading (the helper is process-wide).
        com.torbebex.reader.adapter.task.TaskRewardHelperCSJ.requesting = false
        com.torbebex.reader.adapter.task.TaskRewardHelperMarge.setRequesting(false)
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        val page = home(HomeActivity.TAB_WELFARE)
        fun centre(fragments: List<androidx.fragment.app.Fragment>): TaskCenterFragment? = fragments.firstNotNullOfOrNull {
            it as? TaskCenterFragment ?: centre(it.childFragmentManager.fragments) }
        // The ad layer follows pages through the callbacks it registers at start, once per process: this test's application gets them too.
        val callbacks = Class.forName("com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks").getField("INSTANCE").get(null)
            as android.app.Application.ActivityLifecycleCallbacks
        RuntimeEnvironment.getApplication().run { unregisterActivityLifecycleCallbacks(callbacks); registerActivityLifecycleCallbacks(callbacks) }
        // Either card may come first, as their reward configs answer: the CSJ card (浏览15秒) and the merged card (浏览15秒 and
        // the ad's app). Each 去完成 clicks its ad, whose landing page covers the home for the trial time.
        waitFor { AdTestSupport.advance(100); centre(page.supportFragmentManager.fragments)?.getSurpriseTasks()?.map { it.action }?.containsAll(listOf("csj_cpa_task", "ylh_bd_cpa_task")) == true }
        val cards = generateSequence(find(page.findViewById(R.id.recycler_view), "浏览15秒").parent) { it.parent }.first { it is RecyclerView } as ViewGroup
        val actions = cards.children.mapNotNull { it.findViewById<TextView>(R.id.action) }.filter { it.text.toString() == "去完成" }.toList()
        assertEquals(2, actions.size)
        for (action in actions) {
            action.performClick()
            assertEquals(AdPlaceholderActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
            val coins = user.coins
            pages.last().pause()
            AdTestSupport.advance(16_000)
            pages.last().resume()
            waitFor { user.coins == coins + 200 }
        }
    }

    @Test
    fun aDailyTaskCountdownRefreshesTheTaskWhenItEnds() {
        user.signDates += AdTestSupport.server.state.today()
        user.claims["coin_red_rain"] = mutableListOf(AdTestSupport.server.state.now().minusSeconds(3600 - 2))
        val page = home(HomeActivity.TAB_WELFARE)
        fun rain() = HomeViewModel.taskCenter.value?.dailyTask?.firstOrNull { it.action == "to_task_coin_red_rain" }
        waitFor { rain()?.status == 0 }
        find(page.findViewById(R.id.recycler_view), "抢红包")
        Thread.sleep(2000)
        AdTestSupport.advance(3000)
        waitFor { rain()?.status == 1 }
    }

    @Test
    fun flippingTheUnitsCardShowsTheServersDigitAndOffersTheNextCard() {
        user.signDates += AdTestSupport.server.state.today()
        val page = home(HomeActivity.TAB_WELFARE)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 3 }
        val cards = scrollTo(list) { (it as? TaskFlipCardHolder)?.binding?.llCards }
        AdTestSupport.advance(500)
        // The units card is the rightmost; a higher card first only asks for the order.
        cards.getChildAt(0).performClick()
        assertEquals(emptyMap<Int, Int>(), user.flippedCards)
        cards.getChildAt(cards.childCount - 1).performClick()
        waitFor { user.flippedCards.keys == setOf(1) }
        waitFor { AdTestSupport.advance(100); shown<FlipCardNextDialog>() != null }
        // Giving up asks over the next-card dialog, then claims the digits flipped so far.
        val digit = user.flippedCards.getValue(1)
        shown<FlipCardNextDialog>()!!.findViewById<View>(R.id.tv_flip_give_up).performClick()
        waitFor { AdTestSupport.advance(100); shown<FlipCardGiveUpDialog>() != null }
        shown<FlipCardGiveUpDialog>()!!.findViewById<View>(R.id.tv_give_up).performClick()
        waitFor { user.coins == 1200 + digit && shown<FlipCardNextDialog>() == null }
    }

    @Test
    fun readingTimeIsReportedToTheServerEachInterval() {
        LocalDataRepository.insertBook(Book().apply { bookId = "1001"; catalogId = "1001"; name = "青石镇的灯" })
        val shelf = AdTestSupport.activity()
        ReaderActivity.startActivity(shelf, LocalDataRepository.queryBook("1001")!!)
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(shelf).nextStartedActivity).setup().also { pages += it }
        // One report per interval (15 s from the server) of one-second ticks while the page is read.
        waitFor(30) { (user.readSeconds[AdTestSupport.server.state.today()] ?: 0) >= 15 }
        reader.get().finish()
    }

    @Test
    fun drinkWaterTaskPaysTheCupOfTheHour() {
        user.signDates += AdTestSupport.server.state.today()
        AdTestSupport.server.state.clock = { LocalDate.now().atTime(10, 0) }
        val page = home(HomeActivity.TAB_WELFARE)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 3 }
        tap(list, "去喝水")
        waitFor { shown<CloneTaskDrinkWaterDialog>() != null }
        val cups = shown<CloneTaskDrinkWaterDialog>()!!
        cups.findViewById<View>(R.id.button_view).performClick()
        // 10:00 is the second cup's hour.
        waitFor { user.coins == 1240 }
        assertEquals(1, user.claims["drink_water"]?.size)
    }

    @Test
    fun readWithdrawStepPaysAfterItsVideoAndShowsTheDoubleReward() {
        user.signDates += AdTestSupport.server.state.today()
        user.readSeconds[AdTestSupport.server.state.today()] = 600
        val page = home(HomeActivity.TAB_WELFARE)
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 3 }
        // The ten-minute step is ready: its plan card claims it.
        (find(list, "领取").parent as View).performClick()
        watchAd(page)
        waitFor { user.coins == 1230 }
        waitFor { shown<ReadWithdrawDoubleRewardDialog>() != null }
    }

    @Test
    fun douyinShopPaysTheBrowseTaskAfterItsMinute() {
        // The user has already spent most of the minute in the mall.
        CommonParamsUtil.getInstance().setRewardTimePercent(0.99f)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_CLASS_NAME, MobDYShopFragment::class.java.name)
        val shop = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().also { pages += it }
        val browse = shop.get().findViewById<TextView>(R.id.task2_progress)
        waitFor { browse.text.toString() == "0/1" }
        // The rest of the minute passes: the server records the browse and the task becomes claimable.
        waitFor { AdTestSupport.advance(100); browse.text.toString() == "可领取" }
        assertEquals(1, user.claims["dy_shop_record"]?.size)
        shop.get().findViewById<View>(R.id.task2_layout).performClick()
        waitFor { user.coins == 1400 }
        waitFor { shown<DouYinRewardCommonDialog>() != null }
    }

    @Test
    fun douyinShopEnterTaskIsClaimedOnceAndItsFinishedRowAsksNoMore() {
        val calls = java.util.concurrent.CopyOnWriteArrayList<String>()
        AdTestSupport.server.log = { calls += it }
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
                .putExtra(ContainerActivity.EXTRA_CLASS_NAME, MobDYShopFragment::class.java.name)
            val shop = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().also { pages += it }
            val enter = shop.get().findViewById<View>(R.id.task1_layout)
            waitFor { shop.get().findViewById<TextView>(R.id.task2_progress).text.toString() == "0/1" }
            enter.performClick()
            waitFor { user.coins == 1250 }
            // The reload shows the task finished: its row's tap asks the server for nothing.
            val title = shop.get().findViewById<TextView>(R.id.task1_title)
            waitFor { title.currentTextColor == android.graphics.Color.parseColor("#E13B4E") }
            enter.performClick()
            Thread.sleep(1000)
            assertEquals(1, calls.count { it.startsWith("POST /api/commonReward") })
        } finally {
            AdTestSupport.server.log = {}
        }
    }

    /** Watches the reward video that the page opened (its loading page first) to the end and closes it. */
    private fun watchAd(page: Activity) {
        var started: Intent? = null
        waitFor { started = shadowOf(page).nextStartedActivity?.takeIf { it.component?.className == AdPlaceholderActivity::class.java.name }; started != null }
        val ad = Robolectric.buildActivity(AdPlaceholderActivity::class.java, started).setup()
        AdTestSupport.advance(AdPlaceholderActivity.PLAY_SECONDS * 1000L + 100)
        ad.get().findViewById<View>(android.R.id.closeButton).performClick()
        ad.pause().stop().destroy()
    }

    @Test
    fun rewardVideoTaskPaysAndItsRewardDialogOffersAnotherVideo() {
        user.signDates += AdTestSupport.server.state.today()
        val page = home(HomeActivity.TAB_WELFARE)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 3 }
        // The page's ad positions come from the media config, which the splash screen loads.
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        tap(list, "去观看")
        watchAd(page)
        waitFor { user.coins == 1500 }
        waitFor { shown<CommonRewardDialog>() != null }
        val dialog = shown<CommonRewardDialog>()!!
        val more = dialog.findViewById<TextView>(R.id.gq23)
        assertEquals("300", dialog.findViewById<TextView>(R.id.lujy).text.toString())
        assertEquals("看视频再领", more.text.toString())
        more.performClick()
        watchAd(page)
        waitFor { user.coins == 1800 }
        waitFor { AdTestSupport.advance(100); dialog.findViewById<TextView>(R.id.lujy).text.toString() == "600" }
    }

    @Test
    fun headerVideoBubblePaysAfterItsVideo() {
        user.signDates += AdTestSupport.server.state.today()
        val page = home(HomeActivity.TAB_WELFARE)
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        waitFor { page.findViewById<View>(R.id.ttl3)?.isShown == true }
        page.findViewById<View>(R.id.ttl3).performClick()
        watchAd(page)
        waitFor { user.coins == 1500 }
    }

    @Test
    fun headerRedPacketBubbleOpensThePacketsWhoseCoinsTheHeaderThenShows() {
        user.signDates += AdTestSupport.server.state.today()
        // Three 看视频 claims leave the bubble; two of the day's three packets are opened already.
        val now = AdTestSupport.server.state.now()
        user.claims["reward_video"] = MutableList(3) { now }
        user.claims["red_packet"] = MutableList(2) { now }
        val page = home(HomeActivity.TAB_WELFARE)
        waitFor { page.findViewById<TextView>(R.id.gft)?.text.toString() == "1200" }
        // The bubble reads as the server serves it, and a tap opens the red-packet page and nothing else.
        val bubble = page.findViewById<TextView>(R.id.ga7l)
        assertEquals(HomeViewModel.taskCenter.value!!.bubbleTaskList!!.first { it.id == "2" }.title, bubble.text.toString())
        started(page)
        bubble.performClick()
        val opened = started(page)
        assertEquals(listOf(SimpleMobRoi12Activity::class.java.name), opened.map { it.component?.className })
        val packets = Robolectric.buildActivity(SimpleMobRoi12Activity::class.java, opened[0]).setup().also { pages += it }.get()
        val grid = packets.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { grid.findViewHolderForAdapterPosition(2) != null }
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        watchAd(packets)
        waitFor { user.coins == 1500 }
        // The paid packet has the welfare tab load its header again, without the bubble once the last packet is opened.
        waitFor { AdTestSupport.advance(100); page.findViewById<TextView>(R.id.gft).text.toString() == "1500" }
        assertEquals(View.GONE, bubble.visibility)
    }

    /** The partner app is on the phone. */
    private fun partnerInstalled(): ComponentName {
        val partner = ComponentName(TaskCenterRoutes.PARTNER_PACKAGE, "${TaskCenterRoutes.PARTNER_PACKAGE}.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(partner)
            addIntentFilterForActivity(partner, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        return partner
    }

    @Test
    fun appTaskListOpensAfterARewardAndItsTrialLaunchesThePartnerAppAndReadsDoneOncePaid() {
        user.signDates += AdTestSupport.server.state.today()
        val partner = partnerInstalled()
        val page = home(HomeActivity.TAB_WELFARE)
        waitFor { page.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount > 3 }
        // As a reward dialog asks when it closes.
        HomeActivity.requestTaskDialog()
        waitFor { AdTestSupport.advance(100); shown<MaterialTasksDialog>() != null }
        val trial = texts(shown<MaterialTasksDialog>()!!.window!!.decorView).first { it.text.toString() == "去试玩" }
        trial.performClick()
        assertEquals(partner, shadowOf(page).nextStartedActivity.component)
        // Played past the task's 15 s: the paid trial's row reads done.
        pages.last().pause()
        Thread.sleep(16_000)
        pages.last().resume()
        waitFor { user.coins == 1500 && trial.text.toString() == "已完成" }
    }

    @Test
    fun trialTaskPaysOnceThePartnerAppWasPlayedLongEnough() {
        user.signDates += AdTestSupport.server.state.today()
        val partner = partnerInstalled()
        val page = home(HomeActivity.TAB_WELFARE)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 3 }
        tap(list, "去试玩")
        assertEquals(partner, shadowOf(page).nextStartedActivity.component)
        // The user plays the partner app for longer than the task's 15 s, then comes back.
        pages.last().pause()
        Thread.sleep(16_000)
        pages.last().resume()
        waitFor { user.coins == 1500 }
        waitFor { shown<CommonRewardDialog>() != null }
    }

    @Test
    fun installTaskDownloadsTheAppOpensItsInstallerAndPaysOnceItIsInstalled() {
        user.signDates += AdTestSupport.server.state.today()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // FileDownloader binds its download service on the first download; Robolectric hands over the service's binder.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create()
        val bind = Intent(app, FileDownloadService.SeparateProcessService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.get().onBind(bind))
        val page = home(HomeActivity.TAB_WELFARE)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 3 }
        tap(list, "去安装")
        waitFor { shown<MaterialInstallDialog>() != null }
        shown<MaterialInstallDialog>()!!.findViewById<View>(R.id.action).performClick()
        // The downloader hands its progress to the main thread in batches a few milliseconds apart.
        waitFor(30) { AdTestSupport.advance(100); shadowOf(page).nextStartedActivity?.type == "application/vnd.android.package-archive" }
        val notices = shadowOf(page.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        assertEquals("下载应用:合作游戏", notices.last().extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString())
        // The system installer adds the package.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + TaskCenterRoutes.PARTNER_PACKAGE)))
        waitFor { user.coins == 1700 }
        // Its reward dialog follows the install dialog.
        shown<MaterialInstallDialog>()!!.dismiss()
        waitFor { shown<CommonRewardDialog>() != null }
        FileDownloader.getImpl().unBindService()
        service.destroy()
    }

    @Test
    fun dramaRewardWindowStaysOnTheDramaTab() {
        user.signDates += AdTestSupport.server.state.today()
        val page = home(HomeActivity.TAB_DRAMA)
        fun window() = page.getContainer()!!.children.any { it is FloatDramaFloatView }
        assertTrue(window())
        page.findViewById<View>(R.id.mdbb).performClick()
        assertFalse(window())
        // Back on the shelf tab from another page.
        pages.last().pause().resume()
        assertFalse(window())
    }

    @Test
    fun usedTimeReachesTheServerEachInterval() {
        // The server's media config sets how many seconds of use go into one report.
        mediaConfig.set(null, ModuleMediaConfig().apply { reportUsedDurationInterval = 2 })
        pages += Robolectric.buildActivity(Activity::class.java).setup()
        DurationReportManager.initialize()
        waitFor { (user.usedSeconds[AdTestSupport.server.state.today()] ?: 0) >= 2 }
    }

    private inline fun <reified T> shown() = ShadowDialog.getShownDialogs().firstOrNull { it is T && it.isShowing } as T?

    @Test
    fun signDialogOpensOnceADayAndPaysTheSignReward() {
        val page = home(HomeActivity.TAB_BOOKSTORE)
        waitFor { shown<UserSignDialog>() != null }
        val dialog = shown<UserSignDialog>()!!
        dialog.findViewById<TextView>(R.id.sign2_btn).performClick()
        waitFor { user.coins == 1300 && !dialog.isShowing }
        assertTrue(AdTestSupport.server.state.today() in user.signDates)

        // The same day the home opens again without it.
        user.signDates.clear()
        ShadowDialog.reset()
        home(HomeActivity.TAB_BOOKSTORE)
        AdTestSupport.advance(2000)
        assertTrue(shown<UserSignDialog>() == null)
    }

}
