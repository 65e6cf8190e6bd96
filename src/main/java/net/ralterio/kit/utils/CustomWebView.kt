/*
 * A WebView that turns off over-scroll glow, enables remote content debugging in debug builds,
 * shows or hides an optional shadow view by vertical scroll offset and forwards every scroll
 * change to a listener. Rectangles added with addTouchRect are kept in content coordinates; a
 * gesture that starts inside one asks the parent not to intercept it.
 */
package net.ralterio.kit.utils

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

import com.mitabex.basic.config.BaseParamConfig

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    private var scrollThreshold = 10
    var topShadow: View? = null
    private var scrollChangeListener: ScrollChangeListener? = null

    private val touchRects = ArrayList<RectF>()

    init {
        if (BaseParamConfig.isDebug()) {
            setWebContentsDebuggingEnabled(true)
        }

        // Converts the 10 dp threshold to pixels with rounding; at density 3.0 it becomes
        // (int)(30.5) = 30.
        scrollThreshold = (scrollThreshold * resources.displayMetrics.density + 0.5f).toInt()
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun setScrollChangeListener(scrollChangeListener: ScrollChangeListener?) {
        this.scrollChangeListener = scrollChangeListener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        val x = ev.x
        val y = ev.y

        if (ev.action == MotionEvent.ACTION_DOWN) {

            for (rectF in touchRects) {
                // Adding scrollY maps the on-screen touch point into content coordinates, matching
                // how the rectangles are stored.
                if (rectF.contains(x, y + scrollY)) {
                    requestDisallowInterceptTouchEvent(true)
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        topShadow?.run {
            // With a 30 px threshold, t = 30 hides the shadow and t = 31 shows it.
            if (t > scrollThreshold) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        scrollChangeListener?.onScrollChanged(l, t, oldl, oldt)

    }

    override fun setOverScrollMode(overScrollMode: Int) {



        // Any throwable from the platform call is printed and dropped, so the assignment in init
        // cannot abort construction.
        try {
            super.setOverScrollMode(overScrollMode)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }

    fun addTouchRect(rectF: RectF) {
        touchRects.add(rectF)
    }

    interface ScrollChangeListener {

        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)

    }

}
