package net.ralterio.kit.utils

import android.content.Context
import android.graphics.Typeface

/** The typeface of amounts and counts: the system's condensed sans serif, bold. */
object FontsUtils {
    private val condensedBold: Typeface by lazy { Typeface.create("sans-serif-condensed", Typeface.BOLD) }

    @JvmStatic
    fun getNumberTypeface(): Typeface = condensedBold

    @JvmStatic
    fun getTypeface(context: Context): Typeface = condensedBold
}
