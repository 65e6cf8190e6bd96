package com.mitabex.basic.net.api.service

import com.torbebex.basic.bean.response.actual.CatalogData
import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Calls to full addresses the server hands out (catalog cache files, chapter texts) and file
 * downloads.
 */
interface CommonService {

    companion object {
        private val service: CommonService by lazy { createApiService(CommonService::class.java) }

        @JvmStatic
        fun getInstance(): CommonService = service
    }

    @GET
    suspend fun requestCatalogByUrl(@Url url: String): CatalogData?

    @GET
    suspend fun requestText(@Url url: String): ResponseBody

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Flowable<ResponseBody>
}
