package com.mitabex.basic.ext

import com.mitabex.basic.model.BookList
import com.torbebex.basic.bean.Book

/** 列表中的书转为书籍，用于打开书籍 */
fun BookList.toBook(): Book = Book().also { book ->
    book.bookId = book_id.orEmpty()
    book.catalogId = catalog_id.orEmpty()
    book.name = book_name.orEmpty()
    book.cover = cover.orEmpty()
    book.description = long_intro.orElse { intro.orEmpty() }
    book.author = author.orEmpty()
    book.score = book_score?.formatScore().orEmpty()
    book.majorCategory = major_cate.orEmpty()
    book.minorCategory = minor_cate.orEmpty()
    book.serial = is_serial == true
    book.wordNumber = word_count ?: 0
    book.readNumber = read_num ?: 0
    book.reqId = reqId.orEmpty()
}

fun convertToBook(bookList: BookList): Book = bookList.toBook()
