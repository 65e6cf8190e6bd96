package com.torbebex.reader.reader

import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.reader.Position
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.basic.utils.params.helper.ParamsHelper
import com.torbebex.reader.bean.ReaderAnimationType

/**
 * 阅读设置，保存在参数文件中。修改字号、行距、字体、背景或翻页方式时通知打开的阅读页立即重排或重绘。
 * 背景 mode：51~55 为日间背景，61 为夜间，夜间与设置页的夜间开关是同一个键。
 */
class ReaderSetting {

    companion object {
        private val fontSizeParam = ParamsHelper.ParamsInt("reader_font_size", 18)
        private val lineSpacingParam = ParamsHelper.ParamsInt("reader_line_spacing", 130)
        private val dayModeParam = ParamsHelper.ParamsInt("reader_day_mode", 51)
        private val previousModeParam = ParamsHelper.ParamsInt("reader_previous_mode", 51)
        private val brightnessParam = ParamsHelper.ParamsInt("reader_brightness", -1)
        private val singleHandParam = ParamsHelper.ParamsInt("reader_single_hand", 0)
        private val animationParam = ParamsHelper.ParamsInt("reader_animation_type", ReaderAnimationType.TRANSLATION.ordinal)
        private val typefaceParam = ParamsHelper.ParamsString("reader_typeface")
        private var landscape = false

        /** 翻页动画时长（毫秒） */
        const val scrollDuration = 300

        /** 字号（sp），10~30 */
        var fontSize: Int
            get() = fontSizeParam.get()
            set(value) {
                fontSizeParam.set(value)
                notifyRelayout()
            }

        /** 行距倍数：1.6、1.3、1.0、0.8 */
        var lineSpacing: Float
            get() = lineSpacingParam.get() / 100f
            set(value) {
                lineSpacingParam.set(Math.round(value * 100))
                notifyRelayout()
            }

        var mode: Int
            get() = if (ReaderParamsUtil.isNightMode()) 61 else dayModeParam.get()
            set(value) {
                val wasNight = ReaderParamsUtil.isNightMode()
                ParamsHelper.preferences().edit().putBoolean(ReaderParamsUtil.NIGHT_MODE_KEY, value == 61).apply()
                if (value != 61) dayModeParam.set(value)
                if (wasNight != (value == 61)) {
                    BasicVariable.eventListener?.invoke("night_mode_changed", null)
                }
                BasicVariable.eventListener?.invoke("backdrop_mode_changed", null)
            }

        /** 切到夜间前的日间背景 */
        var previousMode: Int
            get() = previousModeParam.get()
            set(value) = previousModeParam.set(value)

        /** 屏幕亮度 0~255，-1 为未设置 */
        var brightness: Int
            get() = brightnessParam.get()
            set(value) = brightnessParam.set(value)

        /** 单手模式：点击左侧也向后翻页 */
        var singleHand: Boolean
            get() = singleHandParam.get() == 1
            set(value) = singleHandParam.set(if (value) 1 else 0)

        var animationType: ReaderAnimationType
            get() = ReaderAnimationType.values().getOrElse(animationParam.get()) { ReaderAnimationType.TRANSLATION }
            set(value) {
                animationParam.set(value.ordinal)
                BasicVariable.eventListener?.invoke("animation_mode_changed", null)
            }

        fun animationType(): ReaderAnimationType = animationType

        fun backgroundMode(): Int = mode

        fun getCurrentTheme(): Int = mode

        fun setCurrentTheme(value: Int) {
            mode = value
        }

        fun getReadMode(): Int = mode

        fun setReadMode(value: Int) {
            mode = value
        }

        fun getLastDayTheme(): Int = previousMode

        fun setLastDayTheme(value: Int) {
            previousMode = value
        }

        fun getLastReadMode(): Int = previousMode

        fun setLastReadMode(value: Int) {
            previousMode = value
        }

        fun isLandscape(): Boolean = landscape

        fun setLandscape(value: Boolean) {
            landscape = value
        }

        fun isReverseTapEnabled(): Boolean = singleHand

        fun isReversePaging(): Boolean = singleHand

        fun isVolumeKeyPageTurn(): Boolean = true

        fun isPageTransformEnabled(): Boolean = true

        fun isFastFlipEnabled(): Boolean = true

        fun isQuickFlipEnabled(): Boolean = true

        fun isPageTurnDisabled(): Boolean = false

        fun getTypefaceId(): String = typefaceParam.get().ifEmpty { "system" }

        fun saveTypeface(code: String) {
            typefaceParam.put(code)
            notifyRelayout()
        }

        /**
         * 字号、行距与字体改变后页面需要重新分页，阅读页从当前位置重新加载
         */
        private fun notifyRelayout() {
            if (!ReaderStatus.hasBook()) return
            val position = ReaderStatus.position
            BasicVariable.eventListener?.invoke(
                "reader_font_size_changed",
                hashMapOf("position" to Position(position.bookId, position.group, position.offset))
            )
        }
    }
}
