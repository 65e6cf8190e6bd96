package com.torbebex.basic.bean.reader

import java.io.Serializable

/**
 * 阅读位置：group 为章节下标（从 0 开始），index 为章内页码，offset 为页首字符在章节正文中的位置
 */
class Position(
    var bookId: String,
    var group: Int = 0,
    var offset: Int = 0,
    var index: Int = 0,
) : Serializable {

    /** 当前章节的页数，未分页时为 0 */
    var groupChildCount: Int = 0

    /** 章内第几页，从 1 开始 */
    val chapterProgress: Int
        get() = index + 1

    fun isChapterStart(): Boolean = index == 0

    fun isChapterEnd(): Boolean = groupChildCount > 0 && index >= groupChildCount - 1
}
