/*
 * Fixed-width 116dp dropdown with report, bookmark and detail entries. Each entry passes "Report",
 * "Bookmark" or "Detail" to actionCallback without dismissing the popup, and setBookmarkText lets
 * the owner relabel the bookmark entry.
 */
package com.torbebex.reader.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbebex.basic.BasicResource
import com.torbebex.basic.popup.BasicPopup
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.PopupSettingHeaderMoreBinding

class SettingHeaderMorePopup(context: Context,
                             val binding: PopupSettingHeaderMoreBinding = PopupSettingHeaderMoreBinding.inflate(LayoutInflater.from(context) ,null, false),
                             width: Int = BasicResource.dpToPx(116),
                             height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : BasicPopup(context ,binding, width ,height) {
    /**
     * While this is null, all three entries are inert.
     */
    var actionCallback: ((String) -> Unit)? = null

    init {

        binding.moreLayout.requestFocus()


        binding.report.setDebouncedClickListener(this::onReportClicked)
        binding.bookmark.setDebouncedClickListener(this::onBookmarkClicked)
        binding.detail.setDebouncedClickListener(this::onDetailClicked)
    }

    private fun onDetailClicked(view: View) {
        actionCallback?.invoke("Detail")
    }

    private fun onBookmarkClicked(view: View) {
        actionCallback?.invoke("Bookmark")
    }

    private fun onReportClicked(view: View) {
        actionCallback?.invoke("Report")
    }

    /**
     * Only the visible label changes; the callback still receives "Bookmark" whatever text is
     * shown.
     */
    fun setBookmarkText(string: String) {
        binding.bookmark.text = string
    }
}
