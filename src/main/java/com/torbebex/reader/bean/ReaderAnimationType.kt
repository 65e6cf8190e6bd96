package com.torbebex.reader.bean

/**
 * 阅读页翻页方式：上下滚动、无动画、覆盖、平移
 */
enum class ReaderAnimationType {
    LIST, NONE, OVERLAP, TRANSLATION
}
