package com.mitabex.basic.config

import com.mitabex.basic.net.Config

/**
 * 应用基础参数：包名、版本、渠道，由 CommonUtil.initAppInfo 在启动时写入
 */
object BaseParamConfig {
    /** 未配置渠道时使用的默认渠道号 */
    private const val DEFAULT_CHANNEL = "c1000"

    private var packageName = ""

    var versionName: String = ""
        private set

    @JvmStatic
    var versionCode: Int = 0
        private set

    var innerVersion: Long = 0L
        private set

    /** 系统字体缩放比例，页面配置变化时更新 */
    @Volatile
    private var fontScale = 1f

    internal fun init(packageName: String, versionName: String, versionCode: Int, innerVersion: Long) {
        this.packageName = packageName
        this.versionName = versionName
        this.versionCode = versionCode
        this.innerVersion = innerVersion
    }

    @JvmStatic
    fun packageName(): String = packageName

    @JvmStatic
    fun channel(): String = DEFAULT_CHANNEL

    @JvmStatic
    fun isDebug(): Boolean = Config.develop

    @JvmStatic
    fun setFontScale(scale: Float) {
        fontScale = scale
    }
}
