/*
 * Shows a reward popup with a running score and one action button that can chain further
 * rewarded-ad views, each adding score. The companion factories build the dialog from a nullable
 * Activity and return whether it was shown. onCreate wires the views and the button; showRewardAd
 * requests an ad, then asks CloneTaskHelper for the reward and updates the score and the label.
 * Two fields, rewardCount and rewarded, carry state between taps and decide the next step. On
 * dismiss, the listener set in onCreate refreshes the home task center and requests its task
 * dialog.
 */
package com.calmeno.novel.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.module.home.HomeActivity
import com.calmeno.novel.task.CloneTaskHelper
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.util.CtHelper
import com.mitabex.basic.util.toJson
import com.renrezo.base.utils.AndroidSound
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogCommonRewardBinding
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

/**
 * When limitRewardCycle is true, every tap runs an ad marked as the last one, so one successful
 * reward switches the button to the closing text.
 */
class CommonRewardDialog(
    context: Context,
    val commonReward: CommonReward,
    val limitRewardCycle: Boolean = false,
) : BaseMobMediaDialog(context) {

    companion object {
        fun showWithListener(
            activity: Activity?,
            commonReward: CommonReward,
            listener: DialogInterface.OnDismissListener
        ): Boolean {
            // A null activity shows nothing and returns false, so the caller can fall back; each
            // factory has the same guard.
            if (activity == null) {
                return false
            }
            CommonRewardDialog(
                activity, commonReward
            ).also {
                it.setOnDismissListener(listener)
            }.show()
            return true
        }

        fun showWithLimit(activity: Activity?, commonReward: CommonReward, limitReward: Boolean = false): Boolean {
            if (activity == null) {
                return false
            }
            CommonRewardDialog(
                activity, commonReward, limitReward
            ).show()
            return true
        }

        /**
         * Unlike the other factories, this one shows at once (showNow) rather than through the dialog queue.
         */
        fun showQuick(activity: Activity?, commonReward: CommonReward): Boolean {
            if (activity == null) {
                return false
            }
            CommonRewardDialog(
                activity, commonReward
            ).showNow()
            return true
        }
    }

    private val binding by lazy { DialogCommonRewardBinding.inflate(layoutInflater) }
    /**
     * rewarded becomes true only after a reward marked finished succeeds; once it is set, a tap
     * that reaches the end of the handler dismisses instead of offering another ad.
     */
    private var rewarded: Boolean = false
    /**
     * Counts successful rewards in this instance and is compared with
     * ModuleMediaConfigHelper.rewardLimit() on every check.
     */
    private var rewardCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)

        binding.iconImage.setOnClickListener {
            dismiss()
        }
        binding.tickerView.text = commonReward.score

        setOnDismissListener {
            HomeActivity.refreshTaskCenterConfig()
            HomeActivity.requestTaskDialog()
        }

        // Offers another rewarded ad until the limit is reached, otherwise closes the dialog
        binding.boldText.setOnClickListener {
            // The label acts as the state: once it equals the closing text, a tap only closes,
            // whatever the counters hold.
            if (binding.boldText.text == "开心收下") {
                dismiss()
                return@setOnClickListener
            }
            // Without a media config the scene id falls back to an empty string.
            val mediaSceneId = commonReward.youthMediaConfig?.mediaSceneId ?: ""
            val slotLabel = ModuleMediaConfigHelper.slotLabel()
            if (limitRewardCycle) {
                showRewardAd(mediaSceneId, slotLabel, true)
                return@setOnClickListener
            }
            // With a rewardLimit() of 2, the first success leaves count 1, which is below 2, so
            // another ad is offered; the second leaves count 2, which is not below 2, so the label
            // turns to the closing text.
            if (canClaimMore()) {
                showRewardAd(mediaSceneId, slotLabel, false)
                return@setOnClickListener
            }
            // Past the limit with no finished reward yet, one last ad is offered and marked
            // finished.
            if (!rewarded) {
                showRewardAd(mediaSceneId, slotLabel, true)
                return@setOnClickListener
            }
            dismiss()
        }
        // The first non-null of the three labels is used; if all are null, the button starts with
        // the closing text and the first tap just dismisses.
        binding.boldText.text =
            commonReward.but ?: commonReward.but1 ?: commonReward.but2 ?: "开心收下"
        binding.includedBinding.root.visibility = View.GONE
        // Hides the included section and centers the content block vertically with a bias of 0.5;
        // the same reset runs after each reward.
        binding.dialogContentCL.layoutParams =
            (binding.dialogContentCL.layoutParams as ConstraintLayout.LayoutParams)
                .also { it.verticalBias = 0.5f }
        AndroidSound.getInstance().play(R.raw.reward_coin)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * finished marks this ad as the last one offered. The sound, the counters, the ticker and the
     * label change only inside the reward callback.
     */
    private fun showRewardAd(sceneId: String, slotLabel: String, finished: Boolean = false) {
        requestMixedMedia(sceneId, slotLabel, true) { success: Boolean, extra: YouthMediaExtra? ->
            if (success) {
                CloneTaskHelper.requestReward(
                    activity, commonReward.rewardAction, extra.toJson(), false
                ) { rewardResult: CommonReward ->
                    AndroidSound.getInstance().play(R.raw.reward_coin)
                    rewardCount += 1
                    if (finished) {
                        rewarded = true
                    }
                    // After a 150 delay, the ticker animates over 500 to the sum of its shown
                    // value and the reward score, both read with CtHelper.toNumber; for example,
                    // 100 shown plus a score of 50 animates to 150.
                    runDelayed(150) {
                        binding.tickerView.animationDuration = 500
                        binding.tickerView.animateText(
                            (CtHelper.toNumber(binding.tickerView.text) + CtHelper.toNumber(rewardResult.score)).toString(),
                            true
                        )
                    }
                    if (finished) {
                        binding.boldText.text = "开心收下"
                    } else {
                        // While claims remain, the reward's own label is preferred, with a fixed
                        // fallback text; otherwise the closing text ends the cycle.
                        binding.boldText.text =
                            if (canClaimMore()) rewardResult.but ?: "看视频再领奖励" else "开心收下"
                    }
                    binding.includedBinding.root.visibility = View.GONE
                    binding.dialogContentCL.layoutParams =
                        (binding.dialogContentCL.layoutParams as ConstraintLayout.LayoutParams)
                            .also { it.verticalBias = 0.5f }
                }
            } else {
                // The label and the counters stay as they were, so another tap retries.
                ToastUtil.showMediaFailedToast()
            }
        }
    }

    private fun canClaimMore(): Boolean {
        return rewardCount < ModuleMediaConfigHelper.rewardLimit()
    }
}
