package com.mitabex.basic.config

/**
 * 网页相关的开关
 */
object WebViewConfig {

    /** 作者主页不是网页，本版本不开启 */
    fun isAuthorPageEnabled(): Boolean = false
}
