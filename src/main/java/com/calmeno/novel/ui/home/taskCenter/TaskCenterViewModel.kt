/*
 * Launches reward, material-task and coin-exchange requests on viewModelScope with the main
 * dispatcher, and reports each result through a callback supplied by the caller. The public
 * request methods only prepare inputs, either mapping an entry tag to request params or filtering
 * configured package names by install state, and then hand off to a private suspend loader. Reward
 * loaders call back with whatever receiveReward returns, and coin exchange calls back with null on
 * failure. The material loaders call back only on a usable response and otherwise do nothing.
 * Material requests also stop early, with no callback, when the user isn't logged in or no package
 * qualifies.
 */
package com.calmeno.novel.ui.home.taskCenter

import androidx.lifecycle.viewModelScope

import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.helper.BasePackageHelper
import com.mitabex.basic.bean.ExchangeResult
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.DisposableAndroidViewModel
import com.mitabex.basic.model.MaterialRetention
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.toJson
import com.mitabex.basic.net.api.service.ApiService
import com.torbebex.reader.viewModel.receiveReward
import com.orhanobut.logger.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.utils.user.UserManager

/**
 * 任务中心 任务领取流程
 */
class TaskCenterViewModel : DisposableAndroidViewModel() {

    /**
     * 领取激活和安装任务的奖励
     * @param taskFrom 领取入口标识（TrialDialog/InstallDialog/TrialTask/InstallTask）
     */
    fun requestTaskReward(
        task: TaskCenterItem,
        taskFrom: String = "",
        rewardCallback: (CommonReward?) -> Unit,
    ) {
        // Each known entry tag sets both task_from and task_type; for example, "InstallTask" gives
        // task_from=task and task_type=recruit. An empty or unknown tag leaves the map empty, and
        // loadCommonReward then sends an empty ext string.
        val params = hashMapOf<String, Any>()
        if (taskFrom.isNotEmpty()) {
            when (taskFrom) {
                "TrialDialog" -> {
                    params["task_from"] = "dialog"
                    params["task_type"] = "activate"
                }
                "InstallDialog" -> {
                    params["task_from"] = "dialog"
                    params["task_type"] = "recruit"
                }
                "InstallTask" -> {
                    params["task_from"] = "task"
                    params["task_type"] = "recruit"
                }
                "TrialTask" -> {
                    params["task_from"] = "task"
                    params["task_type"] = "activate"
                }
            }
        }

        viewModelScope.launch(Dispatchers.Main) {
            loadCommonReward(rewardCallback, task, params)
        }
    }

    /**
     * 请求留存奖励
     */
    fun requestRetentionReward(
        materialRetention: MaterialRetention,
        rewardCallback: (CommonReward?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            loadRetentionReward(rewardCallback, materialRetention)
        }
    }

    /**
     * 请求任务中心应用留存任务
     */
    fun requestMaterialRetention(resultCallback: (MaterialRetention) -> Unit) {
        if (!UserManager.isLoggedIn()) return

        // getPackageNames is read twice. The first read only checks for null or empty, and the
        // packages kept come from the second read. Only non-empty names of installed apps are
        // kept.
        ModuleMediaConfigHelper.getPackageNames()?.takeIf {
            it.isNotEmpty()
        }?.let {
            val packages = mutableListOf<String>()
            ModuleMediaConfigHelper.getPackageNames()?.forEach { packageName ->
                if (packageName.isNotEmpty()) {
                    if (!BasePackageHelper.isAppInstalled(packageName)) {
                        Logger.t("TaskCenterFragment").d(
                            "应用未安装，暂时不请求应用试玩任务: PackageName=$packageName"
                        )
                    } else {
                        packages.add(packageName)
                    }
                }
            }
            // Because let is inline, this return exits requestMaterialRetention itself, so no
            // request is made and no callback runs when nothing is installed.
            if (packages.isEmpty()) return

            viewModelScope.launch(Dispatchers.Main) {
                loadMaterialRetention(resultCallback, packages)
            }
        }
    }

    /**
     * 请求任务中心应用任务
     */
    fun requestMaterialTask(type: String, resultCallback: (TaskCenterItem) -> Unit) {
        if (!UserManager.isLoggedIn()) return

        ModuleMediaConfigHelper.getPackageNames()?.takeIf {
            it.isNotEmpty()
        }?.let {
            val packages = mutableListOf<String>()
            // The filter depends on type: "Trial" keeps installed packages, "Install" keeps
            // missing ones, and any other type keeps none, which then stops at the empty check
            // below. For example, with A installed and B not, Trial sends "A" and Install sends
            // "B".
            ModuleMediaConfigHelper.getPackageNames()?.forEach { packageName ->
                if (packageName.isNotEmpty()) {
                    val exist = BasePackageHelper.isAppInstalled(packageName)
                    if (type == "Trial") {
                        if (!exist) {
                            Logger.t("TaskCenterFragment").d(
                                "应用未安装，暂时不请求应用试玩任务: PackageName=$packageName"
                            )
                        } else {
                            packages.add(packageName)
                        }
                    } else if (type == "Install") {
                        if (exist) {
                            Logger.t("TaskCenterFragment").d(
                                "应用已安装，暂时不请求应用安装任务: PackageName=$packageName"
                            )
                        } else {
                            packages.add(packageName)
                        }
                    }
                }
            }
            if (packages.isEmpty()) return

            Logger.t("").w(
                "开始请求任务中心应用任务: Type=${type}, Packages=${packages.toJson()}"
            )
            viewModelScope.launch(Dispatchers.Main) {
                loadMaterialTask(resultCallback, type, packages)
            }
        }
    }

    /**
     * 按奖励动作请求任务奖励
     */
    fun requestActionReward(
        rewardAction: String,
        extra: YouthMediaExtra?,
        rewardCallback: (CommonReward?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            loadActionReward(rewardCallback, rewardAction, extra)
        }
    }

    /**
     * 领取任务奖励通用方法
     */
    fun requestCommonReward(
        task: TaskCenterItem,
        extra: YouthMediaExtra?,
        rewardCallback: (CommonReward?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            loadCommonRewardWithExtra(rewardCallback, task, extra)
        }
    }

    /**
     * 金币兑换
     */
    fun requestCoinExchange(exchangeCallback: ((ExchangeResult?) -> Unit)) {
        viewModelScope.launch(Dispatchers.Main) {
            handleCoinExchange(exchangeCallback)
        }
    }

    /**
     * ext is the JSON of params, or an empty string when requestTaskReward matched no tag. The
     * callback runs with receiveReward's result even when that result is null.
     */
    private suspend fun loadCommonReward(rewardCallback: (CommonReward?) -> Unit, task: TaskCenterItem, params: Map<String, Any>) {
        rewardCallback(receiveReward(task.rewardAction.orEmpty(), ext = if (params.isEmpty()) "" else params.toJson()))
    }

    private suspend fun loadRetentionReward(rewardCallback: (CommonReward?) -> Unit, materialRetention: MaterialRetention) {
        // The whole MaterialRetention object is serialized as ext under the fixed
        // material_retention action.
        rewardCallback(receiveReward("material_retention", ext = materialRetention.toJson()))
    }

    private suspend fun loadMaterialRetention(resultCallback: (MaterialRetention) -> Unit, packages: List<String>) {
        // Packages are joined with commas, so [a, b] becomes "a,b". A thrown request, a response
        // that fails checkResultAvailable, or null data all end with no callback.
        runCatching { ApiService.requestService.requestMaterialRetention(packages.joinToString(",")) }.getOrNull()
            ?.takeIf { it.checkResultAvailable() }?.data?.let(resultCallback)
    }

    private suspend fun loadMaterialTask(resultCallback: (TaskCenterItem) -> Unit, type: String, packages: List<String>) {
        // Handled the same way as loadMaterialRetention, with type sent alongside the joined
        // package names.
        runCatching { ApiService.requestService.requestMaterialTask(type, packages.joinToString(",")) }.getOrNull()
            ?.takeIf { it.checkResultAvailable() }?.data?.let(resultCallback)
    }

    private suspend fun loadActionReward(rewardCallback: (CommonReward?) -> Unit, rewardAction: String, extra: YouthMediaExtra?) {
        // A null extra sends an empty ext string.
        rewardCallback(receiveReward(rewardAction, extra?.toJson().orEmpty()))
    }

    private suspend fun loadCommonRewardWithExtra(rewardCallback: (CommonReward?) -> Unit, task: TaskCenterItem, extra: YouthMediaExtra?) {
        // Works like loadActionReward, but the action comes from the task, and a null rewardAction
        // is sent as an empty string.
        rewardCallback(receiveReward(task.rewardAction.orEmpty(), extra?.toJson().orEmpty()))
    }

    private suspend fun handleCoinExchange(exchangeCallback: (ExchangeResult?) -> Unit) {
        // Unlike the material loaders, this always calls back: a thrown request, a failed check or
        // missing data all pass null.
        exchangeCallback(
            runCatching { ApiService.requestService.exchangeCoin() }.getOrNull()
                ?.takeIf { it.checkResultAvailable() }?.data
        )
    }
}
