package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.History
import com.mitabex.basic.db.repository.LocalDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The bookstore's continue-reading card: the book read or listened to last (dramas aside), or null.
 */
class BookstoreViewModel : BasicViewModel() {

    private val history = MutableLiveData<History?>()

    fun historyData(): LiveData<History?> = history

    fun loadHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            history.postValue(LocalDataRepository.loadHistories().firstOrNull { it.browseType != "drama" && it.browseType != "comedy_drama" })
        }
    }
}
