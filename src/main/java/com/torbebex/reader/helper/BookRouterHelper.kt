package com.torbebex.reader.helper

import android.app.Activity
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.reader.module.reader.ReaderActivity
import net.ralterio.kit.utils.router.BookRouter

/**
 * Opens books from lists and the catalog page.
 */
object BookRouterHelper {

    /**
     * A shelf book opens where it was left: the listener for a book being listened to, else the
     * reader at the saved progress (BookRouter decides).
     */
    fun openBook(activity: Activity, book: Book) {
        BookRouter.openBook(activity, book, "")
    }

    fun openBook(activity: Activity, bookDetail: BookDetail, fromPage: String, fromModule: String) {
        BookRouter.openBook(activity, bookDetail.transform(), "", fromPage, fromModule)
    }

    fun readBook(activity: Activity, bookDetail: BookDetail, fromPage: String, fromModule: String) {
        ReaderActivity.startActivity(activity, bookDetail.transform(), ReaderActivity.ENTER_SOURCE_DETAIL_START, fromPage, fromModule)
    }

    /**
     * Opens the reader at the start of the chapter (chapter sequences count from 1, a book's from 0).
     */
    fun readChapter(activity: Activity, bookDetail: BookDetail, chapter: Chapter, fromPage: String, fromModule: String) {
        val book = bookDetail.transform().apply {
            sequence = chapter.sequence - 1
            offset = 0
        }
        ReaderActivity.startActivity(activity, book, ReaderActivity.ENTER_SOURCE_DETAIL_START, fromPage, fromModule)
    }
}
