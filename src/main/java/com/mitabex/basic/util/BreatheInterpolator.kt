package com.mitabex.basic.util

import android.animation.TimeInterpolator
import kotlin.math.PI
import kotlin.math.cos

/**
 * 呼吸插值器：先快后慢地放大，再平缓地回落，首尾速度为 0
 */
class BreatheInterpolator : TimeInterpolator {
    override fun getInterpolation(input: Float): Float = ((1 - cos(PI * input)) / 2).toFloat()
}
