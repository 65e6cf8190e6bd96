/*
 * Shows a non-cancelable dialog asking whether to give up a browsing reward, with needTime shown
 * in red inside the title. showWithCallback wires both buttons and then calls show, and onCreate
 * fills in the views. Both go through one lazily inflated binding, so listeners set before showing
 * land on the views that onCreate puts on screen.
 */
package com.calmeno.profitable

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogWqRewardTaskExitInterceptBinding

/**
 * [context] 上下文
 * [needTime] 需要倒计时多少秒
 */
class BrowsTaskExitPromptDialog(
    context: Context,
    val needTime: String
) : BaseDialog(context) {

    /**
     * Inflated once on first access, whether that comes from showWithCallback or onCreate, so both
     * work on the same view tree.
     */
    private val binding by lazy { DialogWqRewardTaskExitInterceptBinding.inflate(LayoutInflater.from(context)) }

    /**
     * 显示对话框，并设置回调函数
     * 两个按钮的点击事件都会调用回调方法并关闭对话框
     * @param callback 回调函数
     */
    @SuppressLint("SetTextI18n")
    fun showWithCallback(callback: (Boolean) -> Unit) {
        binding.cancelButton.setOnClickListener {
            // 调用回调函数，传入false
            callback.invoke(false)
            // 关闭对话框
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            // 调用回调函数，传入true
            callback.invoke(true)
            // 关闭对话框
            dismiss()
        }
        // 显示对话框
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentView(binding.root)
        // 禁止点击外部区域关闭对话框
        setCancelable(false)
        // continueBtn and exitBtn are hidden; the choice is made with cancelButton, which passes
        // false, or confirmButton, which passes true.
        binding.continueBtn.isVisible = false
        binding.exitBtn.isVisible = false

        // 配置横幅标题
        binding.titleText.text = RichSpanString.create {
            // “继续浏览” 文字
            append("继续浏览")
            // 浏览时间 文字，颜色为红色
            appendSpanned(RichSpanned(needTime).setForegroundColor(Color.parseColor("#FF0000")))
            // “秒可领奖励” 文字
            append("秒可领奖励")
        }

        // 配置提示文本
        binding.messageText.text = "确定要放弃奖励吗？"
    }

}
