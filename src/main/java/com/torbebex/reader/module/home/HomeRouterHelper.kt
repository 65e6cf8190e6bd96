/*
 * Routes custom-scheme deep links arriving in a HomeActivity intent to the matching screen.
 * handleDeepLink reads the intent's URI and accepts it only for scheme "myxs", host
 * "deeplink.example" and a non-empty path. It then clears the intent data and dispatches on the
 * path to a home tab, cover, reader, listener, search, withdraw screens or a reward media display.
 * Afterwards it reports the path and query, except on the withdraw paths for a logged-out user,
 * which return early after opening WXEntryActivity.
 */
package com.torbebex.reader.module.home

import android.app.Activity
import android.content.Intent
import com.torbebex.basic.bean.Book
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.module.cover.CoverActivity
import com.torbebex.reader.module.listener.ListenerActivity
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.calmeno.novel.ui.account.MiniCashDetailFragment
import com.calmeno.novel.ui.account.WithdrawActivity
import com.renrezo.base.utils.ToastUtil
import com.renrezo.searchbook.activity.SearchBookActivity
import com.orhanobut.logger.Logger
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager

object HomeRouterHelper {

    val logTag: String = HomeRouterHelper::class.java.simpleName

    /**
     * Used as showMedia's close callback; it shows the load-failed toast only when success is
     * false.
     */
    private fun toastIfNotSuccess(success: Boolean, extra: YouthMediaExtra) {
        if (!success) ToastUtil.showLoadFailed()
    }

    /**
     * Shows media at the mixed position id with an empty sceneId, and routes the close result to
     * toastIfNotSuccess.
     */
    private fun showRewardMedia(activity: Activity) = ReaderMediaLoaderHelper.instance.run {
        showMedia(
            activity = activity,
            sceneId = "",
            positionId = ModuleMediaConfigHelper.getMixedPositionId(),
            closeSuccess = ::toastIfNotSuccess
        )
    }

    fun handleDeepLink(homeActivity: HomeActivity, intent: Intent) {
        // An intent without a URI returns here, so nothing is logged or reported.
        val data = intent.data ?: return
        val path = data.path
        val query = data.query

        Logger.t(logTag).d("IntentData: Path: $path, Query: $query")

        if (data.scheme == "myxs" && data.host == "deeplink.example" && !path.isNullOrEmpty()) {
            // Clearing the data marks the link as consumed, so a later call with the same intent
            // stops at the null check above.
            intent.data = null
            when (path) {
                "/home" -> {
                    val position = data.getQueryParameter("position")
                    Logger.t(logTag).d("IntentDataPosition: $position")
                    // A missing or unknown position falls back to 1, the same as bookStore:
                    // ?position=mine gives 3, while ?position=foo or no parameter gives 1.
                    val index = when (position) {
                        "bookshelf" -> 0
                        "bookStore" -> 1
                        "taskCenter" -> 2
                        "mine" -> 3
                        "drama" -> 4
                        else -> 1
                    }
                    HomeActivity.startActivity(homeActivity, index)
                }
                "/startCover" -> {
                    val bookId = data.getQueryParameter("book_id")
                    Logger.t(logTag).d("IntentDataBookId: $bookId")
                    // The cover opens only for a non-empty book_id; otherwise nothing opens, but
                    // the link is still reported below.
                    if (!bookId.isNullOrEmpty()) CoverActivity.startActivity(
                        homeActivity,
                        bookId,
                        fromPage = "Deeplink",
                        fromModule = "start_cover"
                    )
                }
                "/startReader" -> {
                    val author = data.getQueryParameter("author")
                    val bookId = data.getQueryParameter("book_id")
                    val catalogId = data.getQueryParameter("catalog_id")
                    Logger.t(logTag).d("IntentDataAuthor: $author")
                    Logger.t(logTag).d("IntentDataBookId: $bookId")
                    Logger.t(logTag).d("IntentDataCatalogId: $catalogId")
                    // Both book_id and catalog_id must be non-empty, while author is optional and
                    // becomes "". For example, ?book_id=7&catalog_id=12 opens the reader with a
                    // Book carrying those ids and an empty author.
                    if (!bookId.isNullOrEmpty() && !catalogId.isNullOrEmpty()) {
                        val book = Book()
                        book.author = author ?: ""
                        book.bookId = bookId
                        book.catalogId = catalogId
                        val readerIntent = Intent(homeActivity, ReaderActivity::class.java).apply {
                            // CLEAR_TOP clears the activities above an existing ReaderActivity in
                            // the task rather than stacking another reader on top.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            putExtra("book", book)
                            putExtra("from", "Deeplink")
                            putExtra("sequence", 0)
                        }
                        homeActivity.startActivity(readerIntent)
                    }
                }
                "/startListener" -> {
                    val author = data.getQueryParameter("author")
                    val bookId = data.getQueryParameter("book_id")
                    val catalogId = data.getQueryParameter("catalog_id")
                    Logger.t(logTag).d("IntentDataAuthor: $author")
                    Logger.t(logTag).d("IntentDataBookId: $bookId")
                    Logger.t(logTag).d("IntentDataCatalogId: $catalogId")
                    // Same rule as /startReader: both ids are required, and a missing author
                    // becomes an empty string.
                    if (!bookId.isNullOrEmpty() && !catalogId.isNullOrEmpty()) {
                        val book = Book()
                        book.author = author ?: ""
                        book.bookId = bookId
                        book.catalogId = catalogId
                        ListenerActivity.startActivity(homeActivity, book)
                    }
                }
                "/search" -> {
                    val keyWord = data.getQueryParameter("key_word")
                    Logger.t(logTag).d("IntentDataKeyWord: $keyWord")
                    // A missing key_word opens search with an empty string.
                    SearchBookActivity.startActivity(homeActivity, keyWord ?: "", false)
                }
                "/withdraw" -> {
                    // A logged-out user gets WXEntryActivity instead, and the return skips the
                    // deeplink report at the end.
                    if (!UserManager.isLoggedIn()) {
                        WXEntryActivity.startActivity(homeActivity)
                        return
                    }
                    WithdrawActivity.startActivity(homeActivity)
                }
                "/withdrawRecord" -> {
                    if (!UserManager.isLoggedIn()) {
                        WXEntryActivity.startActivity(homeActivity)
                        return
                    }
                    // The cash detail fragment is hosted in the generic ContainerActivity with its
                    // title bar shown.
                    ContainerActivity.launch(homeActivity, MiniCashDetailFragment::class.java, showTitleBar = true)
                }
                "/showRewardMedia" -> {
                    showRewardMedia(homeActivity)
                }
                else -> {

                }
            }

            // Reached for every accepted link, including unknown paths and links whose required
            // parameters were missing; a null query is sent as an empty string.
            ReportManager.reportDeeplink(path, query ?: "")
        }
    }
}
