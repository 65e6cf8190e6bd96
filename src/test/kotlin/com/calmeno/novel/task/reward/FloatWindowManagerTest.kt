package com.calmeno.novel.task.reward

import android.app.Activity
import androidx.core.view.children
import com.blankj.utilcode.util.Utils
import com.calmeno.novel.window.impl.getContainer
import com.mitabex.basic.model.TaskCenterItem
import com.torbebex.reader.module.BaseMiddleActivity
import com.torbebex.reader.widget.window.FloatTaskWithdrawWindowView
import net.ralterio.kit.app.base.ReadApplication
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The withdraw float window: one per app page, none on a page from outside (an ad page), and none for the rest of the day
 * once the user closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReadApplication::class)
class FloatWindowManagerTest {
    @After
    fun reopen() = FloatWindowManager.setCloseToday(false)

    @Test
    fun withdrawWindowShowsOnTheTopPageUntilClosedForTheDay() {
        Utils.init(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MiddlePage::class.java).setup()
        val page = controller.get()
        fun windows(on: Activity = page) = on.getContainer()!!.children.count { it is FloatTaskWithdrawWindowView }
        val task = TaskCenterItem().apply { action = "to_withdraw" }
        val adPage = Robolectric.buildActivity(Activity::class.java).setup()
        FloatWindowManager.showWithdrawTask(task)
        assertEquals(0, windows(adPage.get()))
        adPage.pause().stop().destroy()
        FloatWindowManager.showWithdrawTask(task)
        FloatWindowManager.showWithdrawTask(task)
        assertEquals(1, windows())
        FloatWindowManager.setCloseToday(true)
        assertEquals(0, windows())
        FloatWindowManager.showWithdrawTask(task)
        assertEquals(0, windows())
        controller.pause().stop().destroy()
    }

    class MiddlePage : BaseMiddleActivity()
}
