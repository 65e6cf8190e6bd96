package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.response.TeenagerBooks
import com.mitabex.basic.net.api.service.ApiService
import kotlinx.coroutines.launch

/**
 * The book list of teen mode; a failed request delivers null.
 */
class TeenModeViewModel : BasicViewModel() {

    private val books = MutableLiveData<TeenagerBooks?>()

    fun getBooksLiveData(): LiveData<TeenagerBooks?> = books

    fun loadBooks() {
        viewModelScope.launch {
            val result = runCatching { ApiService.getRequestService().requestTeenagerBooks() }.getOrNull()
            books.value = result?.data?.takeIf { result.checkRequestSuccess() }
        }
    }
}
