/*
 * Shows the current time as hours and minutes, refreshing it right after attach and then every 30
 * seconds while attached.
 */
package com.torbebex.reader.widget.reader

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torbebex.basic.extensions.cancelOnMain
import com.torbebex.basic.extensions.postOnMainDelayed
import java.util.Calendar

class ReaderTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var attached: Boolean = false
    /**
     * One instance is reused for every refresh rather than created each time.
     */
    private var calendar: Calendar = Calendar.getInstance()

    // Refreshes the clock and schedules the next refresh
    private val updateTask: Runnable = Runnable {
        updateTime()
        scheduleNextUpdate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        attached = true
        refreshAndSchedule()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        cancelOnMain(updateTask)
    }

    private fun refreshAndSchedule() {
        updateTime()
        scheduleNextUpdate()
    }

    private fun updateTime() {
        calendar.timeInMillis = System.currentTimeMillis()
        text = DateFormat.format("k:mm", calendar)
    }

    private fun scheduleNextUpdate() {
        // Stops the self-rescheduling chain once the view is detached, even if one run was already
        // queued.
        if (!attached) return
        // With a 30-second interval, the shown minute can lag the clock by up to about 30 seconds.
        postOnMainDelayed(30 * 1000L, updateTask)
    }
}
