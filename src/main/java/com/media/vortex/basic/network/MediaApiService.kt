/*
 * Builds the shared OkHttp clients and the service URLs they call. Every client comes from
 * createOkHttpClient and uses the pool and dispatcher held in the mutable fields at the moment its
 * lazy initialiser first runs. For that reason insertMediaHttpConnectionPool and
 * insertMediaHttpDispatcher only affect clients not yet created. Only the media client adds the
 * request and response interceptors. All hosts come from the "reader.server" system property.
 */
package com.media.vortex.basic.network

import com.media.vortex.basic.constants.MediaBaseVariable
import com.media.vortex.basic.helper.MediaThreadExecutors
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * 外部网络请求服务
 */
object MediaApiService {
    /**
     * 请求媒体 HttpClient
     */
    val mediaHttpClient by lazy {
        // Interceptors run in the order added. The request interceptor handles the call first, and
        // its proceed reaches the response interceptor, so the envelope is stripped before
        // tryDecryption sees the body.
        createOkHttpClient(45L, 30L, 30L, configBuilder = {
            it.addInterceptor(MediaRequestInterceptor())//自定义请求拦截器
            it.addInterceptor(MediaResponseInterceptor())
        })
    }

    /**
     * 上报 HttpClient
     */
    val reportHttpClient by lazy {
        createOkHttpClient(30L, 20L, 20L)
    }

    /**
     * 资源相关 HttpClient
     */
    val resourceHttpClient by lazy {
        createOkHttpClient(45L, 30L, 30L)
    }

    /**
     * 资源解析 HttpClient
     */
    val parserHttpClient by lazy {
        createOkHttpClient(10L, 20L, 20L)
    }

    /**
     * Timeouts are in seconds: the media client waits up to 45 s to connect and 30 s per read or
     * write. configBuilder runs before the proxy settings, so any proxy it sets is overwritten.
     */
    private fun createOkHttpClient(
        connectTimeouts: Long,
        readTimeouts: Long,
        writeTimeouts: Long,
        configBuilder: ((OkHttpClient.Builder) -> Unit)? = null
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .connectTimeout(connectTimeouts, TimeUnit.SECONDS)
            .readTimeout(readTimeouts, TimeUnit.SECONDS)
            .writeTimeout(writeTimeouts, TimeUnit.SECONDS)
            .connectionPool(httpConnectionPool)
            .dispatcher(httpDispatcher)
            .also { builder ->
                configBuilder?.invoke(builder)
            }
            .proxy(Proxy.NO_PROXY)
            .proxySelector(object : ProxySelector() {
                // Returning only NO_PROXY for every URI makes each connection direct, whatever
                // system proxy is configured.
                override fun select(uri: URI?): MutableList<Proxy> {
                    return mutableListOf(Proxy.NO_PROXY)
                }

                override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {

                }
            })
            .build()
    }

    /**
     * Http 请求连接池
     */
    var httpConnectionPool: ConnectionPool = ConnectionPool(5, 5, TimeUnit.MINUTES)

    /**
     * Http 请求调度器
     */
    var httpDispatcher: Dispatcher = Dispatcher(MediaThreadExecutors.executorServiceHttpDispatcher)

    /**
     * 请求服务Host
     */
    /**
     * The hosts are read from the setting "reader.server" (default the stand-in server on loopback).
     */
    internal val settingHost: String get() = System.getProperty("reader.server", "http://127.0.0.1:8089")

    /**
     * Normal and test hosts both copy settingHost once, at object initialisation, so they hold the
     * same string.
     */
    private val MEDIA_SERVICE_HOST = settingHost

    private val TEST_MEDIA_SERVICE_HOST = settingHost

    private const val PLATFORM_CONFIG_URL = "v1/qm/platform/config"

    private const val POSITION_CONFIG_URL = "v1/qm/ad/list"

    private const val LOGGER_REPORT_URL = "cl/log"

    /**
     * 媒体配置
     */
    private val urlMediaConfig =
        "${if (MediaBaseVariable.testMode) TEST_MEDIA_SERVICE_HOST else MEDIA_SERVICE_HOST}/$PLATFORM_CONFIG_URL"

    /**
     * 广告位配置
     */
    private val urlPositionConfig =
        "${if (MediaBaseVariable.testMode) TEST_MEDIA_SERVICE_HOST else MEDIA_SERVICE_HOST}/$POSITION_CONFIG_URL"

    /**
     * 打印日志Host
     */
    private val REPORT_SERVICE_HOST = settingHost

    private val TEST_REPORT_SERVICE_HOST = settingHost

    /**
     * 资源解析上报
     */
    val URL_MEDIA_PARSER_REPORT: String = "$settingHost/ade/v1/trace/callback"

    /**
     * 媒体配置
     */
    fun getURL_MEDIA_CONFIG(): String {
        // urlMediaConfig is built once at initialisation, so later changes to
        // MediaBaseVariable.testMode do not alter it. urlPositionConfig behaves the same way.
        return urlMediaConfig
    }

    /**
     * 日志上报
     */
    fun getURL_MEDIA_REPORT(): String {
        // Unlike the config URLs, this URL is rebuilt on each call, so it follows the current
        // testMode.
        return "${if (MediaBaseVariable.testMode) TEST_REPORT_SERVICE_HOST else REPORT_SERVICE_HOST}/$LOGGER_REPORT_URL"
    }

    /**
     * 广告位配置
     */
    fun getURL_POSITION_CONFIG(): String {
        return urlPositionConfig
    }

    /**
     * 插入 Http 链接池
     */
    fun insertMediaHttpConnectionPool(connectionPool: ConnectionPool?) {
        if (connectionPool != null) {
            // A null argument keeps the current pool, and clients already created keep the pool
            // they were built with.
            httpConnectionPool = connectionPool
        }
    }

    /**
     * 插入 Http 调度器
     */
    fun insertMediaHttpDispatcher(dispatcher: Dispatcher?) {
        if (dispatcher != null) {
            httpDispatcher = dispatcher
        }
    }
}
