package com.torbebex.reader.widget

import android.content.Context
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that also tells how many lines its whole text takes at its width, whatever maxLines
 * cuts it to; expandable texts compare that with their line limit.
 */
class LineCountTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val contentLineCount: Int
        get() {
            val available = width - compoundPaddingLeft - compoundPaddingRight
            if (available <= 0) return lineCount
            return StaticLayout.Builder.obtain(text, 0, text.length, paint, available)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .setIncludePad(includeFontPadding)
                .build()
                .lineCount
        }
}
