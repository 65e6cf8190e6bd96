package com.torbebex.reader.module.home.child.drama

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.media.vortex.AdTestSupport.waitFor
import com.bytedance.sdk.djx.DJXSdk
import com.talrovan.reader.R
import com.torbebex.basic.BasicApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Drama search: a query finds the SDK's dramas, and a result opens its detail page with that drama. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class DramaSearchTest {
    @Test
    fun aResultOpensItsDetailPage() {
        DramaInitHelper.init(RuntimeEnvironment.getApplication())
        waitFor { DJXSdk.isStartSuccess() }
        val search = Robolectric.buildActivity(DramaSearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.et_search_result).setText("长安")
        search.findViewById<View>(R.id.btn_search).performClick()
        val results = search.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (results.adapter?.itemCount ?: 0) > 0 }
        results.measure(0, 0); results.layout(0, 0, 1080, 1920)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DramaDetailActivity::class.java.name, shadowOf(search).nextStartedActivity.component?.className)
        assertEquals("长安旧梦", DramaDetailActivity.outerDrama?.title)
    }
}
