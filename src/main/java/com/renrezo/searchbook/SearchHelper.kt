package com.renrezo.searchbook

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object SearchHelper {

    /**
     * Colours every occurrence of each keyword (ignoring case) in the colour it is mapped to; a
     * later keyword paints over an earlier one where they overlap. Empty keywords are skipped.
     */
    fun highlightKeyword(text: String?, keywords: LinkedHashMap<String, Int>): CharSequence {
        val content = text ?: ""
        val spannable = SpannableString(content)
        for ((keyword, color) in keywords) {
            if (keyword.isEmpty()) continue
            var start = content.indexOf(keyword, ignoreCase = true)
            while (start >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(color), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                start = content.indexOf(keyword, start + keyword.length, ignoreCase = true)
            }
        }
        return spannable
    }
}
