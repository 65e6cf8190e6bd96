package com.mitabex.basic.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import org.json.JSONArray
import org.json.JSONObject

internal val gson: Gson by lazy { Gson() }

/** 对象转 JSON 字符串；已是 JSON 对象（Gson 或 org.json）时直接输出其文本，null 输出 "" */
fun Any?.toJson(): String = when (this) {
    null -> ""
    is String -> this
    is JsonElement, is JSONObject, is JSONArray -> toString()
    else -> gson.toJson(this)
}

@JvmName("objectToJson")
fun toJson(value: Any?): String = value.toJson()

fun Any?.toJsonString(): String = toJson()

@JvmName("objectToJsonString")
fun toJsonString(value: Any?): String = value.toJson()

/** 请求参数转 JSON 字符串 */
fun toRequestJson(value: Any?): String = value.toJson()

object YouthJsonUtils {

    /** 解析失败或内容为空时返回 null */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> jsonToBean(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    @JvmStatic
    fun toJson(value: Any?): String = value.toJson()

    @JvmStatic
    fun paramToJson(value: Any?): String = value.toJson()
}
