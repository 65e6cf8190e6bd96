package com.calmeno.novel.ui.home.bookCity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.calmeno.novel.model.BookViewModel
import com.calmeno.novel.ui.home.bookCity.adapter.BookCityFlatAdapter
import com.calmeno.novel.ui.home.bookCity.adapter.BookCityFlatItem
import com.calmeno.novel.ui.home.bookCity.adapter.BookCityType2ItemAdapter
import com.calmeno.novel.ui.home.bookCity.adapter.RankColumnNewAdapter
import com.calmeno.novel.ui.home.bookCity.adapter.toFlatItems
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.model.BookCityListItem
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentBookCityRankBoardBinding
import com.talrovan.reader.databinding.ItemBookCityFilterBarTagBinding
import com.talrovan.reader.databinding.ItemBookCityFilterOptionBinding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType2Binding
import com.talrovan.reader.databinding.ItemBookCityRecycleviewType3Binding
import com.torbebex.basic.BasicApplication
import net.ralterio.kit.ui.activity.ContainerActivity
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

/**
 * A bookstore channel's cards (the guess-you-like card opens into single books and a loading row), its rank card's boards
 * and list card's book list, the recommend channel's filter sheet and the classic channel's tags.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class BookstoreJobsTest {

    @Test
    fun channelCardsFlattenIntoCardsBooksAndALoadingRow() {
        AdTestSupport.server
        val model = BookViewModel()
        var cards: List<BookCityListItem>? = null
        model.loadCityList("男生", onSuccess = { cards = it })
        waitFor { cards != null }
        assertEquals(listOf(1, 2, 3, 4), cards!!.map { it.view_type })

        val items = cards!!.toFlatItems("男生")
        assertTrue(items.take(3).all { it is BookCityFlatItem.CardItem })
        val books = items.drop(3)
        assertEquals(3, books.count { it is BookCityFlatItem.BookItem })
        assertTrue(books.last() is BookCityFlatItem.LoadingItem)
        assertEquals("男生_4", (books.first() as BookCityFlatItem.BookItem).sourceModule)
    }

    @Test
    fun aChannelsRankCardPagesItsBoardsAndItsListCardOpensTheBookList() {
        AdTestSupport.server
        try {
            val (page, channel) = openChannel("男生")
            val cards = channel.binding.recyclerView
            waitFor { cards.adapter!!.itemCount > 3 }
            // the rank card's first board: the channel's books, the most read first
            fun board() = page.supportFragmentManager.fragments.filterIsInstance<InnerRankBoardFragment>().firstOrNull { it.isResumed }
                ?.view?.let { (FragmentBookCityRankBoardBinding.bind(it).recyclerView.adapter as RankColumnNewAdapter).columns.map { book -> book.book_name } }
            waitFor { board() == listOf("星河纪元", "青石镇的灯", "南山剑录") }
            val position = (0 until cards.adapter!!.itemCount).first { cards.adapter!!.getItemViewType(it) == BookCityFlatAdapter.VIEW_TYPE_CARD_THREE }
            cards.scrollToPosition(position)
            AdTestSupport.advance(100)
            ItemBookCityRecycleviewType3Binding.bind(cards.findViewHolderForAdapterPosition(position)!!.itemView).frameLayout.performClick()

            val listPage = Robolectric.buildActivity(ContainerActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
            val list = listPage.findViewById<RecyclerView>(R.id.d8g)!!
            fun names() = (list.adapter as BookListFragment.InnerItemAdapter).getBooks().map { it.book_name }
            waitFor { names().size > 2 }
            // the card's books first, then the server's finished books of every channel, the most read first
            assertEquals(listOf("青石镇的灯", "南山剑录", "青石镇的灯", "宫墙柳", "南山剑录"), names())
            AdTestSupport.advance(100)
            assertTrue(list.childCount > 0) // the rows are laid out on the page, below the title and the back icon
            listPage.finish()
            page.finish()
        } finally {
            BookListFragment.cachedBookLists.clear()
        }
    }

    @Test
    fun aFeaturedCardShowsItsTopBookOnceAndTheRestInItsGrid() {
        AdTestSupport.server
        val (page, channel) = openChannel("男生")
        val cards = channel.binding.recyclerView
        waitFor { cards.adapter!!.itemCount > 3 }
        val position = (0 until cards.adapter!!.itemCount).first { cards.adapter!!.getItemViewType(it) == BookCityFlatAdapter.VIEW_TYPE_CARD_TWO }
        cards.scrollToPosition(position)
        AdTestSupport.advance(100)
        val card = ItemBookCityRecycleviewType2Binding.bind(cards.findViewHolderForAdapterPosition(position)!!.itemView)
        val grid = (card.recyclerView.adapter as BookCityType2ItemAdapter).bookLists.map { it.book_name }
        assertEquals(listOf("星河纪元", "青石镇的灯", "南山剑录"), listOf(card.subtitleView.text.toString()) + grid)
        page.finish()
    }

    @Test
    fun theFilterSheetNarrowsTheRecommendChannelsBooks() {
        AdTestSupport.server
        val config = AppConfigHelper.appConfig
        try {
            var configured = false
            AppConfigHelper.refreshAppConfig { configured = true }
            waitFor { configured }
            val (page, channel) = openChannel("推荐")
            val adapter = channel.binding.recyclerView.adapter as BookCityFlatAdapter
            fun books() = adapter.items.filterIsInstance<BookCityFlatItem.BookItem>().map { it.bookRef.book_name }.toSet()
            waitFor { books().size == 5 }

            channel.binding.headerLayout.performClick()
            val sheet = ShadowDialog.getLatestDialog()
            val options = sheet.findViewById<RecyclerView>(R.id.filter_recycler_view)!!
            AdTestSupport.advance(100)
            (0 until options.adapter!!.itemCount).filter { options.adapter!!.getItemViewType(it) != 0 }
                .map { ItemBookCityFilterOptionBinding.bind(options.findViewHolderForAdapterPosition(it)!!.itemView) }
                .first { it.textView.text.toString() == "完结" }.root.performClick()
            sheet.findViewById<View>(R.id.confirm_btn)!!.performClick()
            waitFor { books() == setOf("青石镇的灯", "南山剑录", "宫墙柳") }
            page.finish()
        } finally {
            AppConfigHelper::class.java.getDeclaredField("current").apply { isAccessible = true }.set(AppConfigHelper, config)
        }
    }

    @Test
    fun aClassicTagListsItsBooksOrTheEmptyPageAndASecondTapBringsAllBack() {
        AdTestSupport.server
        val (page, channel) = openChannel("经典")
        val adapter = channel.binding.recyclerView.adapter as BookCityFlatAdapter
        fun books() = adapter.items.filterIsInstance<BookCityFlatItem.BookItem>().map { it.bookRef.book_name }.toSet()
        fun tags() = channel.binding.tabBar.children.map { ItemBookCityFilterBarTagBinding.bind(it) }.toList()
        fun tap(name: String) = tags().first { it.tagText.text.toString() == name }.root.performClick()
        fun selected() = tags().filter { it.tagText.isSelected }.map { it.tagText.text.toString() }
        fun shown() = channel.binding.stateLayout.children.filter { it.visibility == View.VISIBLE }.toList()
        val all = setOf("青石镇的灯", "星河纪元", "南山剑录", "春日来信", "宫墙柳")
        waitFor { books() == all }

        tap("出版小说")
        waitFor { books() == setOf("青石镇的灯", "南山剑录") }
        assertEquals(listOf("出版小说"), selected())
        tap("传记名著")
        waitFor { (shown().singleOrNull() as? TextView)?.text.toString() == "暂无数据" }
        assertEquals(listOf("传记名著"), selected())
        tap("传记名著")
        waitFor { books() == all && channel.binding.refreshLayout in shown() }
        assertEquals(emptyList<String>(), selected())
        page.finish()
    }

    /** Opens a bookstore channel's page on its own, as the bookstore's tab holds it. */
    private fun openChannel(type: String): Pair<ContainerActivity, BookCityChildFragment> {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(ContainerActivity::class.java, Intent(app, ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_CLASS_NAME, BookCityChildFragment::class.java.name).putExtra("param_type", type)).setup().get()
        return page to page.supportFragmentManager.fragments.filterIsInstance<BookCityChildFragment>().single()
    }
}
