/*
 * Shows a login red-packet reward in a centered CustomDialog that owns its binding and dialog
 * lazily; the init block reads the binding, so both are built with the object. Init wires the
 * close and navigate buttons and fills the description from the app config plus a fixed rate tip.
 * showReward is skipped when the activity is finishing. Otherwise it records the guide status,
 * locks the dialog against cancelling, shows the balance and starts a pointing-hand animation a
 * second later. Navigating dismisses the dialog and opens the home screen's second tab.
 */
package com.torbebex.reader.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.torbebex.base.CustomDialog
import com.torbebex.basic.BasicAnimations
import com.torbebex.reader.helper.NewUserGuideHelper
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.config.AppConfigHelper
import com.renrezo.base.utils.StringUtils
import com.talrovan.reader.databinding.DialogLoginRewardBinding

class LoginRewardDialog(private val activity: Activity) {

    val binding: DialogLoginRewardBinding by lazy { inflateBinding(this) }

    private val dialog: CustomDialog by lazy { createDialog(this) }

    private var callback: ((String) -> Unit)? = null

    companion object {
        private fun createDialog(dialog: LoginRewardDialog): CustomDialog =
            CustomDialog(dialog.activity, dialog.binding.root, Gravity.CENTER)

        private fun inflateBinding(dialog: LoginRewardDialog): DialogLoginRewardBinding =
            DialogLoginRewardBinding.inflate(LayoutInflater.from(dialog.activity))

        private fun onCloseClick(dialog: LoginRewardDialog, v: View) {
            dialog.dialog.dismiss()
        }

        private fun onNavigateClick(dialog: LoginRewardDialog, v: View) {
            dialog.dialog.dismiss()
            NavHelper.openHomeSecondTab(dialog.activity)
        }

        private fun hideAnimation(dialog: LoginRewardDialog) {
            dialog.binding.ivHand.apply {
                visibility = View.GONE
                animation = null
            }
        }

        /**
         * The hand becomes visible for the animation; the trailing lambda passed to
         * startHandAnimation hides it again and clears its animation.
         */
        private fun startAnimation(dialog: LoginRewardDialog) {
            dialog.binding.ivHand.apply {
                visibility = View.VISIBLE
                BasicAnimations.startHandAnimation(dialog.binding.ivHand, 12f, 1000, 10) {
                    hideAnimation(dialog)
                }
            }
        }
    }

    init {
        binding.ivClose.setOnClickListener { view -> onCloseClick(this, view) }
        binding.btnGo.setOnClickListener { view -> onNavigateClick(this, view) }
        binding.tvMoneyDesc.text =
            StringUtils.formatText(AppConfigHelper.getAppConfig().loginRedPack?.login_money_desc)
                .toString()
        binding.tvRateTip.text = "汇率受每日广告收益影响浮动"
    }

    fun getCallback(): ((String) -> Unit)? = callback

    fun setCallback(callback: ((String) -> Unit)?) {
        this.callback = callback
    }

    fun getActivity(): Activity = activity

    fun isShowing(): Boolean {
        // A finishing activity is reported as not showing, regardless of the dialog's own state.
        if (activity.isFinishing) return false
        return dialog.isShowing
    }

    @SuppressLint("SetTextI18n")
    fun showReward(balance: String?, function: (() -> Unit)? = null) {
        if (activity.isFinishing) return
        NewUserGuideHelper.setLoginRedPacketDialogShowStatus(1)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // A null balance displays as "2.8"; any non-null string is shown unchanged.
        binding.tvBalance.text = balance ?: "2.8"
        binding.ivHand.postDelayed({ startAnimation(this) }, 1000)
        // Each call replaces the dismiss listener, so only the function from the latest showReward
        // runs when either button closes the dialog.
        dialog.setOnDismissListener {
            function?.invoke()
        }
        dialog.show()
    }
}
