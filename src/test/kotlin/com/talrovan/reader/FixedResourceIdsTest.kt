package com.talrovan.reader

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The hand-written R classes of the first commit hold fixed numbers: aapt must give those resources the same ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FixedResourceIdsTest {
    private val res = RuntimeEnvironment.getApplication().resources

    @Test
    fun handWrittenNumbersNameTheirResources() {
        assertEquals("layout/d6i", res.getResourceName(com.renrezo.base.R.layout.d6i).substringAfter(':'))
        assertEquals("style/nv7ac", res.getResourceName(com.renrezo.base.R.style.nv7ac).substringAfter(':'))
        assertEquals("raw/y9zp", res.getResourceName(com.renrezo.base.R.raw.y9zp).substringAfter(':'))
        assertEquals("id/bwxe", res.getResourceName(com.renrezo.base.R.id.bwxe).substringAfter(':'))
        assertEquals("drawable/vortex_platform_ks",
            res.getResourceName(com.media.vortex.hub.R.drawable.vortex_platform_ks).substringAfter(':'))
    }
}
