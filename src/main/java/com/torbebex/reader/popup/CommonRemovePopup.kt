/*
 * Bottom popup for multi-select removal: the first button toggles select-all and the second asks
 * for deletion, reported to actionCallback as "select_all" or "delete". The owner keeps both
 * buttons in step with its selection through updateSelectedCount and updateAllSelected, while the
 * popup itself only flips allSelected when its own button is tapped. Neither action dismisses the
 * popup.
 */
package com.torbebex.reader.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbebex.basic.popup.BasicPopup
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.PopupCommonRemoveBinding

class CommonRemovePopup(context: Context,
                        val binding: PopupCommonRemoveBinding = PopupCommonRemoveBinding.inflate(LayoutInflater.from(context) ,null, false),
                        width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
) : BasicPopup(context ,binding, width ,height) {
    var actionCallback: ((String) -> Unit)? = null

    var selectedCount = 0
    var allSelected = false

    init {

        binding.secondLayout.isFocusable = true
        binding.secondLayout.isFocusableInTouchMode = true
        binding.secondLayout.requestFocus()


        binding.secondText.setDebouncedClickListener(this::onDeleteClicked)
        // allSelected is always false here because its initializer runs before this block, so the
        // label starts as the select-all text.
        binding.firstText.text = if (allSelected) "取消全选" else "全选"
        binding.firstText.setDebouncedClickListener(this::onSelectAllClicked)

        showBottomLayout(binding.firstLayout)
    }

    private fun onSelectAllClicked(view: View) {
        // The flag is flipped before the callback runs, so the receiver can read allSelected to
        // learn the new state.
        updateAllSelected(!allSelected)

        actionCallback?.invoke("select_all")
    }

    private fun onDeleteClicked(view: View) {
        actionCallback?.invoke("delete")
    }

    @SuppressLint("SetTextI18n")
    fun updateSelectedCount(count :Int) {
        this.selectedCount = count
        // A count of zero shows the plain label and disables the button. Any other count is shown
        // in the label and enables it, so 3 gives 删除（3）.
        if (count == 0) {
            binding.secondText.text = "删除"
            binding.secondText.isEnabled = false
        } else {
            binding.secondText.text = "删除（$count）"
            binding.secondText.isEnabled = true
        }
    }

    fun updateAllSelected(allSelecteds: Boolean) {
        allSelected = allSelecteds
        binding.firstText.text = if (allSelected) "取消全选" else "全选"
    }
}
