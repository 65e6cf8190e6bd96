package com.torbebex.reader.module.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.db.database.BookDatabase
import com.mitabex.basic.db.repository.LocalDataRepository
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemBookHistoryBinding
import com.talrovan.reader.databinding.PopupCommonRemoveBinding
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.History
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.adapter.history.read.BookHistoryAdapter
import com.torbebex.reader.module.history.book.BookHistoryActivity
import com.torbebex.reader.module.listener.ListenerActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The reading history page in the shelf's list style: the listen filter, add to shelf, open, and delete after the confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class HistoryPagesTest {
    private val database get() = BookDatabase.getInstance(BasicApplication.application)

    @Before
    @After
    fun clear() {
        database.bookDao().delete()
        database.historyDao().delete()
        CommonParamsUtil.setBookshelfGridMode(0)
    }

    @Test
    fun historyPageFiltersAddsToShelfOpensAndDeletes() {
        AdTestSupport.server
        CommonParamsUtil.setBookshelfGridMode(1)
        val now = System.currentTimeMillis()
        listOf(Triple("1001", "青石镇的灯", "read"), Triple("1002", "星河纪元", "listen")).forEachIndexed { i, (id, title, type) ->
            LocalDataRepository.insertHistory(History().apply { bookId = id; catalogId = id; name = title; browseType = type; sequence = 1 })
            database.historyDao().update(LocalDataRepository.loadHistory(id)!!.apply { readTime = now - i * 60_000 })
        }
        val page = Robolectric.buildActivity(BookHistoryActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.history)!!
        fun shown(): List<String> = (0 until list.adapter!!.itemCount).mapNotNull { position ->
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: return@mapNotNull null
            when (list.adapter!!.getItemViewType(position)) {
                BookHistoryAdapter.VIEW_TYPE_BOOK -> ItemBookHistoryBinding.bind(row).run { "${titleText.text} ${subtitleText.text} ${actionButton.text}" }
                else -> null
            }
        }
        fun bookRow(position: Int) = ItemBookHistoryBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView)
        waitFor { shown() == listOf("青石镇的灯 读到第2章 加入书架", "星河纪元 听到第2章 加入书架") }

        page.findViewById<View>(R.id.listener)!!.performClick()
        waitFor { shown() == listOf("星河纪元 听到第2章 加入书架") }
        page.findViewById<View>(R.id.total)!!.performClick()
        waitFor { shown().size == 2 }

        bookRow(1).root.performClick()
        assertTrue(LocalDataRepository.isBookInShelf("1002"))
        waitFor { shown()[1] == "星河纪元 听到第2章 继续听书" }
        bookRow(1).root.performClick()
        assertEquals(ListenerActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        page.findViewById<View>(R.id.edit)!!.performClick()
        val bar = PopupCommonRemoveBinding.bind(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
        bar.firstText.performClick()
        assertEquals("删除（2）", bar.secondText.text.toString())
        bar.secondText.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button)!!.performClick()
        waitFor { LocalDataRepository.loadHistories().isEmpty() && page.findViewById<View>(R.id.empty_view)!!.visibility == View.VISIBLE }
        page.finish()
    }
}
