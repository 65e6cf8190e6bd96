package com.mitabex.basic.db.dao

import android.database.sqlite.SQLiteOpenHelper
import com.torbebex.basic.bean.Book

/**
 * 书架（表 book）
 */
class BookDao(helper: SQLiteOpenHelper) : EntityDao<Book>(helper, "book", Book::class.java) {

    fun getCount(): Int = count()

    /** 最近阅读的在前，未读过的按加入时间 */
    fun getAllBooks(): MutableList<Book> = query(orderBy = "readTime DESC, insertTime DESC")

    fun getLocalBooks(): MutableList<Book> = query("bookType = ?", arrayOf("Local"), "insertTime DESC")

    fun getBook(bookId: String): Book? = queryFirst("bookId = ?", arrayOf(bookId))

    fun findBook(bookId: String): Book? = getBook(bookId)

    fun deleteBook(bookId: String): Int = delete("bookId = ?", arrayOf(bookId))
}
