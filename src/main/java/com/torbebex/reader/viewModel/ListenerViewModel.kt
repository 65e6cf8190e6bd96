/*
 * Loads a book's detail and related recommendations for the listening page into LiveData, and adds
 * or removes the current book on the local bookshelf. Both loads run on the IO dispatcher, and a
 * thrown request error or a response failing checkResultAvailable becomes null instead of an
 * exception. The shared state is ListenerManager's book, position and chapters. A detail load
 * pushes the fetched detail into it through updateBookFromDetail, and addBookToShelf copies the
 * playback position and chapter list out of it before inserting. Reward requests go through an Rx
 * stream that is handed to insertDisposable.
 */
package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.response.actual.BasalBookDetail
import com.torbebex.basic.bean.response.actual.BookDetail
import com.torbebex.reader.manager.listener.ListenerManager
import com.torbebex.reader.manager.report.ReportManager
import com.mitabex.basic.db.repository.LocalChapterRepository
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.model.BookCityListItem
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.utils.showInsertBookFailure

class ListenerViewModel : BasicViewModel() {

    private val tag = ListenerViewModel::class.java.simpleName

    // 书籍详情
    private val bookDetailData = MutableLiveData<BookDetail>()
    val bookDetail: LiveData<BookDetail> = bookDetailData


    // 相关推荐书籍列表
    private val bookRecommendData = MutableLiveData<BookCityListItem>()
    val bookRecommend: LiveData<BookCityListItem> = bookRecommendData


    /**
     * 获取相关推荐书籍
     * @param bookId 书籍ID
     */
    fun handleRequestBookRecommend(bookId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The async is awaited at once, so this is one sequential fetch, and a failed or
            // rejected request posts null to observers.
            val job = async {
                fetchBookRecommend(bookId)
            }

            // postValue is used because this coroutine runs on an IO thread, not the main thread.
            bookRecommendData.postValue(job.await())
        }
    }

    /**
     * 获取书籍详情
     * @param bookId 书籍ID
     */
    fun handleRequestBookDetail(bookId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val bookDetailResponse = async {
                fetchBookDetail(bookId)
            }.await()

            // The response is null when the fetch failed, so the detail is saved locally only for
            // a real result.
            val bookDetail = bookDetailResponse?.transform()
            if (bookDetail != null) {
                LocalDataRepository.saveBookDetail(bookDetail)
            }

            // Both steps run even when bookDetail is null, so observers receive null on failure.
            ListenerManager.updateBookFromDetail(bookDetail)
            bookDetailData.postValue(bookDetail)
        }
    }

    /**
     * 添加入库
     * @param bookDetail 待加入书架的详情
     */
    fun addBookToShelf(bookDetail: BookDetail?): Boolean {
        // Starting below zero makes a null detail return false without touching the database.
        var result: Long = -1

        if (bookDetail == null) {
            return result > 0
        }

        // The book stored on the shelf is ListenerManager.book, not the argument, so the current
        // offset, group (as sequence) and time are copied onto it first.
        ListenerManager.book.offset = ListenerManager.position.offset
        ListenerManager.book.sequence = ListenerManager.position.group
        ListenerManager.book.readTime = System.currentTimeMillis()

        // Chapters are saved under the same bookId, and chapterCount is taken from that same list,
        // so the two agree.
        LocalChapterRepository.saveChapters(ListenerManager.book.bookId, ListenerManager.chapters)

        ListenerManager.book.chapterCount = ListenerManager.chapters.size

        // A positive return counts as success; any other value is passed as an Int code to
        // showInsertBookFailure.
        result = LocalDataRepository.insertBook(ListenerManager.book)
        if (result > 0) {
            BasicVariable.setBookshelfUpdated(true)
        }

        if (result > 0L) {
            ToastUtil.showToast(R.string.insert_bookshelf_success)
            ReportManager.reportInsertedBookShelf(bookDetail.bookId)
        } else {
            showInsertBookFailure(result.toInt())
        }

        return result > 0
    }


    /**
     * 请求奖励
     * @param rewardAction 奖励行为
     * @param mediaExtra 额外信息
     * @param rewardCallback 获奖后回调
     */
    fun requestCommonReward(rewardAction: String, mediaExtra: YouthMediaExtra?,
                            rewardCallback: (commonReward: CommonReward) -> Unit) {
        // doRequestCommonReward only subscribes and does not suspend, so this coroutine ends as
        // soon as the subscription is made.
        viewModelScope.launch (Dispatchers.Main) {
            doRequestCommonReward(rewardCallback, rewardAction, mediaExtra)
        }
    }


    /**
     * 移出书架
     */
    fun removeFromBookshelf(bookDetail: BookDetail?): Boolean {
        var result = false
        if (bookDetail != null) {
            // The delete uses ListenerManager.book's id; bookDetail only gates whether a delete
            // happens. Toast and tracking follow only a successful delete, with a null reqId sent
            // as an empty string.
            result = LocalDataRepository.deleteBook(ListenerManager.book.bookId)
            if (result) {
                ToastUtil.showToast(R.string.remove_bookshelf_success)
                SensorsUtils.trackBookNegative(ListenerManager.book.bookId, "remove_bookshelf", ListenerManager.book.reqId ?: "")
            }
        }

        return result
    }

    /**
     * runCatching turns any thrown error into null, and takeIf drops responses that fail
     * checkResultAvailable, so callers see only data or null.
     */
    private suspend fun fetchBookDetail(bookId: String): BasalBookDetail? =
        runCatching { ApiService.getRequestService().requestBookDetail(bookId) }.getOrNull()
            ?.takeIf { it.checkResultAvailable() }?.data

    private suspend fun fetchBookRecommend(bookId: String): BookCityListItem? =
        runCatching { ApiService.getRequestService().requestBookRecommend(bookId) }.getOrNull()
            ?.takeIf { it.checkResultAvailable() }?.data

    /**
     * 领取奖励（看视频时带上广告信息），成功时回调
     */
    private fun doRequestCommonReward(
        rewardCallback: (commonReward: CommonReward) -> Unit,
        rewardAction: String,
        mediaExtra: YouthMediaExtra?
    ) {
        // A null mediaExtra is sent as an empty string. The callback fires only for an available
        // result with non-null data, and errors are only printed.
        insertDisposable(
            ApiService.getRequestService().commonReward(rewardAction, mediaExtra?.let { toJsonString(it) } ?: "")
                .subscribeBy(
                    onNext = { if (it.checkResultAvailable()) it.data?.let(rewardCallback) },
                    onError = { it.printStackTrace() }
                )
        )
    }
}
