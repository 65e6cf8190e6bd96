/*
 * Shows a dialog that cannot be cancelled. It names how many items were unlocked, using the count
 * from the app config, and shows the coin amount from rewardInfo. Only a tap on the icon or the
 * round container closes it.
 */
package com.torbebex.reader.module.home.child.drama.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.torbebex.basic.BasicResource
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.model.CommonReward
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.talrovan.reader.databinding.DialogDramaUnlockRewardBinding
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

class UnlockRewardDialog(context: Context, val rewardInfo: CommonReward): BaseMobMediaDialog(context) {

    val binding by lazy { DialogDramaUnlockRewardBinding.inflate(layoutInflater) }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        // The back key and outside taps cannot close it, so the two click listeners below are the
        // only way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.actionText.text = "已解锁${AppConfigHelper.getAppConfig().onceUnlockSize}集"
        // With a score of 50, this shows "+50" at the view's own size, followed by the coin label
        // at 13 converted to px.
        binding.titleText.text = RichSpanString.create {
            appendSpanned(RichSpanned("+${rewardInfo.score}"))
            appendSpanned(RichSpanned("金币")
                .setAbsoluteSize(BasicResource.toPx(13)))
        }

        binding.iconImage.setOnClickListener {
            dismiss()
        }
        binding.roundContainer.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Only calls the base show.
     */
    override fun show() {
        super.show()
    }
}
