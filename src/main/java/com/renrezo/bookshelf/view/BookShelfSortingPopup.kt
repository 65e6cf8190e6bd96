/*
 * Shows a sorting-choice popup with two options under an anchor, checks the option that matches
 * the stored bookshelf sort type and dims the activity window while open. Clicking either option
 * dismisses the popup before calling its callback. The dismiss listener restores full window
 * alpha, so each way of closing undoes the dimming set in showBelowAnchor.
 */
package com.renrezo.bookshelf.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.torbebex.reader.popup.BasePopup
import com.talrovan.reader.R
import net.ralterio.kit.utils.book.CommonContract

class BookShelfSortingPopup(
    private val activity: Activity,
    layoutId: Int = R.layout.popup_bookshelf_sorting,
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
) : BasePopup(activity, layoutId, width, height) {

    /**
     * Read at click time, so they can be assigned after construction; left null, a click only
     * dismisses the popup.
     */
    var onSecondarySortClick: (() -> Unit)? = null
    var onPrimarySortClick: (() -> Unit)? = null

    init {
        popupWindow.apply {
            isFocusable = true
            isOutsideTouchable = false
            animationStyle = R.style.popup_sorting_animation
        }

        contentView.findViewById<View>(R.id.sort_secondary_check).setOnClickListener {
            dismiss()
            onSecondarySortClick?.invoke()
        }
        contentView.findViewById<View>(R.id.sort_primary_check).setOnClickListener {
            dismiss()
            onPrimarySortClick?.invoke()
        }
        popupWindow.setOnDismissListener {
            setWindowAlpha(1f)
        }
    }

    /**
     * The attributes are fetched, changed and assigned back, because a window picks up attribute
     * changes only through that assignment.
     */
    private fun setWindowAlpha(alpha: Float) {
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

    fun showBelowAnchor(anchor: View) {
        // Sort type 0 checks the primary option, any other value the secondary one
        if (CommonContract.getBookShelfSortType() == 0) {
            contentView.findViewById<CheckBox>(R.id.sort_primary_check).isChecked = true
            contentView.findViewById<CheckBox>(R.id.sort_secondary_check).isChecked = false
        } else {
            contentView.findViewById<CheckBox>(R.id.sort_secondary_check).isChecked = true
            contentView.findViewById<CheckBox>(R.id.sort_primary_check).isChecked = false
        }
        // Dims before showing; the alpha returns to 1 only through the dismiss listener set in
        // init.
        setWindowAlpha(0.6f)
        show(anchor)
    }
}
