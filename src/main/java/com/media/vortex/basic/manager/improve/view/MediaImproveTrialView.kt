/*
 * Shows a trial-task card that asks the user to install, open or browse an advertised app for a
 * set time, and shows the extra reward for doing it. initialView must be called first. It stores
 * the config and params, fills the prompt and trial rows, and reports a show event. After that,
 * the owner calls refreshTrialInstall and refreshTrialTime as install status and remaining seconds
 * change, hides the rows when the trial ends or a reward arrives, and reports click, trial and
 * install events. The installed flag and stored params are shared between these updates and the
 * trial button's touch listener.
 */
package com.media.vortex.basic.manager.improve.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.media.vortex.basic.R
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.databinding.VortexMediaImproveBinding
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaPackageHelper
import com.media.vortex.basic.helper.common.MediaToastHelper
import com.media.vortex.basic.helper.dp2px
import com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks
import com.media.vortex.basic.helper.resource.MediaResource

@SuppressLint("ClickableViewAccessibility")
class MediaImproveTrialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated lazily with this view as parent, but the init block reads it, so inflation happens
     * during construction.
     */
    private val binding: VortexMediaImproveBinding by lazy {
        VortexMediaImproveBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * One instance is reused for every highlighted number: the trial seconds in titles and the
     * amount plus unit in the tips.
     */
    private val amountColorSpan: ForegroundColorSpan by lazy {
        ForegroundColorSpan(MediaResource.colorFFFD3458)
    }

    /**
     * These guards make click and trial events report at most once per view instance; nothing
     * resets them.
     */
    private var reportImproveClick = false
    private var reportImproveTrial = false

    /**
     * True when the trial button should launch the app; it is false only while a DOWNLOAD task's
     * app is not installed.
     */
    private var installed = false

    /**
     * Null until initialView runs; the touch listener and refresh methods compare its actionType,
     * so before then they treat the task as a non-DOWNLOAD type.
     */
    private var mediaImproveParams: VortexImproveParams? = null
    private var mediaImproveConfig: VortexImproveConfig? = null
    /**
     * Invoked only after the trial button launches an installed app.
     */
    var actionCallback: (() -> Unit)? = null

    init {
        // Each listener returns false, so the touch is not consumed and the view's normal touch
        // handling still runs.
        binding.container.setOnTouchListener { _, _ ->
            false
        }
        binding.prompt.setOnTouchListener { _, _ ->
            false
        }
        binding.trial.setOnTouchListener { _, _ ->
            false
        }
    }

    @SuppressLint("SetTextI18n")
    fun initialView(improveConfig: VortexImproveConfig, improveParams: VortexImproveParams) {
        // Stored before the rows are filled because the button listener and refresh methods read
        // them later.
        mediaImproveConfig = improveConfig
        mediaImproveParams = improveParams
        binding.trial.visibility = View.VISIBLE
        initialPromptView()
        initialTrialView(improveConfig, improveParams)
        // Reported on every call, so calling initialView again reports show again.
        reportImproveEvent("show", improveParams)
    }

    private fun initialPromptView() {
        binding.promptTitle.text = "领奖小技巧"
        binding.promptTips.text = SpannableString("选择（始终允许或30天内允许）打开应用APP奖励会翻倍哦~").apply {
            // The offsets index into the literal text above, so changing its wording needs both
            // ranges updated.
            setSpan(ForegroundColorSpan(MediaResource.colorFFFD3458), 3, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(ForegroundColorSpan(MediaResource.colorFFFD3458), 8, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    private fun initialTrialView(improveConfig: VortexImproveConfig, improveParams: VortexImproveParams) {
        // Padded with a space on each side: trialTime 15 gives " 15 " of length 4, so in the
        // DOWNLOAD title the span covers characters 5 to 9.
        val trialTime = " ${improveConfig.trialTime} "

        // DOWNLOAD starts uninstalled with the prompt hidden; DEEPLINK counts as installed and
        // shows the prompt; any other type counts as installed, hides the prompt and gets a browse
        // label.
        when {
            improveParams.actionType == "DOWNLOAD" -> {
                installed = false
                binding.prompt.visibility = View.GONE
                binding.trialTitle.text = SpannableString("安装并体验${trialTime}秒").apply {
                    setSpan(amountColorSpan, 5, 5 + trialTime.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                binding.trialAction.text = "去安装"
            }
            improveParams.actionType == "DEEPLINK" -> {
                installed = true
                binding.prompt.visibility = View.VISIBLE
                binding.trialTitle.text = SpannableString("体验${trialTime}秒").apply {
                    setSpan(amountColorSpan, 2, 2 + trialTime.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                binding.trialAction.text = "去体验"
            }
            else -> {
                installed = true
                binding.prompt.visibility = View.GONE
                binding.trialTitle.text = SpannableString("体验${trialTime}秒").apply {
                    setSpan(amountColorSpan, 2, 2 + trialTime.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                binding.trialAction.text = "去浏览"
            }
        }

        // rewardType 2 uses the cash defaults for tips text and icon; any other value uses the
        // coin defaults.
        if(improveConfig.rewardType == 2) {
            val tips = improveConfig.tips.ifEmpty { "最高得" }
            val rewardUnit = improveConfig.rewardUnit
            val rewardAmount = improveConfig.rewardAmount

            // Colour covers amount plus unit, while the larger size covers only the amount: tips
            // of 3 chars, amount "500" and a 1-char unit give colour 3..7 and size 3..6.
            binding.trialTips.text = SpannableString(tips + rewardAmount + rewardUnit).apply {
                setSpan(amountColorSpan, tips.length, tips.length + rewardAmount.length + rewardUnit.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                setSpan(AbsoluteSizeSpan(26.6.dp2px), tips.length, tips.length + rewardAmount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // An icon of -1 selects the default drawable; a failure while setting the given
            // resource goes to the shared exception handler instead of propagating.
            try {
                if(improveConfig.icon != -1) {
                    binding.trialType.setImageResource(improveConfig.icon)
                } else {
                    binding.trialType.setImageResource(R.drawable.vortex_media_improve_cash)
                }
            } catch (e: Throwable) {
                MediaCommonHelper.handleMediaException(e)
            }
        } else {
            val tips = improveConfig.tips.ifEmpty { "额外奖" }
            val rewardUnit = improveConfig.rewardUnit
            val rewardAmount = improveConfig.rewardAmount

            binding.trialTips.text = SpannableString(tips + rewardAmount + rewardUnit).apply {
                setSpan(amountColorSpan, tips.length, tips.length + rewardAmount.length + rewardUnit.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                setSpan(AbsoluteSizeSpan(26.6.dp2px), tips.length, tips.length + rewardAmount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            try {
                if(improveConfig.icon != -1) {
                    binding.trialType.setImageResource(improveConfig.icon)
                } else {
                    binding.trialType.setImageResource(R.drawable.vortex_media_improve_coin)
                }
            } catch (e: Throwable) {
                MediaCommonHelper.handleMediaException(e)
            }
        }

        // Reads the stored params and installed flag at touch time, so later refreshTrialInstall
        // calls change what the button does. Types other than DOWNLOAD and DEEPLINK only show a
        // toast pointing to the ad's own button. Every path returns false, leaving the touch
        // unconsumed.
        binding.trialAction.setOnTouchListener { _, _ ->
            if(mediaImproveParams?.actionType != "DOWNLOAD" && mediaImproveParams?.actionType != "DEEPLINK") {
                MediaToastHelper.showPromptToast("请点击广告内按钮浏览广告详情")
                return@setOnTouchListener false
            }
            // Launches by package name and notifies actionCallback only when installed; an
            // uninstalled DOWNLOAD app gets an install toast instead.
            if(installed) {
                MediaPackageHelper.startApplicationPackageName(context, mediaImproveParams?.appPackage)
                actionCallback?.invoke()
            } else {
                MediaToastHelper.showPromptToast("请点击广告内按钮安装APP")
            }
            return@setOnTouchListener false
        }

    }

    /**
     * A true status reports a trial event and a false one reports a click event, each at most once
     * because the flags are never cleared.
     */
    fun handleStartImproveCheck(installStatus: Boolean, improveParams: VortexImproveParams) {
        if(installStatus) {
            if(!reportImproveTrial) {
                reportImproveTrial = true
                reportImproveEvent("trial", improveParams)
            }
        } else {
            if(!reportImproveClick) {
                reportImproveClick = true
                reportImproveEvent("click", improveParams)
            }
        }
    }

    /**
     * Hides both rows but leaves this card itself visible.
     */
    fun handleTrialComplete() {
        binding.trial.visibility = View.GONE
        binding.prompt.visibility = View.GONE
    }

    fun refreshRewardView(improveReward: VortexImproveReward) {
        binding.trial.visibility = View.GONE
        binding.prompt.visibility = View.GONE
        // Same icon choice as in initialTrialView, but without the try/catch around
        // setImageResource.
        if(improveReward.rewardType == 2) {
            if(improveReward.icon != -1) {
                binding.trialType.setImageResource(improveReward.icon)
            } else {
                binding.trialType.setImageResource(R.drawable.vortex_media_improve_cash)
            }
        } else {
            if(improveReward.icon != -1) {
                binding.trialType.setImageResource(improveReward.icon)
            } else {
                binding.trialType.setImageResource(R.drawable.vortex_media_improve_coin)
            }
        }
        // The reward dialog opens only if a current activity is known; otherwise the reward shows
        // only through the icon.
        MediaLifecycleCallbacks.currentActivity?.let {
            MediaImproveRewardDialog(it, improveReward).show()
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshTrialInstall(installStatus: Boolean, improveParams: VortexImproveParams) {
        // Only DOWNLOAD tasks switch between install and continue states; other types return here
        // without changing installed.
        if(mediaImproveParams?.actionType != "DOWNLOAD") return
        installed = installStatus
        // Unlike initialTrialView, there is no padding, and "15" is used only if no config was
        // stored; with "15" the continue-title span covers 4..6.
        val trialTime = mediaImproveConfig?.trialTime?.toString() ?: "15"
        if(installStatus) {
            binding.prompt.visibility = View.VISIBLE
            binding.trialTitle.text = SpannableString("继续体验${trialTime}秒").apply {
                setSpan(amountColorSpan, 4, 4 + trialTime.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            binding.trialAction.text = "去体验"
            // Reported on every call with a true status, unlike click and trial, which are guarded
            // by flags.
            reportImproveEvent("install", improveParams)
        } else {
            binding.prompt.visibility = View.GONE
            binding.trialTitle.text = SpannableString("安装并体验${trialTime}秒").apply {
                setSpan(amountColorSpan, 5, 5 + trialTime.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            binding.trialAction.text = "去安装"
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshTrialTime(trialTime: Int, installStatus: Boolean) {
        installed = installStatus
        val trialTimeText = trialTime.toString()
        if(installStatus) {
            binding.trialTitle.text = SpannableString("继续体验${trialTimeText}秒").apply {
                setSpan(amountColorSpan, 4, 4 + trialTimeText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        } else {
            // While a DOWNLOAD app is not installed the title keeps its install wording; other
            // types show the plain countdown.
            if(mediaImproveParams?.actionType != "DOWNLOAD") {
                binding.trialTitle.text = SpannableString("体验${trialTimeText}秒").apply {
                    setSpan(amountColorSpan, 2, 2 + trialTimeText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        }
    }

    /**
     * Sends the event under the "improve" category with the action name and the params object;
     * nothing is sent when eventCallback is null.
     */
    fun reportImproveEvent(actionType: String, improveParams: VortexImproveParams) {
        MediaBaseConstants.eventCallback?.handleEvent("improve", hashMapOf<String, Any>().apply {
            this["action_type"] = actionType
            this["action_data"] = improveParams
        })
    }
}
