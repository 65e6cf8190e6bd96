package com.mitabex.basic.util

import com.torbebex.basic.BasicApplication
import java.io.File

/**
 * 离线语音授权文件等路径
 */
class ReplaceConstants private constructor() {

    /** 语音授权文件目录 */
    val licenseDirPath: String
        get() = File(BasicApplication.application.filesDir, "speech_license").absolutePath

    companion object {
        private val sharedInstance by lazy { ReplaceConstants() }

        @JvmStatic
        fun getInstance(): ReplaceConstants = sharedInstance
    }
}
