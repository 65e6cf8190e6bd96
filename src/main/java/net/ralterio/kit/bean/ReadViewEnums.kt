package net.ralterio.kit.bean

/**
 * 阅读页的枚举
 */
class ReadViewEnums {
    /** 章节页面加入翻页列表的位置：当前章节之前、替换为当前章节、当前章节之后 */
    enum class PageIndex {
        previous, current, next
    }
}
