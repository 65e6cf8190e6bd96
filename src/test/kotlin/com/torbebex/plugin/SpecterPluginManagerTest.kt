package com.torbebex.plugin

import android.app.Activity
import com.media.vortex.AdTestSupport
import com.mitabex.basic.config.AppConfigHelper
import com.torbebex.basic.BasicApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home page's plugin: downloaded from the server the app config names; on this host it can't load and stays failed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class SpecterPluginManagerTest {
    @Test
    fun downloadsThePluginOnceAndAFailedLoadStaysFailed() {
        AdTestSupport.server
        var refreshed = false
        AppConfigHelper.refreshAppConfig { refreshed = true }
        AdTestSupport.waitFor { refreshed }
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        SpecterPluginManager.start(home)
        AdTestSupport.waitFor { SpecterPluginManager.plugin.state == SpecterPlugin.DownloadState.FAILED }
        val file = SpecterGlobalParam.pluginFile!!
        assertTrue(file.length() > 0)
        assertFalse(SpecterPluginManager.plugin.ready)
        val downloaded = file.lastModified()
        SpecterPluginManager.start(home)
        assertEquals(SpecterPlugin.DownloadState.FAILED, SpecterPluginManager.plugin.state)
        assertEquals(downloaded, file.lastModified())
    }
}
