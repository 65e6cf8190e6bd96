/*
 * Loads the withdrawal config and the withdraw material task list in parallel, then publishes one
 * merged config. It also sends withdraw and sign-in-reminder requests and hands their results to
 * callbacks on the main thread. Each loading path sets its ready flag under the view model's
 * monitor and calls publishConfigIfReady, so whichever path finishes second posts the config. When
 * the task list is missing or empty, red_payment items of type "200" are removed before posting.
 * The callback requests run blocking Rx calls on the IO dispatcher and return to Main before the
 * callback runs.
 */
package com.torbebex.reader.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicViewModel
import com.calmeno.novel.ui.home.taskCenter.helper.MaterialTaskHelper
import com.mitabex.basic.model.MaterialTasks
import com.mitabex.basic.model.NewWithDrawItem
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.model.WithdrawConfig
import com.mitabex.basic.model.WithdrawResponse
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WithdrawViewModel : BasicViewModel() {
    private val tag = WithdrawViewModel::class.java.simpleName
    // 请求任务列表，若无任务，则删除数据结构中所有 type = "200" 的元素，
    // 再发布最终数据。
    private var taskList: ArrayList<TaskCenterItem>? = null

    /**
     * Holds the last non-empty task list. An empty or null response leaves the previous list in
     * place.
     */
    fun getTaskList(): ArrayList<TaskCenterItem>? = taskList

    fun setTaskList(taskList: ArrayList<TaskCenterItem>?) {
        this.taskList = taskList
    }

    private val configData = MutableLiveData<WithdrawConfig>()
    val configLiveData: LiveData<WithdrawConfig> = configData

    // 布尔标签：任务列表是否为空
    private var noTasks: Boolean = false

    // 完成标记，用于等待两路请求都完成后再统一修改数据
    private var configReady: Boolean = false
    private var tasksReady: Boolean = false

    // 提现配置（从 requestWithdrawConfigNew 获取）
    private var config: WithdrawConfig? = null

    fun reportSignRemind(resultCallback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            reportSignRemindTask(resultCallback)
        }
    }

    fun requestWithdrawConfig() {
        // Reset before the request, so a task result that arrives first cannot publish alongside
        // the previous round's config.
        synchronized(this) { configReady = false }
        viewModelScope.launch(Dispatchers.IO) {
            // 拉取任务列表用于过滤提现项
            async {
                loadTasks()
            }
            try {
                config = ApiService.getRequestService()
                    .requestWithdrawConfigNew()
                    ?.takeIf { it.checkResultAvailable() }?.data
            } catch (e: Throwable) {
                e.printStackTrace()
                // 失败时发布空配置
                config = null
            }

            // 标记本路完成并尝试发布
            synchronized(this@WithdrawViewModel) {
                // The flag is set and publication is checked in one locked block, so each side
                // sees the other's flag consistently.
                configReady = true
                publishConfigIfReady()
            }
        }
    }

    fun requestWithdraw(amount: String?, resultCallback: (WithdrawResponse?) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            requestWithdrawTask(resultCallback, amount, this@WithdrawViewModel)
        }
    }

    /**
     * Locks the view model itself, the same monitor requestWithdrawConfig uses, so both paths
     * update the flags in turn.
     */
    @Synchronized
    private fun onTasksLoaded(response: MaterialTasks?) {
        val list = response?.list
        // A null response and an empty list both count as having no tasks.
        if (response == null || list.isNullOrEmpty()) {
            noTasks = true
        } else {
            noTasks = false
            taskList = response.list
        }

        // 标记本路完成并尝试发布
        tasksReady = true
        publishConfigIfReady()
    }

    // 请求任务列表，完成后尝试发布最终配置
    private fun loadTasks() {
        // 重置完成标记并发起异步请求
        tasksReady = false
        MaterialTaskHelper.loadMaterialTasks("Withdraw", viewModelScope) { tasks: MaterialTasks? ->
            onTasksLoaded(tasks)
        }
    }

    // 在两路请求都完成后统一处理并发布最终配置，避免中间态反复刷新数据
    private fun publishConfigIfReady() {
        // Example: the config arrives first, so configReady is true and tasksReady is false, and
        // nothing is posted. When the tasks arrive, both flags are true and the config is posted
        // once.
        if (configReady && tasksReady) {
            // 若无任务，删除所有 type="200" 的 items
            if (noTasks) {
                // Removes items from the stored config's list in place. A null config or null
                // red_payment skips this, and then null is posted.
                config?.red_payment?.removeIf { isType200Item(it)}
            }
            // 发布最终配置
            configData.postValue(config)
        }
    }

    private fun isType200Item(item: NewWithDrawItem): Boolean = item.type == "200"

    /**
     * Any error thrown by the reminder request, or a failed success check, gives false. The
     * callback runs back on Main.
     */
    private suspend fun reportSignRemindTask(resultCallback: (Boolean) -> Unit) {
        val success = withContext(Dispatchers.IO) {
            runCatching { InternetV2RequestRepository.getInstance().requestCalendarRemind().blockingFirst().checkRequestSuccess() }
                .getOrDefault(false)
        }
        resultCallback(success)
    }

    /**
     * The callers hand in the chosen item's type (the server's option), sent as the withdraw type;
     * null reaches the callback when the request fails.
     */
    private suspend fun requestWithdrawTask(resultCallback: (WithdrawResponse?) -> Unit, amount: String?, viewModel: WithdrawViewModel) {
        val response = withContext(Dispatchers.IO) {
            // A null amount is sent as an empty string. A thrown error is logged under this view
            // model's tag and becomes null, as does a response that fails checkResultAvailable.
            runCatching { InternetV2RequestRepository.getInstance().requestWithdraw(amount.orEmpty(), null).blockingFirst() }
                .onFailure { Logger.t(viewModel.tag).e("requestWithdraw failed: ${it.message}") }
                .getOrNull()?.takeIf { it.checkResultAvailable() }?.data
        }
        // Invoked on the Main dispatcher, because the caller launches this on Main and withContext
        // returns there.
        resultCallback(response)
    }
}
