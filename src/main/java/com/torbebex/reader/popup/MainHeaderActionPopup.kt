/*
 * Small header menu with a manage action and a layout-mode action. Each tap dismisses the popup
 * first and then reports "Manage" or "Mode" through actionCallback, so the popup is already closed
 * when the callback runs. The mode button's label follows gridStyle, which the owner sets through
 * updateGridStyle.
 */
package com.torbebex.reader.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbebex.basic.BasicResource
import com.torbebex.basic.popup.BasicPopup
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.PopupMainHeaderActionBinding

class MainHeaderActionPopup(context: Context,
                            val binding: PopupMainHeaderActionBinding = PopupMainHeaderActionBinding.inflate(LayoutInflater.from(context) ,null, false),
                            width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                            height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : BasicPopup(context ,binding, width ,height) {
    var actionCallback: ((String) -> Unit)? = null

    var gridStyle = false

    init {
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = false

        binding.firstAction.setDebouncedClickListener(this::onManageClicked)
        binding.secondAction.setDebouncedClickListener(this::onModeClicked)
        // gridStyle is still false at this point, so the list-style label shows until
        // updateGridStyle is called.
        binding.secondAction.text = if (gridStyle) "宫格样式" else "列表样式"
    }

    private fun onModeClicked(view: View) {
        dismiss()
        actionCallback?.invoke("Mode")
    }

    private fun onManageClicked(view: View) {
        dismiss()
        actionCallback?.invoke("Manage")
    }

    fun showAboveAnchor(anchorView: View) {
        // The vertical offset is minus the anchor height plus 20dp in pixels. For example, a 120px
        // anchor with 20dp at 60px gives -60.
        showAtLocation(anchorView, 0, - (anchorView.height - BasicResource.dpToPx(20)))
    }

    fun updateGridStyle(gridStylePara: Boolean) {
        gridStyle = gridStylePara
        binding.secondAction.text = if (gridStyle) "宫格样式" else "列表样式"
    }
}
