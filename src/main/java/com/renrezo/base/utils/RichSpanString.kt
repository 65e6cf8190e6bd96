/*
 * Builds styled text on a SpannableStringBuilder. Every append method returns this same builder so
 * calls chain, and null input is skipped. Styled pieces are prepared as RichSpanned or
 * SpannableString values with their spans already set, then appended whole so their spans come
 * along. Images and indents are each one full-width space character carrying a span, so each takes
 * one character of the text.
 */
package com.renrezo.base.utils

import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * SpannableStringBuilder 扩展：
 * - DSL: [create]
 * - 追加富文本：[appendWith]/[appendSpanned]
 * - 追加图片：[appendImage]
 * - 追加缩进/带底色文本：[appendIndent]/[appendBackground]
 */
class RichSpanString : SpannableStringBuilder() {

    companion object {
        /**
         * builder dsl
         */
        @JvmStatic
        fun create(block: RichSpanString.() -> Unit): RichSpanString {
            // The block runs on a new builder, which is then returned, so the DSL needs no
            // separate build step.
            val builder = RichSpanString()
            builder.block()
            return builder
        }
    }

    override fun get(index: Int): Char = super.get(index)

    /**
     * get length
     */
    override val length: Int
        get() = super.length

    /**
     * @param drawable 为 null 时不追加
     * @param type 1 为居中对齐的图片，其余为对齐文字的图片
     */
    @JvmOverloads
    fun appendImage(drawable: Drawable?, type: Int = 0): RichSpanString {
        if (drawable == null) return this
        if (type == 1) {
            // Type 1 picks the centered image span; any other value, including the default 0,
            // picks the text-aligned one.
            super.append(RichSpanned.create("　").setCenterImage(drawable))
        } else {
            super.append(RichSpanned.create("　").setAlignTextImage(drawable))
        }
        return this
    }

    fun appendIndent(@Px indent: Int): RichSpanString {
        // The indent is one space whose text size is set to indent pixels, so the gap widens as
        // indent grows.
        appendSpanned(RichSpanned.create("　").setAbsoluteSize(indent))
        return this
    }

    /**
     *
     * @param backgroundColor background Color
     * @param radius corner radius
     * @param textColor textColor
     * @param textSize textSize
     * @param padding padding
     */
    fun appendBackground(
        text: String?,
        @ColorInt backgroundColor: Int,
        @Px radius: Float,
        @ColorInt textColor: Int,
        @Px textSize: Float = 0f,
        padding: RectF = RectF()
    ): RichSpanString {
        if (text == null) return this
        val spannable = SpannableString(text)
        // The span covers the whole text, from 0 to text.length.
        spannable.setSpan(
            BackgroundRoundSpan(backgroundColor, radius, textColor, textSize, padding),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        super.append(spannable)
        return this
    }

    override fun append(char: Char): RichSpanString {
        super.append(char)
        return this
    }

    override fun append(text: CharSequence?): RichSpanString {
        if (text == null) return this
        super.append(text)
        return this
    }

    override fun append(text: CharSequence?, start: Int, end: Int): RichSpanString {
        if (text == null) return this
        super.append(text, start, end)
        return this
    }


    fun appendNewline(): RichSpanString {
        // This goes through the overridden append(CharSequence?) above, so it also returns this
        // builder.
        append("\n")
        return this
    }

    fun appendWith(text: String?, block: RichSpanned.() -> Unit): RichSpanString {
        if (text == null) return this
        // The block styles a fresh RichSpanned before it is appended, so its spans reach only this
        // piece of text.
        val spanned = RichSpanned(text)
        spanned.block()
        super.append(spanned)
        return this
    }

    fun appendSpanned(spanned: RichSpanned?): RichSpanString {
        if (spanned == null) return this
        super.append(spanned)
        return this
    }

}
