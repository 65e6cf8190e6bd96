/*
 * Presents a sleep-timer picker as a dialog fragment with two special entries and four minute
 * presets. Each option goes through applyTiming. It passes its integer to
 * ListenerManager.setSleepTimer, then reads getSleepIntervalMinutes back to redraw the check mark
 * and text colour. The same highlight pass runs when the view is created. In this fragment,
 * timingCallback is only invoked with "Close"; choosing a timer does not notify it.
 */
package com.torbebex.reader.dialogFragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbebex.basic.BasicResource
import com.torbebex.reader.base.BaseDialogFragment
import com.torbebex.reader.manager.listener.ListenerManager
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogListenerTimingBinding

/**
 * 听书-定时停止
 */
class ListenerTimingDialogFragment : BaseDialogFragment() {
    private var timingBinding: DialogListenerTimingBinding? = null

    /**
     * If null, tapping the close icon does nothing, since the fragment does not dismiss itself.
     */
    var timingCallback: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog and its view are built, so the ListenerDialog theme
        // applies.
        setStyle(STYLE_NORMAL, R.style.ListenerDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        timingBinding = DialogListenerTimingBinding.inflateWithParent(inflater, container, false)
        return timingBinding?.root
    }

    override fun onResume() {
        refreshState()
        super.onResume()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        timingBinding?.iconView?.setOnClickListener(::onCloseClick)

        // timerSpecial and timerOff map to the sentinel values -2 and -1. The four timerNN items
        // pass their minute count unchanged.
        timingBinding?.timerSpecial?.setOnClickListener(::onTimerSpecialClick)
        timingBinding?.timerOff?.setOnClickListener(::onTimerOffClick)

        timingBinding?.timer10?.setOnClickListener(::onTimer10Click)
        timingBinding?.timer30?.setOnClickListener(::onTimer30Click)
        timingBinding?.timer60?.setOnClickListener(::onTimer60Click)
        timingBinding?.timer90?.setOnClickListener(::onTimer90Click)

        updateTimingHighlight()
    }

    private fun onCloseClick(v: View) {
        timingCallback?.invoke("Close")
    }

    /**
     * Matches the manager's stored interval against each item's value by Int equality. A value
     * outside -2, -1, 10, 30, 60 and 90, for example 45, leaves every row unchecked and in the
     * normal colour. Each pass rewrites all six rows, so the previously selected row loses its
     * check.
     */
    private fun updateTimingHighlight() {
        val value = ListenerManager.getSleepIntervalMinutes()

        timingBinding?.timerSpecial?.setCompoundDrawables(
            null,
            null,
            if (value == -2) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        timingBinding?.timerSpecial?.setTextColor(if (value == -2) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())

        timingBinding?.timerOff?.setCompoundDrawables(
            null,
            null,
            if (value == -1) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        timingBinding?.timerOff?.setTextColor(if (value == -1) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())

        timingBinding?.timer10?.setCompoundDrawables(
            null,
            null,
            if (value == 10) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        timingBinding?.timer10?.setTextColor(if (value == 10) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())

        timingBinding?.timer30?.setCompoundDrawables(
            null,
            null,
            if (value == 30) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        timingBinding?.timer30?.setTextColor(if (value == 30) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())

        timingBinding?.timer60?.setCompoundDrawables(
            null,
            null,
            if (value == 60) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        timingBinding?.timer60?.setTextColor(if (value == 60) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())

        timingBinding?.timer90?.setCompoundDrawables(
            null,
            null,
            if (value == 90) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        timingBinding?.timer90?.setTextColor(if (value == 90) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())
    }

    private fun onTimerSpecialClick(v: View) {
        applyTiming(-2)
    }

    private fun onTimerOffClick(v: View) {
        applyTiming(-1)
    }

    private fun onTimer10Click(v: View) {
        applyTiming(10)
    }

    private fun onTimer30Click(v: View) {
        applyTiming(30)
    }

    private fun onTimer60Click(v: View) {
        applyTiming(60)
    }

    private fun onTimer90Click(v: View) {
        applyTiming(90)
    }

    /**
     * Redraws from what the manager reports after setSleepTimer, not from minutes. Example:
     * tapping timer30 marks timer30 only if getSleepIntervalMinutes then returns 30. No callback
     * fires here, so the caller learns of the choice only through ListenerManager.
     */
    private fun applyTiming(minutes: Int) {
        ListenerManager.setSleepTimer(minutes)
        updateTimingHighlight()
    }
}
