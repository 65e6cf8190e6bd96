/*
 * Inflates a mask layout into this view; show makes its container visible and sends container
 * clicks to an optional callback.
 */
package com.torbebex.reader.widget.media

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.talrovan.reader.databinding.ViewReaderMaskBinding

class ReaderMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewReaderMaskBinding =
        ViewReaderMaskBinding.inflate(LayoutInflater.from(context), this, true)

    fun show(listener: (() -> Unit)? = null) {
        binding.container.visibility = View.VISIBLE
        // A null listener still installs a click handler, so the container takes taps without
        // acting on them.
        binding.container.setOnClickListener { listener?.invoke() }
    }

}
