/*
 * Shows a bottom-anchored, cancelable dialog asking whether to add a book to the shelf. Each
 * button reports a fixed string through callback and then dismisses. show displays the dialog
 * first and fills in the text afterwards.
 */
package com.torbebex.reader.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import com.torbebex.base.CustomDialog
import com.torbebex.basic.bean.Book
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.databinding.DialogReaderInsertShelfBinding
import net.ralterio.kit.utils.AppUtils

class ReaderInsertShelfDialog(activity: Activity) {
    var callback: ((content: String) -> Unit)? = null

    val binding: DialogReaderInsertShelfBinding by lazy {
        DialogReaderInsertShelfBinding.inflate(activity.layoutInflater)
    }

    private val dialog: CustomDialog by lazy {
        CustomDialog(
            activity,
            binding.root,
            Gravity.BOTTOM
        )
    }

    init {
        // callback runs before dismiss, so the receiver sees the dialog still open. insertShelf
        // and cancel use plain click listeners, while close is debounced.
        binding.insertShelf.setOnClickListener {
            this.callback?.invoke("insert_bookshelf")
            dialog.dismiss()
        }
        binding.close.setDebouncedClickListener {
            this.callback?.invoke("cancel")
            dialog.dismiss()
        }
        binding.cancel.setOnClickListener {
            this.callback?.invoke("cancel")
            dialog.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun show(book: Book) {
        dialog.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }.show()
        // A followNumber of zero or less falls back to the shorter text without a count.
        if (book.followNumber > 0){
            binding.tvContent.text = "近期${AppUtils.formatCount(book.followNumber)}人将《${book.name}》加入书架"
        } else {
            binding.tvContent.text = "将《${book.name}》加入书架"
        }
    }
}
