package com.mitabex.basic.net.api.service

import com.mitabex.basic.net.Config
import com.mitabex.basic.network.YouthApiServiceConfig
import com.mitabex.basic.network.YouthApiServiceHelper
import com.torbebex.basic.bean.response.actual.CatalogData
import io.reactivex.Flowable
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Fetches files by their full address: catalogs and downloads. The host of every address is the
 * one the "reader.server" setting names (Config.serverUrl()); the path is kept.
 */
interface CommonService {

    companion object {
        private val service: CommonService by lazy {
            YouthApiServiceHelper.createService(Config.serverUrl() + "/", CommonService::class.java, YouthApiServiceConfig(listOf(settingHost)))
        }

        private val settingHost = Interceptor { chain ->
            val server = Config.serverUrl().toHttpUrl()
            val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }

        @JvmStatic
        fun getInstance(): CommonService = service
    }

    @GET
    suspend fun requestCatalogByUrl(@Url url: String): CatalogData?

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Flowable<ResponseBody>
}
