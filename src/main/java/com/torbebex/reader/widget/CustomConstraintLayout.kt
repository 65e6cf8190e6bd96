/*
 * Acts as a ConstraintLayout that first passes a copy of each non-null touch event to
 * SpecterPluginManager, then dispatches normally and returns the normal result.
 */
package com.torbebex.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.plugin.SpecterPluginManager

class CustomConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A copy is passed because the framework may recycle the original event after dispatch.
        ev?.let { SpecterPluginManager.handleTouchEvent(MotionEvent.obtain(it)) }
        return super.dispatchTouchEvent(ev)
    }
}
