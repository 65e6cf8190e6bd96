package com.torbebex.basic.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 数字、时间的展示格式
 */
object CommonMethodUtil {

    private fun Any?.toDecimal(): BigDecimal = when (this) {
        is BigDecimal -> this
        is Number -> BigDecimal(toString())
        else -> this?.toString()?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

    /** 保留至多 [scale] 位小数并去掉末尾的 0 */
    private fun BigDecimal.trim(scale: Int): String = setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** 以万为单位的数值，不足一万时原样，如 12345 -> 1.2，999 -> 999 */
    fun formatTenThousands(value: Any?): String {
        val number = value.toDecimal()
        return if (number >= BigDecimal(10000)) number.divide(BigDecimal(10000)).trim(1) else number.trim(0)
    }

    /** 人数、次数：满一万带“万”，如 12345 -> 1.2万 */
    fun formatCount(value: Any?): String =
        if (value.toDecimal() >= BigDecimal(10000)) "${formatTenThousands(value)}万" else formatTenThousands(value)

    fun formatNumber(value: Any?): String = formatCount(value)

    fun formatWordCount(value: Any?): String = formatCount(value)

    /** 评分：一位小数，如 8.56 -> 8.6 */
    fun formatScore(value: Any?): String = value.toDecimal().trim(1)

    /** 金额：两位小数，去掉末尾的 0 */
    fun formatValue(value: Any?): String = value.toDecimal().trim(2)

    /** 秒数格式化为 分:秒，满一小时为 时:分:秒 */
    fun formatDuration(totalSeconds: Number): String {
        val seconds = totalSeconds.toLong().coerceAtLeast(0)
        val hours = seconds / 3600
        return if (hours > 0) {
            String.format(Locale.ROOT, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60)
        } else {
            String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }

    fun formatSeconds(totalSeconds: Number): String = formatDuration(totalSeconds)

    /** 倒计时秒数 */
    fun formatTime(seconds: Int): String = formatDuration(seconds)

    /** 时间戳（毫秒）格式化为日期时间 */
    fun formatTime(timeMillis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(timeMillis))

    /** 时间戳（毫秒）格式化为日期 */
    fun formatDate(timeMillis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(timeMillis))

    fun parseInt(value: Any?): Int = value.toDecimal().toInt()

    fun toInt(value: Any?): Int = parseInt(value)

    fun roundToInt(value: Float): Int = value.roundToInt()

    fun safeString(value: Any?): String = value?.toString() ?: ""
}
