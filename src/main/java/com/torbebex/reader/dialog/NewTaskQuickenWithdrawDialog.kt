/*
 * Shows a reward dialog for a video-ad task: a Lottie animation plays with the task's scores
 * filled in, then the user either claims a plain reward or watches a rewarded mixed-media ad.
 * onCreate binds the texts, starts the animation and picks click handlers from videoAd.type. The
 * ad callbacks either report the ad reward with the ad's extra data or rebind close to the plain
 * claim. Both claim paths dismiss the dialog before the network call, and results appear as toasts
 * or a follow-up reward dialog.
 */
package com.torbebex.reader.dialog

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan

import androidx.core.view.isVisible

import com.torbebex.basic.extensions.toSafeFloat
import com.torbebex.basic.utils.CommonMethodUtil
import com.calmeno.novel.dialog.CommonRewardDialog
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.BonusComplete
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.net.Config
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResult
import com.mitabex.basic.util.toJsonString
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogNewTaskQuickenWithdrawBinding

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog
import net.ralterio.kit.utils.FontsUtils

class NewTaskQuickenWithdrawDialog(
    context: Context,
    private val videoAd: BonusComplete.VideoAd
) : BaseMobMediaDialog(context) {
    private val binding by lazy {
        DialogNewTaskQuickenWithdrawBinding.inflate(layoutInflater)
    }

    /**
     * Only the first line of the raw resource is read, so the animation JSON must be stored on a
     * single line; it is loaded once and then reused.
     */
    private val lottieJson by lazy {
        val inputStream: InputStream =
            context.resources.openRawResource(R.raw.quicken_withdraw_anim)
        val reader = BufferedReader(InputStreamReader(inputStream))
        val line = reader.readLine()
        reader.close()
        line
    }

    fun shouldReleaseAdView(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val oriReward = videoAd.need_red.toSafeFloat()
        val targetReward = CommonMethodUtil.parseInt(videoAd.withdraw_red)

        // Swaps the fixed placeholder label inside the animation JSON for the real base score
        // before the animation is built; if the placeholder is absent, the JSON is used unchanged.
        val lottieStr = lottieJson.replace(
            "直接领取1234567890金币",
            "直接领取${videoAd.base_score}金币"
        )

        // The receive link shows the same base score, underlined across its full length.
        val text = "直接领取${videoAd.base_score}"
        val content = SpannableString(text)
        content.setSpan(UnderlineSpan(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.receive.text = content

        binding.text1.typeface = FontsUtils.getNumberTypeface()
        binding.text2.typeface = FontsUtils.getNumberTypeface()

        binding.needRedText.text = videoAd.need_red.toString()
        binding.text1.text = videoAd.base_score.toString()
        binding.text2.text = videoAd.high_score.toString()
        binding.multipleText.text = videoAd.multiple.toString()
        binding.text4.text = "约${videoAd.high_money}元"

        binding.lottieView.setAnimationFromJson(lottieStr)
        binding.lottieView.playAnimation()

        // Reveal the texts as the animation reaches the matching frames
        binding.lottieView.addAnimatorUpdateListener {
            // The loop range set later (frames 65 to 136) lies past frame 24, so once looping
            // starts every text stays visible.
            binding.text1.isVisible = binding.lottieView.frame >= 12
            binding.titleLayout.isVisible = binding.lottieView.frame >= 24
            binding.text2.isVisible = binding.lottieView.frame >= 24
            binding.text3Layout.isVisible = binding.lottieView.frame >= 24
            binding.text4.isVisible = binding.lottieView.frame >= 24
        }

        if (Config.develop) {
            binding.close.setOnLongClickListener {
                dismiss()
                false
            }
        }

        // Type "2" skips the single play of the intro and loops frames 65 to 136 forever at once.
        // Close, receive and the button all open the rewarded ad, so no direct claim is offered
        // until an ad ends without reward or fails.
        if (videoAd.type == "2") {
            binding.lottieView.repeatCount = -1
            binding.lottieView.setMinAndMaxFrame(65, 136)
            binding.lottieView.playAnimation()
            binding.close.setDebouncedClickListener {
                showRewardAd(oriReward, targetReward)
            }
            binding.receive.setDebouncedClickListener {
                showRewardAd(oriReward, targetReward)
            }
            binding.button.setDebouncedClickListener {
                showRewardAd(oriReward, targetReward)
            }
        } else {
            // Other types play the full animation once, then switch to the looped range. Close and
            // receive dismiss the dialog and claim the plain reward, and only the button opens the
            // ad.
            binding.receive.setDebouncedClickListener {
                dismiss()
                requestReward()
            }
            binding.close.setDebouncedClickListener {
                dismiss()
                requestReward()
            }
            binding.button.setDebouncedClickListener {
                showRewardAd(oriReward, targetReward)
            }
            binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The listener is removed before the replay so this one-time switch to the
                    // loop cannot run again.
                    binding.lottieView.removeAnimatorListener(this)
                    binding.lottieView.repeatCount = -1
                    binding.lottieView.setMinAndMaxFrame(65, 136)
                    binding.lottieView.playAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    private fun showReportError(it: Throwable) {
        ToastUtil.showToast(it.message ?: "请求失败~")
    }

    private fun showRewardError(it: Throwable) {
        ToastUtil.showToast(it.message ?: "请求失败~")
    }

    private fun showRewardResult(it: BasicResultV5<CommonReward>) {
        val reward = it.data
        ToastUtil.showRewardToast("恭喜获得", reward?.score.toString())
    }

    private fun onRewardSuccess(it: BasicResultV5<CommonReward>) {
        CommonRewardDialog.showWithLimit(
            activity,
            it.data!!
        )
        ToastUtil.showRewardToast("恭喜获得", it.data?.score.toString())
    }

    /**
     * Claims the ad-backed reward, sending the ad's extra data as JSON. On success it shows the
     * common reward dialog with a limit, then a toast.
     */
    private fun reportReward(reward: YouthMediaExtra?) {
        // Any type other than "1" or "2", including null, is sent as "0".
        val type = when (videoAd.type) {
            "1" -> "1"
            "2" -> "2"
            else -> "0"
        }
        ApiService.requestService
            .commonReward(
                videoAd.reward_action,
                reward.toJsonString(),
                type
            )
            .subscribeResult(onSuccess = ::onRewardSuccess, onError = ::showReportError)
    }

    /**
     * Claims the plain reward with only the reward action. An error shows its message, or a
     * fallback toast when the message is null.
     */
    private fun requestReward() {
        ApiService.requestService
            .commonReward(
                videoAd.reward_action
            )
            .subscribeResult(onSuccess = ::showRewardResult, onError = ::showRewardError)
    }

    private fun onAdResult(
        isReward: Boolean,
        extra: YouthMediaExtra?
    ) {
        // A completed ad dismisses the dialog and reports the reward. An ad closed without reward
        // rebinds close, so the next tap claims the plain reward instead of opening the ad again.
        if (isReward) {
            dismiss()
            reportReward(extra)
        } else {
            binding.close.setDebouncedClickListener {
                dismiss()
                requestReward()
            }
        }
    }

    /**
     * On ad failure, close is likewise rebound to the plain claim, while the button stays bound to
     * the ad for retries.
     */
    private fun onAdFailed(errorCode: Int, msg: String) {
        binding.close.setDebouncedClickListener {
            dismiss()
            requestReward()
        }
    }

    private fun showRewardAd(oriReward: Float, targetReward: Int) {
        // A missing ad config yields an empty position id, which is passed on as is.
        val mixedPositionId = videoAd.youth_media_config?.mixedPositionId ?: ""
        requestMixedMedia(
            "",
            mixedPositionId,
            true,
            ::onAdFailed,
            ::onAdResult
        )
    }

    companion object {
        fun show(context: Context, videoAd: BonusComplete.VideoAd) {
            NewTaskQuickenWithdrawDialog(context, videoAd).show()
        }
    }
}
