package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.Book
import com.mitabex.basic.db.database.BookDatabase
import com.mitabex.basic.db.repository.LocalDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.ralterio.kit.utils.book.CommonContract

/**
 * The books on the shelf, in the order the shelf's sort setting asks for, and their removal.
 */
class BookshelfViewModel : BasicViewModel() {

    companion object {
        /**
         * Sort type 0 puts the most recently read book first, 1 the most recently added; a book
         * never read counts by the time it was added.
         */
        fun sortBooks(books: List<Book>, sortType: Int): List<Book> = when (sortType) {
            1 -> books.sortedByDescending { it.insertTime }
            else -> books.sortedByDescending { maxOf(it.readTime, it.insertTime) }
        }
    }

    private val booksData = MutableLiveData<ArrayList<Book>>()

    fun getBooksData(): LiveData<ArrayList<Book>> = booksData

    fun loadBooks() {
        viewModelScope.launch(Dispatchers.IO) {
            val books = sortBooks(LocalDataRepository.loadBooks(), CommonContract.getBookShelfSortType())
            booksData.postValue(ArrayList(books))
        }
    }

    /**
     * Takes the books off the shelf; with needCleanCache their saved chapter texts go too. The
     * callback runs on a background thread when all are removed.
     */
    fun deleteBooks(books: ArrayList<Book>, needCleanCache: Boolean, callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val chapters = BookDatabase.getInstance(BasicApplication.application).chapterDao()
            books.forEach { book ->
                LocalDataRepository.deleteBook(book.bookId)
                if (needCleanCache) chapters.deleteChapters(book.bookId)
            }
            callback()
        }
    }
}
