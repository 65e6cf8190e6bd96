/*
 * Shows a full-screen, non-cancelable dialog built from a VortexImproveReward. onCreate sets the
 * content to the lazily inflated binding and makes the window fill the screen over a dimmed,
 * transparent background. It then picks one of two layouts by rewardType: the remit section,
 * filled by refreshRemitView, when rewardType equals 2, and otherwise the reward section and
 * header, filled by refreshRewardView. In both layouts the dialog closes only through that
 * section's action button. onStart reapplies the full-size, centered window attributes each time
 * the dialog starts.
 */
package com.media.vortex.basic.manager.improve.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager


import com.media.vortex.basic.R
import com.media.vortex.basic.bridge.improve.VortexImproveReward
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.databinding.VortexMediaImproveRewardBinding
import com.media.vortex.basic.helper.filterFastClickListener

class MediaImproveRewardDialog(
    activity: Activity,
    private val improveReward: VortexImproveReward
) : Dialog(activity) {

    /**
     * The binding is inflated on first access with the dialog's own inflater. onCreate touches it
     * first through setContentView, so both refresh methods work on the view tree already set as
     * content.
     */
    private val binding: VortexMediaImproveRewardBinding by lazy {
        VortexMediaImproveRewardBinding.inflate(layoutInflater)
    }

    /**
     * Amount, unit and account name are copied as they are. The avatar is loaded as a circle only
     * for a non-empty string, and nothing is loaded when MediaBaseConstants has no image loader.
     */
    private fun refreshRemitView() {
        binding.remitAmount.text = improveReward.rewardAmount
        binding.remitUnit.text = improveReward.rewardUnit

        binding.remitAccountName.text = improveReward.accountName
        if (improveReward.accountAvatar.isNotEmpty()) {
            MediaBaseConstants.imageLoader?.loadCircleImage(improveReward.accountAvatar, binding.remitAccountAvatar)
        }

        // This button is the only way out, because onCreate turns off cancelling by back press and
        // by outside touch.
        binding.remitAction.filterFastClickListener { dismiss() }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshRewardView() {
        // The amount gets a leading plus sign, so a rewardAmount of "50" is shown as "+50".
        binding.rewardAmount.text = "+${improveReward.rewardAmount}"
        binding.rewardUnit.text = improveReward.rewardUnit

        // A value of -1 means no custom header was supplied, so the bundled default drawable is
        // used instead.
        if (improveReward.dialogHeader != -1) {
            binding.rewardHeader.setImageResource(improveReward.dialogHeader)
        } else {
            binding.rewardHeader.setImageResource(R.drawable.vortex_media_improve_reward_header)
        }

        // With no custom icon (-1), the icon view is removed from the layout rather than left
        // blank.
        if (improveReward.dialogIcon != -1) {
            binding.rewardIcon.setImageResource(improveReward.dialogIcon)
            binding.rewardIcon.visibility = View.VISIBLE
        } else {
            binding.rewardIcon.visibility = View.GONE
        }
        binding.rewardAction.filterFastClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.apply {
            val flags = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            decorView.systemUiVisibility = flags
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // The transparent background and zero decor padding let the bound layout fill the
            // whole window, and the dim amount of 0.8 darkens the activity behind it.
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.dimAmount = 0.8f
            lp.gravity = Gravity.CENTER
            lp.format = PixelFormat.TRANSPARENT
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            // layoutInDisplayCutoutMode exists only from API 28 (P), so it is set only on those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = 1
            }

            setAttributes(lp)
            // This assignment overwrites the flags set above, so after onCreate only the
            // layout-fullscreen and layout-stable flags remain on the decor view.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }

        // A rewardType of 2 shows the remit layout and hides both the reward body and its header.
        // Any other value shows the reward layout and hides the remit section.
        if (improveReward.rewardType == 2) {
            binding.reward.visibility = View.GONE
            binding.rewardHeader.visibility = View.GONE

            binding.remit.visibility = View.VISIBLE
            refreshRemitView()
        } else {
            binding.reward.visibility = View.VISIBLE
            binding.rewardHeader.visibility = View.VISIBLE

            binding.remit.visibility = View.GONE
            refreshRewardView()
        }
    }

    /**
     * This reapplies zero padding, centered gravity, match-parent size and a transparent decor
     * background each time the dialog starts, after the setup done in onCreate.
     */
    override fun onStart() {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.gravity = Gravity.CENTER
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            setAttributes(lp)
            decorView.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
