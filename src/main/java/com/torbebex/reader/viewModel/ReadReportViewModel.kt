/*
 * Reports reading or listening time and loads the reader's timed-task info. requestReaderTasks
 * stores a BookTaskInfo in taskInfo, and its interval, 15 by default, is the seconds value that
 * doReportBookReaderTime sends. Reports made before the tasks load, or after a failed load,
 * therefore send 15. Request failures reach callers as null.
 */
package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.BasicViewModel
import com.mitabex.basic.model.BookTaskInfo
import com.mitabex.basic.model.ReadTaskReport
import com.mitabex.basic.net.api.service.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ReadReportViewModel : BasicViewModel() {

    private val tag = ReadReportViewModel::class.java.simpleName

    private val taskInfoData = MutableLiveData<BookTaskInfo>()
    val taskInfo: LiveData<BookTaskInfo> = taskInfoData


    /**
     * 上报书籍阅读时间
     * @param bookId 书籍ID
     * @param type 类型
     * @param callback 上报后的回调
     */
    fun reportBookReaderTime(bookId: String, type: String, callback: (task: ReadTaskReport?) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            // The coroutine is on Main, so the callback runs on the main thread after the
            // suspending report returns.
            doReportBookReaderTime(callback, bookId, type, this@ReadReportViewModel)
        }
    }


    /**
     * 请求阅读任务
     * @param bookId 书籍ID
     */
    fun requestReaderTasks(bookId: String) {
        // When disabled, taskInfo keeps its previous value and no request is made.
        if (BasicVariable.isTaskRequestDisabled()) {
            return
        }

        viewModelScope.launch(Dispatchers.Main) {
            val bookTask = async {
                fetchReaderTasks(bookId, this@ReadReportViewModel)
            }.await()

            // A failed fetch posts null, which replaces earlier task info and sends the interval
            // back to the default.
            taskInfoData.postValue(bookTask)
        }
    }


    /**
     * 获取任务触发的时间间隔
     */
    fun getReaderTaskTimeInterval(): Int {
        // For example, with no info loaded this returns 15; with a readerTaskTimeInterval of 30
        // loaded, it returns 30.
        return taskInfo.value?.readerTaskTimeInterval ?: 15
    }
}

/**
 * 上报一轮阅读/听书时长（一个任务间隔的秒数），回调本轮奖励，失败时为 null
 */
internal suspend fun doReportBookReaderTime(
    callback: (task: ReadTaskReport?) -> Unit,
    bookId: String,
    type: String,
    viewModel: ReadReportViewModel,
) {
    // The interval is read at report time, so it follows the latest task info.
    val seconds = viewModel.getReaderTaskTimeInterval()
    callback(
        runCatching { ApiService.requestService.reportReaderTime(bookId, type, seconds) }.getOrNull()
            ?.takeIf { it.checkResultAvailable() }?.data
    )
}

/**
 * 阅读页的时长任务信息；请求失败时为 null
 */
internal suspend fun fetchReaderTasks(bookId: String, viewModel: ReadReportViewModel): BookTaskInfo? =
    runCatching { ApiService.requestService.requestReaderTasks(bookId) }.getOrNull()
        ?.takeIf { it.checkResultAvailable() }?.data
