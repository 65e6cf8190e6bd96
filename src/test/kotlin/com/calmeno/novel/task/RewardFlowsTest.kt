package com.calmeno.novel.task

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ad.standin.AdPlaceholderActivity
import com.blankj.utilcode.util.Utils
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.dialog.SwitchTabWithdrawUpDialog
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.model.YouthMediaConfig
import com.calmeno.novel.task.dialog.DinnerTaskDialog
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.media.vortex.AdTestSupport
import com.mitabex.basic.model.TaskCenter
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.media.vortex.AdTestSupport.waitFor
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.User
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.dialog.NewTaskQuickenWithdrawDialog
import com.torbebex.reader.viewModel.HomeViewModel
import kotlinx.coroutines.runBlocking
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Reward flows of the task centre and the drama reward circle against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class RewardFlowsTest {
    private lateinit var user: standin.User
    private val pages = mutableListOf<ActivityController<*>>()
    private val mediaConfig = ModuleMediaConfigHelper::class.java.getDeclaredField("config").apply { isAccessible = true }
    private val savedMediaConfig = mediaConfig.get(ModuleMediaConfigHelper)
    private val savedTaskCenter = HomeViewModel.taskCenter.value

    @Before
    fun signIn() {
        AdTestSupport.ready()
        Utils.init(RuntimeEnvironment.getApplication())
        val uid = "5" + System.nanoTime().toString().takeLast(8)
        user = standin.User(uid, "reward-$uid").apply { coins = 1200; cents = 10; signDates += AdTestSupport.server.state.today() }
        synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users[uid] = user }
        UserManager.saveUser(User().apply { this.uid = uid })
    }

    @After
    fun signOut() {
        pages.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        UserManager.logout()
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(ActivityLifecycleHelper.getInstance())
        AdTestSupport.server.state.clock = { LocalDateTime.now() }
        CommonParamsUtil.rewardParams().setTimePercent(0f)
        mediaConfig.set(ModuleMediaConfigHelper, savedMediaConfig)
        @Suppress("UNCHECKED_CAST")
        (HomeViewModel::class.java.getDeclaredField("mutableTaskCenter").apply { isAccessible = true }.get(null) as MutableLiveData<TaskCenter?>).value = savedTaskCenter
    }

    /** The task centre as the drama reward circle opens it: on its own page with a close button. */
    private fun taskCentre(): RecyclerView {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_CLASS_NAME, TaskCenterFragment::class.java.name).putExtra("show_close_view", true)
        val page = Robolectric.buildActivity(ContainerActivity::class.java, intent).also { pages += it }.setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { AdTestSupport.advance(50); list.adapter!!.itemCount > 3 }
        return list
    }

    private fun texts(view: View): List<TextView> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull(view as? TextView)

    /** Scrolls the task list to the row showing [label] and taps it. */
    private fun tap(list: RecyclerView, label: String) {
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            AdTestSupport.advance(50)
            val view = list.findViewHolderForAdapterPosition(i)?.itemView?.let(::texts)?.firstOrNull { it.text.toString() == label }
            if (view != null) return view.performClick().let { }
        }
        throw AssertionError("no row $label")
    }

    private inline fun <reified T> shown() = ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?

    /** Plays the reward video that [from] opened to its end and closes it. */
    private fun watchAd(from: Activity) {
        waitFor { shadowOf(from).peekNextStartedActivity()?.component?.className == AdPlaceholderActivity::class.java.name }
        val ad = Robolectric.buildActivity(AdPlaceholderActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        AdTestSupport.advance(AdPlaceholderActivity.PLAY_SECONDS * 1000L + 100)
        ad.get().findViewById<View>(android.R.id.closeButton).performClick()
        ad.pause().stop().destroy()
    }

    @Test
    fun newUserRedPacketIsPaidOnceAndItsAmountShown() {
        val list = taskCentre()
        tap(list, "立即领取")
        waitFor { user.cents == 40 }
        waitFor { AdTestSupport.advance(50); ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.amount_text) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("0.30", dialog.findViewById<TextView>(R.id.amount_text).text.toString())
        // The dialog closes on its own and the list no longer offers the packet.
        AdTestSupport.advance(2100)
        waitFor { !dialog.isShowing && HomeViewModel.taskCenter.value?.dailyTask?.none { it.action == "new_user_register_reward" } == true }
    }

    @Test
    fun threeMealSubsidyPaysTheMealOfTheHourAndAMissedOneAfterAVideo() {
        AdTestSupport.server.state.clock = { LocalDate.now().atTime(12, 0) }
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        val list = taskCentre()
        tap(list, "去领取")
        // Lunch is paid as the dialog opens; breakfast was missed and can be made up by a video.
        waitFor { AdTestSupport.advance(50); shown<DinnerTaskDialog>() != null }
        val dialog = shown<DinnerTaskDialog>()!!
        assertEquals(1400, user.coins)
        assertEquals("+200", dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals("可补领", dialog.findViewById<TextView>(R.id.dinner_task_bottom_text1).text.toString())
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        watchAd(list.context as Activity)
        waitFor { user.coins == 1500 }
        waitFor { AdTestSupport.advance(50); shown<CommonRewardDialog>() != null }
    }

    @Test
    fun dramaCircleOffersTheQuickWithdrawVideoOnTheThirdRoundWhileCashIsShort() {
        repeat(2) { user.claims.getOrPut("drama_circle") { ArrayList() } += AdTestSupport.server.state.now() }
        // The drama page shows the reward circle and starts it when an episode plays; the round is almost full.
        CommonParamsUtil.rewardParams().setTimePercent(0.98f)
        // The app registers the activity stack that the offer opens on (ZnApplication).
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleHelper.getInstance())
        val page = Robolectric.buildActivity(FragmentActivity::class.java).also { pages += it }.setup().get()
        FloatWindowManager.refreshFloatWindow()
        FloatWindowManager.onMediaPlay()
        waitFor { AdTestSupport.advance(100); shown<NewTaskQuickenWithdrawDialog>() != null }
        assertEquals(1230, user.coins)
        val offer = shown<NewTaskQuickenWithdrawDialog>()!!
        assertEquals("0.20", offer.findViewById<TextView>(R.id.need_red_text).text.toString())
        offer.findViewById<View>(R.id.button).performClick()
        watchAd(page)
        waitFor { user.coins == 1380 }
        waitFor { AdTestSupport.advance(50); shown<CommonRewardDialog>() != null }
    }

    @Test
    fun withdrawUpVideoPaysTheCashAsTheDialogClaimsIt() {
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).also { pages += it }.setup().get()
        // The dialog as the tab switch opens it, with the server's withdraw-up config.
        val config = TaskCenterItem().apply {
            money = "0.10"; rewardAction = "video_draw"
            youthMediaConfig = YouthMediaConfig().apply { mediaSceneId = "video_draw"; mixedPositionId = "1002" }
        }
        val dialog = SwitchTabWithdrawUpDialog(page, config).apply { show() }
        dialog.findViewById<View>(R.id.q9r6).performClick()
        watchAd(page)
        waitFor { user.cents == 20 }
    }

    /**
     * The improve trial of a GroMore reward ad: a click on the ad opens its app in the store; once the app is
     * installed, 去体验 opens it, and coming back after the trial time pays the extra reward.
     */
    @Test
    fun improveTrialPaysOnceTheAdvertisedAppIsInstalledAndUsed() {
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        // an ad that earlier tests left cached (another network's) would be shown without a new bid
        listOf(com.media.vortex.basic.dispatcher.manager.MediaCacheManager::class.java to "mediaCache\$delegate",
            com.torbebex.reader.manager.ReaderPreloadManager::class.java to "cacheMap\$delegate").forEach { (type, field) ->
            ((type.getDeclaredField(field).apply { isAccessible = true }.get(null) as Lazy<*>).value as MutableMap<*, *>).clear()
        }
        // the ad layer follows the pages from the process's first Application on: this test's Application gets it too
        val lifecycle = Class.forName("com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks").getField("INSTANCE").get(null) as android.app.Application.ActivityLifecycleCallbacks
        RuntimeEnvironment.getApplication().apply { unregisterActivityLifecycleCallbacks(lifecycle); registerActivityLifecycleCallbacks(lifecycle) }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).also { pages += it }.setup().get()
        com.torbebex.reader.common.loader.ReaderMediaLoaderHelper(false).showMedia(page, "task_video", "1002", showLoading = false)
        waitFor { shadowOf(page).peekNextStartedActivity()?.component?.className == AdPlaceholderActivity::class.java.name }
        val ad = Robolectric.buildActivity(AdPlaceholderActivity::class.java, shadowOf(page).nextStartedActivity).also { pages += it }.setup()
        fun action(label: String) = texts(ad.get().window.decorView).firstOrNull { it.text.toString() == label }
        waitFor { AdTestSupport.advance(100); action("去安装") != null }
        (ad.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).performClick()
        val store = shadowOf(page).nextStartedActivity
        assertEquals("market", store.data?.scheme)
        // The store installs the app, with a launcher page.
        val pkg = store.data!!.getQueryParameter("id")!!
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.installPackage(android.content.pm.PackageInfo().apply { packageName = pkg; applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg } })
        val main = android.content.ComponentName(pkg, "$pkg.Main")
        packages.addActivityIfNotPresent(main)
        packages.addIntentFilterForActivity(main, android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        waitFor { AdTestSupport.advance(500); action("去体验") != null }
        action("去体验")!!.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertEquals(pkg, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.packageName)
        // the user stays in the app past the trial time (the trial counts the wall clock), then comes back to the ad
        ad.pause().stop()
        Thread.sleep(16_000)
        AdTestSupport.advance(16_000)
        ad.restart().resume()
        waitFor { AdTestSupport.advance(100); user.coins > 1200 }
        packages.removePackage(pkg)
    }
}
