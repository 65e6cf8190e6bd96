/*
 * Shows a prompt that asks whether to leave a reward task and cannot be dismissed by the user. The
 * layout is inflated lazily and attached in onCreate, with its generic confirm and cancel buttons
 * hidden. The continue and exit buttons, wired in showWithCallback, report false and true to the
 * caller and then dismiss the prompt.
 */
package com.calmeno.novel.ui.wqReadTask

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible

import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogWqRewardTaskExitInterceptBinding

class WQRewardTaskExitPromptDialog(context: Context) : BaseDialog(context) {
    private val binding by lazy { createBinding(context) }

    private fun createBinding(context: Context): DialogWqRewardTaskExitInterceptBinding {
        return DialogWqRewardTaskExitInterceptBinding.inflate(LayoutInflater.from(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        // Back presses and outside taps cannot close the prompt, so it only closes through the
        // continue or exit button.
        setCancelable(false)
        binding.titleText.setText(R.string.read_task_exit_title)
        binding.messageText.setText(R.string.read_task_exit_message)
        binding.confirmButton.isVisible = false
        binding.cancelButton.isVisible = false
    }

    @SuppressLint("SetTextI18n")
    fun showWithCallback(dismissCallback: (Boolean) -> Unit) {
        binding.continueBtn.setOnClickListener {
            dismissCallback.invoke(false)
            dismiss()
        }
        binding.exitBtn.setOnClickListener {
            dismissCallback.invoke(true)
            dismiss()
        }
        // The listeners are attached before showing, so no click can arrive before the callback is
        // bound.
        show()
    }

    companion object {
        fun create(context: Context): WQRewardTaskExitPromptDialog {
            return WQRewardTaskExitPromptDialog(context)
        }
    }

}
