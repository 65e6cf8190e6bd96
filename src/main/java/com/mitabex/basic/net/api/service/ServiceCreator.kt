package com.mitabex.basic.net.api.service

import com.mitabex.basic.net.Config
import com.mitabex.basic.network.YouthApiServiceConfig
import com.mitabex.basic.network.YouthApiServiceHelper
import com.mitabex.basic.util.sp.SPUtils
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Creates a service of the app server (Config.serverUrl() + "/api/") through YouthApiServiceHelper.
 * Every request goes to the host the "reader.server" setting names (full addresses keep their path)
 * and names the signed-in user and the device; Rx calls run on the IO scheduler and deliver on the
 * main thread.
 */
internal fun <T> createApiService(service: Class<T>): T =
    YouthApiServiceHelper.createService(
        Config.serverUrl() + "/api/",
        service,
        YouthApiServiceConfig(listOf(commonParams), callAdapters = listOf(MainThreadCallAdapterFactory))
    )

private val commonParams = Interceptor { chain ->
    val server = Config.serverUrl().toHttpUrl()
    chain.proceed(
        chain.request().newBuilder()
            .url(chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build())
            .header("uid", SPUtils.uid.value)
            .header("device-id", SPUtils.androidId.value)
            .build()
    )
}

private object MainThreadCallAdapterFactory : CallAdapter.Factory() {
    private val rx = RxJava2CallAdapterFactory.create()

    @Suppress("UNCHECKED_CAST")
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val adapter = rx.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: Call<Any>): Any = when (val source = adapter.adapt(call)) {
                is Flowable<*> -> source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                is Observable<*> -> source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                is Single<*> -> source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                is Maybe<*> -> source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                is Completable -> source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                else -> source
            }
        }
    }
}
