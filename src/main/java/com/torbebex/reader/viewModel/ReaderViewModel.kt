/*
 * Runs the reader screen's data work: it keeps the bookshelf and browse history in step with the
 * reading position, loads a book's catalog and first chapter, and reports reading progress and
 * chapter groups. The catalog comes from the first source that yields chapters: the local
 * database, the catalog cache, a cache URL and finally the server. The first chapter is then split
 * into pages with inserted ads and stored in the shared separated cache. Task and reward logic
 * depends on bookTaskInfo, which only fetchReaderTasks sets, so requestReaderTasks must succeed
 * before the chapter and book-read reward methods do anything. Most methods read and write the
 * shared ReaderStatus rather than their own fields.
 */
package com.torbebex.reader.viewModel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.BasicViewModel
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.bean.History
import com.torbebex.basic.bean.response.actual.CatalogData
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CatalogCacheUtil
import com.torbebex.reader.bean.reader.ChapterSeparated
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.manager.report.ReportManager
import com.torbebex.reader.reader.ReaderDataManager
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.reader.helper.ReaderMediaInsertHelper
import com.torbebex.reader.reader.separate.SeparateManager
import com.torbebex.reader.repository.ZhuiShuRepository
import com.renrezo.base.cache.readCachedContent
import com.calmeno.novel.task.dialog.NewTaskToast3Dialog
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.db.repository.LocalChapterRepository
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.model.BookTaskInfo
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.api.service.CommonService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthAppUtils
import com.talrovan.reader.R
import com.orhanobut.logger.Logger
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.utils.showInsertBookError

/**
 * Per-screen state is limited to report and reward de-duplication sets, two reward flags and the
 * last fetched task info; all of it lives as long as this ViewModel instance.
 */
class ReaderViewModel : BasicViewModel() {

    private val tag: String = ReaderViewModel::class.java.simpleName
    /**
     * Posted only by requestReaderTasks; taskInfoLiveData below is the same object exposed
     * read-only, so the getters further down see the latest posted value.
     */
    val bookTaskInfoLiveData: MutableLiveData<BookTaskInfo> = MutableLiveData()
    private val taskInfoLiveData: LiveData<BookTaskInfo> = bookTaskInfoLiveData
    /**
     * Groups are added before the report request is sent, so each group is reported at most once
     * per ViewModel, even when that report fails.
     */
    private val groupIds by lazy { HashSet<Int>() }
    /**
     * Filled only after a successful reward result, so a chapter whose reward request failed can
     * be requested again.
     */
    private val rewardedChapterIds by lazy { HashSet<String>() }
    /**
     * Guards requestBookReadReward against overlapping requests; onRewardRequestComplete or the
     * onError handler clears it.
     */
    private var rewardRequesting = false
    /**
     * Set once on a successful book-read reward and never reset, which blocks further book-read
     * rewards for this instance.
     */
    private var rewardClaimed = false
    /**
     * Null until fetchReaderTasks gets a valid response; a later failed fetch leaves the previous
     * value in place.
     */
    private var bookTaskInfo: BookTaskInfo? = null

    fun getBookTaskInfoLiveData(): LiveData<BookTaskInfo> {
        return taskInfoLiveData
    }

    /**
     * 从书架中移除
     */
    fun removeFromBookshelf() {
        // deleteBook runs only when a book is ready, and the toast and negative-feedback tracking
        // happen only when it returns true; a null reqId is sent as an empty string.
        if (ReaderStatus.isBookReady() && LocalDataRepository.deleteBook(ReaderStatus.getCurrentBook().bookId)) {
            ToastUtil.showToast(R.string.remove_bookshelf_success)
            SensorsUtils.trackBookNegative(
                ReaderStatus.getCurrentBook().bookId,
                "remove_bookshelf",
                ReaderStatus.getCurrentBook().reqId ?: ""
            )
        }
    }

    /**
     * 将当前书籍加入书架，返回写入结果，失败时小于等于0
     */
    fun addBookToShelf(activity: Activity): Long {
        val insertResult: Long
        if (ReaderStatus.isBookReady()) {
            // The current read position is copied into the book before inserting, with the
            // position's group stored as sequence, so the shelf entry resumes where the reader is
            // now.
            ReaderStatus.getCurrentBook().offset = ReaderStatus.getReadPosition().offset
            ReaderStatus.getCurrentBook().sequence = ReaderStatus.getReadPosition().group
            ReaderStatus.getCurrentBook().readTime = System.currentTimeMillis()
            // Chapters are saved before the insert, and chapterCount is taken from the same
            // ReaderStatus list.
            LocalChapterRepository.saveChapters(ReaderStatus.getCurrentBook().bookId, ReaderStatus.getChapterList())
            ReaderStatus.getCurrentBook().chapterCount = ReaderStatus.getChapterList().size
            insertResult = LocalDataRepository.insertBook(ReaderStatus.getCurrentBook())
            if (insertResult > 0L) {
                // Marks the shelf as changed in BasicVariable.
                BasicVariable.setShelfChanged(true)
                // 本地导入的书籍需要把书籍信息回传给上一个页面
                if (ReaderStatus.getCurrentBook().bookType == "Local") {
                    // Only Local books put the book into a RESULT_OK intent for the calling
                    // activity.
                    val intent = Intent()
                    intent.putExtra("book", ReaderStatus.getCurrentBook())
                    activity.setResult(Activity.RESULT_OK, intent)
                }
            }
            if (insertResult > 0L) {
                ToastUtil.showToast(R.string.add_bookshelf_success)
                ReportManager.reportInsertedBookShelf(ReaderStatus.getCurrentBook().bookId)
            } else {
                // A non-positive insert result is narrowed to Int and passed on as the error code.
                showInsertBookError(insertResult.toInt())
            }
        } else {
            // No book ready gives -1 without any toast, which still meets the "at most 0 on
            // failure" contract.
            insertResult = -1L
        }
        return insertResult
    }

    /**
     * 上报当前阅读的章节组
     */
    fun reportBookReaderChapter() {
        // A negative group means there is no usable read position, so nothing is reported or
        // recorded.
        if (ReaderStatus.getReadPosition().group < 0) {
            return
        }
        if (!groupIds.contains(ReaderStatus.getReadPosition().group)) {
            groupIds.add(ReaderStatus.getReadPosition().group)
        } else {
            return
        }
        // ReaderStatus is read again inside the coroutine, so the values sent are those current
        // when the request runs.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A missing current chapter is sent as an empty chapter id.
                ApiService.getRequestService().reportBookReaderChapter(
                    ReaderStatus.getCurrentBook().bookId,
                    ReaderStatus.getCurrentBook().catalogId,
                    ReaderStatus.getCurrentChapter()?.chapterId ?: "",
                    ReaderStatus.getReadPosition().group,
                )
                Logger.t(tag)
                    .e("上报书籍章节阅读成功: BookId=${ReaderStatus.getCurrentBook().bookId}, Sequence=${ReaderStatus.getReadPosition().group}")
            } catch (throwable: Throwable) {
                // Failures are only logged; the group stays in groupIds, so it is not reported
                // again.
                Logger.t(tag).e("上报书籍章节阅读失败: Message=${throwable.message}")
            }
        }
    }

    /**
     * 上报退出时的阅读进度，在退出阅读的时候上报
     */
    fun reportReadBookExit(readerTotalTimes: Int) {
        // The exit report sends state "2" with the total read time as a string, while
        // reportBookReadStart sends "1" with an empty time.
        viewModelScope.launch {
            try {
                ApiService.getRequestService().reportBookReadState(
                    ReaderStatus.getCurrentBook().bookId,
                    ReaderStatus.getCurrentBook().sequence.toString(),
                    "2",
                    readerTotalTimes.toString(),
                )
                Logger.t(tag).e("上报书籍阅读成功: BookId=${ReaderStatus.getCurrentBook().bookId}")
            } catch (throwable: Throwable) {
                Logger.t(tag).e("上报书籍阅读失败: Message=${throwable.message}")
            }
        }
    }

    /**
     * 上报开始阅读的标志
     */
    fun reportBookReadStart() {
        // Uses the book's stored sequence, not the live read position.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                ApiService.getRequestService().reportBookReadState(
                    ReaderStatus.getCurrentBook().bookId,
                    ReaderStatus.getCurrentBook().sequence.toString(),
                    "1",
                    "",
                )
                Logger.t(tag)
                    .e(
                        "上报书籍阅读成功: BookId=${ReaderStatus.getCurrentBook().bookId}, Sequence=${ReaderStatus.getCurrentBook().sequence}"
                    )
            } catch (throwable: Throwable) {
                Logger.t(tag).e("上报书籍阅读失败: Message=${throwable.message}")
            }
        }
    }

    /**
     * 保存书籍浏览历史
     */
    fun saveBookHistory(book: Book, sequence: Int, offset: Int, browseType: String) {
        // Copies the book's display fields into a new History and stamps readTime with the current
        // time before inserting it.
        var history = History().apply {
            bookId = book.bookId
            catalogId = book.catalogId
            name = book.name
            cover = book.cover
            description = book.description
            author = book.author
            avatar = book.author
            wordNumber = book.wordNumber
            serial = book.serial
            score = book.score
            scoreNumber = book.scoreNumber
            readNumber = book.readNumber
            majorCategory = book.majorCategory
            minorCategory = book.minorCategory
            chapterCount = book.chapterCount
            categories = book.categories
            followNumber = book.followNumber
            this.sequence = sequence
            this.offset = offset
            this.bookType = book.bookType
            this.readTime = System.currentTimeMillis()
            this.browseType = browseType
            this.reqId = book.reqId
        }
        LocalDataRepository.insertHistory(history)
    }

    /**
     * 更新进度
     */
    fun updateBookProgress(bookId: String, sequence: Int, offset: Int) {
        // Only books already stored locally are updated; chapterCount is filled from ReaderStatus
        // only when the stored value is zero or negative.
        val book = LocalDataRepository.loadBook(bookId)
        if (book != null) {
            book.offset = offset
            book.sequence = sequence
            book.readTime = System.currentTimeMillis()
            if (book.chapterCount <= 0) {
                book.chapterCount = ReaderStatus.getChapterCount()
            }
            LocalDataRepository.updateBook(book)
        }
    }

    /**
     * 记录阅读进度
     */
    fun recordReadBook(book: Book, sequence: Int, offset: Int) {
        // Reading progress is recorded as history with browse type "read".
        saveBookHistory(book, sequence, offset, "read")
    }

    /**
     * 获取当前书籍的章节目录
     */
    fun requestBookCatalogNew(book: Book, callback: ((Boolean) -> Unit)?) {
        // The book detail and double-reward requests run as concurrent children of this coroutine;
        // catalog loading does not wait for them. The callback is invoked on this IO coroutine,
        // not on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            async {
                handleRequestBookDetail(book.bookId)
            }
            async {
                requestDoubleRewardTask()
            }
            val resultChapters = try {
                // The local database is tried first; the fallbacks below run only when it returns
                // no chapters.
                val catalog = LocalChapterRepository.queryCatalog(book.bookId, book.catalogId)
                Logger.t(tag)
                    .e(
                        "从本地获取到的章节信息: BookId=${book.bookId}, CatalogId=${book.catalogId}, ChapterCount=${catalog.chapters?.size}"
                    )
                // 本地存储的章节为空时需要重新获取
                var isNeedSave = false
                if (catalog.chapters.isNullOrEmpty()) {
                    Logger.t(tag)
                        .e("请求书籍目录: BookId=${book.bookId}, CatalogId=${book.catalogId}")

                    var localChapters = ArrayList<Chapter>()

                    // 本地存储章节为空时，首先从缓存中获取章节
                    val localCatalogCache =
                        CatalogCacheUtil.readCatalog(book.bookId, book.catalogId)
                    // A cache entry counts only when it exists and has chapters.
                    if (localCatalogCache != null && localCatalogCache.chapters.isNotEmpty()) {

                        localChapters = localChapters(localCatalogCache, book)
                        Logger.t(tag)
                            .e("从本地缓存中获取到的章节信息为: BookId=${book.bookId}, CatalogId=${book.catalogId}, ChapterCount=${localChapters.size}")
                    }

                    // 本地数据和缓存均不存在时，从服务器重新获取
                    if (localChapters.isEmpty()) {

                        // 从cache的url中获取章节数据
                        val catalogCacheResult = ApiService.getRequestService().requestCatalogCacheUrl(
                            book.bookId,
                            book.catalogId
                        )
                        if (catalogCacheResult != null && catalogCacheResult.checkResultAvailable() &&
                            catalogCacheResult.data?.checkParamsValidity() == true
                        ) {
                            val catalogData = CommonService.getInstance().requestCatalogByUrl(
                                catalogCacheResult.data?.chapterUrl ?: ""
                            )
                            if (catalogData != null && catalogData.chapters.isNotEmpty()) {
                                localChapters = localChapters(catalogData, book)

                                // 请求完成后将目录信息缓存到本地
                                CatalogCacheUtil.saveCatalog(
                                    book.bookId,
                                    book.catalogId,
                                    catalogData
                                )

                                Logger.t(tag)
                                    .e("从缓存地址中获取到的章节信息为: BookId=${book.bookId}, CatalogId=${book.catalogId}, ChapterCount=${localChapters.size}")
                            }
                        }
                    }

                    // 从服务器端重新请求目录数据
                    if (localChapters.isEmpty()) {
                        // Last resort; a null response or null data reaches localChapters as null
                        // and yields an empty list.
                        val serverCatalog =
                            ApiService.getRequestService().requestBookCatalogData(
                                book.bookId,
                                book.catalogId,
                                0,
                            )?.data

                        localChapters = localChapters(serverCatalog, book)

                        Logger.t(tag)
                            .e("请求服务端获取到的章节信息为: BookId=${book.bookId}, CatalogId=${book.catalogId}, ChapterCount=${localChapters.size}")
                    }

                    isNeedSave = localChapters.isNotEmpty()

                    // The fetched chapters replace the catalog's empty list so the shared code
                    // below handles every source the same way.
                    catalog.chapters = localChapters
                    catalog.chapterCount = localChapters.size

                }

                val chapters = catalog.chapters ?: arrayListOf()
                val localBook = LocalDataRepository.loadBook(book.bookId)
                // Chapters are saved and chapterCount refreshed only for books stored locally;
                // books not on the shelf keep the catalog in memory only.
                if (localBook != null) {
                    if (isNeedSave) {
                        LocalChapterRepository.saveChapters(book.bookId, chapters)
                    }
                    localBook.chapterCount = chapters.size
                    LocalDataRepository.updateBook(localBook)
                }
                chapters
            } catch (throwable: Throwable) {
                Logger.t(tag).e("请求书籍目录失败: Message=${throwable.message}")
                throwable.printStackTrace()
                // Any error in the lookup ends the load with callback(false), and
                // handleCatalogResult is not called.
                callback?.invoke(false)
                return@launch
            }

            Logger.t(tag).e("请求书籍目录成功: Message=${resultChapters.size}")
            // An empty catalog from every source also reports failure.
            if (resultChapters.isEmpty()) {
                callback?.invoke(false)
                return@launch
            }
            handleCatalogResult(
                resultChapters,
                if (book.sequence < 0) {
                    0
                } else {
                    book.sequence
                },
                callback
            )
        }
    }

    /**
     * 目录集合处理结果
     */
    fun handleCatalogResult(
        chapters: List<Chapter>,
        index: Int,
        callback: ((Boolean) -> Unit)?
    ) {
        // Replaces the shared ReaderStatus chapter list in place, on the calling thread, before
        // any content is loaded.
        ReaderStatus.getChapterList().clear()
        ReaderStatus.getChapterList().addAll(chapters)
        Logger.t(tag).e("请求章节内容: Message=${chapters.size}, Index=${index}")
        viewModelScope.launch(Dispatchers.IO) {
            val separates = try {
                // chapters[index] is read inside the try, so an out-of-range index ends in
                // callback(false) instead of a crash.
                val requestChapter = ZhuiShuRepository.loadChapterContent(
                    chapters[index]
                )
                if (!requestChapter.content.isNullOrEmpty()) {
                    val separateChapter = SeparateManager.separateChapter(
                        requestChapter,
                        requestChapter.name ?: ""
                    )
                    // The ad helper receives the chapter sequence minus one, while the separated
                    // cache below is keyed by the sequence itself.
                    val adSeparates = ReaderMediaInsertHelper.insertChapterAds(
                        requestChapter.sequence - 1,
                        separateChapter
                    )
                    ReaderDataManager.getSeparatedCache().putSeparated(
                        requestChapter.sequence,
                        ChapterSeparated(requestChapter, adSeparates)
                    )
                    adSeparates
                } else {
                    null
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                Logger.t(tag).e("请求章节内容失败: Message=${throwable.message}")
                callback?.invoke(false)
                return@launch
            }
            // Reports success only when content existed and splitting produced at least one page.
            callback?.invoke(separates != null && separates.isNotEmpty())
        }
    }

    /**
     * 获取翻页保持时间
     */
    fun getReaderPagerKeepTime(): Int {
        // Falls back to 50 when no task info has been posted or the last post was null.
        return taskInfoLiveData.value?.readerPagerKeepTime ?: 50
    }

    /**
     * 获取阅读任务的时间间隔
     */
    fun getReaderTaskTimeInterval(): Int {
        // Falls back to 15 under the same conditions as the page keep time.
        return taskInfoLiveData.value?.readerTaskTimeInterval ?: 15
    }

    /**
     * 请求阅读器中的任务
     */
    fun requestReaderTasks() {
        // When tasks are disabled nothing is fetched or posted, so the LiveData keeps its previous
        // value.
        if (BasicVariable.isTaskDisabled()) {
            return
        }
        viewModelScope.launch(Dispatchers.Main) {
            val readerTaskTemp =
                async {
                    fetchReaderTasks(this@ReaderViewModel)
                }
            // The awaited result may be null after a failed fetch; posting it clears the LiveData,
            // so the two getters above fall back to their defaults.
            bookTaskInfoLiveData.postValue(readerTaskTemp.await())
        }
    }

    /**
     * 请求书籍详情
     */
    suspend fun handleRequestBookDetail(bookId: String) {
        // Any exception or invalid response becomes null here.
        val transformBookDetailResponse = try {
            val response = ApiService.getRequestService().requestBookDetail(bookId)
            if (response != null && response.checkResultAvailable()) {
                response.data?.transform()
            } else {
                null
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
        if (transformBookDetailResponse == null) {
            // A failed detail request clears any previous detail in ReaderStatus; only a valid
            // detail is saved locally and set.
            ReaderStatus.setBookDetail(null)
            return
        }
        LocalDataRepository.saveBookDetail(transformBookDetailResponse)
        ReaderStatus.setBookDetail(transformBookDetailResponse)
    }

    /**
     * 小说阅读章节时获取奖励
     */
    fun handleChapterReadReward(chapterId: String) {
        // Does nothing until fetchReaderTasks has stored a task with a chapter read task.
        if (bookTaskInfo == null || bookTaskInfo?.chapterReadTask == null) {
            return
        }
        if (rewardedChapterIds.contains(chapterId)) {
            return
        }
        // Only status 0 sends a reward request.
        if (bookTaskInfo?.chapterReadTask?.status == 0) {
            val chapterReadTask = bookTaskInfo?.chapterReadTask ?: return
            // On completion the task list is fetched again so the task's new status replaces the
            // one checked here.
            val disposable = ApiService.getRequestService()
                .commonReward(chapterReadTask.rewardAction)
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy(
                    onComplete = { onChapterRewardComplete() },
                    onNext = { onChapterRewardResult(chapterId, it) }
                )
            insertDisposable(disposable)
        }
    }

    /**
     * 处理小部件奖励
     */
    fun handleReaderWidgetReward(resultCallback: (CommonReward) -> Unit) {
        // Elapsed time is in whole seconds, truncated; for example, 125400 ms since the last
        // reward is 125 s, and with a configured interval of 300 the toast shows 175.
        val interval = (System.currentTimeMillis() - BasicVariable.getLastWidgetRewardTime()) / 1000
        if (interval < ModuleMediaConfigHelper.readerWidgetRewardInterval()) {
            val widgetTimeRemaining = ModuleMediaConfigHelper.readerWidgetRewardInterval() - interval
            ToastUtil.showMessage("${widgetTimeRemaining}秒后可领取")
            return
        }
        // Runs in a new main-thread scope, not viewModelScope, so it is not cancelled when the
        // ViewModel is cleared.
        CoroutineScope(Dispatchers.Main).launch {
            handleReaderWidgetRewardTask(resultCallback)
        }
    }

    /**
     * 处理阅读器中的点击获的的激励
     */
    fun handleReaderTaskReward(
        rewardAction: String,
        missionData: YouthMediaExtra? = null,
        resultCallback: (CommonReward) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            handleReaderTaskRewardTask(resultCallback, rewardAction, missionData)
        }
    }

    /**
     * 请求书籍阅读的奖励
     */
    fun requestBookReadReward(resultCallback: (CommonReward) -> Unit) {
        // Returns early when there is no book-read task, a reward was already claimed or a request
        // is still in flight.
        if (bookTaskInfo?.choseBookReadTask == null) {
            return
        }
        if (rewardClaimed || rewardRequesting) {
            return
        }
        // Only status 0 sends a request.
        if (bookTaskInfo?.choseBookReadTask?.status == 0) {
            // The in-flight flag is set before subscribing and cleared in
            // onRewardRequestComplete or on error.
            rewardRequesting = true
            val choseBookReadTask = bookTaskInfo?.choseBookReadTask ?: return
            val disposable = ApiService.getRequestService()
                .commonReward(choseBookReadTask.rewardAction)
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy(
                    onComplete = { onRewardRequestComplete() },
                    onNext = { onReaderRewardResult(resultCallback, it) },
                    onError = {
                        it.printStackTrace()
                        rewardRequesting = false
                    }
                )
            insertDisposable(disposable)
        }
    }

    /**
     * 获取章节内容
     */
    fun requestChapterContent(
        pager: Int,
        callback: ((Boolean, Chapter?) -> Unit)? = null
    ) {
        // ReaderDataManager decides whether the index may be loaded; an invalid index reports
        // (false, null) at once, on the calling thread.
        val canLoadChapter = ReaderDataManager.isChapterIndexValid(pager)
        if (canLoadChapter) {
            // Any negative pager that passes the check is clamped to the first chapter.
            val index = if (pager < 0) {
                0
            } else {
                pager
            }
            viewModelScope.launch(Dispatchers.IO) {
                val requestChapter = try {
                    // Cached content is used when it is present, non-empty and not the literal
                    // string "null"; otherwise it is loaded from ZhuiShuRepository.
                    val requestChapter = ReaderStatus.getChapterList()[index]
                    val localChapterContent = readCachedContent(requestChapter)
                    if (localChapterContent != null &&
                        localChapterContent.isNotEmpty() &&
                        localChapterContent != "null"
                    ) {
                        requestChapter.content = localChapterContent
                    } else {
                        // The loaded content is written into the chapter object held in the shared
                        // ReaderStatus list.
                        requestChapter.content =
                            ZhuiShuRepository.loadChapterContent(requestChapter).content
                    }
                    if (!requestChapter.content.isNullOrEmpty()) {
                        val separateChapter = SeparateManager.separateChapter(
                            requestChapter,
                            requestChapter.name ?: "",
                        )
                        val adSeparates = ReaderMediaInsertHelper.insertChapterAds(
                            requestChapter.sequence - 1,
                            separateChapter,
                        )
                        ReaderDataManager.getSeparatedCache().putSeparated(
                            requestChapter.sequence,
                            ChapterSeparated(requestChapter, adSeparates)
                        )
                        requestChapter
                    } else {
                        null
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    Logger.t(tag)
                        .e("请求章节内容失败: Message=${throwable.message}")
                    callback?.invoke(false, null)
                    return@launch
                }
                // Success carries the chapter itself; empty content gives (false, null).
                callback?.invoke(requestChapter != null, requestChapter)
            }
        } else {
            callback?.invoke(false, null)
        }
    }

    /**
     * 请求阅读双倍奖励任务
     */
    fun handleRequestDoubleRewardTask() {
        // Standalone entry point for the double-reward refresh that requestBookCatalogNew also
        // starts.
        viewModelScope.launch(Dispatchers.IO) {
            requestDoubleRewardTask()
        }
    }

    /**
     * 处理阅读器阅读任务的双倍奖励
     */
    private suspend fun requestDoubleRewardTask() {
        // A thrown error returns here and keeps the current double-reward state; an invalid
        // response or a missing bean clears it below.
        val taskDoubleData = try {
            val response = ApiService.getRequestService().requestChapterEndTask("read")
            if (response != null && response.checkResultAvailable()) {
                response.data
            } else {
                null
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return
        }
        if (taskDoubleData?.doubleRewardBean != null) {
            ReaderMediaManager.updateDoubleReward(
                taskDoubleData.doubleRewardBean,
            )
        } else {
            ReaderMediaManager.clearDoubleReward()
        }
    }

    /**
     * 将目录数据转换为章节列表
     */
    private fun localChapters(chapterData: CatalogData?, book: Book): ArrayList<Chapter> {
        // A null catalog yields an empty list.
        val localChapters = chapterData?.chapters ?: ArrayList()
        // mapIndexedNotNull passes each chapter's position in the source list, so dropped entries
        // leave gaps; for example, if the second of three chapters transforms to null, the result
        // has two chapters with indices 0 and 2.
        val chapters = localChapters.mapIndexedNotNull { index, bookChapter ->
            bookChapter.transformChapter(
                book.bookId,
                book.catalogId,
                index,
            )
        }
        return ArrayList(chapters)
    }

    /**
     * 章节阅读奖励的结果
     */
    private fun onChapterRewardResult(chapterId: String, result: BasicResultV5<CommonReward>) {
        // Only a valid result marks the chapter rewarded; the dialog also needs a top activity and
        // shows a fixed message when the result has no description.
        if (result.checkResultAvailable()) {
            rewardedChapterIds.add(chapterId)
            val activity = YouthAppUtils.getTopActivity() ?: return
            NewTaskToast3Dialog.show(activity, result.data?.dialog?.desc ?: "现金收款成功,可提现至微信")
        }
    }

    private fun onChapterRewardComplete() {
        // Refreshes task info after the chapter reward stream completes.
        requestReaderTasks()
    }

    private fun onReaderRewardResult(
        resultCallback: (CommonReward) -> Unit,
        result: BasicResultV5<CommonReward>
    ) {
        // Only a valid result sets rewardClaimed; the callback runs only when the result also
        // carries data.
        if (result.checkResultAvailable()) {
            rewardClaimed = true
            result.data?.let { reward -> resultCallback.invoke(reward) }
        }
    }

    /**
     * Clears the in-flight flag before refreshing tasks, so a later request is no longer blocked
     * by it.
     */
    private fun onRewardRequestComplete() {
        rewardRequesting = false
        requestReaderTasks()
    }

    /**
     * 阅读任务与阅读时长设置，未取到时为 null
     */
    private suspend fun fetchReaderTasks(viewModel: ReaderViewModel): BookTaskInfo? {
        // Without a current book an empty book id is sent; any exception or invalid result gives
        // null, and bookTaskInfo is replaced only by valid data.
        val bookId = if (ReaderStatus.hasBook()) ReaderStatus.getCurrentBook().bookId else ""
        return runCatching { ApiService.getRequestService().requestReaderTasks(bookId) }.getOrNull()
            ?.takeIf { it.checkResultAvailable() }?.data
            ?.also { viewModel.bookTaskInfo = it }
    }

    /**
     * 领取阅读页挂件红包
     */
    private fun handleReaderWidgetRewardTask(resultCallback: (CommonReward) -> Unit) {
        // The widget reward uses the action from ModuleMediaConfigHelper and sends no media extra.
        requestReward(ModuleMediaConfigHelper.readerWidgetRewardAction(), null, resultCallback)
    }

    /**
     * 领取阅读页任务奖励（看视频翻倍时带上广告信息）
     */
    private fun handleReaderTaskRewardTask(
        resultCallback: (CommonReward) -> Unit,
        rewardAction: String,
        missionData: YouthMediaExtra?
    ) {
        // Forwards the caller's action and mission data to the shared reward request.
        requestReward(rewardAction, missionData, resultCallback)
    }

    /**
     * The media extra is sent as JSON, or as an empty string when absent; the callback runs only
     * for a valid result with data, and errors are only printed.
     */
    private fun requestReward(rewardAction: String, mediaExtra: YouthMediaExtra?, resultCallback: (CommonReward) -> Unit) {
        insertDisposable(
            ApiService.getRequestService().commonReward(rewardAction, mediaExtra?.let { toJsonString(it) } ?: "")
                .subscribeBy(
                    onNext = { if (it.checkResultAvailable()) it.data?.let(resultCallback) },
                    onError = { it.printStackTrace() }
                )
        )
    }
}
