/*
 * Shows one feed ad, taken from the shared TaskRewardHelperYLH state, as a reward-task row in a
 * list. bind() first collapses the ad area and resets the action button. It then binds only when
 * both the YLH task config and TaskRewardHelperYLH.currentMedia exist. bindMedia fills the icon,
 * score, title and description, sizes the title, and attaches the show and click reporting. Only
 * after that does it expand the area, register the ad interaction, start the task listener and
 * report a "show" event. A click starts the experience timer through TaskRewardHelperYLH before
 * the click is reported.
 */
package com.torbebex.reader.adapter.task

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnUiDelayed
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.ext.findFragmentActivity
import com.mitabex.basic.ext.ifEmptyUse
import com.mitabex.basic.ext.isNullOrZero
import com.mitabex.basic.ext.toIntOrDefault
import com.mitabex.basic.ext.toJsonString
import com.mitabex.basic.model.YLHRewardTaskConfig
import com.renrezo.base.utils.YouthLogger
import com.google.gson.JsonObject
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskRewardTaskDailyBinding
import com.media.vortex.hub.type.flow.VortexFlowMedia
import net.ralterio.kit.mob.extension.getScreenWidth
import net.ralterio.kit.mob.extension.reportYlhFlowTask

class TaskRewardTaskHolderYLH(
    val binding: ItemTaskRewardTaskDailyBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private val logTag = TaskRewardTaskHolderYLH::class.java.simpleName

    //观看信息流广告时间
    private var trialTime = 15

    /**
     * Shrinks the row to 1dp, so a recycled holder shows nothing while no ad is bound; the cast
     * throws unless the container's layout params are RecyclerView.LayoutParams.
     */
    private fun collapseMediaContainer() {
        val container = binding.mobMediaContainer
        val params = container.layoutParams as RecyclerView.LayoutParams
        params.height = BasicResource.dp2px(1)
        container.layoutParams = params
    }

    /**
     * Restores the 64dp height; this is called only after bindMedia has filled the content.
     */
    private fun expandMediaContainer() {
        val container = binding.mobMediaContainer
        val params = container.layoutParams as RecyclerView.LayoutParams
        params.height = BasicResource.dp2px(64)
        container.layoutParams = params
    }

    private fun hideHint(holder: TaskRewardTaskHolderYLH) {
        (holder).binding.tip.visibility = View.INVISIBLE
    }

    /**
     * If the config is null, this only logs, and the row stays collapsed; if the config exists but
     * there is no current media, the tip is hidden and nothing is bound.
     */
    private fun showMedia(activity: Activity) {

        val config = ModuleMediaConfigHelper.getYlhRewardTaskConfig()
        if (config != null) {
            binding.tip.visibility = View.INVISIBLE
            if (TaskRewardHelperYLH.currentMedia != null) {
                TaskRewardHelperYLH.currentMedia?.let {
                    bindMedia(activity, it, config)
                }
            }
        } else {
            YouthLogger.log(logTag, "优量汇广告任务配置为Null～")
        }
    }

    fun bind() {
        collapseMediaContainer()
        // Returns with the row still collapsed when the context has no FragmentActivity.
        val activity = binding.root.context.findFragmentActivity() ?: return
        // Clears the animation and resets scale and alpha, because a recycled view can keep the
        // state of an earlier animation.
        binding.action.clearAnimation()
        BasicAnimations.cancelAnimation(binding.action)
        binding.action.scaleX = 1.0F
        binding.action.scaleY = 1.0F
        binding.action.alpha = 1.0F
        showMedia(activity)
    }

    @SuppressLint("SetTextI18n")
    private fun bindMedia(
        activity: Activity,
        media: VortexFlowMedia,
        config: YLHRewardTaskConfig
    ) {
        YouthLogger.log(logTag, "信息流广告ID: ID=${media.instanceId}")
        //设置信息流广告试用时间
        trialTime = config.trialTime

        //上报任务时长
        TaskRewardHelperYLH.mediaTask?.viewDuration = (config.trialTime * 1000L)

        binding.icon.loadRoundedCornersWithPlaceholders(
            media.icon,
            8,
            R.drawable.ic_task_icon_placeholder,
            R.drawable.ic_task_icon_placeholder
        )

        // When the score is null or zero, the score layout is hidden and rewardWidth stays 0;
        // otherwise rewardWidth is the pixel width of the score text, which the title limit below
        // subtracts.
        val needReward = TaskRewardHelperYLH.rewardConfig?.score
        var rewardWidth = 0F
        if (!needReward.isNullOrZero()) {
            val score = TaskRewardHelperYLH.rewardConfig?.score ?: 10
            binding.score.text = score.toString()
            rewardWidth = binding.score.paint.measureText(binding.score.text.toString())
            binding.scoreLayout.visibility = View.VISIBLE
        } else {
            binding.scoreLayout.visibility = View.GONE
        }
        // Prefixes the task prompt, or "浏览", to the ad title; an empty title is replaced with
        // "应用".
        binding.title.text =
            (TaskRewardHelperYLH.mediaTask?.taskActionPrompt ?: "浏览") + media.title.ifEmptyUse { "应用" }


        val titleWidth = binding.title.paint.measureText(binding.title.text.toString())

        // The verb depends on taskAction, and trialTime and a name follow it; for example,
        // taskAction "6" with trialTime 15 gives "观看短剧15秒" plus the app name, or the ad title when
        // the app name is empty.
        binding.desc.text = when (TaskRewardHelperYLH.mediaTask?.taskAction) {
            "1", "2" -> "安装并体验"
            "6" -> "观看短剧"
            else -> "浏览"
        } + config.trialTime.toString() + "秒" + media.appName.ifEmptyUse { activity.mediaTitle(media) }

        binding.action.text = "去完成"

        // Space left for the title is the screen width minus the score width minus 206dp; for
        // example, on a 1080px screen at density 3 with a 30px score, that is 1080 − 30 − 618 =
        // 432px. A wider title gets this fixed width.
        val max = getScreenWidth() - rewardWidth - BasicResource.dp2px(206)

        if (titleWidth > max) {
            val layoutParams = binding.title.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = max.toIntOrDefault(0)
            binding.title.layoutParams = layoutParams
        }

        YouthLogger.log(logTag, "信息流广告价格为: eCPM=${media.eCPM}")

        //曝光后上报
        media.insertMediaShowListener {
            onMediaShow(media)
        }

        //点击后上报
        media.insertMediaClickListener {
            onMediaClick(media)
        }

        expandMediaContainer()

        //媒体交互
        media.registerMaterialInteraction(
            binding.container,
            null,
            binding.action,
            arrayListOf<View>(binding.action)
        )

        //启动任务
        TaskRewardHelperYLH.insertTaskListener(activity)

        // Shows the media id as a tip when one exists; the delayed hideHint hides it 5 seconds
        // after this bind, whatever was shown.
        if (TaskRewardHelperYLH.mediaId.isNotEmpty()) {
            binding.tip.text = TaskRewardHelperYLH.mediaId
            binding.tip.visibility = View.VISIBLE
        } else {
            binding.tip.visibility = View.INVISIBLE
        }

        runOnUiDelayed(5000L){
            hideHint(this@TaskRewardTaskHolderYLH)
        }

        // Sends a ylhTask "show" collect event on every bind, separate from the SDK show callback.
        val json = JsonObject()
        json.addProperty("scene", "task")
        json.addProperty("action", "show")
        ReportManager.reportEventCollect("ylhTask", json.toJsonString())
    }

    /**
     * Serves as the fallback name when the ad has no app name.
     */
    private fun Context.mediaTitle(media: VortexFlowMedia): String {
        return media.title
    }

    private fun onMediaShow(media: VortexFlowMedia) {
        media.reportYlhFlowTask("show")
    }

    private fun onMediaClick(media: VortexFlowMedia) {
        // Starts the experience before reporting, so the trial is timed from the click.
        TaskRewardHelperYLH.startExperience()
        val json = JsonObject()
        json.addProperty("scene", "task")
        json.addProperty("action", "click")
        ReportManager.reportEventCollect("ylhTask", json.toJsonString())
        media.reportYlhFlowTask("click")
    }
}
