/*
 * Shows a bottom sheet over the reader with the user's score and money, a reading-time task and a
 * listening-time task, and buttons to exchange coins, withdraw or open the full task center.
 * onViewCreated wires the buttons and the adapter, observes ReaderViewModel's task LiveData, shows
 * a loading dialog and requests the tasks. Each emission rebuilds the shared taskList in place.
 * Reward claims and coin exchanges go through TaskCenterViewModel callbacks, show their dialogs on
 * the UI thread, and request the tasks again so the list and balances refresh. The "from_type"
 * argument, "Listener" by default, sets the list order and which task action navigates.
 */
package com.torbebex.reader.module.reader.child

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbebex.reader.adapter.task.TaskCenterNewAdapter
import com.torbebex.reader.dialog.LoadingDialog
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.torbebex.reader.viewModel.ReaderViewModel
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.task.dialog.NewTaskExchangeDialog
import com.calmeno.novel.ui.account.WithdrawActivity
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.calmeno.novel.ui.home.taskCenter.TaskCenterViewModel
import com.mitabex.basic.bean.ExchangeResult
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.BookTaskInfo
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.TaskCenterItem
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthThreadUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talrovan.reader.databinding.FragmentReaderTaskBottomSheetBinding
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.runDelayed
import net.ralterio.kit.utils.user.UserManager

class ReaderTaskSheetFragment : BottomSheetDialogFragment() {

    private val binding by lazy { FragmentReaderTaskBottomSheetBinding.inflate(layoutInflater) }

    private val loadingDialog by lazy { LoadingDialog(requireActivity()) }

    /**
     * The adapter is built with this list and later given it again, so it is cleared and refilled
     * in place and holds at most two items.
     */
    private val taskList = ArrayList<TaskCenterItem>()

    /**
     * Both view models are scoped to this fragment through ViewModelProvider(this), so they live
     * only as long as the sheet.
     */
    private val taskCenterViewModel by lazy { createTaskCenterViewModel() }

    private val readerViewModel by lazy { ViewModelProvider(this)[ReaderViewModel::class.java] }

    private val taskAdapter by lazy { createAdapter() }

    private fun createAdapter() = TaskCenterNewAdapter(taskList, "TaskDialog").apply {
        clickListener = { type, item, item1 -> onTaskAction(type, item, item1) }
    }

    /**
     * Only a "daily_task" click with a non-null item reaches handleTaskClick; any other type just
     * closes the sheet.
     */
    private fun onTaskAction(type: String, item: TaskCenterItem?, item1: TaskCenterItem?) {
        when (type) {
            "daily_task" -> {
                item?.let { handleTaskClick(it) }
            }
            else -> {
                dismiss()
            }
        }
    }

    fun getFromType(): String {
        // With no arguments or no key, this returns "Listener", so a sheet created without show()
        // acts as the listener variant.
        return arguments?.getString(fromTypeArgKey) ?: "Listener"
    }

    companion object {
        private const val fragmentTag = "ReaderTaskSheetFragment"
        private const val fromTypeArgKey = "from_type"
        fun show(fragmentManager: FragmentManager,fromType:String) {
            // If a fragment with this tag is already in the manager, the call returns early, so
            // repeated taps open only one sheet.
            if(fragmentManager.findFragmentByTag(fragmentTag) != null) {
                return
            }
            ReaderTaskSheetFragment().apply { arguments = Bundle().apply { putString(fromTypeArgKey, fromType) } }.show(fragmentManager, fragmentTag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The sheet container is the parent of this fragment's root view. Forcing STATE_EXPANDED
        // with skipCollapsed opens the sheet at full height and lets it close without stopping at
        // a peek height.
        val bottomSheetBehavior =
            BottomSheetBehavior.from((requireView().parent as View))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.skipCollapsed = true
        // Clearing both the window and container backgrounds lets the layout's own background and
        // shape show.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        (requireView().parent as? View)?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        binding.rv.adapter = taskAdapter
        binding.rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        observeTaskInfoLiveData()
        // The loading dialog is shown before the request, and onTaskInfoLoaded hides it on every
        // emission, including a null one.
        loadingDialog.showLoading()
        readerViewModel.requestReaderTasks()
    }

    private fun observeTaskInfoLiveData() {
        readerViewModel.bookTaskInfoLiveData.observe(this) { taskInfo ->
            onTaskInfoLoaded(taskInfo)
        }
    }

    private fun onTaskInfoLoaded(taskInfo: BookTaskInfo?) {
        loadingDialog.dismissDialog()
        // A null result only hides the loading dialog and keeps the previous list and balances on
        // screen.
        taskInfo ?: return
        bindTaskInfo(taskInfo)
    }

    private fun bindTaskInfo(taskInfo: BookTaskInfo) {
        binding.scoreTv.text = taskInfo.userScore.toString()
        binding.moneyTv.text = taskInfo.money.toString()
        taskList.clear()
        taskInfo.readTimeTask?.let {
            // Example: with both tasks present, the list is [read, audio]. For "Listener" it is
            // reversed to [audio, read], and the header and footer flags stay on their original
            // items.
            it.setListItemHeader(true)
            it.setListItemType(131)
            taskList.add(it)
        }
        taskInfo.audioTimeTask?.let {
            it.setListItemFooter(true)
            it.setListItemType(131)
            taskList.add(it)
        }
        if(getFromType()=="Listener"){
            taskList.reverse()
        }
        taskAdapter.items = taskList
        taskAdapter.notifyDataSetChanged()
    }

    private fun setupClickListeners() {

        binding.dismissIv.setOnClickListener {
            onDismissClicked(it)
        }

        // Coin exchange and the task-center link use debounced clicks. Dismiss and withdraw use
        // plain listeners.
        binding.coinAction.setDebouncedClickListener {
            onCoinActionClicked(it)
        }

        binding.withdrawTv.setOnClickListener {
            onWithdrawClicked(it)
        }

        binding.gotoTaskCenter.setDebouncedClickListener {
            openTaskCenter(it)
        }

    }

    private fun onDismissClicked(view: View) {
        dismiss()
    }

    private fun onCoinActionClicked(view: View) {
        exchangeTask()
    }

    private fun onWithdrawClicked(view: View) {
        if (context == null || activity == null) {
            return
        }
        // A user who is not logged in is sent to the WXEntryActivity login screen instead of
        // withdrawal.
        if (!UserManager.isLoggedIn()) {
            WXEntryActivity.startActivity(requireContext(), false)
            return
        }
        WithdrawActivity.startActivity(requireContext())
    }

    private fun openTaskCenter(view: View) {
        val activity = requireActivity()
        // Opens TaskCenterFragment in a ContainerActivity with a close view, and this sheet stays
        // open behind it.
        ContainerActivity.launch(
            activity,
            TaskCenterFragment::class.java,
            Bundle().apply {
                putBoolean("show_close_view", true)
            }
        )
    }

    private fun handleTaskClick(item: TaskCenterItem) {
        val status = item.status
        val action = item.action
        // Only a status of exactly 1 requests a reward. A null status or any other value closes
        // the sheet and may navigate.
        if (status != null && status == 1) {
            taskCenterViewModel.requestCommonReward(item, null) { reward ->
                onRewardResult(item, reward)
            }
        } else {
            dismiss()
            // The listener variant navigates only for "nav_to_book_shelf" and the other variant
            // only for "audio_book". Any other action just closes the sheet.
            if(getFromType()=="Listener"){
                if(action=="nav_to_book_shelf"){
                    NavHelper.navigate(requireActivity(), item)
                }
            }else{
                if(action=="audio_book"){
                    NavHelper.navigate(requireActivity(), item)
                }
            }
        }
    }

    private fun onRewardResult(item: TaskCenterItem, reward: CommonReward?) {
        // A successful claim refreshes the tasks and shows the reward popup. A null reward only
        // shows a failure toast.
        if (reward != null) {
            readerViewModel.requestReaderTasks()
            showRewardPopup(item, reward)
        } else {
            ToastUtil.showToast("奖励领取失败，请稍后再试~")
        }
    }

    private fun showRewardPopup(item: TaskCenterItem, reward: CommonReward) {
        // The callback can arrive after the sheet has been detached, and requireActivity would
        // throw then.
        if (context == null || activity == null) {
            return
        }
        // The dialog is always built on the UI thread, whichever thread delivers the reward
        // callback.
        YouthThreadUtils.runOnUiThread({ showRewardDialog(item, reward) })
    }

    private fun showRewardDialog(item: TaskCenterItem, reward: CommonReward) {
        val action = item.action
        CommonRewardDialog.showWithListener(
            requireActivity(),
            reward
        ) { dialog -> onRewardDialogDismissed(dialog) }
    }

    /**
     * This is a second refresh per claim, after the one in onRewardResult, so balances are current
     * once the dialog closes.
     */
    private fun onRewardDialogDismissed(dialog: DialogInterface?) {
        //刷新信息
        readerViewModel.requestReaderTasks()
    }

    /**
     * This uses the same attach and login checks as withdrawal before asking TaskCenterViewModel
     * for an exchange.
     */
    fun exchangeTask() {
        if (context == null || activity == null) {
            return
        }
        if (!UserManager.isLoggedIn()) {
            WXEntryActivity.startActivity(requireContext(), false)
            return
        }
        // A null result shows a failure toast. A non-null result goes on to onExchangeResult.
        taskCenterViewModel.requestCoinExchange { result ->
            result?.let {
                onExchangeResult(it)
            } ?: ToastUtil.showToast("兑换失败~")
        }
    }

    private fun onExchangeResult(result: ExchangeResult?) {
        result ?: return

        // The UI work is posted, while the refresh below is requested at once without waiting for
        // any dialog.
        YouthThreadUtils.runOnUiThread({ handleExchangeResult(result) })

        //刷新信息
        readerViewModel.requestReaderTasks()
    }

    private fun handleExchangeResult(result: ExchangeResult) {
        // Status 0 opens the exchange dialog in mode 0 right away. Any other status plays the
        // header animation and opens mode 1 after 600 ms.
        if (result.status == 0) {
            NewTaskExchangeDialog.show(requireActivity(), 0, result)
        } else {
            // The header holder is reached through headerHolderRef. If it is null or gone, the
            // animation is skipped but the delayed dialog still opens.
            taskAdapter.headerHolderRef?.get()?.playExchangeAnimation()
            runDelayed(600) {
                showExchangeDialog(result)
            }
        }
    }

    private fun showExchangeDialog(result: ExchangeResult) {
        // The header is updated with the result before the dialog opens over it.
        taskAdapter.headerHolderRef?.get()?.onExchangeSuccess(result)
        NewTaskExchangeDialog.show(
            requireActivity(), 1, result
        )
    }

    private fun createTaskCenterViewModel() =
        ViewModelProvider(this@ReaderTaskSheetFragment).get(TaskCenterViewModel::class.java)

}
