package com.torbebex.reader.widget

import android.graphics.RectF

/**
 * A hole that GuideLayout cuts in its dim overlay, with rounded corners of the given radius in px.
 */
class HighlightRect(val rectF: RectF, radius: Number = 0) {
    val radius: Float = radius.toFloat()
}
