package com.renrezo.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils

/**
 * The application's resources and screen sizes, read without a caller's context. The instance
 * (resources, resourcesWrap, wrapper) reads the same resources for callers that hold it.
 */
class ResUtils private constructor() {

    fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(ctx, resId)

    fun colorOf(@ColorRes resId: Int): Int = getColor(resId)

    fun getColorStateList(@ColorRes resId: Int): ColorStateList? = ContextCompat.getColorStateList(ctx, resId)

    fun getDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(ctx, resId)

    fun getSizedDrawable(@DrawableRes resId: Int, width: Int, height: Int): Drawable? = Companion.getSizedDrawable(resId, width, height)

    fun screenWidth(): Int = Companion.screenWidth()

    fun getStatusBarHeight(): Int = Companion.getStatusBarHeight()

    companion object {
        @SuppressLint("StaticFieldLeak")
        private val instance = ResUtils()

        val ctx: Context
            get() = Utils.getApp()

        val resources: ResUtils
            get() = instance

        val resourcesWrap: ResUtils
            get() = instance

        val wrapper: ResUtils
            get() = instance

        val statusBarHeight: Int
            @JvmName("statusBarHeightValue") get() = getStatusBarHeight()

        fun getString(@StringRes resId: Int, vararg args: Any?): String =
            if (args.isEmpty()) ctx.getString(resId) else ctx.getString(resId, *args)

        fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(ctx, resId)

        fun getDimensionPixelSize(@DimenRes resId: Int): Int = ctx.resources.getDimensionPixelSize(resId)

        /** The drawable with its bounds set to the given size, ready for a span or a compound drawable. */
        fun getSizedDrawable(@DrawableRes resId: Int, width: Int, height: Int): Drawable? =
            ContextCompat.getDrawable(ctx, resId)?.apply { setBounds(0, 0, width, height) }

        fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()

        fun statusBarHeight(): Int = getStatusBarHeight()

        /** Width of the app's window. */
        fun getScreenWidth(): Int = ScreenUtils.getAppScreenWidth()

        fun screenWidth(): Int = getScreenWidth()

        /** Width of the whole display, system bars included. */
        fun getScreenRealWidth(): Int = ScreenUtils.getScreenWidth()

        /** The view's wrap-content size as [width, height], measured without a parent. */
        fun measureSize(view: View): FloatArray {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            return floatArrayOf(view.measuredWidth.toFloat(), view.measuredHeight.toFloat())
        }
    }
}
