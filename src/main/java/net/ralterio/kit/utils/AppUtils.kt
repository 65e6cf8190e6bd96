package net.ralterio.kit.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.Utils
import java.io.File
import java.util.Locale

/** Counts and keywords as shown, the app's version, the clipboard and resetting stored settings. */
object AppUtils {
    private var appContext: Context? = null

    private val context: Context
        get() = appContext ?: Utils.getApp()

    @JvmStatic
    fun initWithContext(context: Context) {
        appContext = context.applicationContext
    }

    /** 9999 as is, 12345 as "1.2万", 123456789 as "1.2亿". */
    @JvmStatic
    fun formatCount(count: Number?): String {
        val value = count?.toLong() ?: 0L
        return when {
            value >= 100_000_000L -> String.format(Locale.US, "%.1f亿", value / 100_000_000.0)
            value >= 10_000L -> String.format(Locale.US, "%.1f万", value / 10_000.0)
            else -> value.toString()
        }
    }

    @JvmStatic
    fun formatWordCount(count: Number?): String = formatCount(count) + "字"

    @JvmStatic
    fun formatPopularity(count: Number?): String = formatCount(count)

    @JvmStatic
    fun formatReadCount(count: Number?): String = formatCount(count) + "人在读"

    /** The keyword without symbols or emoji, trimmed. */
    @JvmStatic
    fun filterKeyword(keyword: String?): String = keyword.orEmpty().replace(Regex("[^\\p{L}\\p{N}\\s]"), "").trim()

    /** The input without the characters that mean something in a regular expression. */
    @JvmStatic
    fun toRegexPattern(input: String?): String = input.orEmpty().replace(Regex("[\\\\^$.|?*+()\\[\\]{}]"), "")

    /** #RRGGBB of a colour. */
    @JvmStatic
    fun toColorString(color: Int): String = String.format("#%06X", color and 0xFFFFFF)

    /** The text on one line, blanks and line breaks made single spaces. */
    @JvmStatic
    fun cleanText(text: String?): String = text.orEmpty().replace(Regex("[\\s\\u3000]+"), " ").trim()

    @JvmStatic
    fun getVersionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    @JvmStatic
    fun copyToClipboard(text: String?, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text.orEmpty()))
    }

    /** Clears every stored preference file of the app, so that it starts again with its defaults. */
    @JvmStatic
    fun resetAppState(context: Context) {
        val dir = File(context.applicationInfo.dataDir, "shared_prefs")
        dir.listFiles()?.filter { it.name.endsWith(".xml") }?.forEach {
            context.getSharedPreferences(it.name.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
        }
    }

    @JvmStatic
    fun resetAppSettings(context: Context) = resetAppState(context)
}
