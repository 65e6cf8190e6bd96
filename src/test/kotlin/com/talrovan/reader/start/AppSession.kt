package com.talrovan.reader.start

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.torbebex.reader.manager.listener.ListenerDevice
import com.torbebex.reader.manager.listener.WebEngine
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.PrintStream
import java.time.Duration

/**
 * The start command's runner: the app under Robolectric as Android would run it (the Application, then the
 * manifest's launcher activity, following every activity it starts), with the user's part taken from
 * standard input, one command a line:
 *   screen | tap <view id or text> | type <view id> <text> | back | wait [ms] | png <file> | quit
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp", shadows = [WebEngine::class])
class AppSession {
    @Test
    fun run() {
        Session(BufferedReader(InputStreamReader(System.`in`, Charsets.UTF_8)), System.out).run()
    }
}

object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

class Session(private val input: BufferedReader, private val out: PrintStream) {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val connected = HashSet<ConnectivityManager.NetworkCallback>()

    init {
        // utilcode keeps the process's Application (and its activity list) in a static: each run is a new process.
        Utils.init(app)
        ListenerDevice.attach(app)
        // The app is signed with the certificate the stand-in ad server decrypts with.
        val certificate = Session::class.java.getResourceAsStream("/media-signing.der")!!.use { it.readBytes() }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature(certificate))
    }

    val top: Activity? get() = stack.lastOrNull()?.get()

    fun run() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no launcher activity")
        start(launch)
        settle(300)
        out.println(summary())
        while (true) {
            out.print("> ")
            out.flush()
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val cmd = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "").trim()
            try {
                when (cmd) {
                    "quit", "exit" -> break
                    "screen" -> out.print(screen())
                    "tap" -> tap(arg)
                    "type" -> type(arg.substringBefore(' '), arg.substringAfter(' ', ""))
                    "back" -> back()
                    "wait" -> settle(arg.toLongOrNull() ?: 1000)
                    "png" -> png(File(arg.ifEmpty { "screen.png" }))
                    else -> out.println("commands: screen | tap <id or text> | type <id> <text> | back | wait [ms] | png <file> | quit")
                }
            } catch (e: Throwable) {
                out.println("! ${e.javaClass.simpleName}: ${e.message}")
                e.stackTrace.take(6).forEach { out.println("    at $it") }
            }
            settle(300)
            if (cmd != "screen") out.println(summary())
            if (stack.isEmpty()) {
                out.println("the app has closed")
                break
            }
        }
        while (stack.isNotEmpty()) close(stack.removeAt(stack.size - 1))
    }

    /** Runs the main looper and follows started and finished activities, for [ms] of clock time. */
    fun settle(ms: Long) {
        var left = ms
        do {
            val step = minOf(left, 50)
            if (step > 0) Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            follow()
            left -= step
        } while (left > 0)
    }

    private fun follow() {
        // The network is up: callbacks the app registers hear so, as Android would tell them.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        connectivity.activeNetwork?.let { network ->
            shadowOf(connectivity).networkCallbacks.filter { connected.add(it) }.forEach { it.onAvailable(network) }
        }
        var changed = true
        while (changed) {
            changed = false
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                start(next)
                changed = true
            }
            stack.filter { it.get().isFinishing || it.get().isDestroyed }.forEach {
                val wasTop = it === stack.last()
                stack.remove(it)
                close(it)
                if (wasTop) stack.lastOrNull()?.let { c -> runCatching { c.restart().resume() } }
                changed = true
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun start(intent: Intent) {
        val component = intent.component ?: intent.resolveActivity(app.packageManager)
        if (component == null || component.packageName != app.packageName) {
            out.println("(outside the app: $intent)")
            return
        }
        val cls = Class.forName(component.className).asSubclass(Activity::class.java)
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) close(stack.removeAt(stack.size - 1))
        } else if (flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            val at = stack.indexOfLast { it.get().javaClass == cls && !it.get().isFinishing }
            if (at >= 0 && (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || at == stack.size - 1)) {
                while (stack.size > at + 1) close(stack.removeAt(stack.size - 1))
                stack[at].newIntent(intent).resume()
                return
            }
        }
        stack.lastOrNull()?.let { runCatching { it.pause().stop() } }
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun close(c: ActivityController<out Activity>) {
        runCatching { c.pause().stop().destroy() }
    }

    /** The top activity's showing dialog (a closed activity's windows are gone, as on Android). */
    private fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && activityOf(it.context) === top }

    private fun activityOf(context: Context?): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    private fun topRoot(): View? = topDialog()?.window?.decorView ?: top?.window?.decorView

    fun summary(): String = "[" + (top?.javaClass?.name ?: "no activity") +
        (topDialog()?.let { " + dialog ${it.javaClass.name}" } ?: "") + "]"

    fun screen(): String {
        val sb = StringBuilder(summary()).append('\n')
        topRoot()?.let { dump(it, 0, sb) }
        return sb.toString()
    }

    private fun dump(v: View, depth: Int, sb: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        val id = idName(v)
        val text = (v as? TextView)?.let { t -> t.text?.toString()?.takeIf { it.isNotBlank() } ?: t.hint?.let { "hint: $it" } }
        if (id != null || text != null) {
            sb.append("  ".repeat(depth)).append(v.javaClass.simpleName)
            if (id != null) sb.append(" #").append(id)
            if (text != null) sb.append(" \"").append(text.replace('\n', ' ')).append('"')
            if (v.isClickable) sb.append(" (tap)")
            sb.append('\n')
        }
        WebEngine.lines(v).forEach { sb.append("  ".repeat(depth)).append(it).append('\n') }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), if (id != null || text != null) depth + 1 else depth, sb)
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 == 0) null else runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun visible(root: View, out: MutableList<View> = ArrayList()): List<View> {
        if (root.visibility != View.VISIBLE) return out
        out.add(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) visible(root.getChildAt(i), out)
        return out
    }

    private fun find(key: String): View {
        val views = visible(topRoot() ?: error("nothing on screen"))
        return views.firstOrNull { idName(it) == key }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.trim() == key }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.contains(key) == true }
            ?: error("no visible view with id or text \"$key\"")
    }

    fun tap(key: String) {
        if (WebEngine.tap(visible(topRoot() ?: error("nothing on screen")), key)) return
        var v: View? = find(key)
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: find(key)).performClick()
    }

    fun type(key: String, text: String) {
        val v = find(key) as? EditText ?: error("\"$key\" is not a text field")
        v.requestFocus()
        v.setText(text)
    }

    fun back() {
        val dialog = topDialog()
        if (dialog != null) dialog.onBackPressed() else top?.onBackPressed()
    }

    fun png(file: File) {
        val root = topRoot() ?: error("nothing on screen")
        val w = root.width.takeIf { it > 0 } ?: 360
        val h = root.height.takeIf { it > 0 } ?: 720
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        if (topDialog() != null) top?.window?.decorView?.draw(canvas)
        root.draw(canvas)
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.println("wrote ${file.absolutePath} (${w}x$h)")
    }
}
