package com.torbebex.reader.module.home.child.main

import android.content.Intent
import android.view.View
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.db.database.BookDatabase
import com.mitabex.basic.db.repository.LocalDataRepository
import com.renrezo.bookshelf.BookshelfAdapter
import com.talrovan.reader.R
import androidx.recyclerview.widget.RecyclerView
import com.talrovan.reader.databinding.FragmentBookHistoryBinding
import com.talrovan.reader.databinding.FragmentMainBinding
import com.talrovan.reader.databinding.ItemBookshelfBookGridBinding
import com.talrovan.reader.databinding.PopupCommonRemoveBinding
import com.talrovan.reader.databinding.PopupMainHeaderActionBinding
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.History
import com.torbebex.reader.adapter.history.read.BookHistoryAdapter
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.module.reader.ReaderActivity
import net.ralterio.kit.ui.activity.ContainerActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The bookshelf page's tabs: the shelf's books with "guess you like" paged under them, open, list mode, edit, select all and
 * delete after the confirm; the history tab's filter and deleting the selected histories.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class BookshelfTabTest {
    private val database get() = BookDatabase.getInstance(BasicApplication.application)

    @Before
    @After
    fun clear() {
        database.bookDao().delete()
        database.historyDao().delete()
        CommonParamsUtil.setBookshelfGridMode(0)
    }

    private fun openMain() = Robolectric.buildActivity(ContainerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
        .putExtra(ContainerActivity.EXTRA_CLASS_NAME, MainFragment::class.java.name)).setup().get()

    @Test
    fun shelfOpensABookSwitchesModeAndDeletesTheSelectedBooks() {
        AdTestSupport.server
        listOf("1001" to "青石镇的灯", "1002" to "星河纪元").forEach { (id, title) ->
            LocalDataRepository.insertBook(Book().apply { bookId = id; catalogId = id; name = title })
        }
        val app = RuntimeEnvironment.getApplication()
        val host = openMain()
        val main = host.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        val top = FragmentMainBinding.bind(main.requireView())
        waitFor { main.bookshelfFragment.isResumed }
        val shelfView = main.bookshelfFragment.requireView()
        val list = shelfView.findViewById<RecyclerView>(R.id.content)!!
        val adapter = main.bookshelfFragment.adapter
        // two books and the add-book row, then the guess header, the server's five books and the paging row, which asks for a page 2 that is empty
        waitFor { adapter.itemCount == 10 }
        assertEquals(0f, list.translationY)   // the first load ends the refreshing header shown while the shelf was empty
        list.scrollToPosition(9)
        waitFor { !adapter.canLoadMore() && adapter.itemCount == 10 }
        list.scrollToPosition(0)
        AdTestSupport.advance(100)
        assertEquals(BookshelfAdapter.VIEW_TYPE_BOOK_GRID, adapter.getItemViewType(0))

        fun row(position: Int) = ItemBookshelfBookGridBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView)
        assertEquals(setOf("青石镇的灯", "星河纪元"), setOf(row(0).bookName.text.toString(), row(1).bookName.text.toString()))
        row(0).container.performClick()
        assertEquals(ReaderActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        top.more.performClick()
        PopupMainHeaderActionBinding.bind(shadowOf(app).latestPopupWindow.contentView).secondAction.performClick()
        assertEquals(BookshelfAdapter.VIEW_TYPE_BOOK_LIST, adapter.getItemViewType(0))
        top.more.performClick()
        PopupMainHeaderActionBinding.bind(shadowOf(app).latestPopupWindow.contentView).secondAction.performClick()
        AdTestSupport.advance(100)

        row(1).container.performLongClick()
        assertEquals(View.VISIBLE, top.editBar.visibility)
        assertEquals("已选择1本", top.selectedCount.text.toString())
        val bar = PopupCommonRemoveBinding.bind(shadowOf(app).latestPopupWindow.contentView)
        bar.firstText.performClick()
        assertEquals("已选择2本", top.selectedCount.text.toString())
        bar.secondText.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete)!!.performClick()
        waitFor { LocalDataRepository.loadBooks().isEmpty() && shelfView.findViewById<View>(R.id.empty_layout)!!.visibility == View.VISIBLE }
        assertFalse(top.editBar.visibility == View.VISIBLE)
        host.finish()
    }

    @Test
    fun historyTabFiltersAndDeletesTheSelectedHistories() {
        AdTestSupport.server
        listOf(Triple("1001", "青石镇的灯", "read"), Triple("1002", "星河纪元", "listen")).forEach { (id, title, type) ->
            LocalDataRepository.insertHistory(History().apply { bookId = id; catalogId = id; name = title; browseType = type })
        }
        val host = openMain()
        val main = host.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        val top = FragmentMainBinding.bind(main.requireView())
        top.content.setCurrentItem(1, false)
        waitFor { main.bookHistoryFragment.isResumed }
        val history = FragmentBookHistoryBinding.bind(main.bookHistoryFragment.requireView())
        val rows = history.historyList.adapter!!
        fun books() = (0 until rows.itemCount).count { rows.getItemViewType(it) == BookHistoryAdapter.VIEW_TYPE_BOOK_GRID }
        waitFor { books() == 2 }
        history.clearText.performClick()   // the listen tab
        waitFor { books() == 1 }

        top.arrange.performClick()
        assertEquals("已选择0本", top.selectedCount.text.toString())
        val bar = PopupCommonRemoveBinding.bind(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
        val disabledColor = bar.secondText.currentTextColor
        bar.firstText.performClick()
        assertEquals("已选择1本", top.selectedCount.text.toString())
        assertNotEquals(disabledColor, bar.secondText.currentTextColor)   // 删除 looks tappable only once a row is chosen
        bar.secondText.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button)!!.performClick()
        waitFor { LocalDataRepository.loadHistories().map { it.bookId } == listOf("1001") && top.normalBar.visibility == View.VISIBLE }
        host.finish()
    }
}
