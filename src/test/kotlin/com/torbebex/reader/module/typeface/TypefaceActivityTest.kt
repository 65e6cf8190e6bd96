package com.torbebex.reader.module.typeface

import android.widget.TextView
import com.torbebex.basic.BasicApplication
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.service.TypefaceDownloadService
import com.torbebex.reader.utils.ReaderTypefaceUtils
import com.talrovan.reader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.media.vortex.AdTestSupport

@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class TypefaceActivityTest {

    @Test
    fun typefaceIsDownloadedFromTheFontHostAndThenUsedByTheReader() {
        AdTestSupport.server
        val activity = Robolectric.buildActivity(TypefaceActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        fun row() = list.findViewHolderForAdapterPosition(1)!!.itemView
        fun action() = row().findViewById<TextView>(R.id.action_text).text.toString()
        assertEquals("下载", action())

        row().findViewById<android.view.View>(R.id.content).performClick()
        val request = shadowOf(activity).nextStartedService
        val service = Robolectric.buildIntentService(TypefaceDownloadService::class.java, request).create().get()
        @Suppress("DEPRECATION")
        service.onStart(request, 1)
        AdTestSupport.waitFor { action() == "使用" && TypefaceDownloadService.isTypefaceCached(TypefaceDownloadService.thirdTypefaceFile) }
        assertEquals("使用", action())

        Thread.sleep(600) // the row drops a second click within half a second
        row().findViewById<android.view.View>(R.id.content).performClick()
        assertEquals("MYRBSXT", ReaderSetting.getTypefaceId())
        assertEquals("沐瑶软笔手写体", ReaderTypefaceUtils.getCurrentTypefaceName())
        assertNotNull(ReaderTypefaceUtils.getTypeface("MYRBSXT"))
    }
}
