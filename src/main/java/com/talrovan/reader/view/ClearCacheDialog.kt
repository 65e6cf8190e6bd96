/*
 * Wraps a centered, cancelable CustomDialog around an inflated layout that has two states. show()
 * presents the prompt with its options and buttons, and showLoading() swaps to a progress view
 * inside the same dialog. The confirm button only calls the confirm callback and leaves the dialog
 * open, so closing it is left to the caller through showLoading() and dismiss().
 */
package com.talrovan.reader.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.torbebex.base.CustomDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogClearCacheBinding

/**
 * 清除缓存等待框
 */
class ClearCacheDialog(val activity:Activity){

    private val dialog: CustomDialog


    private var confirmListener:(() -> Unit)? = null

    private var cancelListener:(() -> Unit)? = null


    /**
     * Declared before the init block, so it is already inflated when init builds the dialog from
     * its root.
     */
    val binding = DialogClearCacheBinding.inflate(activity.layoutInflater)

    init {

        dialog = CustomDialog(activity, binding.root, Gravity.CENTER)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        binding.btnConfirm.setOnClickListener {
            confirmListener?.invoke()
        }

        // Only this button invokes the cancel callback, and it dismisses the dialog first.
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
            cancelListener?.invoke()
        }

    }

    fun setOnConfirmListener(listener:() -> Unit){
        confirmListener = listener
    }

    fun setOnCancelListener(listener:() -> Unit){
        cancelListener = listener
    }


    /**
     * Resets every view to the prompt state, so a dialog shown again after showLoading starts from
     * the prompt.
     */
    fun show(){
        binding.tvContent.text = activity.getString(R.string.clear_cache_prompt)
        binding.layoutOptions.root.visibility = View.VISIBLE
        binding.viewDivider.visibility = View.VISIBLE
        binding.layoutButtons.visibility = View.VISIBLE
        binding.layoutLoading.visibility = View.GONE
        dialog.show()
    }

    fun showLoading(){
        binding.tvContent.setText(R.string.clear_cache_loading)
        binding.layoutOptions.root.visibility = View.GONE
        binding.viewDivider.visibility = View.GONE
        // INVISIBLE, unlike GONE, keeps the button row's space in the layout.
        binding.layoutButtons.visibility = View.INVISIBLE
        binding.layoutLoading.visibility = View.VISIBLE
    }

    fun dismiss(){
        dialog.dismiss()
    }
}
