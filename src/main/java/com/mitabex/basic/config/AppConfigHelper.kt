package com.mitabex.basic.config

import com.mitabex.basic.model.AppConfig
import com.mitabex.basic.util.YouthJsonUtils
import com.torbebex.basic.utils.params.helper.ParamsHelper.ParamsString

/**
 * 服务端下发的应用配置：启动时取上次保存的配置，没有时用默认配置
 */
object AppConfigHelper {

    private val cache = ParamsString("app_config")

    @Volatile
    private var current: AppConfig? = null

    val appConfig: AppConfig
        @JvmName("appConfig") get() = current ?: (YouthJsonUtils.fromJson(cache.get(), AppConfig::class.java) ?: AppConfig()).also { current = it }

    @JvmStatic
    fun getAppConfig(): AppConfig = appConfig

    /** 风险设备上是否限制网页任务走代理 */
    @JvmStatic
    fun limitWebViewProxy(): Boolean = appConfig.limit_wifi_proxy == 1
}
