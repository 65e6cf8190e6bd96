/*
 * Shows a bottom sheet with the user's small-withdrawal balance and a list of tasks, driven by a
 * SmallWithdrawConfig fetched through ApiService. The companion show() fetches the config behind a
 * loading dialog, then newInstance puts the position into the arguments and stores the config
 * directly in the config field. onViewCreated binds that stored config, and loadConfig then
 * re-fetches it and re-binds the list whenever the sheet resumes, a withdraw dialog closes, a
 * reward arrives or a floating-window observable emits 1. Task taps flow through handleTaskReward
 * and handleTaskClick to navigation or a prompt dialog, then to TaskCenterViewModel for the
 * reward, then to an award dialog.
 */
package com.calmeno.novel.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.extensions.runOnMain
import com.torbebex.reader.adapter.task.TaskCenterNewAdapter
import com.torbebex.reader.dialog.ReadWithdrawAwardDialog
import com.torbebex.reader.dialog.ReadWithdrawPromptDialog
import com.torbebex.reader.extensions.observeWithLifecycle
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.torbebex.reader.widget.window.FloatTaskWithdrawWindowView
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.ui.account.MiniCashDetailFragment
import com.calmeno.novel.ui.home.taskCenter.TaskCenterViewModel
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.SmallWithdrawConfig
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.widget.dialog.BaseBottomSheetDialogFragment
import com.renrezo.base.widget.dialog.LoadingDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogSmallWithdrawTaskBinding
import io.reactivex.rxkotlin.subscribeBy
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager

class SmallWithdrawTaskSheetDialogFragment : BaseBottomSheetDialogFragment<DialogSmallWithdrawTaskBinding>() {

    /**
     * Requires the argument written by newInstance; when opened through show() it holds the mapped
     * type, "audio" or "read", not the raw "Listener".
     */
    private val position by lazy { requireArguments().getSerializable(positionArgKey) as String }
    private val viewModel by lazy { ViewModelProvider(this)[TaskCenterViewModel::class.java] }
    private val adapter by lazy { TaskCenterNewAdapter(arrayListOf(), "TaskDialog") }
    /**
     * Starts empty until newInstance assigns it, and is replaced on each successful loadConfig;
     * showWithdrawDialog passes whatever value it holds at click time.
     */
    var config: SmallWithdrawConfig = SmallWithdrawConfig()
        private set
    /**
     * onViewCreated clears this before the first onResume, so every resume, the first included,
     * reloads the config unless another caller sets it back to true.
     */
    var needRefresh = true

    private val binding get() = getBinding()

    companion object {

        private const val positionArgKey = "arg_positon"
        // Only the position goes into the Bundle; the config is set on the instance field and is
        // not part of the arguments.
        fun newInstance(config: SmallWithdrawConfig, positonFrom: String): SmallWithdrawTaskSheetDialogFragment {
            val args = Bundle()
            args.putSerializable(positionArgKey, positonFrom)
            val fragment = SmallWithdrawTaskSheetDialogFragment()
            fragment.arguments = args
            fragment.config = config
            return fragment
        }

        // Returns without a request when the context is not a FragmentActivity; "Listener" maps to
        // "audio" and any other value to "read", and that mapped type becomes the sheet's
        // position.
        fun show(context: Context, positon: String) {
            val activity = context as? FragmentActivity ?: return
            val loadingDialog = LoadingDialog(context)
            loadingDialog.tryShow()
            val type = if (positon == "Listener") "audio" else "read"
            // The loading dialog is dismissed on error, on completion and on each emission, so it
            // closes whatever way the request ends.
            ApiService.requestService.requestSmallWithdrawTaskConfig(type)
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy(onError = {
                    loadingDialog.dismiss()
                    ToastUtil.show(it.message ?: ResUtils.getString(R.string.load_failed))
                }, onComplete = {
                    loadingDialog.dismiss()
                }, onNext = {
                    loadingDialog.dismiss()
                    if (!it.checkResultAvailable()) {
                        // A response that fails checkResultAvailable opens no sheet, only a toast.
                        ToastUtil.show(ResUtils.getString(R.string.load_failed))
                        return@subscribeBy
                    }
                    val sheet = newInstance(it.data as SmallWithdrawConfig, type)
                    sheet.showSafely(activity, activity.supportFragmentManager)
                })

        }

    }

    /**
     * 加载配置
     */
    fun loadConfig(callback: ((config: SmallWithdrawConfig) -> Unit)? = null) {
        // Both "Listener" and "audio" request the audio config and everything else requests read.
        // On success the config, balance text and list are replaced before the callback runs; on
        // failure only a toast appears and the callback is never invoked.
        ApiService.requestService.requestSmallWithdrawTaskConfig(
            if (position == "Listener" || position == "audio") {
                "audio"
            } else "read"
        )
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(onError = {
                ToastUtil.show(it.message ?: ResUtils.getString(R.string.load_failed))
            }, onComplete = {
            }, onNext = {
                if (it.checkResultAvailable()) {
                    config = it.data as SmallWithdrawConfig
                    binding.tvMiniMoney.text = it.data?.mini_money.toString()
                    bindTaskList(it.data?.taskList)
                    callback?.invoke(config)
                } else {
                    ToastUtil.show(ResUtils.getString(R.string.load_failed))
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        needRefresh = false
        binding.btnClose.setOnClickListener {
            dismissSafely()
        }
        binding.btnWithdraw.setOnClickListener {
            showWithdrawDialog()
        }
        binding.btnCashDetail.setOnClickListener {
            if (!UserManager.isLoggedIn()) WXEntryActivity.startActivity(requireActivity()) else ContainerActivity.launch(
                requireActivity(),
                MiniCashDetailFragment::class.java
            )
        }
        binding.btnTaskCenter.setOnClickListener {
            dismissSafely()
            NavHelper.openTaskCenter(requireContext())
        }
        // Only the "read_withdraw_task" action with a non-null item is handled; any other action
        // from the adapter is ignored.
        adapter.clickListener = { action, taskItem, readTaskInfo ->
            if (action == "read_withdraw_task" && taskItem != null) {
                handleTaskReward(taskItem, readTaskInfo)
            }
        }
        // Binds the config handed over by newInstance so the list and balance show at once, before
        // the onResume reload returns.
        bindTaskList(config.taskList)
        binding.rvTaskList.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvTaskList.adapter = adapter
        binding.tvMiniMoney.text = config.mini_money.toString()
        // Reacts only to an emitted value of 1 while the sheet is visible; other values, or
        // emissions while hidden, trigger nothing.
        FloatTaskWithdrawWindowView.getAfootCountdownObservable().observeWithLifecycle(lifecycle) {
            if (it == 1 && isVisible) {
                // 间隔一段时间 再次请求最新的任务状态
                runDelayed(1500) {
                    loadConfig()
                }
            }
        }
        // Same 1500 ms delayed reload as above, driven by the pending-task count instead of the
        // countdown.
        FloatTaskWithdrawWindowView.getPendingTaskCountObservable().observeWithLifecycle(lifecycle) {
            if (it == 1 && isVisible) {
                runDelayed(1500) {
                    loadConfig()
                }
            }
        }
    }

    /**
     * 弹出提现弹窗
     */
    private fun showWithdrawDialog() {
        // The withdraw dialog receives the current config and a reference back to this sheet;
        // closing it reloads the config so the balance reflects any withdrawal.
        val dialog = SmallWithdrawDialog.create(config).apply {
            taskSheet = this@SmallWithdrawTaskSheetDialogFragment
        }
        dialog.onDismissCallback = {
            loadConfig()
        }
        dialog.showSafely(requireActivity(), requireActivity().supportFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        if (!needRefresh) {
            loadConfig()
        }
    }


    /**
     * 点击任务
     */
    fun handleTaskClick(taskItem: TaskCenterItem, readTaskInfo: TaskCenterItem?) {
        // Returns early when the fragment is detached, since the branches below call
        // requireActivity and requireContext.
        if (context == null || activity == null) return
        if (!UserManager.isLoggedIn()) {
            WXEntryActivity.startActivity(requireContext())
            return
        }
        // Status 0 opens the task itself and status 1 opens the prompt dialog, but only when
        // readTaskInfo is non-null; any other status does nothing.
        when (taskItem.status) {
            0 -> {
                NavHelper.navigate(requireActivity(), taskItem)
            }

            1 -> {
                readTaskInfo?.let {
                    val dialog = ReadWithdrawPromptDialog(requireActivity())
                    dialog.callback = {
                        onRewardRequested(taskItem, it)
                    }
                    dialog.show(readTaskInfo)
                }
            }
        }
    }

    /**
     * 点击领奖
     */
    fun handleTaskReward(taskItem: TaskCenterItem, readTaskInfo: TaskCenterItem?) {
        // Same detached and logged-out guards as handleTaskClick, so a logged-out user is sent to
        // login instead of navigating or claiming.
        if (context == null || activity == null) return
        if (!UserManager.isLoggedIn()) {
            WXEntryActivity.startActivity(requireContext())
            return
        }
        when (taskItem.status) {
            0 -> {
                // The sheet closes before navigating. For position "audio", only an item whose
                // action is "read_chapter_reward" is navigated, as "read_chapter"; otherwise only
                // an item whose rewardAction is "audio_chapter_reward" is navigated, as
                // "audio_book". The item itself is mutated, and the adapter list holds that same
                // instance.
                dismiss()
                if (position == "audio") {
                    if (taskItem.action == "read_chapter_reward") {
                        taskItem.action = "read_chapter"
                        NavHelper.navigate(requireActivity(), taskItem)
                    }
                } else {
                    if (taskItem.rewardAction == "audio_chapter_reward") {
                        taskItem.action = "audio_book"
                        NavHelper.navigate(requireActivity(), taskItem)
                    }
                }
            }

            // Status 1 hands off to handleTaskClick, which for status 1 shows the prompt dialog.
            1 -> {
                readTaskInfo?.let {
                    handleTaskClick(taskItem, it)
                }
            }
        }
    }

    private fun onRewardRequested(taskItem: TaskCenterItem, extra: YouthMediaExtra?) {
        // Claims the reward by the item's rewardAction, with the extra returned from the prompt
        // dialog, and passes the result, possibly null, to showRewardDialog.
        viewModel.requestActionReward(taskItem.rewardAction, extra) {
            showRewardDialog(taskItem, it)
        }
    }

    /**
     * A null reward means the claim failed and only shows a toast; a non-null reward reloads the
     * config so the task status updates, then shows the dialog on the main thread.
     */
    private fun showRewardDialog(taskItem: TaskCenterItem, reward: CommonReward?) {
        if (reward != null) {
            if (context != null && activity != null) {
                loadConfig()
                runOnMain {
                    showRewardOrAward(taskItem, reward)
                }
            }
        } else {
            ToastUtil.show("奖励领取失败，请稍后再试~")
        }
    }

    private fun showRewardOrAward(taskItem: TaskCenterItem, reward: CommonReward) {
        // Chapter reading and listening actions get ReadWithdrawAwardDialog, skipped when the
        // activity is finishing; every other action uses CommonRewardDialog.showWithLimit.
        when (taskItem.action) {
            "audio_read_chapter", "audio_chapter", "read_chapter" -> {
                if (activity != null && !requireActivity().isFinishing) {
                    val dialog = ReadWithdrawAwardDialog(requireActivity())
                    dialog.showReward(reward)
                }
            }

            else -> {
                CommonRewardDialog.showWithLimit(requireActivity(), reward)
            }
        }
    }

    private fun bindTaskList(taskList: List<TaskCenterItem>?) {
        val list = mutableListOf<TaskCenterItem>()
        // serverViewType 5 maps to list type 132 and anything else to 133; the first item is
        // flagged as header and each later one as footer, so three items become header, footer,
        // footer. A null list leaves the adapter empty.
        taskList?.forEachIndexed { index, taskItem ->
            val taskCenterType =
                if (taskItem.serverViewType == 5) 132 else 133
            if (index == 0) {
                list.add(
                    prepareTaskItem(
                        taskItem, taskCenterType, true, false
                    )
                )
            } else {
                list.add(
                    prepareTaskItem(
                        taskItem, taskCenterType, false, true
                    )
                )
            }
        }
        //  根据type判断进行排序
        if (position == "audio") {
            //  首先判断第一个是否为 audio_chapter_reward，如果是则不排序，如果不是，则需要将list进行倒序排列
            val info = list.getOrNull(0)
            // When the first item's rewardAction is not "audio_chapter_reward" the list is
            // reversed, so [A(header), B, C] becomes [C, B, A(header)] and the header flag ends up
            // last; on an empty list getOrNull gives null and reverse does nothing.
            if (info?.rewardAction != "audio_chapter_reward") {
                list.reverse()
            }
        }
        adapter.items = list
        // The whole list is replaced each time, so a full refresh is used rather than item-level
        // notifications.
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets the flags on the passed item and returns that same instance; no copy is made.
     */
    fun prepareTaskItem(
        item: TaskCenterItem, viewType: Int, header: Boolean, footer: Boolean
    ): TaskCenterItem = item.apply {
        listItemType = viewType
        listItemHeader = header
        listItemFooter = footer
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogSmallWithdrawTaskBinding {
        // Not attached here; attachToParent is false and the inflated root is returned for the
        // base class to use.
        return DialogSmallWithdrawTaskBinding.inflate(inflater, container, false)
    }
}
