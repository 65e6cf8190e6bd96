/*
 * Wraps the book-catalogue network requests so that UI code gets plain success and error callbacks
 * instead of Rx streams. Each public fetch method subscribes to one repository request and
 * registers the subscription with addDisposable, which ties its lifetime to this view model. A
 * response counts as usable only when checkResultAvailable() holds and its payload is non-empty;
 * anything else goes to onError with a generic message. Book-city lists are also kept in a
 * per-instance map keyed by every filter value, and that map is the fallback when a later
 * identical request fails. The category configuration is stored in a companion field that all
 * instances share and that can be read without a request.
 */
package com.calmeno.novel.model

import com.mitabex.basic.model.BookCateItemConfig
import com.mitabex.basic.model.BookCityListItem
import com.mitabex.basic.model.BookList
import com.mitabex.basic.model.DisposableAndroidViewModel
import com.mitabex.basic.model.RankCategory
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class BookViewModel : DisposableAndroidViewModel() {
    /**
     * Holds the last good book-city list for each filter combination. Entries are only added or
     * overwritten, never removed, so the map lasts as long as this view model.
     */
    private val cityListCache = mutableMapOf<String, List<BookCityListItem>>()

    /**
     * 从缓存读取书城列表，无缓存时回调错误
     */
    private fun loadCityListFromCache(
        key: String,
        onSuccess: (MutableList<BookCityListItem>) -> Unit,
        onError: ((Throwable) -> Unit)?
    ) {
        // The caller gets a fresh mutable copy, so changes it makes never reach the cached list.
        // With no entry, the generic load-failure message goes to onError; if onError is null, no
        // callback fires at all.
        val cached = cityListCache[key]
        if (cached != null) {
            onSuccess(cached.toMutableList())
        } else {
            onError?.invoke(Throwable(ResUtils.getString(R.string.load_data_failed)))
        }
    }

    /**
     * 获取分类item
     */
    fun fetchRankCategories(
        rankChannelName: String,
        onSuccess: (MutableList<RankCategory>) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // No scheduler is applied here, so the callbacks run on whatever thread the repository's
        // observable emits on. A successful response whose rankCategory is null or empty is
        // reported as a failure.
        InternetV2RequestRepository.getInstance().requestRankConfig(rankChannelName)
            .subscribeBy(
                onNext = { response ->
                    if (response.checkResultAvailable() && !response.data?.rankCategory.isNullOrEmpty()) {
                        onSuccess(response.data?.rankCategory?.toMutableList() ?: mutableListOf())
                    } else {
                        onError?.invoke(Throwable(ResUtils.getString(R.string.load_data_failed)))
                    }
                },
                onError = { error -> onError?.invoke(error) }
            ).let { addDisposable(it) }

    }

    /**
     * 按分类、连载状态等筛选书籍
     */
    fun searchCategoryBooks(
        categoryChannel: String,
        moduleName: String,
        firstCategory: String,
        secondCategory: String,
        serialStatus: String,
        categorySearchChannel: String,
        i: Int = 1,
        onSuccess: (MutableList<BookList>) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // debounce passes on only the last of any emissions that arrive within 200 ms of each
        // other. distinctUntilChanged drops an emission equal to the one before it. Callbacks are
        // delivered on the Android main thread.
        InternetV2RequestRepository.getInstance().requestCategoryBookList(
            categoryChannel,
            moduleName,
            firstCategory,
            secondCategory,
            serialStatus,
            categorySearchChannel,
            i
        )
            .debounce(200, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { response ->
                    if (response.checkResultAvailable() && !response.data.isNullOrEmpty()) {
                        onSuccess(response.data?.toMutableList() ?: mutableListOf())
                    } else {
                        onError?.invoke(Throwable(ResUtils.getString(R.string.load_data_failed)))
                    }
                },
                onError = { error -> onError?.invoke(error) }
            ).let { addDisposable(it) }
    }

    /**
     * 书籍筛选
     */
    fun loadCityList(
        channelName: String,
        updateStatus: String = "",
        wordCountPref: String = "",
        genderPref: String = "",
        publicationFilters: String = "",
        onSuccess: (MutableList<BookCityListItem>) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Joins every filter into one key, so each combination gets its own cache slot; for
        // example, channel "a" with all defaults gives "a||||".
        val cacheKey =
            "$channelName|$updateStatus|$wordCountPref|$genderPref|$publicationFilters"
        // Both an unusable response and a stream error fall back to the cache, so the original
        // Throwable is never passed to the caller. The caller sees an error only when nothing is
        // cached for this key.
        InternetV2RequestRepository.getInstance().requestBookCityList(
            channelName,
            updateStatus,
            wordCountPref,
            genderPref,
            publicationFilters
        )
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onNext = { response ->
                    if (response.checkResultAvailable() && !response.data.isNullOrEmpty()) {
                        // The cache is written before the callback runs, and the callback receives
                        // a copy, so edits made by the caller leave the cached list untouched.
                        cityListCache[cacheKey] = response.data!!
                        onSuccess(response.data!!.toMutableList())
                    } else {
                        // 兜底：读取缓存
                        loadCityListFromCache(cacheKey, onSuccess, onError)
                    }
                },
                onError = { error ->
                    loadCityListFromCache(cacheKey, onSuccess, onError)
                }
            ).let { addDisposable(it) }
    }

    /**
     * 按模块获取书籍列表
     */
    fun fetchBookListByModel(
        modelName: String,
        channelName: String,
        onSuccess: (MutableList<BookList>) -> Unit,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        // Same pattern as the other list fetches: no scheduler is applied, and an empty data list
        // is reported through onError rather than as an empty success.
        InternetV2RequestRepository.getInstance().requestModelBookList(modelName, channelName)
            .subscribeBy(
                onNext = { response ->
                    if (response.checkResultAvailable() && !response.data.isNullOrEmpty()) {
                        onSuccess(response.data?.toMutableList() ?: mutableListOf())
                    } else {
                        onError?.invoke(Throwable(ResUtils.getString(R.string.load_data_failed)))
                    }
                },
                onError = { error -> onError?.invoke(error) }
            ).let { addDisposable(it) }
    }

    /**
     * 榜单接口调用
     */
    fun fetchPlaceBookList(
        rankChannelName: String,
        primaryCategory: String,
        subcategory: String,
        place: String,
        onSuccess: (MutableList<BookList>) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Any result without data, including an empty ranking, reaches the caller as the generic
        // failure message.
        InternetV2RequestRepository.getInstance().requestRankBookList(
            rankChannelName,
            primaryCategory,
            subcategory,
            place
        ).subscribeBy(
            onNext = { response ->
                if (response.checkResultAvailable() && !response.data.isNullOrEmpty()) {
                    onSuccess(response.data?.toMutableList() ?: mutableListOf())
                } else {
                    onError?.invoke(Throwable(ResUtils.getString(R.string.load_data_failed)))
                }
            },
            onError = { error -> onError?.invoke(error) }
        ).let { addDisposable(it) }
    }


    /**
     * 分类配置
     */
    fun fetchCategoryConfig(
        onSuccess: (List<BookCateItemConfig>) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        InternetV2RequestRepository.getInstance().requestCategoryConfig()
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onNext = { response ->
                    if (response.checkResultAvailable() && !response.data.isNullOrEmpty()) {
                        // Writes the companion-level field, so the new configuration becomes
                        // visible to every BookViewModel and to getCachedCategoryConfig.
                        cachedCategoryConfig = response.data?.toMutableList()
                        onSuccess(response.data!!)
                    } else {
                        // This path uses a fixed literal message instead of the string resource
                        // used by the other methods.
                        onError?.invoke(Throwable("配置异常"))
                    }
                },
                onError = { error -> onError?.invoke(error) }
            ).let { addDisposable(it) }
    }

    /**
     * 获取频道书籍列表
     */
    fun fetchChannelBookList(
        channelName: String,
        onSuccess: (MutableList<BookList>) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Results are delivered on the repository's own emission thread, because no scheduler is
        // composed here.
        InternetV2RequestRepository.getInstance().requestChannelBookList(channelName)
            .subscribeBy(
                onNext = { response ->
                    if (response.checkResultAvailable() && !response.data.isNullOrEmpty()) {
                        onSuccess(response.data?.toMutableList() ?: mutableListOf())
                    } else {
                        onError?.invoke(Throwable(ResUtils.getString(R.string.load_data_failed)))
                    }
                },
                onError = { error -> onError?.invoke(error) }
            ).let { addDisposable(it) }
    }
    companion object {
        /**
         * Stays null until fetchCategoryConfig succeeds or setCachedCategoryConfig is called.
         * Whichever writes last wins.
         */
        private var cachedCategoryConfig: List<BookCateItemConfig>? = null

        /**
         * Passing null clears the shared configuration.
         */
        fun setCachedCategoryConfig(list: List<BookCateItemConfig>?) {
            cachedCategoryConfig = list
        }

        /**
         * Returns the stored reference itself, not a copy, or null if nothing has been stored yet.
         */
        fun getCachedCategoryConfig(): List<BookCateItemConfig>? {
            return cachedCategoryConfig
        }
    }
}
