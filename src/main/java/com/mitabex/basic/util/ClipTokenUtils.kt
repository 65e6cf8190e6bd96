package com.mitabex.basic.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.torbebex.basic.BasicApplication

/**
 * 剪贴板口令：写入时用固定标签标记，读取时只认带此标签的内容
 */
object ClipTokenUtils {
    private const val LABEL = "my_token"

    private val clipboard: ClipboardManager
        get() = BasicApplication.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @JvmStatic
    fun writeMyToken(token: String) {
        clipboard.setPrimaryClip(ClipData.newPlainText(LABEL, token))
    }

    @JvmStatic
    fun hasMyToken(): Boolean = readMyToken() != null

    /** 剪贴板中不是本应用写入的口令时返回 null */
    @JvmStatic
    fun readMyToken(): String? {
        val clip = clipboard.primaryClip ?: return null
        if (clip.description?.label != LABEL || clip.itemCount == 0) return null
        return clip.getItemAt(0).text?.toString()
    }
}
