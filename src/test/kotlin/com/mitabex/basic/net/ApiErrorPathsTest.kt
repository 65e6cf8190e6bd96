package com.mitabex.basic.net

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
import org.robolectric.annotation.Config
import standin.TestServer

/** A reply the client can't use reaches the caller's error callback, and complete still runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ApiErrorPathsTest {

    @Test
    fun failingEnvelopeGoesToError() {
        TestServer.server
        var success = false
        var error: Throwable? = null
        var done = false
        // Without a signed-in user the server refuses the wallet with code 401.
        ApiService.requestService.requestWallet(1)
            .subscribeResultV5(success = { success = true }, error = { error = it }, complete = { done = true })
        TestServer.await { done }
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
        TestServer.await { done }
        assertTrue(error is IOException)
    }
}
