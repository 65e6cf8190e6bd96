/*
 * Binds one recycler item that presents a feed media unit as a timed trial task with an optional
 * score reward. bindTask first collapses the media container and resets the action button, then
 * bindRewardMedia reads the task config and the current media. Only when both are present does
 * bindMedia fill in the texts, wire show and click listeners, expand the container and send a show
 * event. Task, reward config, media and positionId all come from shared state on
 * TaskRewardHelperMarge rather than from the adapter.
 */
package com.torbebex.reader.adapter.task

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.extensions.loadRoundedCornersWithPlaceholders
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.ext.findFragmentActivity
import com.mitabex.basic.ext.isNullOrZero
import com.mitabex.basic.ext.orElse
import com.mitabex.basic.ext.toIntSafe
import com.mitabex.basic.ext.toJsonString
import com.mitabex.basic.model.YLHRewardTaskConfig
import com.renrezo.base.utils.YouthLogger
import com.google.gson.JsonObject
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskRewardTaskDailyBinding
import com.media.vortex.baiQingTeng.BQTFlowMedia
import com.media.vortex.gromore.GMFlowMedia
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.media.vortex.youLiangHui.YLHFlowMedia
import net.ralterio.kit.mob.extension.getScreenWidth
import net.ralterio.kit.mob.extension.reportBqtFlowTask
import net.ralterio.kit.mob.extension.reportCsjFlowTask
import net.ralterio.kit.mob.extension.reportYlhFlowTask

class TaskRewardTaskHolderMarge(val binding: ItemTaskRewardTaskDailyBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Starts at 15 and is overwritten with config.trialTime on every bindMedia call.
     */
    private var trialTime: Int = 15
    private val logTag = "TaskRewardTaskHolderMarge"

    /**
     * The container is collapsed before any early return, so an item with no activity, config or
     * media stays 1dp tall. Scale and alpha are reset because a recycled holder may still carry
     * values from an earlier animation on the action view.
     */
    fun bindTask() {
        hideMediaContainer()
        val context = binding.root.context
        val activity = context.findFragmentActivity() ?: return
        binding.action.clearAnimation()
        BasicAnimations.cancelAnimation(binding.action)
        binding.action.scaleX = 1.0f
        binding.action.scaleY = 1.0f
        binding.action.alpha = 1.0f
        bindRewardMedia(activity)
    }

    /**
     * Tips are hidden before the media lookup, so they stay hidden when flowMedia is null.
     */
    private fun bindRewardMedia(activity: Activity) {
        val ylhRewardTaskConfig = ModuleMediaConfigHelper.ylhRewardTaskConfig
        if (ylhRewardTaskConfig == null) {
            YouthLogger.log(logTag, "公共广告任务配置为Null～")
            return
        }
        binding.tips.visibility = View.INVISIBLE
        val flowMedia = TaskRewardHelperMarge.flowMedia ?: return
        bindMedia(activity, flowMedia, ylhRewardTaskConfig)
    }

    /**
     * The cast requires the container's layoutParams to be RecyclerView.LayoutParams, or it throws
     * ClassCastException.
     */
    private fun hideMediaContainer() {
        val itemHeight = 1
        binding.mobMediaContainer.apply {
            val lp = layoutParams as RecyclerView.LayoutParams
            lp.height = BasicResource.dp2px(itemHeight)
            layoutParams = lp
        }
    }

    /**
     * Restores the item to 64dp; bindMedia calls this only after both listeners are attached.
     */
    private fun showMediaContainer() {
        val itemHeight = 64
        binding.mobMediaContainer.apply {
            val lp = layoutParams as RecyclerView.LayoutParams
            lp.height = BasicResource.dp2px(itemHeight)
            layoutParams = lp
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindMedia(activity: Activity, media: VortexFlowMedia, config: YLHRewardTaskConfig) {
        YouthLogger.log(logTag, "信息流广告ID: ID=${media.instanceId}")
        trialTime = config.trialTime
        // viewDuration is in milliseconds, so a trialTime of 15 gives 15000.
        TaskRewardHelperMarge.task?.viewDuration = config.trialTime.toLong() * 1000
        binding.icon.loadRoundedCornersWithPlaceholders(media.icon, 8, R.drawable.media_icon_default, R.drawable.media_icon_default)
        // Holds the pixel width of the score text, or 0F when the score is null or zero and the
        // reward layout is hidden. For example, score 30 becomes "30", which is shown and then
        // measured with rewardScore's paint. The result feeds keepLeft below.
        val rewardTextSize = TaskRewardHelperMarge.rewardConfig?.score.isNullOrZero.let {
            if (it) {
                binding.rewardLayout.visibility = View.GONE
                0F
            } else {
                (TaskRewardHelperMarge.rewardConfig?.score ?: 10).toString()
                    .apply {
                        binding.rewardScore.text = this
                        binding.rewardLayout.visibility = View.VISIBLE
                    }.run { binding.rewardScore.paint.measureText(this) }
            }
        }

        // Task actions "1" and "2" share one prefix, "6" has another and anything else, including
        // a null task, falls to the default. The trial seconds and the app name, or the title when
        // the name is empty, are then appended.
        val taskText = when(TaskRewardHelperMarge.task?.taskAction){
            "1" -> "安装并体验"
            "2" -> "安装并体验"
            "6" -> "观看短剧"
            else -> "浏览"
        }.run { "$this${config.trialTime}秒${media.appName.orElse { media.title }}" }

        // Only for taskFrom "YLH" does the title use taskActionPrompt plus the media title, each
        // with its own fallback; otherwise it reuses taskText.
        val enterText = taskText.run {
            if(TaskRewardHelperMarge.task?.taskFrom == "YLH") {
                "${TaskRewardHelperMarge.task?.taskActionPrompt ?: "浏览"}${media.title.orElse { "应用" }}"
            }else this
        }

        // Measured with the title's own paint so it can be compared against keepLeft in pixels.
        val enterTextSize = binding.title.paint.measureText(enterText)
        binding.title.text = enterText

        // YLH tasks show the task text here. Other tasks show "appName·title", or just the title,
        // falling back to the description, when appName is null or empty.
        if(TaskRewardHelperMarge.task?.taskFrom == "YLH"){
            binding.subtitle.text = taskText
        }else{
            binding.subtitle.text =
                if(media.appName.isNullOrEmpty()) media.title.orElse { media.description }
                else "${media.appName}·${media.title.orElse { media.description }}"
        }

        binding.action.text = "去完成"

        // Width left for the title once the reward score and fixed margins are taken
        val keepLeft = getScreenWidth() - rewardTextSize - BasicResource.dp2px(206)

        // The title is narrowed only when it overflows. Example: on a 1080px screen at density 3
        // with reward width 60, keepLeft is 1080 − 60 − 618 = 402, so a 500px title gets width
        // 402. The Float passes through toIntSafe with 0 as its fallback.
        if (enterTextSize > keepLeft) {
            binding.title.apply {
                val lyp = this.layoutParams as ConstraintLayout.LayoutParams
                lyp.width = keepLeft.toIntSafe(0)
                layoutParams = lyp
            }
        }
        YouthLogger.log(logTag, "信息流广告价格为: eCPM=${media.eCPM}")
        // Both listeners forward only the media to companion handlers, so neither callback refers
        // back to this holder.
        media.insertMediaShowListener {
            onMediaShow(media)
        }
        media.insertMediaClickListener {
            onMediaClick(media)
        }
        showMediaContainer()
        // The whole container is registered as the interaction area, and the action button is
        // passed in both button positions.
        media.registerMaterialInteraction(binding.container, null, binding.action, arrayListOf(binding.action))
        TaskRewardHelperMarge.insertTaskListener(activity)
        // positionId is shown as tip text only when it is non-empty; either way the delayed call
        // below hides the tips.
        if (TaskRewardHelperMarge.positionId.isNotEmpty()) {
            binding.tips.text = TaskRewardHelperMarge.positionId
            binding.tips.visibility = View.VISIBLE
        } else {
            binding.tips.visibility = View.INVISIBLE
        }
        // Five seconds after binding, the tips are hidden again.
        runDelayed(5000L) {
            hideRewardView()
        }
        // A show event goes to ReportManager under a name chosen by the media's concrete instance
        // type; any other type reports nothing.
        when(media.loadMediaInstance()) {
            is BQTFlowMedia -> {
                with(ReportManager){
                    val json = JsonObject()
                    json.addProperty("scene", "task")
                    json.addProperty("action", "show")
                    this.reportEventCollect("bqtTask",json.toJsonString())
                }
            }
            is YLHFlowMedia -> {
                with(ReportManager){
                    val json = JsonObject()
                    json.addProperty("scene", "task")
                    json.addProperty("action", "show")
                    this.reportEventCollect("ylhTask",json.toJsonString())
                }
            }
            is GMFlowMedia -> {
                with(ReportManager){
                    val json = JsonObject()
                    json.addProperty("scene", "task")
                    json.addProperty("action", "show")
                    this.reportEventCollect("csjTask",json.toJsonString())
                }
            }
        }
    }

    private fun hideRewardView() {
        binding.tips.visibility = View.INVISIBLE
    }

    /**
     * Holds no holder state, so these handlers depend only on the media passed in.
     */
    companion object {
        /**
         * Starts trial mode before any reporting. It then reports twice per matched type: a
         * "click" collect event through ReportManager, then the media's own flow-task report.
         * Unmatched types only start trial mode.
         */
        private fun onMediaClick(media: VortexFlowMedia) {
            TaskRewardHelperMarge.startTrialMode()
            when (media.loadMediaInstance()) {
                is BQTFlowMedia -> {
                    with(ReportManager) {
                        val json = JsonObject()
                        json.addProperty("scene", "task")
                        json.addProperty("action", "click")
                        this.reportEventCollect("bqtTask", json.toJsonString())
                    }
                }

                is YLHFlowMedia -> {
                    with(ReportManager) {
                        val json = JsonObject()
                        json.addProperty("scene", "task")
                        json.addProperty("action", "click")
                        this.reportEventCollect("ylhTask", json.toJsonString())
                    }
                }

                is GMFlowMedia -> {
                    with(ReportManager) {
                        val json = JsonObject()
                        json.addProperty("scene", "task")
                        json.addProperty("action", "click")
                        this.reportEventCollect("csjTask", json.toJsonString())
                    }
                }
            }

            when(media.loadMediaInstance()) {
                is BQTFlowMedia -> {
                    media.reportBqtFlowTask("click")
                }
                is YLHFlowMedia -> {
                    media.reportYlhFlowTask("click")
                }
                is GMFlowMedia -> {
                    media.reportCsjFlowTask("click")
                }
            }
        }

        /**
         * Sends only the media's own flow-task "show" report; the ReportManager show event is sent
         * at bind time instead.
         */
        private fun onMediaShow(media: VortexFlowMedia) {
            when(media.loadMediaInstance()) {
                is BQTFlowMedia -> {
                    media.reportBqtFlowTask("show")
                }

                is YLHFlowMedia -> {
                    media.reportYlhFlowTask("show")
                }

                is GMFlowMedia -> {
                    media.reportCsjFlowTask("show")
                }
            }
        }

    }
}
