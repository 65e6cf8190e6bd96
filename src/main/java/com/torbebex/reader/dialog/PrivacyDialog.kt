/*
 * Shows a modal privacy-consent dialog. Its body is HTML text from resources, and its footer is a
 * sentence with five clickable document links, each opening a URL from the app config when tapped.
 * All building happens in the constructor, which inflates the view binding. The CustomDialog that
 * wraps the binding is created lazily, on the first show or button press. Callers set listener and
 * then call show. A confirm or cancel tap reports "confirm" or "cancel" and then dismisses the
 * dialog.
 */
package com.torbebex.reader.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.torbebex.base.CustomDialog
import com.torbebex.basic.BasicResource
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.setTextWithLinks
import com.mitabex.basic.util.CommonUtil
import com.renrezo.base.utils.PackageUtils
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.renrezo.base.utils.StringUtils
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogPrivacyBinding
import java.util.Locale

class PrivacyDialog(
    activity: Activity
) {
    /**
     * This is read at click time, so it can be assigned after construction. With a null listener
     * the buttons still dismiss the dialog.
     */
    var listener: ((String) -> Unit)? = null

    val binding by lazy {
        DialogPrivacyBinding.inflate(activity.layoutInflater)
    }

    private val dialog by lazy {
        CustomDialog(activity, binding.root, Gravity.CENTER)
    }

    init {
        binding.confirm.setOnClickListener {
            listener?.invoke("confirm")
            dialog.dismiss()
        }
        binding.cancel.setOnClickListener {
            listener?.invoke("cancel")
            dialog.dismiss()
        }
        // Channel builds show a different operator name in the privacy text
        val source = if (CommonUtil.getChannel().lowercase(Locale.ROOT) == "c1001") {
            ResUtils.getString(R.string.privacy_content)
                .replace("示例机构甲", "示例机构乙")
        } else if (CommonUtil.getChannel().lowercase(Locale.ROOT) == "c1007") {
            ResUtils.getString(R.string.privacy_content)
                .replace("示例机构甲", "示例机构丙")
        } else {
            ResUtils.getString(R.string.privacy_content)
        }
        // The resource string holds HTML markup, so it is parsed into styled text rather than
        // shown raw.
        binding.content.text = StringUtils.fromHtml(source)
        val richText = RichSpanString()
        richText.append("如您同意")
        richText.appendSpanned(
            RichSpanned("《用户协议》").setClickableSpan(
                BasicResource.getPrimaryColor(),
                View.OnClickListener {
                    // The URL is looked up inside the click handler, so a config change made after
                    // construction is still picked up.
                    PackageUtils.openUrl(
                        activity, AppConfigHelper.getAppConfig().loadPrivacyUrl()
                    )
                }
            )
        )
        richText.appendSpanned(
            RichSpanned("《隐私政策》").setClickableSpan(
                BasicResource.getPrimaryColor(),
                View.OnClickListener {
                    PackageUtils.openUrl(
                        activity, AppConfigHelper.getAppConfig().loadPolicyUrl()
                    )
                }
            )
        )
        richText.appendSpanned(
            RichSpanned("《个人信息收集清单》").setClickableSpan(
                BasicResource.getPrimaryColor(),
                View.OnClickListener {
                    PackageUtils.openUrl(
                        activity, AppConfigHelper.getAppConfig().xxsjqd_url
                    )
                }
            )
        )
        richText.appendSpanned(
            RichSpanned("《应用权限说明》").setClickableSpan(
                BasicResource.getPrimaryColor(),
                View.OnClickListener {
                    PackageUtils.openUrl(
                        activity, AppConfigHelper.getAppConfig().qxsm_url
                    )
                }
            )
        )
        // Only the last link has a connecting word before it; the first four links are appended
        // back to back.
        richText.append("以及")
        richText.appendSpanned(
            RichSpanned("《第三方信息共享清单》").setClickableSpan(
                BasicResource.getPrimaryColor(),
                View.OnClickListener {
                    PackageUtils.openUrl(
                        activity, AppConfigHelper.getAppConfig().gxqd_url
                    )
                }
            )
        )
        richText.append("，请点击“同意”按钮以开启我们的服务。")
        binding.tips.setTextWithLinks(richText)
    }

    fun show() {
        // Back presses and outside taps are both disabled, so the user closes the dialog through
        // the two buttons and their listener call.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
