/*
 * Shows a full-screen popup with Delete and Clean actions. Each action reports to actionCallback
 * as the string "Delete" or "Clean" and leaves the popup open, while tapping the content area
 * dismisses it instead.
 */
package com.torbebex.reader.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbebex.basic.popup.BasicPopup
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.PopupBookmarkDeleteBinding

class BookmarkDeletePopup(context: Context,
                          val binding: PopupBookmarkDeleteBinding = PopupBookmarkDeleteBinding.inflate(LayoutInflater.from(context) ,null, false),
                          width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                          height: Int = ViewGroup.LayoutParams.MATCH_PARENT
) : BasicPopup(context ,binding, width ,height) {
    /**
     * Receives the action name. While it is null, taps on Delete and Clean do nothing, so it
     * should be set before the popup is shown.
     */
    var actionCallback: ((String) -> Unit)? = null

    init {
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true

        binding.content.requestFocus()

        binding.delete.setDebouncedClickListener(this::onDeleteClicked)
        binding.clean.setDebouncedClickListener(this::onCleanClicked)
        binding.content.setDebouncedClickListener(this::onContentClicked)
    }

    private fun onContentClicked(view: View) {
        // This is the only place in this class that closes the popup, so closing after Delete or
        // Clean is left to the caller.
        dismiss()
    }

    private fun onCleanClicked(view: View) {
        actionCallback?.invoke("Clean")
    }

    private fun onDeleteClicked(view: View) {
        actionCallback?.invoke("Delete")
    }
}
