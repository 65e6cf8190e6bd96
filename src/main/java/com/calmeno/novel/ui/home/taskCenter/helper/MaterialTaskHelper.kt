/*
 * Runs the task-center flows for third-party app tasks: it fetches tasks from the server, shows
 * list, install and trial dialogs, launches or downloads the target app, watches for the install
 * and claims the reward. Server requests go through requestTaskList or requestMaterialTasks, which
 * skip the request for logged-out users and otherwise deliver results to callbacks on the main
 * dispatcher. A click is routed by onTaskClick to one of two paths. installPackage registers an
 * install check with BaseInstallHelper, and startTrial registers a BaseTrialParams with
 * BaseTrialHelper; both paths end in handleTaskReward. The source string stored in localTaskFrom
 * decides which report labels, reward extras and dialog refreshes apply, while the dialog and
 * trial fields are shared singleton state holding one of each at a time.
 */
package com.calmeno.novel.ui.home.taskCenter.helper

import android.app.Activity
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicResource
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.helper.BaseInstallCheck
import com.torbebex.helper.BaseInstallHelper
import com.torbebex.helper.BasePackageHelper
import com.torbebex.helper.BaseTrialHelper
import com.torbebex.helper.BaseTrialParams
import com.torbebex.reader.extensions.normalizeTaskItem
import com.torbebex.reader.manager.report.ReportManager
import com.calmeno.download.DownloadManager
import com.calmeno.download.DownloadTask
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.dialog.MaterialInstallDialog
import com.calmeno.novel.dialog.MaterialInstallRewardDialog
import com.calmeno.novel.dialog.MaterialTrialDialog
import com.calmeno.novel.dialog.materialTasks.MaterialTasksDialog
import com.mitabex.basic.model.MaterialTasks
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.YouthFileUtils
import com.mitabex.basic.util.toJson
import com.mitabex.basic.model.CommonReward
import com.torbebex.reader.viewModel.receiveReward
import com.mitabex.basic.net.api.service.ApiService
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.R
import com.talrovan.reader.util.YouthPackageUtils
import com.orhanobut.logger.Logger
import net.ralterio.kit.mob.extension.buildAppExtra
import net.ralterio.kit.utils.user.UserManager
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 任务中心逻辑处理助手
 */
object MaterialTaskHelper {

    const val TAG = "MaterialTaskHelper"

    /**
     * Most recently created install dialog; onInstallAction closes it, and install or trial
     * completion updates or dismisses it while it is showing.
     */
    private var installDialog: MaterialInstallDialog? = null

    /**
     * Trial dialog; it is dismissed when a trial started from it (source "TrialDialog") finishes.
     */
    private var trialDialog: MaterialTrialDialog? = null

    /**
     * The single active trial; startTrial unregisters and clears the previous one before replacing
     * it, so only the latest params stay registered.
     */
    private var trialParams: BaseTrialParams? = null

    /**
     * List dialog; its own dismiss listener clears it, and refresh, install and download-progress
     * updates touch it only through this field.
     */
    private var tasksDialog: MaterialTasksDialog? = null

    private val taskSet: CopyOnWriteArraySet<String> by lazy { createTaskSet() }

    val taskSetValue: CopyOnWriteArraySet<String> get() = taskSet

    /**
     * 开始试玩流程
     */
    fun startTrialFlow(activity: Activity?, from: String, scope: CoroutineScope) {
        // A non-null trial task opens the trial dialog, while a null result falls back to the full
        // list dialog. When no configured package is installed, requestTaskList returns without
        // calling back, so nothing is shown.
        requestTaskList("Trial", scope) { onTrialTaskClick(activity, scope, from, it) }
    }

    /**
     * 重新获取可用任务信息
     */
    fun fetchMaterialTasks(activity: Activity?, from: String, scope: CoroutineScope) {
        // A non-empty result always ends in the list dialog; a logged-out user or an empty result
        // shows nothing.
        requestMaterialTasks(from, scope) { onTasksLoaded(activity, scope, it) }
    }

    /**
     * 请求应用安装任务并展示安装弹窗
     */
    fun showInstallFlow(activity: Activity?, scope: CoroutineScope) {
        // Skips a new request while an install dialog is already visible, so repeated triggers do
        // not stack dialogs.
        if (installDialog?.isShowing == true) return
        requestInstallTasks(activity, scope)
    }

    /**
     * 展示任务列表弹窗
     */
    fun showTasksDialog(activity: Activity?, tasks: ArrayList<TaskCenterItem>?, scope: CoroutineScope, dismissCallback: (() -> Unit)? = null) {
        // Null, finishing or empty input shows nothing and leaves tasksDialog unchanged.
        if (activity == null || activity.isFinishing || tasks == null || tasks.isEmpty()) {
            return
        }
        // create may return null, in which case tasksDialog becomes null and nothing is shown;
        // item clicks go back through onTaskClick.
        tasksDialog = MaterialTasksDialog.create(activity, tasks) {
            onTaskItemClick(activity, scope, it)
        }?.apply {
            // Clearing the field on dismiss keeps later refreshes and progress updates from
            // reaching a closed dialog.
            setOnDismissListener {
                dismissCallback?.invoke()
                tasksDialog = null
            }
            show()
        }
    }

    /**
     * 任务中心任务点击
     */
    fun onTaskClick(activity: Activity?, taskCenterItem: TaskCenterItem, scope: CoroutineScope) {
        // Items with the install action either open the install dialog or, for list items, install
        // or start a trial directly; every other action is handled as a trial.
        if (taskCenterItem.action == "install_yuanbao_task") {
            if (!BasePackageHelper.isPackageInstalled(taskCenterItem.localTaskPackage)) {
                // The click is reported only while the app is missing, so clicking an
                // already-installed item does not count as an install click.
                reportTaskEvent(taskCenterItem, "click", "InstallTask")
            }
            // List items (stamped by onTasksLoaded) act in place: an installed app starts a trial
            // with source "InstallListDialog", a missing one is installed.
            if (taskCenterItem.localTaskFrom == "InstallListDialog") {
                if (BasePackageHelper.isPackageInstalled(taskCenterItem.localTaskPackage)) {
                    startTrial(activity, taskCenterItem, "InstallListDialog", scope)
                } else {
                    installPackage(activity, taskCenterItem, "InstallListDialog")
                }
            } else {
                showInstallDialog(activity, taskCenterItem, "InstallTask", scope)
            }
        } else {
            reportTaskEvent(taskCenterItem, "click", "TrialTask")
            startTrial(activity, taskCenterItem, "TrialTask", scope)
        }
    }

    /**
     * 开始试玩任务
     */
    fun startTrial(activity: Activity?, taskCenterItem: TaskCenterItem, taskFrom: String, scope: CoroutineScope) {
        // Both checks run before any state changes, so a bad config or a dead activity leaves the
        // previous trial registered.
        if (taskCenterItem.localTaskPackage.isEmpty()) {
            ToastUtil.show("任务配置异常，请您稍后再试～")
            return
        }
        if (activity == null || activity.isFinishing) {
            ToastUtil.show("任务环境异常，请您稍后再试～")
            return
        }
        // Unregisters the previous trial under the same hash-based key it was stored with and
        // clears its reward callback before a new one replaces it.
        trialParams?.let {
            BaseTrialHelper.removeTrialParams(it.hashCode().toString())
            it.clearRewardCallback()
            trialParams = null
        }
        // The key is the params object's hashCode as a string; startTrial receives the item's
        // trialTime and a completion callback that leads to onTrialParamsFinished.
        trialParams = BaseTrialParams()
        trialParams?.let { params ->
            BaseTrialHelper.putTrialParams(params.hashCode().toString(), params)
            params.startTrial(taskCenterItem.trialTime) {
                onTrialParamsFinished(taskFrom, activity, taskCenterItem, scope)
            }
        }
        // 启动任务
        BasePackageHelper.launchPackage(activity, taskCenterItem.localTaskPackage)

        // The report uses the caller's source; a list item reports with "InstallListDialog", which
        // reportTaskEvent maps to dialog/recruit.
        reportTaskEvent(taskCenterItem, "trial", taskFrom)
    }

    /**
     * 获取任务列表并通过回调返回结果
     */
    fun loadMaterialTasks(from: String, scope: CoroutineScope, resultCallback: (MaterialTasks?) -> Unit) {
        // The result, null included, goes straight to the caller: on the main dispatcher after a
        // request, or synchronously when logged out.
        requestMaterialTasks(from, scope) { invokeResultCallback(resultCallback, it) }
    }

    //*****************内部方法*****************//

    /**
     * 请求任务列表，未登录时直接回调 null
     */
    private fun requestMaterialTasks(
        from: String,
        scope: CoroutineScope,
        resultCallback: (MaterialTasks?) -> Unit) {
        // Logged-out callers get null synchronously on the calling thread; otherwise the request
        // runs in scope on the main dispatcher and the callback fires there.
        if (!UserManager.isLoggedIn()) {
            resultCallback.invoke(null)
        } else {
            scope.launch(Dispatchers.Main) {
                requestMaterialTaskList(resultCallback, from)
            }
        }
    }

    /**
     * 开始试玩任务中心点击是运行的流程
     */
    private fun onTrialTaskClick(activity: Activity?, scope: CoroutineScope, from: String, taskCenterItem: TaskCenterItem?) {
        if (taskCenterItem != null) {
            taskCenterItem.normalizeTaskItem()
            // The checks run after normalizeTaskItem; an item without a package or with another
            // action is dropped without any message.
            if (taskCenterItem.localTaskPackage.isEmpty() || taskCenterItem.action != "start_yuanbao_task") {
                return
            }
            showTrialDialog(activity, taskCenterItem, scope)
        } else {
            requestMaterialTasks(from, scope) { onTasksLoaded(activity, scope, it) }
        }
    }

    /**
     * 获取到任务中心任务接口数据后的流程
     */
    private fun onTasksLoaded(activity: Activity?, scope: CoroutineScope, tasks: MaterialTasks?) {
        // A null tasks object, a null list and an empty list all return without a dialog.
        if (tasks?.list.isNullOrEmpty()) {
            return
        }
        tasks?.list?.let {
            // 列表弹窗里的任务：解析包名等参数，并标记来源，安装和试玩都在列表里进行
            it.forEach { item -> item.normalizeTaskItem(); item.localTaskFrom = "InstallListDialog" }
            // Because every item was stamped "InstallListDialog", clicks from this dialog take
            // onTaskClick's in-place branch and later refresh this dialog.
            showTasksDialog(activity, it, scope)
        }
    }

    private fun onTaskItemClick(activity: Activity?, scope: CoroutineScope, taskCenterItem: TaskCenterItem) {
        onTaskClick(activity, taskCenterItem, scope)
    }

    /**
     * 开始安装任务中心点击时运行的流程
     */
    private fun onInstallTaskClick(activity: Activity?, scope: CoroutineScope, taskCenterItem: TaskCenterItem?) {
        if (taskCenterItem == null) {
            return
        }
        taskCenterItem.normalizeTaskItem()
        // Mirrors the trial path but needs the install action; the dialog is opened with source
        // "InstallDialog".
        if (taskCenterItem.localTaskPackage.isNotEmpty() && taskCenterItem.action == "install_yuanbao_task") {
            showInstallDialog(activity, taskCenterItem, "InstallDialog", scope)
        }
    }

    /**
     * 展示安装弹窗
     */
    private fun showInstallDialog(activity: Activity?, taskCenterItem: TaskCenterItem, from: String = "", scope: CoroutineScope) {
        if (activity == null || activity.isFinishing) {
            return
        }
        // The dialog's action string goes to onInstallAction with the same source, so reports and
        // rewards from this dialog carry it.
        installDialog = MaterialInstallDialog.create(activity, taskCenterItem, from) {
            onInstallAction(activity, taskCenterItem, from, scope, it)
        }?.apply {
            setOnDismissListener {
                tasksDialog = null
            }
            show()
        }
    }

    /**
     * 安装弹窗操作回调
     */
    private fun onInstallAction(activity: Activity?, taskCenterItem: TaskCenterItem, taskFrom: String, scope: CoroutineScope, actionType: String) {
        // "Close" dismisses, "Install" installs, and any other string starts a trial.
        when (actionType) {
            "Close" -> installDialog?.dismiss()
            "Install" -> installPackage(activity, taskCenterItem, taskFrom)
            else -> startTrial(activity, taskCenterItem, taskFrom, scope)
        }
    }

    /**
     * 开始安装应用
     */
    private fun installPackage(activity: Activity?, taskCenterItem: TaskCenterItem, from: String) {
        if (taskCenterItem.localTaskPackage.isEmpty()) {
            ToastUtil.show("任务配置异常，请您稍后再试～")
            return
        }
        if (activity == null || activity.isFinishing) {
            ToastUtil.show("任务环境异常，请您稍后再试～")
            return
        }
        // Stamping the source here is what packageInstallCheck and handleTaskReward read later, so
        // it must happen before the install check is registered.
        taskCenterItem.localTaskFrom = from
        // Only owned tasks with jump type 1 and a non-empty download URL are downloaded in the
        // app; all other cases hand the package name to openPackage, e.g. owner true with jump
        // type 2.
        if (taskCenterItem.localTaskOwnerStatus) {
            if (taskCenterItem.localTaskJumpType == 1 &&
                    taskCenterItem.localTaskDownloadUrl.isNotEmpty()) {
                startDownload(activity, taskCenterItem)
            } else {
                BasePackageHelper.openPackage(activity, taskCenterItem.localTaskPackage)
            }
        } else {
            BasePackageHelper.openPackage(activity, taskCenterItem.localTaskPackage)
        }
        // The check is registered whichever branch ran, so an install made after openPackage is
        // still detected.
        insertPackageInstallCheck(taskCenterItem)
    }

    /**
     * Returns a fresh listener bound to this item, identified to BaseInstallHelper by its package
     * name.
     */
    private fun packageInstallCheck(taskCenterItem: TaskCenterItem): BaseInstallCheck {
        return object : BaseInstallCheck {

            override fun getBasePackageName(): String = taskCenterItem.localTaskPackage

            /**
             * A false result does nothing, leaving the check registered for later detection.
             */
            override fun installCheck(success: Boolean) {
                YouthLogger.log(TAG, "应用安装检测: PackageName=${taskCenterItem.localTaskPackage}, IsInstalled=$success")
                // 应用已安装
                if (success) {
                    reportTaskEvent(taskCenterItem, "install", taskCenterItem.localTaskFrom)
                    // No activity or scope is at hand here, so the reward uses the current top
                    // activity and GlobalScope; a null or finishing top activity ends in
                    // handleTaskReward's failure toast.
                    handleTaskReward(ActivityUtils.getTopActivity(), taskCenterItem, GlobalScope)
                    // This also removes this install check, so the listener is unregistered after
                    // its first success.
                    dismissDialogsForItem(taskCenterItem)
                }
            }
        }
    }

    /**
     * 发送应用安装/激活流程上报
     */
    private fun reportTaskEvent(taskCenterItem: TaskCenterItem, operation: String, taskFrom: String) {
        // Sources map to location and kind: "InstallTask" gives task/recruit, "InstallDialog" and
        // "InstallListDialog" give dialog/recruit, "TrialTask" gives task/activate and
        // "TrialDialog" gives dialog/activate; any other source sends no report.
        val appExtra = buildAppExtra(taskCenterItem.localTaskAppName, taskCenterItem.localTaskPackage)
        when (taskFrom) {
            "InstallTask" -> ReportManager.reportTask(operation, "task", "recruit", appExtra.toJson(), taskCenterItem.localTaskOwnerStatus)
            "InstallDialog", "InstallListDialog" -> ReportManager.reportTask(operation, "dialog", "recruit", appExtra.toJson(), taskCenterItem.localTaskOwnerStatus)
            "TrialTask" -> ReportManager.reportTask(operation, "task", "activate", appExtra.toJson(), taskCenterItem.localTaskOwnerStatus)
            "TrialDialog" -> ReportManager.reportTask(operation, "dialog", "activate", appExtra.toJson(), taskCenterItem.localTaskOwnerStatus)
        }
    }

    /**
     * 请求应用安装任务
     */
    private fun requestInstallTasks(activity: Activity?, scope: CoroutineScope) {
        // Install tasks are requested only for configured packages not yet installed, and the
        // result goes to onInstallTaskClick.
        requestTaskList("Install", scope) { onInstallTaskClick(activity, scope, it) }
    }

    /**
     * 展示应用试玩弹窗
     */
    private fun showTrialDialog(activity: Activity?, taskCenterItem: TaskCenterItem, scope: CoroutineScope) {
        if (activity == null || activity.isFinishing) {
            return
        }
        // Confirming in the dialog starts the trial with source "TrialDialog", which closes this
        // dialog when the trial finishes.
        trialDialog = MaterialTrialDialog.create(activity, taskCenterItem) {
            startTrialTask(activity, taskCenterItem, scope)
        }?.apply {
            setOnDismissListener {
                tasksDialog = null
            }
            show()
        }
    }

    /**
     * 任务中心开始试玩任务
     */
    private fun startTrialTask(activity: Activity?, taskCenterItem: TaskCenterItem, scope: CoroutineScope) {
        startTrial(activity, taskCenterItem, "TrialDialog", scope)
    }

    /**
     * 按任务类型筛选已配置的应用包名，并请求对应的应用任务
     */
    private fun requestTaskList(type : String, scope: CoroutineScope, resultCallback: (TaskCenterItem?) -> Unit) {
        // There are two kinds of empty outcome: logged out or no configured packages call back
        // with null, but when every package is filtered out the method returns without calling
        // back.
        if (!UserManager.isLoggedIn()) {
            resultCallback.invoke(null)
        } else {
            if (ModuleMediaConfigHelper.getPackageNames().isNullOrEmpty()) {
                resultCallback.invoke(null)
                return
            }
            // Trial keeps installed packages, Install keeps missing ones, and empty names or any
            // other type keep nothing. For example, config [a installed, b missing, ""] gives [a]
            // for "Trial" and [b] for "Install".
            val packageNames = ArrayList<String>()
            ModuleMediaConfigHelper.getPackageNames()?.run {
                forEach {
                    if (it.isNotEmpty()) {
                        val isInstalled = BasePackageHelper.isPackageInstalled(it)
                        if (type == "Trial") {
                            if (!isInstalled) {
                                Logger.t("TaskCenterFragment").d("应用未安装，暂时不请求应用试玩任务: PackageName=$it")
                                return@forEach
                            }
                            packageNames.add(it)
                        } else if (type == "Install") {
                            if (isInstalled) {
                                Logger.t("TaskCenterFragment").d("应用已安装，暂时不请求应用安装任务: PackageName=$it")
                                return@forEach
                            }
                            packageNames.add(it)
                        }
                    }
                }
            }
            if (packageNames.isEmpty()) {
                return
            }
            Logger.t("").w("开始请求任务中心应用任务: Type=$type, Packages=${packageNames.toJson()}")
            scope.launch(Dispatchers.Main) {
                requestMaterialTask(resultCallback, type, packageNames)
            }
        }
    }

    /**
     * 开始试玩任务执行完毕后运行的流程
     */
    private fun onTrialParamsFinished(taskFrom: String, activity: Activity, taskCenterItem: TaskCenterItem, scope: CoroutineScope) {
        // Only the dialog that started the trial is closed: "TrialDialog" closes the trial dialog
        // and "InstallDialog" or "InstallTask" the install dialog; list and "TrialTask" trials
        // leave every dialog open.
        when (taskFrom) {
            "TrialDialog" -> trialDialog?.run {
                if (isShowing) {
                    dismiss()
                }
            }
            "InstallDialog", "InstallTask" -> installDialog?.run {
                if (isShowing) {
                    dismiss()
                }
            }
        }
        // The reward's success flag is handed on to the list refresh.
        handleTaskReward(activity, taskCenterItem, scope) {
            refreshTasksDialog(taskFrom, taskCenterItem, it)
        }
    }

    /**
     * 奖励领取后刷新任务列表弹窗中对应的任务：按任务标记的来源判断，列表里的试玩任务走的是 TrialTask 流程
     */
    private fun refreshTasksDialog(taskFrom: String, taskCenterItem: TaskCenterItem, success: Boolean) {
        // The refresh depends only on the item's stored source and on the list being shown, so it
        // runs whether the reward succeeded or not.
        if (taskCenterItem.localTaskFrom == "InstallListDialog") {
            tasksDialog?.run {
                if (isShowing) {
                    refreshTaskItem(taskCenterItem)
                }
            }
        }
    }

    /**
     * 进行应用安装/激活上报并进行奖励领取
     */
    private fun handleTaskReward(activity: Activity?, taskCenterItem: TaskCenterItem, scope: CoroutineScope, resultCallback: ((Boolean) -> Unit)? = null) {
        // The extra mirrors reportTaskEvent's mapping; an empty or unknown source leaves the map
        // empty and it is sent that way.
        val extra: HashMap<String, Any> = HashMap()
        if (taskCenterItem.localTaskFrom.isNotEmpty()) {
            when (taskCenterItem.localTaskFrom) {
                "InstallTask" -> {
                    extra["task_from"] = "task"
                    extra["task_type"] = "recruit"
                }
                "InstallDialog" -> {
                    extra["task_from"] = "dialog"
                    extra["task_type"] = "recruit"
                }
                "InstallListDialog" -> {
                    extra["task_from"] = "dialog"
                    extra["task_type"] = "recruit"
                }
                "TrialTask" -> {
                    extra["task_from"] = "task"
                    extra["task_type"] = "activate"
                }
                "TrialDialog" -> {
                    extra["task_from"] = "dialog"
                    extra["task_type"] = "activate"
                }
            }
        }
        // requestReward runs in an async child of this main-dispatcher coroutine and is awaited at
        // once, so the steps stay sequential; the activity is checked only after the result, since
        // the request may outlive it.
        scope.launch(Dispatchers.Main) {
            val callback = async {
                requestReward(taskCenterItem, extra)
            }
            val rewards = callback.await()
            // A null reward reports false and then shows a toast; no dialog is shown.
            if (rewards == null) {
                resultCallback?.invoke(false)
                ToastUtil.show("奖励领取失败，请稍后再试~")
                return@launch
            }
            if (activity == null || activity.isFinishing) {
                resultCallback?.invoke(false)
                ToastUtil.show("环境异常导致奖励领取失败，请稍后再试～")
            } else {
                // scoreType 0 uses the common reward dialog with its limit handling; any other
                // value uses the install reward dialog.
                if (rewards.scoreType == 0) {
                    CommonRewardDialog.showWithLimit(activity, rewards)
                } else {
                    MaterialInstallRewardDialog.create(activity, rewards)?.show()
                }
                // true is reported only after one of the reward dialogs was requested.
                resultCallback?.invoke(true)
            }
        }
    }

    /**
     * 刷新安装弹窗和任务列表弹窗的状态，并移除该应用的安装检测
     */
    private fun dismissDialogsForItem(taskCenterItem: TaskCenterItem) {
        // Only dialogs that are currently showing are updated; hidden or null ones are skipped.
        installDialog?.run {
            if (isShowing) {
                updateInstallState()
            }
        }
        tasksDialog?.run {
            if (isShowing) {
                updateTaskItem(taskCenterItem)
            }
        }
        // Removing the check by package name stops further install callbacks for this item.
        BaseInstallHelper.removeInstallCheck(taskCenterItem.localTaskPackage)
    }

    /**
     * 用户点击应用下载任务，开始下载应用
     */
    private fun startDownload(activity: Activity, taskCenterItem: TaskCenterItem) {
        // Tasks are looked up by URL, so repeated clicks reuse one DownloadTask, and its
        // completion callback keeps the activity and item captured when it was first created.
        var downloadTask = DownloadManager.getDownloadTask(taskCenterItem.localTaskDownloadUrl)
        if (downloadTask == null) {
            downloadTask = DownloadTask().apply {
                url = taskCenterItem.localTaskDownloadUrl
                title = "下载应用:${taskCenterItem.localTaskAppName}"
                description = taskCenterItem.desc
                progress = 0
                fileType = "APK"
                // The notification id is derived from the URL hash, so the same URL always maps to
                // the same id.
                notifyId = taskCenterItem.localTaskDownloadUrl.hashCode()
                isShowNotification = true
                bitmap = BitmapFactory.decodeResource(BasicResource.getResources(), R.drawable.vtx7)
                // filePath is only set when getFileByUrl returns a file; without one,
                // onDownloadComplete returns before installing.
                if (taskCenterItem.localTaskDownloadUrl.isNotEmpty()) {
                    val file = YouthFileUtils.getFileByUrl(taskCenterItem.localTaskDownloadUrl)
                    if (file != null) {
                        filePath = file.absolutePath
                    }
                }
                handleCompletedCallback = {
                    onDownloadComplete(activity, this, taskCenterItem)
                }
                packageName = taskCenterItem.localTaskPackage
                isAutoInstall = true
                isReportProgress = true
            }
        }
        downloadTask?.apply {
            // The progress callback is replaced on every call, so progress goes to the most
            // recently clicked item.
            reportProgressCallback = { progress, state ->
                onDownloadProgress(taskCenterItem, progress, state)
            }
            // Status 1 shows a toast and does not restart; any other status hands the task to
            // DownloadManager.startDownload.
            if (status == 1) {
                ToastUtil.show("当前任务正在下载中，请您耐心等待~")
            } else {
                DownloadManager.startDownload(activity, this)
            }
        }
    }

    /**
     * 应用下载进度回调，任务来自安装列表弹窗时刷新弹窗中的下载进度
     */
    private fun onDownloadProgress(taskCenterItem: TaskCenterItem, progress: Int, state: Int) {
        YouthLogger.log(TAG, "应用下载进度: Progress=$progress, State=$state")
        // Only list items forward progress to the list dialog; the safe call skips it when the
        // dialog is gone.
        if (taskCenterItem.localTaskFrom == "InstallListDialog") {
            tasksDialog?.updateDownloadProgress(taskCenterItem, state, progress)
        }
    }

    /**
     * 应用下载完毕
     */
    private fun onDownloadComplete(activity: Activity?, downloadTask: DownloadTask, taskCenterItem: TaskCenterItem) {
        // A finishing activity or a missing path stops here silently, without a toast.
        if (activity == null || activity.isFinishing) {
            return
        }
        val filePath = downloadTask.filePath
        if (filePath.isNullOrEmpty()) {
            return
        }
        // The install check is registered only when installApk returns true; a false result shows
        // a toast instead.
        if (!YouthPackageUtils.installApk(activity, filePath)) {
            ToastUtil.show("应用安装失败，请您稍后再试~")
        } else {
            insertPackageInstallCheck(taskCenterItem)
        }
    }

    /**
     * 安装状态检测，用户点击安装按钮后，到应用安装成功前进行监听
     */
    private fun insertPackageInstallCheck(taskCenterItem: TaskCenterItem) {
        // Called from installPackage and again from onDownloadComplete, so a downloaded app goes
        // through addInstallCheck twice for the same package.
        BaseInstallHelper.addInstallCheck(taskCenterItem.localTaskPackage, packageInstallCheck(taskCenterItem))
    }

    private fun createTaskSet(): CopyOnWriteArraySet<String> {
        return CopyOnWriteArraySet()
    }

    private fun invokeResultCallback(resultCallback: (MaterialTasks?) -> Unit, tasks: MaterialTasks?) {
        resultCallback.invoke(tasks)
    }

    /**
     * Exceptions become null through runCatching, and a response failing checkResultAvailable also
     * yields null, so callers see a single null case.
     */
    private suspend fun requestMaterialTaskList(resultCallback: (MaterialTasks?) -> Unit, from: String) {
        resultCallback(
            runCatching { ApiService.requestService.requestMaterialTaskList(from) }.getOrNull()
                ?.takeIf { it.checkResultAvailable() }?.data
        )
    }

    /**
     * Packages are sent comma-joined, e.g. [a, b] becomes "a,b".
     */
    private suspend fun requestMaterialTask(resultCallback: (TaskCenterItem?) -> Unit, type: String, packageNames: List<String>) {
        resultCallback(
            runCatching { ApiService.requestService.requestMaterialTask(type, packageNames.joinToString(",")) }.getOrNull()
                ?.takeIf { it.checkResultAvailable() }?.data
        )
    }

    /**
     * A null rewardAction is sent as an empty string, and the extra map is serialized to JSON.
     */
    private suspend fun requestReward(taskCenterItem: TaskCenterItem, extra: Map<String, Any>): CommonReward? =
        receiveReward(taskCenterItem.rewardAction.orEmpty(), ext = extra.toJson())
}
