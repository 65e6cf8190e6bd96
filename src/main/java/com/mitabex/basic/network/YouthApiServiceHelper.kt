/*
 * Builds Retrofit service proxies on an OkHttp client assembled from a YouthApiServiceConfig and
 * the Config.develop flag. createService sets the proxy, pool and dispatcher, adds interceptors in
 * a fixed order, applies fixed timeouts, then attaches the config's converter and call-adapter
 * factories. createServiceDefault does the same with a default config. When Config.develop is
 * true, two private helpers write traffic to the ApiLog tag.
 */
package com.mitabex.basic.network

import com.mitabex.basic.net.Config
import com.orhanobut.logger.Logger
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * Youth通用Api Service创建帮助类。
 */
object YouthApiServiceHelper {

    /**
     * 通过config配置创建对应的api service
     *
     * @param service 服务配置类
     * @param config 客户端配置
     * @param baseUrl 接口地址
     */
    @JvmStatic
    @JvmOverloads
    fun <T> createService(
        baseUrl: String
        , service: Class<T>
        , config: YouthApiServiceConfig = YouthApiServiceConfig()
    ): T {
        val okHttpBuilder = OkHttpClient.Builder()
            .apply {
                // Setting both the proxy and a selector that always answers NO_PROXY keeps
                // requests off any explicit or system-wide proxy; connectFailed stays empty
                // because no proxy is used.
                if (config.disableProxy) {
                    proxy(Proxy.NO_PROXY)
                    proxySelector(object : ProxySelector() {
                        override fun select(uri: URI?): MutableList<Proxy> {
                            return mutableListOf(Proxy.NO_PROXY)
                        }

                        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
                        }

                    })
                }
                connectionPool(config.connectionPool)
                dispatcher(config.dispatcher)
            }
        // 初始化日志插件
        HttpLoggingInterceptor(::logMessage).apply {
            level = if (Config.develop) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            okHttpBuilder.addInterceptor(this)
        }

        // 添加调试模式下额外的日志信息
        if (Config.develop) {
            // Application interceptors run in the order they are added, so both loggers see each
            // request before the config's interceptors change it, and headers or fields those
            // interceptors add do not appear in the log.
            okHttpBuilder.addInterceptor(::logRequest)
        }

        // 添加所有读取到的拦截器
        config.interceptor.forEach {
            okHttpBuilder.addInterceptor(it)
        }

        // 设置超时
        with(okHttpBuilder) {
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
        }

        // Converter factories are tried in the order the config lists them, and the first one able
        // to handle a type is used.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpBuilder.build())
            .also { builder ->
                config.converterFactory.forEach(builder::addConverterFactory)
                config.callAdapters.forEach(builder::addCallAdapterFactory)
            }.build()
            .create(service)
    }

    /**
     * 通过config配置创建对应的默认api service
     *
     * @param service 服务配置类
     */
    @JvmStatic
    @JvmOverloads
    fun <T> createServiceDefault(
        baseUrl: String
        , service: Class<T>
    ): T {
        return createService(baseUrl, service)
    }

    /**
     * Api请求日志
     *
     * @param message 日志内容
     */
    private fun logMessage(message: String) {
        when {
            // Messages starting with { or [ are treated as JSON and pretty-printed; every other
            // line, such as a header, is logged as it is.
            message.startsWith("{") || message.startsWith("[") -> {
                Logger.t("ApiLog").json(message)
            }
            else -> Logger.t("ApiLog").d(message)
        }
    }

    private fun logRequest(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only form bodies with at least one field are printed: two fields a=1 and b=2 give "⇢
        // POST" plus the URL, then "a=1" and "b=2" on separate lines. The request goes on
        // unchanged in every case.
        if (request.body is FormBody) {
            val body = request.body as FormBody
            if (body.size > 0) {
                val sb = StringBuilder()
                for (i in 0 until body.size) {
                    if (i > 0) sb.append('\n')
                    sb.append(body.name(i)).append('=').append(body.value(i))
                }
                Logger.t("ApiLog").d("⇢ " + request.method + ' ' + request.url + '\n' + sb)
            }
        }
        return chain.proceed(request)
    }
}
