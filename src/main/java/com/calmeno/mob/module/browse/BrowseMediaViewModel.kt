package com.calmeno.mob.module.browse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitabex.basic.bean.browse.BrowseTaskIntel
import com.mitabex.basic.bean.browse.BrowseTaskList
import com.mitabex.basic.bean.browse.BrowseTaskRule
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import io.reactivex.disposables.CompositeDisposable

/**
 * The browse-media task: the list handed to the page, its current task and that task's rule, and
 * the reports to the server (each page click, then the finished stay with its action clicks, which
 * pays the reward).
 */
class BrowseMediaViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()
    private val taskList = MutableLiveData<BrowseTaskList?>()
    private val taskIntel = MutableLiveData<BrowseTaskIntel?>()
    private val taskRule = MutableLiveData<BrowseTaskRule?>()
    private val reporting = MutableLiveData(false)
    private var completed = false
    private var rewardCoin = 0
    private var rewardCount = 0

    fun taskListData(): LiveData<BrowseTaskList?> = taskList

    fun taskIntelData(): LiveData<BrowseTaskIntel?> = taskIntel

    fun taskRuleData(): LiveData<BrowseTaskRule?> = taskRule

    fun reportingState(): LiveData<Boolean> = reporting

    fun isReporting(): Boolean = reporting.value == true

    fun initTaskList(task: BrowseTaskList) {
        taskList.value = task
        val intel = task.tasks.firstOrNull { it.checkParamsValidity() }
        taskIntel.value = intel
        taskRule.value = intel?.rule
    }

    fun taskConfig(): BrowseTaskList = taskList.value ?: BrowseTaskList()

    private fun rule(): BrowseTaskRule = taskRule.value ?: BrowseTaskRule()

    fun actionMode(): Int = rule().actionMode

    fun slideTotalCount(): Int = rule().slideTotalCount

    fun reduceTimeSeconds(): Int = rule().reduceTimeSeconds

    fun actionClickTotalCount(): Int = rule().actionClickTotalCount

    fun actionShowDelay(): Long = rule().actionShowDelay.toLong()

    fun redPacketDuration(): Int = rule().redPacketDuration

    fun reloadClickCount(): Int = rule().reloadClickCount

    fun autoCloseType(): Int = taskConfig().autoCloseType

    fun taskId(): String = taskIntel.value?.id.orEmpty()

    fun isTaskActive(): Boolean = taskIntel.value != null && !completed

    fun rewardCoin(): Int = rewardCoin

    fun rewardCount(): Int = rewardCount

    fun reportTaskClick() {
        compositeDisposable.add(ApiService.getRequestService().reportBrowseMediaTask(taskId(), "click", 0).subscribeResultV5())
    }

    fun reportActionClick(clickCount: Int) {
        if (!isTaskActive() || isReporting()) return
        reporting.value = true
        compositeDisposable.add(ApiService.getRequestService().reportBrowseMediaTask(taskId(), "complete", clickCount).subscribeResultV5(
            success = {
                completed = true
                rewardCoin = it.data?.coin ?: 0
                rewardCount = it.data?.count ?: 0
                reporting.value = false
            }, error = { reporting.value = false }))
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }
}
