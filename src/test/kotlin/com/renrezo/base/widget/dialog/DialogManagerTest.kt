package com.renrezo.base.widget.dialog

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DialogManagerTest {

    private class TestDialog(
        private val host: Activity,
        val name: String,
        private val queueable: Boolean = true,
        private val high: Boolean = false,
        private val exclusive: Boolean = false,
        private val shown: MutableList<String>,
    ) : IDialog {
        private val listeners = mutableListOf<OnDialogDismissListener>()
        override fun isQueueable() = queueable
        override fun isHighPriority() = high
        override fun isExclusive() = exclusive
        override fun hostActivity() = host
        override fun showNow() {
            shown += name
        }

        override fun addOnDialogDismissListener(listener: OnDialogDismissListener) {
            listeners += listener
        }

        fun dismiss() = listeners.toList().also { listeners.clear() }.forEach { it.onDialogDismiss(this) }
    }

    @Test
    fun dialogsOfOneActivityShowInTurnWithHighPriorityFirst() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val shown = mutableListOf<String>()
        val before = DialogManager.showingCount()
        val first = TestDialog(activity, "first", shown = shown)
        DialogManager.enqueue(first, null)
        DialogManager.enqueue(TestDialog(activity, "normal", shown = shown), null)
        DialogManager.enqueue(TestDialog(activity, "high", high = true, shown = shown), null)
        DialogManager.enqueue(TestDialog(activity, "direct", queueable = false, shown = shown), null)
        assertEquals(listOf("first", "direct"), shown)
        assertEquals(before + 2, DialogManager.showingCount())

        first.dismiss()
        assertEquals(listOf("first", "direct"), shown)
        DialogManager.showingDialogs().filterIsInstance<TestDialog>().single().dismiss()
        assertEquals(listOf("first", "direct", "high"), shown)
        DialogManager.showingDialogs().filterIsInstance<TestDialog>().single().dismiss()
        assertEquals(listOf("first", "direct", "high", "normal"), shown)
        DialogManager.showingDialogs().filterIsInstance<TestDialog>().single().dismiss()
        assertEquals(before, DialogManager.showingCount())
    }

    @Test
    fun exclusiveDialogHoldsBackEvenDirectDialogsAndFinishedActivitiesAreDropped() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        val shown = mutableListOf<String>()
        val exclusive = TestDialog(controller.get(), "exclusive", exclusive = true, shown = shown)
        val otherFirst = TestDialog(other, "other", shown = shown)
        DialogManager.enqueue(exclusive, null)
        DialogManager.enqueue(otherFirst, null)
        DialogManager.enqueue(TestDialog(controller.get(), "direct", queueable = false, shown = shown), null)
        DialogManager.enqueue(TestDialog(other, "otherNext", shown = shown), null)
        assertEquals(listOf("exclusive", "other"), shown)

        controller.get().finish()
        exclusive.dismiss()
        otherFirst.dismiss()
        assertEquals(listOf("exclusive", "other", "otherNext"), shown)
        DialogManager.showingDialogs().filterIsInstance<TestDialog>().single().dismiss()
    }
}
