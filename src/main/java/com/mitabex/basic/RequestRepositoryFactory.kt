package com.mitabex.basic

import com.mitabex.basic.db.repository.LocalDataRepository
import com.torbebex.basic.bean.Book

/**
 * Looks books up on the local bookshelf.
 */
object RequestRepositoryFactory {

    @JvmStatic
    fun getInstance(): RequestRepositoryFactory = this

    @JvmStatic
    fun getBookshelfRepository(): RequestRepositoryFactory = this

    fun queryShelfBook(bookId: String): Book? = LocalDataRepository.loadBook(bookId)

    fun getBookshelfItem(bookId: String): Book? = queryShelfBook(bookId)
}
