/*
 * Provides a blocking, full-screen loading overlay built on a centered CustomDialog. Construction
 * creates the binding and the dialog at once, since init reaches the dialog, and forces the window
 * to match its parent in both directions. showLoading makes the dialog non-cancellable, sets the
 * message and shows the dialog only if it is not already visible, so repeated calls just update
 * the text; dismissDialog hides it.
 */
package com.torbebex.reader.dialog

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.torbebex.base.CustomDialog
import com.mitabex.basic.ext.orDefault
import com.talrovan.reader.databinding.DialogLoadingBinding

class LoadingDialog(activity: Activity) {

    private val binding: Lazy<DialogLoadingBinding> = lazy { inflateBinding(activity) }
    private val dialog: Lazy<CustomDialog> = lazy { createDialog(activity, this) }

    private fun getDialog(): CustomDialog = dialog.value

    fun getBinding(): DialogLoadingBinding = binding.value

    init {
        getDialog().window?.attributes?.width = MATCH_PARENT
        getDialog().window?.attributes?.height = MATCH_PARENT
        // Writing the attributes back through setAttributes is what applies the changed width and
        // height to the window.
        getDialog().window?.setAttributes(getDialog().window?.attributes)
    }

    companion object {
        private fun createDialog(activity: Activity, dialog: LoadingDialog): CustomDialog {
            return CustomDialog(activity, dialog.getBinding().root, Gravity.CENTER).apply {
                window?.attributes?.width = MATCH_PARENT
                window?.attributes?.height = MATCH_PARENT
                window?.attributes = window?.attributes
            }
        }

        private fun inflateBinding(activity: Activity): DialogLoadingBinding {
            return DialogLoadingBinding.inflate(activity.layoutInflater)
        }

        private fun getLoadingText(): String {
            return "加载中..."
        }
    }

    /**
     * A null txt falls back to the text from getLoadingText through orDefault.
     */
    fun showLoading(txt: String? = null) {
        getDialog().setCancelable(false)
        getDialog().setCanceledOnTouchOutside(false)
        getBinding().tvLoading.text = txt.orDefault {
            getLoadingText()
        }
        if (!getDialog().isShowing) {
            getDialog().show()
        }
    }

    fun dismissDialog() {
        getDialog().dismiss()
    }
}
