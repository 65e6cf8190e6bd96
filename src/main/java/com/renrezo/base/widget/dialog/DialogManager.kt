package com.renrezo.base.widget.dialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Shows the app's dialogs one at a time per activity. A queueable dialog waits while another dialog
 * of its activity is on screen; when that one is dismissed, the first waiting dialog of the activity
 * shows. High-priority dialogs wait at the head of the line. A dialog that does not queue shows at
 * once unless an exclusive dialog of its activity is on screen. Dialogs of a finished activity are
 * dropped. Main thread only.
 */
object DialogManager {
    private val waiting = ArrayList<IDialog>()
    private val showing = ArrayList<IDialog>()
    private val showListeners = ArrayList<() -> Unit>()
    private val dismissListeners = ArrayList<() -> Unit>()

    /** Shows the dialog now or when its turn comes; after, when given, is a dialog it must follow. */
    fun enqueue(dialog: IDialog, after: IDialog?) {
        if (!dialog.isValid() || dialog in showing || dialog in waiting) return
        val host = dialog.hostActivity()
        val busy = showing.any { it.hostActivity() == host && (dialog.isQueueable() || it.isExclusive()) }
        val follows = after != null && (after in showing || after in waiting)
        when {
            follows -> waiting.add(waiting.indexOf(after) + 1, dialog)
            !busy -> show(dialog)
            dialog.isHighPriority() -> waiting.add(waiting.indexOfFirst { !it.isHighPriority() }.let { if (it < 0) waiting.size else it }, dialog)
            else -> waiting.add(dialog)
        }
    }

    fun showingDialogs(): List<IDialog> = ArrayList(prune())

    fun showingCount(): Int = prune().size

    /** A dialog whose activity was destroyed while it showed is gone even if no dismiss came. */
    private fun prune(): List<IDialog> {
        showing.removeAll { it.hostActivity().isDestroyed }
        return showing
    }

    fun showingDialogCount(): Int = showingCount()

    /** Runs the block each time a dialog shows, until the lifecycle is destroyed. */
    fun addShowListener(lifecycle: Lifecycle, block: () -> Unit) = listen(showListeners, lifecycle, block)

    /** Runs the block each time a shown dialog is dismissed, until the lifecycle is destroyed. */
    fun addDismissListener(lifecycle: Lifecycle, block: () -> Unit) = listen(dismissListeners, lifecycle, block)

    fun observeDialogShow(lifecycle: Lifecycle, block: () -> Unit) = addShowListener(lifecycle, block)

    fun observeDialogDismiss(lifecycle: Lifecycle, block: () -> Unit) = addDismissListener(lifecycle, block)

    private fun listen(listeners: MutableList<() -> Unit>, lifecycle: Lifecycle, block: () -> Unit) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        listeners.add(block)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listeners.remove(block)
            }
        })
    }

    private fun show(dialog: IDialog) {
        showing.add(dialog)
        dialog.addOnDialogDismissListener { onDismissed(it) }
        dialog.showNow()
        ArrayList(showListeners).forEach { it() }
    }

    private fun onDismissed(dialog: IDialog) {
        if (!showing.remove(dialog)) return
        ArrayList(dismissListeners).forEach { it() }
        waiting.removeAll { it.hostActivity().isFinishing || it.hostActivity().isDestroyed }
        while (true) {
            val next = waiting.firstOrNull { candidate -> showing.none { it.hostActivity() == candidate.hostActivity() } } ?: return
            waiting.remove(next)
            show(next)
        }
    }
}
