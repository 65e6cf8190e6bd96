package com.talrovan.reader.start

import android.app.Activity
import android.app.Dialog
import android.app.Instrumentation
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.blankj.utilcode.util.Utils
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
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
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.PrintStream
import java.time.Duration
import java.util.zip.ZipInputStream

/**
 * The start command's runner: the app under Robolectric as Android would run it (the Application, then the
 * manifest's launcher activity, following every activity it starts), with the user's part taken from
 * standard input, one command a line:
 *   screen | tap <view id or text> | type <view id> <text> | swipe <up|down|left|right> [view id or text] |
 *   press <view id or text> | back | wait [ms] | png <file> | notifications | notify <n> [action] | allow | deny |
 *   open <uri> | launch | quit
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h720dp", shadows = [AppServices::class, AppProcess::class, WebEngine::class])
class AppSession {
    @Test
    fun run() {
        Session(BufferedReader(InputStreamReader(System.`in`, Charsets.UTF_8)), System.out).run()
    }
}

/** Android's part for the app's services: startService, startForegroundService and bindService create each once and run it. */
@Implements(Instrumentation::class)
class AppServices : ShadowInstrumentation() {
    val running = HashMap<ComponentName, Service>()
    private var startId = 0

    /** Runs [call] on the main thread with the service the manifest gives for [intent], created on first use. */
    private fun serve(intent: Intent, call: (ComponentName, Service) -> Unit): ComponentName? {
        val info = RuntimeEnvironment.getApplication().packageManager.resolveService(intent, 0)?.serviceInfo ?: return null
        val name = ComponentName(info.packageName, info.name)
        Handler(Looper.getMainLooper()).post {
            // Kept before create(): create() idles the main looper, which runs the next call for the same service.
            call(name, running[name] ?: Robolectric.buildService(Class.forName(info.name).asSubclass(Service::class.java), intent)
                .also { running[name] = it.get() }.create().get()
                // FileDownloader's service runs in its own process on Android; here it shares the app's message flow,
                // which its create() took over: the flow goes back to the app's side, else each message loops back to the service.
                .also { if (it is FileDownloadService) MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate()) })
        }
        return name
    }

    override fun startService(intent: Intent): ComponentName? =
        serve(intent) { _, service -> service.onStartCommand(intent, 0, ++startId) } ?: super.startService(intent)

    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean =
        serve(intent) { name, service -> connection.onServiceConnected(name, service.onBind(intent)) } != null || super.bindService(intent, connection, flags)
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
    private val browser = ComponentName("standin.browser", "standin.browser.Browser")
    private val store = ComponentName("standin.store", "standin.store.Store")
    private val installer = ComponentName("standin.installer", "standin.installer.Installer")
    private val frame by lazy { Bitmap.createBitmap(360, 720, Bitmap.Config.ARGB_8888) }

    init {
        // utilcode keeps the process's Application (and its activity list) in a static: each run is a new process.
        Utils.init(app)
        // The display's vsync paces frames by the clock, as Android's does: a running animation does not push the clock on.
        ShadowChoreographer.setPaused(true)
        ListenerDevice.audio()
        // The app is signed with the certificate the stand-in ad server decrypts with.
        val certificate = Session::class.java.getResourceAsStream("/media-signing.der")!!.use { it.readBytes() }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature(certificate))
        // The phone has a browser for the links that open outside the app.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") })
        // ... and an app store, whose page of an app (market://details?id=...) installs that app.
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("market") })
        // ... and a package installer, which installs a downloaded APK that an install intent hands it.
        shadowOf(app.packageManager).addActivityIfNotPresent(installer)
        shadowOf(app.packageManager).addIntentFilterForActivity(installer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataScheme("file"); addDataType("application/vnd.android.package-archive") })
    }

    val top: Activity? get() = stack.lastOrNull()?.get()

    /** Another app (the browser) is in front: the app's page is stopped until `back` returns to it. */
    private var away: Intent? = null

    private val launch = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest has no launcher activity")
    private var toasts = shadowOf(app).shownToasts.size
    private var asked: Pair<Activity, ShadowActivity.PermissionsRequest>? = null

    fun run() {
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
                    "swipe" -> swipe(arg.substringBefore(' '), arg.substringAfter(' ', ""))
                    "press" -> press(arg)
                    "back" -> back()
                    "wait" -> settle(arg.toLongOrNull() ?: 1000)
                    "png" -> png(File(arg.ifEmpty { "screen.png" }))
                    "notifications" -> notices().forEachIndexed { i, n -> out.println("$i: " + describe(n)) }
                    "notify" -> notify(notices()[arg.substringBefore(' ').toInt()], arg.substringAfter(' ', ""))
                    "allow", "deny" -> answer(cmd == "allow")
                    "open" -> start(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    "launch" -> { leave(); start(launch) }
                    else -> out.println("commands: screen | tap <id or text> | type <id> <text> | swipe <up|down|left|right> [id or text] | press <id or text> | back | wait [ms] | png <file> | notifications | notify <n> [action] | allow | deny | open <uri> | launch | quit")
                }
            } catch (e: ThreadDeath) {
                // the app's process ended on the kill: the settle below follows what comes next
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
        leave()
    }

    /** Runs the main looper and follows started and finished activities, for [ms] of clock time. */
    fun settle(ms: Long) {
        var left = ms
        do {
            val step = minOf(left, 50)
            // The clock moves 1 ms before the real wait, so a reply that comes in meanwhile is stamped after the request
            // sent at the step's end, as on a device (at the same instant, timers it sets fell due with, and ran before,
            // timers the request had set: a loading dialog's late close ran before its delayed show, which then stayed).
            val lead = minOf(step, 1)
            idle(lead)
            if (step > 0) Thread.sleep(step)
            idle(step - lead)
            follow()
            left -= step
        } while (left > 0)
        // The display draws the window: animations that advance while drawing (scrollers, drawers) go on.
        draw(Canvas(frame))
    }

    /** Runs the main looper for [ms] of clock time (all that is due, for 0); a message that ends the app's process ends there. */
    private fun idle(ms: Long) = try { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) } catch (e: ThreadDeath) {}

    private fun follow() {
        // The network is up: callbacks the app registers hear so, as Android would tell them.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        connectivity.activeNetwork?.let { network ->
            shadowOf(connectivity).networkCallbacks.filter { connected.add(it) }.forEach { it.onAvailable(network) }
        }
        var changed = true
        while (changed) {
            changed = false
            if (AppProcess.ended) processEnded()
            // Pages started in one step stack in the order the app started them (Robolectric hands the newest first).
            val next = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
            next.forEach { start(it) }
            if (next.isNotEmpty()) changed = true
            stack.filter { it.get().isFinishing || it.get().isDestroyed }.forEach {
                // As Android orders it: the page below comes back between the finished page's pause and its stop.
                val wasTop = it === stack.last()
                stack.remove(it)
                if (wasTop) runCatching { it.pause() }
                if (wasTop) stack.lastOrNull()?.let { c -> runCatching { c.restart().resume() } }
                runCatching { if (wasTop) it.stop(); it.destroy() }
                stack.firstOrNull()?.let { c -> shadowOf(c.get()).setIsTaskRoot(true) }
                changed = true
            }
            idle(0)
        }
        // Toasts show their text; a permission request waits for allow or deny.
        shadowOf(app).shownToasts.drop(toasts).forEach { out.println("(toast: ${it.view?.let { v -> texts(v).joinToString(" ") }?.ifEmpty { null } ?: ShadowToast.getTextOfLatestToast()})") }
        toasts = shadowOf(app).shownToasts.size
        top?.let { page -> shadowOf(page).lastRequestedPermission?.takeIf { it !== asked?.second }?.let {
            asked = page to it
            out.println("(permission request: ${it.requestedPermissions.joinToString()}; allow or deny)")
        } }
    }

    private fun answer(allow: Boolean) {
        val (page, request) = asked ?: error("no permission request")
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions) else shadowOf(app).denyPermissions(*request.requestedPermissions)
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
    }

    private fun notices() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** A notification's own view as the status bar shows it: its custom view, or none. */
    private fun customView(n: Notification): View? = (n.bigContentView ?: n.contentView)?.apply(app, null)

    private fun describe(n: Notification): String = listOfNotNull(n.extras.getCharSequence(Notification.EXTRA_TITLE), n.extras.getCharSequence(Notification.EXTRA_TEXT))
        .plus(customView(n)?.let { texts(it) }.orEmpty()).joinToString(" ") +
        " actions: " + n.actions.orEmpty().map { it.title }.plus(customView(n)?.let { v -> visible(v).filter { it.hasOnClickListeners() }.mapNotNull(::idName) }.orEmpty())

    /** Sends the notification's intent (its tap), or that of the action with [action] as title or view id. */
    private fun notify(n: Notification, action: String) {
        if (action.isEmpty()) return n.contentIntent?.send() ?: error("the notification has no tap")
        n.actions.orEmpty().firstOrNull { it.title == action }?.let { return it.actionIntent.send() }
        visible(customView(n) ?: error("no action \"$action\"")).first { idName(it) == action }.performClick()
    }

    private fun start(intent: Intent) {
        val component = intent.component ?: intent.resolveActivity(app.packageManager)
        if (component == null || component.packageName != app.packageName) {
            // The system's permission dialog: the output shows the request itself.
            if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) out.println("(outside the app: $intent)")
            if (component == store) install(intent.data?.getQueryParameter("id"), "store")
            if (component == installer) install(intent.data?.let(::packageOf), "installer")
            // An installed app (the browser, the store, an app it installed) comes to the front: the app's page pauses and stops.
            if (component != null) stack.lastOrNull()?.let { if (away == null) runCatching { it.pause().stop() }; away = intent }
            return
        }
        val cls = Class.forName(component.className).asSubclass(Activity::class.java)
        val flags = intent.flags
        val at = if (flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
            stack.indexOfLast { it.get().javaClass == cls && !it.get().isFinishing } else -1
        val reuse = at >= 0 && (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || at == stack.size - 1)
        val gone = if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.toList() else if (reuse) stack.drop(at + 1) else emptyList()
        // As Android orders it: the page below pauses, the new one starts and resumes, then the page below stops.
        val below = stack.lastOrNull()
        below?.let { runCatching { it.pause() } }
        stack.removeAll(gone)
        if (reuse) stack[at].apply { if (this !== below) restart() }.newIntent(intent).resume()
        else stack.add(Robolectric.buildActivity(cls, intent).apply { shadowOf(get()).setIsTaskRoot(stack.isEmpty()) }.setup())
        if (below !== stack.last()) below?.let { runCatching { it.stop() } }
        gone.asReversed().forEach { runCatching { it.destroy() } }
    }

    /** The package name in a downloaded APK's manifest, as the installer reads it. */
    private fun packageOf(apk: Uri): String? {
        val zip = ZipInputStream(app.contentResolver.openInputStream(apk) ?: return null)
        val name = generateSequence { zip.nextEntry }.firstOrNull { it.name == "AndroidManifest.xml" }
            ?.let { Regex("package=\"([^\"]+)\"").find(zip.readBytes().decodeToString())?.groupValues?.get(1) }
        // Robolectric's close of a content stream's descriptor fails on this JVM (java.io's fields are closed to it); the read is done.
        runCatching { zip.close() }
        return name
    }

    /** The store or the installer installs the app: its package, with a launcher page (another app's, outside this one); the app hears PACKAGE_ADDED. */
    private fun install(packageName: String?, by: String) {
        if (packageName.isNullOrEmpty() || runCatching { app.packageManager.getPackageInfo(packageName, 0) }.isSuccess) return
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        })
        val main = ComponentName(packageName, "$packageName.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$packageName")))
        out.println("(the $by installed $packageName)")
    }

    /**
     * The app's process ended (the app killed it): its pages and services go with it, and what it started just before
     * (a relaunch) starts it again with what it stored. The runner is one JVM: what the app holds in memory stays.
     */
    private fun processEnded() {
        AppProcess.ended = false
        out.println("(the app's process ended)")
        leave()
        shadowOf(InstrumentationRegistry.getInstrumentation()).let { (it as AppServices).running.clear() }
    }

    /** Leaves every page: the top one pauses and stops, then each is destroyed. */
    private fun leave() {
        away = null
        stack.lastOrNull()?.let { runCatching { it.pause().stop() } }
        stack.asReversed().forEach { runCatching { it.destroy() } }
        stack.clear()
    }

    /** The top activity's windows, bottom first: the page, its showing dialogs and popups (a closed activity's windows are gone, as on Android). */
    private fun windows(): List<View> {
        val page = top ?: return emptyList()
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing && activityOf(it.context) === page }.map { it.window!!.decorView }
        return listOf(page.window.decorView) + WindowManagerGlobal.getInstance().windowViews
            .filter { it in dialogs || it.isShown && it.javaClass.enclosingClass == PopupWindow::class.java && activityOf(it.context) === page }
    }

    private fun topDialog(): Dialog? = dialogOf(topRoot())

    private fun dialogOf(root: View?): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.window?.decorView === root }

    private fun activityOf(context: Context?): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    private fun topRoot(): View? = windows().lastOrNull()

    private fun isPopup(root: View?) = root?.javaClass?.enclosingClass == PopupWindow::class.java

    /** The windows a finger reaches, top first: the top one, and those below a popup that takes no focus (it passes touches outside it on). */
    private fun touchable(): List<View> = windows().asReversed().let { all ->
        all.take(all.indexOfFirst { !isPopup(it) || (it.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 } + 1)
    }

    /** Where the window manager places window [w] on the screen: by its gravity, within the screen. */
    private fun placed(w: View, width: Int, height: Int): Rect {
        val lp = w.layoutParams as WindowManager.LayoutParams
        val at = Rect().also { Gravity.apply(lp.gravity, w.width, w.height, Rect(0, 0, width, height), lp.x, lp.y, it) }
        at.offsetTo(at.left.coerceAtMost(width - w.width).coerceAtLeast(0), at.top.coerceAtMost(height - w.height).coerceAtLeast(0))
        return at
    }

    fun summary(): String = if (away != null) "[outside the app: ${away!!.resolveActivity(app.packageManager)?.className} ${away!!.dataString.orEmpty()}]" else "[" + (top?.javaClass?.name ?: "no activity") +
        (topDialog()?.let { " + dialog ${it.javaClass.name}" } ?: if (isPopup(topRoot())) " + popup" else "") + "]"

    fun screen(): String {
        if (away != null) return summary() + "\n"
        val sb = StringBuilder(summary()).append('\n')
        touchable().forEachIndexed { i, w -> if (i > 0) sb.append("(below, touchable)\n"); dump(w, 0, sb) }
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
            if (v.isClickable) sb.append(if (v.isEnabled) " (tap)" else " (disabled)")
            sb.append('\n')
        }
        WebEngine.lines(v).forEach { sb.append("  ".repeat(depth)).append(it).append('\n') }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), if (id != null || text != null) depth + 1 else depth, sb)
    }

    private fun texts(v: View): List<String> = visible(v).mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 == 0) null else runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun visible(root: View, out: MutableList<View> = ArrayList()): List<View> {
        if (root.visibility != View.VISIBLE) return out
        out.add(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) visible(root.getChildAt(i), out)
        return out
    }

    /** The view with id or text [key] in the windows a finger reaches, top first, that no window above covers. */
    private fun find(key: String): View {
        val page = top?.window?.decorView ?: error("nothing on screen")
        val above = ArrayList<Rect>()
        for (w in touchable()) {
            val at = placed(w, page.width, page.height)
            val views = visible(w).filter { v -> centre(v).let { (x, y) -> above.none { it.contains((at.left + x).toInt(), (at.top + y).toInt()) } } }
            (views.firstOrNull { idName(it) == key }
                ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.replace('\n', ' ')?.trim() == key }
                ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.replace('\n', ' ')?.contains(key) == true })?.let { return it }
            above.add(at)
        }
        error("no visible view with id or text \"$key\"")
    }

    fun tap(key: String) {
        if (WebEngine.tap(visible(topRoot() ?: error("nothing on screen")), key)) return
        var v: View? = find(key)
        while (v != null && !v.isClickable) {
            // A row of a list: the list performs its item click.
            (v.parent as? AdapterView<*>)?.let { list -> list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) }; return }
            v = v.parent as? View
        }
        // A view with no click of its own (a page that reads its touches): a finger taps its middle. A disabled view takes the tap and does nothing.
        if (v == null) find(key).let { touch(listOf(centre(it), centre(it)), 50, it.rootView) } else if (v.isEnabled) v.performClick()
    }

    /** A finger on window [root] at [x], [y] (window coordinates): down, then each point after [delay] ms, the last one up. */
    private fun touch(points: List<Pair<Float, Float>>, delay: Long, root: View) {
        val down = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay))
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            if (root === top?.window?.decorView) top!!.dispatchTouchEvent(event) else dialogOf(root)?.dispatchTouchEvent(event) ?: root.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    private fun centre(v: View): Pair<Float, Float> = IntArray(2).also { v.getLocationInWindow(it) }.let { it[0] + v.width / 2f to it[1] + v.height / 2f }

    /** A finger moves across the middle of [key]'s view (or the window) towards [direction]. */
    fun swipe(direction: String, key: String) {
        val v = if (key.isEmpty()) topRoot() ?: error("nothing on screen") else find(key)
        val (dx, dy) = mapOf("up" to (0 to -1), "down" to (0 to 1), "left" to (-1 to 0), "right" to (1 to 0))[direction]
            ?: error("swipe up, down, left or right")
        val (x, y) = centre(v)
        touch((-5..5).map { x + dx * it * v.width * 0.06f to y + dy * it * v.height * 0.06f }, 16, v.rootView)
    }

    /** A finger rests on [key]'s view for a second: a long press. */
    fun press(key: String) = find(key).let { touch(listOf(centre(it), centre(it)), 1000, it.rootView) }

    fun type(key: String, text: String) {
        val v = find(key) as? EditText ?: error("\"$key\" is not a text field")
        v.requestFocus()
        v.setText(text)
    }

    fun back() {
        if (away != null) { away = null; stack.lastOrNull()?.let { runCatching { it.restart().resume() } }; return }
        // The key goes to the top window that takes focus.
        val root = touchable().lastOrNull()
        val dialog = dialogOf(root)
        if (dialog != null) dialog.onBackPressed()
        else if (isPopup(root)) listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { root!!.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        else top?.onBackPressed()
    }

    /** Draws the top activity's windows as the window manager places them: by their gravity, within the screen, dimming behind if asked. */
    private fun draw(canvas: Canvas) = windows().forEach { w ->
        val lp = w.layoutParams as WindowManager.LayoutParams
        if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
        canvas.save()
        placed(w, canvas.width, canvas.height).let { canvas.translate(it.left.toFloat(), it.top.toFloat()) }
        w.draw(canvas)
        canvas.restore()
    }

    fun png(file: File) {
        val page = top?.window?.decorView ?: error("nothing on screen")
        val w = page.width.takeIf { it > 0 } ?: 360
        val h = page.height.takeIf { it > 0 } ?: 720
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        draw(canvas)
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.println("wrote ${file.absolutePath} (${w}x$h)")
    }
}
