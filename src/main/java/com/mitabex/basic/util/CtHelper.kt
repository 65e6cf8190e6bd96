package com.mitabex.basic.util

/**
 * 数字转换：服务端数字字段可能是数字也可能是字符串，不能转换时一律为 0
 */
object CtHelper {

    @JvmStatic
    fun parseDouble(value: Any?): Double = when (value) {
        is Number -> value.toDouble()
        else -> value?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
    }

    @JvmStatic
    fun parseFloat(value: Any?): Float = parseDouble(value).toFloat()

    @JvmStatic
    fun toFloatSafe(value: Any?): Float = parseFloat(value)

    @JvmStatic
    fun toFloatOrZero(value: Any?): Float = parseFloat(value)

    @JvmStatic
    fun parseInt(value: Any?): Int = parseDouble(value).toInt()

    @JvmStatic
    fun toInt(value: Any?): Int = parseInt(value)

    @JvmStatic
    fun toNumber(value: Any?): Int = parseInt(value)
}
