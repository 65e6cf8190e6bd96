package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torbebex.basic.bean.Bookmark
import com.torbebex.reader.reader.ReaderStatus
import com.mitabex.basic.db.repository.LocalDataRepository

/**
 * 正在阅读的书的书签：列出、删除一个、清空
 */
class BookmarkViewModel : ViewModel() {
    private val bookmarks = MutableLiveData<List<Bookmark>>()

    val bookmarkList: LiveData<List<Bookmark>>
        get() = bookmarks

    fun loadBookmarks() {
        bookmarks.value = if (ReaderStatus.hasBook()) LocalDataRepository.loadBookmarks(ReaderStatus.book.bookId) else emptyList()
    }

    fun deleteBookmark(bookmark: Bookmark) {
        LocalDataRepository.removeBookmark(bookmark.bookId, bookmark.sequence, bookmark.offset)
        loadBookmarks()
    }

    fun cleanBookmarks() {
        if (ReaderStatus.hasBook()) LocalDataRepository.removeBookmarks(ReaderStatus.book.bookId)
        loadBookmarks()
    }
}
