/*
 * Shows sign-in progress for a task center item, using the reward data when there is some and
 * falling back to the task itself. A reward with a score also shows a toast. A switch saves the
 * calendar reminder preference and adds or removes the calendar reminder to match.
 */
package com.calmeno.novel.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.torbebex.basic.utils.CommonMethodUtil
import com.mitabex.basic.ext.logDebug
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.SignDay
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogTaskCenterSignBinding
import net.ralterio.kit.utils.calendarutil.CommonCalendarManager

class TaskCenterSignDialog(context: Context, val signTask: TaskCenterItem, val reward: CommonReward?) : BaseDialog(context) {

    private val binding by lazy { DialogTaskCenterSignBinding.inflate(layoutInflater) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        binding.apply {
            iconView.setOnClickListener {
                dismiss()
            }
        }
        // The toast appears only when a reward is present and its score is not null or empty.
        reward?.run {
            if (!score.isNullOrEmpty()){
                ToastDialogUtils.showRewardToast("恭喜获得", reward.score)
            }
        }

        // The title and description come from the reward if there is one, otherwise from the task.
        if (reward == null) {
            binding.run {
                titleText.text = "${signTask.title}"
                descText.text = "${signTask.desc}"
            }
        } else {
            binding.run {
                titleText.text = "${reward.title}"
                descText.text = "${reward?.desc}"
            }
        }

        val signDayList = ArrayList<SignDay>()
        val titleList = reward?.subTask
        // The reward's subtasks are used only when they are present and not empty; otherwise the
        // task's subtasks are used, and if those are null the list stays empty.
        if (reward != null && !titleList.isNullOrEmpty()) {
            titleList.forEach {
                // A status of 2 becomes the true flag, and a null title or score becomes an empty
                // string.
                signDayList.add(SignDay(it.status == 2, it.title ?: "", it.score?:"", CommonMethodUtil.formatValue(it.value)))
            }
        } else {
            signTask.subTask?.let {
                it.forEach {
                    signDayList.add(SignDay(it.status == 2, it.title ?: "", it.score?:"", CommonMethodUtil.formatValue(it.value)))
                }
            }
        }
        binding.signDayView.setLineColors(Color.parseColor("#E0E0E0"), Color.parseColor("#FF7200"))
        binding.signDayView.setData(signDayList)
        // The !! throws if the stored preference has no value.
        binding.remindSwitch.isSelected = SPUtils.calendarRemindSwitch().value!!
        binding.remindSwitch.setOnClickListener {
            // Each tap flips the switch and saves the new state, then adds or clears the reminder
            // to match it; the callbacks only log.
            binding.remindSwitch.isSelected = !binding.remindSwitch.isSelected
            SPUtils.calendarRemindSwitch().value = binding.remindSwitch.isSelected
            if (SPUtils.calendarRemindSwitch().value!!) {
                CommonCalendarManager.sendCalendarRemind(context, signTask.params) { isSuccess: Boolean, isPermission: Boolean ->
                    logDebug("sendCalendarRemind isSuccess = $isSuccess , isPermission = $isPermission")
                }
            } else {
                CommonCalendarManager.clearCalendarRemind(context, signTask.params) { isSuccess: Boolean, isPermission: Boolean ->
                    logDebug("clearCalendarRemind isSuccess = $isSuccess , isPermission = $isPermission")
                }
            }
        }
    }
}
