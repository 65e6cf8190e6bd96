/*
 * A shorter consent prompt: one sentence that names the app and links to the user agreement and
 * the privacy policy. Each link opens in an in-app web view through NavHelper, with its URL read
 * from the app config on tap. The constructor builds the text and wires the buttons. The dialog
 * itself is created lazily, when it is first shown or a button is clicked. Confirm and cancel pass
 * "confirm" or "cancel" to listener, then dismiss.
 */
package com.torbebex.reader.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.torbebex.base.CustomDialog
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.setTextWithLinks
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogPrivacyPrmptBinding

class PrivacyPromptDialog(
    activity: Activity
) {
    var listener: ((String) -> Unit)? = null

    val binding by lazy {
        DialogPrivacyPrmptBinding.inflate(activity.layoutInflater)
    }

    private val dialog by lazy {
        CustomDialog(activity, binding.root, Gravity.CENTER)
    }

    init {
        val richPrivacyUrl = RichSpanString()
        richPrivacyUrl.append("为了您更好的体验")
        richPrivacyUrl.append(ResUtils.getString(R.string.app_name))
        richPrivacyUrl.append("服务，请查看并同意")
        // Both links use the fixed ARGB color #FF006094 instead of the theme's primary color.
        richPrivacyUrl.appendSpanned(
            RichSpanned("《用户协议》").setClickableSpan(
                Color.parseColor("#FF006094"),
                View.OnClickListener {
                    NavHelper.openMobWebView(
                        activity, AppConfigHelper.getAppConfig().loadPrivacyUrl()
                    )
                }
            )
        )
        richPrivacyUrl.append("和")
        richPrivacyUrl.appendSpanned(
            RichSpanned("《隐私政策》").setClickableSpan(
                Color.parseColor("#FF006094"),
                View.OnClickListener {
                    NavHelper.openMobWebView(
                        activity, AppConfigHelper.getAppConfig().loadPolicyUrl()
                    )
                }
            )
        )
        // The spans are attached before the buttons are wired, and the setTextWithLinks extension
        // applies them to the TextView.
        binding.desc.setTextWithLinks(richPrivacyUrl)

        binding.confirm.setOnClickListener {
            listener?.invoke("confirm")
            dialog.dismiss()
        }
        binding.cancel.setOnClickListener {
            listener?.invoke("cancel")
            dialog.dismiss()
        }
    }

    fun show() {
        // With back and outside-touch cancel disabled, the two buttons are the user's way out.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
