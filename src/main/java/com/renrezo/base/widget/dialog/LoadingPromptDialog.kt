/*
 * Non-cancelable loading dialog with a prompt and a close button that can appear after an optional
 * delay. onCreate builds the view in a wrap-content window, and onStart, which runs after it on
 * each show, widens the window to match the parent, clears the decor padding and sets the
 * animation style. Tapping close runs onCloseListener and then dismisses.
 */
package com.renrezo.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.core.view.postDelayed
import com.renrezo.base.R

/**
 * countDownTime is in milliseconds, as passed to postDelayed; an empty prompt falls back to the
 * default text.
 */
class LoadingPromptDialog(
    context: Context,
    val prompt: String = "加载中...",
    @IntRange(from = 0) private val countDownTime: Long? = null
) : Dialog(context) {
    /**
     * Called before dismiss() when the close view is tapped, and not when the dialog is dismissed
     * any other way.
     */
    var onCloseListener: (() -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.y9zp)
        setCanceledOnTouchOutside(false)
        // Back presses and outside taps are both ignored, so the dialog closes only through the
        // close view or a dismiss() call from code.
        setCancelable(false)

        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // 启用背景变暗
            setBackgroundDrawableResource(android.R.color.transparent) // 设置透明背景
            val params = attributes
            params.dimAmount =
                0.8f // 背景变暗程度，0.0（完全透明）到1.0（完全不透明）
            params.gravity = Gravity.CENTER
            params.format = -2 // PixelFormat.TRANSPARENT
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
        val llDialog = findViewById<FrameLayout>(R.id.g98)
        val tvText = llDialog.findViewById<TextView>(R.id.j429)
        val ivClose = llDialog.findViewById<ImageView>(R.id.ve)
        ivClose.setOnClickListener {
            onCloseListener?.invoke()
            dismiss()
        }
        if (prompt.isEmpty()) {
            tvText.text = "加载中..."
        } else {
            tvText.text = prompt
        }
        // With countDownTime = 3000, the close view turns visible 3000 ms after onCreate;
        // INVISIBLE keeps its space, so the layout does not shift when it appears.
        if (countDownTime != null) {
            ivClose.visibility = View.INVISIBLE
            llDialog.postDelayed(countDownTime) { ivClose.visibility = View.VISIBLE }
        } else {
            ivClose.visibility = View.INVISIBLE
        }
    }


    /**
     * Replaces the WRAP_CONTENT size from onCreate with MATCH_PARENT, and the transparent,
     * unpadded decor lets the centered content sit directly on the dimmed background.
     */
    override fun onStart() {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val params = attributes
            params.gravity = Gravity.CENTER
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
            setWindowAnimations(R.style.q9)
            decorView.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
