/*
 * Builds a prompt on the same two-button layout as the common dialog to send the user to the VIP
 * center. The description is shown as plain text with a fallback message. The confirm button is
 * relabelled and opens VipCenterActivity instead of running a callback. The fields must be set
 * before show, as create does.
 */
package com.calmeno.novel.dialog

import android.content.Context
import android.os.Bundle
import com.calmeno.novel.ui.activity.VipCenterActivity
import com.mitabex.basic.ext.orDefault
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogCommonBinding

class CommonOpenVipDialog(context: Context) : BaseDialog(context) {

    private val binding by lazy {
        DialogCommonBinding.inflate(layoutInflater)
    }

    var title: String = ""
    var desc: String = ""
    var onLeftButtonClick: (() -> Unit)? = null
    var onRightButtonClick: (() -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentLayout(binding.root)

        binding.tvTitle.text = title.orDefault("温馨提示")
        binding.tvDesc.text = desc.orDefault("该功能需要开通Vip服务才能使用哦~")
        binding.tvCancel.setOnClickListener {
            dismiss()
            // Cancel dismisses the dialog first and then runs the optional left callback.
            onLeftButtonClick?.invoke()
        }
        binding.tvConfirm.text = "去开通"
        binding.tvConfirm.setOnClickListener {
            dismiss()
            // Starts the VIP center with the dialog's own context, after the dialog has been
            // dismissed.
            VipCenterActivity.startActivity(getContext())
        }
    }

    companion object {
        fun create(context: Context, title: String = "", desc: String = "", onLeftButtonClick: (() -> Unit)? = null, onRightButtonClick: (() -> Unit)? = null): CommonOpenVipDialog {
            val dialog = CommonOpenVipDialog(context)
            dialog.title = title
            dialog.desc = desc
            dialog.onLeftButtonClick = onLeftButtonClick
            dialog.onRightButtonClick = onRightButtonClick
            dialog.show()
            return dialog
        }
    }
}
