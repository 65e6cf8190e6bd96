/*
 * Adds extension helpers for hashing strings, filtering rapid clicks, flattening a JSON object
 * string into a concurrent map, serializing with a shared Gson, and converting between dp and px
 * using MediaResource.density. When hashing or JSON parsing fails, the error goes to
 * MediaCommonHelper.handleMediaException and an empty or partial result is returned instead of an
 * exception.
 */
package com.media.vortex.basic.helper

import android.view.View
import com.google.gson.Gson
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaFastClickHelper
import com.media.vortex.basic.helper.resource.MediaResource
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns the 32-character lowercase hex MD5 of the string's UTF-8 bytes, or "" if any step
 * throws.
 */
fun String.digest(): String {
    return try {
        val instance = MessageDigest.getInstance("MD5")
        val digest = instance.digest(toByteArray())
        val sb = StringBuffer()
        for (b in digest) {
            // Masking keeps negative bytes from sign-extending: byte -1 becomes 255, giving "ff",
            // and 10 gives "a", which is padded to "0a" below.
            val i: Int = b.toInt() and 0xff
            var hexString = Integer.toHexString(i)
            if (hexString.length < 2) {
                hexString = "0$hexString"
            }
            sb.append(hexString)
        }
        sb.toString()
    } catch (throwable: Throwable) {
        MediaCommonHelper.handleMediaException(throwable)
        ""
    }
}

fun View.filterFastClickListener(onClickListener: View.OnClickListener) {
    val view = this
    view.setOnClickListener {
        // If checkFastClick returns true for the clicked view, the click is dropped and the
        // wrapped listener is not called.
        if(MediaFastClickHelper.checkFastClick(it)) return@setOnClickListener
        onClickListener.onClick(it)
    }

}





/**
 * Null or empty input gives an empty map, and input that is not a JSON object is reported and also
 * gives an empty map. Arrays are stored as their JSON text, so {"a":1,"b":[1,2],"c":null} becomes
 * {a=1, b="[1,2]"}.
 */
fun String?.formatParams(): ConcurrentHashMap<String, Any?> {
    if (this.isNullOrEmpty()) {
        return ConcurrentHashMap()
    }
    val paramsMap = ConcurrentHashMap<String, Any?>()
    try {
        val jsonObject = JSONObject(this)
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val next = keys.next()
            if(next.isNullOrEmpty()){
                continue
            }
            val value: Any? = jsonObject.opt(next)
            // ConcurrentHashMap rejects null values, so both Kotlin null and JSONObject.NULL are
            // skipped rather than stored.
            if (JSONObject.NULL == value || value == null ) {
                continue
            }
            when (value) {
                is JSONArray-> {
                    paramsMap[next] = value.toString()
                }
                else -> {
                    paramsMap[next] = value
                }
            }
        }
    }catch (throwable: Throwable) {
        MediaCommonHelper.handleMediaException(throwable)
    }
    return paramsMap
}

val gson = Gson()
fun Any?.toJson(): String {
    this ?: return ""
    return gson.toJson(this)
}

/**
 * 外部调用 扩展
 */
val Number.dp2px: Int
    get() = (this.toFloat() * MediaResource.density + 0.5f).toInt()
/**
 * Both conversions add 0.5 before truncating, which rounds to nearest for non-negative input: at
 * density 2.75, 10 dp gives 28 px and 28 px gives 10 dp.
 */
val Number.px2dp: Int
    get() = (this.toFloat() / MediaResource.density + 0.5f).toInt()
/**
 * Numbers convert directly and strings are parsed. Anything else, null included, is parsed from
 * toString(), and unparsable text gives 0f.
 */
fun Any?.toFloatOrZero():Float {
    return when(this){
        is Number -> {
            this.toFloat()
        }

        is String -> {
            this.toFloatOrNull()?:0f
        }

        else -> {
            this.toString().toFloatOrNull()?:0f
        }
    }
}
