package com.torbebex.reader.module.home.child.drama.dialog

/**
 * The two buttons of a drama dialog.
 */
interface OnDialogBtnClickListener {
    fun ok()

    fun cancel()
}
