package com.torbebex.reader.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The new-user guide dims the page and cuts a hole over what it points at (the withdraw page's new-user amount). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuideLayoutTest {
    @Test
    fun theHoleStandsOverItsTargetOnAPageBelowTheStatusBar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The page sits below a status bar, as the app's pages do.
        val page = FrameLayout(activity).apply { setPadding(0, 60, 0, 0) }
        val target = View(activity)
        val guide = GuideLayout(activity)
        page.addView(target, FrameLayout.LayoutParams(100, 50).apply { leftMargin = 20; topMargin = 200 })
        page.addView(guide, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        activity.setContentView(page)
        shadowOf(Looper.getMainLooper()).idle()

        guide.setRectFArray(RectF(Rect().also { target.getGlobalVisibleRect(it) }))
        val drawn = Bitmap.createBitmap(guide.width, guide.height, Bitmap.Config.ARGB_8888)
        guide.draw(Canvas(drawn))

        // In the guide's own coordinates the target spans x 20..120, y 200..250.
        assertEquals(0, Color.alpha(drawn.getPixel(70, 225)))
        assertEquals(0xD9, Color.alpha(drawn.getPixel(70, 280)))
    }
}
