package com.torbebex.reader.bean

/**
 * 字体列表项。progress：-1 未下载，0~99 下载中，100 可使用
 */
class TypefaceData(
    val code: String,
    val name: String,
    val fileName: String,
    val description: String,
    var progress: Int = -1,
) {
    val id: String
        get() = code
}
