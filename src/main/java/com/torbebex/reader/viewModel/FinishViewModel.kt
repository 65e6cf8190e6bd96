/*
 * Sends an urge-update request for a book and fetches a recommended book together with its
 * chapter, posting each outcome to LiveData. reportUrgeUpdate launches in viewModelScope on the
 * default dispatcher of that scope, while requestRecommendBook uses the IO dispatcher. The
 * recommend loader reads the recommendation it posted last time and sends that id back, so each
 * call depends on the previous result.
 */
package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.response.actual.BookChapter
import com.torbebex.basic.bean.response.actual.BookDetail
import com.mitabex.basic.net.api.service.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FinishViewModel : BasicViewModel() {

    private val tag = FinishViewModel::class.java.simpleName

    private val mutableRecommendBook = MutableLiveData<BookDetail>()
    val recommendBook: LiveData<BookDetail> = mutableRecommendBook
    private val mutableChapter = MutableLiveData<BookChapter>()
    val chapter: LiveData<BookChapter> = mutableChapter
    private val mutableUrgeResult = MutableLiveData<Boolean>()
    val urgeResult: LiveData<Boolean> = mutableUrgeResult

    fun reportUrgeUpdate(book: Book?) {
        viewModelScope.launch {
            loadUrgeUpdate(book, this@FinishViewModel)
        }
    }

    fun requestRecommendBook(book: Book?) {
        viewModelScope.launch(Dispatchers.IO) {
            loadRecommendBook(book, this@FinishViewModel)
        }
    }

    /**
     * 催更：成功为 true，未登录、已完结或今天已催过为 false
     */
    private suspend fun loadUrgeUpdate(book: Book?, viewModel: FinishViewModel) {
        // A null book skips the request, and a thrown error becomes null, so either way false is
        // posted.
        val result = book?.let {
            runCatching { ApiService.getRequestService().requestUrgeUpdate(it.bookId) }.getOrNull()
        }
        // Comparing with true maps a null result to false.
        viewModel.mutableUrgeResult.postValue(result?.checkResultAvailable() == true)
    }

    /**
     * 下一本推荐书与它的第一章；“换一换”时排除当前推荐的那本
     */
    private suspend fun loadRecommendBook(book: Book?, viewModel: FinishViewModel) {
        val detail = book?.let {
            runCatching {
                // The id of the recommendation currently held is sent along with the book id, or
                // an empty string when none has been posted yet.
                ApiService.getRequestService().requestRecommendBook(it.bookId, viewModel.recommendBook.value?.bookId ?: "")
            }.getOrNull()?.takeIf { result -> result.checkResultAvailable() }?.data
        }
        // Both values are posted even on failure, so observers receive a null book and a null
        // chapter together.
        viewModel.mutableRecommendBook.postValue(detail?.transform())
        viewModel.mutableChapter.postValue(detail?.chapter)
    }
}
