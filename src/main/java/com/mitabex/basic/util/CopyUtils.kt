package com.mitabex.basic.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.torbebex.basic.BasicApplication

/**
 * 复制文本到剪贴板，并提示 [hint]
 */
object CopyUtils {

    @JvmStatic
    fun copyToClipboard(text: String, hint: String? = null) {
        val context = BasicApplication.application
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        if (!hint.isNullOrEmpty()) {
            Toast.makeText(context, hint, Toast.LENGTH_SHORT).show()
        }
    }
}
