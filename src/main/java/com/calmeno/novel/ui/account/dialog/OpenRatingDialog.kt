/*
 * Shows a prompt that asks the user to give the app a five-star review in exchange for a coin
 * reward. The review text and score come from the optional popup model; when it is null, empty
 * text and a score of 0 are shown. The rate button copies the review, records when it was tapped
 * and opens the app market. submitAction then compares the current time with that timestamp and
 * only requests the reward once the wait has passed. A successful reward closes the dialog and
 * shows a reward toast.
 */
package com.calmeno.novel.ui.account.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import com.blankj.utilcode.util.ToastUtils
import com.calmeno.novel.dialog.ToastDialogUtils
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.model.PositiveReviewPopup
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.CopyUtils
import com.mitabex.basic.util.appRating.MarketUtils
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogOpenRatingBinding
import io.reactivex.rxkotlin.subscribeBy

class OpenRatingDialog(activity: Activity, val popup: PositiveReviewPopup? = null) : BaseDialog(activity) {

    private val binding: DialogOpenRatingBinding by lazy {
        DialogOpenRatingBinding.inflate(layoutInflater)
    }




    /**
     * Uses the SystemClock.elapsedRealtime timebase. It is written by the rate button and read by
     * submitAction.
     */
    var lastClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentLayout(binding.root)

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.reviewText.text = popup?.review_content ?: ""

        // The score is appended as a separately colored span, for example "5金币" when popup.score
        // is 5.
        binding.scoreText.text = RichSpanString().apply {
            append("五星好评送")
            appendSpanned(
                RichSpanned.create("${popup?.score ?: 0}金币")
                    .setForegroundColor(Color.parseColor("#FFFFFF00"))
            )
        }

        binding.copyButton.setOnClickListener {
            CopyUtils.copyToClipboard(
                binding.reviewText.text.toString(),
                ResUtils.getString(R.string.copied_hint)
            )
        }

        binding.rateButton.setOnClickListener {
            lastClickTime = SystemClock.elapsedRealtime()
            // The review is copied before the market opens, so the user can paste it there.
            CopyUtils.copyToClipboard(
                binding.reviewText.text.toString(),
                ResUtils.getString(R.string.copied_hint)
            )
            MarketUtils.openAppMarket(activity, "com.example.reader")
        }

        binding.ventButton.setOnClickListener {
            // Navigation happens only when the popup defines a need_vent target; otherwise the tap
            // does nothing.
            popup?.need_vent?.let {
                NavHelper.navigate(activity, it)
            }
        }

        // The cached preference is set each time the dialog is created, whether or not the user
        // rates.
        SPUtils.opening_rating_review_cache.value = true

    }

    // Requests the reward only if enough time has passed since the market was opened
    val submitAction: () -> Unit = {
        if (SystemClock.elapsedRealtime() - lastClickTime > 8_000) {
            // For example, rate tapped at 100000 ms and submit at 105000 ms gives 5000, which is
            // not over 8000, so only the toast is shown.
            requestReward()
        } else {
            ToastUtils.showShort("请认真完成，提交评价哦~")
        }
    }

    /**
     * When popup or reward_action is null, an empty action string is sent.
     */
    private fun requestReward() {
        ApiService.requestService
            .commonReward(popup?.reward_action ?: "")
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(onError = {
                ToastUtil.showToast(
                    it.message ?: ResUtils.getString(R.string.default_error_message)
                )
            }, onNext = { v ->
                if (v.data == null) {
                    // A response without data counts as a failure and shows the server message or
                    // the default error.
                    ToastUtil.showToast(
                        v.msg ?: ResUtils.getString(R.string.default_error_message)
                    )
                } else {
                    // The dialog is dismissed before the reward toast is shown.
                    dismiss()
                    ToastDialogUtils.showRewardToast("恭喜获得", v.data?.score)
                }
            })

    }

    companion object {
        fun createAndShow(activity: Activity, popup: PositiveReviewPopup?): OpenRatingDialog {
            val dialog = OpenRatingDialog(activity, popup)

            dialog.show()

            return dialog
        }
    }
}
