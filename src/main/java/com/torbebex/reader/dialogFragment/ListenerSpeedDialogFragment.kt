/*
 * Presents a listening-speed picker as a dialog fragment with six preset rates, from 0.75 to 2.0.
 * Each tap goes through applySpeed. It writes the rate into ListenerManager, reports it through
 * speedCallback, then re-reads the manager to move the check mark and selected text colour. The
 * same highlight pass runs once when the view is created, so the dialog opens showing the current
 * rate.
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
import com.talrovan.reader.databinding.DialogListenerSpeedBinding

class ListenerSpeedDialogFragment : BaseDialogFragment() {
    /**
     * Assigned in onCreateView. Every access goes through ?., so a call made before inflation
     * silently does nothing.
     */
    private var speedBinding: DialogListenerSpeedBinding? = null

    // 回调：("Speed", 新倍速) 或 ("Close", null)
    var speedCallback: ((String, Double?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog and its view are built, for the ListenerDialog
        // theme to take effect.
        setStyle(STYLE_NORMAL, R.style.ListenerDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        speedBinding = DialogListenerSpeedBinding.inflate(inflater, container, false)
        return speedBinding?.root
    }

    override fun onResume() {
        refreshState()
        super.onResume()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        speedBinding?.iconView?.setOnClickListener(::onCloseClick)

        // The view ids do not follow rate order: speedText6 carries 0.75, while speedText1 to
        // speedText5 carry 1.0 up to 2.0 in steps of 0.25.
        speedBinding?.speedText6?.setOnClickListener(::onSpeed075Click)
        speedBinding?.speedText1?.setOnClickListener(::onSpeed100Click)
        speedBinding?.speedText2?.setOnClickListener(::onSpeed125Click)
        speedBinding?.speedText3?.setOnClickListener(::onSpeed150Click)
        speedBinding?.speedText4?.setOnClickListener(::onSpeed175Click)
        speedBinding?.speedText5?.setOnClickListener(::onSpeed200Click)

        updateSpeedHighlight()
    }

    /**
     * Compares the manager's rate to each preset by exact Double equality, so a rate such as 1.1
     * leaves every row unchecked and in the normal colour. A matching row gets ic_checked in the
     * right-hand drawable slot and the selected colour. Every other row is reset to no drawable
     * and the normal colour, which also clears the previous selection.
     */
    private fun updateSpeedHighlight() {
        val speed = ListenerManager.getSpeedRate()

        speedBinding?.speedText6?.setCompoundDrawables(
            null, null,
            if (speed == 0.75) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        speedBinding?.speedText6?.setTextColor(if (speed == 0.75) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())

        speedBinding?.speedText1?.setCompoundDrawables(
            null, null,
            if (speed == 1.0) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        speedBinding?.speedText1?.setTextColor(if (speed == 1.0) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())

        speedBinding?.speedText2?.setCompoundDrawables(
            null, null,
            if (speed == 1.25) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        speedBinding?.speedText2?.setTextColor(if (speed == 1.25) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())

        speedBinding?.speedText3?.setCompoundDrawables(
            null, null,
            if (speed == 1.5) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        speedBinding?.speedText3?.setTextColor(if (speed == 1.5) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())
        speedBinding?.speedText4?.setCompoundDrawables(
            null, null,
            if (speed == 1.75) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        speedBinding?.speedText4?.setTextColor(if (speed == 1.75) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())

        speedBinding?.speedText5?.setCompoundDrawables(
            null, null,
            if (speed == 2.0) BasicResource.getDrawable(R.drawable.ic_checked) else null,
            null
        )
        speedBinding?.speedText5?.setTextColor(if (speed == 2.0) BasicResource.getSelectedTextColor() else BasicResource.getNormalTextColor())
    }

    /**
     * Does not dismiss the dialog; it only sends ("Close", null), so closing depends on whoever
     * set the callback.
     */
    private fun onCloseClick(v: View) {
        speedCallback?.invoke("Close", null)
    }

    private fun onSpeed075Click(v: View) {
        applySpeed(0.75)
    }

    private fun onSpeed100Click(v: View) {
        applySpeed(1.0)
    }

    private fun onSpeed125Click(v: View) {
        applySpeed(1.25)
    }

    private fun onSpeed150Click(v: View) {
        applySpeed(1.5)
    }

    private fun onSpeed175Click(v: View) {
        applySpeed(1.75)
    }

    private fun onSpeed200Click(v: View) {
        applySpeed(2.0)
    }

    /**
     * The manager is updated before the callback fires, so a listener reading getSpeedRate already
     * sees the new rate. The highlight is then redrawn from the manager's value, not from the
     * argument. Example: tapping speedText3 passes 1.5, and the callback gets ("Speed", 1.5).
     * speedText3 is then the only checked row if the manager reports 1.5.
     */
    private fun applySpeed(speed: Double) {
        ListenerManager.applySpeedRate(speed)

        speedCallback?.invoke("Speed", speed)
        updateSpeedHighlight()
    }
}
