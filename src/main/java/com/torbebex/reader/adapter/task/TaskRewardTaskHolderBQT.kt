/*
 * Binds one RecyclerView row that offers a flow media item as a timed reward task, with all of its
 * data read from the shared state in TaskRewardHelperBQT. bind() first collapses the media
 * container and resets the action button. It then calls showTaskMedia, which fetches the BQT
 * reward task config. Only when that config and TaskRewardHelperBQT.flowMedia are both non-null
 * does bindMedia run. bindMedia fills the row's views, sizes the title, attaches show and click
 * reporting, expands the container and registers the views for interaction.
 */
package com.torbebex.reader.adapter.task

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.MediaRewardConfig
import com.torbebex.basic.extensions.mobileSpace
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.ext.findFragmentActivity
import com.mitabex.basic.ext.ifNullOrEmpty
import com.mitabex.basic.ext.isNullOrZero
import com.mitabex.basic.ext.toJson
import com.mitabex.basic.ext.toSafeInt
import com.mitabex.basic.model.YLHRewardTaskConfig
import com.renrezo.base.utils.YouthLogger
import com.google.gson.JsonObject
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskRewardTaskDailyBinding
import com.media.vortex.hub.type.flow.VortexFlowMedia
import net.ralterio.kit.mob.extension.getScreenWidth
import net.ralterio.kit.mob.extension.reportBqtFlowTask

class TaskRewardTaskHolderBQT(val binding: ItemTaskRewardTaskDailyBinding) :
        RecyclerView.ViewHolder(binding.root) {

    private val logTag = "TaskRewardTaskHolderBQT"
    /**
     * Overwritten with taskConfig.trialTime on every bindMedia call, and stays 15 until the first
     * one.
     */
    private var trialTime: Int = 15

    /**
     * The cast requires mobMediaContainer's parent to use RecyclerView.LayoutParams, or it throws.
     * The 1dp height keeps a recycled row from showing stale media when bindMedia never runs.
     */
    private fun collapseMediaContainer() {
        binding.mobMediaContainer.let {
            val layoutParams = it.layoutParams as RecyclerView.LayoutParams
            layoutParams.height = BasicResource.dpToPx(1)
            it.layoutParams = layoutParams
        }
    }

    /**
     * Called in bindMedia just before registerMaterialInteraction, so the row only opens to 64dp
     * once media is bound.
     */
    private fun expandMediaContainer() {
        binding.mobMediaContainer.let {
            val layoutParams = it.layoutParams as RecyclerView.LayoutParams
            layoutParams.height = BasicResource.dpToPx(64)
            it.layoutParams = layoutParams
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindMedia(
            activity: Activity,
            flowMedia: VortexFlowMedia,
            taskConfig: YLHRewardTaskConfig
    ) {
        YouthLogger.log(
                logTag,
                "信息流广告ID: ID=${flowMedia.instanceId}"
        )
        trialTime = taskConfig.trialTime
        // The helper takes milliseconds, so a trialTime of 15 becomes 15000L. Nothing happens if
        // flowMediaTask is null.
        TaskRewardHelperBQT.flowMediaTask?.viewDuration = taskConfig.trialTime * 1000L
        binding.icon.loadRoundedCornersWithPlaceholders(
            flowMedia.icon,
            8,
            R.drawable.ic_media_placeholder,
            R.drawable.ic_media_placeholder
        )
        val rewardConfig: MediaRewardConfig? = TaskRewardHelperBQT.rewardConfig
        // A non-null, non-zero score shows the reward layout and returns the score's text width
        // for the title calculation. A null or zero score hides the layout and returns 0f. The 10
        // fallback only applies if rewardConfig turns null between the two reads.
        val width = if (!rewardConfig?.score.isNullOrZero()){
            val score = "${TaskRewardHelperBQT.rewardConfig?.score ?: 10}"
            binding.appSurface.text = score
            binding.rewardLayout.visibility = View.VISIBLE
            binding.appSurface.paint.measureText(score)
        } else {
            binding.rewardLayout.visibility = View.GONE
            0f
        }
        // "1" and "2" share one label and "6" has its own. Any other code, including a null
        // flowMediaTask, falls to the last label.
        val actionStr = when(TaskRewardHelperBQT.flowMediaTask?.taskAction){
            "1" -> "安装并体验"
            "2" -> "安装并体验"
            "6" -> "观看短剧"
            else -> "浏览"
        }
        // The label is followed by the trial seconds, so trialTime 15 appends "15秒".
        val btnText = "${actionStr}${taskConfig.trialTime}秒"
        val textWidth = binding.title.paint.measureText(btnText)
        binding.title.text = btnText

        // The text is title, or description when title is empty, prefixed with "appName·" only
        // when appName is present.
        flowMedia.appName.isNullOrEmpty().let {
            if (it) {
                binding.descriptionView.text =
                    flowMedia.title.ifNullOrEmpty { flowMedia.description }
            } else {
                binding.descriptionView.text =
                    "${flowMedia.appName}·${flowMedia.title.ifNullOrEmpty { flowMedia.description }}"
            }
        }

        binding.action.text = "去完成"
        // Example: a 1080px screen, a 30f score width and density 3 (206dp = 618px) give 1080 − 30
        // − 618 = 432px. If btnText measures wider than that, the title is fixed at 432px.
        val titleMaxWidth = getScreenWidth() - width - BasicResource.dpToPx(206)
        if (textWidth > titleMaxWidth) {
            val layoutParams = binding.title.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = titleMaxWidth.toSafeInt(0)
            binding.title.layoutParams = layoutParams
        }
        YouthLogger.log(
                logTag,
                "信息流广告价格为: eCPM=${flowMedia.eCPM}"
        )
        // The show listener only forwards to reportBqtFlowTask. The click listener first calls
        // markFallback, then sends the collected event, then reports the click.
        flowMedia.insertMediaShowListener {
            flowMedia.reportBqtFlowTask( "show")
        }
        flowMedia.insertMediaClickListener {
            TaskRewardHelperBQT.markFallback()
            ReportManager.reportEventCollect("bqtTask",
                JsonObject().apply {
                    addProperty("scene","task")
                    addProperty("action","click")
                }.toJson()
            )
            flowMedia.reportBqtFlowTask( "click")
        }
        expandMediaContainer()
        // The action button is passed both on its own and as the only entry of the click-view
        // list.
        flowMedia.registerMaterialInteraction(
                binding.container,
                null,
                binding.action,
                arrayListOf(binding.action)
        )

        // Registers the task listener against the host activity on every bind.
        TaskRewardHelperBQT.insertTaskListener(activity)
        if (TaskRewardHelperBQT.positionId.isNotEmpty()) {
            binding.mobPositionID.text = TaskRewardHelperBQT.positionId
            binding.mobPositionID.visibility = View.VISIBLE
        } else {
            binding.mobPositionID.visibility = View.INVISIBLE
        }
        // Hide the position id again after five seconds
        mobileSpace(5000) {
            binding.mobPositionID.visibility = View.INVISIBLE
        }
        // Sent on every bindMedia call, separately from the media's own show listener, so
        // rebinding a row reports another show.
        ReportManager.reportEventCollect("bqtTask",
            JsonObject().apply {
                addProperty("scene","task")
                addProperty("action","show")
            }.toJson()
        )
    }

    /**
     * Returns early, leaving the container collapsed, when the root view's context yields no
     * FragmentActivity.
     */
    fun bind() {
        collapseMediaContainer()

        val activity = binding.root.context.findFragmentActivity() ?: return
        // Clears any running or leftover animation and restores scale and alpha, so a recycled
        // button starts at its normal size and opacity.
        binding.action.clearAnimation()
        BasicAnimations.cancelAnimation(binding.action)
        binding.action.scaleX = 1f
        binding.action.scaleY = 1f
        binding.action.alpha = 1f
        showTaskMedia(activity)
    }

    private fun showTaskMedia(activity: Activity) {
        val taskConfig = ModuleMediaConfigHelper.getBqtRewardTaskConfig()
        // A missing config only logs. The row stays collapsed and none of its views are filled.
        if (taskConfig == null) {
            YouthLogger.log(
                logTag,
                "百青藤广告任务配置为Null～"
            )
            return
        }
        // Hidden before binding; bindMedia shows it again only when positionId is non-empty.
        binding.mobPositionID.visibility = View.INVISIBLE
        if (TaskRewardHelperBQT.flowMedia != null) {
            // Reads the shared flowMedia once through let, so bindMedia receives a non-null value.
            TaskRewardHelperBQT.flowMedia?.let {
                bindMedia(activity, it,taskConfig)
            }
        }
    }
}
