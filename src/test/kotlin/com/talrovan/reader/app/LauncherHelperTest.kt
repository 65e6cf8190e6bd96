package com.talrovan.reader.app

import android.os.Looper
import com.bytedance.sdk.djx.DJXSdk
import com.media.vortex.AdTestSupport
import com.media.vortex.hub.MediaVortex
import com.mitabex.basic.util.CommonUtil
import com.torbebex.reader.module.home.child.drama.DramaInitHelper
import net.ralterio.kit.app.base.ReadApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ReadApplication::class)
class LauncherHelperTest {
    @Test
    fun theStartAfterConsentJoinsEachServiceOnce() {
        AdTestSupport.server
        val app = RuntimeEnvironment.getApplication()
        val signature = javaClass.getResourceAsStream("/media-signing.der")!!.use { it.readBytes() }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(android.content.pm.Signature(signature))
        MediaVortex.insertApplication(app)
        CommonUtil.initAppInfo("com.dt.maoyu", "1.5.4", 45, 202610121434L) // as ZnApplication does

        LauncherHelper.initialMainProcess()
        AdTestSupport.waitFor { MediaVortex.checkInitializeSuccess() && DJXSdk.isStartSuccess() }
        LauncherHelper.initialMainProcess()
        shadowOf(Looper.getMainLooper()).idle()

        // The ad layer took the server's configuration and the drama SDK started, both once.
        assertEquals(1, DramaInitHelper.initTimes)
    }
}
