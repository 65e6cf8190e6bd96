/*
 * Base holder for task-center rows. Subclasses supply the card container and the action text view
 * by overriding two nullable properties, and each helper does nothing when its view is absent.
 * bindCommonData runs the helpers in a fixed order: card background and spacing from the header
 * and footer flags, then animation reset, then button style from status, then the click handler.
 * The reset has to come before styling, because styling may start a pulse or dim the button, and a
 * recycled view would otherwise keep the previous item's scale or alpha.
 */
package com.torbebex.reader.adapter.task

import android.graphics.Color
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.TaskCenterItem
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R

open class TaskCenterBaseHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null here, so a subclass that does not override it gets no background or spacing changes.
     */
    protected open val container: ConstraintLayout? = null
    /**
     * Null by default; every button helper returns early without it.
     */
    protected open val textView: TextView? = null

    /**
     * 绑定常用数据，包括背景样式、动画重置、按钮样式、点击事件
     * function：点击事件回调
     */
    protected fun bindCommonData(
        taskCenterItem: TaskCenterItem,
        taskType: String = "daily_task",
        actionBtnHighlightedColor: Int = Color.parseColor("#FFFF2D18"),
        highlightableView: TaskCenterItem? = null,
        function: ((String, TaskCenterItem, TaskCenterItem?) -> Unit)? = null
    ) {
        // 1. 设置背景和样式
        setupListItemBackground(taskCenterItem)

        // 2. 重置动画状态
        resetAnimation()
        // 3. 设置按钮样式
        setupActionStyle(taskCenterItem, ResUtils.resources.getColor(R.color.task_action_text), actionBtnHighlightedColor)

        // 4. 设置点击事件
        setupActionClick(taskType, taskCenterItem, highlightableView, function)
    }

    /**
     * 卡片背景 + 外层padding + 外层margin
     */
    protected fun setupListItemBackground(taskCenterItem: TaskCenterItem) {
        // The container's layout params are cast to RecyclerView.LayoutParams, so the container
        // must be the item's root view inside the RecyclerView.
        val view = container ?: return
        // Header plus footer marks a one-row group with 6dp margins on both sides. Header alone
        // opens a group with 16dp top padding, and footer alone closes it with 16dp bottom
        // padding. A middle row gets the plain background colour and no margins.
        when {
            taskCenterItem.listItemHeader && taskCenterItem.listItemFooter -> {
                view.setBackgroundResource(R.drawable.bg_task_item_single)
                view.setPadding(BasicResource.dp2px(10), BasicResource.dp2px(12), BasicResource.dp2px(10), BasicResource.dp2px(12))
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                layoutParams.topMargin = BasicResource.dp2px(6)
                layoutParams.bottomMargin = BasicResource.dp2px(6)
                // Each branch sets both margins and reassigns the params, so a recycled view never
                // keeps the margins of its previous position.
                view.layoutParams = layoutParams
            }

            taskCenterItem.listItemHeader -> {
                view.setBackgroundResource(R.drawable.bg_task_item_top)
                view.setPadding(BasicResource.dp2px(10), BasicResource.dp2px(16), BasicResource.dp2px(10), BasicResource.dp2px(12))
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                layoutParams.topMargin = BasicResource.dp2px(6)
                layoutParams.bottomMargin = BasicResource.dp2px(0)
                view.layoutParams = layoutParams
            }

            taskCenterItem.listItemFooter -> {
                view.setBackgroundResource(R.drawable.bg_task_item_bottom)
                view.setPadding(BasicResource.dp2px(10), BasicResource.dp2px(12), BasicResource.dp2px(10), BasicResource.dp2px(16))
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                layoutParams.topMargin = BasicResource.dp2px(0)
                layoutParams.bottomMargin = BasicResource.dp2px(6)
                view.layoutParams = layoutParams
            }

            else -> {
                view.setBackgroundColor(BasicResource.getBackgroundColor())
                view.setPadding(BasicResource.dp2px(10), BasicResource.dp2px(12), BasicResource.dp2px(10), BasicResource.dp2px(12))
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                layoutParams.topMargin = BasicResource.dp2px(0)
                layoutParams.bottomMargin = BasicResource.dp2px(0)
                view.layoutParams = layoutParams
            }
        }
    }

    protected fun resetAnimation() {
        val view = textView ?: return
        // 重置动画状态
        view.clearAnimation()
        // Both kinds of animation are stopped, and scale and alpha are restored, since
        // setupActionStyle may have left a pulse or 0.5 alpha from an earlier item.
        BasicAnimations.cancelAnimation(view)
        view.scaleX = 1f
        view.scaleY = 1f
        view.alpha = 1f
    }


    protected fun setupActionClick(
        taskType: String,
        taskCenterItem: TaskCenterItem,
        highlightableView: TaskCenterItem? = null,
        function: ((String, TaskCenterItem, TaskCenterItem?) -> Unit)?
    ) {
        val view = textView ?: return
        // The listener captures this bind's item; when function is null, a click does nothing.
        view.setDebouncedClickListener {
            function?.invoke(taskType, taskCenterItem, highlightableView)
        }
    }

    protected fun bindDefaultStyle(taskCenterItem: TaskCenterItem) {
        val resources = ResUtils.resources
        // Both colour slots get task_action_text, so the highlighted and plain states differ only
        // in background and pulse.
        setupActionStyle(taskCenterItem, resources.getColor(R.color.task_action_text), resources.getColor(R.color.task_action_text))
    }

    /**
     * When defaultColor is omitted, non-highlighted text is drawn in BasicResource's background
     * colour.
     */
    protected fun setupActionStyle(
        taskCenterItem: TaskCenterItem,
        actionBtnHighlightedColor: Int,
        defaultColor: Int = BasicResource.getBackgroundColor(),
    ) {

        // Colours change only in the branches below. A status other than 0, 1, 2 or 666 keeps
        // whatever text colour, background and alpha the view already had.
        val view = textView ?: return
        // The label always comes from but, whatever the status.
        view.text = taskCenterItem.but.toString()
        // Status 0 (unless greyed below) and 666 are styled alike. Only butType 2 gets the highlight and pulse.
        if (
            (taskCenterItem.status == 0 && taskCenterItem.action.isNotEmpty() && (taskCenterItem.nextTime ?: 0) <= 0) ||
            (taskCenterItem.status == 666)
        ) {
            // For example, status 0 with a non-empty action and a null nextTime counts as ready,
            // since null is read as 0. With butType 2 the button is highlighted and pulses.
            if (taskCenterItem.butType == 2) {
                view.setTextColor(actionBtnHighlightedColor)
                view.setBackgroundResource(R.drawable.bg_task_action_highlight)
                BasicAnimations.startScaleAnimation(view, 0.93f, 1200L, 0, null)
            } else {
                view.setTextColor(defaultColor)
                view.setBackgroundResource(R.drawable.bg_task_action_normal)
            }
        } else if (taskCenterItem.status == 1) {
            // 高亮
            view.setTextColor(actionBtnHighlightedColor)
            view.setBackgroundResource(R.drawable.bg_task_action_highlight)
            BasicAnimations.startScaleAnimation(view, 0.93f, 1200L, 0, null)
        } else if (
            (taskCenterItem.status == 2) ||
            ((taskCenterItem.status == 0) && taskCenterItem.action.isEmpty()) ||
            ((taskCenterItem.status == 0) && (taskCenterItem.nextTime ?: 0) > 0)
        ) {
            // 置灰样式
            view.alpha = 0.5f
            // Greyed when status is 2, or when status is 0 with an empty action or a positive
            // nextTime. For example, nextTime 30 fails the ready check above and lands here.
            view.setTextColor(defaultColor)
            view.setBackgroundResource(R.drawable.bg_task_action_normal)
        }

    }

}
