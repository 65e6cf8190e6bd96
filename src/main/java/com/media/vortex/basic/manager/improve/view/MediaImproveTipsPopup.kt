/*
 * Shows a non-focusable popup near the top of the screen with a prompt that embeds the configured
 * trialTime and a reward-type icon. The constructor inflates the binding and builds the prompt and
 * icon from the config and params. Any failure during that setup goes to
 * MediaCommonHelper.handleMediaException, and show and dismiss wrap their PopupWindow calls the
 * same way. Touches on the container are re-dispatched to the current activity's decor view, so
 * the popup does not block the screen beneath it.
 */
package com.media.vortex.basic.manager.improve.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.media.vortex.basic.R
import com.media.vortex.basic.bridge.improve.VortexImproveConfig
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.basic.databinding.MobMediaPopupImproveTipsBinding
import com.media.vortex.basic.helper.dp2px
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.lifecycle.MediaLifecycleCallbacks

class MediaImproveTipsPopup(
    val context: Context,
    private val improveConfig: VortexImproveConfig,
    private val improveParams: VortexImproveParams
) : PopupWindow(context) {
    /**
     * The binding is lateinit because initialView assigns it. If inflation throws inside init, the
     * field stays unset.
     */
    private lateinit var binding: MobMediaPopupImproveTipsBinding

    /**
     * A single span, created on first use, serves whichever prompt branch runs.
     */
    private val trialTimeColorSpan by lazy {
        ForegroundColorSpan(Color.parseColor("#FFFFEA4F"))
    }

    init {
        try {
            initialView()
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
    }

    @SuppressLint("InflateParams", "ClickableViewAccessibility")
    private fun initialView() {
        val inflater = LayoutInflater.from(context)
        binding = MobMediaPopupImproveTipsBinding.inflate(inflater, null, false)
        contentView = binding.root
        // An actionType of exactly "DOWNLOAD" selects the first prompt, and every other value
        // selects the second. In each one the span runs from index 0 to the length of the leading
        // literal, so only that opening phrase is colored, not the trial time.
        if (improveParams.actionType == "DOWNLOAD") {
            binding.prompt.text = SpannableString("安装广告内APP并注册登录体验${improveConfig.trialTime}秒领奖").apply {
                setSpan(trialTimeColorSpan, 0, "安装广告内APP".length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        } else {
            binding.prompt.text = SpannableString("点击并浏览广告详情${improveConfig.trialTime}秒领奖").apply {
                setSpan(trialTimeColorSpan, 0, "点击并浏览".length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        // A rewardType of 2 selects the cash icon, and any other value selects the coin icon.
        if (improveConfig.rewardType == 2) {
            binding.icon.setImageResource(R.drawable.mob_media_improve_tips_cash)
        } else {
            binding.icon.setImageResource(R.drawable.mob_media_improve_tips_coin)
        }

        // Because the popup is not focusable and not outside-touchable, it takes no key focus and
        // is not dismissed by taps outside it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = false
        isOutsideTouchable = false

        // Pass touches through to the current activity's window so the popup doesn't block it
        binding.container.setOnTouchListener { _, event ->
            if (event == null) return@setOnTouchListener false
            // Setting the raw values moves the event from popup-local to screen coordinates before
            // the decor view dispatches it. The listener returns false when there is no current
            // activity or window.
            event.setLocation(event.rawX, event.rawY)
            MediaLifecycleCallbacks.currentActivity?.window?.decorView?.dispatchTouchEvent(event) ?: false
        }
    }

    /**
     * Any exception thrown by PopupWindow.dismiss goes to handleMediaException instead of
     * propagating to the caller.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
    }

    /**
     * A null anchor is ignored. Otherwise the anchor only supplies the window, and the popup is
     * placed at the top-start corner at x 0, 120 dp (converted to pixels) down.
     */
    fun show(view: View?) {
        view ?: return
        try {
            showAtLocation(view, Gravity.START or Gravity.TOP, 0, 120.dp2px)
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
        }
    }
}
