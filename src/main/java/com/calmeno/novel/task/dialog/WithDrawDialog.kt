/*
 * Shows a withdrawal pop-up filled from a WithdrawResponse, records when it appears and when its
 * button is pressed, and sends the user on from there. show() is the entry point: it sets
 * withdrawResponse before show(), which must come first because onCreate reads that field through
 * initData. onCreate tracks the exposure, sets the content view, fills the three texts and wires
 * the close, action and rule clicks. The action button dismisses the dialog and then navigates
 * using the same response.
 */
package com.calmeno.novel.task.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.model.WithdrawResponse
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogWithDrawBinding
import net.ralterio.kit.app.core.sensors.bean.base.SensorElementClickParam
import net.ralterio.kit.app.core.sensors.bean.base.SensorPopWindowParam

// 提现弹框
class WithDrawDialog(context: Context) : BaseDialog(context) {

    /**
     * Inflated on first access, which happens in onCreate once the dialog has its layoutInflater.
     */
    private val binding by lazy { DialogWithDrawBinding.inflate(layoutInflater) }
    /**
     * Must be assigned before the dialog is created; show() assigns it, and reading it unassigned
     * in initData throws.
     */
    lateinit var withdrawResponse: WithdrawResponse

    companion object {

        fun show(activity: Activity, withdrawResponse: WithdrawResponse): WithDrawDialog {
            return WithDrawDialog(activity).apply {
                this.withdrawResponse = withdrawResponse
                setOnDismissListener { onDismissed(it) }
            }.also {
                it.show()
            }
        }

        private fun onDismissed(dialog: DialogInterface?) {

        }

    }

    // 关闭：弹框消失
    private fun onCloseClick(v: View?) {
        dismiss()
    }

    // 显示提现信息
    private fun initData() {
        binding.tvTitle.text = StringUtils.formatText(withdrawResponse.title.toString())
        binding.tvDesc.text = StringUtils.formatText(withdrawResponse.desc.toString())
        binding.tvButton.text = StringUtils.formatText(withdrawResponse.but.toString())
    }

    // 提现状态
    private fun onButtonClick(v: View?) {
        onStateClicked()
    }

    // 提现规则
    private fun onRuleClick(v: View?) {
        // Opens the rule page in a web view on the dialog's activity, using the URL from the app
        // config.
        NavHelper.openMobWebView(
            activity,
            AppConfigHelper.appConfig.withdraw_rule_url
        )
    }

    private fun onStateClicked() {
        // The label sent is the button text as it is displayed after formatText, so the event
        // records exactly what the user saw.
        SensorElementClickParam(
            "withdraw_state_pop",
            "withdraw_state_click",
            binding.tvButton.text.toString()
        ).track()
        // Dismissing first means the dialog is not left open over the screen that navigation
        // opens.
        dismiss()
        NavHelper.navigate(activity, TaskCenterItem().apply { action = withdrawResponse.action })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same pop id as the click event in onStateClicked, so both events refer to this
        // pop-up.
        val params = SensorPopWindowParam(popId = "withdraw_state_pop", popName = "提现状态弹窗")
        params.track()
        setContentLayout(binding.root)
        initData()
        binding.ivClose.setOnClickListener { onCloseClick(it) }
        binding.tvButton.setOnClickListener { onButtonClick(it) }
        binding.tvRule.setOnClickListener { onRuleClick(it) }
    }

}
