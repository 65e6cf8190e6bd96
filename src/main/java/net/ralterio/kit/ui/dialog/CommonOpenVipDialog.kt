/*
 * Shows a confirm dialog saying that a feature needs VIP. Cancel only dismisses the dialog, while
 * confirm dismisses it and then opens VipCenterActivity.
 */
package net.ralterio.kit.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.calmeno.novel.ui.activity.VipCenterActivity
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogOpenVipCommonBinding

class CommonOpenVipDialog(context: Context) : BaseDialog(context) {

    /**
     * Inflated on first access, which happens in onCreate.
     */
    private val binding: DialogOpenVipCommonBinding by lazy {
        DialogOpenVipCommonBinding.inflate(layoutInflater)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyContentView(binding.root)

        binding.dialogTitle.text = "温馨提示"
        binding.dialogContent.text = "该功能需要开通Vip服务才能使用哦~"
        binding.dialogCancel.setOnClickListener(View.OnClickListener { view: View? ->
            dismiss()
        })
        binding.dialogConfirm.text = "去开通"
        binding.dialogConfirm.setOnClickListener(View.OnClickListener { view: View? ->
            dismiss()
            VipCenterActivity.startActivity(context)
        })
    }

    companion object {
        fun create(context: Context): CommonOpenVipDialog {
            // Opens VipCenterActivity right away and returns a new dialog that has not been shown.
            VipCenterActivity.startActivity(context)

            return CommonOpenVipDialog(context)
        }
    }
}
