package com.mitabex.basic.util

import com.mitabex.basic.config.BaseParamConfig

/**
 * 应用信息：启动时由 Application 写入包名、版本与内部版本号
 */
object CommonUtil {

    @JvmStatic
    fun initAppInfo(packageName: String, versionName: String, versionCode: Int, innerVersion: Long) {
        BaseParamConfig.init(packageName, versionName, versionCode, innerVersion)
    }

    @JvmStatic
    fun getAppCode(): Int = BaseParamConfig.versionCode

    @JvmStatic
    fun getAppVersion(): String = BaseParamConfig.versionName

    @JvmStatic
    fun getInnerVersion(): Long = BaseParamConfig.innerVersion

    @JvmStatic
    fun getChannel(): String = BaseParamConfig.channel()

    @JvmStatic
    fun getAppChannel(): String = getChannel()

    @JvmStatic
    fun getChannelCode(): String = getChannel()
}
