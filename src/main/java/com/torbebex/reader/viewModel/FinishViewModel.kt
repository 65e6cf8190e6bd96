package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.response.actual.BookChapter
import com.torbebex.basic.bean.response.actual.BookDetail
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
        // No dispatcher is given, so this runs on viewModelScope's main dispatcher, unlike the
        // IO-bound recommend request. A null book is passed through as is.
        viewModelScope.launch {
            loadUrgeUpdate(book, this@FinishViewModel)
        }
    }

    fun requestRecommendBook(book: Book?) {
        viewModelScope.launch(Dispatchers.IO) {
            loadRecommendBook(book, this@FinishViewModel)
        }
    }

}
