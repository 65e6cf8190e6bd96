package com.torbebex.basic.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding

/**
 * 以 [binding] 的根视图为内容的弹出窗
 */
open class BasicPopup(context: Context, binding: ViewBinding, width: Int, height: Int) {

    val popupWindow = PopupWindow(binding.root, width, height).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** 占满屏宽的弹出窗停靠在屏幕底部，其他的显示在 [anchor] 下方 */
    fun showAt(anchor: View) {
        if (popupWindow.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        } else {
            popupWindow.showAsDropDown(anchor)
        }
    }

    /** 显示在 [anchor] 下方，偏移 ([x], [y]) */
    fun showAtLocation(anchor: View, x: Int, y: Int) = popupWindow.showAsDropDown(anchor, x, y)

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) = popupWindow.showAtLocation(parent, gravity, x, y)

    /** 底部操作栏显示时从下方滑入 */
    fun showBottomLayout(view: View) {
        view.post {
            view.translationY = view.height.toFloat()
            view.animate().translationY(0f).setDuration(200).start()
        }
    }

    val isShowing: Boolean get() = popupWindow.isShowing

    fun dismiss() = popupWindow.dismiss()
}
