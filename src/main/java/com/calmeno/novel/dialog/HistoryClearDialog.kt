/*
 * Shows a two-button confirmation dialog that fills the window's width: confirm closes it and then
 * runs the stored callback, while cancel only closes it.
 */
package com.calmeno.novel.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogHistoryClearBinding

class HistoryClearDialog(activity: Context) : BaseDialog(activity) {
    private val binding: DialogHistoryClearBinding by lazy { DialogHistoryClearBinding.inflate(layoutInflater) }

    /**
     * Read only at the moment confirm is clicked, so it can be set or replaced any time before
     * that; null makes confirm just close the dialog.
     */
    private var confirmCallback: (() -> Unit)? = null

    fun getConfirmCallback(): (() -> Unit)? {
        return confirmCallback
    }

    fun setConfirmCallback(callback: (() -> Unit)?) {
        confirmCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        initWindow()

        binding.confirmButton.setOnClickListener {
            dismiss()
            confirmCallback?.invoke()
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    private fun initWindow() {
        // The width fills the window and the height wraps the content; nothing changes while the
        // window is null.
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }
}
