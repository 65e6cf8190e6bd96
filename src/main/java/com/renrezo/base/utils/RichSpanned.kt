package com.renrezo.base.utils

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * 富文本构建器：用于拼装 TextView/EditText 可用的 [Spanned] 文本。
 *
 * 先持有原始文本，然后链式添加样式 span（颜色、点击、图片等）。
 *
 * @property originText 原始文本
 * @property spannable 内部持有的 [SpannableString]
 */
class RichSpanned(originString: String) : Spanned {

    /* ------------------------- 状态（State） ------------------------- */

    val originText: String = originString
    /**
     * All spans live here. originText stays the unstyled string and never changes.
     */
    private val spannable: SpannableString = SpannableString(originString)

    /* ------------------------- 样式（Style） ------------------------- */

    /**
     * 根据下标设置 [ForegroundColorSpan]
     * @param colorLong long color
     * @param start default 0
     * @param end default text.length
     * @param flag default 33
     * @see Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_EXCLUSIVE_INCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_INCLUSIVE
     */
    @JvmOverloads
    fun setColorSpan(
        colorLong: Long,
        start: Int = 0,
        end: Int = spannable.length,
        flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    ): RichSpanned {
        // toInt keeps the low 32 bits, so an ARGB long such as 0xFFFF0000L becomes the color int
        // 0xFFFF0000 (-65536). Any higher bits are dropped.
        return setForegroundColor(colorLong.toInt(),start,end,flag)
    }

    /**
     * 根据下标设置 [ForegroundColorSpan]
     * @param start default 0
     * @param end default text.length
     * @param flag default 33
     * @see Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_EXCLUSIVE_INCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_INCLUSIVE
     */
    @JvmOverloads
    fun setForegroundColor(
        @ColorInt color: Int,
        start: Int = 0,
        end: Int = spannable.length,
        flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    ): RichSpanned {
        // start and end index into originText, and the default range covers the whole text. A
        // range outside 0..length makes setSpan throw IndexOutOfBoundsException.
        spannable.setSpan(ForegroundColorSpan(color), start, end, flag)
        return this
    }

    /**
     * 根据下标设置 [AbsoluteSizeSpan]
     * @param textSize size
     * @param start default 0
     * @param end default text.length
     * @param flag default 33
     * @see Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_EXCLUSIVE_INCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_INCLUSIVE
     */
    @JvmOverloads
    fun setAbsoluteSize(
        @Px textSize: Int,
        start: Int = 0,
        end: Int = spannable.length,
        flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    ): RichSpanned {
        // textSize is in pixels, not sp, because AbsoluteSizeSpan(int) treats it as px.
        spannable.setSpan(AbsoluteSizeSpan(textSize), start, end, flag)
        return this
    }

    /**
     * 根据下标设置标签样式。
     * @param markType mark-type,BOLD = Typeface.BOLD,ITALIC = Typeface.ITALIC
     * @param start default 0
     * @param end default text.length
     * @param flag default 33
     * @see Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_EXCLUSIVE_INCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_INCLUSIVE
     */
    @JvmOverloads
    fun setStyleSpan(
        markType: Int,
        start: Int = 0,
        end: Int = spannable.length,
        flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    ): RichSpanned {
        spannable.setSpan(StyleSpan(markType), start, end, flag)
        return this
    }

    /**
     * 根据下标设置任意 span 对象
     * @param span span of object
     * @param start default 0
     * @param end default text.length
     * @param flag default 33
     * @see Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_EXCLUSIVE_INCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_INCLUSIVE
     */
    @JvmOverloads
    fun setSpanObject(
        span: Any?,
        start: Int = 0,
        end: Int = spannable.length,
        flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    ): RichSpanned {
        // span is passed through unchecked, so any object may be attached. Setting the same object
        // again moves it to the new range instead of adding it twice.
        spannable.setSpan(span, start, end, flag)
        return this
    }

    /**
     * 根据下标设置中间对齐的图片
     * @param drawable drawable
     * @param start default 0
     * @param end default text.length
     * @param flag default 33
     * @see Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_EXCLUSIVE_INCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_INCLUSIVE
     */
    @JvmOverloads
    fun setCenterImage(
        drawable: Drawable?,
        start: Int = 0,
        end: Int = spannable.length,
        flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    ): RichSpanned {
        if (drawable == null) return this
        // A null drawable adds no span and leaves the text as it was.
        spannable.setSpan(CenterAlignImageSpan(drawable), start, end, flag)
        return this
    }

    /**
     * 根据下标设置对齐文字的图片
     * @param drawable drawable
     * @param start default 0
     * @param end default text.length
     * @param flag default 33
     * @see Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_EXCLUSIVE_INCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_INCLUSIVE
     */
    @JvmOverloads
    fun setAlignTextImage(
        drawable: Drawable?,
        start: Int = 0,
        end: Int = spannable.length,
        flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    ): RichSpanned {
        if (drawable == null) return this
        spannable.setSpan(AlignTextImageSpan(drawable), start, end, flag)
        return this
    }

    /**
     * 根据下标设置中间删除线
     * @param start default 0
     * @param end default text.length
     * @param flag default 33
     * @see Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_EXCLUSIVE_INCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_INCLUSIVE
     */
    @JvmOverloads
    fun setStrikethrough(
        start: Int = 0,
        end: Int = spannable.length,
        flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    ): RichSpanned {
        spannable.setSpan(StrikethroughSpan(), start, end, flag)
        return this
    }

    /* ------------------------- 点击（Click） ------------------------- */

    /**
     * 根据下标设置点击事件
     * @param color color
     * @param clickListener click listener
     * @param start default 0
     * @param end default text.length
     * @param underLine If true, displays the underLine
     * @param flag default 33
     * @see Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_EXCLUSIVE_INCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_EXCLUSIVE
     * @see Spanned.SPAN_INCLUSIVE_INCLUSIVE
     */
    @JvmOverloads
    fun setClickableSpan(
        @ColorInt color: Int,
        clickListener: View.OnClickListener?,
        start: Int = 0,
        end: Int = spannable.length,
        underLine: Boolean = true,
        flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    ): RichSpanned {
        // Clicks reach the span only when the TextView uses a movement method such as
        // LinkMovementMethod. A null clickListener keeps the styling but does nothing on click.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickListener?.onClick(widget)
            }

            // Replaces the default link styling. The text always uses color, and the underline is
            // shown only when underLine is true.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underLine
            }
        }
        spannable.setSpan(clickableSpan, start, end, flag)
        return this
    }

    /* ------------------------- 高亮（Highlight） ------------------------- */

    /**
     * 高亮指定文本（仅首次出现处）
     * @param color color
     * @param highLightText highLightText
     */
    fun highlightText(@ColorInt color: Int, highLightText: String): RichSpanned {
        // toString drops the spans, so the search runs on the plain text.
        val wholeString = spannable.toString()
        // Only the first, case-sensitive match is styled. An empty highLightText matches at 0 and
        // gives a zero-length span. No match leaves the text unchanged.
        val start = wholeString.indexOf(highLightText)
        if (start < 0) return this
        spannable.setSpan(
            ForegroundColorSpan(color),
            start,
            start + highLightText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }

    /* ------------------------- 访问委托（Accessors/Delegators） ------------------------- */

    override val length: Int
        get() = spannable.length
    /**
     * The Spanned members delegate to spannable, so a RichSpanned can be passed wherever Spanned
     * is expected and its spans are read from there.
     */
    override fun get(index: Int): Char = spannable[index]
    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        spannable.subSequence(startIndex, endIndex)

    override fun <T : Any?> getSpans(start: Int, end: Int, type: Class<T>): Array<T> =
        spannable.getSpans(start, end, type)

    override fun getSpanStart(tag: Any): Int = spannable.getSpanStart(tag)

    override fun getSpanEnd(tag: Any): Int = spannable.getSpanEnd(tag)

    override fun getSpanFlags(tag: Any): Int = spannable.getSpanFlags(tag)

    override fun nextSpanTransition(start: Int, limit: Int, type: Class<*>?): Int =
        spannable.nextSpanTransition(start, limit, type)

    /**
     * create is a static entry for Java callers and is equal to calling the constructor.
     */
    companion object {
        /**
         *
         * 工厂方法
         * @param originString 原始文本
         */
        @JvmStatic
        fun create(originString: String) = RichSpanned(originString)
    }
}
