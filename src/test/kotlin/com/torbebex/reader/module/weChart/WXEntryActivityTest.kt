package com.torbebex.reader.module.weChart

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.util.sp.SPUtils
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import net.ralterio.kit.utils.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class WXEntryActivityTest {
    @Test
    fun weChatLoginNeedsTheAgreementSignsInAndLogoutClearsIt() {
        AdTestSupport.server
        UserManager.logout()
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(WXEntryActivity::class.java, Intent(app, WXEntryActivity::class.java)).setup()
        val activity = screen.get()
        activity.findViewById<View>(R.id.login).performClick()
        // Not agreed yet: the privacy prompt asks, and cancelling sends nothing to WeChat.
        val prompt: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.findViewById<View>(R.id.cancel).performClick()
        assertNull(shadowOf(app).nextStartedActivity)

        activity.findViewById<View>(R.id.message).performClick()
        activity.findViewById<View>(R.id.login).performClick()
        val answer = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, answer.component?.className)
        screen.newIntent(answer)
        waitFor { activity.isFinishing }
        assertTrue(UserManager.isLoggedIn())
        val uid = UserManager.getCurrentUser()!!.uid
        assertEquals(uid, SPUtils.getUidEntity().value)
        assertTrue(AdTestSupport.server.state.users.containsKey(uid))

        UserManager.logout()
        assertFalse(UserManager.isLoggedIn())
    }
}
