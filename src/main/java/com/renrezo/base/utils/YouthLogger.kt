package com.renrezo.base.utils

import android.util.Log

/** Logcat lines under a tag; log() is the debug level. */
object YouthLogger {
    @JvmStatic
    fun log(tag: String?, message: String?) = d(tag, message)

    @JvmStatic
    fun v(tag: String?, message: String?) {
        Log.v(tag ?: "Youth", message.orEmpty())
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag ?: "Youth", message.orEmpty())
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        Log.i(tag ?: "Youth", message.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, message: String?, throwable: Throwable? = null) {
        Log.e(tag ?: "Youth", message.orEmpty(), throwable)
    }

    @JvmStatic
    fun error(tag: String?, message: String?) = e(tag, message)
}
