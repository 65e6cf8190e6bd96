/*
 * Bottom sheet that shows the small cash balance and runs a withdrawal in steps. submitWithdraw
 * stops on draw_status 0. If the WeChat account is not yet bound, it opens the mini program and
 * sets needsAuthRefresh. The next onResume then reloads config through taskSheet, rebinds the
 * views and calls submitWithdraw again. Otherwise it calls the withdraw API. A transfer-pay
 * response is cached and handed to WeChat, and the following onResume shows it. Every outcome ends
 * in showResult, which either dismisses into the success dialog or shows a toast.
 */
package com.calmeno.novel.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.torbebex.reader.viewModel.WeChartViewModel
import com.torbebex.reader.viewModel.WithdrawViewModel
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.ui.account.MiniCashDetailFragment
import com.mitabex.basic.model.SmallWithdrawConfig
import com.mitabex.basic.model.WithdrawResponse
import com.mitabex.basic.util.CtHelper
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.widget.dialog.BaseBottomSheetDialogFragment
import com.renrezo.base.widget.dialog.LoadingDialog
import com.talrovan.reader.databinding.DialogSmallWithdrawBinding
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.user.UserManager

/**
 * 小额提现弹窗
 *
 * 点击提现按钮后：
 * - 若需要绑定微信小程序：提示并跳转绑定，返回后刷新配置再提现
 * - 否则调用提现接口完成提现
 * - 若提现失败：显示失败原因
 */
class SmallWithdrawDialog(var config: SmallWithdrawConfig = SmallWithdrawConfig()) : BaseBottomSheetDialogFragment<DialogSmallWithdrawBinding>() {

    /**
     * Source of fresh config for refreshConfig; while null, returning from binding reloads nothing
     * and does not retry.
     */
    var taskSheet: SmallWithdrawTaskSheetDialogFragment? = null
    var onDismissCallback: (() -> Unit)? = null
    private val withdrawViewModel by viewModels<WithdrawViewModel>()
    private val weChatViewModel by viewModels<WeChartViewModel>()

    /**
     * Set just before leaving for the mini program; onResume reads it once.
     */
    private var needsAuthRefresh = false
    /**
     * Together with pendingResponse, this holds a transfer result until the user comes back to
     * this screen.
     */
    private var transferPending = false
    private var pendingResponse: WithdrawResponse? = null

    private val binding get() = getBinding()

    companion object {
        fun create(config: SmallWithdrawConfig): SmallWithdrawDialog {
            return SmallWithdrawDialog(config)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogSmallWithdrawBinding {
        return DialogSmallWithdrawBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener {
            dismissSafely()
        }
        binding.closeButton.setOnClickListener {
            dismissSafely()
        }
        binding.detailButton.setOnClickListener {
            onWithdrawDetailClick()
        }
        bindViews()
    }

    fun bindViews() {
        binding.moneyText.text = "${config.mini_money}"
        binding.bindInfoText.text = buildString {
            append("已绑定：")
            append(UserManager.getCurrentUser()?.nickname ?: "")
        }

        // Example: mini_money "0.05" parses below 0.1, so the button is dimmed, reads "满0.1元可提现"
        // and is not clickable; "0.1" enables it.
        val hasAmount = CtHelper.parseDouble(config.mini_money) >= 0.1
        binding.withdrawButton.alpha = if (hasAmount) 1f else 0.4f
        binding.withdrawButton.text = if (hasAmount) "立即提现" else "满0.1元可提现"
        binding.withdrawButton.isClickable = hasAmount
        binding.withdrawButton.setOnClickListener {
            // hasAmount is captured when the views are bound, so each bindViews call replaces this
            // listener with the current value.
            if (hasAmount) {
                submitWithdraw()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshing so that a later resume does not reload again; a
        // pending transfer result is only checked when no refresh is due.
        if (needsAuthRefresh) {
            needsAuthRefresh = false
            refreshConfig()
        } else {
            // 转账待回调：缓存的结果在此展示
            handlePendingResult()
        }
    }

    fun refreshConfig() {
        taskSheet?.loadConfig { config ->
            this.config = config
            bindViews()
            // If the account is still unbound, this sets the flag again and reopens the mini
            // program.
            submitWithdraw() // 刷新配置后立即执行提现
        }
    }

    private fun submitWithdraw() {
        val drawStatus = config.draw_status // 0：不可以提现

        // Only status 0 blocks here; any other value goes on to the binding check.
        when (drawStatus) {
            0 ->{
                ToastUtil.showToast(config.draw_dialog_msg.toString())
                return
            }
        }

        val miniProgram = config.wechat?.auth

        // The bind step needs both an auth target and is_auth == 0; with no auth target it goes
        // straight to withdrawing.
        if (miniProgram != null && config.wechat?.is_auth == 0) { // 检查是否需要绑定小程序
            needsAuthRefresh = true
            ToastUtil.showToast("请您先绑定要提现的微信账号")
            NavHelper.openWxMiniProgram(requireActivity(), miniProgram)
            return
        }

        // 直接提现：弹出 LoadingDialog，关闭后展示结果
        val loadingDialog = LoadingDialog(requireActivity())
        loadingDialog.tryShow("提交中...")
        // Cleared before the request so that a resume while this request runs cannot show a result
        // from an earlier transfer.
        transferPending = false
        withdrawViewModel.requestWithdraw(config.draw_type.toString()) { response ->
            loadingDialog.dismiss()
            if (response == null) {
                ToastUtil.showToast("提现失败，请联系客服")
            } else if (response.payType == WithdrawResponse.transferPay) {
                // The result is not shown now; handlePendingResult shows it on the resume after
                // the WeChat transfer.
                transferPending = true
                pendingResponse = response
                weChatViewModel.handleTransferPay(response.transferPayQuery.toString())
            } else {
                showResult(response)
            }
        }
    }

    override fun onDismissed() {
        super.onDismissed()
        onDismissCallback?.invoke()
    }

    /**
     * Runs at most once per transfer, because the flag is cleared before showing and the cached
     * response is dropped after.
     */
    private fun handlePendingResult() {
        if (transferPending) {
            transferPending = false
            pendingResponse?.let {
                showResult(it)
                pendingResponse = null
            }
        }
    }

    private fun onWithdrawDetailClick() {
        ContainerActivity.launch(
            requireActivity(),
            MiniCashDetailFragment::class.java,
            navBarVisibility = true
        )
    }

    private fun showResult(res: WithdrawResponse) {
        if (res.success) {
            dismissSafely()
            SmallWithdrawSuccessDialog(requireActivity()).show()
        } else {
            // Falls back to the generic failure text when the server gives no prompt content.
            ToastUtil.showToast(res.dialogPrompt?.content ?: "提现失败，请联系客服")
        }
    }
}
