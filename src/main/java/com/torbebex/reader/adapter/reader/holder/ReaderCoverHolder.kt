/*
 * Binds the reader's cover page: it styles the touch view, picks night or day text colors from the
 * reader's night-mode flag, passes each touch-view action string to the caller's callback, and
 * fills the texts from ReaderStatus.currentBook() plus two fixed labels.
 */
package com.torbebex.reader.adapter.reader.holder

import androidx.recyclerview.widget.RecyclerView

import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.utils.ReaderSettingUtils
import com.talrovan.reader.databinding.ItemReaderCoverBinding

class ReaderCoverHolder(val binding: ItemReaderCoverBinding) : RecyclerView.ViewHolder(binding.root)  {

    fun bind(func: (String) -> Unit){

        ReaderSettingUtils.setupTouchView(binding.touchView)

        val resource = BasicResource
        // Both branches set all four text views, so a holder recycled after a mode change never
        // keeps the other mode's colors.
        if (ReaderParamsUtil.isNightMode()){
            binding.countView.setTextColor(resource.nightHintTextColor())
            binding.subtitleView.setTextColor(resource.nightPrimaryTextColor())
            binding.titleView.setTextColor(resource.nightPrimaryTextColor())
            binding.authorView.setTextColor(resource.nightPrimaryTextColor())
        }else{
            binding.countView.setTextColor(resource.daySecondaryTextColor())
            binding.subtitleView.setTextColor(resource.dayPrimaryTextColor())
            binding.titleView.setTextColor(resource.dayPrimaryTextColor())
            binding.authorView.setTextColor(resource.dayPrimaryTextColor())
        }

        binding.touchView.setOnActionListener {func(it)}

        val status = ReaderStatus
        val book = status.currentBook()
        binding.subtitleView.text = book.name
        binding.titleView.text = book.author
        binding.countView.text = "全本小说免费看"
        binding.authorView.text = "星河阅读"

    }

}
