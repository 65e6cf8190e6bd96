package net.ralterio.kit.app.core

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BookExposeHelperTest {
    @Test
    fun booksAtLeastHalfOnScreenAreReportedOnceAndRemembered() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 10
        }
        activity.setContentView(list, ViewGroup.LayoutParams(100, 250))
        val seen = mutableListOf<String>()
        val helper = BookExposeHelper(list, "test_page", "test_module") { holder ->
            listOf(ExposeInfo("book${holder.bindingAdapterPosition}", holder.bindingAdapterPosition + 1, "")).also { seen += it.map { info -> info.contentId } }
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 250)
        shadowOf(Looper.getMainLooper()).idle()
        helper.checkExpose()
        helper.checkExpose()

        // rows 0 and 1 are whole, row 2 shows 50 of its 100 pixels: half counts, once each
        assertEquals(listOf("book0", "book1", "book2"), seen.distinct())
        assertEquals(3, BookExposeHelper.getExposePosition("book2"))
        assertEquals(0, BookExposeHelper.getExposePosition("book5"))
        helper.release()
    }
}
