package com.torbebex.reader.utils

/**
 * 阅读页翻页触摸开关：广告页倒计时期间关闭
 */
object ReaderTouchUtils {
    @Volatile
    private var touchEnabled = true

    fun isTouchEnabled(): Boolean = touchEnabled

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }
}
