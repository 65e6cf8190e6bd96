package com.mitabex.basic.util

import java.util.Locale

object YouthDateUtils {

    /** 秒数格式化为 时:分:秒，如 3725 -> 01:02:05 */
    @JvmStatic
    fun formatSeconds(totalSeconds: Long): String {
        val seconds = totalSeconds.coerceAtLeast(0)
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }
}
