package com.torbebex.reader.module.cover

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Book
import com.torbebex.reader.adapter.books.BooksAdapter
import com.torbebex.reader.module.books.author.AuthorBooksActivity
import com.torbebex.reader.module.books.category.CategoryBooksActivity
import com.torbebex.reader.module.catalog.CatalogActivity
import com.torbebex.reader.module.reader.ReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The book page's links: the author's books, a category's books, and the catalog page (order toggle, a chapter opens the reader there). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class CoverPagesTest {

    private fun openCover(): Activity {
        AdTestSupport.server
        val app = RuntimeEnvironment.getApplication()
        val cover = Robolectric.buildActivity(CoverActivity::class.java, Intent(app, CoverActivity::class.java).putExtra("book_id", "1004")).setup().get()
        waitFor { cover.findViewById<TextView>(R.id.book_name)!!.text.toString() == "春日来信" }
        return cover
    }

    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun listedBooks(page: Activity, itemType: Int): List<String>? =
        (page.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as BooksAdapter).bookDetails
            .filter { it.itemType == itemType }.map { it.name }.takeIf { it.isNotEmpty() }

    @Test
    fun authorAndCategoryLinksListTheirBooks() {
        val cover = openCover()
        cover.findViewById<View>(R.id.author)!!.performClick()
        val author = follow(cover, AuthorBooksActivity::class.java)
        waitFor { listedBooks(author, 130) != null }
        assertEquals(listOf("春日来信", "宫墙柳"), listedBooks(author, 130))
        assertEquals("温眠", author.findViewById<TextView>(R.id.author_name)!!.text.toString())
        author.finish()

        val flow = cover.findViewById<Flow>(R.id.category_flow)!!
        cover.findViewById<View>(flow.referencedIds.first())!!.performClick()
        val category = follow(cover, CategoryBooksActivity::class.java)
        waitFor { listedBooks(category, 132) != null }
        assertEquals(listOf("春日来信"), listedBooks(category, 132))
        category.finish()
        cover.finish()
    }

    @Test
    fun catalogTogglesItsOrderAndAChapterOpensTheReaderThere() {
        val cover = openCover()
        cover.findViewById<View>(R.id.catalog)!!.performClick()
        val catalog = follow(cover, CatalogActivity::class.java)
        val list = catalog.findViewById<RecyclerView>(R.id.catalog_list)!!
        waitFor { list.adapter!!.itemCount == 3 }
        assertEquals("共3章", catalog.findViewById<TextView>(R.id.chapter_count)!!.text.toString())

        catalog.findViewById<View>(R.id.sort_text)!!.performClick()
        assertTrue((list.layoutManager as LinearLayoutManager).reverseLayout)
        AdTestSupport.advance(100)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(catalog).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component!!.className)
        assertEquals("1004", (intent.getSerializableExtra("book") as Book).bookId)
        assertEquals(2, intent.getIntExtra("sequence", -1))
        catalog.finish()
        cover.finish()
    }

    @Test
    fun anUnknownBookShowsItsEmptyNoteOnTheLightPage() {
        AdTestSupport.server
        val app = RuntimeEnvironment.getApplication()
        val cover = Robolectric.buildActivity(CoverActivity::class.java, Intent(app, CoverActivity::class.java).putExtra("book_id", "9999")).setup().get()
        val loading = cover.findViewById<View>(R.id.loading_container)!!
        waitFor { loading.findViewById<TextView>(R.id.title_text)?.let { it.isShown && it.text.toString() == "暂无书籍详情数据" } == true }
        // The note's dark text stays readable: the page behind it is white, as while loading.
        assertEquals(Color.WHITE, (loading.findViewById<View>(R.id.container_view)!!.background as ColorDrawable).color)
        cover.finish()
    }
}
