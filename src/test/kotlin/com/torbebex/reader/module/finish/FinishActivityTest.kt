package com.torbebex.reader.module.finish

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The finish page of a completed book recommends the stand-in server's next book. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class FinishActivityTest {
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun finishedBookShowsTheRecommendedNextBook() {
        AdTestSupport.ready()
        val reader = AdTestSupport.activity()
        FinishActivity.startActivity(reader, Book().apply { bookId = "1001"; name = "青石镇的灯"; serial = false })
        val finish = Robolectric.buildActivity(FinishActivity::class.java, shadowOf(reader).nextStartedActivity).setup().get()
        val root = finish.window.decorView
        assertTrue("全书完" in texts(root))
        waitFor { NEXT in texts(root) }
    }

    companion object {
        /** The stand-in's most-read other book (no other book shares the category). */
        const val NEXT = "星河纪元"
    }
}
