package com.calmeno.novel.task.reward

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.core.view.children
import com.blankj.utilcode.util.Utils
import com.airbnb.lottie.LottieAnimationView
import com.calmeno.novel.task.reward.impl.RewardScene
import com.calmeno.novel.task.reward.impl.RewardViewV2
import com.calmeno.novel.window.impl.getContainer
import com.mitabex.basic.model.TaskCenterItem
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.talrovan.reader.R
import com.torbebex.reader.module.BaseMiddleActivity
import com.torbebex.basic.bean.User
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.torbebex.reader.widget.window.FloatTaskWithdrawWindowView
import net.ralterio.kit.app.base.ReadApplication
import net.ralterio.kit.utils.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    @Test
    fun withdrawWindowSendsAUserWhoSignedOutToSignIn() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        app.registerActivityLifecycleCallbacks(ActivityLifecycleHelper.getInstance())
        UserManager.saveUser(User().apply { uid = "7" + System.nanoTime().toString().takeLast(8) })
        val controller = Robolectric.buildActivity(MiddlePage::class.java).setup()
        val page = controller.get()
        val task = TaskCenterItem().apply { action = "to_withdraw" }
        FloatWindowManager.showWithdrawTask(task)
        UserManager.logout()
        FloatWindowManager.showWithdrawTask(task)
        val window = page.getContainer()!!.children.single { it is FloatTaskWithdrawWindowView } as FloatTaskWithdrawWindowView
        window.getChildAt(0).performClick()
        assertEquals(WXEntryActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleHelper.getInstance())
    }

    @Test
    fun newTaskCircleShowsItsCircleAndOpensTheTaskCentre() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // The app's own Application registers the page tracker that the circle's tap asks for the top page.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleHelper.getInstance())
        val controller = Robolectric.buildActivity(MiddlePage::class.java).setup()
        val page = controller.get()
        FloatWindowManager.show(page, RewardScene.NewTaskScene.home)
        val window = page.getContainer()!!.children.single { it is RewardViewV2 }
        val circle = window.findViewById<LottieAnimationView>(R.id.u7qo)
        // The circle's art loads off the main thread, as Lottie loads it.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (circle.composition == null) Thread.sleep(20)
        }
        assertNotNull(circle.composition)
        (circle.parent as View).performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("navPosition", -1))
        FloatWindowManager.show(page, null)
        controller.pause().stop().destroy()
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleHelper.getInstance())
    }

    class MiddlePage : BaseMiddleActivity()
}
