/*
 * Shows a confirmation dialog that the back key cannot dismiss and reports which of its two
 * buttons was pressed. onCreate sets the content, and showWithCallback wires the buttons and shows
 * the dialog.
 */
package com.calmeno.novel.ui.xhReadTask

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible

import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogWqRewardTaskExitInterceptBinding

/**
 * @desc 奖励任务退出拦截提示弹窗
 */
class XHRewardTaskExitPromptDialog(context: Context) : BaseDialog(context) {

    companion object {
        fun create(context: Context): XHRewardTaskExitPromptDialog {
            return XHRewardTaskExitPromptDialog(context)
        }
    }

    private val binding by lazy {
        DialogWqRewardTaskExitInterceptBinding.inflate(LayoutInflater.from(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        setCancelable(false)
        binding.titleText.setText(R.string.read_task_exit_title)
        binding.messageText.setText(R.string.read_task_exit_message)
        binding.continueBtn.isVisible = false
        binding.exitBtn.isVisible = false
    }

    @SuppressLint("SetTextI18n")
    fun showWithCallback(dismissCallback: (Boolean) -> Unit) {
        binding.cancelButton.setOnClickListener {
            dismissCallback(false)
            dismiss()
        }

        binding.confirmButton.setOnClickListener {
            dismissCallback(true)
            dismiss()
        }

        this.show()
    }
}
