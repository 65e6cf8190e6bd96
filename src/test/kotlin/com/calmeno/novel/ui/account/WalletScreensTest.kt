package com.calmeno.novel.ui.account

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calmeno.novel.dialog.SmallWithdrawDialog
import com.calmeno.novel.ui.account.dialog.OpenRatingDialog
import com.calmeno.novel.ui.activity.VipCenterActivity
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.model.SmallWithdrawConfig
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.widget.dialog.LoadingDialog
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import com.torbebex.reader.helper.NewUserGuideHelper
import net.ralterio.kit.model.AccountViewModel
import net.ralterio.kit.utils.user.third.WechatApi
import net.ralterio.kit.utils.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import standin.User
import standin.Withdrawal

/** The withdraw page and the VIP centre as a signed-in user meets them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class WalletScreensTest {
    private lateinit var user: User

    @Before
    fun signIn() {
        val state = AdTestSupport.server.state
        val uid = "9" + System.nanoTime().toString().takeLast(8)
        user = User(uid, "screen-$uid")
        synchronized(state) { state.users[uid] = user }
        SPUtils.uid.value = uid
        UserManager.saveUser(com.torbebex.basic.bean.User().apply { this.uid = uid })
    }

    @After
    fun signOut() = UserManager.logout()

    /** Opens the withdraw page and withdraws the amount of [row]. */
    private fun withdraw(row: Int, look: (View) -> Unit = {}): ActivityController<WithdrawActivity> {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(WithdrawActivity::class.java, Intent(app, WithdrawActivity::class.java)).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.withdraw_list)
        waitFor { list.adapter?.itemCount == 5 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1000)
        look(list.getChildAt(row))
        list.getChildAt(row).performClick()
        screen.findViewById<View>(R.id.withdraw_btn).performClick()
        return controller
    }

    /** Opens the withdraw page, withdraws the amount of [row] and answers the server's ID check. */
    private fun withdrawAfterTheIdCheck(row: Int, name: String, idNumber: String, look: (View) -> Unit = {}): ActivityController<WithdrawActivity> {
        val controller = withdraw(row, look)
        // The server asks for the real name first.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.v9m8) != null }
        val check: Dialog = ShadowDialog.getLatestDialog()
        check.findViewById<EditText>(R.id.jfmz).setText(name)
        check.findViewById<EditText>(R.id.znaj).setText(idNumber)
        check.findViewById<EditText>(R.id.fxjw).setText("1234")
        check.findViewById<View>(R.id.v9m8).performClick()
        return controller
    }

    @Test
    fun withdrawPageTakesTheChosenAmountAfterTheIdCheck() {
        user.cents = 150
        user.readSeconds[AdTestSupport.server.state.today()] = 600
        // Not the user's first withdrawal: no rating popup takes the success dialog's place.
        user.withdrawals += Withdrawal(30, "2020-01-01 09:00:00", "已到账")
        val controller = withdrawAfterTheIdCheck(1, "张三", "110101199003071233")
        val screen = controller.get()
        waitFor { user.cents == 50 }
        waitFor { screen.supportFragmentManager.findFragmentByTag("WithdrawSuccessDialogFragment") != null }
        val success = screen.supportFragmentManager.findFragmentByTag("WithdrawSuccessDialogFragment")!!.requireView()
        assertEquals("1.00元", success.findViewById<TextView>(R.id.success_money).text.toString())
        // Its observers of the shared task-centre data leave with it.
        controller.pause().stop().destroy()
    }

    @Test
    fun backLeavesTheSubmittingBoxUp() {
        user.cents = 150
        user.readSeconds[AdTestSupport.server.state.today()] = 600
        val controller = withdraw(1)
        // While the withdrawal is submitted, its loading box does not close on back.
        val box = ShadowDialog.getLatestDialog()
        assertTrue(box is LoadingDialog)
        box.onBackPressed()
        assertTrue(box.isShowing)
        waitFor { !box.isShowing }
        controller.pause().stop().destroy()
    }

    @Test
    fun newUserGuidePointsItsHandAtTheWithdrawButton() {
        NewUserGuideHelper.setShowNewUserGuide(true)
        NewUserGuideHelper.setWithdrawGuideStep(1)
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(WithdrawActivity::class.java, Intent(app, WithdrawActivity::class.java)).setup()
        val screen = controller.get()
        // The page sits lower in its window, as below a status bar.
        screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = 60 }
        fun windowTop(id: Int) = IntArray(2).also(screen.findViewById<View>(id)::getLocationInWindow)[1]
        val guide = screen.findViewById<View>(R.id.new_user_withdraw_guide)
        // Measured as the guide is first laid out (it closes itself after 5 s).
        var handTop = -1
        var buttonTop = -1
        screen.window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            if (guide.isShown && handTop < 0) { handTop = windowTop(R.id.new_user_withdraw_guide_hand); buttonTop = windowTop(R.id.withdraw_btn) }
        }
        waitFor { AdTestSupport.advance(10); handTop >= 0 }
        // The hand stands on the button (its top 22dp into it, floating up to 8dp).
        val density = screen.resources.displayMetrics.density
        assertEquals(buttonTop + 18 * density, handTop.toFloat(), 5 * density)
        controller.pause().stop().destroy()
    }

    @Test
    fun newUsersAmountIsWithdrawnWithoutBalanceAndAsksForARating() {
        user.cents = 10
        // The new user's amount, which 0.10 does not cover, tagged 新人专享: withdrawing asks the server, which asks for the real name.
        val controller = withdrawAfterTheIdCheck(0, "李四", "11010519491231002X") { row ->
            assertEquals("新人专享", row.findViewById<TextView>(R.id.withdraw_label).text.toString())
        }
        waitFor { user.withdrawals.size == 1 }
        assertEquals(10, user.cents)
        // The first withdrawal brings the rating popup in place of the success dialog.
        waitFor { ShadowDialog.getLatestDialog() is OpenRatingDialog }
        assertEquals("五星好评送500金币", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.score_text).text.toString())
        controller.pause().stop().destroy()
    }

    @Test
    fun vipCentreShowsTheServersPlansAndAnUnpaidOrderKeepsVipOff() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(VipCenterActivity::class.java, Intent(app, VipCenterActivity::class.java)).setup().get()
        val goods = screen.findViewById<android.view.ViewGroup>(R.id.goods_container)
        waitFor { goods.childCount == 3 }
        assertEquals("请确认协议并支付 ¥15", screen.findViewById<TextView>(R.id.pay_btn).text.toString())
        screen.findViewById<View>(R.id.agreement_layout).performClick()
        screen.findViewById<View>(R.id.wechat_check_cl).performClick()
        // The WeChat API is kept per process: let it reach this test's application.
        WechatApi::class.java.getDeclaredField("wxApi").apply { isAccessible = true }.set(null, null)
        screen.findViewById<View>(R.id.pay_btn).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("net.ralterio.kit.ui.activity.WXPayEntryActivity", shadowOf(app).nextStartedActivity.component?.className)
        var done = false
        AccountViewModel().fetchUserInfo { done = true }
        waitFor { done }
        assertFalse(AccountViewModel.isVip())
    }

    @Test
    fun smallWithdrawDialogComesBackWhenItsPageIsRecreated() {
        val controller = Robolectric.buildActivity(WithdrawActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WithdrawActivity::class.java)).setup()
        SmallWithdrawDialog.create(SmallWithdrawConfig().apply { mini_money = "0.30" }).show(controller.get().supportFragmentManager, "small")
        shadowOf(Looper.getMainLooper()).idle()
        // As after a rotation: the system brings the dialog back through its no-argument constructor.
        controller.recreate()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("small") is SmallWithdrawDialog)
        controller.pause().stop().destroy()
    }
}
