/*
 * Prompts the user to try a task's app for trialTime seconds to earn its reward. It shows the
 * item's title and icon, the reward amount with a yuan or coin unit, and a pulsing action button.
 * Pressing the action runs the caller's callback and reports a click but leaves the dialog open.
 * The close button only dismisses the dialog. A show event is reported each time onCreate runs.
 */
package com.calmeno.novel.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import com.torbebex.basic.BasicAnimations
import com.torbebex.reader.extensions.loadCircleAvatar
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.toJson
import com.talrovan.reader.R
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogMaterialTrialBinding
import net.ralterio.kit.mob.extension.buildAppExtra

class MaterialTrialDialog(
    activity: Activity,
    val taskCenterItem: TaskCenterItem,
    val clickCallback: (() -> Unit)?
) : BaseDialog(activity) {

    companion object {
        fun create(
            activity: Activity?,
            taskCenterItem: TaskCenterItem,
            function: (() -> Unit)?
        ): MaterialTrialDialog? {
            return activity?.let {
                MaterialTrialDialog(it, taskCenterItem, function)
            }
        }
    }

    private val binding: DialogMaterialTrialBinding by lazy {
        DialogMaterialTrialBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentLayout(binding.root)

        window?.setWindowAnimations(R.style.DialogWindowAnimation)

        // A null title leaves only the fixed suffix.
        binding.title.text = (taskCenterItem.title ?: "") + "给您发了一个红包"

        binding.icon.loadCircleAvatar(taskCenterItem.icon)

        binding.score.text = taskCenterItem.score

        // Only scoreType 1 counts as cash here, so any other non-zero type gets the coin unit.
        // MaterialInstallDialog, by contrast, treats every non-zero type as cash.
        if (taskCenterItem.scoreType == 1) {
            binding.scoreUnit.text = "元"
        } else {
            binding.scoreUnit.text = "金币"
        }

        binding.close.setDebouncedClickListener {
            dismiss()
        }

        binding.action.text = "去体验" + taskCenterItem.trialTime + "秒领奖励"
        // The scale animation is started once in onCreate, with its peak at 1.08 times normal
        // size.
        BasicAnimations.startScaleAnimation(
            binding.action,
            scale = 1.08f, duration = 1500
        )
        // The dialog is not dismissed on this path; the callback's owner decides whether to close
        // it.
        binding.action.setDebouncedClickListener {
            clickCallback?.invoke()
            reportEvent("click")
        }

        reportEvent("show")
    }

    /**
     * Reports every call with task type "activate", with no taskFrom check.
     */
    fun reportEvent(action: String) {
        val appExtra = buildAppExtra(taskCenterItem.localTaskAppName, taskCenterItem.localTaskPackage)
        ReportManager.reportTask(
            action, "dialog",
            taskType = "activate",
            appExtra.toJson(),
            isOwnPkg = taskCenterItem.localTaskOwnerStatus
        )
    }
}
