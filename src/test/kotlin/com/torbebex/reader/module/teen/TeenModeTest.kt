package com.torbebex.reader.module.teen

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.module.splash.SplashMediaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Teen mode: a four-digit password turns it on, its book list comes from the server, only that password turns it off, and while it is on the launch lands in its list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class TeenModeTest {
    @After
    fun turnOff() {
        CommonParamsUtil.modeStore.save(0)
        CommonParamsUtil.passwordStore.save("")
    }

    private fun enter(activity: Activity, digits: String) {
        listOf(R.id.password_first, R.id.password_second, R.id.password_third, R.id.password_fourth).forEachIndexed { i, id ->
            activity.findViewById<EditText>(id).setText(digits.getOrNull(i)?.toString().orEmpty())
        }
        Thread.sleep(600)
        activity.findViewById<View>(R.id.confirm).performClick()
    }

    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun thePasswordTurnsTeenModeOnAndOnlyItTurnsItOff() {
        AdTestSupport.server
        val intro = Robolectric.buildActivity(TeenModeActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.confirm).performClick()
        assertEquals(TeenModePasswordActivity::class.java.name, started(intro))

        val set = Robolectric.buildActivity(TeenModePasswordActivity::class.java).setup().get()
        enter(set, "12")
        assertEquals(0, CommonParamsUtil.modeStore.load())
        enter(set, "1234")
        assertEquals(1, CommonParamsUtil.modeStore.load())
        assertEquals(TeenModeListActivity::class.java.name, started(set))

        val list = Robolectric.buildActivity(TeenModeListActivity::class.java).setup().get()
        val books = list.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (books.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, books.adapter!!.itemCount)
        list.findViewById<View>(R.id.exit).performClick()
        assertEquals(TeenModePasswordActivity::class.java.name, started(list))

        val exit = Robolectric.buildActivity(TeenModePasswordActivity::class.java).setup().get()
        enter(exit, "4321")
        assertEquals(1, CommonParamsUtil.modeStore.load())
        enter(exit, "1234")
        assertEquals(0, CommonParamsUtil.modeStore.load())
        assertTrue(exit.isFinishing)
    }

    @Test
    fun theLaunchLandsInTheTeenListWhileItIsOn() {
        AdTestSupport.server
        CommonParamsUtil.modeStore.save(1)
        val splash = Robolectric.buildActivity(SplashMediaActivity::class.java).setup().get()
        waitFor { AdTestSupport.advance(500); splash.isFinishing }
        assertEquals(TeenModeListActivity::class.java.name, started(splash))
    }
}
