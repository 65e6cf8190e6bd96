package com.renrezo.base.view.ticker

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TickerViewTest {
    @Test
    fun countsToTheNewAmountKeepingItsDecimals() {
        val ticker = TickerView(RuntimeEnvironment.getApplication())
        ticker.setText("1.00")
        val shown = mutableListOf<String>()
        ticker.doAfterTextChanged { shown += it.toString() }
        ticker.animateText("3.50", true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(shown.toString(), shown.size > 2 && shown.all { it.matches(Regex("\\d+\\.\\d{2}")) })
        assertEquals("3.50", shown.last())

        ticker.animateText("很多", true)
        assertEquals("很多", ticker.text.toString())
    }

    @Test
    fun leavingTheWindowAsItCountsShowsTheNewAmount() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ticker = TickerView(activity)
        activity.setContentView(ticker)
        ticker.setText("1.00")
        ticker.animateText("3.50", true)
        (ticker.parent as ViewGroup).removeView(ticker)
        assertEquals("3.50", ticker.text.toString())
    }
}
