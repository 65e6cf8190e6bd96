/*
 * Shows a withdraw prompt dialog at most once while a stored counter is zero, and lets the user
 * watch a media ad to earn a reward. The static entry point runs several checks in turn: the user
 * must be logged in, there must be a 60-second gap since the last attempt, the stored counter must
 * be zero, and the new-user guide must be finished or turned off. Only then does it wait 200 ms,
 * fetch the draw config and open the dialog with it. The counter goes up in onCreate, so it counts
 * dialogs actually shown, not requests. Claiming a reward shows a toast and fetches the config
 * again to refresh the amount.
 */
package com.calmeno.novel.dialog

import android.app.Activity
import android.os.Bundle
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.helper.NewUserGuideHelper
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.net.YouthBasicResultV5Success
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.DialogHomeExitInterceptBinding
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog
import net.ralterio.kit.utils.user.UserManager

class SwitchTabWithdrawUpDialog(context: Activity, var result: TaskCenterItem) : BaseMobMediaDialog(context) {

    private val binding by lazy { DialogHomeExitInterceptBinding.inflate(layoutInflater) }

    companion object {
        val TAG = "SwitchTabWithdrawUpDialog"

        // Time of the last check; further checks within 60 seconds are skipped
        var lastShownTime = 0L

        fun showSwitchTabWithdrawUpDialog(activity: Activity) {
            if (!UserManager.isLoggedIn()) {
                return
            }
            // 1 * 60 * 1000 is 60000 ms, so a call made 30 s after the previous attempt returns
            // here.
            if (System.currentTimeMillis() - lastShownTime < 1 * 60 * 1000) {
                YouthLogger.log(TAG , "60秒内不重复判断")
                return
            }
            CommonParamsUtil.run {
                // A value above zero means onCreate has already run at least once, so the dialog
                // stays closed.
                if (homeExitInterceptWithdrawUpCount().get() > 0){
                    YouthLogger.log(TAG , "今日已弹出")
                    return

                }
            }
            if (NewUserGuideHelper.isGuideEnabled() && !NewUserGuideHelper.isGuideFinished()) {
                YouthLogger.log(TAG , "新手引导还没结束，不弹")
                return
            }
            YouthLogger.log(TAG , "请求配置接口，homeExitInterceptWithdrawUpCount=${CommonParamsUtil.homeExitInterceptWithdrawUpCount().get()}")
            // The time is stored before the request, so a failed request or empty data still
            // blocks further attempts for 60 s.
            lastShownTime = System.currentTimeMillis()
            runDelayed(200) {
                ApiService.getRequestService().requestVideoDrawConfig().subscribeResultV5(
                    success = {
                        it.data?.let { it ->
                            val switchTabWithdrawUpDialog = SwitchTabWithdrawUpDialog(activity, it)
                            switchTabWithdrawUpDialog.show()
                        }
                    })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The counter goes up on show, which is what the check in the entry point relies on.
        CommonParamsUtil.homeExitInterceptWithdrawUpCount().run {
            set(get() + 1)
        }
        // Back-press and outside taps are turned off, so only the icon or the confirm button
        // closes the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentLayout(binding.root)

        updateMoneyText()

        binding.apply {
            iconView.setOnClickListener {
                dismiss()
            }
            confirmButton.setOnClickListener {
                dismiss()
            }
            messageText.setOnClickListener {
                // With no media config a tap on the message does nothing.
                result.youthMediaConfig?.run {
                    requestMixedMedia(mediaSceneId, mixedPositionId, true, null) { isRewarded, extra ->
                        if (isRewarded) {
                            // The reward is claimed only when the media callback reports
                            // isRewarded as true.
                            ApiService.getRequestService().commonReward(result.rewardAction).subscribeResultV5(
                                success = {
                                    it.data?.let { it ->
                                        ToastDialogUtils.showRewardToast("恭喜获得", it.score)
                                    }
                                    refreshDrawConfig()
                                })
                        }
                    }
                }

            }
        }
    }

    /**
     * Only the ticker text changes here; the result field keeps the old item, so a later
     * updateMoneyText call would show the old amount again.
     */
    fun refreshDrawConfig() {
        ApiService.getRequestService().requestVideoDrawConfig().subscribeResultV5(
            success = YouthBasicResultV5Success<TaskCenterItem>{
                binding.tickerView.setText("${it.data?.money}")
            })
    }

    fun updateMoneyText() {
        binding.tickerView.setText("${result.money}")
    }
}
