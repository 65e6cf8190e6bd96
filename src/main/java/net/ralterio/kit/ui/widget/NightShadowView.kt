package net.ralterio.kit.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/** A translucent dark layer over a screen in night mode; touches pass through it. */
class NightShadowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    init {
        setBackgroundColor(Color.argb(0x80, 0, 0, 0))
        isClickable = false
        isFocusable = false
    }
}
