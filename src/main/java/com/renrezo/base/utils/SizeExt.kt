package com.renrezo.base.utils

import com.blankj.utilcode.util.Utils

/** A size in pixels as the float that ad slot sizes take. */
fun toFloatSize(px: Int): Float = px.toFloat()

/** Pixels to dp, unrounded. */
fun Int.px2dpF(): Float = this / Utils.getApp().resources.displayMetrics.density
