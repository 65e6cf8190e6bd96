package com.calmeno.novel.dialog.materialTasks

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.mitabex.basic.model.TaskCenterItem
import com.renrezo.base.widget.dialog.BaseDialog
import com.torbebex.basic.BasicResource
import com.torbebex.helper.BasePackageHelper

/**
 * 应用任务列表：每行一个安装/试玩任务，点击按钮交给调用方处理
 */
class MaterialTasksDialog private constructor(
    activity: Activity,
    private val tasks: List<TaskCenterItem>,
    private val onItemClick: (TaskCenterItem) -> Unit,
) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = BasicResource.dp2px(16)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = BasicResource.dp2px(12).toFloat() }
            addView(TextView(context).apply {
                text = "做任务领奖励"
                textSize = 18f
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#FF333333"))
            })
            tasks.forEach { task -> addView(row(task)) }
        }
        setContentLayout(content)
    }

    private val buttons = HashMap<TaskCenterItem, TextView>()

    /** 任务完成或安装后，按应用是否已装好刷新这一行的按钮 */
    fun refreshTaskItem(task: TaskCenterItem) {
        buttons[task]?.text = if (BasePackageHelper.isPackageInstalled(task.localTaskPackage)) "已完成" else (task.but ?: "去完成")
    }

    fun updateTaskItem(task: TaskCenterItem) = refreshTaskItem(task)

    /** 下载中显示进度 */
    fun updateDownloadProgress(task: TaskCenterItem, state: Int, progress: Int) {
        buttons[task]?.text = "$progress%"
    }

    private fun row(task: TaskCenterItem) = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(0, BasicResource.dp2px(10), 0, 0)
        addView(TextView(context).apply {
            text = "${task.title.orEmpty()}  +${task.score.orEmpty()}${if (task.scoreType == 0) "金币" else "元"}"
            setTextColor(Color.parseColor("#FF333333"))
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply {
            text = task.but ?: "去完成"
            setTextColor(Color.WHITE)
            setPadding(BasicResource.dp2px(12), BasicResource.dp2px(4), BasicResource.dp2px(12), BasicResource.dp2px(4))
            background = GradientDrawable().apply { setColor(Color.parseColor("#FFFF5F2B")); cornerRadius = BasicResource.dp2px(14).toFloat() }
            setOnClickListener { onItemClick(task) }
        }.also { buttons[task] = it })
    }

    companion object {
        fun create(activity: Activity, tasks: List<TaskCenterItem>, onItemClick: (TaskCenterItem) -> Unit): MaterialTasksDialog? =
            if (activity.isFinishing || tasks.isEmpty()) null else MaterialTasksDialog(activity, tasks, onItemClick)
    }
}
