package com.media.vortex

import android.app.Activity
import android.app.Application
import android.content.pm.Signature
import android.os.Looper
import com.media.vortex.basic.bean.params.PlatformInitialParams
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.hub.MediaVortex
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdLedger
import standin.AdRoutes
import standin.StandInServer
import java.time.Duration

/**
 * Runs the ad layer against the stand-in server: one server per test JVM, the app signed with the
 * certificate the server decrypts with, and the layer initialised once as the app starts it.
 */
object AdTestSupport {
    val server: StandInServer by lazy {
        StandInServer(0).start().also { System.setProperty("reader.server", it.url) }
    }

    val ledger: AdLedger get() = AdRoutes.ledgers.getValue(server)

    fun ready(): Application {
        server
        val app = RuntimeEnvironment.getApplication()
        val signature = AdTestSupport::class.java.getResourceAsStream("/media-signing.der")!!.use { it.readBytes() }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature(signature))
        MediaVortex.insertApplication(app)
        if (!MediaVortex.checkInitializeSuccess()) {
            var result: Boolean? = null
            MediaVortex.initialize("standin-media", PlatformInitialParams()) { result = it }
            waitFor { result != null }
        }
        return app
    }

    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    fun params() = SlotRequestParams().apply { videoMutePlay = true }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun waitFor(seconds: Long = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in ${seconds}s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
