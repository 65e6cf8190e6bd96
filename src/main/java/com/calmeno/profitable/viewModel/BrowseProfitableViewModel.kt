package com.calmeno.profitable.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitabex.basic.bean.browse.BrowseTaskDetail
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import io.reactivex.disposables.CompositeDisposable

/**
 * The browse-to-earn task on the server: its detail (then a start of the next article while it
 * runs), each article's report, and the reward at the end.
 */
class BrowseProfitableViewModel : ViewModel() {
    private val disposable = CompositeDisposable()
    private val detail = MutableLiveData<BrowseTaskDetail?>()
    private val start = MutableLiveData<BrowseTaskDetail?>()

    fun taskDetailData(): LiveData<BrowseTaskDetail?> = detail

    fun taskStartData(): LiveData<BrowseTaskDetail?> = start

    fun currentTaskDetail(): BrowseTaskDetail? = detail.value

    fun requestTaskDetail(taskId: String) {
        disposable.add(ApiService.getRequestService().requestBrowseTaskDetail(taskId).subscribeResultV5(success = {
            post(it.data)
        }, error = {
            detail.value = null
        }))
    }

    fun reportTaskProgress(taskId: String, progress: Int, count: Int, completedCount: Int, result: (Boolean) -> Unit) {
        disposable.add(ApiService.getRequestService().reportBrowseTaskProgress(taskId, progress, count, completedCount)
            .subscribeResultV5(success = {
                post(it.data)
                result(true)
            }, error = { result(false) }))
    }

    fun requestTaskReward(taskId: String, result: (Boolean) -> Unit) {
        disposable.add(ApiService.getRequestService().requestBrowseTaskReward(taskId).subscribeResultV5(success = {
            post(it.data)
            result(true)
        }, error = { result(false) }))
    }

    private fun post(task: BrowseTaskDetail?) {
        detail.value = task
        if (task != null && task.checkParamsValidity() && task.taskCompleteState == 0) start.value = task
    }

    override fun onCleared() {
        disposable.clear()
    }
}
