/*
 * Shows a popup with a coin amount and a cash amount, each followed by an inline icon in place of
 * its unit word. showReward fills the rows and sets their visibility through bindReward, plays the
 * reward sound, then shows the dialog. onCreate attaches the already-inflated binding and blocks
 * back and outside-touch cancel. The row for an amount that is not positive is hidden.
 */
package com.torbebex.reader.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import androidx.core.view.isVisible
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.util.CtHelper
import com.renrezo.base.utils.AndroidSound
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogReadWithdrawDoubleRewardBinding

/**
 * 现金二倍奖励领取弹窗
 */
class ReadWithdrawDoubleRewardDialog(
    activity: Activity
) : BaseDialog(activity) {
    val binding by lazy {
        DialogReadWithdrawDoubleRewardBinding.inflate(activity.layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.close.setOnClickListener {
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindReward(rewardInfo: CommonReward) {
        val coinText = RichSpanString()
        coinText.append("${rewardInfo.score}")
        // The unit word is replaced by a centered image, so the amount reads as a number followed
        // by an icon.
        coinText.appendSpanned(
            RichSpanned("金币").setCenterImage(
                BasicResource.iconDrawable(
                    11
                )
            )
        )
        binding.coinValue.setText(coinText)
        val moneyText = RichSpanString()
        moneyText.append("${rewardInfo.miniMoney}")
        // The drawable gets an 11 dp square as its bounds, since a drawable draws nothing inside a
        // span without bounds. If getDrawable returns null, apply is skipped and null is passed
        // on.
        moneyText.appendSpanned(
            RichSpanned("元").setCenterImage(BasicResource.getDrawable(R.drawable.icon_cash)?.apply { setBounds(0, 0, BasicResource.dp2px(11), BasicResource.dp2px(11)) })
        )
        binding.redMoneyValue.setText(moneyText)
        // Example: score "0" with miniMoney "0.5" hides the coin row but shows the and-icon and
        // the cash row. The and-icon depends only on the cash value, so a coins-only reward shows
        // no connector.
        val isShowScore = CtHelper.parseInt(rewardInfo.score) > 0
        val isShowMiniMoney = CtHelper.parseDouble(rewardInfo.miniMoney) > 0.0
        binding.coinValueContainer.isVisible = isShowScore
        binding.andIcon.isVisible = isShowMiniMoney
        binding.redMoneyValueContainer.isVisible = isShowMiniMoney
        binding.actionBtn.setDebouncedClickListener {
            dismiss()
        }
        binding.close.setDebouncedClickListener {
            dismiss()
        }
        AndroidSound.getInstance().play(R.raw.reward_sound)
    }

    fun showReward(commonReward: CommonReward) {
        bindReward(commonReward)
        show()
    }
}
