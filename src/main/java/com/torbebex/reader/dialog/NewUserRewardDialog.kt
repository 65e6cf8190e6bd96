/*
 * Wraps a centered CustomDialog that shows a reward amount and closes on a tap anywhere or two
 * seconds after showReward, whichever comes first.
 */
package com.torbebex.reader.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater

import com.torbebex.base.CustomDialog
import com.torbebex.basic.extensions.runDelayed
import com.talrovan.reader.databinding.DialogNewUserRewardBinding

class NewUserRewardDialog(context: Context) {
    val binding by lazy {
        DialogNewUserRewardBinding.inflate(LayoutInflater.from(context))
    }

    private val dialog by lazy {
        CustomDialog(context, binding.root, Gravity.CENTER).apply {
            setOnDismissListener {
                // Runs on every dismissal, whether from a tap or the timer.
                dismissCallback?.invoke()
            }
        }
    }

    var dismissCallback: (() -> Unit)? = null

    init {
        binding.root.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun showReward(amount: String) {
        // Back press and outside taps are blocked, so only a tap on the root or the timer closes
        // it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        binding.amountText.text = amount
        runDelayed(2000) {
            dialog.dismiss()
        }
        dialog.show()
    }
}
