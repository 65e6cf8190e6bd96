/*
 * Shows a static earnings explanation from its binding; apart from what BaseDialog itself
 * provides, the close image is its only wired control and dismisses the dialog.
 */
package com.calmeno.novel.dialog

import android.app.Activity
import android.os.Bundle
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogEarningsExplanationBinding

class EarningsExplanationDialog(context: Activity) : BaseDialog(context) {

    private val binding by lazy { DialogEarningsExplanationBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        binding.closeImage.setOnClickListener {
            dismiss()
        }
    }
}
