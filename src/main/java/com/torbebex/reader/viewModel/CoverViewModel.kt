/*
 * Handles one book's view: it adds or removes the book from the local shelf, sends comment likes,
 * and loads the book detail, a chapter's text, and a list of related books followed by comments.
 * Each request method launches a coroutine on the IO dispatcher in viewModelScope and hands the
 * work to a private suspend loader. That loader posts its result to one of three LiveData fields,
 * which the view observes. Network failures are caught with runCatching, so observers receive
 * null, an empty content string or a shorter list instead of an exception.
 */
package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.response.actual.BookChapter
import com.torbebex.basic.bean.response.actual.BookComment
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.basic.BasicResource
import com.torbebex.reader.adapter.cover.CoverAdapter
import com.torbebex.reader.bean.cover.CoverItem
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.api.service.CommonService
import com.renrezo.base.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.utils.showErrorCode

class CoverViewModel : BasicViewModel() {
    private val tag = CoverViewModel::class.java.simpleName
    private val mutableBookDetail = MutableLiveData<BookDetail>()
    val bookDetail: LiveData<BookDetail> = mutableBookDetail
    private val mutableChapter = MutableLiveData<BookChapter>()
    val chapter: LiveData<BookChapter> = mutableChapter
    private val mutableCoverItems = MutableLiveData<ArrayList<CoverItem>>()
    val coverItems: LiveData<ArrayList<CoverItem>> = mutableCoverItems
    /**
     * Passed to SensorsUtils.trackBookInteract only when a book is added to the shelf, and it
     * stays empty unless a caller assigns it.
     */
    var source = ""

    /**
     * Works as a toggle: a book the repository already holds is deleted, otherwise the transformed
     * detail is inserted. The callback gets a tag naming the action taken and whether it
     * succeeded. The repository is called directly rather than in a coroutine, so the work happens
     * on the caller's thread.
     */
    fun addToBookshelf(bookDetail: BookDetail, callback: (tag: String, state: Boolean) -> Unit) {
        // An empty id shows a toast and returns without ever invoking the callback.
        if (bookDetail.bookId.isEmpty()) {
            ToastUtil.showToast("\u4e66\u7c4d\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01")
            return
        }
        val repository = LocalDataRepository
        val addedBook = repository.loadBook(bookDetail.bookId)
        if (addedBook != null) {
            ToastUtil.showToast("\u6210\u529f\u4ece\u4e66\u67b6\u79fb\u9664\uff01")
            // deleteBook's result becomes the success flag, and nothing is reported or tracked for
            // a removal.
            callback.invoke("delete_bookshelf", repository.deleteBook(bookDetail.bookId))
            return
        }
        val resultCode = repository.insertBook(bookDetail.transform())
        // Only a code above zero counts as success: 1 reports and tracks the addition, while 0 or
        // -1 goes to showErrorCode as an Int.
        if (resultCode > 0) {
            ToastUtil.showToast("\u6210\u529f\u6dfb\u52a0\u5230\u4e66\u67b6\uff01")
            ReportManager.reportInsertedBookShelf(bookDetail.bookId)
            SensorsUtils.trackBookInteract(bookDetail.bookId, "add_bookshelf", source)
        } else {
            showErrorCode(resultCode.toInt())
        }
        // Reached on both insert branches, after the toast and the reporting.
        callback.invoke("insert_bookshelf", resultCode > 0)
    }

    /**
     * Nothing is posted back and any failure is discarded, so the shown like state comes only from
     * the caller.
     */
    fun reportBookCommentLike(bookComment: BookComment) {
        viewModelScope.launch(Dispatchers.IO) {
            sendBookCommentLike(bookComment)
        }
    }

    fun requestBookDetail(bookId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            loadBookDetail(bookId, this@CoverViewModel)
        }
    }

    fun requestChapterContent(bookChapter: BookChapter) {
        viewModelScope.launch(Dispatchers.IO) {
            loadChapterContent(bookChapter, this@CoverViewModel)
        }
    }

    fun requestBookRecommend(bookId: String) {
        // A new list is made for each call, so every request posts a fresh list instead of
        // appending to the previous one.
        val coverItems = ArrayList<CoverItem>()
        viewModelScope.launch(Dispatchers.IO) {
            loadBookRecommend(bookId, coverItems, this@CoverViewModel)
        }
    }

    private suspend fun sendBookCommentLike(bookComment: BookComment) {
        runCatching { ApiService.getRequestService().likeBookComment(bookComment.commentId, bookComment.liked) }
    }

    /**
     * Posts the detail, or null when it cannot be had (the page then shows its empty state).
     */
    private suspend fun loadBookDetail(bookId: String, viewModel: CoverViewModel) {
        // getOrNull turns a thrown error into null, and takeIf drops responses that fail
        // checkResultAvailable, so both cases post null.
        val result = runCatching { ApiService.getRequestService().requestBookDetail(bookId) }.getOrNull()
        viewModel.mutableBookDetail.postValue(result?.takeIf { it.checkResultAvailable() }?.data?.transform())
    }

    /**
     * The latest chapter comes with its text or with the address of its text.
     */
    private suspend fun loadChapterContent(bookChapter: BookChapter, viewModel: CoverViewModel) {
        // Text is fetched only when content is null or empty and a url exists. A chapter that
        // already has text is posted unchanged.
        if (bookChapter.content.isNullOrEmpty() && !bookChapter.url.isNullOrEmpty()) {
            // The chapter object is changed in place, and a failed fetch leaves its content as an
            // empty string rather than null.
            bookChapter.content = runCatching {
                CommonService.getInstance().requestText(bookChapter.url).string()
            }.getOrNull() ?: ""
        }
        // Posted in every case, even when both content and url are empty.
        viewModel.mutableChapter.postValue(bookChapter)
    }

    /**
     * The list under the detail: related books under their title, a divider, then the comments
     * title (with the comment count) and the first comments.
     */
    private suspend fun loadBookRecommend(bookId: String, coverItems: ArrayList<CoverItem>, viewModel: CoverViewModel) {
        val service = ApiService.getRequestService()
        // A failed request and a missing data list both become an empty list, which skips the
        // whole related section, divider included.
        val related = runCatching { service.requestRelatedBooks(bookId) }.getOrNull()?.data.orEmpty()
        if (related.isNotEmpty()) {
            coverItems.add(CoverItem(CoverAdapter.TYPE_TITLE_2).apply { title = "相关推荐" })
            related.forEachIndexed { i, book ->
                coverItems.add(CoverItem(CoverAdapter.TYPE_BOOK).apply { detail = book; index = i })
            }
            // The divider's top margin is 12 dp converted to pixels by BasicResource.dp2px.
            coverItems.add(CoverItem(CoverAdapter.TYPE_DIVIDER).apply { topMargin = BasicResource.dp2px(12) })
        }
        val comments = runCatching { service.requestBookComments(bookId, 1, 3, 0) }.getOrNull()?.data.orEmpty()
        // Only the first item with itemType 129 serves as the header, and items of any type other
        // than 128 or 129 are ignored.
        val header = comments.firstOrNull { it.itemType == 129 }
        val rows = comments.filter { it.itemType == 128 }
        if (header != null || rows.isNotEmpty()) {
            // When a header exists with a non-null commentNumber, that number is shown; otherwise
            // rows.size is used. For example, a header with commentNumber 57 and 3 rows shows 57,
            // while no header and 3 rows shows 3.
            coverItems.add(CoverItem(CoverAdapter.TYPE_TITLE).apply { score = header?.commentNumber ?: rows.size })
            rows.forEachIndexed { i, comment ->
                coverItems.add(CoverItem(CoverAdapter.TYPE_COMMENT).apply {
                    this.comment = comment
                    // The last row gets no divider: with 3 rows, indexes 0 and 1 show one and
                    // index 2 does not.
                    showDivider = i != rows.size - 1
                })
            }
        }
        // Posted even when both sections are empty, so observers get an empty list rather than no
        // update.
        viewModel.mutableCoverItems.postValue(coverItems)
    }
}
