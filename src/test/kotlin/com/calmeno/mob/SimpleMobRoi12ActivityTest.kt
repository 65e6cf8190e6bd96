package com.calmeno.mob

import androidx.recyclerview.widget.RecyclerView
import com.ad.standin.AdPlaceholderActivity
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.util.sp.SPUtils
import com.talrovan.reader.R
import net.ralterio.kit.app.base.ReadApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.User

/** Red-packet grid: the first packet opens with a reward video, the server pays it and the grid moves on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReadApplication::class)
class SimpleMobRoi12ActivityTest {
    @Test
    fun watchingTheVideoOpensThePacketInOrder() {
        AdTestSupport.ready()
        val state = AdTestSupport.server.state
        val uid = "8" + System.nanoTime().toString().takeLast(8)
        val user = User(uid, "roi-$uid")
        synchronized(state) { state.users[uid] = user }
        SPUtils.uid.value = uid

        val controller = Robolectric.buildActivity(SimpleMobRoi12Activity::class.java).setup()
        val page = controller.get()
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        fun packet(i: Int) = grid.findViewHolderForAdapterPosition(i)?.itemView
        waitFor { grid.adapter?.itemCount == 3 && packet(0) != null }
        packet(1)!!.performClick()
        assertEquals(null, shadowOf(page).peekNextStartedActivity())

        packet(0)!!.performClick()
        // the loading page comes first, then the ad itself
        var started: android.content.Intent? = null
        waitFor { started = shadowOf(page).nextStartedActivity?.takeIf { it.component?.className == AdPlaceholderActivity::class.java.name }; started != null }
        val ad = Robolectric.buildActivity(AdPlaceholderActivity::class.java, started).setup()
        AdTestSupport.advance(AdPlaceholderActivity.PLAY_SECONDS * 1000L + 100)
        ad.get().findViewById<android.view.View>(android.R.id.closeButton).performClick()
        ad.pause().stop().destroy()
        waitFor { user.claims["red_packet"]?.size == 1 }
        assertEquals(300, user.coins)
        // after the open animation the page reloads and the next packet is current
        waitFor { AdTestSupport.advance(100); (grid.adapter as SimpleMobRoi12Adapter).currentIndex() == 2 }
        controller.pause().stop().destroy()
        synchronized(state) { state.users.remove(uid) }
    }
}
