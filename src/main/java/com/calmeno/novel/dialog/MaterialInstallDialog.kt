/*
 * Shows an install task card built from one TaskCenterItem: a banner, icon, title, label chips,
 * description, trial-time hint, reward amount and an action button whose text depends on whether
 * the task's package is installed. Button presses go back to the caller through clickCallback as
 * "Close", "Trial" or "Install". The caller can call updateInstallState while the dialog is
 * showing to check the package again and relabel the button. Show events and install clicks are
 * reported only when taskFrom is "InstallDialog".
 */
package com.calmeno.novel.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.torbebex.helper.BasePackageHelper
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.widget.MaterialLabelView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.withDefault
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.toJson
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogMaterialInstallBinding
import net.ralterio.kit.mob.extension.buildAppExtra

class MaterialInstallDialog(
    activity: Activity,
    val taskCenterItem: TaskCenterItem,
    val taskFrom: String,
    val clickCallback: ((String) -> Unit)?
) : BaseDialog(activity) {

    companion object {
        /**
         * Returns null instead of a dialog when the activity is null, so callers must check the
         * result before showing it.
         */
        fun create(
            activity: Activity?,
            taskCenterItem: TaskCenterItem,
            taskFrom: String,
            function: ((String) -> Unit)?
        ): MaterialInstallDialog? {
            return activity?.let {
                MaterialInstallDialog(it, taskCenterItem, taskFrom, function)
            }
        }
    }

    /**
     * Created on first use and then shared by onCreate and updateInstallState, so both write to
     * the same views.
     */
    private val binding: DialogMaterialInstallBinding by lazy {
        DialogMaterialInstallBinding.inflate(layoutInflater)
    }

    /**
     * Cached result of the package check. The action button's listener reads it when pressed to
     * choose "Trial" or "Install", so it must be refreshed together with the button text.
     */
    private var installed = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentLayout(binding.root)

        binding.close.setDebouncedClickListener {
            dismiss()
            clickCallback?.invoke("Close")
        }

        // Any non-zero scoreType is treated as cash here, and only 0 selects the coin artwork. The
        // same test picks the score layout further down.
        if (taskCenterItem.scoreType != 0) {
            binding.banner.setImageResource(R.drawable.bg_material_install_cash)
        } else {
            binding.banner.setImageResource(R.drawable.bg_material_install_coin)
        }

        binding.icon.loadRoundedCornersWithPlaceholders(
            taskCenterItem.icon,
            r = 10, placeholder = R.drawable.ic_app_placeholder, error = R.drawable.ic_app_placeholder
        )

        binding.title.text = taskCenterItem.title ?: "APP"

        if (!taskCenterItem.labels.isNullOrEmpty()) {
            // Drop label views left from an earlier bind before adding the current ones
            if (binding.labelFlow.referencedIds.isNotEmpty()) {
                for (viewId in binding.labelFlow.referencedIds) {
                    binding.labelContainer.getViewById(viewId)?.let { binding.labelContainer.removeView(it) }
                }
            }
            // These ids become the Flow's full reference list, replacing the old set rather than
            // adding to it.
            val viewIds = mutableListOf<Int>()
            taskCenterItem.labels?.forEach {
                val labelView = MaterialLabelView(context).apply {
                    bindLabel(it)
                    viewIds.add(this.id)
                }
                // The label must be a child of labelContainer before the Flow can position it.
                binding.labelContainer.addView(labelView)
                binding.labelFlow.addView(labelView)
            }
            binding.labelFlow.referencedIds = viewIds.toIntArray()
            binding.labelContainer.visibility = View.VISIBLE
        } else {
            // With no labels the container is hidden, and any label views from an earlier bind
            // stay in it unseen.
            binding.labelContainer.visibility = View.GONE
        }

        binding.desc.text = taskCenterItem.desc

        // Builds the hint in three pieces so that only the number is coloured. For example,
        // trialTime 30 gives the plain prefix, a red "30", then the seconds suffix.
        binding.trialTip.text = RichSpanString().apply {
            append("安装并体验")
            appendSpanned(
                RichSpanned(taskCenterItem.trialTime.toString())
                    .setForegroundColor(Color.parseColor("#FFFF0000"))
            )
            append("秒")
        }

        // Cash rewards show scoreLabel in a larger font with no unit label. Coin rewards show
        // score in a smaller font with a separate unit.
        if (taskCenterItem.scoreType != 0) {
            binding.cashMark.visibility = View.VISIBLE
            binding.score.setTextColor(Color.parseColor("#FF10BB4B"))
            binding.score.textSize = 36f
            binding.score.text = taskCenterItem.scoreLabel.withDefault("")
            binding.scoreUnit.visibility = View.GONE
            binding.scoreState.text = "必得"
        } else {
            binding.cashMark.visibility = View.GONE
            binding.score.setTextColor(Color.parseColor("#FFFF2A2A"))
            binding.score.textSize = 32f
            binding.score.text = taskCenterItem.score
            binding.scoreUnit.text = "金币"
            binding.scoreUnit.visibility = View.VISIBLE
            binding.scoreState.text = "待领取"
        }

        // This check runs only at creation. If the app gets installed while the dialog is open,
        // the button keeps its old text until updateInstallState is called.
        installed = BasePackageHelper.isInstalled(taskCenterItem.localTaskPackage)
        binding.actionText.text = when {
            installed -> "继续体验" + taskCenterItem.trialTime + "秒"
            else -> "去安装"
        }

        // The dialog is not dismissed here, so the caller decides whether to close it. Only the
        // install path sends a click report.
        binding.action.setDebouncedClickListener {
            if (installed) {
                clickCallback?.invoke("Trial")
            } else {
                clickCallback?.invoke("Install")

                reportEvent("click")
            }
        }

        reportEvent("show")
    }

    /**
     * Repeats the check and label logic from onCreate, so the two must be kept in step.
     */
    fun updateInstallState() {
        installed = BasePackageHelper.isInstalled(taskCenterItem.localTaskPackage)
        binding.actionText.text = when {
            installed -> "继续体验" + taskCenterItem.trialTime + "秒"
            else -> "去安装"
        }
    }

    /**
     * Sends nothing unless the dialog was created with taskFrom "InstallDialog", so dialogs opened
     * from any other source are never reported.
     */
    fun reportEvent(action: String) {
        val appExtra = buildAppExtra(taskCenterItem.localTaskAppName, taskCenterItem.localTaskPackage)
        if (taskFrom == "InstallDialog") {
            ReportManager.reportTask(
                action, "dialog",
                taskType = "recruit",
                appExtra.toJson(),
                isOwnPkg = taskCenterItem.localTaskOwnerStatus
            )
        }
    }
}
