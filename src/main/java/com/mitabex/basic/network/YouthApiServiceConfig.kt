package com.mitabex.basic.network

import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Interceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client settings for YouthApiServiceHelper.createService. The connection pool and dispatcher are
 * shared by every client of the app.
 */
class YouthApiServiceConfig(
    val interceptor: List<Interceptor> = emptyList(),
    val disableProxy: Boolean = true,
    val callAdapters: List<CallAdapter.Factory> = listOf(RxJava2CallAdapterFactory.create()),
) {
    val connectionPool: ConnectionPool = connectionPool()
    val dispatcher: Dispatcher = dispatcher()
    val converterFactory: List<Converter.Factory> = listOf(GsonConverterFactory.create())

    companion object {
        private val sharedConnectionPool by lazy { ConnectionPool() }
        private val sharedDispatcher by lazy { Dispatcher() }

        @JvmStatic
        fun connectionPool(): ConnectionPool = sharedConnectionPool

        @JvmStatic
        fun dispatcher(): Dispatcher = sharedDispatcher
    }
}
