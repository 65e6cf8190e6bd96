package com.torbebex.reader.module.category

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calmeno.novel.ui.home.category.adapter.BookCateItemAdapter
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import com.torbebex.reader.module.filter.CategoryFilterActivity
import com.torbebex.reader.module.home.child.category.CategoryChildFragment
import com.scwang.smart.refresh.header.ClassicsHeader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The category page opens on the asked channel; a category opens its filter page, whose serial filter narrows the server's list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class CategoryPagesTest {

    @Test
    fun aCategoryOpensItsFilterPageAndTheSerialFilterNarrowsIt() {
        AdTestSupport.server
        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CategoryActivity.start(opener, "女生")
        val page = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        fun grid() = page.supportFragmentManager.fragments.filterIsInstance<CategoryChildFragment>()
            .firstOrNull { it.isResumed && it.channelName == "女生" }?.view?.findViewById<RecyclerView>(R.id.grid_recycler_view)
        waitFor { grid()?.adapter?.itemCount == 3 }
        val grid = grid()!!
        AdTestSupport.advance(100)
        assertEquals("古言", grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.D0)!!.text.toString())
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        val filter = Robolectric.buildActivity(CategoryFilterActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val books = filter.findViewById<RecyclerView>(R.id.book_recycler_view)!!
        fun shown() = (books.adapter as BookCateItemAdapter).bookList.map { it.book_name }.takeIf { books.isShown }
        waitFor { shown() == listOf("宫墙柳") }

        val serial = filter.findViewById<View>(R.id.serial_tag_filter)!!.findViewById<RecyclerView>(R.id.rv_tags)!!
        fun choose(position: Int) = serial.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tv_tag)!!.performClick()
        choose(1)   // 连载: the server has no serial book in this category
        waitFor { shown() == null }
        assertTrue(serial.isShown) // the filters stay, so the choice can be undone
        choose(0)   // 完结
        waitFor { shown() == listOf("宫墙柳") }
        filter.finish()
        page.finish()
    }

    @Test
    fun aRecreatedCategoryPageStillShowsTheChannelsCategories() {
        AdTestSupport.server
        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CategoryActivity.start(opener, "女生")
        val page = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(opener).nextStartedActivity).setup()
        fun grid() = page.get().supportFragmentManager.fragments.filterIsInstance<CategoryChildFragment>()
            .firstOrNull { it.isResumed && it.channelName == "女生" }?.view?.findViewById<RecyclerView>(R.id.grid_recycler_view)
        waitFor { grid()?.adapter?.itemCount == 3 }
        page.recreate()
        waitFor { grid()?.adapter?.itemCount == 3 }
        page.get().finish()
    }

    @Test
    fun theFilterPagesRefreshHeaderNamesNoSupportLibraryClass() {
        // SmartRefreshLayout is built against the support library: scripts/jetify.py renames every such class it uses.
        val bytes = ClassicsHeader::class.java.getResourceAsStream("ClassicsHeader.class")!!.readBytes()
        assertFalse(String(bytes, Charsets.ISO_8859_1).contains("android/support/"))
    }
}
