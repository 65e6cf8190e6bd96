/*
 * Shows or hides the bookshelf's read-task banner and forwards taps on it as "ReadTask". The
 * global hidden flag wins over any config; otherwise the banner appears only when the config
 * carries a readTask.
 */
package com.torbebex.reader.adapter.bookshelf

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicVariable
import com.mitabex.basic.model.BookShelfConfig
import com.renrezo.base.utils.StringUtils
import com.talrovan.reader.databinding.ItemBookshelfReaderTimeBinding

class ReaderTimeHolder(val binding: ItemBookshelfReaderTimeBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        config: BookShelfConfig?, clickCallback: (String) -> Unit
    ) {
        // A null config leaves the views exactly as the last bind set them.
        if (config == null) return

        binding.readerTimeLayout.setOnClickListener {
            //点击领取
            clickCallback.invoke("ReadTask")
        }

        if (BasicVariable.Companion.isReadTaskHidden()) {
            binding.readerTimeLayout.visibility = View.GONE
        } else if (config.readTask != null) {
            binding.readerTimeLayout.visibility = View.VISIBLE
            // The task's title fills timeText and its but field fills titleText; nulls become
            // empty text.
            binding.timeText.text = StringUtils.nullToEmpty(config.readTask?.title)
            binding.titleText.text = StringUtils.nullToEmpty(config.readTask?.but)
        } else {
            binding.readerTimeLayout.visibility = View.GONE
        }
    }
}
