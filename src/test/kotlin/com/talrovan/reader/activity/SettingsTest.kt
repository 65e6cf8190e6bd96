package com.talrovan.reader.activity

import android.view.View
import android.widget.TextView
import com.calmeno.novel.ui.fragment.AboutUsFragment
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.util.sp.SPUtils
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.User
import com.torbebex.reader.module.home.HomeActivity
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.ui.widget.SwitchButton
import net.ralterio.kit.utils.user.UserManager
import com.blankj.utilcode.util.Utils
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Settings: the cache size and its clearing through the confirm dialog, switches kept, the About row, logout and closing the account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class SettingsTest {
    /** The utilities' application is one per process on a device; here each test has its own. */
    @Before
    fun useThisTestsApplication() = Utils.init(RuntimeEnvironment.getApplication())

    @After
    fun signOut() = UserManager.logout()

    @Test
    fun clearsTheCacheKeepsItsSwitchesAndOpensAbout() {
        val app = RuntimeEnvironment.getApplication()
        File(app.cacheDir, "pages.bin").writeBytes(ByteArray(2048))
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val size = settings.findViewById<TextView>(R.id.F1)
        waitFor { size.text.toString() == "2.0KB" }
        assertEquals(View.GONE, settings.findViewById<View>(R.id.logout_text).visibility)

        settings.findViewById<View>(R.id.yh8).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        waitFor { size.text.toString() == "0B" && !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(app.cacheDir.listFiles().isNullOrEmpty())

        val night = settings.findViewById<SwitchButton>(R.id.kcxi)
        night.isChecked = !night.isChecked
        assertEquals(night.isChecked, SPUtils.getNightModeLiveData().value)
        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(night.isChecked, again.findViewById<SwitchButton>(R.id.kcxi).isChecked)
        night.isChecked = !night.isChecked
        // The WiFi-only switch is read back on reopening; the version row names the manifest's version.
        settings.findViewById<SwitchButton>(R.id.kn8).isChecked = true
        assertTrue(Robolectric.buildActivity(SettingActivity::class.java).setup().get().findViewById<SwitchButton>(R.id.kn8).isChecked)
        settings.findViewById<SwitchButton>(R.id.kn8).isChecked = false
        assertEquals("V1.5.4", settings.findViewById<TextView>(R.id.E1).text.toString())

        again.findViewById<View>(R.id.wn9ki).performClick()
        assertEquals(AboutUsFragment::class.java.name, shadowOf(again).nextStartedActivity.getStringExtra(ContainerActivity.EXTRA_CLASS_NAME))
    }

    @Test
    fun theSignReminderRowFollowsTheConfigForASignedInUser() {
        UserManager.saveUser(User().apply { uid = "7" + System.nanoTime().toString().takeLast(8) })
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.logout_text).visibility)
        // The stand-in's config offers no sign calendar.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.sign_calendar_rl).visibility)
    }

    @Test
    fun closingTheAccountAsksFirstAndLogoutSignsOutToTheBookCity() {
        val app = RuntimeEnvironment.getApplication()
        val uid = "7" + System.nanoTime().toString().takeLast(8)
        synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users[uid] = standin.User(uid, "set-$uid") }
        UserManager.saveUser(User().apply { this.uid = uid })
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        settings.findViewById<View>(R.id.close_account_text).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("您真的要确定注销账号吗？", ask.findViewById<TextView>(R.id.tv_title).text.toString())
        ask.findViewById<TextView>(R.id.tv_desc).text.toString().let { assertTrue(it, !it.contains("<br>") && it.contains("\n2.余额")) }
        ask.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(UserManager.isLoggedIn())

        settings.findViewById<View>(R.id.logout_text).performClick()
        assertFalse(UserManager.isLoggedIn())
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getIntExtra("navPosition", -1))
        assertTrue(settings.isFinishing)
    }
}
