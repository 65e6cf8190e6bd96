package com.mitabex.basic.config

import com.mitabex.basic.model.AppConfig
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.util.YouthJsonUtils
import com.mitabex.basic.util.toJson
import com.torbebex.basic.utils.params.helper.ParamsHelper.ParamsString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

    /**
     * 向服务端拉取配置；拿到有效配置时保存并替换当前配置，之后在主线程回调 [onRefreshed]（请求失败也会回调，配置不变）
     */
    @JvmStatic
    fun refreshAppConfig(onRefreshed: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { ApiService.requestService.requestAppConfig() }.getOrNull()
                ?.takeIf { it.checkResultAvailable() }?.data?.let { config ->
                    current = config
                    cache.put(config.toJson())
                }
            withContext(Dispatchers.Main) { onRefreshed() }
        }
    }

    /** 风险设备上是否限制网页任务走代理 */
    @JvmStatic
    fun limitWebViewProxy(): Boolean = appConfig.limit_wifi_proxy == 1
}
