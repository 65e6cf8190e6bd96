package com.torbebex.reader.widget.setting

import android.app.Activity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.bean.ReaderAnimationType
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.reader.ReaderStatus
import com.talrovan.reader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The reader's settings panel: each choice is stored at once and the open reader is told to lay out again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ReaderSettingViewTest {
    @Test
    fun choicesPersistAndReachTheOpenReader() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReaderStatus.setBook(Book().apply { bookId = "1001" })
        val events = ArrayList<String>()
        BasicVariable.setReaderActionListener { name, _ -> events.add(name) }
        val panel = ReaderSettingView(activity)
        activity.setContentView(panel)
        // The reader's menu button shows the panel.
        panel.visibility = View.GONE
        panel.visibility = View.VISIBLE
        fun tap(id: Int) = panel.findViewById<View>(id).performClick()

        val size = ReaderSetting.fontSize
        tap(R.id.fontIncrease)
        assertEquals(size + 1, ReaderSetting.fontSize)
        assertTrue("reader_font_size_changed" in events)
        tap(R.id.spacingFirst)
        assertEquals(1.6f, ReaderSetting.lineSpacing)
        tap(R.id.animationList)
        assertEquals(ReaderAnimationType.LIST, ReaderSetting.animationType)
        // The sixth backdrop is night mode, shared with the app's night switch; a day backdrop leaves it.
        tap(R.id.backdropSixth)
        assertTrue(ReaderParamsUtil.isNightMode())
        tap(R.id.backdropSecond)
        assertFalse(ReaderParamsUtil.isNightMode())
        assertEquals(52, ReaderSetting.mode)
        BasicVariable.setReaderActionListener(null)
    }

    @Test
    fun chapterBarAtTheStartNamesTheFirstChapter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReaderStatus.setBook(Book().apply { bookId = "1001" })
        ReaderStatus.chapters.clear()
        ReaderStatus.chapters.addAll(List(5) { i -> Chapter().apply { name = "第${i + 1}章" } })
        val panel = ReaderSettingView(activity)
        activity.setContentView(panel)
        panel.visibility = View.GONE
        panel.visibility = View.VISIBLE
        val bar = panel.findViewById<SeekBar>(R.id.chapterProgress)
        fun text(id: Int) = panel.findViewById<TextView>(id).text.toString()

        // The reader drags the chapter bar to the third chapter, then back to the start.
        panel.onProgressChanged(bar, 3, true)
        assertEquals("第3章", text(R.id.chapter_name))
        panel.onProgressChanged(bar, 0, true)
        assertEquals("第1章", text(R.id.chapter_name))
        assertEquals("1/5", text(R.id.chapter_index))
        ReaderStatus.chapters.clear()
    }
}
