package standin

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * One stand-in server for the test run; the app is pointed at it before its first request.
 */
object TestServer {
    val server: StandInServer by lazy {
        StandInServer().start().also { System.setProperty("reader.server", it.url) }
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s).
     */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
