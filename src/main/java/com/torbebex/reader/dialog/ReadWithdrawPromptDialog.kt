/*
 * Shows a full-screen, non-cancelable prompt offering a reward score, where the user either
 * watches mixed media for the larger reward or takes the smaller no-media amount. show binds the
 * task data and displays the lazily built dialog. The multiple button calls requestAd, which goes
 * through the inherited requestMobMixedMedia; once that reports finished, it dismisses and passes
 * the returned YouthMediaExtra to callback. The normal button dismisses and passes null instead,
 * so callers tell the two paths apart by a null argument. While media plays, the dialog's decor
 * view is hidden, and it is restored when the media closes.
 */
package com.torbebex.reader.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.torbebex.base.CustomDialog
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.util.CtHelper
import com.renrezo.base.utils.AnimUtils
import com.talrovan.reader.databinding.DialogReadWithdrawPromptBinding
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

class ReadWithdrawPromptDialog(activity: Activity) : BasicMobMedia(activity) {
    val binding: DialogReadWithdrawPromptBinding by lazy {
        DialogReadWithdrawPromptBinding.inflate(activity.layoutInflater)
    }

    /**
     * Built on first use, with the window forced to MATCH_PARENT in both directions so the prompt
     * covers the whole screen.
     */
    private val dialog: CustomDialog by lazy {
        CustomDialog(activity, binding.root).apply {
            window?.attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                window?.attributes = this
            }
        }
    }

    var callback: ((youthMediaExtra: YouthMediaExtra?) -> Unit)? = null

    init {
        binding.close.setDebouncedClickListener {
            dismiss()
        }
    }

    // Hide the dialog while the media is being shown
    override fun onRequestStart() {
        super.onRequestStart()
        // This only hides the view and does not dismiss, so the dialog stays showing and isShowing
        // still returns true while media is up.
        dialog.window?.decorView?.visibility = View.GONE
    }
    override fun onMediaClosed() {
        super.onMediaClosed()
        dialog.window?.decorView?.visibility = View.VISIBLE
    }

    fun requestAd(){
        requestMobMixedMedia(true) { isFinished, youthMediaExtra ->
            if (isFinished) {
                dismiss()
                callback?.invoke(youthMediaExtra)
            }
        }
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun show(taskPlan: TaskCenterItem) {
        dialog.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        bindTaskPlan(taskPlan)
        dialog.show()
    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    @SuppressLint("SetTextI18n")
    fun bindTaskPlan(taskPlan: TaskCenterItem) {
        binding.tvScore.text = taskPlan.score.toString()
        AnimUtils.startAnim(binding.animView)
        binding.multiple.setDebouncedClickListener {
            requestAd()
        }
        // The button is hidden when withoutMediaScore parses to zero or less, for example "0",
        // which leaves the media button as the only way forward besides close.
        binding.normal.visibility = if (CtHelper.parseFloat(taskPlan.withoutMediaScore) > 0f) View.VISIBLE else View.GONE
        binding.normal.text = "只要${taskPlan.withoutMediaScore}元"
        binding.normal.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.normal.paint.isAntiAlias = true
        binding.normal.setDebouncedClickListener {
            dismiss()
            callback?.invoke(null)
        }
    }
}
