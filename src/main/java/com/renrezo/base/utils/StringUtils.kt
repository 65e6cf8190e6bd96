package com.renrezo.base.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Texts from the server, which may hold simple HTML such as <font color> and <br>. */
object StringUtils {
    @JvmStatic
    fun fromHtml(source: CharSequence?): Spanned =
        HtmlCompat.fromHtml(source?.toString().orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun formatText(source: CharSequence?): Spanned = fromHtml(source)

    /** The value as shown text: null shows nothing, HTML is rendered. */
    @JvmStatic
    fun toDisplayText(value: Any?): CharSequence = if (value == null) "" else fromHtml(value.toString())

    @JvmStatic
    fun nullToEmpty(value: String?): String = value ?: ""
}
