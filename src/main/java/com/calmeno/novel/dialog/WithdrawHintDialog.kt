/*
 * Shows a withdraw notice whose title and description come from a response object that can be set
 * on the dialog. Both the close view and the confirm button just dismiss it.
 */
package com.calmeno.novel.dialog

import android.app.Activity
import android.os.Bundle
import com.mitabex.basic.model.WithdrawDialogResponse
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogWithdrawHintBinding

class WithdrawHintDialog (context: Activity) : BaseDialog(context) {
    /**
     * Set this before the first show, because onCreate reads it only once.
     */
    var withdrawResponse: WithdrawDialogResponse? = null
    private val binding: DialogWithdrawHintBinding by lazy { DialogWithdrawHintBinding.inflate(layoutInflater) }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        
        binding.apply {
            closeView.setOnClickListener {
                dismiss()
            }
            confirmButton.setOnClickListener {
                dismiss()
            }
            
            // A null response leaves the title empty and uses the default failure text for the
            // description.
            titleText.text = withdrawResponse?.title ?: ""
            descText.text = withdrawResponse?.desc ?: "提现失败"
        }
    }
}
