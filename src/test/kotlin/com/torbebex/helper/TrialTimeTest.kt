package com.torbebex.helper

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import net.ralterio.kit.app.base.ReadApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** App-trial tasks: leaving the app for a trial and coming back too soon pays nothing and says why. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReadApplication::class)
class TrialTimeTest {
    @Test
    fun aTrialShorterThanRequiredPaysNothing() {
        val page = Robolectric.buildActivity(Activity::class.java).setup()
        var paid = false
        val trial = BaseTrialParams()
        BaseTrialHelper.putTrialParams("trial", trial)
        trial.startTrial(15) { paid = true }
        page.pause().stop()
        Thread.sleep(1100)
        page.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(paid)
        val text = (ShadowToast.getLatestToast().view as TextView).text
        assertEquals("试玩时长不足，无法获得奖励", text.toString())
        BaseTrialHelper.removeTrialParams("trial")
    }
}
