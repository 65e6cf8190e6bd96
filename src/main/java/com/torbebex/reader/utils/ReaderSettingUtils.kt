package com.torbebex.reader.utils

import android.graphics.Color
import android.view.View
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.reader.ReaderSetting

/**
 * 按阅读背景（ReaderSetting.mode）给阅读页各部分上色
 */
object ReaderSettingUtils {

    val isNightMode: Boolean
        @JvmName("nightModeValue") get() = ReaderParamsUtil.isNightMode()

    fun isNightMode(): Boolean = isNightMode

    /** 页面背景色 */
    fun backgroundColor(): Int = when (ReaderSetting.mode) {
        61 -> Color.parseColor("#1C1C1E")
        52 -> Color.parseColor("#E3EDCD")
        53 -> Color.parseColor("#DCE6F0")
        54 -> Color.parseColor("#F3E3E3")
        55 -> Color.parseColor("#EFE2C4")
        else -> Color.parseColor("#F6F1E7")
    }

    /** 正文颜色 */
    fun textColor(): Int = if (isNightMode) Color.parseColor("#7C7C7C") else Color.parseColor("#333333")

    /** 设置面板背景色 */
    fun getPanelColor(): Int = if (isNightMode) Color.parseColor("#2A2A2C") else Color.WHITE

    fun applyTheme(view: View) {
        view.setBackgroundColor(backgroundColor())
    }

    fun applyColor(view: View) = applyTheme(view)

    fun applyReaderStyle(view: View) = applyTheme(view)

    fun applySetting(view: View) = applyTheme(view)

    fun applyTouchView(view: View) = applyTheme(view)

    fun setupTouchView(view: View) = applyTheme(view)

    fun applyTo(view: View) = applyTheme(view)

    fun applyWindowSetting(view: View) = applyTheme(view)
}
