package com.torbebex.reader.viewModel

import com.calmeno.novel.ui.home.taskCenter.TaskCenterViewModel
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.bean.ExchangeResult
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.sp.SPUtils
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.basic.BasicApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.User

/** The task centre's rules as the app meets them through its view models and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class TaskRewardRulesTest {
    private lateinit var user: User

    @Before
    fun signIn() {
        val state = AdTestSupport.server.state
        val uid = "7" + System.nanoTime().toString().takeLast(8)
        user = User(uid, "task-$uid")
        synchronized(state) { state.users[uid] = user }
        SPUtils.uid.value = uid
    }

    private fun <T> await(request: ((T?) -> Unit) -> Unit): T? {
        var done = false
        var value: T? = null
        request { value = it; done = true }
        waitFor { done }
        return value
    }

    @Test
    fun signInPaysOnceADay() {
        val home = HomeViewModel()
        val first = await<CommonReward> { home.requestSignReward("sign_reward", null, it) }
        assertEquals("100", first?.score)
        assertNull(await<CommonReward> { home.requestSignReward("sign_reward", null, it) })
        assertEquals(1, await { home.requestSignConfigData(it) }?.signed)
    }

    @Test
    fun readingTimeUnlocksTheReadTaskWhichPaysOnce() {
        val home = HomeViewModel()
        val report = ReadReportViewModel()
        fun readTask(): TaskCenterItem {
            val old = HomeViewModel.taskCenter.value
            home.refreshHomeData()
            waitFor { HomeViewModel.taskCenter.value.let { it != null && it !== old } }
            return HomeViewModel.taskCenter.value!!.dailyTask.first { it.action == "read_chapter" }
        }
        assertEquals(0, readTask().status)
        repeat(20) { assertEquals(false, await { report.reportBookReaderTime("1001", "read", it) } == null) }
        val task = readTask()
        assertEquals(1, task.status)
        assertEquals("read_time_5", task.rewardAction)
        val centre = TaskCenterViewModel()
        assertEquals("100", await<CommonReward> { centre.requestCommonReward(task, null, it) }?.score)
        assertNull(await<CommonReward> { centre.requestCommonReward(task, null, it) })
        assertEquals(listOf(2, 0), readTask().subTask.map { it.status })
    }

    @Test
    fun coinsExchangeInWholeCents() {
        user.coins = 250
        val centre = TaskCenterViewModel()
        val result = await<ExchangeResult> { centre.requestCoinExchange(it) }
        assertEquals("0.02", result?.money)
        assertEquals(50, user.coins)
        assertNull(await<ExchangeResult> { centre.requestCoinExchange(it) })
    }

    @Test
    fun reportedEventsReachTheServer() {
        ReportManager.reportEventCollect("csjTask", "{\"action\":\"complete\"}")
        waitFor { user.claims["event:csjTask"]?.size == 1 }
    }
}
