/*
 * A BaseDialog that puts nothing on screen. It only keeps a showing flag and a single dismiss
 * listener.
 */
package net.ralterio.kit.mob.ui.dialog

import android.app.Activity

import com.renrezo.base.widget.dialog.BaseDialog
import com.renrezo.base.widget.dialog.OnDialogDismissListener

class ModulePlaceholderDialog(context: Activity) : BaseDialog(context) {
    private val host = context
    private var showing = false
    private var dismissListener: OnDialogDismissListener? = null

    override fun hostActivity(): Activity {
        return host
    }

    override fun dismiss() {
        // Dismissing notifies the listener and then drops it, so a second dismiss notifies no one.
        showing = false
        dismissListener?.onDialogDismiss(this)
        dismissListener = null
    }

    override fun isShowing(): Boolean {
        return showing
    }

    override fun addOnDialogDismissListener(listener: OnDialogDismissListener) {
        // Each call replaces the previous listener, so only the last one is kept.
        dismissListener = listener
    }
}
