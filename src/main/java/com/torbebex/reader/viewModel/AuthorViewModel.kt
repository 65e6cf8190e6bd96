package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.response.actual.BookDetail
import com.mitabex.basic.net.api.service.ApiService
import kotlinx.coroutines.launch

/**
 * An author's books; a failed request delivers null.
 */
class AuthorViewModel : BasicViewModel() {

    private val authorBooks = MutableLiveData<ArrayList<BookDetail>?>()

    fun getAuthorBooks(): LiveData<ArrayList<BookDetail>?> = authorBooks

    fun loadAuthorBooks(author: String) {
        viewModelScope.launch {
            val result = runCatching { ApiService.getRequestService().requestAuthorBooks(author) }.getOrNull()
            authorBooks.value = result?.data?.takeIf { result.checkRequestSuccess() }?.mapTo(ArrayList()) { it.transform() }
        }
    }
}
