package com.torbebex.reader.reader.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import com.torbebex.basic.BasicResource
import com.torbebex.reader.bean.reader.ChapterPager
import com.torbebex.reader.reader.ReaderConstants
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.utils.ReaderSettingUtils
import com.torbebex.reader.utils.ReaderTypefaceUtils

/**
 * 正文的画笔与版面：分页（SeparateManager）与绘制（drawPage）用同一套尺寸，页面上画出的行与分页时一致
 */
object DrawTextHelper {
    private var typeface: Typeface? = null

    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { isFakeBoldText = true }

    fun setTypeface(value: Typeface) {
        typeface = value
    }

    private fun density(): Float = ReaderConstants.density().takeIf { ReaderConstants.screenWidth() > 0 } ?: BasicResource.displayMetrics().density

    fun screenWidth(): Int = ReaderConstants.screenWidth().takeIf { it > 0 } ?: BasicResource.screenWidth()

    fun screenHeight(): Int = ReaderConstants.screenHeight().takeIf { it > 0 } ?: BasicResource.screenHeight()

    /** 左右边距 */
    fun paddingHorizontal(): Float = 20 * density()

    /** 正文顶部：状态栏与章节名栏之下 */
    fun paddingTop(): Float = BasicResource.statusBarHeight() + 40 * density()

    /** 正文底部留给页码栏 */
    fun paddingBottom(): Float = 36 * density()

    fun contentWidth(): Float = screenWidth() - paddingHorizontal() * 2

    fun contentHeight(): Float = screenHeight() - paddingTop() - paddingBottom()

    /**
     * 按当前字号、字体与颜色更新画笔
     */
    fun preparePaints() {
        val face = typeface ?: ReaderTypefaceUtils.getTypeface(ReaderSetting.getTypefaceId()).also { typeface = it }
        val scaled = ReaderConstants.scaledDensity().takeIf { ReaderConstants.screenWidth() > 0 } ?: BasicResource.displayMetrics().scaledDensity
        textPaint.textSize = ReaderSetting.fontSize * scaled
        titlePaint.textSize = textPaint.textSize * 1.3f
        textPaint.typeface = face
        titlePaint.typeface = face
        textPaint.color = ReaderSettingUtils.textColor()
        titlePaint.color = textPaint.color
    }

    fun lineHeight(): Float = textPaint.textSize * (1f + ReaderSetting.lineSpacing / 2f)

    fun titleLineHeight(): Float = titlePaint.textSize * 1.6f

    fun drawPage(canvas: Canvas, pager: ChapterPager) {
        preparePaints()
        var top = paddingTop()
        for (line in pager.lines()) {
            val paint = if (line.isTitle) titlePaint else textPaint
            val height = if (line.isTitle) titleLineHeight() else lineHeight()
            // 基线在行高的底部减去字体下沉部分
            canvas.drawText(line.content, paddingHorizontal(), top + height - paint.descent(), paint)
            top += height
        }
    }
}
