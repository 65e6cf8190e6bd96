/*
 * Fills one bookmark row with the chapter name, content and insert time, and picks day or night
 * text colors. It reports taps and long presses through the callback that the adapter hands in.
 */
package com.torbebex.reader.adapter.bookmark

import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicConstants
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.Bookmark
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.talrovan.reader.databinding.ItemBookmarkBinding

class BookmarkHolder(val binding: ItemBookmarkBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(bookmark: Bookmark, clickCallback: (Boolean, Bookmark) -> Unit) {

        // Listeners are set again on every bind, so a recycled row reports the bookmark it now
        // shows.
        itemView.setOnClickListener {
            clickCallback(false, bookmark)
        }
        itemView.setOnLongClickListener {
            clickCallback(true, bookmark)
            // Returning true consumes the long press, so the tap listener does not fire as well.
            true
        }

        binding.chapterNameText.text = bookmark.chapterName.toString()
        binding.contentText.text = bookmark.chapterContent.toString()

        binding.timeText.text = BasicConstants.getChineseDateFormat().format(bookmark.insertTime)

        // Night mode is read at bind time. Both branches set all three colors, so a recycled row
        // never keeps the other theme's colors.
        if (ReaderParamsUtil.isNightMode()){
            binding.chapterNameText.setTextColor(BasicResource.nightTitleColor())
            binding.contentText.setTextColor(BasicResource.nightSubColor())
            binding.timeText.setTextColor(BasicResource.nightSubColor())
        }else {
            binding.chapterNameText.setTextColor(BasicResource.dayTitleColor())
            binding.contentText.setTextColor(BasicResource.dayContentColor())
            binding.timeText.setTextColor(BasicResource.dayContentColor())
        }
    }
}
