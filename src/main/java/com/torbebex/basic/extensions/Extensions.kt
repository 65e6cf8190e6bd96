package com.torbebex.basic.extensions

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** 主线程 Handler，延迟任务都投递到这里，可以用同一个 Runnable 取消 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** 后台任务线程池 */
private val backgroundExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }

private fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

/** 在主线程执行：已在主线程时立即执行，否则投递到主线程 */
fun runOnMainThread(action: () -> Unit) {
    if (isMainThread()) action() else mainHandler.post(action)
}

fun runOnMain(action: () -> Unit) = runOnMainThread(action)

fun runDelayed(delayMillis: Long, action: Runnable) {
    mainHandler.postDelayed(action, delayMillis)
}

fun runDelayed(delayMillis: Long, action: () -> Unit) = runDelayed(delayMillis, Runnable(action))

@JvmName("runDelayedAfter")
fun Long.runDelayed(action: () -> Unit) = runDelayed(this, action)

fun runOnMainDelayed(delayMillis: Long, action: () -> Unit) = runDelayed(delayMillis, action)

fun runOnUiDelayed(delayMillis: Long, action: () -> Unit) = runDelayed(delayMillis, action)

fun runOnMainThreadDelayed(delayMillis: Long, action: () -> Unit) = runDelayed(delayMillis, action)

fun postOnMainDelayed(delayMillis: Long, action: Runnable) = runDelayed(delayMillis, action)

fun postRunnableDelayed(delayMillis: Long, action: Runnable) = runDelayed(delayMillis, action)

/** 延迟执行，mobileSpace(5000) { } 即 5 秒后在主线程执行 */
fun mobileSpace(delayMillis: Long, action: () -> Unit) = runDelayed(delayMillis, action)

/** 取消尚未执行的延迟任务 */
fun cancelDelayed(action: Runnable) = mainHandler.removeCallbacks(action)

fun cancelOnMain(action: Runnable) = cancelDelayed(action)

fun removeRunnable(action: Runnable) = cancelDelayed(action)

/** 在后台线程执行 */
fun runInBackground(action: () -> Unit) {
    backgroundExecutor.execute(action)
}

fun runOnBackground(action: () -> Unit) = runInBackground(action)

fun runOnIoThread(action: () -> Unit) = runInBackground(action)

/** 把 JSON 对象字符串解析为 Map；空串或不是 JSON 对象时返回空 Map */
fun jsonToMap(json: String?): Map<String, Any?> {
    if (json.isNullOrBlank()) return emptyMap()
    return try {
        val obj = JSONObject(json)
        obj.keys().asSequence().associateWith { key -> obj.opt(key).takeIf { it != JSONObject.NULL } }
    } catch (e: Exception) {
        emptyMap()
    }
}

fun String?.toParamMap(): Map<String, Any?> = jsonToMap(this)

fun toParamsMap(json: String?): Map<String, Any?> = jsonToMap(json)

fun parseParamsMap(json: String?): Map<String, Any?> = jsonToMap(json)

fun getStringValue(params: Map<String, Any?>, key: String): String? = params[key]?.toString()

fun getStringParam(params: Map<String, Any?>, key: String): String? = getStringValue(params, key)

fun optString(params: Map<String, Any?>, key: String): String? = getStringValue(params, key)

/** 数字或数字字符串转为 Int，没有该键或不能转换时返回 null */
fun getIntValue(params: Map<String, Any?>, key: String): Int? = when (val value = params[key]) {
    is Number -> value.toInt()
    else -> value?.toString()?.toDoubleOrNull()?.toInt()
}

/** 数字或数字字符串转为 Float，不能转换时返回 0 */
fun Any?.toSafeFloat(): Float = when (this) {
    is Number -> toFloat()
    else -> this?.toString()?.trim()?.toFloatOrNull() ?: 0f
}

/** 金额文本：去掉多余的 0，如 0.50 -> 0.5，2.00 -> 2 */
fun Any?.toMoneyText(): String {
    val value = this?.toString()?.trim()?.toBigDecimalOrNull() ?: return "0"
    return value.stripTrailingZeros().toPlainString()
}
