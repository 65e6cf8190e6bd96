package com.torbebex.helper

/**
 * 等待安装的应用：安装后回调 installCheck(true)
 */
interface BaseInstallCheck {
    fun getBasePackageName(): String

    fun installCheck(success: Boolean)
}
