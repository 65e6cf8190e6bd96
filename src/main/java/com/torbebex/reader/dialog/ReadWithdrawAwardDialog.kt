/*
 * A reward popup for a score. showReward binds the score text, plays a reward sound and schedules
 * a vibration, then shows the dialog. The binding is lazy and shared: bindReward inflates it
 * before show, and onCreate then attaches that same root as the content view.
 */
package com.torbebex.reader.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import com.torbebex.basic.extensions.runDelayed
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.CommonReward
import com.renrezo.base.utils.AndroidSound
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogReadWithdrawAwardBinding

class ReadWithdrawAwardDialog(
    activity: Activity
) : BaseDialog(activity) {
    val binding by lazy {
        DialogReadWithdrawAwardBinding.inflate(activity.layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Back presses and outside taps are disabled above, so this button and the multiple button
        // are how the user dismisses the dialog.
        binding.close.setOnClickListener {
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindReward(rewardResult: CommonReward) {
        binding.scoreText.setText(rewardResult.score)
        binding.actionText.setText("开心收下")
        binding.multiple.setDebouncedClickListener {
            dismiss()
        }
        AndroidSound.getInstance().play(R.raw.reward_sound)
        // The vibration starts 500 ms after the sound is triggered and lasts 800 ms. It runs only
        // on devices that report a vibrator.
        runDelayed(500L) {
            vibrate(rewardResult.score)
        }
    }

    fun vibrate(amount: String) {
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            val milliseconds = 800L
            vibrator.vibrate(milliseconds)
        }
    }

    fun showReward(commonReward: CommonReward) {
        bindReward(commonReward)
        show()
    }
}
