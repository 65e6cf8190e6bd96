/*
 * Wraps a bottom-anchored CustomDialog that asks the user to confirm a bookshelf delete. The view
 * binding and the dialog are both created lazily, but the init block touches them during
 * construction, so both exist once the constructor returns. showDialog resets the dialog to its
 * cancellable confirm state. Tapping delete swaps in the deleting layout, locks the dialog and
 * reports through the delete callback, and the dialog then stays up until dismissDialog is called.
 */
package com.torbebex.reader.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.torbebex.base.CustomDialog
import com.talrovan.reader.databinding.DialogBookshelfDeleteBinding

class BookshelfDeleteDialog(activity: Activity) {

    private val binding: Lazy<DialogBookshelfDeleteBinding> = lazy { inflateBinding(activity) }

    private val dialog: Lazy<CustomDialog> = lazy { createDialog(activity, this) }

    /**
     * Receives a fixed id string and the checkbox state when delete is tapped. While null, the tap
     * only switches the layout and locks the dialog.
     */
    private var deleteCallback: ((checkId: String, delete: Boolean) -> Unit)? = null

    companion object {
        private fun createDialog(activity: Activity, dialog: BookshelfDeleteDialog): CustomDialog {
            return CustomDialog(activity, dialog.getBinding().root, Gravity.BOTTOM)
        }
    }

    init {
        getBinding().btnDelete.setOnClickListener {
            showDeleting()
            deleteCallback?.invoke("delete", getBinding().checkBox.isChecked)
        }
        getBinding().btnCancel.setOnClickListener {
            getDialog().dismiss()
        }
    }

    private fun showDeleting() {
        getBinding().layoutContent.visibility = View.INVISIBLE
        getBinding().layoutDeleting.visibility = View.VISIBLE
        getDialog().setCanceledOnTouchOutside(false)
        getDialog().setCancelable(false)
    }

    private fun getDialog(): CustomDialog {
        return dialog.value
    }

    fun getBinding(): DialogBookshelfDeleteBinding {
        return binding.value
    }

    private fun inflateBinding(activity: Activity): DialogBookshelfDeleteBinding {
        return DialogBookshelfDeleteBinding.inflate(activity.layoutInflater)
    }

    fun showDialog() {
        getDialog().setCancelable(true)
        getDialog().setCanceledOnTouchOutside(true)
        getBinding().layoutContent.visibility = View.VISIBLE
        getBinding().layoutDeleting.visibility = View.INVISIBLE
        // Unchecks the box on every show so a previous choice never carries into a new prompt.
        getBinding().checkBox.isChecked = false
        getDialog().show()
    }

    fun dismissDialog() {
        getDialog().dismiss()
    }

    fun getDeleteCallback(): ((checkId: String, delete: Boolean) -> Unit)? = deleteCallback

    fun setDeleteCallback(deleteResult: ((checkId: String, delete: Boolean) -> Unit)?) {
        deleteCallback = deleteResult
    }
}
