/*
 * Plugs this app's screens into the reader module's DialogProvider. The task center opens as a
 * fragment inside ContainerActivity. Task toasts are shown through NewTaskToast1Dialog, built from
 * a ToastConfig. Tip requests produce nothing on screen.
 */
package com.calmeno.novel.provider

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import com.torbebex.basic.bean.response.actual.NewUserTaskConfig
import com.calmeno.novel.task.dialog.NewTaskToast1Dialog
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.dy.reader.provider.DialogProvider

import net.ralterio.kit.ui.activity.ContainerActivity

class MyDialogProvider : DialogProvider {
    override fun openTaskCenter(context: Context) {
        // The show_close_view flag goes into the arguments bundle that is passed along with
        // TaskCenterFragment.
        val bundle = Bundle().apply { putBoolean("show_close_view", true) }
        ContainerActivity.launch(context, TaskCenterFragment::class.java, bundle)
    }

    override fun showTaskToast(context: Context, title: String, desc: String) {
        // Only title and desc come from the caller; every other ToastConfig slot is fixed here.
        val config = NewUserTaskConfig.ToastConfig(
            "",
            title,
            desc,
            "",
            1
        )
        NewTaskToast1Dialog.show(context, config)
            .setOnDismissListener { onDialogDismissed(it) }
    }

    override fun showTip(context: Context, desc: String) {

    }
}

// Nothing to do when the toast dialog closes.
private fun onDialogDismissed(dialog: DialogInterface) {

}
