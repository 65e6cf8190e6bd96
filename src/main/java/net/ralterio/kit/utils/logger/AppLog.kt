package net.ralterio.kit.utils.logger

import android.util.Log

/** Logcat lines; without a tag they go under "AppLog". */
object AppLog {
    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag ?: "AppLog", message.orEmpty())
    }

    @JvmStatic
    fun e(message: String?) {
        Log.e("AppLog", message.orEmpty())
    }
}
