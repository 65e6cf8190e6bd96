/*
 * Loads the search page configuration and the list of hot search words from the network and hands
 * the results back through caller-supplied callbacks. The hot words are kept in companion state,
 * so every instance of the view model shares them. Failures of the configuration request and
 * unusable responses both reach the same optional error callback.
 */
package com.renrezo.searchbook.model

import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.model.DisposableAndroidViewModel
import com.mitabex.basic.model.SearchPageConfig
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import io.reactivex.rxkotlin.subscribeBy

class BookViewModel : DisposableAndroidViewModel() {
    companion object {

        /**
         * Shared by all instances, and kept after any one view model is cleared.
         */
        private var hotWords: MutableList<String> = arrayListOf()

        private fun notifyError(onError: ((Throwable) -> Unit)?, throwable: Throwable) {
            onError?.invoke(throwable)
        }

        fun setHotWords(hotWords: MutableList<String>) {
            // Stores the caller's list itself, so a later saveHotWords clears and refills that
            // same list.
            this.hotWords = hotWords
        }

        fun getHotWords(): MutableList<String> {
            return hotWords
        }

        private fun handleHotResult(
            onSuccess: (SearchPageConfig) -> Unit,
            onError: ((Throwable) -> Unit)?,
            basicResult: BasicResultV5<SearchPageConfig>
        ) {

            val responseData = basicResult.data

            // A response counts as success only when its own availability check passes and it
            // carries data. Otherwise a generic bad-network message is sent, and it is dropped
            // when no error callback was given.
            if (basicResult.checkResultAvailable() && responseData != null) {
                onSuccess.invoke(responseData)
            } else {
                if (onError != null) {
                    onError.invoke(Throwable(ResUtils.getString(R.string.network_badnet)))
                }
            }

        }

        private fun saveHotWords(onSuccess: () -> Unit, result: BasicResultV5<List<String>>) {
            hotWords.clear()
            // A null payload leaves the hot words empty, and onSuccess still runs.
            hotWords.addAll(result.data ?: emptyList())
            onSuccess.invoke()
        }
    }

    fun loadSearchConfig(
        onSuccess: (SearchPageConfig) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        InternetV2RequestRepository._instance()
            .requestSearchPageConfig()
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onError = { throwable ->
                    notifyError(onError, throwable)
                }
            ) { basicResult ->
                handleHotResult(onSuccess, onError, basicResult)
            }


    }

    /**
     * Only the success path is handled here, so onSuccess runs only once a response has been
     * saved.
     */
    fun loadHotWords(onSuccess: () -> Unit) {
        ApiService.getRequestService()
            .requestHotSearchWords()
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onNext = {
                    saveHotWords(onSuccess, it)
                }
            )
    }
}
