/*
 * Binds a child row of the surprise task group. bindItem resets the action button and dims it for
 * statuses that cannot act. It loads the icon and shows either a coin label or a score in its own
 * style, then caps the title width. For the two yuanbao actions that have a package, it reports a
 * show event with app details. A button tap forwards "daily_task" and the item to the caller's
 * viewAction, with no parent.
 */
package com.torbebex.reader.adapter.task

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.ext.isZeroOrBlank
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.toCharSequence
import com.mitabex.basic.ext.toIntOrDefault
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.toJson
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskSurpriseChildBinding
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.mob.extension.buildAppExtra
import net.ralterio.kit.mob.extension.getScreenWidth

class TaskSurpriseChildHolder(
    val binding: ItemTaskSurpriseChildBinding,
) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bindItem(
        taskCenterItem: TaskCenterItem,
        viewAction: ((action: String, item: TaskCenterItem?, parent: TaskCenterItem?) -> Unit)?,
    ) {
        // Scale and alpha are reset before the checks below, so a recycled row never keeps an
        // earlier dimmed or animated state.
        BasicAnimations.cancelAnimation(binding.action)
        binding.action.scaleX = 1.0F
        binding.action.scaleY = 1.0F

        binding.action.setDebouncedClickListener {
            onButtonClick(viewAction, taskCenterItem, it)
        }

        binding.action.alpha = 1.0F

        binding.action.text = taskCenterItem.but.toString()

        // The button is drawn at 0.5 alpha for status 2 or 3, for status 0 with an empty action,
        // or for status 0 with nextTime above 0, where null counts as 0. For example, status 0
        // with nextTime 120 is dimmed. Dimming is only visual, since the click listener is still
        // set.
        if (taskCenterItem.status == 2 || taskCenterItem.status == 3) {
            binding.action.alpha = 0.5F
        } else if (taskCenterItem.status == 0 && taskCenterItem.action.isEmpty()) {
            binding.action.alpha = 0.5F
        } else if (taskCenterItem.status == 0 && (taskCenterItem.nextTime ?: 0) > 0) {
            binding.action.alpha = 0.5F
        }

        binding.icon.loadRoundedCornersWithPlaceholders(
            taskCenterItem.icon ?: "",
            8,
            R.drawable.ic_task_icon_placeholder,
            R.drawable.ic_task_icon_placeholder
        )

        // Yields 0 and hides the layout when the score is zero or blank. Otherwise it yields the
        // pixel width of the text shown: the green scoreLabel when scoreType is non-zero, else the
        // red score.
        val scoreWidth = if (taskCenterItem.score.isZeroOrBlank()) {
            binding.scoreLayout.visibility = View.GONE
            0F
        } else {
            val score = if (taskCenterItem.scoreType != 0) {
                binding.scoreIcon.setImageResource(R.drawable.ic_task_score_label)
                binding.score.setTextColor(Color.parseColor("#FF10BB4B"))
                binding.score.textSize = 14.4F
                //币
                taskCenterItem.scoreLabel
            } else {
                binding.score.textSize = 15.4F
                binding.scoreIcon.setImageResource(R.drawable.ic_task_score)
                binding.score.setTextColor(Color.parseColor("#FFFE404F"))
                //分
                taskCenterItem.score
            }
            binding.scoreLayout.visibility = View.VISIBLE
            binding.score.text = score
            binding.score.paint.measureText(score)
        }

        // The title is measured before it is set, so the width check below uses the new text.
        val title = toCharSequence(taskCenterItem.title, "")
        val titleWidth = binding.title.paint.measureText(title, 0, title.length)
        binding.title.text = title

        binding.desc.text = toCharSequence(taskCenterItem.desc, "")

        // Title space is the screen width minus the score width minus 196dp; a title wider than
        // that gets this fixed width.
        val max = getScreenWidth() - scoreWidth - BasicResource.dp2px(196)
        if (titleWidth > max) {
            val layoutParams = binding.title.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = max.toIntOrDefault(0)
            binding.title.layoutParams = layoutParams
        }

        // Carries the local app name and package into the report payload below.
        val param: YouthMediaExtra =
            buildAppExtra(taskCenterItem.localTaskAppName, taskCenterItem.localTaskPackage)

        //上报表面展示
        if (taskCenterItem.action == "start_yuanbao_task" || taskCenterItem.action == "install_yuanbao_task") {
            if (taskCenterItem.localTaskPackage.length > 0) {
                if (taskCenterItem.action == "install_yuanbao_task") {
                    ReportManager.reportTask(
                        "show",
                        "task",
                        "recruit",
                        param.toJson(),
                        taskCenterItem.localTaskOwnerStatus
                    )
                } else {
                    ReportManager.reportTask(
                        "show",
                        "task",
                        "activate",
                        param.toJson(),
                        taskCenterItem.localTaskOwnerStatus
                    )
                }
            }
        }
    }

    /**
     * The clicked view is not passed on; the action string is always "daily_task" and the parent
     * is null.
     */
    private fun onButtonClick(
        viewAction: ((action: String, item: TaskCenterItem?, parent: TaskCenterItem?) -> Unit)?,
        item: TaskCenterItem,
        view: View,
    ) {
        viewAction?.invoke("daily_task", item, null)
    }
}
