package com.torbebex.reader.bean.reader

/**
 * 阅读页上的红包挂件，位置与尺寸为像素
 */
class ChapterWidget(
    val widgetId: String,
    val size: Float,
    val positionX: Float,
    val positionY: Float,
) {
    /** 领取请求进行中 */
    var loading: Boolean = false

    /** 已领取的金额，为空时未领取 */
    var amount: String = ""

    val canReceive: Boolean
        get() = !loading && amount.isEmpty()

    fun height(): Float = size

    fun text(): String = if (amount.isEmpty()) "" else "+$amount"

    fun isImageOnly(): Boolean = amount.isEmpty()
}
