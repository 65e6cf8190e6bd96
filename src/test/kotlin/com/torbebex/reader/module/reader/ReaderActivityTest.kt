package com.torbebex.reader.module.reader

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.toBook
import com.mitabex.basic.model.BookList
import com.talrovan.reader.R
import com.talrovan.reader.databinding.PopupSettingHeaderMoreBinding
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.User
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.dialog.ChapterEndSurprisePromptDialog
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.module.reader.child.CatalogMarkFragment
import com.torbebex.reader.module.reader.child.ReaderTaskSheetFragment
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.widget.reader.ReaderContentView
import com.torbebex.reader.widget.window.FloatTaskTimeWindowView
import net.ralterio.kit.utils.user.UserManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The reader opened as the shelf opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ReaderActivityTest {
    private fun open(book: Book): ActivityController<ReaderActivity> {
        val shelf = AdTestSupport.activity()
        ReaderActivity.startActivity(shelf, book)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(shelf).nextStartedActivity).setup()
        waitFor { ReaderStatus.isBookReady() && ReaderStatus.currentChapter?.content?.isNotEmpty() == true }
        AdTestSupport.advance(500)
        return controller
    }

    private fun close(reader: ActivityController<ReaderActivity>) {
        reader.get().finish()
        reader.pause().stop().destroy()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun pages(view: View): List<ReaderContentView> = when (view) {
        is ReaderContentView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pages(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Before
    fun trackPages() {
        // The app's pages are tracked as the utility library's start-up provider does on a device.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun signOut() {
        ActivityUtils.finishAllActivities() // no page of this test stays the tracked top page
        // The app's database outlives the test: the shelf, history and bookmarks of the stand-in's books are left empty.
        (1001..1005).map { it.toString() }.forEach { LocalDataRepository.deleteBook(it); LocalDataRepository.deleteHistory(it); LocalDataRepository.removeBookmarks(it) }
        UserManager.logout()
        ReaderMediaManager.clearDoubleReward()
    }

    @Test
    fun shelfBookOpensPagesOnAndReopensWhereItWasLeft() {
        AdTestSupport.ready()
        LocalDataRepository.insertBook(Book().apply { bookId = "1001"; catalogId = "1001"; name = "青石镇的灯" })
        val first = open(LocalDataRepository.queryBook("1001")!!)
        assertEquals(0, ReaderStatus.position.group)
        assertTrue(ReaderStatus.chapterList().size > 1)

        // The book's detail page comes first; the stand-in's chapters are one page each, and the page
        // after a chapter is the next chapter, not the one after it.
        for ((group, name) in listOf(0 to "第一章 雨夜", 1 to "第二章 来客")) {
            // A turn at the last loaded page waits for the next chapter's preload from the server.
            waitFor { first.get().binding.readerContent.readerPager.showNextPage(false); AdTestSupport.advance(500); ReaderStatus.position.group == group }
            assertEquals(name, first.get().binding.readerContent.readerChapterName.text.toString())
            // The page fills the reader and its lines are drawn.
            val page = pages(first.get().window.decorView).first { it.chapterPager?.group == group && it.chapterPager?.index == ReaderStatus.position.index }
            assertEquals(first.get().binding.readerContent.readerPager.height, page.height)
            val canvas = Canvas(Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888))
            page.draw(canvas)
            assertEquals(page.chapterPager!!.lines().map { it.content }, (0 until shadowOf(canvas).textHistoryCount).map { shadowOf(canvas).getDrawnTextEvent(it).text })
        }
        close(first)
        assertEquals(1, LocalDataRepository.queryBook("1001")!!.sequence)

        val second = open(LocalDataRepository.queryBook("1001")!!)
        assertEquals(1, ReaderStatus.position.group)
        close(second)
    }

    @Test
    fun pagingBackCrossesAChapterAfterTheBannerReloadsIt() {
        AdTestSupport.ready()
        val reader = open(Book().apply { bookId = "1001"; catalogId = "1001"; name = "青石镇的灯" })
        val pager = reader.get().binding.readerContent.readerPager
        waitFor { pager.showNextPage(false); AdTestSupport.advance(500); ReaderStatus.position.group == 1 }
        // The banner showing or hiding sends this, and the reader reloads the chapter it is on.
        BasicVariable.getEventReporter()!!("reader_font_size_changed", hashMapOf("position" to ReaderStatus.position))
        waitFor { AdTestSupport.advance(100); pages(reader.get().window.decorView).any { it.chapterPager?.group == 0 } }
        pager.showPreviousPage(false)
        AdTestSupport.advance(500)
        assertEquals(0, ReaderStatus.position.group)
        assertEquals("第一章 雨夜", reader.get().binding.readerContent.readerChapterName.text.toString())
        close(reader)
    }

    @Test
    fun drawerJumpsToChaptersAndKeepsBookmarks() {
        AdTestSupport.ready()
        LocalDataRepository.insertBook(Book().apply { bookId = "1003"; catalogId = "1003"; name = "南山剑录" })
        val reader = open(LocalDataRepository.queryBook("1003")!!)
        val activity = reader.get()
        val root = activity.window.decorView
        val drawer = activity.supportFragmentManager.findFragmentById(R.id.catalog_mark_fragment) as CatalogMarkFragment
        // A frame: the drawer slides to where it was sent.
        fun frame() { AdTestSupport.advance(700); activity.binding.readerDrawer.computeScroll(); AdTestSupport.advance(100) }
        fun openDrawer() {
            activity.binding.readerSetting.visibility = View.VISIBLE
            activity.binding.readerSetting.findViewById<View>(R.id.catalog).performClick()
            frame()
            assertTrue(activity.binding.readerDrawer.isDrawerOpen(GravityCompat.START))
        }
        fun jumpTo(row: Int, name: String) {
            openDrawer()
            val chapters = root.findViewById<RecyclerView>(R.id.chapter_list)
            waitFor { chapters.adapter?.itemCount == 3 && chapters.findViewHolderForAdapterPosition(row) != null }
            chapters.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            waitFor { ReaderStatus.position.group == row && ReaderStatus.currentChapter?.name == name && activity.binding.readerLoading.visibility != View.VISIBLE }
            frame()
            assertFalse(activity.binding.readerDrawer.isDrawerOpen(GravityCompat.START))
            assertEquals(name, activity.binding.readerContent.readerChapterName.text.toString())
        }
        fun bookmarkHere() {
            activity.binding.readerSetting.visibility = View.VISIBLE
            activity.binding.readerSetting.findViewById<View>(R.id.more).performClick()
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            val marks = LocalDataRepository.loadBookmarks("1003").size
            PopupSettingHeaderMoreBinding.bind(popup.contentView).bookmark.performClick()
            assertEquals(marks + 1, LocalDataRepository.loadBookmarks("1003").size)
            AdTestSupport.advance(1000)
        }

        jumpTo(1, "第二章 山道")
        bookmarkHere()
        jumpTo(0, "第一章 断剑")
        bookmarkHere()
        // 下一章 in the settings panel moves the header and the catalog's highlight on.
        activity.binding.readerSetting.visibility = View.VISIBLE
        activity.binding.readerSetting.findViewById<View>(R.id.chapterNext).performClick()
        waitFor { ReaderStatus.currentChapter?.name == "第二章 山道" && activity.binding.readerLoading.visibility != View.VISIBLE }
        frame()
        assertEquals("第二章 山道", activity.binding.readerContent.readerChapterName.text.toString())
        assertEquals(1, ReaderStatus.position.group)

        openDrawer()
        find(root, "书签")!!.performClick()
        AdTestSupport.advance(500)
        val marks = drawer.bookmarkFragment
        assertEquals(setOf("第二章 山道", "第一章 断剑"), marks.bookmarks.map { it.chapterName }.toSet())
        // A long press offers to delete that bookmark or clear them all.
        marks.showDeletePopup(marks.bookmarks.first { it.chapterName == "第二章 山道" })
        marks.deletePopup!!.binding.delete.performClick()
        assertEquals(listOf("第一章 断剑"), LocalDataRepository.loadBookmarks("1003").map { it.chapterName })
        assertEquals(listOf("第一章 断剑"), marks.bookmarks.map { it.chapterName })
        AdTestSupport.advance(1000)
        marks.showDeletePopup(marks.bookmarks.first())
        marks.deletePopup!!.binding.clean.performClick()
        assertTrue(LocalDataRepository.loadBookmarks("1003").isEmpty())
        assertTrue(find(root, "暂时没有书签") != null)
        // Only that prompt: not the shared empty layout's other prompt and retry.
        assertTrue(listOf("暂无内容", "重试").none { find(marks.requireView(), it)?.isShown == true })
        close(reader)
    }

    @Test
    fun leavingABookNotOnTheShelfOffersToAddIt() {
        AdTestSupport.ready()
        // Opened as the bookstore opens a book: from its list row.
        val reader = open(BookList().apply { book_id = "1004"; catalog_id = "1004"; book_name = "春日来信" }.toBook())
        reader.get().onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(find(dialog.window!!.decorView, "将《春日来信》加入书架") != null)
        assertFalse(reader.get().isFinishing)
        dialog.findViewById<View>(R.id.insert_shelf).performClick()
        AdTestSupport.advance(600)
        assertTrue(LocalDataRepository.isInBookshelf("1004"))
        assertTrue(reader.get().isFinishing)
        reader.pause().stop().destroy()
    }

    @Test
    fun readingTimeTaskShowsAndTheChapterEndRewardIsPaid() {
        AdTestSupport.ready()
        val uid = "7" + System.nanoTime().toString().takeLast(8)
        val user = standin.User(uid, "reader-$uid")
        synchronized(AdTestSupport.server.state) { AdTestSupport.server.state.users[uid] = user }
        UserManager.saveUser(User().apply { this.uid = uid })

        val reader = open(Book().apply { bookId = "1002"; catalogId = "1002"; name = "星河纪元" })
        val activity = reader.get()
        // The server's reading-time task shows in the reader's float window.
        waitFor { findWindow(activity.window.decorView) != null }
        // The server's chapter-end task puts a reward page after a chapter: reaching it offers the reward.
        waitFor { ReaderMediaManager.doubleReward != null }
        waitFor { activity.binding.readerContent.readerPager.showNextPage(false); AdTestSupport.advance(500); ShadowDialog.getLatestDialog() is ChapterEndSurprisePromptDialog }
        val prompt = ShadowDialog.getLatestDialog() as ChapterEndSurprisePromptDialog
        prompt.findViewById<View>(R.id.image).performClick()
        waitFor { user.coins == 30 }
        assertFalse(prompt.isShowing)
        close(reader)
    }

    @Test
    @Config(qualifiers = "land")
    fun portraitSettingTurnsALandscapeReaderToPortrait() {
        AdTestSupport.ready()
        ReaderParamsUtil.orientationMode().set(1)
        val reader = open(Book().apply { bookId = "1001"; catalogId = "1001"; name = "青石镇的灯" })
        val requested = reader.get().requestedOrientation
        ReaderParamsUtil.orientationMode().set(0)
        close(reader)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, requested)
    }

    @Test
    fun taskSheetKeepsItsOpenerWhenTheReaderIsRecreated() {
        AdTestSupport.ready()
        val reader = open(Book().apply { bookId = "1001"; catalogId = "1001"; name = "青石镇的灯" })
        ReaderTaskSheetFragment.show(reader.get().supportFragmentManager, "Reader")
        AdTestSupport.advance(500)
        reader.recreate()
        AdTestSupport.advance(500)
        val sheet = reader.get().supportFragmentManager.findFragmentByTag("ReaderTaskSheetFragment") as ReaderTaskSheetFragment
        assertEquals("Reader", sheet.getFromType())
        close(reader)
    }

    private fun findWindow(view: View): FloatTaskTimeWindowView? = when (view) {
        is FloatTaskTimeWindowView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWindow(view.getChildAt(it)) }
        else -> null
    }
}
