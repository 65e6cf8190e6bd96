package com.torbebex.reader.manager.bean

/**
 * 阅读页广告预加载配置：广告类型（Splash、ListFlow、Mixed、DrawFeedExpress）、广告位与数量
 */
class ReaderPreloadConfig(val type: String, val positionId: String, val count: Int) {
    /** 缓存键，如 ListFlow-1001 */
    val key: String
        get() = "$type-$positionId"

    fun isValid(): Boolean = type.isNotEmpty() && positionId.isNotEmpty() && count > 0

    override fun toString(): String = "$key x$count"
}
