package com.media.vortex.basic.helper.view

import android.graphics.Paint
import android.widget.TextView

/** underlines the text of this view */
fun TextView.insertBottomLine() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
