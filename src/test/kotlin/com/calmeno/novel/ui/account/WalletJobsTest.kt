package com.calmeno.novel.ui.account

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calmeno.novel.dialog.EarningsExplanationDialog
import com.calmeno.novel.task.fragment.WithdrawHistoryFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.FragmentActivity
import com.calmeno.novel.ui.activity.PayViewModel
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.model.WithdrawResponse
import com.mitabex.basic.util.sp.SPUtils
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import net.ralterio.kit.model.AccountViewModel
import net.ralterio.kit.utils.user.third.WechatApi
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager
import com.mitabex.basic.db.repository.LocalDataRepository
import net.ralterio.kit.ui.activity.WXPayEntryActivity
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
import org.robolectric.annotation.Config
import standin.Income
import standin.User
import standin.Withdrawal

/** The wallet and VIP jobs as the app's own view models and screens run them against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class WalletJobsTest {
    private lateinit var user: User

    @Before
    fun signIn() {
        val state = AdTestSupport.server.state
        val uid = "8" + System.nanoTime().toString().takeLast(8)
        user = User(uid, "wallet-$uid")
        synchronized(state) { state.users[uid] = user }
        SPUtils.uid.value = uid
    }

    private fun accountIsVip(): Boolean {
        var done = false
        AccountViewModel().fetchUserInfo { done = true }
        waitFor { done }
        return AccountViewModel.isVip()
    }

    @Test
    fun vipPlansComeFromTheServerAndUnpaidOrdersLeaveVipOff() {
        val pay = PayViewModel()
        var plans: List<String>? = null
        pay.loadVipCenterConfig({ config -> plans = config.vipCenterItemConfigs.map { it.goods_id } }, { throw it })
        waitFor { plans != null }
        assertEquals(listOf("m1", "q1", "y1"), plans)
        assertEquals(listOf(1, 2), pay.vipCenterConfig!!.vipCenterItemConfigs[0].pay_type)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var aliDone = false
        pay.payWithAliPay(activity, "m1", 0, { aliDone = true }, { throw it })
        waitFor { aliDone }
        // The WeChat API is kept per process: let it reach this test's application.
        WechatApi::class.java.getDeclaredField("wxApi").apply { isAccessible = true }.set(null, null)
        var wxDone = false
        pay.payWithWeChat(activity, "m1", 0, { wxDone = true }, { throw it })
        waitFor { wxDone }
        // WeChat answers the pay entry screen: not paid.
        val answer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup().get()
        assertEquals("支付失败", screen.findViewById<TextView>(R.id.pay_result_text).text.toString())
        assertFalse(accountIsVip())

        // Only the server makes a user VIP.
        user.vipUntil = AdTestSupport.server.state.today().plusDays(30)
        assertTrue(accountIsVip())
    }

    @Test
    fun withdrawNeedsIdVerificationAndTheAmountsConditionsThenPaysOnceADayFromTheBalance() {
        user.cents = 150
        val account = AccountViewModel()
        fun withdraw(money: String): WithdrawResponse {
            var response: WithdrawResponse? = null
            account.fetchWithdraw(money, { response = it }, onError = { throw it })
            waitFor { response != null }
            return response!!
        }
        val first = withdraw("1.00")
        assertFalse(first.success)
        assertEquals("id_card_validator", first.action)

        var verified = false
        account.verifyIdentity("张三", "", "11010519491231002X", { verified = true }, { throw it })
        waitFor { verified }
        // 1.00 asks for ten minutes of reading today (dialog 1): that step under way, the balance met.
        val unread = withdraw("1.00")
        assertEquals(1, unread.errorItems.dialogType)
        assertEquals(listOf(1, 2), unread.errorItems.progress.map { it.status })
        assertEquals("read_chapter", unread.errorItems.button.action)
        // 5.00 asks for signing in today, three days in a row and its balance (dialog 2): the first one under way.
        val unsigned = withdraw("5.00")
        assertEquals(2, unsigned.errorItems.dialogType)
        assertEquals(listOf(1, 0, 0), unsigned.errorItems.progress.map { it.status })
        assertEquals("request_sign", unsigned.errorItems.button.action)
        user.readSeconds[AdTestSupport.server.state.today()] = 600
        val paid = withdraw("1.00")
        assertTrue(paid.success)
        assertEquals(50, user.cents)
        // The user's first withdrawal asks for a rating.
        assertEquals("rating_reward", paid.positiveReviewPopup.reward_action)
        val again = withdraw("0.30")
        assertFalse(again.success)
        assertEquals("今日已提现", again.errorItems.title)
    }

    @Test
    fun accountDetailPagesTheCashIncomeListsTheCoinIncomeAndExplainsEarnings() {
        repeat(25) { user.income += Income("阅读奖励$it", "2026-12-16 10:00:00", 10, true) }
        user.cents = 250
        user.income += Income("签到", "2026-12-16 10:00:00", 100, false)
        user.coins = 100
        val app = RuntimeEnvironment.getApplication()
        // As Mine's cash number opens it: on the cash page.
        val controller = Robolectric.buildActivity(AccountDetailActivity::class.java, Intent(app, AccountDetailActivity::class.java).putExtra("position", 1)).setup()
        val screen = controller.get()
        waitFor { screen.supportFragmentManager.fragments.any { it is CashDetailFragment && it.type == "现金" && it.isResumed } }
        val cash = screen.supportFragmentManager.fragments.first { it is CashDetailFragment && it.type == "现金" }.requireView()
        val list = cash.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter?.itemCount == 20 }
        assertEquals("2.50", cash.findViewById<TextView>(R.id.tv_money).text.toString())
        screen.window.decorView.run { measure(1080 or (1 shl 30), 1920 or (1 shl 30)); layout(0, 0, 1080, 1920) }
        cash.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        waitFor { AdTestSupport.advance(100); list.adapter?.itemCount == 25 }

        // The coin page lists the coin income.
        screen.findViewById<ViewPager2>(R.id.view_pager).currentItem = 0
        waitFor { screen.supportFragmentManager.fragments.any { it is CoinDetailFragment && it.isResumed } }
        val coins = screen.supportFragmentManager.fragments.first { it is CoinDetailFragment }.requireView()
        waitFor { coins.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 1 }
        assertEquals("100", coins.findViewById<TextView>(R.id.score).text.toString())

        screen.findViewById<View>(R.id.iv_explain).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is EarningsExplanationDialog && ShadowDialog.getLatestDialog().isShowing)
        controller.pause().stop().destroy()
    }

    private fun page(fragment: Class<*>): ContainerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_CLASS_NAME, fragment.name)
        return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
    }

    private fun rows(screen: ContainerActivity, count: Int): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter?.itemCount == count }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.money_view).text.toString() }
    }

    @Test
    fun smallCashWalletShowsTotalsAndTheWithdrawRecords() {
        user.cents = 120
        user.withdrawals += Withdrawal(30, "2020-01-01 09:00:00", "审核中")
        user.withdrawals += Withdrawal(100, "2020-01-02 09:00:00", "审核中")
        val screen = page(MiniCashDetailFragment::class.java)
        assertEquals(listOf("-1.00", "-0.30"), rows(screen, 2))
        assertEquals("1.20", screen.findViewById<TextView>(R.id.money).text.toString())
        assertEquals("1.30", screen.findViewById<TextView>(R.id.total_withdraw).text.toString())
    }

    @Test
    fun withdrawHistoryListsRecordsPaidOutAfterReview() {
        user.withdrawals += Withdrawal(30, "2020-01-01 09:00:00", "审核中")
        val screen = page(WithdrawHistoryFragment::class.java)
        rows(screen, 1)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("微信提现 已到账", list.getChildAt(0).findViewById<TextView>(R.id.title_view).text.toString())
    }

    @Test
    fun theSignedInUserIsRestoredAtTheNextStartUntilLogout() {
        val signedIn = com.torbebex.basic.bean.User().apply { uid = user.uid }
        // As the sign-in screen keeps a user: in the session and in the database.
        UserManager.handleLoginUser(signedIn)
        LocalDataRepository.saveUser(signedIn)
        SPUtils.getUidEntity().value = ""
        UserManager.loadUserFromStorage()
        assertTrue(UserManager.isLoggedIn())
        assertEquals(user.uid, SPUtils.getUidEntity().value)

        UserManager.logout()
        assertFalse(UserManager.isLoggedIn())
        UserManager.loadUserFromStorage()
        assertFalse(UserManager.isLoggedIn())
    }
}
