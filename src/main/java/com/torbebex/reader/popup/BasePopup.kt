package com.torbebex.reader.popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * A popup window over a layout: contentView is the inflated layout, shown under an anchor.
 */
open class BasePopup(activity: Activity, layoutId: Int, width: Int, height: Int) {

    val contentView: View = LayoutInflater.from(activity).inflate(layoutId, null, false)

    val popupWindow = PopupWindow(contentView, width, height)

    fun show(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }
}
