/*
 * Loading dialog shown through tryShow, which stores the message, cancelability and delayed-close
 * option in fields before calling show(). onCreate then reads those fields to build the view.
 * Because the platform calls onCreate only once per dialog instance, values passed to later
 * tryShow calls do not reach the text or the close button.
 */
package com.renrezo.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.postDelayed
import com.mitabex.basic.ext.isActivityFinishing
import com.renrezo.base.R

class LoadingDialog(context: Context, themeResId: Int = R.style.nv7ac) :
    Dialog(context, themeResId) {

    companion object {
        @JvmStatic
        fun create(context: Context): LoadingDialog = LoadingDialog(context)
    }

    private var message: String? = null
    private var cancelableFlag: Boolean = true

    // 是否在10秒后显示关闭按钮
    private var closeAfterDelay: Boolean = false


    /**
     * Returns false without showing when isActivityFinishing() is true or null; a null message
     * hides the text view.
     */
    fun tryShow(
        message: String? = "加载中...",
        cancelable: Boolean = true,
        closeAfterDelay: Boolean = false
    ): Boolean {
        if (context.isActivityFinishing() == false) {
            this.message = message
            this.cancelableFlag = cancelable
            this.closeAfterDelay = closeAfterDelay
            show()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.d6i)
        setCanceledOnTouchOutside(false)
        // Reads the flag set by tryShow; a plain show() keeps the default of true.
        setCancelable(cancelableFlag)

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

        val tvText = findViewById<TextView>(R.id.cuuf)
        val ivClose = findViewById<View>(R.id.nv7ac)

        tvText.text = message
        // Hidden when the text is null or empty, so passing null or an empty message to tryShow
        // shows the spinner alone.
        tvText.visibility = if (tvText.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        // With closeAfterDelay, the close view becomes visible 10000 ms after onCreate and
        // dismisses the dialog on tap; otherwise it stays hidden.
        if (closeAfterDelay) {
            ivClose.setOnClickListener { dismiss() }
            ivClose.visibility = View.GONE // 初始隐藏
            ivClose.postDelayed(10000) { ivClose.visibility = View.VISIBLE } // 10秒后显示
        } else {
            ivClose.visibility = View.GONE
        }
    }


}
