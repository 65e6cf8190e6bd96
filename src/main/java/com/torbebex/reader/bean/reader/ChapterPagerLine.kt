package com.torbebex.reader.bean.reader

/**
 * 页面中的一行文字
 */
class ChapterPagerLine {
    var content: String = ""

    /** 章节标题行，用标题字号绘制 */
    var isTitle: Boolean = false

    override fun toString(): String = content
}
