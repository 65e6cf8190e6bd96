/*
 * Holds global debug and test flags and derives the bidding premium ratio from the global strategy
 * config on every read, falling back to 0.12 when no config is set.
 */
package com.media.vortex.basic.constants

object MediaBaseVariable {

    /**
     * - 当前应用是否为debug版本
     */
    @Volatile
    var debugMode: Boolean = false

    /**
     * - 媒体开发者调试模式或测试环境
     */
    @Volatile
    var testMode: Boolean = false

    /**
     * - 媒体透明度阈值
     */
    const val mediaAlphaThreshold: Float = 0.6f

    /**
     * - 媒体出价比例
     */
    val biddingPricePremiumRatio: Double
        get() = MediaBaseConstants.mediaGlobalConfig?.loadBiddingPricePremiumRatio() ?: 0.12


}
