package com.mitabex.basic.config

import com.media.vortex.AdTestSupport
import com.torbebex.basic.BasicApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class AppConfigHelperTest {

    @Test
    fun refreshTakesTheServersConfigAndKeepsIt() {
        AdTestSupport.server
        var refreshed = false
        AppConfigHelper.refreshAppConfig { refreshed = true }
        AdTestSupport.waitFor { refreshed }
        assertTrue(AppConfigHelper.appConfig.isShowDramaTab())
        assertEquals(1, AppConfigHelper.getAppConfig().show_bookstore_category)
    }
}
