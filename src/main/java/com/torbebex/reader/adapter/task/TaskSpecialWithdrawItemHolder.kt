/*
 * Binds a special-withdraw row in the task center. bindItem applies the list background through
 * TaskCenterBaseHolder and sets the title, description and amount. It then switches the action
 * button between two looks based on the item's status. Tapping the button hands the item to
 * NavHelper, using the top activity as context.
 */
package com.torbebex.reader.adapter.task

import android.annotation.SuppressLint
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.ext.safeText
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.TaskCenterItem
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTaskSpecialWithdrawItemBinding

class TaskSpecialWithdrawItemHolder(
    val binding: ItemTaskSpecialWithdrawItemBinding,
) : TaskCenterBaseHolder(binding) {

    /**
     * Gives TaskCenterBaseHolder this binding's container view.
     */
    override val container: ConstraintLayout
        get() = binding.container

    @SuppressLint("SetTextI18n")
    fun bindItem(
        taskCenterItem: TaskCenterItem,
        viewAction: ((action: String, item: TaskCenterItem?, parent: TaskCenterItem?) -> Unit)?,
    ) {
        setupListItemBackground(taskCenterItem)
        binding.title.text = taskCenterItem.title.safeText()
        binding.desc.text = taskCenterItem.desc.safeText()

        binding.money.text = taskCenterItem.money.toString()

        // Status 0 shows the raise-quota look with the up icon and the light Lottie; every other
        // status shows the plain withdraw look and hides both.
        if (taskCenterItem.status == 0) {
            binding.actionBackground.setImageResource(R.drawable.ic_special_withdraw_raise)
            binding.actionText.text = "提升额度"
            binding.actionUpIcon.visibility = View.VISIBLE
            binding.swipeLightLottie.visibility = View.VISIBLE
        } else {
            binding.actionBackground.setImageResource(R.drawable.ic_special_withdraw)
            binding.actionText.text = "去提现"
            binding.actionUpIcon.visibility = View.GONE
            binding.swipeLightLottie.visibility = View.GONE
        }

        // The listener is set again on each bind, so it holds the item currently bound to this
        // recycled view.
        binding.actionFrame.setDebouncedClickListener {
            onActionClick(taskCenterItem, it)
        }
    }

    private fun onActionClick(item: TaskCenterItem, view: View) {
        // Uses the top activity rather than the view's context, and does nothing if there is none.
        val context = ActivityUtils.getTopActivity() ?: return
        NavHelper.navigate(context, item)
    }

}
