package com.calmeno.mob.module.browse

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogWqRewardTaskExitInterceptBinding

/**
 * The browse-media page's prompts; "Retain" asks the user to stay for the seconds left and the reward.
 * The callback gets true when the user leaves anyway.
 */
class BrowseMediaPromptDialog(context: Context) : BaseDialog(context) {
    private val binding by lazy { DialogWqRewardTaskExitInterceptBinding.inflate(LayoutInflater.from(context)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        setCancelable(false)
        binding.confirmButton.isVisible = false
        binding.cancelButton.isVisible = false
    }

    @SuppressLint("SetTextI18n")
    fun showDialog(type: String, remainSeconds: Int, rewardAmount: Int, callback: (forceExit: Boolean) -> Unit) {
        binding.titleText.text = "再浏览${remainSeconds}秒可领${rewardAmount}金币"
        binding.messageText.text = "确定要放弃奖励吗？"
        binding.continueBtn.setOnClickListener {
            callback(false)
            dismiss()
        }
        binding.exitBtn.setOnClickListener {
            callback(true)
            dismiss()
        }
        show()
    }

    companion object {
        fun create(context: Context) = BrowseMediaPromptDialog(context)
    }
}
