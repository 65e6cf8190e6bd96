package com.calmeno.profitable.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The bar under the browse-to-earn tips: how far the current article's browsing time has got (0..100). */
class BrowseProfitableProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {
    init {
        max = 100
    }
}
