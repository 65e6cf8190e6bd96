/*
 * Renders one in-chapter widget as an image with an optional text overlay, sizing the image to the
 * widget's height.
 */
package com.torbebex.reader.widget.reader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.torbebex.basic.BasicResource
import com.torbebex.reader.bean.reader.ChapterWidget
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewReaderPagerWidgetBinding

class ReaderPagerWidgetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout on first access, which bindWidget triggers.
     */
    val binding: ViewReaderPagerWidgetBinding by lazy {
        ViewReaderPagerWidgetBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // Replaces any id with a freshly generated unique one, so several instances can sit in one
        // parent without clashing.
        id = generateViewId()
    }

    fun bindWidget(widget: ChapterWidget) {
        binding.imageView1.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The height is truncated to whole pixels, so 120.8 becomes 120.
            height = widget.height().toInt()
        }
        // Image-only widgets show the image drawable and hide the text. Other widgets get the text
        // background, and their text view stays hidden when the text is empty.
        if (widget.isImageOnly()) {
            binding.imageView1.setImageResource(R.drawable.reader_widget_image)
            binding.textView1.isGone = true
        } else {
            binding.imageView1.setImageResource(R.drawable.reader_widget_text_bg)
            if (widget.text().isNotEmpty()) {
                binding.textView1.text = widget.text()
                binding.textView1.setTextColor(BasicResource.widgetTextColor())
                binding.textView1.isVisible = true
            } else {
                binding.textView1.isGone = true
            }
        }
    }
}
