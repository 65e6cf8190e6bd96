package com.renrezo.base.helper.swipe

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** The shadow at the left edge of a page being swiped back: clear on the left, dark toward the page. */
class SwipeBackShadowView(context: Context) : View(context) {
    init {
        background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.TRANSPARENT, Color.argb(0x40, 0, 0, 0)))
    }
}
