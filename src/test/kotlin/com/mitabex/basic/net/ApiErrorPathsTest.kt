package com.mitabex.basic.net

import com.media.vortex.AdTestSupport
import android.content.pm.Signature
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.manager.network.MediaNetworkManager
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.network.YouthApiServiceHelper
import com.torbebex.basic.BasicApplication
import java.io.IOException
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Replies the client can't use reach the caller's error callback, and complete still runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ApiErrorPathsTest {

    @Test
    fun failingEnvelopeGoesToError() {
        AdTestSupport.server
        var success = false
        var error: Throwable? = null
        var done = false
        // Without a signed-in user the server refuses the wallet with code 401.
        ApiService.requestService.requestWallet(1)
            .subscribeResultV5(success = { success = true }, error = { error = it }, complete = { done = true })
        AdTestSupport.waitFor { done }
        assertFalse(success)
        assertEquals("data is null", error?.message)
    }

    @Test
    fun noNetworkGoesToError() {
        val closedPort = ServerSocket(0).use { it.localPort }
        val service = YouthApiServiceHelper.createService("http://127.0.0.1:$closedPort/api/", ApiService::class.java)
        var error: Throwable? = null
        var done = false
        service.requestHotSearchWords().subscribeResultV5(error = { error = it }, finish = { done = true })
        AdTestSupport.waitFor { done }
        assertTrue(error is IOException)
    }

    @Test
    fun offlineAdPositionFailsWith30001() {
        val app = RuntimeEnvironment.getApplication()
        val signature = AdTestSupport::class.java.getResourceAsStream("/media-signing.der")!!.use { it.readBytes() }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature(signature))
        MediaBaseConstants.application = app
        AdTestSupport.server
        var code = 0
        MediaNetworkManager.requestPositionConfig("9999", { failed, _ -> code = failed }) { }
        AdTestSupport.waitFor { code != 0 }
        assertEquals(30001, code)
    }
}
