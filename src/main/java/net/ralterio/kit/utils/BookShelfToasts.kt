package net.ralterio.kit.utils

import com.renrezo.base.utils.ToastUtil

/** Tells the user that a book could not be put on the shelf (the insert gave code instead of a row). */
fun showInsertBookError(code: Int) {
    ToastUtil.showToast("加入书架失败，请稍后重试~（$code）")
}

fun showInsertBookFailure(code: Int) = showInsertBookError(code)

fun showErrorCode(code: Int) = showInsertBookError(code)
