package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.bean.response.actual.CategoryConfig
import com.mitabex.basic.net.api.service.ApiService
import kotlinx.coroutines.launch

/**
 * The category page's channels and the books of one category, page by page. A failed or empty
 * request delivers null.
 */
class CategoryViewModel : BasicViewModel() {

    private val categories = MutableLiveData<ArrayList<CategoryConfig>?>()
    private val categoryBooks = MutableLiveData<ArrayList<BookDetail>?>()

    fun getCategories(): LiveData<ArrayList<CategoryConfig>?> = categories

    fun getCategoryBooks(): LiveData<ArrayList<BookDetail>?> = categoryBooks

    fun loadCategories() {
        viewModelScope.launch {
            val result = runCatching { ApiService.getRequestService().requestCategories() }.getOrNull()
            categories.value = result?.data?.takeIf { result.checkRequestSuccess() }?.let { ArrayList(it) }
        }
    }

    fun loadCategoryBooks(category: String, page: Int, pageSize: Int) {
        viewModelScope.launch {
            val result = runCatching { ApiService.getRequestService().requestCategoryBooks(category, page, pageSize) }.getOrNull()
            categoryBooks.value = result?.data?.takeIf { result.checkRequestSuccess() && it.isNotEmpty() }
                ?.mapTo(ArrayList()) { it.transform() }
        }
    }
}
