/*
 * Base activity that counts reading time in one-second ticks and shows the sign-in dialog and its
 * rewards. A read-task update from ReadReportViewModel shows the float-window task, works out
 * timeTaskCompleted and starts the timer. While the activity is resumed, each tick adds one to the
 * shared readerTimeParam counter and reports once the counter reaches the interval. onPause and
 * onDestroy cancel the timer. The three public sign-dialog entry points all end in showSignDialog,
 * whose callbacks claim rewards through HomeViewModel and refresh the fragment that subclasses
 * return from obtainTaskCenterFragment.
 */
package com.torbebex.reader.module

import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.response.actual.SignConfig
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.basic.utils.params.helper.ParamsHelper
import com.torbebex.reader.dialog.UserSignDialog
import com.torbebex.reader.helper.NewUserGuideHelper
import com.mitabex.basic.model.TaskCenter
import com.torbebex.reader.viewModel.HomeViewModel
import com.torbebex.reader.viewModel.ReadReportViewModel
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.ui.account.WithdrawActivity
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.mitabex.basic.model.ReadTaskReport
import com.mitabex.basic.util.CtHelper
import com.mitabex.basic.util.RxStickyBus
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.BaseActivity
import com.renrezo.base.helper.swipe.SwipeBackHelper
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.view.statusbar.ImmersiveBarProvide
import net.ralterio.kit.bean.event.CheckShowCoinExchangeGuideEvent
import net.ralterio.kit.utils.user.UserManager
import java.util.Timer
import java.util.TimerTask

/**
 * Subclasses opt in by overriding the open hooks; the default hooks do nothing, return false or
 * return null.
 */
abstract class BaseMiddleActivity : BaseActivity(),
        SwipeBackHelper.SlideAnimationListener,
        SwipeBackHelper.SlideBackManager,
        ImmersiveBarProvide {
    /**
     * showSignDialog clears this to false every time it builds a dialog.
     */
    open var delayShowSignDialog: Boolean = false

    /**
     * Runs at the end of every checkStartReaderTask call, even when the timer was already running.
     */
    open var floatWindowCheckRunnable: Runnable? = null

    var userSignDialog: UserSignDialog? = null

    /**
     * False once onDestroy drops the reference, even if the dialog window was never dismissed.
     */
    val isExistSignDialog: Boolean
        get() = userSignDialog != null && userSignDialog?.isShowing == true

    /**
     * When true, onResume starts the timer; otherwise only a read-task update or a direct
     * checkStartReaderTask call starts it.
     */
    open var isCountUseTimeActivity = false

    /**
     * timer and timerTask are set and cleared together, which is what isReaderTimerRunning relies
     * on.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Set by onResume and cleared by onPause; ticks that arrive while it is false do nothing.
     */
    private var resumed = false
    /**
     * Counts every tick handled while resumed, including ticks where isAutoIncrease is false.
     */
    private var readerTotalTimes = 0

    /**
     * 阅读时长任务是否全部完成
     */
    protected var timeTaskCompleted: Boolean = false
        get() = if (field) true else false

    //上报阅读时长 锁
    @Volatile
    private var isReportingReaderTime = false

    open var currentBookId = ""

    /** 添加阅读时段*/
    open var useTimeScope: String = ""

    /**
     * Both ViewModels are created on first use and scoped to this activity.
     */
    protected val readReportViewModel: ReadReportViewModel by lazy {
        ViewModelProvider(this)[ReadReportViewModel::class.java]
    }

    protected val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this)[HomeViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped for free users and when readTaskStateParam is non-zero. For example, subtask
        // statuses [1, 2, 0] give 2 done out of 3, so timeTaskCompleted is false. A null subTask
        // list leaves the previous value.
        readReportViewModel.taskInfo.observe(this) { bookTaskInfo ->
            if (BasicVariable.isFreeUser.not()) {
                if (CommonParamsUtil.readTaskStateParam().getValue() == 0) {
                    if (bookTaskInfo != null && bookTaskInfo.readTimeTask != null) {
                        FloatWindowManager.showReadTimeTask(bookTaskInfo.readTimeTask!!)
                        bookTaskInfo.readTimeTask?.subTask?.let { subTask ->
                            // 状态不为 0 的子任务视为已完成
                            val completedCount = subTask.count { it.status != 0 }
                            timeTaskCompleted = completedCount == subTask.size
                        }
                        checkStartReaderTask()
                    }
                }
            }
        }

        // An object per page: a lambda that captures nothing is one shared observer, which LiveData
        // refuses for a second page's lifecycle.
        HomeViewModel.taskCenter.observe(this, object : Observer<TaskCenter?> {
            override fun onChanged(value: TaskCenter?) {
                // A null or empty miniWithdrawTask list hides the withdraw float window.
                val withdrawTask = value?.miniWithdrawTask?.firstOrNull()
                if (withdrawTask != null) {
                    FloatWindowManager.showWithdrawTask(withdrawTask, isWithdraw = false)
                } else {
                    FloatWindowManager.hideWithdrawTask(false)
                }
            }
        })
    }

    /**************************************读者模式**************************************/
    open fun refreshReaderTaskScoreView(result: ReadTaskReport) {

    }

    /**
     * Receives the counter after each counted tick, and 0 after a successful report.
     */
    open fun refreshReaderTaskProgress(progress: Int) {

    }


    open fun handleRequestReaderData(retainReaderStatus: Boolean = false) {

    }

    /**
     * With the default false, every tick pauses the float progress and never adds to the counter.
     */
    open fun isAutoIncrease(): Boolean {
        return false
    }

    /**
     * The timer starts only if none is running, so repeated calls from onResume and task updates
     * never reset the tick stream.
     */
    fun checkStartReaderTask() {
        if (BasicVariable.isFreeUser) return
        if (isReaderTimerRunning() == false) {
            startReaderTimer {
                // Covers ticks already posted to the main thread before onPause cancelled the
                // timer.
                if (!resumed) {
                    return@startReaderTimer
                }

                readerTotalTimes++
                updateReaderProgress()
            }
        }

        floatWindowCheckRunnable?.run()
    }

    private fun updateReaderProgress() {
        if (BasicVariable.isFreeUser) return

        if (resumed) {
            if (isAutoIncrease()) {
                FloatWindowManager.startProgress()

                // The count is kept in readerTimeParam, not in a field, so any activity built on
                // this class adds to the same value.
                val time = CommonParamsUtil.readerTimeParam().getValue()
                CommonParamsUtil.readerTimeParam().setValue(time + 1)
                refreshReaderTaskProgress(time + 1)

                // With an interval of 60 and a stored 59, this tick makes 60 and sends a report.
                // If the report returns null, the counter is not reset, so the next tick at 61
                // tries again.
                if (time + 1 >= readReportViewModel.getReaderTaskTimeInterval() && !isReportingReaderTime) {
                    isReportingReaderTime = true
                    readReportViewModel.reportBookReaderTime(currentBookId, useTimeScope) {
                        isReportingReaderTime = false
                        if (it != null) {
                            CommonParamsUtil.readerTimeParam().setValue(0)
                            if (!timeTaskCompleted) {
                                refreshReaderTaskProgress(0)
                                refreshReaderTaskScoreView(it)
                            }

                            if (!timeTaskCompleted) {
                                readReportViewModel.requestReaderTasks(currentBookId)
                            }
                        }
                    }
                }
            } else {
                FloatWindowManager.pauseProgress()
            }
        }
    }

    /**
     * The ?. calls let this run when no timer exists; nulling both makes isReaderTimerRunning
     * false.
     */
    private fun cancelReaderTimer() {
        timerTask?.cancel()
        timer?.cancel()
        timer?.purge()
        timerTask = null
        timer = null
    }

    private fun isReaderTimerRunning() = timerTask != null && timer != null

    /**************************************公共**************************************/
    private fun startReaderTimer(onRun: () -> Unit) {
        // Cancelling first means a new start never leaves two timers ticking.
        cancelReaderTimer()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // A tick updates the task progress views and float windows, so it runs on the main thread.
                runOnUiThread(onRun)
            }
        }
        timerTask = task
        // Ticks start at once and then every 1000 ms, so each tick stands for one second of use.
        timer?.schedule(task, 0, 1000)
    }

    open fun changeSettingViewVisible(visible: Boolean) {

    }

    /**
     * With the default null, every task-center refresh in this class does nothing.
     */
    open fun obtainTaskCenterFragment(): TaskCenterFragment? {
        return null
    }

    private fun refreshTaskCenterData() {
        // The fragment is refreshed only when the sign-remind report answers true.
        homeViewModel.reportSignRemind {
            if (it == true) {
                val fragment = obtainTaskCenterFragment()
                fragment?.refreshTaskData()
            }
        }
    }

    /**
     * 刷新任务中心
     */
    fun forceRefreshTaskCenterConfig() {
        if (BasicVariable.isFreeUser) return
        homeViewModel.refreshHomeData()
    }

    /**
     * 刷新任务中心
     */
    fun refreshTaskCenterConfig() {
        val fragment = obtainTaskCenterFragment()
        // Refreshes only a fragment that is attached to the activity.
        if (fragment != null && fragment.isAdded) {
            obtainTaskCenterFragment()?.refreshTaskData()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        if (isCountUseTimeActivity) {
            checkStartReaderTask()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // The next onResume builds a new timer, whose first tick fires at once.
        cancelReaderTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is dropped without dismissing the dialog.
        userSignDialog = null
        cancelReaderTimer()
    }

    /**
     * 获取签到服务器配置
     */
    fun fetchAndShowSignDialog() {
        // The loading view can be cancelled. The callback hides it, and a null config shows no
        // dialog.
        showLoading(isCancelable = true)
        
        homeViewModel.requestSignConfigData { signConfig ->
            hideLoading()
            if (signConfig != null) {
                // A dialog that is already showing is dismissed and replaced by one built from the
                // fresh config.
                if (userSignDialog?.isDialogShowing() == true) {
                    userSignDialog?.dismiss()
                    userSignDialog = null
                }
                showSignDialog(signConfig)
            }
        }
    }

    /**
     * 根据配置展示签到弹框
     */
    private fun showSignDialog(signConfig: SignConfig) {
        delayShowSignDialog = false

        // A "close" action asks the fragment for its material tasks; any other action refreshes
        // its task data.
        val dialog = UserSignDialog(this, signConfig) { action ->
            if (action == "close") {
                val fragment = obtainTaskCenterFragment()
                if (fragment != null) {
                    fragment.requestMaterialTasks()
                }
            } else {
                val fragment = obtainTaskCenterFragment()
                if (fragment != null) {
                    fragment.refreshTaskData()
                }
            }
        }
        userSignDialog = dialog
        dialog.apply {
            setOnDismissListener { dialogInterface: DialogInterface? ->
                if (NewUserGuideHelper.isGuiding() && NewUserGuideHelper.guideStep == 2 && NewUserGuideHelper.getGuideStepState() == 0) {
                    NewUserGuideHelper.setGuideStepState(1)
                    RxStickyBus.getDefault().post(CheckShowCoinExchangeGuideEvent())
                }
            }
            resultCallback = { scoreChangeSuccess, action, extra ->
                if (extra != null) {
                    // extra is serialised to JSON and sent as the taskId argument.
                    requestSignReward(scoreChangeSuccess, action, toJsonString(extra))
                } else {
                    requestSignReward(scoreChangeSuccess, action, null)
                }
            }
            completeCallback = {
                refreshTaskCenterData()
            }
            withdrawCallback = {
                // The dialog is dismissed before the withdraw screen opens on top.
                userSignDialog?.dismiss()
                WithdrawActivity.startActivity(this@BaseMiddleActivity)
            }
        }
        userSignDialog?.show()
    }

    /**
     * 签到，请求服务器发放奖励
     */
    private fun requestSignReward(scoreChangeSuccess: Boolean, action: String?, taskId: String?) {
        // A null action is sent as an empty string. With no taskId a positive score shows a toast,
        // with a taskId it shows the reward dialog, and a score of 0 or less shows neither. Either
        // way, success fetches the sign config again.
        homeViewModel.requestSignReward(action.orEmpty(), taskId) { commonReward ->
            if (commonReward != null) {
                if (taskId == null && CtHelper.toInt(commonReward.score) > 0) {
                    //签到给了金币
                    ToastUtil.showScoreToast(null, commonReward.score)
                } else if (taskId != null && CtHelper.toInt(commonReward.score) > 0) {
                    CommonRewardDialog.showWithLimit(this@BaseMiddleActivity, commonReward)
                }
                if (scoreChangeSuccess) {
                    userSignDialog?.dismiss()
                }
                homeViewModel.requestSignConfigData()
            } else {
                ToastUtil.showToast("签到奖励领取失败，请稍后重试~")
            }
        }
    }

    /**
     * 检查展示签到弹窗
     */
    fun checkShowSignDialog(): Boolean {
        // Returns true when a dialog is showing or is shown now. A new dialog needs a logged-in
        // user, an unsigned config (signed == 0) and a signDialogCountParam value below 1, which
        // showing raises.
        if (BasicVariable.isFreeUser) return false
        if (userSignDialog?.isDialogShowing() == true) {
            return true
        }

        if (UserManager.isLoggedIn()) {
            val signConfig = homeViewModel.signConfig.value
            if ((signConfig) != null && signConfig.signed == 0) {
                if (CommonParamsUtil.signDialogCountParam().getValue() < 1) {
                    val signDialogCount: ParamsHelper.ParamsTodayInt = CommonParamsUtil.signDialogCountParam()
                    signDialogCount.setValue(signDialogCount.getValue() + 1)
                    showSignDialog(signConfig)
                    return true
                }
            }
        }
        return false
    }

    /**
     * 显示签到弹框
     */
    fun showUserSignDialog() {
        // Uses the cached config with no request, and skips the free-user and login checks that
        // checkShowSignDialog makes.
        val signConfig = homeViewModel.signConfig.value
        if (signConfig != null) {
            if (userSignDialog?.isDialogShowing() != true) {
                showSignDialog(signConfig)
            }
        }
    }
}
