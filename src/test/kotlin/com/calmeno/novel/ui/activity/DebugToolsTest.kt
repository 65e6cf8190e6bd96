package com.calmeno.novel.ui.activity

import android.widget.EditText
import android.widget.TextView
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.torbebex.basic.BasicApplication
import com.talrovan.reader.R
import net.ralterio.kit.ui.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The debug tools: a book downloaded from the stand-in server as one text file, and the debug switches kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class DebugToolsTest {
    @Test
    fun downloadsABookAsTextAndKeepsItsSwitches() {
        val book = AdTestSupport.server.state.catalog.book("1002")
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_book_id).setText(book.id)
        activity.findViewById<TextView>(R.id.btn_download).performClick()
        val file = File(activity.getExternalFilesDir(null), "books/${book.name}_${book.id}.txt")
        val last = book.chapters.last()
        waitFor { file.exists() && file.readText().contains(last.text.trim().takeLast(10)) }
        assertEquals(book.chapters.map { "【${it.title}】" }, Regex("【[^】]*】").findAll(file.readText()).map { it.value }.toList())

        val debug = activity.findViewById<SwitchButton>(R.id.switch_debug_flag)
        val inverted = activity.findViewById<SwitchButton>(R.id.switch_inverted_flag)
        debug.isChecked = !debug.isChecked
        inverted.isChecked = !inverted.isChecked
        val again = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        assertEquals(debug.isChecked, again.findViewById<SwitchButton>(R.id.switch_debug_flag).isChecked)
        assertEquals(inverted.isChecked, again.findViewById<SwitchButton>(R.id.switch_inverted_flag).isChecked)
        assertTrue(again.findViewById<TextView>(R.id.tv_device_info).text.contains("appVersion"))
    }
}
