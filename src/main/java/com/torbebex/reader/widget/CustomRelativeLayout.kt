/*
 * Acts as a RelativeLayout that sends a copy of each non-null touch event to SpecterPluginManager,
 * then returns whatever normal dispatch returns.
 */
package com.torbebex.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.torbebex.plugin.SpecterPluginManager

class CustomRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The copy stays valid even after the framework recycles the original event.
        ev?.let { SpecterPluginManager.handleTouchEvent(MotionEvent.obtain(it)) }
        return super.dispatchTouchEvent(ev)
    }
}
