/*
 * View holder for a generic daily-task row. It fills the icon, title and description from a
 * TaskCenterItem. When status is 0 and nextTime is positive, it dims the status text and shows a
 * once-per-second countdown in rewardText. When that countdown ends, it hides the label and asks
 * the listener to "refresh_task". Each holder owns at most one timer, which is cancelled whenever
 * the holder is rebound.
 */
package com.torbebex.reader.adapter.task

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.mitabex.basic.ext.orDefault
import com.mitabex.basic.model.TaskCenterItem
import com.talrovan.reader.databinding.ItemTaskDailyBinding


import net.ralterio.kit.utils.loadImage

/**
 * 通用日常任务
 * */
class TaskDailyHolder(val binding: ItemTaskDailyBinding) : TaskCenterBaseHolder(binding) {
    /**
     * Kept per holder because RecyclerView recycles holders. Without cancelling it, an old timer
     * could overwrite text or fire a refresh for an item no longer shown.
     */
    private var countDownTimer: CountDownTimer? = null
    @SuppressLint("SetTextI18n")
    private fun startCountDownTimer(view: TextView, time: Int, clickListener: Function3<String, TaskCenterItem?, TaskCenterItem?, Unit>?) {
        // A non-positive time starts nothing. A previously running timer was already cancelled
        // only by bind's else branch, not here.
        if (time <= 0) return
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // nextTime is in seconds. For example, 90 becomes a 90000 ms timer ticking every 1000 ms,
        // so the label drops through whole seconds until onFinish.
        countDownTimer = object : CountDownTimer((time * 1000).toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                view.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                view.setVisibility(View.GONE)
                // When the countdown ends, the label is hidden and the task list is refreshed.
                clickListener?.invoke("refresh_task", null, null)
            }
        }
        countDownTimer?.start()
    }

    fun bind(data: TaskCenterItem, clickListener: Function3<String, TaskCenterItem?, TaskCenterItem?, Unit>?) {
        bindCommonData(data, "daily_task", function = clickListener)

        if (!data.icon.isNullOrEmpty()) {
            binding.iconView.loadImage(data.icon ?: "")
        }
        binding.titleText.text = data.title.orDefault("")
        binding.innerLayout.text = data.desc.orDefault("")

        // 状态为 0 且有下次时间时展示倒计时
        val isDone = data.status != null && data.status == 0
        // A null status or nextTime takes the else branch. That branch stops any running countdown
        // and hides rewardText, so a recycled row does not keep a stale timer.
        if (isDone && (data.nextTime ?: 0) > 0) {
            // 改为变灰
            binding.statusText.setAlpha(0.5f)

            // 倒计时文案展示
            binding.rewardText.setVisibility(View.VISIBLE)
            startCountDownTimer(binding.rewardText, data.nextTime ?: 0, clickListener)
        } else {
            countDownTimer?.cancel()
            countDownTimer = null
            binding.rewardText.setVisibility(View.GONE)
        }
    }

    override val container: ConstraintLayout
        get() = binding.contentLayout

    override val textView: TextView
        get() = binding.statusText
}
