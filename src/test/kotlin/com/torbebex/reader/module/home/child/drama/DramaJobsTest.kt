package com.torbebex.reader.module.home.child.drama

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ad.standin.AdPlaceholderActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.blankj.utilcode.util.Utils
import androidx.core.view.children
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.window.impl.getContainer
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.widget.dialog.DialogManager
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.User
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.manager.ReaderPreloadManager
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.home.child.drama.dialog.DramaPlayMoreListDialog
import com.torbebex.reader.module.home.child.drama.dialog.MobDrawFeedDialog
import com.torbebex.reader.module.home.child.drama.dialog.UnlockDialog
import com.torbebex.reader.module.home.child.drama.dialog.UnlockRewardDialog
import com.torbebex.reader.widget.window.FloatDramaFloatView
import kotlinx.coroutines.runBlocking
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.book.CommonContract
import net.ralterio.kit.utils.user.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The short-drama jobs, each from where the app opens it, against the stand-in drama SDK, ad layer and server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class DramaJobsTest {
    private val pages = ArrayList<ActivityController<*>>()
    private lateinit var user: standin.User

    @Before
    fun setUp() {
        AdTestSupport.ready()
        Utils.init(RuntimeEnvironment.getApplication())
        runBlocking { ModuleMediaConfigHelper.requestModuleMediaConfig() }
        DramaInitHelper.init(RuntimeEnvironment.getApplication())
        waitFor { DJXSdk.isStartSuccess() }
        val uid = "9" + System.nanoTime().toString().takeLast(8)
        user = standin.User(uid, "drama-$uid")
        synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users[uid] = user }
        UserManager.saveUser(User().apply { this.uid = uid })
    }

    @After
    fun tearDown() {
        pages.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        UserManager.logout()
        CommonParamsUtil.rewardParams().setTimePercent(0f)
        CommonParamsUtil.setBookshelfGridMode(0)
        CommonParamsUtil.homeExitInterceptWithdrawUpCount().set(0)
        SPUtils.dramaPlaySpeed().value = 1f
        DramaDetailActivity.outerDrama = null
        ReaderPreloadManager::class.java.getDeclaredField("activity").apply { isAccessible = true }.set(null, null)
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).also { pages += it }.setup().get()

    private fun host(fragment: Class<out Fragment>) = open(ContainerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java).putExtra(ContainerActivity.EXTRA_CLASS_NAME, fragment.name))

    /** Opens the page the last one started. */
    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return open(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screen(activity: Activity) = texts(activity.window.decorView)

    /** The stand-in player's state line of the episode on screen. */
    private fun state(activity: Activity) = screen(activity).first { it.startsWith("《") && it.contains("\n") }

    /** Plays the reward ad the page opened to its end and closes it. */
    private fun watchAd(from: Activity) {
        waitFor { shadowOf(from).peekNextStartedActivity()?.component?.className == AdPlaceholderActivity::class.java.name }
        val ad = Robolectric.buildActivity(AdPlaceholderActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        AdTestSupport.advance(AdPlaceholderActivity.PLAY_SECONDS * 1000L + 100)
        ad.get().findViewById<View>(android.R.id.closeButton).performClick()
        ad.pause().stop().destroy()
    }

    private fun episodes(id: Long): List<DJXEpisodeStatus> {
        var result: List<DJXEpisodeStatus>? = null
        DJXSdk.service().getEpisodesStatus(id, 3, object : IDJXService.IDJXCallback<List<DJXEpisodeStatus>> {
            override fun onSuccess(data: List<DJXEpisodeStatus>?, others: DJXOthers?) { result = data }
            override fun onError(error: DJXError) = Unit
        })
        waitFor { result != null }
        return result!!
    }

    private fun drama(id: Long): DJXDrama {
        var result: DJXDrama? = null
        DJXSdk.service().requestDrama(listOf(id), object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) { result = data!!.first() }
            override fun onError(error: DJXError) = Unit
        })
        waitFor { result != null }
        return result!!
    }

    @Test
    fun dramaTabPlaysTheFeedWithItsOverlayAndEveryFewDramasADrawFeedThatPausesIt() {
        val home = host(DramaMainFragment::class.java)
        ReaderPreloadManager.activity = home
        waitFor { screen(home).any { it.startsWith("观看完整短剧") } }
        assertTrue(state(home).endsWith("播放中 0s/20s"))
        val pager = home.findViewById<ViewGroup>(R.id.drama_container).getChildAt(0) as ViewPager2
        // the draw-feed ad comes at the third drama of the feed (the default start index), not before
        for (page in 1..2) {
            assertEquals(0, DialogManager.showingCount())
            pager.currentItem = page
            AdTestSupport.advance(500)
        }
        waitFor { DialogManager.showingDialogs().any { it is MobDrawFeedDialog } }
        waitFor { state(home).endsWith("已暂停") }
        (DialogManager.showingDialogs().single() as MobDrawFeedDialog).dismiss()
        waitFor { state(home).contains("播放中") }

        home.findViewById<View>(R.id.to_detail_layout).performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        pages.first().pause()
        val detail = next(home)
        assertTrue(detail is DramaDetailActivity)
        // A dialog on the detail page, then back to the feed, which plays on.
        detail.findViewById<View>(R.id.episode_list_view).performClick()
        DialogManager.showingDialogs().forEach { (it as android.app.Dialog).dismiss() }
        pages.removeAt(1).pause().stop().destroy()
        pages.first().resume()
        waitFor { state(home).contains("播放中") }
    }

    @Test
    fun detailPageShowsTheEpisodeKeepsItsSpeedMarksLockedEpisodesAndWritesHistory() {
        openDramaDetail(drama(7002), RuntimeEnvironment.getApplication())
        val detail = next(AdTestSupport.activity()) as DramaDetailActivity
        assertEquals("《长安旧梦》· 第1集", detail.findViewById<TextView>(R.id.title_text).text.toString())
        waitFor { state(detail).contains("播放中") }

        detail.findViewById<View>(R.id.speed_layout).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.tv_speed_1_5).performClick()
        assertEquals("1.5x", detail.findViewById<TextView>(R.id.speed_text).text.toString())
        assertEquals(1.5f, SPUtils.dramaPlaySpeed().value)

        detail.findViewById<View>(R.id.episode_list_view).performClick()
        val list = DialogManager.showingDialogs().single() as DramaPlayMoreListDialog
        val grid = list.binding.recyclerview
        waitFor { (grid.adapter?.itemCount ?: 0) == 12 }
        grid.measure(0, 0); grid.layout(0, 0, 1080, 4000)
        fun locked(position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.locked).visibility == View.VISIBLE
        assertEquals(listOf(false, false, false, true), (0..3).map { locked(it) })
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { detail.findViewById<TextView>(R.id.title_text).text.toString() == "《长安旧梦》· 第2集" }

        pages.last().pause()
        waitFor { LocalDataRepository.loadHistory("7002")?.sequence == 2 }
        assertEquals("drama", LocalDataRepository.loadHistory("7002")!!.browseType)

        val again = next(AdTestSupport.activity().also { openDramaDetail(drama(7002), it) })
        assertEquals("1.5x", again.findViewById<TextView>(R.id.speed_text).text.toString())
    }

    @Test
    fun aLockedEpisodeUnlocksTheConfiguredCountAfterTheRewardAd() {
        openDramaDetail(drama(7001).apply { index = 6 }, RuntimeEnvironment.getApplication())
        val detail = next(AdTestSupport.activity())
        waitFor { DialogManager.showingDialogs().any { it is UnlockDialog } }
        assertTrue(state(detail).endsWith("本集未解锁"))
        val unlock = DialogManager.showingDialogs().single() as UnlockDialog
        assertEquals("+50金币", unlock.binding.titleText.text.toString())
        // the coin stands beside the count, which stays drawn
        val action = unlock.binding.actionText
        assertEquals(action.paint.measureText("解锁3集") + BasicResource.dp2px(24.67), action.layout.getLineWidth(0), 0.5f)
        unlock.binding.roundContainer.performClick()
        watchAd(detail)
        waitFor { DialogManager.showingDialogs().any { it is UnlockRewardDialog } }
        val reward = DialogManager.showingDialogs().single() as UnlockRewardDialog
        assertEquals("已解锁3集", reward.binding.actionText.text.toString())
        assertEquals(50, user.coins)
        reward.binding.roundContainer.performClick()
        waitFor { state(detail).contains("播放中") }
        // episodes 6 to 8 open; 4, 5 and 9 still locked
        assertEquals(listOf(true, true, false, false, false, true), episodes(7001).drop(3).take(6).map { it.isLocked })
    }

    @Test
    fun theEpisodeListFollowsTheDramaThatPlaysOnAfterTheLastEpisode() {
        openDramaDetail(drama(7003).apply { index = 8 }, RuntimeEnvironment.getApplication())
        val detail = next(AdTestSupport.activity())
        waitFor { DialogManager.showingDialogs().any { it is UnlockDialog } }
        (DialogManager.showingDialogs().single() as UnlockDialog).binding.roundContainer.performClick()
        watchAd(detail)
        waitFor { DialogManager.showingDialogs().any { it is UnlockRewardDialog } }
        (DialogManager.showingDialogs().single() as UnlockRewardDialog).binding.roundContainer.performClick()
        waitFor { state(detail).contains("播放中") }
        fun episodeCount(): Int {
            detail.findViewById<View>(R.id.episode_list_view).performClick()
            val list = DialogManager.showingDialogs().single() as DramaPlayMoreListDialog
            waitFor { (list.binding.recyclerview.adapter?.itemCount ?: 0) > 0 }
            return list.binding.recyclerview.adapter!!.itemCount.also { list.dismiss() }
        }
        assertEquals(8, episodeCount())
        // the last episode ends and 《雨夜来电》 (9 episodes) plays on
        waitFor { AdTestSupport.advance(500); detail.findViewById<TextView>(R.id.title_text).text.startsWith("《雨夜来电》") }
        assertEquals(9, episodeCount())
    }

    @Test
    fun dramaTheatreAsksForItsCategoriesOnResumeWhenTheSdkStartedAfterItsView() {
        val started = DJXSdk::class.java.getDeclaredField("started").apply { isAccessible = true }
        started.set(null, false)
        val theatre = host(DramaTheaterFragment::class.java)
        AdTestSupport.advance(100)
        started.set(null, true)
        pages.last().pause().resume()
        waitFor { listOf("精选", "都市", "古装").all { it in screen(theatre) } }
    }

    @Test
    fun bookstoreDramaChannelShowsItsCategoriesAndAGridWhoseRewardCardPays() {
        val store = host(DramaHomeFragment::class.java)
        waitFor { listOf("都市", "古装", "甜宠", "悬疑").all { it in screen(store) } }
        val grid = store.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (grid.adapter?.itemCount ?: 0) >= 5 }
        grid.measure(0, 0); grid.layout(0, 0, 1080, 6000)
        // the first category's dramas of the channel's style, then the rest, a reward card at the fourth cell
        assertEquals(listOf("归来的少主", "外卖骑手的逆袭", "合租的日子"), (0..2).map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString() })
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        watchAd(store)
        waitFor { ShadowDialog.getLatestDialog() is CommonRewardDialog }
        assertEquals(100, user.coins)
    }

    @Test
    fun favouritesAndWatchHistoryListTheUsersDramasAndOpenThem() {
        // favoured from the drama search page
        val search = open(DramaSearchActivity::class.java)
        search.findViewById<EditText>(R.id.et_search_result).setText("隔壁")
        search.findViewById<View>(R.id.btn_search).performClick()
        val results = search.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (results.adapter?.itemCount ?: 0) > 0 }
        results.measure(0, 0); results.layout(0, 0, 1080, 1920)
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.favor_button).performClick()
        openDramaDetail(drama(7004), RuntimeEnvironment.getApplication())
        next(AdTestSupport.activity())

        val shelf = host(DramaFavorFragment::class.java)
        val favourites = shelf.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { "你好，隔壁先生" in screen(shelf) }
        favourites.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DramaDetailActivity::class.java.name, shadowOf(shelf).nextStartedActivity.component?.className)
        assertEquals(7003L, DramaDetailActivity.outerDrama?.id)
        // the shelf's 列表样式 turns them into a list when the tab shows again
        CommonContract.saveDisplayMode(1)
        pages.last().pause().resume()
        favourites.measure(0, 0); favourites.layout(0, 0, 1080, 1920)
        assertTrue(favourites.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cover_image) != null)

        val mine = host(DramaHistoryFragment::class.java)
        waitFor { "雨夜来电" in screen(mine) }
    }

    @Test
    fun dramaRewardWindowFillsWhileAnEpisodePlaysAndTheServerPaysTheRound() {
        // the round carries over from the last drama page, almost full
        CommonParamsUtil.rewardParams().setTimePercent(0.98f)
        openDramaDetail(drama(7005), RuntimeEnvironment.getApplication())
        val detail = next(AdTestSupport.activity())
        val window = detail.getContainer()!!.children.single { it is FloatDramaFloatView }
        assertEquals("换现金", window.findViewById<TextView>(R.id.tv_action).text.toString())
        waitFor { AdTestSupport.advance(100); user.coins == 30 }
        assertTrue(state(detail).contains("播放中"))
    }

    @Test
    fun dramaTabGetsItsRewardWindowBackWhenTheBottomBarReturnsToIt() {
        user.signDates += AdTestSupport.server.state.today()
        // the bottom bar's withdraw offer (once a day) would pause the feed
        CommonParamsUtil.homeExitInterceptWithdrawUpCount().set(1)
        // the home's ad preloader thread would outlive the test: the feed loads its ads itself
        val preloader = ReaderPreloadManager::class.java.getDeclaredField("started").apply { isAccessible = true }
        val preloading = preloader.getBoolean(null)
        preloader.setBoolean(null, true)
        try {
            val home = open(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("navPosition", HomeActivity.TAB_DRAMA))
            fun window() = home.getContainer()!!.children.singleOrNull { it is FloatDramaFloatView }
            waitFor { window() != null }
            home.findViewById<View>(R.id.mdbb).performClick()
            waitFor { window() == null }
            CommonParamsUtil.rewardParams().setTimePercent(0.98f)
            home.findViewById<View>(R.id.M3).performClick()
            waitFor { window() != null }
            waitFor { AdTestSupport.advance(100); user.coins == 30 }
        } finally {
            preloader.setBoolean(null, preloading)
        }
    }
}
