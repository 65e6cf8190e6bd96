/*
 * A dialog that cannot be cancelled shows a message from the caller and passes the user's choice,
 * continue or give up, back through two optional callbacks. Callers chain setContinueCallback and
 * setGiveUpCallback before showing it, since each returns the dialog. The click listeners read the
 * callbacks only at click time, so one set after showing still takes effect. Neither button
 * dismisses the dialog, so the callbacks must close it.
 */
package com.calmeno.novel.ui.home.taskCenter.flipcard.dialog

import android.content.Context
import android.os.Bundle
import android.os.SystemClock

import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogFlipCardGiveUpBinding

class FlipCardGiveUpDialog(context: Context, val content: String) : BaseDialog(context) {
    /**
     * Inflated on first access, which is onCreate, once layoutInflater is usable.
     */
    private val binding: DialogFlipCardGiveUpBinding by lazy { DialogFlipCardGiveUpBinding.inflate(layoutInflater) }
    private var continueCallback: (() -> Unit)? = null
    private var giveUpCallback: (() -> Unit)? = null

    fun setContinueCallback(callBack: () -> Unit): FlipCardGiveUpDialog {
        continueCallback = callBack
        return this
    }

    fun setGiveUpCallback(callBack: () -> Unit): FlipCardGiveUpDialog {
        giveUpCallback = callBack
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        // Back presses and outside taps do nothing, so the two buttons are the only way forward.
        setCancelable(false)
        // Layout is designed for a 360dp wide screen
        val scale = context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density / 360F
        // Scaled about the view's pivot; for example, 1440 px at density 3.0 is 480 dp, giving a
        // scale of 480 / 360 ≈ 1.33.
        binding.root.scaleX = scale
        binding.root.scaleY = scale

        binding.tvContent.text = content

        // Clicks within 500 ms of the last handled one are ignored
        var continueClickTime = 0L
        binding.rtvContinue.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - continueClickTime >= 500L) {
                continueClickTime = now
                continueCallback?.invoke()
            }
        }

        // Each button keeps its own timestamp, so a quick tap on continue does not block give up.
        var giveUpClickTime = 0L
        binding.tvGiveUp.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - giveUpClickTime >= 500L) {
                giveUpClickTime = now
                giveUpCallback?.invoke()
            }
        }
    }

    /** It asks over the next-card dialog, which stays open beneath it until the user decides. */
    override fun isQueueable(): Boolean = false

    fun useCustomLayout(): Boolean {
        return true
    }
}
