package com.torbebex.reader.module.home.child.bookstore

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.db.database.BookDatabase
import com.mitabex.basic.db.repository.LocalDataRepository
import com.renrezo.searchbook.activity.SearchBookActivity
import com.renrezo.searchbook.model.BookViewModel
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.History
import com.torbebex.reader.module.reader.ReaderActivity
import net.ralterio.kit.ui.activity.ContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The bookstore tab: the config's channels (the drama ones once the server allows them), a hot word as the search hint, and the last read book to go on with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class BookstoreTabTest {
    private val database get() = BookDatabase.getInstance(BasicApplication.application)
    private val config = AppConfigHelper.appConfig

    @After
    fun restore() {
        database.historyDao().delete()
        BookViewModel.setHotWords(arrayListOf())
        AppConfigHelper::class.java.getDeclaredField("current").apply { isAccessible = true }.set(AppConfigHelper, config)
    }

    @Test
    fun bookstoreShowsItsChannelsAHotWordAndTheBookToGoOnWith() {
        AdTestSupport.server
        database.historyDao().delete()
        LocalDataRepository.insertHistory(History().apply { bookId = "1002"; catalogId = "1002"; name = "星河纪元"; browseType = "read"; sequence = 1 })
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(ContainerActivity::class.java, Intent(app, ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_CLASS_NAME, BookstoreFragment::class.java.name)).setup().get()
        val store = page.supportFragmentManager.fragments.filterIsInstance<BookstoreFragment>().single().requireView()
        val pager = store.findViewById<ViewPager2>(R.id.view_pager)!!
        waitFor { pager.adapter!!.itemCount == 6 }   // 推荐 听书 经典 榜单, then 短剧 漫剧

        val hint = store.findViewById<TextView>(R.id.search_text)!!
        waitFor { hint.text.toString() in setOf("青石镇的灯", "星河纪元", "南山剑录", "春日来信", "宫墙柳") }
        store.findViewById<View>(R.id.search_bar)!!.performClick()
        val search = shadowOf(page).nextStartedActivity
        assertEquals(SearchBookActivity::class.java.name, search.component!!.className)

        val card = store.findViewById<View>(R.id.history)!!
        waitFor { card.findViewById<TextView>(R.id.book_name)!!.text.toString() == "星河纪元" }
        assertEquals("读到第2章", card.findViewById<TextView>(R.id.progress)!!.text.toString())
        assertEquals(card.top, pager.bottom)   // the list ends above the card, so its last row is not under it
        card.performClick()
        val reader = shadowOf(page).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        assertTrue(card.visibility == View.GONE)
        AdTestSupport.advance(100)
        assertEquals(store.height, pager.bottom)
        page.finish()
    }
}
