/*
 * Opens a book in either the listening or the reading screen. The choice depends on the channel,
 * on the book currently playing, and on the locally stored book or history record. It also tracks
 * and reports the click, and offers shortcuts to the rank page and to reading an imported file.
 */
package net.ralterio.kit.utils.router

import android.app.Activity

import com.torbebex.basic.bean.Book
import com.torbebex.reader.manager.listener.ListenerManager
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.calmeno.novel.ui.rank.NovelRankFragment
import com.mitabex.basic.db.repository.LocalDataRepository

import net.ralterio.kit.app.core.BookExposeHelper
import net.ralterio.kit.app.core.SensorsUtils

object BookRouter {

    fun openLocalImport(activity: Activity, book: Book) {
        ReaderActivity.startActivity(activity, book, fromPage = "local_import", fromModule = "file_manager")
    }

    fun openRankPage(activity: Activity, from: String = "") {
        NovelRankFragment.launch(activity, from)
    }

    fun openBook(activity: Activity, book: Book, channelName: String, fromPage: String = "", fromModule: String = "", index: Int = 0, reqId: String = "", requestHotListRank: Int = 0, isRestore: Boolean = false) {
        if (fromPage.isNotEmpty()) {
            // A positive requestHotListRank wins; zero or below falls back to the exposure
            // position, so 3 gives rank 3 and 0 gives the exposed position.
            val bookRank = if (requestHotListRank > 0) requestHotListRank else BookExposeHelper.getExposePosition(book.bookId)
            SensorsUtils.trackBookClick(book.bookId, index.toString(), fromPage, fromModule, reqId, bookRank)
        }

        // Any non-empty fromPage marks the open as related_recommend; an empty one counts as
        // bookshelf_continue.
        val from = if (fromPage.isNotEmpty()) "related_recommend" else "bookshelf_continue"

        //听书频道、指定听书或正在听同一本书时进入听书页
        if (isRestore || channelName == "听书") {
            ListenerActivity.startActivity(activity, book)
        } else if (ListenerManager.hasBook() && ListenerManager.book.bookId == book.bookId) {
            ListenerActivity.startActivity(activity, book)
        } else {
            // A stored book is preferred over the passed one, and its reqId is replaced only when
            // a non-empty one was given.
            val dbBook = LocalDataRepository.loadBook(book.bookId)
            if (dbBook != null) {
                if (reqId.isNotEmpty()) dbBook.reqId = reqId
                ReaderActivity.startActivity(activity, dbBook, from, fromPage, fromModule)
            } else {
                //有阅读或收听记录时按记录类型打开
                val store = LocalDataRepository.loadHistory(book.bookId)
                // History counts only if it has a chapter (sequence above -1) or an offset above
                // 0; sequence -1 with offset 0 opens the passed book from the start.
                if (store != null && (store.sequence > -1 || store.offset > 0)) {
                    if (store.browseType == "listen") {
                        ListenerActivity.startActivity(activity, store.transform().apply {
                            this.reqId = reqId
                        })
                    } else {
                        // Both history branches assign reqId even when it is empty, unlike the
                        // other branches.
                        ReaderActivity.startActivity(activity, store.transform().apply {
                            this.reqId = reqId
                        }, from, fromPage, fromModule)
                    }
                } else {
                    if (reqId.isNotEmpty()) book.reqId = reqId
                    ReaderActivity.startActivity(activity, book, from, fromPage, fromModule);
                }
            }
        }
        // This runs on every branch after the screen is started, even when fromPage was empty and
        // tracking was skipped.
        ReportManager.reportBookClick(book.bookId)
    }
}
