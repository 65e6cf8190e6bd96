package net.ralterio.kit.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text drawn bolder than its font's regular weight (the paint's fake bold), for any typeface. */
class FakeBoldTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        paint.isFakeBoldText = true
    }
}
