package com.renrezo.base.widget.dialog

fun interface OnDialogDismissListener {
    fun onDialogDismiss(dialog: IDialog)
}
