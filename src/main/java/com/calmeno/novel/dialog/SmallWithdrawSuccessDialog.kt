/*
 * Simple confirmation dialog shown after a successful withdrawal; its layout is inflated lazily on
 * first use in onCreate, and the close and confirm buttons both just dismiss it.
 */
package com.calmeno.novel.dialog

import android.app.Activity
import android.os.Bundle
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogSmallWithdrawSuccessBinding

/**
 * 提现成功弹窗
 */
class SmallWithdrawSuccessDialog(activity: Activity) : BaseDialog(activity) {

    private val binding by lazy { DialogSmallWithdrawSuccessBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentView(binding.root)

        binding.closeButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener { dismiss() }
    }
}
