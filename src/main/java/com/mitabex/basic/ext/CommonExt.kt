package com.mitabex.basic.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.mitabex.basic.util.toJson as utilToJson
import com.orhanobut.logger.Logger
import java.math.BigDecimal
import java.math.RoundingMode

/* ---------------- 点击 ---------------- */

/** 防重复点击的点击事件 */
fun View.click(action: (View) -> Unit) = setDebouncedClickListener { action(it) }

fun View.onClick(action: (View) -> Unit) = click(action)

fun View.setOnClick(action: (View) -> Unit) = click(action)

fun View.debouncedOnClick(action: (View) -> Unit) = click(action)

@JvmName("setPagerTouchSlopQuadrupleOf")
fun setPagerTouchSlopQuadruple(viewPager: androidx.viewpager2.widget.ViewPager2) = viewPager.setPagerTouchSlopQuadruple()

/* ---------------- Activity / 生命周期 ---------------- */

/** 沿 ContextWrapper 链找到所在的 Activity */
fun Context?.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

fun Context?.findComponentActivity(): ComponentActivity? = findActivity() as? ComponentActivity

fun Context?.findFragmentActivity(): FragmentActivity? = findActivity() as? FragmentActivity

fun Context?.toFragmentActivity(): FragmentActivity? = findFragmentActivity()

fun Context?.dialogContext(): FragmentActivity? = findFragmentActivity()

/** 所在 Activity 是否正在结束；找不到 Activity 时为 null */
fun Context?.isActivityFinishing(): Boolean? = findActivity()?.let { it.isFinishing || it.isDestroyed }

fun Activity?.isFinishingOrDestroyed(): Boolean? = this?.let { it.isFinishing || it.isDestroyed }

@JvmName("isActivityFinishingOrDestroyed")
fun isFinishingOrDestroyed(activity: Activity?): Boolean = activity.isFinishingOrDestroyed() ?: true

fun Activity?.lifecycleOrNull(): Lifecycle? = (this as? LifecycleOwner)?.lifecycle

/** 监听生命周期事件，传入的回调在对应事件时执行 */
fun Lifecycle.observeLifecycle(
    create: (() -> Unit)? = null,
    start: (() -> Unit)? = null,
    resume: (() -> Unit)? = null,
    pause: (() -> Unit)? = null,
    stop: (() -> Unit)? = null,
    destroy: (() -> Unit)? = null
) {
    addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> create?.invoke()
            Lifecycle.Event.ON_START -> start?.invoke()
            Lifecycle.Event.ON_RESUME -> resume?.invoke()
            Lifecycle.Event.ON_PAUSE -> pause?.invoke()
            Lifecycle.Event.ON_STOP -> stop?.invoke()
            Lifecycle.Event.ON_DESTROY -> destroy?.invoke()
            else -> Unit
        }
    })
}

/* ---------------- 空值与默认值 ---------------- */

fun String?.orDefault(default: String): String = if (isNullOrEmpty()) default else this

fun String?.orDefault(default: () -> String): String = if (isNullOrEmpty()) default() else this

/** 为空时取 [default] 的结果 */
fun String?.orElse(default: () -> String): String = if (isNullOrEmpty()) default() else this

@JvmName("orElseOf")
fun orElse(value: String?, default: () -> String): String = value.orElse(default)

fun String?.ifEmptyUse(default: () -> String): String = orElse(default)

fun String?.ifNullOrEmpty(default: () -> String): String = orElse(default)

fun defaultIfEmpty(value: String?, default: () -> String): String = value.orElse(default)

fun String?.withDefault(default: String): String = orDefault(default)

fun CharSequence?.safeText(): CharSequence = this ?: ""

fun CharSequence?.toSafeString(): String = this?.toString() ?: ""

fun CharSequence?.toDisplayText(): CharSequence = safeText()

fun toCharSequence(value: CharSequence?, default: CharSequence): CharSequence = if (value.isNullOrEmpty()) default else value

fun Any?.isNotNull(): Boolean = this != null

fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun Collection<*>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

@JvmName("isNotNullOrEmptyOf")
fun isNotNullOrEmpty(value: CharSequence?): Boolean = value.isNotNullOrEmpty()

@JvmName("isNotNullOrEmptyOfCollection")
fun isNotNullOrEmpty(value: Collection<*>?): Boolean = value.isNotNullOrEmpty()

fun CharSequence?.hasContent(): Boolean = !isNullOrBlank()

fun CharSequence?.isNotEmptyText(): Boolean = !isNullOrBlank()

fun CharSequence?.isValid(): Boolean = !isNullOrBlank()

/** "1" 或 "true" 为真 */
fun String?.isTrue(): Boolean = this == "1" || equals("true", ignoreCase = true)

/** 备案号：非空且包含数字 */
fun String?.isValidIcp(): Boolean = !isNullOrBlank() && any { it.isDigit() }

fun Collection<*>?.hasElements(): Boolean = !isNullOrEmpty()

fun Collection<*>?.hasItems(): Boolean = !isNullOrEmpty()

fun Collection<*>?.isNotEmptyList(): Boolean = !isNullOrEmpty()

fun Any?.isNotEmptyCollection(): Boolean = this is Collection<*> && isNotEmpty()

/* ---------------- 数字 ---------------- */

/** 数字或数字字符串转为 BigDecimal，不能转换时为 null */
private fun Any?.toDecimalOrNull(): BigDecimal? = when (this) {
    is BigDecimal -> this
    is Number -> BigDecimal(toString())
    else -> this?.toString()?.trim()?.toBigDecimalOrNull()
}

fun Any?.isPositive(): Boolean = (toDecimalOrNull()?.signum() ?: 0) > 0

fun Any?.isNullOrZero(): Boolean = (toDecimalOrNull()?.signum() ?: 0) == 0

@get:JvmName("isNullOrZeroValue")
val Any?.isNullOrZero: Boolean
    get() = isNullOrZero()

fun Any?.isZeroOrBlank(): Boolean = isNullOrZero()

fun Number.toIntValue(): Int = toInt()

fun Number?.toIntSafe(default: Int): Int = this?.toInt() ?: default

fun Number?.toSafeInt(default: Int): Int = toIntSafe(default)

fun Number?.toIntOrDefault(default: Int): Int = toIntSafe(default)

/** 保留至多 [scale] 位小数并去掉末尾的 0，如 8.50 -> 8.5，3.0 -> 3 */
private fun Any?.trimDecimal(scale: Int): String =
    toDecimalOrNull()?.setScale(scale, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString() ?: (this?.toString() ?: "")

/** 评分：一位小数，如 8.56 -> 8.6 */
fun Any?.formatScore(): String = trimDecimal(1)

@JvmName("formatScoreOf")
fun formatScore(value: Any?): String = value.formatScore()

fun Any?.formatNumber(): String = formatScore()

fun Any?.toDecimalString(): String = formatScore()

fun Any?.toFormattedString(): String = formatScore()

fun Any?.toScoreText(): String = formatScore()

fun Any?.toDisplayString(): String = formatScore()

/** 金币数：整数 */
fun Any?.formatCoin(): String = trimDecimal(0)

/** 金额：两位小数，去掉末尾的 0 */
fun Any?.formatMoney(): String = trimDecimal(2)

@JvmName("formatMoneyOf")
fun formatMoney(value: Any?): String = value.formatMoney()

/* ---------------- JSON ---------------- */

fun Any?.toJson(): String = utilToJson()

@JvmName("objectToJson")
fun toJson(value: Any?): String = value.utilToJson()

fun Any?.toJsonString(): String = utilToJson()

@JvmName("objectToJsonString")
fun toJsonString(value: Any?): String = value.utilToJson()

/* ---------------- 日志 ---------------- */

private fun tagOf(owner: Any?): String = when (owner) {
    null -> "Log"
    is String -> owner
    else -> owner.javaClass.simpleName.ifEmpty { "Log" }
}

fun log(message: String) = Logger.d(message)

fun log(tag: Any?, message: Any?) = Logger.t(tagOf(tag)).d(message.toString())

fun logD(message: String) = Logger.d(message)

fun logDebug(message: String) = Logger.d(message)

fun logDebug(tag: Any?, message: Any?) = log(tag, message)

fun logDebug(owner: Any?, tag: String, message: Any?) = Logger.t("${tagOf(owner)}-$tag").d(message.toString())

fun logInfo(message: String) = Logger.i(message)

fun logInfo(tag: Any?, message: Any?) = Logger.t(tagOf(tag)).i(message.toString())

fun logMessage(message: String) = Logger.d(message)

fun logWithTag(tag: String, message: String) = log(tag, message)

fun loge(message: String) = Logger.e(message)

fun logError(message: String) = Logger.e(message)

fun logError(tag: Any?, error: Any?) = if (error is Throwable) {
    Logger.t(tagOf(tag)).e(error, error.message ?: "")
} else {
    Logger.t(tagOf(tag)).e(error.toString())
}

fun Any.printLog(message: String) = log(this, message)

@JvmName("printLogWithTag")
fun printLog(tag: Any?, message: String) = log(tag, message)
