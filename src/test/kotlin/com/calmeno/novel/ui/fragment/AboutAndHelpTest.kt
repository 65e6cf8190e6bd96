package com.calmeno.novel.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calmeno.novel.ui.activity.DebugActivity
import com.calmeno.novel.widget.QAQuestionTextView
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.config.AppConfigHelper
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.ui.activity.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The About page (its rows and the logo taps that open the debug tools) and the help centre's questions from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class AboutAndHelpTest {
    private fun host(fragment: Class<out Fragment>) = Robolectric.buildActivity(ContainerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java).putExtra(ContainerActivity.EXTRA_CLASS_NAME, fragment.name)).setup().get()

    @Test
    fun aboutRowsOpenTheirPagesAndFiveLogoTapsOpenTheDebugTools() {
        val about = host(AboutUsFragment::class.java)
        about.findViewById<View>(R.id.h4).performClick()
        val page = shadowOf(about).nextStartedActivity
        assertEquals(MobWebViewActivity::class.java.name, page.component?.className)
        assertEquals(AppConfigHelper.appConfig.loadPrivacyUrl(), page.getStringExtra(MobWebViewActivity.EXTRA_URL))

        repeat(4) { about.findViewById<View>(R.id.jq6).performClick() }
        assertNull(shadowOf(about).nextStartedActivity)
        about.findViewById<View>(R.id.jq6).performClick()
        assertEquals(DebugActivity::class.java.name, shadowOf(about).nextStartedActivity.component?.className)
    }

    @Test
    fun helpCentreShowsTheServersQuestionsByTopic() {
        AdTestSupport.server
        val help = host(QAHelpCenterFragment::class.java)
        val questions = help.findViewById<LinearLayout>(R.id.question_container)
        waitFor { questions.childCount > 0 }
        assertEquals("金币与提现", (help.findViewById<LinearLayout>(R.id.tab_container).getChildAt(0) as TextView).text.toString())
        val first = questions.getChildAt(0) as QAQuestionTextView
        assertEquals("金币如何兑换现金？", first.findViewById<TextView>(R.id.L0).text.toString())
        assertEquals(2, questions.childCount)
        help.findViewById<View>(R.id.contact_button).performClick()
        assertEquals("${AdTestSupport.server.url}/h5/service", shadowOf(help).nextStartedActivity.getStringExtra(MobWebViewActivity.EXTRA_URL))
    }
}
