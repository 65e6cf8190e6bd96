package net.ralterio.kit.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import net.ralterio.kit.utils.FontsUtils

/** Text in the number typeface, for amounts and day counts. */
class JdTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        typeface = FontsUtils.getNumberTypeface()
    }
}
