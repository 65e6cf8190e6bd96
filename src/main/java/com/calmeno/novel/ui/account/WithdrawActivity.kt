/*
 * Shows a withdrawal page: it loads a withdraw configuration through WithdrawViewModel, binds its
 * amount list into WithdrawAdapter and an optional small-amount card, and submits the chosen
 * amount. The choice is held in two places: the adapter's selected position for list items, and
 * selectedItem, which can also hold the small-amount option. updateTaskButton rewires the withdraw
 * button either to play a rewarded video first or to call tryWithdraw directly. A submit runs
 * tryWithdraw, then submitWithdraw, then requestWithdraw and handleWithdrawResult; for transfer
 * pay, the result is held until the next onResume. Two overlay guides, driven by
 * NewUserGuideHelper steps, highlight views and block the back key while guideActive is set.
 */
package com.calmeno.novel.ui.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMain
import com.torbebex.basic.extensions.runOnMainDelayed
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.torbebex.reader.dialogFragment.WithdrawSuccessDialog
import com.torbebex.reader.helper.NewUserGuideHelper
import com.torbebex.reader.module.BaseMiddleActivity
import com.torbebex.reader.viewModel.WeChartViewModel
import com.torbebex.reader.viewModel.WithdrawViewModel
import com.torbebex.reader.widget.HighlightRect
import com.torbebex.reader.widget.loading.LoadingStatusView
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.task.dialog.WithDrawDialog
import com.calmeno.novel.ui.account.adapter.WithdrawAdapter
import com.calmeno.novel.ui.account.dialog.IdVerificationDialog
import com.calmeno.novel.ui.account.dialog.OpenRatingDialog
import com.calmeno.novel.ui.account.dialog.WithdrawInterceptPrompt0Dialog
import com.calmeno.novel.ui.account.dialog.WithdrawInterceptPrompt1Dialog
import com.calmeno.novel.ui.account.dialog.WithdrawInterceptPrompt2Dialog
import com.calmeno.novel.ui.home.taskCenter.helper.MaterialTaskHelper
import com.mitabex.basic.ext.isNotEmptyList
import com.mitabex.basic.ext.isNotEmptyText
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.NewWithDrawItem
import com.mitabex.basic.model.WithdrawConfig
import com.mitabex.basic.model.WithdrawResponse
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityWithdrawBinding
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.app.core.sensors.bean.base.SensorWithDrawParam
import net.ralterio.kit.model.AccountViewModel
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.calendarutil.CommonCalendarManager
import net.ralterio.kit.utils.user.UserManager

/**
 * Pull-to-refresh, every resume after the first, dismissal of several dialogs and each successful
 * withdrawal all call requestWithdrawConfig, and configLiveData feeds each result back into
 * bindConfig.
 */
class WithdrawActivity : BaseMiddleActivity() {

    /**
     * Inflated on first access; onCreate makes its root the content view before any other view
     * work.
     */
    private val binding by lazy { ActivityWithdrawBinding.inflate(layoutInflater) }

    private val accountViewModel: AccountViewModel by viewModels()
    private val weChatViewModel: WeChartViewModel by viewModels()
    private val loadingStatusView by lazy { LoadingStatusView(this, binding.loadingContainer) }
    /**
     * Resolved through the activity's ViewModelProvider, so it is the same instance for the
     * activity's lifetime and owns the coroutine scope handed to the task dialog.
     */
    private val withdrawViewModel by lazy { ViewModelProvider(this)[WithdrawViewModel::class.java] }
    /**
     * Skips the reload on the first onResume, because onCreate has already requested the config.
     */
    private var firstResume = true
    /**
     * Clicks on items of type "200" open a task dialog without changing the selection. Any other
     * click selects the item, even one with status 0; tryWithdraw refuses that item later.
     */
    private val adapter by lazy {
        WithdrawAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (getItem(position).type == "200") {
                    // 类型200为素材任务
                    withdrawViewModel.getTaskList()?.let {
                        // Runs only when the view model has a task list; when the dialog's
                        // callback fires, the config is reloaded.
                        MaterialTaskHelper.showTasksDialog(
                            this@WithdrawActivity,
                            it, withdrawViewModel.viewModelScope
                        ) {
                            //刷新页面数据
                            withdrawViewModel.requestWithdrawConfig()
                        }
                    }
                } else {
                    // The whole list is redrawn because both the old and the new selected rows
                    // change look; selectItem then syncs selectedItem and the withdraw button with
                    // the new position.
                    setSelectedPosition(position)
                    notifyDataSetChanged()
                    selectItem(position)
                    val item = getItem(position)
                    // For status 0 the toast shows label, or leftTopLabel when label is empty; for
                    // other statuses it shows item.toast, if present.
                    if (item.status == 0) {
                        if (item.label.isNotEmptyText()) {
                            ToastUtil.show(item.label.toString())
                        } else if (item.leftTopLabel.isNotEmptyText()) {
                            ToastUtil.show(item.leftTopLabel.toString())
                        }
                    } else if (item.toast.isNotEmptyText()) {
                        ToastUtil.show(item.toast)
                    }
                    // Redraws the progress card from the newly selected item's progress.
                    updateCashPrompt()
                }
            }
        }
    }

    /**
     * 隐藏首次点击提示
     */
    private fun hideHandHint() {
        // Removing handHintRunnable stops a hint posted by updateMiniLayout from showing up after
        // the hint was hidden or the page was destroyed.
        binding.hand.visibility = View.GONE
        BasicAnimations.cancelAnimation(binding.hand)
        binding.root.removeCallbacks(handHintRunnable)
    }

    /**
     * Kept as one instance so that removeCallbacks in hideHandHint matches the runnable posted in
     * updateMiniLayout.
     */
    private val handHintRunnable = Runnable { showHandHint() }

    private val mediaLoaderHelper by lazy { ReaderMediaLoaderHelper(false) }
    /**
     * True while one of the overlay guides is on screen; onBackPressed ignores back presses
     * meanwhile, and the guides' click callbacks clear it.
     */
    private var guideActive = false
    /**
     * While set, its submitAction is invoked on every onResume.
     */
    private var ratingDialog: OpenRatingDialog? = null
    /**
     * Set in bindConfig from whether the config has any mini_payment entries; it controls whether
     * the small-amount card is shown and styled.
     */
    private var hasMiniPayment = false

    private var withdrawConfig: WithdrawConfig? = null
    /**
     * getItemOrNull gives null for a position outside the list. When the small card exists it is
     * put back to its unselected style, because the choice has moved to the list.
     */
    private fun selectItem(position: Int) {
        selectedItem = adapter.getItemOrNull(position)
        updateTaskButton()
        if (hasMiniPayment) {
            applyNormalStyle()
        }
    }

    /**
     * The item that tryWithdraw and submitWithdraw act on. When the small card is chosen this is
     * mini_payment[0] and the adapter's selected position is -1, so the two can differ.
     */
    private var selectedItem: NewWithDrawItem? = null

    /**
     * Set only when a withdraw answer uses transfer pay; onResume then handles pendingResponse
     * with pendingMoney and clears all three.
     */
    private var awaitingTransfer = false

    private var pendingResponse: WithdrawResponse? = null
    private var pendingMoney: String? = null
    /**
     * Created on first use and reused for later successes.
     */
    private var successDialog: WithdrawSuccessDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        //返回
        binding.back.setOnClickListener { finish() }
        //提现明细
        binding.record.setDebouncedClickListener {
            // Opens MiniCashDetailFragment in the generic container activity with a title bar.
            ContainerActivity.launch(
                this, MiniCashDetailFragment::class.java,
                showTitleBar = true
            )
        }
        binding.withdrawList.adapter = adapter
        // Draws the rule link text underlined.
        binding.exchangeRuleText.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // 加载交互处理
        loadingStatusView.showLoading(false)
        // The error view's retry button reloads the config.
        loadingStatusView.setRetryCallback { withdrawViewModel.requestWithdrawConfig() }

        // 数据加载逻辑
        withdrawViewModel.configLiveData.observe(this) { config ->
            //关闭下拉刷新动画
            binding.refreshLayout.isRefreshing = false
            // A null config means the request failed, so the error view replaces the content; the
            // refresh spinner is stopped in both cases.
            if (config != null) {
                loadingStatusView.dismiss()
                bindConfig(config)
            } else {
                loadingStatusView.showError(Exception("提现配置请求失败～"))
            }
        }
        // 展示提现微信账号
        binding.wechatAccount.text =
            "提现微信账号：${UserManager.getCurrentUser()?.nickname ?: ""}"
        // First load; onResume skips its own reload this time through firstResume.
        withdrawViewModel.requestWithdrawConfig()
        binding.refreshLayout.setOnRefreshListener {
            withdrawViewModel.requestWithdrawConfig()
        }
        // If userSignDialog exists when onCreate runs, its dismissal reloads the config.
        userSignDialog?.setOnDismissListener {
            withdrawViewModel.requestWithdrawConfig()
        }
    }

    override fun onResume() {
        super.onResume()
        // Transfer pay finishes outside this screen, so its saved answer is handled when the user
        // comes back. "0" stands in if no amount was saved. awaitingTransfer is cleared even when
        // no answer was stored.
        if (awaitingTransfer) {
            pendingResponse?.let { response ->
                handleWithdrawResult(pendingMoney ?: "0", response)
                pendingResponse = null
                pendingMoney = null
            }
            awaitingTransfer = false
        }
        // Reloads on every resume except the first, so that balances changed elsewhere show up.
        if (!firstResume) {
            withdrawViewModel.requestWithdrawConfig()
        }
        firstResume = false
        // Re-runs the rating dialog's pending action on each return, as long as ratingDialog is
        // set.
        ratingDialog?.submitAction?.invoke()
    }

    override fun onBackPressed() {
        if (guideActive) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any pending hand-hint runnable so it cannot run against a finished page.
        hideHandHint()
    }

    @SuppressLint("SetTextI18n")
    private fun bindConfig(config: WithdrawConfig) {
        // Stored for later reads by updateMiniLayout, submitWithdraw and the small-card click
        // listener.
        withdrawConfig = config
        binding.redBalance.text = config.red
        binding.balance.text = config.mini
        //更新提现与金币比例
        if (config.exchangeRatio <= 1) {
            binding.ratioLayout.isVisible = false
        } else {
            binding.ratioLayout.isVisible = true
            binding.ratioText.text = "当前提现比例: 100元 = "
            binding.ratioValue.text = "${(100f / config.exchangeRatio).toInt()}元"
        }
        // 处理红包列表，支持后端是否存在新用户专属金额选项
        val items = config.red_payment?.toMutableList()
        // Picks the first item with status 1 only if nothing is selected yet. An earlier position
        // survives reloads, so after a success resets it to -1, the first status-1 item is picked
        // again.
        items?.forEachIndexed { index, money ->
            // 如果当前有状态为1的配置且尚未选中，默认选中该配置
            if (money.status == 1 && adapter.getSelectedPosition() < 0) {
                adapter.setSelectedPosition(index)
            }
        }

        // 查找是否存在新用户专属金额选项，字段new_user_guide为1表示是
        val newUserIndex = items?.indexOfFirst {
            it.new_user_guide == 1
        } ?: -1

        // 设置新用户专属金额的位置
        adapter.setNewUserMoneyPosition(if (newUserIndex != -1) newUserIndex else -1)

        adapter.submitList(items)

        // With no list selection, selectedItem keeps its earlier value, which may be the
        // small-amount option.
        if (adapter.getSelectedPosition() >= 0) {
            selectedItem = adapter.getItem(adapter.getSelectedPosition())
        }

        updateCashPrompt()
        updateTaskButton()

        binding.exchangeRuleText.setOnClickListener {
            if (config.exchangeRule.isNotEmpty()) {
                NavHelper.openMobWebView(this, config.exchangeRule)
            }
        }

        hasMiniPayment = config.mini_payment.isNotEmptyList()
        // Runs after the list selection, so a qualifying small amount overrides it:
        // updateSelectionStyle resets the adapter position to -1.
        updateMiniLayout()

        val newUserHelper = NewUserGuideHelper
        // Moving the step from 1 to 2 lets this guide start once. The new-user amount is clicked
        // first, and the overlay is built 150 ms later, after that click has run.
        if (newUserHelper.isGuideEnabled() && newUserHelper.getWithdrawGuideStep() == 1) {
            newUserHelper.setWithdrawGuideStep(2)
            guideActive = true
            runOnMain { adapter.getNewUserMoneyView()?.performClick() }
            runOnMainDelayed(150L) { showNewUserGuide() }
        }
    }

    /**
     * Example: complete 3 and total 5 gives 3 × 1f / 5 × 100 = 60. A null total hides the bar, and
     * the division falls back to 1. The count text shows complete in red, followed by "/total".
     */
    private fun updateCashPrompt() {
        val progress = selectedItem?.progress
        if (progress != null && progress.title.isNotEmptyText()) {
            binding.cashPromptContainer.isVisible = true
            // 是否隐藏进度条
            binding.cashPromptProgressContainer.isVisible = (progress.total ?: 0) > 0
            binding.cashPromptProgress.setProgress(
                ((progress.complete ?: 0) * 1f / (progress.total ?: 1) * 100).toInt()
            )
            binding.cashPromptTitle.text = StringUtils.formatText(progress.title)

            binding.cashPromptCount.text = RichSpanString().apply {
                appendSpanned(
                    RichSpanned(
                        progress.complete.toString()
                    ).setForegroundColor(Color.parseColor("#FF1E3A"))
                )
                append("/${progress.total}")
            }
            // 按钮标题为空时隐藏按钮
            binding.cashPromptAction.isVisible = progress.button?.title.isNotEmptyText()
            binding.cashPromptAction.text = progress.button?.title ?: "去完成"
            // Navigates with the progress button's own target; nothing happens when the button is
            // null.
            binding.cashPromptAction.setOnClickListener {
                progress.button?.let {
                    NavHelper.navigate(this, it)
                }
            }
        } else {
            binding.cashPromptContainer.isVisible = false
        }
    }

    /**
     * The six balance and title views are shown or hidden together with hasMiniPayment.
     */
    private fun updateMiniLayout() {
        if (hasMiniPayment) {
            binding.smallTitle.visibility = View.VISIBLE
            binding.smallExchange.visibility = View.VISIBLE
            binding.increase.visibility = View.VISIBLE
            binding.balance.visibility = View.VISIBLE
            binding.balanceUnit.visibility = View.VISIBLE
            binding.tips.visibility = View.VISIBLE
            binding.smallMoney.text = withdrawConfig?.mini_payment?.getOrNull(0)?.money
            // A click selects mini_payment[0], moves the selection away from the list, and hides
            // the hand hint.
            binding.smallMoneyLayout.setOnClickListener {
                if (!withdrawConfig?.mini_payment.isNullOrEmpty()) {
                    // 选中第一个小额提现项
                    selectedItem = withdrawConfig?.mini_payment?.get(0)
                    updateSelectionStyle()
                    hideHandHint()
                }
            }
            applyNormalStyle()

            // The hint is posted only while the stored counter is at 0 or below. The counter is
            // raised first, so the hint shows once.
            val miniTimes = CommonParamsUtil.smallWithdrawHintCount()
            if (miniTimes.get() <= 0) {
                miniTimes.set(miniTimes.get() + 1)
                binding.root.postDelayed(
                    handHintRunnable, 300
                )
            }

            // Auto-selects the small card when its first amount is at least 0.10. Example: "0.3"
            // is selected; "0.05" and non-numeric text (which becomes 0) are not. runCatching
            // swallows any exception from this block.
            runCatching {
                val money = withdrawConfig?.mini_payment?.getOrNull(0)?.money?.toFloatOrNull() ?: 0f
                if (money >= 0.10) {
                    selectedItem = withdrawConfig?.mini_payment?.getOrNull(0)
                    updateSelectionStyle()
                }
            }
        } else {
            binding.smallTitle.visibility = View.GONE
            binding.smallExchange.visibility = View.GONE
            binding.increase.visibility = View.GONE
            binding.balance.visibility = View.GONE
            binding.balanceUnit.visibility = View.GONE
            binding.tips.visibility = View.GONE
        }
    }

    /**
     * 展示首次点击该入口时的指导箭头
     */
    private fun showHandHint() {
        // Posted with a delay, so it returns if the page is already finishing.
        if (isFinishing) return
        binding.hand.let { hand ->
            val lp = hand.layoutParams as ConstraintLayout.LayoutParams
            val screenWidth = BasicResource.screenWidth()
            val margin = BasicResource.dp2px(32)
            // Example: on a 1080 px screen at 3× density, the margin is 96 px, a column is (1080 −
            // 96) / 3 = 328 px, and the start margin is 328 − 120 = 208 px.
            val columnWidth = (screenWidth - margin) / 3
            lp.marginStart = columnWidth - BasicResource.dp2px(40)
            hand.layoutParams = lp
            binding.hand.visibility = View.VISIBLE
            BasicAnimations.startFloatAnimation(
                binding.hand,
                -8f
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateSelectionStyle() {
        // Clearing the adapter position makes updateTaskButton fall back to the direct withdraw
        // path, and the card gets its selected colors.
        adapter.setSelectedPosition(-1)
        adapter.notifyDataSetChanged()
        updateTaskButton()
        binding.smallMoneyLayout.setBackgroundResource(R.drawable.bg_withdraw_small_selected)
        binding.smallMoney.setTextColor(
            ResUtils.resources.getColor(
                R.color.withdraw_small_selected_text
            )
        )
        binding.smallMoneyUnit.setTextColor(
            ResUtils.resources.getColor(
                R.color.withdraw_small_selected_text
            )
        )
    }

    /**
     * Puts the small card back in its unselected look; it does not change selectedItem.
     */
    private fun applyNormalStyle() {
        binding.smallMoneyLayout.setBackgroundResource(R.drawable.bg_withdraw_small_normal)
        binding.smallMoney.setTextColor(
            ResUtils.resources.getColor(
                R.color.withdraw_small_normal_text
            )
        )
        binding.smallMoneyUnit.setTextColor(
            ResUtils.resources.getColor(
                R.color.withdraw_small_normal_text
            )
        )
    }

    /**
     * Reads only the adapter's selected position, so with the small card chosen (position -1) the
     * button always withdraws directly. Each listener captures the item as it is when the listener
     * is set.
     */
    private fun updateTaskButton() {
        if (adapter.getSelectedPosition() > -1) {
            val selectedWithdrawItem = adapter.getItem(adapter.getSelectedPosition())
            // A non-empty mixedPositionId means the amount needs a rewarded video;
            // withdraw_btn_bottom_msg is shown below the button.
            if (selectedWithdrawItem.youthMediaConfig != null && selectedWithdrawItem.youthMediaConfig?.mixedPositionId.isNotEmptyText()) {
                binding.withdrawNeedTaskBtn.isVisible = true
                binding.withdrawNeedTaskMsg.text = selectedWithdrawItem.withdraw_btn_bottom_msg.toString()
                binding.textBtn.isVisible = false
                binding.withdrawBtn.setOnClickListener {
                    // 观看激励视频
                    watchVideoToWithdraw(selectedWithdrawItem)
                }
            } else {
                binding.withdrawNeedTaskBtn.isVisible = false
                binding.textBtn.isVisible = true
                binding.withdrawBtn.setOnClickListener {
                    tryWithdraw()
                }
            }
        } else {
            binding.withdrawNeedTaskBtn.isVisible = false
            binding.textBtn.isVisible = true
            binding.withdrawBtn.setOnClickListener {
                tryWithdraw()
            }
        }
    }

    /**
     * Empty scene or position ids are passed as "". On a successful close this calls
     * submitWithdraw directly, without the checks in tryWithdraw.
     */
    fun watchVideoToWithdraw(drawItem: NewWithDrawItem) {
        mediaLoaderHelper.showMedia(
            activity = this@WithdrawActivity,
            sceneId = drawItem.youthMediaConfig?.mediaSceneId ?: "",
            positionId = drawItem.youthMediaConfig?.mixedPositionId ?: "",
            showFailure = { code, msg ->
                ToastUtil.showToast("广告请求失败，请稍后重试~")
            },
            closeSuccess = { result, extra ->
                submitWithdraw()
            }
        )
    }

    /**
     * Checks run in order: not logged in returns silently; no selection shows a toast; the click
     * is tracked; an empty amount is rejected; a status-0 item with a label shows that label and
     * stops.
     */
    private fun tryWithdraw() {
        // 判断微信ID与选择的额度
        if (!UserManager.isLoggedIn()) return
        if (selectedItem == null) {
            ToastUtil.showToast("请选择提现金额")
            return
        }
        SensorsUtils.trackElementClick("my_withdraw_page", "my_withdraw_promptly_button", "立即提现")
        // 金额为空时提示参数错误
        if (selectedItem?.money.isNullOrEmpty()) {
            ToastUtil.showToast("参数错误~")
            return
        }
        if (selectedItem?.status == 0 && selectedItem?.label != null && selectedItem?.label.isNotEmptyText()) {
            ToastUtil.showToast(selectedItem?.label.toString())
            return
        }

        submitWithdraw()
        hideHandHint()
    }

    /**
     * If the WeChat account is not bound, the user is sent to bind it and nothing is submitted.
     */
    private fun submitWithdraw() {
        // 微信未授权时，先跳转授权
        val auth = withdrawConfig?.wechat?.auth
        if (auth != null && withdrawConfig?.wechat?.is_auth == 0) {
            ToastUtil.showToast("请您先绑定要提现的微信账号")
            NavHelper.openWxMiniProgram(this, auth)
            return
        }
        // The amount is captured before the async request, so tracking and dialogs use the value
        // chosen at submit time.
        val money = selectedItem?.money ?: ""
        showLoading("提交中...", isCancelable = false)
        awaitingTransfer = false
        withdrawViewModel.requestWithdraw(
            selectedItem?.type
        ) { response ->
            hideLoading()
            if (response == null) {
                ToastUtil.showToast("提现失败")
                trackWithdraw(false, money, "提现失败")
                return@requestWithdraw
            }
            // Transfer pay is handed to weChatViewModel, and the answer is stored for onResume
            // instead of being handled now.
            if (response.payType == WithdrawResponse.transferPay) {
                awaitingTransfer = true
                pendingResponse = response
                pendingMoney = money
                weChatViewModel.handleTransferPay(response.transferPayQuery.toString())
                return@requestWithdraw
            }
            handleWithdrawResult(money, response)
        }
    }

    /**
     * On success, a review popup takes the place of the success dialog if the response has one and
     * the stored flag says it was not shown. The selection is then cleared and the config
     * reloaded.
     */
    private fun handleWithdrawResult(money: String, drawResponse: WithdrawResponse) {
        if (drawResponse.success) {
            if (drawResponse.positiveReviewPopup != null && SPUtils.ratingPopupShown().value == false) {
                ratingDialog = OpenRatingDialog.createAndShow(this, drawResponse.positiveReviewPopup)
            } else {
                showWithdrawSuccess(money, drawResponse)
            }
            trackWithdraw(true, money, "")
            selectedItem = null
            adapter.setSelectedPosition(-1)
            binding.withdrawNeedTaskBtn.isVisible = false
            binding.textBtn.isVisible = true
            withdrawViewModel.requestWithdrawConfig()
        } else {
            trackWithdraw(false, money, "提现失败")
            handleWithdrawError(drawResponse)
        }
    }

    /**
     * Sends one analytics event per outcome with the channel, amount, result and reason.
     */
    private fun trackWithdraw(success: Boolean, money: String, failureReason: String) {
        SensorsUtils.trackEvent(
            SensorWithDrawParam(
                "微信",
                money,
                if (success) "成功" else "失败",
                failureReason
            )
        )
    }

    @SuppressLint("SetTextI18n")
    private fun showWithdrawSuccess(money: String, response: WithdrawResponse) {
        if (isFinishing) return
        if (successDialog == null) {
            successDialog = WithdrawSuccessDialog().apply {
                setOnDismiss {
                    val helper = NewUserGuideHelper
                    // Step 1 is set when the new-user guide's withdraw button is clicked; moving
                    // it to 2 limits the second guide to one showing.
                    if (helper.isGuideEnabled() && helper.getTomorrowGuideStep() == 1) {
                        helper.setTomorrowGuideStep(2)
                        showPostWithdrawGuide(response)
                    }
                }
                setOnActionListener { action, model ->
                    when (action) {
                        "Close" -> dismissSuccessDialog()
                        "Remind" -> {
                            withdrawViewModel.reportSignRemind { success ->
                                onRemindResult(success)
                            }
                        }
                    }
                }
            }
        }
        successDialog?.setMoney(response.exchange_money ?: money)
        successDialog?.setWithdrawResponse(response)
        successDialog?.showDialog(supportFragmentManager, "WithdrawSuccessDialogFragment")
    }

    /**
     * Skipped while finishing, so the dialog is not dismissed on a closing page.
     */
    fun dismissSuccessDialog() {
        if (!isFinishing) {
            successDialog?.dismissDialog()
        }
    }

    /**
     * Clicks the tomorrow item, then 150 ms later highlights it and the progress card. If neither
     * is available, guideActive is cleared and no overlay appears.
     */
    private fun showPostWithdrawGuide(response: WithdrawResponse) {
        guideActive = true
        runOnMain { adapter.getTomorrowGuideView()?.performClick() }
        runOnMainDelayed(150L) {
            val highlightRects = mutableListOf<HighlightRect>()
            val targetView = adapter.getTomorrowGuideView()
            val targetRect = Rect()
            if (targetView != null) {
                targetView.getGlobalVisibleRect(targetRect)
                highlightRects.add(
                    HighlightRect(
                        rectF = RectF(targetRect),
                        radius = BasicResource.dpToPx(12.33)
                    )
                )
            }

            //添加提现满足进度
            val task = Rect()
            if (binding.cashPromptContainer.isVisible) {
                binding.cashPromptContainer.getGlobalVisibleRect(task)
                highlightRects.add(
                    HighlightRect(
                        rectF = RectF(task),
                        radius = BasicResource.dpToPx(
                            12
                        )
                    )
                )
            }
            if (highlightRects.isEmpty()) {
                guideActive = false
                return@runOnMainDelayed
            }

            binding.tomorrowWithdrawGuide.setHighlightRects(highlightRects)
            val guideLine = binding.tomorrowWithdrawGuideBtnLine

            val lp = guideLine.layoutParams as ConstraintLayout.LayoutParams
            // The guide button goes under the progress card when it is visible. Otherwise it is
            // placed below the list: target top, plus list height, plus 58 dp and 24 dp.
            // The guideline is laid out in the page's coordinates.
            val guideBegin = if (binding.cashPromptContainer.isVisible) {
                binding.tomorrowWithdrawGuide.toLocal(task).bottom
            } else {
                binding.tomorrowWithdrawGuide.toLocal(targetRect).top + binding.withdrawList.height + BasicResource.dpToPx(58) + BasicResource.dpToPx(24)
            }
            lp.guideBegin = guideBegin
            guideLine.layoutParams = lp
            // Closing the overlay releases the back key, stops the hand animation and asks the
            // calendar helper to add a sign-in reminder with the response's prompt parameter.
            binding.tomorrowWithdrawGuide.clickCallback = {
                guideActive = false
                binding.tomorrowWithdrawGuide.visibility = View.GONE
                BasicAnimations.cancelAnimation(binding.tomorrowWithdrawGuideHand)
                CommonCalendarManager.addSignRemind(
                    this,
                    response.dialogPrompt?.param ?: ""
                ) { result, isRequestSuccess ->
                    onRemindToggled(result, isRequestSuccess)
                }
            }
            binding.tomorrowWithdrawGuide.visibility = View.VISIBLE
            BasicAnimations.startFloatAnimation(binding.tomorrowWithdrawGuideHand, 8f)
        }
    }

    /**
     * Highlights the new-user amount and the withdraw button; the withdraw button is always added,
     * so the overlay is always shown.
     */
    private fun showNewUserGuide() {
        val highlightRects = mutableListOf<HighlightRect>()
        val targetView = adapter.getNewUserMoneyView()
        val targetRect = Rect()
        if (targetView != null) {
            targetView.getGlobalVisibleRect(targetRect)
            highlightRects.add(
                HighlightRect(
                    rectF = RectF(targetRect),
                    radius = BasicResource.dpToPx(12.33)
                )
            )
        }

        //添加立即提现按钮
        val task = Rect()
        binding.withdrawBtn.getGlobalVisibleRect(task)
        highlightRects.add(
            HighlightRect(
                rectF = RectF(task),
                radius = BasicResource.dpToPx(
                    44
                )
            )
        )
        if (highlightRects.isEmpty()) return

        binding.newUserWithdrawGuide.setHighlightRects(highlightRects)
        val guideLine = binding.newUserWithdrawBtnGuideLine

        val lp = guideLine.layoutParams as ConstraintLayout.LayoutParams
        // The guideline is laid out in the page's coordinates.
        val topMargin = binding.newUserWithdrawGuide.toLocal(task).top + BasicResource.dp2px(
            22
        )
        lp.guideBegin = topMargin
        guideLine.layoutParams = lp
        // Setting the tomorrow step to 1 here lets the success dialog's dismissal start
        // showPostWithdrawGuide, and then the withdrawal is attempted.
        binding.newUserWithdrawGuide.clickCallback = {
            guideActive = false
            binding.newUserWithdrawGuide.visibility = View.GONE
            binding.newUserWithdrawGuideHand.clearAnimation()
            NewUserGuideHelper.setTomorrowGuideStep(1)
            tryWithdraw()
        }
        binding.newUserWithdrawGuide.visibility = View.VISIBLE
        BasicAnimations.startFloatAnimation(binding.newUserWithdrawGuideHand, 8f)
    }

    private fun onRemindToggled(result: Boolean, isRequestSuccess: Boolean) {
        // Only a true result records the reminder as on in signRemindStatus.
        if (result) {
            ToastUtil.showToast("已开启签到提醒~")
            CommonParamsUtil.signRemindStatus().set(1)
        } else {
            ToastUtil.showToast("开启签到提醒失败～")
        }
    }

    private fun onRemindResult(b: Boolean) {

    }

    private fun handleWithdrawError(response: WithdrawResponse) {
        // Dialog types 0, 1 and 2 each get their own prompt, which reloads the config on dismiss;
        // any other type gets the generic WithDrawDialog.
        if (response.errorItems != null) {
            when (response.errorItems?.dialogType) {
                0 -> {
                    val dialog: BaseDialog =
                        WithdrawInterceptPrompt0Dialog(this, response.errorItems!!)
                    dialog.setOnDismissListener {
                        withdrawViewModel.requestWithdrawConfig()
                    }
                    dialog.show()
                }
                1 -> {
                    val dialog = WithdrawInterceptPrompt1Dialog(this, response.errorItems!!)
                    dialog.setOnDismissListener {
                        withdrawViewModel.requestWithdrawConfig()
                    }
                    dialog.show()
                }
                2 -> {
                    val dialog = WithdrawInterceptPrompt2Dialog(this, response.errorItems!!)
                    dialog.setOnDismissListener {
                        withdrawViewModel.requestWithdrawConfig()
                    }
                    dialog.show()
                }
                else -> {
                    WithDrawDialog.show(this, response)
                }
            }
        } else {
            // An ID-check action opens verification and retries tryWithdraw once it completes.
            if (response.action == "id_card_validator") {
                IdVerificationDialog.createAndShow(this, response.tip ?: "", accountViewModel) {
                    tryWithdraw()
                }
            } else {
                WithDrawDialog.show(this, response)
            }
        }
    }

    override fun getImmersiveBarInfo(): ImmersiveBarInfo? {
        // Keeps the base bar settings but switches to dark status-bar icons.
        return super.getImmersiveBarInfo()?.apply { isDarkFont = true }
    }

    /**
     * 是否需要计算使用时间
     */
    private var countUseTime = false
    /**
     * Backed by countUseTime, which starts false.
     */
    override var isCountUseTimeActivity: Boolean
        get() = countUseTime
        set(yzv) {
            this.countUseTime = yzv
        }

    /**
     * Public entry that reloads the config, like pull-to-refresh.
     */
    fun refreshData() {
        withdrawViewModel.requestWithdrawConfig()
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, WithdrawActivity::class.java)
            // NEW_TASK lets callers start the page from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
