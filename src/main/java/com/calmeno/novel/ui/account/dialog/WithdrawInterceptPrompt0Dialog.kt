/*
 * Shows a blocking prompt when a withdrawal is intercepted, filled from a WithdrawErrorResponse.
 * The title, message and button label are bound once in onCreate, and a reward-video icon appears
 * only when the button carries a youthMediaConfig. The action button closes the dialog and
 * navigates to the button's target when it defines an action.
 */
package com.calmeno.novel.ui.account.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.model.WithdrawErrorResponse
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogWithDrawNewTaskBinding

class WithdrawInterceptPrompt0Dialog(context: Activity, var result: WithdrawErrorResponse) : BaseDialog(context) {

    private val binding: DialogWithDrawNewTaskBinding by lazy {
        DialogWithDrawNewTaskBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside touches are both disabled, so only the close or action buttons
        // can dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        setContentLayout(binding.root)
        // This must run after setContentLayout so the binding's views are attached before text is
        // set.
        bindData()

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.actionButton.setOnClickListener {
            performButtonAction()
        }
    }

    private fun performButtonAction() {
        // The dialog is dismissed even when there is no action to navigate to.
        dismiss()
        // A non-empty action implies button is non-null, which the !! below relies on.
        if (result.button?.action.isNotNullOrEmpty()) {
            NavHelper.navigate(
                activity,
                result.button!!
            )
        }
    }

    fun bindData() {
        binding.titleText.text = StringUtils.toDisplayText(result.title)
        binding.messageText.text = StringUtils.toDisplayText(result.message)

        // A missing button or title leaves the label empty.
        binding.buttonText.text = result.button?.title?.toString() ?: ""
        binding.playRewardVideoIcon.visibility = if (result.button == null || result.button?.youthMediaConfig == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
