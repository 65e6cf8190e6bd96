package com.renrezo.base.widget.snackbar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row of a snackbar shown at the top: its message and its action button side by side. */
class SnackbarContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }
}
