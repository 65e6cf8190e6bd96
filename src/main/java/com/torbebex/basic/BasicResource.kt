package com.torbebex.basic

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import com.talrovan.reader.R
import com.torbebex.basic.utils.params.ReaderParamsUtil
import kotlin.math.roundToInt

/**
 * 全局资源：尺寸换算、屏幕尺寸与应用的日间/夜间配色
 */
class BasicResource {

    companion object {
        @JvmField
        val context: Context = BasicApplication.application

        val instance: Companion
            get() = this

        val resources: Resources
            @JvmName("resourcesValue") get() = context.resources

        fun getResources(): Resources = context.resources

        fun displayMetrics(): DisplayMetrics = getResources().displayMetrics

        /* ---------------- 尺寸 ---------------- */

        fun dp2px(dp: Number): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics()).roundToInt()

        fun dpToPx(dp: Number): Int = dp2px(dp)

        fun dip2px(dp: Number): Int = dp2px(dp)

        fun dipToPx(dp: Number): Int = dp2px(dp)

        fun dpToPxInt(dp: Number): Int = dp2px(dp)

        fun dpToPixel(dp: Number): Int = dp2px(dp)

        fun dp(dp: Number): Int = dp2px(dp)

        fun toPx(dp: Number): Int = dp2px(dp)

        fun sp2px(sp: Number): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), displayMetrics()).roundToInt()

        fun spToPx(sp: Number): Int = sp2px(sp)

        fun px2dp(px: Number): Int = (px.toFloat() / displayMetrics().density).roundToInt()

        fun pxToDp(px: Number): Int = px2dp(px)

        fun screenWidth(): Int = displayMetrics().widthPixels

        fun screenWidthPx(): Int = screenWidth()

        fun getScreenWidth(): Int = screenWidth()

        fun screenHeight(): Int = displayMetrics().heightPixels

        fun screenHeightPx(): Int = screenHeight()

        @SuppressLint("InternalInsetResource", "DiscouragedApi")
        fun statusBarHeight(): Int {
            val id = getResources().getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) getResources().getDimensionPixelSize(id) else dp2px(24)
        }

        fun getStatusBarHeight(): Int = statusBarHeight()

        /** 页面顶部内容的起始位置：状态栏下方 */
        fun topInset(): Int = statusBarHeight()

        fun topPadding(): Int = statusBarHeight()

        fun contentOffset(): Int = statusBarHeight()

        val touchSlop: Int
            @JvmName("touchSlopValue") get() = ViewConfiguration.get(context).scaledTouchSlop

        fun getTouchSlop(): Int = touchSlop

        fun getDimension(id: Int): Float = getResources().getDimension(id)

        fun getDimensionPixelSize(id: Int): Int = getResources().getDimensionPixelSize(id)

        /** With its own size as bounds, as setCompoundDrawables callers draw it. */
        fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

        /** 金币图标，边长 [sizeDp] */
        fun iconDrawable(sizeDp: Number): Drawable? = getDrawable(R.drawable.icon_reward_coin)?.apply {
            val size = dp2px(sizeDp)
            setBounds(0, 0, size, size)
        }

        /* ---------------- 配色 ---------------- */

        private val PRIMARY = Color.parseColor("#FF5A3C")
        private val VIP = Color.parseColor("#E8B86A")
        private val DAY_TITLE = Color.parseColor("#222222")
        private val DAY_TEXT = Color.parseColor("#333333")
        private val DAY_SECONDARY = Color.parseColor("#666666")
        private val DAY_HINT = Color.parseColor("#999999")
        private val DAY_LINE = Color.parseColor("#EEEEEE")
        private val DAY_BACKGROUND = Color.WHITE
        private val NIGHT_TITLE = Color.parseColor("#B3B3B3")
        private val NIGHT_TEXT = Color.parseColor("#999999")
        private val NIGHT_SECONDARY = Color.parseColor("#737373")
        private val NIGHT_LINE = Color.parseColor("#2E2E2E")
        private val NIGHT_BACKGROUND = Color.parseColor("#1A1A1A")

        private fun mode(day: Int, night: Int): Int = if (ReaderParamsUtil.isNightMode()) night else day

        fun primaryColor(): Int = PRIMARY
        fun getPrimaryColor(): Int = PRIMARY
        fun themeColor(): Int = PRIMARY
        fun getThemeColor(): Int = PRIMARY
        fun accentColor(): Int = PRIMARY
        fun getAccentColor(): Int = PRIMARY
        fun getDayAccentColor(): Int = PRIMARY
        fun getNightAccentColor(): Int = PRIMARY
        fun highlightColor(): Int = PRIMARY
        fun linkColor(): Int = PRIMARY
        fun getSelectedTextColor(): Int = PRIMARY
        fun progressColor(): Int = PRIMARY
        fun defaultProgressColor(): Int = PRIMARY
        fun trackColor(): Int = DAY_LINE
        fun secondaryColor(): Int = VIP
        fun getVipOpenColor(): Int = VIP
        fun getVipRenewColor(): Int = PRIMARY
        fun addShelfTextColor(): Int = PRIMARY
        fun addedShelfTextColor(): Int = DAY_HINT
        fun getButtonTextColor(): Int = Color.WHITE
        fun widgetTextColor(): Int = DAY_SECONDARY
        fun taskSource(): String = "task_center"

        fun primaryTextColor(): Int = DAY_TEXT
        fun getPrimaryTextColor(): Int = DAY_TEXT
        fun textColorPrimary(): Int = DAY_TEXT
        fun textColorSecondary(): Int = DAY_SECONDARY
        fun getSecondaryTextColor(): Int = DAY_SECONDARY
        fun getNormalTextColor(): Int = DAY_SECONDARY
        fun getTextColor(): Int = mode(DAY_TEXT, NIGHT_TEXT)
        fun getBackgroundColor(): Int = mode(DAY_BACKGROUND, NIGHT_BACKGROUND)
        fun modeBackgroundColor(): Int = mode(DAY_BACKGROUND, NIGHT_BACKGROUND)
        fun itemBackgroundColor(): Int = mode(DAY_BACKGROUND, NIGHT_BACKGROUND)
        fun defaultBackgroundColor(): Int = DAY_BACKGROUND
        fun getNormalBackgroundColor(): Int = DAY_BACKGROUND
        fun getEditBackgroundColor(): Int = Color.parseColor("#F5F5F5")

        fun dayColor(): Int = DAY_TEXT
        fun dayTextColor(): Int = DAY_TEXT
        fun getDayTextColor(): Int = DAY_TEXT
        fun dayPrimaryTextColor(): Int = DAY_TEXT
        fun dayTitleColor(): Int = DAY_TITLE
        fun dayContentColor(): Int = DAY_SECONDARY
        fun daySecondaryTextColor(): Int = DAY_SECONDARY
        fun dayInfoTextColor(): Int = DAY_SECONDARY
        fun dayLabelColor(): Int = DAY_SECONDARY
        fun dayTertiaryTextColor(): Int = DAY_HINT
        fun dayHintTextColor(): Int = DAY_HINT
        fun dayLightTextColor(): Int = DAY_HINT
        fun dayUnselectedColor(): Int = DAY_HINT
        fun dayActionColor(): Int = PRIMARY
        fun dayActionTextColor(): Int = Color.WHITE
        fun dayBackgroundColor(): Int = DAY_BACKGROUND
        fun getDayBackgroundColor(): Int = DAY_BACKGROUND

        fun nightColor(): Int = NIGHT_TEXT
        fun nightTextColor(): Int = NIGHT_TEXT
        fun getNightTextColor(): Int = NIGHT_TEXT
        fun nightPrimaryTextColor(): Int = NIGHT_TEXT
        fun nightTitleColor(): Int = NIGHT_TITLE
        fun nightContentColor(): Int = NIGHT_SECONDARY
        fun nightSecondaryTextColor(): Int = NIGHT_SECONDARY
        fun nightInfoTextColor(): Int = NIGHT_SECONDARY
        fun nightSubColor(): Int = NIGHT_SECONDARY
        fun nightUnselectedColor(): Int = NIGHT_SECONDARY
        fun nightIndicatorColor(): Int = NIGHT_LINE
        fun nightActionColor(): Int = PRIMARY
        fun nightActionTextColor(): Int = NIGHT_TITLE
        fun nightBackgroundColor(): Int = NIGHT_BACKGROUND
        fun getNightBackgroundColor(): Int = NIGHT_BACKGROUND
        fun nightHintTextColor(): Int = NIGHT_SECONDARY
        fun dayDividerColor(): Int = DAY_LINE
        fun nightDividerColor(): Int = NIGHT_LINE

        /** 听书页的五种背景色，随封面切换 */
        fun listenerBgColor1(): Int = Color.parseColor("#3B4A5C")
        fun listenerBgColor2(): Int = Color.parseColor("#5C4A3B")
        fun listenerBgColor3(): Int = Color.parseColor("#3B5C4A")
        fun listenerBgColor4(): Int = Color.parseColor("#4A3B5C")
        fun listenerBgColor5(): Int = Color.parseColor("#5C3B4A")

        /** 调色板：分类、标签等多色展示依次取用 */
        fun firstPaletteColor(): Int = Color.parseColor("#FF7A45")
        fun secondPaletteColor(): Int = Color.parseColor("#36A3F7")
        fun thirdPaletteColor(): Int = Color.parseColor("#40C463")
        fun fourthPaletteColor(): Int = Color.parseColor("#A26CF0")
        fun fifthPaletteColor(): Int = Color.parseColor("#F2B33D")
    }
}
