package com.calmeno.novel.ui.home.mine

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calmeno.novel.ui.account.AccountDetailActivity
import com.media.vortex.AdTestSupport
import com.mitabex.basic.config.AppConfigHelper
import com.media.vortex.AdTestSupport.waitFor
import com.talrovan.reader.R
import com.talrovan.reader.activity.SettingActivity
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.User
import com.torbebex.reader.module.home.child.drama.DramaHistoryFragment
import com.torbebex.reader.module.teen.TeenModeActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Mine tab: signed out it offers the sign-in; once signed in it shows the user's coins, cash and VIP card from the server, and its entries open their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class MineFragmentTest {
    private val config = AppConfigHelper.appConfig

    @After
    fun signOut() {
        UserManager.logout()
        AppConfigHelper::class.java.getDeclaredField("current").apply { isAccessible = true }.set(AppConfigHelper, config)
    }

    @Test
    fun showsTheUserOnceSignedInAndOpensItsEntries() {
        UserManager.logout()
        val uid = "8" + System.nanoTime().toString().takeLast(8)
        val user = standin.User(uid, "mine-$uid").apply { coins = 1200; cents = 50 }
        synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users[uid] = user }
        // the server's app config shows the drama tab, and with it Mine's watch history entry
        var configured = false
        AppConfigHelper.refreshAppConfig { configured = true }
        waitFor { configured }

        val page = Robolectric.buildActivity(ContainerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_CLASS_NAME, MineFragment::class.java.name)).setup()
        val mine = page.get()
        assertEquals("未登录", mine.findViewById<TextView>(R.id.nickname_text).text.toString())
        mine.findViewById<View>(R.id.user_info_layout).performClick()
        assertEquals(WXEntryActivity::class.java.name, shadowOf(mine).nextStartedActivity.component?.className)
        // Signed in on that screen (as it keeps the user), the tab shows the user when it is in front again.
        UserManager.handleLoginUser(User().apply { this.uid = uid })
        page.pause().resume()
        val score = mine.findViewById<TextView>(R.id.score_text)
        waitFor { score.text.toString() == "1200" }
        assertEquals("0.50", mine.findViewById<TextView>(R.id.money_text).text.toString())
        assertEquals(user.nickname, mine.findViewById<TextView>(R.id.nickname_text).text.toString())
        assertEquals("立即开通", mine.findViewById<TextView>(R.id.vip_button).text.toString())

        fun opens(id: Int) = mine.findViewById<View>(id).performClick().let { Thread.sleep(600); shadowOf(mine).nextStartedActivity.component?.className }
        assertEquals(SettingActivity::class.java.name, opens(R.id.setting_layout))
        assertEquals(TeenModeActivity::class.java.name, opens(R.id.teen_mode))
        assertEquals(AccountDetailActivity::class.java.name, opens(R.id.score_text))
        // The drama watch history has its own labelled entry beside the reading history.
        val watched = mine.findViewById<ViewGroup>(R.id.collect_layout)
        assertEquals("观看历史" to View.VISIBLE, (watched.getChildAt(0) as TextView).text.toString() to watched.visibility)
        watched.performClick()
        assertEquals(DramaHistoryFragment::class.java.name, shadowOf(mine).nextStartedActivity.getStringExtra(ContainerActivity.EXTRA_CLASS_NAME))
        page.pause().stop().destroy()
    }
}
