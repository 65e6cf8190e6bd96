package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.repository.ZhuiShuRepository
import com.mitabex.basic.db.repository.LocalChapterRepository
import com.mitabex.basic.db.repository.LocalDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 目录：阅读页抽屉里取正在阅读的目录，目录页与听书目录按书籍加载；目录页可加入或移出书架
 */
class CatalogViewModel : ViewModel() {
    private val chapters = MutableLiveData<ArrayList<Chapter>?>()

    val chapterList: LiveData<ArrayList<Chapter>?>
        get() = chapters

    fun chapterList(): LiveData<ArrayList<Chapter>?> = chapters

    fun chapterLiveData(): LiveData<ArrayList<Chapter>?> = chapters

    /** 正在阅读的书的目录，每次给出新的列表 */
    fun loadCatalog() {
        chapters.value = ArrayList(ReaderStatus.chapters)
    }

    fun loadChapters(bookDetail: BookDetail) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = runCatching { ZhuiShuRepository.loadCatalog(bookDetail.bookId, bookDetail.catalogId) }.getOrNull()
            chapters.postValue(list?.let { ArrayList(it) })
        }
    }

    /**
     * 不在书架时加入（连同目录），在书架时移出；回调 insert_bookshelf 或 delete_bookshelf 与是否成功
     */
    fun toggleBookshelf(bookDetail: BookDetail, callback: (String, Boolean) -> Unit) {
        if (LocalDataRepository.isOnShelf(bookDetail.bookId)) {
            callback("delete_bookshelf", LocalDataRepository.deleteBook(bookDetail.bookId))
        } else {
            val book = bookDetail.transform()
            chapters.value?.let {
                LocalChapterRepository.saveChapters(book.bookId, it)
                book.chapterCount = it.size
            }
            callback("insert_bookshelf", LocalDataRepository.insertBook(book) > 0)
        }
    }
}
