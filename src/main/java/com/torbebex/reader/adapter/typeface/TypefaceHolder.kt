/*
 * Draws one typeface row, choosing its action area from the reader's current typeface and the
 * entry's download progress. The current typeface shows only a tag; any other shows a download
 * prompt, a percentage with a progress bar, or a use button. Clicks report the row position and
 * entry to the callback.
 */
package com.torbebex.reader.adapter.typeface

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.reader.bean.TypefaceData
import com.torbebex.reader.reader.ReaderSetting
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemTypefaceBinding

class TypefaceHolder(val binding: ItemTypefaceBinding) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(position: Int, typefaceData: TypefaceData, clickCallback: (Int, TypefaceData) -> Unit) {

        binding.typefaceName.text = typefaceData.name
        binding.typefaceDescription.text = typefaceData.description
        // Checked against the stored typeface id on every bind, so rebinding moves the tag after a
        // switch.
        if (typefaceData.id == ReaderSetting.Companion.getTypefaceId()) {
            binding.actionLayout.visibility = View.GONE
            binding.currentTag.visibility = View.VISIBLE
        } else {
            binding.actionLayout.visibility = View.VISIBLE
            binding.currentTag.visibility = View.GONE
            // A progress of -1 shows the download action, 100 shows the use button, and any other
            // value shows as a percentage, e.g. 40 gives "40%" with the bar at 40.
            if (typefaceData.progress != -1) {
                if (typefaceData.progress != 100) {
                    binding.actionText.text = "${typefaceData.progress}%"
                    binding.actionText.setTextColor(BasicResource.Companion.getPrimaryTextColor())
                    // Cleared because a recycled row may still carry the use button's background.
                    binding.actionText.background = null
                    binding.progressBar.setProgress(typefaceData.progress)
                    binding.progressBar.visibility = View.VISIBLE
                } else {
                    binding.actionText.text = "使用"
                    binding.actionText.setTextColor(BasicResource.Companion.getButtonTextColor())
                    binding.actionText.setBackgroundResource(R.drawable.bg_typeface_use)
                    binding.progressBar.visibility = View.GONE
                }
            } else {
                binding.actionText.text = "下载"
                binding.actionText.setTextColor(BasicResource.Companion.getPrimaryTextColor())
                binding.actionText.background = null
                binding.progressBar.setProgress(0)
                binding.progressBar.visibility = View.VISIBLE
            }
        }
        // Set again on each bind, so the callback gets the position and entry of the latest bind.
        binding.content.setDebouncedClickListener {
            clickCallback(position, typefaceData)
        }
    }
}
