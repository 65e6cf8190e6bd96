/*
 * Shows reward toasts built from a custom layout, centered on screen.
 */
package com.calmeno.novel.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.torbebex.basic.BasicApplication
import com.talrovan.reader.databinding.ToastCommonRewardBinding
import kotlin.jvm.JvmStatic

object ToastDialogUtils {
    /**
     * The view is shown through ToastUtils with center gravity and no offset.
     */
    private fun showAtCenter(view: View) {
        val toastUtils = ToastUtils.make()
        toastUtils.apply {
            setGravity(Gravity.CENTER, 0, 0)
            setGravity(Gravity.CENTER, 0, 0)
            show(view)
        }
    }

    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun showRewardToast(title: String?, rewardScore: String?) {
        // A null or empty score shows nothing at all.
        if (!rewardScore.isNullOrEmpty()) {
            // The layout is inflated with the application context and no parent, so no activity is
            // needed.
            val binding = ToastCommonRewardBinding.inflate(LayoutInflater.from(BasicApplication.getApplication()), null, false)
            binding.apply {
                // A null or blank title falls back to the default heading.
                titleText.text = title.takeIf { !it.isNullOrBlank() } ?: "恭喜获得"
                subtitleText.text = ""
                // A score of "50" is shown as 50 followed by the coin suffix.
                messageText.text = "${rewardScore}金币"
            }
            showAtCenter(binding.root)
        }
    }
}
