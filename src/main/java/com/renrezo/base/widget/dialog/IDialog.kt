package com.renrezo.base.widget.dialog

import android.app.Activity

/** A dialog that DialogManager shows in turn with the other dialogs of its activity. */
interface IDialog {
    /** Whether it may be shown now; a dialog already on screen is not. */
    fun isValid(): Boolean = true

    /** Waits while another dialog of its activity is on screen; otherwise it shows at once. */
    fun isQueueable(): Boolean = true

    /** Goes to the head of the waiting line. */
    fun isHighPriority(): Boolean = false

    /** While it is on screen, even dialogs that do not queue wait for it. */
    fun isExclusive(): Boolean = false

    fun hostActivity(): Activity

    /** Puts the dialog on screen, without asking DialogManager. */
    fun showNow()

    fun addOnDialogDismissListener(listener: OnDialogDismissListener)
}
