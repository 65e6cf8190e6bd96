package com.torbebex.reader.module.comments

import android.content.Intent
import android.provider.Settings
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.renrezo.base.utils.DeviceIdProvider
import com.talrovan.reader.databinding.ItemCommentBinding
import com.talrovan.reader.databinding.ItemCommentHeaderBinding
import com.torbebex.basic.BasicApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A book's comments page: the score header and the most liked comments first, and a like that reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class CommentsActivityTest {

    @Test
    fun commentsShowMostLikedFirstAndALikeIsCounted() {
        val server = AdTestSupport.server
        // the device id the app reads at its start: likes are kept per device while nobody is signed in
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, "android_id", "device-comments")
        DeviceIdProvider.loadAndroidId()
        val intent = Intent(RuntimeEnvironment.getApplication(), CommentsActivity::class.java)
            .putExtra("bookId", "1001").putExtra("bookName", "青石镇的灯")
        val activity = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().get()
        val list = activity.binding.recyclerView
        waitFor { list.adapter!!.itemCount == 4 }
        // The rating bars share out the ratings: one of the three gives five stars.
        assertEquals(33, ItemCommentHeaderBinding.bind(list.findViewHolderForAdapterPosition(0)!!.itemView).progressFive.progress)

        val row = ItemCommentBinding.bind(list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("读到阿远挂灯那一段，心里一下就暖了。", row.contentText.binding.text.text.toString())
        assertEquals("12", row.likeCountText.text.toString())

        row.actionLayout.performClick()
        assertEquals("13", row.likeCountText.text.toString())
        val comment = server.state.comments.getValue("1001").first { it.likes >= 12 }
        waitFor { comment.likes == 13 }
    }
}
