/*
 * Shows a short popup with no buttons: a fixed message, the given score and the coin sound, and it
 * closes itself one second after onCreate. The companion factory refuses a null activity and
 * returns whether the dialog was shown. On dismiss, the listener set in onCreate refreshes the
 * home task center and requests its task dialog, the same follow-up the larger reward dialog uses.
 */
package com.calmeno.novel.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import com.torbebex.reader.module.home.HomeActivity
import com.renrezo.base.utils.AndroidSound
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogCommonCoinToastRewardBinding
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

class CommonToastRewardDialog(context: Context, val rewardScore: String) :
    BaseMobMediaDialog(context) {

    companion object {
        fun showWithListener(
            activity: Activity?, rewardScore: String, listener: DialogInterface.OnDismissListener
        ): Boolean {
            if (activity == null) {
                return false
            }
            CommonToastRewardDialog(
                activity, rewardScore
            ).also {
                it.setOnDismissListener(listener)
            }.show()
            return true
        }
    }

    private val binding by lazy { DialogCommonCoinToastRewardBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)

        binding.messageText.text = "恭喜获得奖励"
        binding.titleText.text = rewardScore

        setOnDismissListener {
            HomeActivity.refreshTaskCenterConfig()
            HomeActivity.requestTaskDialog()
        }

        // The 1000 ms delay is posted on the root view, so the dismissal runs on the main thread
        // without a separate timer.
        binding.root.postDelayed({
            dismiss()
        }, 1000)
        AndroidSound.getInstance().play(R.raw.reward_coin)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
}
