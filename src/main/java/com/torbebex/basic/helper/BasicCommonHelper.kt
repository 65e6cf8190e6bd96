package com.torbebex.basic.helper

import com.mitabex.basic.util.CopyUtils

/**
 * 公共处理
 */
object BasicCommonHelper {

    /** 媒体配置下发的剪贴板内容：非空时写入剪贴板 */
    fun handleClipboardMessage(message: String?) {
        if (!message.isNullOrEmpty()) {
            CopyUtils.copyToClipboard(message)
        }
    }
}
