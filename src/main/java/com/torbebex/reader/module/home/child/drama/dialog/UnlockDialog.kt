/*
 * Offers to unlock episodes of a drama and shows the coin reward passed in as money, with the
 * per-unlock episode count from the app config. The dialog cannot be cancelled, so it closes only
 * through the listener's buttons or the caller. Callers attach an OnDialogBtnClickListener whose
 * ok and cancel are invoked by the two clickable views; getDrama and getMoney return the
 * constructor values to the caller.
 */
package com.torbebex.reader.module.home.child.drama.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.mitabex.basic.config.AppConfigHelper
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.talrovan.reader.databinding.DialogDramaUnlockBinding
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

class UnlockDialog(context: Context, private val djxDrama: DJXDrama, private val money: String) :
    BaseMobMediaDialog(context) {

    /**
     * Lazy, so setOnButtonClickListener may run before show(); it inflates the same binding that
     * onCreate later sets as content.
     */
    val binding by lazy { DialogDramaUnlockBinding.inflate(layoutInflater) }

    private var unlockPending = true

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // The episode count from AppConfigHelper is drawn next to an icon between the two plain
        // text pieces.
        binding.actionText.text = RichSpanString.create {
            append("解锁")
            appendSpanned(RichSpanned("${AppConfigHelper.appConfig.onceUnlockSize}")
                .setAlignTextImage(BasicResource.iconDrawable(24.67)))
            append("集")
        }


        binding.titleText.text = RichSpanString.create {
            appendSpanned(RichSpanned("+$money"))
            appendSpanned(RichSpanned("金币").setAlignTextImage(BasicResource.iconDrawable(13)))
        }

        binding.priceText.text = "立即解锁"

    }

    fun setOnButtonClickListener(listener: OnDialogBtnClickListener) {
        // The confirm action does not dismiss the dialog; closing it after ok is left to the
        // listener or the caller.
        binding.roundContainer.setOnClickListener {
            unlockPending = false
            listener.ok()
        }
        // The icon closes the dialog first and then reports cancel.
        binding.iconImage.setOnClickListener {
            dismiss()
            listener.cancel()
        }
    }

    override fun show() {
        super.show()
    }

    @SuppressLint("SetTextI18n")
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun getDrama(): DJXDrama {
        return djxDrama
    }

    fun getMoney(): String {
        return money
    }
}
