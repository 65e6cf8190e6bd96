package com.mitabex.basic

import com.mitabex.basic.db.database.BookDatabase
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.util.sp.PreferencesUtil
import com.torbebex.basic.BasicApplication
import io.reactivex.Completable

/**
 * Signs the user out and clears what the app keeps of them, on the device and on the server.
 */
class RequestV2RepositoryFactory private constructor() {

    private val database: BookDatabase
        get() = BookDatabase.getInstance(BasicApplication.application)

    fun clearUserInfo() {
        database.userDao().delete()
    }

    fun requestLogout(): Completable = ApiService.requestService.requestLogout()

    fun clearLocalCache() {
        BasicApplication.application.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun clearLocalDatabase() {
        database.bookDao().delete()
        database.historyDao().delete()
        database.bookmarkDao().delete()
        database.chapterDao().delete()
    }

    fun clearLocalData() {
        PreferencesUtil.clear()
    }

    fun requestClearAll(): Completable = ApiService.requestService.requestCleanUser().ignoreElements()

    companion object {
        private val factory by lazy { RequestV2RepositoryFactory() }

        @JvmStatic
        fun getInstance(): RequestV2RepositoryFactory = factory
    }
}
