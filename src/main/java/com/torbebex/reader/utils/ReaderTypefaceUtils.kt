package com.torbebex.reader.utils

import android.graphics.Typeface
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.service.TypefaceDownloadService
import java.io.File

/**
 * 阅读字体：编码对应的名称与下载文件
 */
object ReaderTypefaceUtils {
    private val typefaces = linkedMapOf(
        "system" to ("系统默认" to TypefaceDownloadService.defaultTypefaceName),
        "MYRBSXT" to ("沐瑶软笔手写体" to TypefaceDownloadService.thirdTypefaceFile),
        "ZHBTT" to ("字魂扁桃体" to TypefaceDownloadService.secondaryTypefaceFile),
        "SYST" to ("思源宋体" to TypefaceDownloadService.seventhTypefaceFile),
        "SYHT" to ("思源黑体" to TypefaceDownloadService.fifthTypefaceFile),
        "SYRHT" to ("思源柔黑体" to TypefaceDownloadService.fourthTypefaceFile),
        "XHDK" to ("星汉等宽" to TypefaceDownloadService.sixthTypefaceFile),
        "XLXXH" to ("霞鹜新晰黑" to TypefaceDownloadService.primaryTypefaceFile),
    )

    /**
     * 编码对应的字体；系统字体为默认字体，其余从下载的文件读取，文件不在或读取失败时为 null
     */
    fun getTypeface(code: String): Typeface? {
        val fileName = typefaces[code]?.second ?: return null
        if (fileName == TypefaceDownloadService.defaultTypefaceName) return Typeface.DEFAULT
        val file = File(TypefaceDownloadService.getTypefaceFilePath(fileName))
        if (!file.exists()) return null
        return runCatching { Typeface.createFromFile(file) }.getOrNull()
    }

    fun getCurrentTypefaceName(): String = typefaces[ReaderSetting.getTypefaceId()]?.first ?: "系统默认"
}
